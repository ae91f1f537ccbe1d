/*
 * cityId is a long, but city-level matching in SplashDbManager narrows it to int.
 */
package com.dradenix.mjad.splash.data;

import java.io.Serializable;

/**
 * 开屏广告的地域定向：cityId 加上它的级别（国家、省或城市）
 */
public class LocationInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    public long cityId;
    public int level;
}
