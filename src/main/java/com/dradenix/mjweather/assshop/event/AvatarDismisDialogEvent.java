package com.dradenix.mjweather.assshop.event;

/**
 * 形象切换或删除后，关闭天气页上的形象弹框
 **/
public class AvatarDismisDialogEvent {
}
