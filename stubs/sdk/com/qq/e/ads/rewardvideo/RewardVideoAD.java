/*
 * Stand-in for the GDT (Tencent ad network) Android SDK: only the members this app calls. The SDK
 * is not served by any public registry; this stand-in answers "no ad" unless the run sets the system
 * property stub.gdt.rewardvideo=fill, which makes it deliver a reward video that plays at once.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

/**
 * A reward video. loadAD answers on the main thread: "no ad", or with stub.gdt.rewardvideo=fill an ad
 * that showAD plays to its end (show, expose, complete, reward, close).
 */
public class RewardVideoAD extends LiteAbstractAD {
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public RewardVideoAD() {
        this.listener = null;
    }

    static boolean fill() {
        return "fill".equals(System.getProperty("stub.gdt.rewardvideo"));
    }

    public void loadAD() {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (fill()) {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            } else {
                listener.onError(new AdError(5004, "no ad (stand-in)"));
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public boolean hasShown() {
        return shown;
    }

    @Override
    public int getECPM() {
        return loaded ? 100 : -1;
    }

    public void showAD() {
        if (!isValid() || listener == null) {
            return;
        }
        shown = true;
        MAIN.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            java.util.Map<String, Object> reward = new java.util.HashMap<>();
            reward.put("transId", "stub-" + System.currentTimeMillis());
            listener.onReward(reward);
            listener.onADClose();
        });
    }

    public void showAD(android.app.Activity activity) {
        showAD();
    }
}
