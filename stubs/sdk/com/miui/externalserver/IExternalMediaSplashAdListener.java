// Stand-in for the phone vendor's system splash-ad service interface (com.miui.externalserver AIDL),
// which only exists on that vendor's phones. Only the members the app calls.
package com.miui.externalserver;

/** The app's listener handed to showSplashAd. */
public interface IExternalMediaSplashAdListener {
    void onAdLoadSuccess(MediaSplashAdInfo info);

    void onAdLoadFailed();

    void onAdDismissed();

    void onAdShow();

    void onAdClicked();

    void onAdStartDownload();

    void onAdFinishDownload();

    abstract class Stub implements IExternalMediaSplashAdListener {
    }
}
