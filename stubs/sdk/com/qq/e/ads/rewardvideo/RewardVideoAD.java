/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in never delivers an ad.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

/**
 * A reward video. loadAD answers "no ad" on the main thread, so it is never valid.
 */
public class RewardVideoAD extends LiteAbstractAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public RewardVideoAD() {
        this.listener = null;
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (listener != null) {
                listener.onError(new AdError(5004, "no ad (stand-in)"));
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public void showAD() {
    }

    public void showAD(android.app.Activity activity) {
    }
}
