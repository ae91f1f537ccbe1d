package com.dradenix.mjad.enumdata;

/**
 * 随页面生命周期对 SDK 视频广告做的操作
 */
public enum GDTVideoControlType {
    ONRESUME,
    ONPAUSE,
    DESTROY
}
