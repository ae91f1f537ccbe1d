/*
 * Stand-in for the Pangle (CSJ) ad Android SDK: the reward video that TTAdSdk's stand-in delivers when
 * the run sets stub.csj.rewardvideo=fill. Showing it plays it to its end at once: show, complete, reward,
 * close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

final class StubRewardVideoAd implements TTRewardVideoAd {
    private final Handler main;
    private RewardAdInteractionListener listener;
    /**
     * getMediaExtraInfo reports a price of 100 until setPrice replaces it.
     */
    private Double price = 100d;

    StubRewardVideoAd(Handler main) {
        this.main = main;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        main.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "stand-in", 0, "");
            listener.onRewardArrived(true, 0, new android.os.Bundle());
            listener.onAdClose();
        });
    }

    /**
     * The scene arguments are ignored, so this plays exactly as showRewardVideoAd(activity) does.
     */
    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
        showRewardVideoAd(activity);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", price);
        map.put("request_id", "stub-" + System.identityHashCode(this));
        return map;
    }

    @Override
    public void win(Double price) {
    }

    @Override
    public void loss(Double price, String reason, String winBidder) {
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }
}
