/*
 * Stand-in for the Pangle (CSJ) ad Android SDK: only the members this app calls. The SDK is served
 * only from its maker's own repository; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

/**
 * A loaded splash. The stand-in never loads one.
 */
public interface CSJSplashAd {
    View getSplashView();

    Map<String, Object> getMediaExtraInfo();

    void setSplashAdListener(SplashAdListener listener);

    void win(Double price);

    void loss(Double price, String reason, String winBidder);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    void setPrice(Double price);
}
