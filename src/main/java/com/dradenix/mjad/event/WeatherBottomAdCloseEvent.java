package com.dradenix.mjad.event;

/**
 * 天气首页底部广告被关闭
 */
public class WeatherBottomAdCloseEvent {
}
