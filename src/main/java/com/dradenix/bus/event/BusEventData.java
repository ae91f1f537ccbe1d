package com.dradenix.bus.event;

/**
 * 通过 Bus.postEvent 发送的事件数据的基类
 */
public class BusEventData {
}
