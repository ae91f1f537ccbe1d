package com.dradenix.opevent;

/**
 * 闪屏页结束事件
 */
public class SplashDismissEvent {
}
