package com.dradenix.mjad.enumdata;

/**
 * 素材允许下载的网络
 */
public enum MojiAdNetType {
    ONLY_WIFI,//仅 wifi
    ALL_NETTYPE//任意网络
}
