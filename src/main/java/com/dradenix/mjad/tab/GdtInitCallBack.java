/*
 * Holds the arguments of one `loadGDTAd` call until `GdtAdSdkManager` reports the init result,
 * then either fails the load or creates and starts the GDT interstitial. It shares its fields with
 * the `GdtAdListener` it creates, which reads `adBlocking`, `callBack`, `startTime` and the loader
 * from it.
 */
package com.dradenix.mjad.tab;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.dradenix.mjad.gdt.GdtAdSdkManager;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

class GdtInitCallBack implements GdtAdSdkManager.GdtSDKCallBack {
    final AdBlocking adBlocking;
    final Activity activity;
    final AdInterstitialSDKLoad.BlockingSDKAdLoadCallBack callBack;
    final long startTime;

    final AdInterstitialSDKLoad adInterstitialSDKLoad;


    GdtInitCallBack(AdInterstitialSDKLoad pAdInterstitialSDKLoad, final Activity pActivity, final AdBlocking pAdBlocking, final AdInterstitialSDKLoad.BlockingSDKAdLoadCallBack callBack, final long startTime) {
        this.adInterstitialSDKLoad = pAdInterstitialSDKLoad;
        this.activity = pActivity;
        this.adBlocking = pAdBlocking;
        this.callBack = callBack;
        this.startTime = startTime;
    }

    @Override
    public void fail(int code, @Nullable String msg) {
        // An init failure ends the load with the init error code, and no ad object is created.
        callBack.onLoadFailed(code);
    }

    @Override
    public void success() {
        // The ad is stored on the loader rather than here so that `GdtAdListener.onRenderSuccess`
        // can move it onto `adBlocking`.
        adInterstitialSDKLoad.unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adBlocking.adRequeestId, new GdtAdListener(this));
        if (adInterstitialSDKLoad.unifiedInterstitialAD != null) {
            adInterstitialSDKLoad.unifiedInterstitialAD.loadAD();
        }
    }
}
