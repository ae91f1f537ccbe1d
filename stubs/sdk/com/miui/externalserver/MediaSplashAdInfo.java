// Stand-in for the phone vendor's system splash-ad service interface (com.miui.externalserver AIDL),
// which only exists on that vendor's phones. Only the members the app calls.
package com.miui.externalserver;

/** What the system service says about the splash ad it loaded. */
public class MediaSplashAdInfo {
    public String adId = "";

    @Override
    public String toString() {
        return "MediaSplashAdInfo{adId=" + adId + "}";
    }
}
