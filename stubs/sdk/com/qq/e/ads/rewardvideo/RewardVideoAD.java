/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.ads.rewardvideo;

/**
 * A loaded reward video. The stand-in never loads one, so it is never valid.
 */
public class RewardVideoAD {
    public boolean isValid() {
        return false;
    }

    public void showAD() {
    }
}
