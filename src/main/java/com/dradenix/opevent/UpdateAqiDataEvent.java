package com.dradenix.opevent;

/**
 * AQI数据更新事件
 */
public class UpdateAqiDataEvent {
}
