/*
 * Extends AdSplash with one third-party SDK candidate's state; its three SDK ad objects are
 * transient, so a deserialized copy has them null while the response and ready flags survive.
 */
package com.dradenix.mjad.splash.data;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.qq.e.ads.splash.SplashAD;

public class AdSplashThird extends AdSplash {
    public static final long serialVersionUID = 1L;
    public boolean isHasResponse;
    public transient SplashAd baiduSplashAd;
    public transient SplashAD gdtFullSplashAd;
    public transient CSJSplashAd ttSplashAd;
    public boolean hasSDKAdReady = false;
    public AdSplashThird() {
    }
}
