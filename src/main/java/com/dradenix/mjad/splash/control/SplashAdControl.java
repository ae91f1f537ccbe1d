/*
 * Splash-specific AdClickDataControl for AdSplashVideo data; it only passes the context to the
 * base class.
 */
package com.dradenix.mjad.splash.control;

import android.content.Context;

import com.dradenix.mjad.base.AdClickDataControl;
import com.dradenix.mjad.splash.data.AdSplashVideo;

/**
 * 开屏广告（自有、API 及三方开屏）的展示、点击和关闭统计
 */
public class SplashAdControl extends AdClickDataControl<AdSplashVideo> {
    public SplashAdControl(Context context) {
        super(context);
    }
}
