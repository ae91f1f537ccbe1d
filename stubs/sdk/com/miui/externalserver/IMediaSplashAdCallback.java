// Stand-in for the phone vendor's system splash-ad service interface (com.miui.externalserver AIDL),
// which only exists on that vendor's phones. Only the members the app calls.
package com.miui.externalserver;

/** Callback the app registers with the system service. */
public interface IMediaSplashAdCallback {
    void onAdLoadComplete(MediaSplashAdInfo info);

    void onAdLoadFailed();

    void onAdDismissed();

    void onAdStartRenderView();

    void onAdShow();

    void onAdClicked();

    void onAdStartDownload();

    void onAdFinishDownload();

    abstract class Stub implements IMediaSplashAdCallback {
    }
}
