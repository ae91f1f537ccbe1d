package com.dradenix.opevent;

/**
 * 切换账号刷新事件
 */
public class ChangeAccountEvent {
}
