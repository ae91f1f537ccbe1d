/*
 * Callback pair for a splash download, each receiving the AdSplash concerned.
 */
package com.dradenix.mjad.splash.network;

import com.dradenix.mjad.splash.data.AdSplash;

public interface AdSplashDownloadListener {
    void onSuccess(AdSplash adSplash);

    void onFailed(AdSplash adSplash);
}
