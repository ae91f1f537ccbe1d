/*
 * Stand-in for the Baidu mobile ads Android SDK: only the members this app calls. The SDK is not
 * served by any public registry; this stand-in never delivers an ad.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * A splash. load() answers "no ad" on the main thread, so it never becomes ready.
 */
public class SplashAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed("no ad (stand-in)");
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show(ViewGroup container) {
    }

    /**
     * The price as a decimal string (fen), or empty when unknown. Kotlin callers read the field
     * (a getter named geteCPMLevel gives Kotlin no property).
     */
    public String eCPMLevel = "";

    public String getECPMLevel() {
        return eCPMLevel;
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }

    public void destroy() {
    }
}
