/*
 * Stand-in for the Baidu mobile ads Android SDK: only the members this app calls. The SDK is not
 * served by any public registry; this stand-in never delivers an ad.
 */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdExposed();

    void onAdDismissed();

    void onAdClick();

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onLpClosed();

    void onAdSkip();
}
