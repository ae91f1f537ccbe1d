/*
 * Stand-in for the Pangle (CSJ) ad Android SDK: only the members this app calls. The SDK is served
 * only from its maker's own repository; this stand-in never delivers an ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.Map;

/**
 * A loaded full-screen video. The stand-in never loads one.
 */
public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    Map<String, Object> getMediaExtraInfo();

    void win(Double price);

    void loss(Double price, String reason, String winBidder);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void setPrice(Double price);
}
