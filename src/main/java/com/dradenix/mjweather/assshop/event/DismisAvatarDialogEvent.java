package com.dradenix.mjweather.assshop.event;

/**
 * 关闭形象布局弹框
 **/
public class DismisAvatarDialogEvent {
}
