package com.dradenix.mjad.event;

/**
 * 开屏视频开始 oneshot 联动（开屏素材飞入首页广告位）的事件，由 SplashVideoActivity 发出
 */
public class AdOneShotStartEvent {
}
