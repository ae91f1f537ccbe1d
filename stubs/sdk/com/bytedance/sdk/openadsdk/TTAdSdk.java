/*
 * Stand-in for the Pangle (CSJ) ad Android SDK: only the members this app calls. The SDK is served
 * only from its maker's own repository; this stand-in answers "no ad", but for a reward video when the
 * run sets the system property stub.csj.rewardvideo=fill (StubRewardVideoAd, which plays at once).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * SDK entry. init succeeds with any app id; the ad manager's every request answers "no ad".
 */
public final class TTAdSdk {
    private static final int NO_AD = 20001;
    private static volatile boolean sInit;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdNative NATIVE = new TTAdNative() {
        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
            MAIN.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad (stand-in)")));
        }

        @Override
        public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad (stand-in)"));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad (stand-in)"));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if ("fill".equals(System.getProperty("stub.csj.rewardvideo"))) {
                MAIN.post(() -> {
                    TTRewardVideoAd ad = new StubRewardVideoAd(MAIN);
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                });
                return;
            }
            MAIN.post(() -> listener.onError(NO_AD, "no ad (stand-in)"));
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad (stand-in)"));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad (stand-in)"));
        }
    };

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NATIVE;
        }

        @Override
        public String getSDKVersion() {
            return "stand-in";
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig config) {
        sInit = true;
        return true;
    }

    public static void start(Callback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return sInit;
    }

    public static TTAdManager getAdManager() {
        return sInit ? MANAGER : null;
    }
}
