/*
 * Stand-in for the Baidu mobile ads Android SDK: only the members this app calls. The SDK is not
 * served by any public registry; this stand-in never delivers an ad.
 */
package com.baidu.mobads.sdk.api;

/**
 * A reward video. The stand-in never loads one, so it is never ready.
 */
public class RewardVideoAd {
    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
