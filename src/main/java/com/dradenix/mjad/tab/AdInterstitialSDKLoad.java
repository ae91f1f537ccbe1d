/*
 * Loads one interstitial ad from whichever of three ad SDKs `adBlocking.partener` names, and hands
 * the result back through `BlockingSDKAdLoadCallBack`. `startLoadInterstitialSDK` is the entry
 * point. It drops requests that have no `adBlocking` or no `appId`, then routes them three ways.
 * Baidu loads at once. Toutiao loads only after `TTAdSdkManager.start` succeeds. GDT loads after
 * `GdtAdSdkManager` init, through `GdtInitCallBack` and `GdtAdListener`. Each path reports request
 * start and response timing through `AdSDKConsumeTimeRequestStat` and attaches the loaded SDK ad
 * object to `adBlocking` before calling `onLoadSuccess`. Later exposure, click and close events go
 * to `adBlocking.getISDKCallBack()` and are recorded on `adBlocking.mBlockingControl`.
 */
package com.dradenix.mjad.tab;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dradenix.mjad.gdt.GdtAdSdkManager;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.third.toutiao.TTAdSdkManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.tool.log.MJLogger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class AdInterstitialSDKLoad {
    /**
     * Last Toutiao ad loaded by this instance; the same object is also stored on
     * `adBlocking.ttFullScreenVideoAd`.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;

    /**
     * Package-private so `GdtInitCallBack.success` can store the newly created GDT ad here and
     * `GdtAdListener.onRenderSuccess` can copy it onto `adBlocking`.
     */
    UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * Show-time events, taken from `adBlocking.getISDKCallBack()` by every SDK listener in this
     * package.
     */
    public interface ISDKCallBack {
        void onAdClose();

        void onADClicked();

        void onADExposure();
    }

    /**
     * Outcome of one load. `onLoadSuccess` gets the same `adBlocking` with the SDK ad object
     * attached. `onLoadFailed` gets the SDK error code, or `ERROR_CODE.NODATA.mId` where GDT gives
     * none.
     */
    public interface BlockingSDKAdLoadCallBack {
        void onLoadSuccess(AdBlocking adBlocking);

        void onLoadFailed(int code);
    }


    /**
     * Loads a Baidu express interstitial. It counts as loaded only when `onVideoDownloadSuccess`
     * fires, not at `onADLoaded`, and that is where the elapsed time since `startTime` is
     * measured.
     */
    private void loadBaiduAd(Activity activity, final AdBlocking adBlocking, final BlockingSDKAdLoadCallBack callBack) {
        new AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adBlocking);

        final long startTime = System.currentTimeMillis();
        ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(activity, adBlocking.adRequeestId);
        // For bidding types `AdDispatcher.isC2SAd` accepts, it attaches the stored winner id and
        // rounded eCPM for this position as custom extension values under keys "A" and "B". This
        // happens only when a position is set and the eCPM is not -1.
        if (AdDispatcher.isC2SAd(adBlocking.biddingType)) {
            if (adBlocking.position != null) {
                MojiAdPreference mojiAdPreference = new MojiAdPreference();
                String winnerID = mojiAdPreference.getWinnerId(adBlocking.position.name()) + "";
                // Rounding happens before the -1 check, so a stored eCPM of 12.5 becomes 13. Any
                // stored value between -1.5 and -0.5 rounds to -1 and skips the extension
                // parameters.
                int winnerEcpm = (int) Math.round(mojiAdPreference.getWinnerEcpm(adBlocking.position.name()));
                if (winnerEcpm != -1) {
                    RequestParameters para = new RequestParameters.Builder()
                            .addCustExt("A", winnerID)
                            .addCustExt("B", winnerEcpm + "")
                            .build();
                    MJLogger.d("reward_sdk", "广告位及index: " + adBlocking.position.name() + "" +
                            "      竞胜方渠道ID: " + winnerID + "     竞胜方ecpm: " + winnerEcpm);
                    expressInterstitialAd.setRequestParameters(para);
                }
            }
        }
        expressInterstitialAd.setAppSid(adBlocking.appId);
        expressInterstitialAd.setDialogFrame(true);
        // The listener is set before `load()` runs, so every load event from this request reaches
        // it.
        expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdCacheSuccess() {
                MJLogger.d("blocking_sdk", "baidu--onAdCacheSuccess");
            }

            @Override
            public void onAdCacheFailed() {
                MJLogger.d("blocking_sdk", "baidu--onAdCacheFailed");

            }

            @Override
            public void onADExposed() {
                MJLogger.d("blocking_sdk", "baidu--onADExposure");
                if (adBlocking != null) {
                    adBlocking.getISDKCallBack().onADExposure();
                }
                if (adBlocking.mBlockingControl != null) {
                    adBlocking.mBlockingControl.recordShow();
                }
            }

            @Override
            public void onAdClose() {
                MJLogger.d("blocking_sdk", "baidu--onADClosed");
                if (adBlocking.mBlockingControl != null) {
                    adBlocking.mBlockingControl.recordClose();
                }
                if (adBlocking != null) {
                    adBlocking.getISDKCallBack().onAdClose();
                }
            }

            @Override
            public void onLpClosed() {
                MJLogger.d("blocking_sdk", "baidu--onLpClosed");
            }

            @Override
            public void onAdClick() {

                MJLogger.d("blocking_sdk", "baidu--onADClicked");
                if (adBlocking.mBlockingControl != null) {
                    adBlocking.mBlockingControl.setClick();
                }
                if (adBlocking != null) {
                    adBlocking.getISDKCallBack().onADClicked();
                }

            }

            // Marks the response and reports the failure stat but does not call `callBack`; only
            // `onNoAd` reports a load failure to the caller.
            @Override
            public void onAdFailed(int errorCode, String message) {
                adBlocking.isHasResponse = true;
                MJLogger.d("blocking_sdk", "baidu--onAdFailed--errorCode:" + errorCode + "--" + message);
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adBlocking, errorCode + "--" + message);
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adBlocking, errorCode + "--" + message);
                adBlocking.isHasResponse = true;
                MJLogger.d("blocking_sdk", "baidu--onNoAD--errorCode:" + errorCode + "--" + message);
                if (callBack != null) {
                    callBack.onLoadFailed(errorCode);
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                MJLogger.d("blocking_sdk", "baidu--onRenderFail");
            }

            @Override
            public void onVideoDownloadSuccess() {
                MJLogger.d("blocking_sdk", "baidu--onRenderSuccess");
                adBlocking.isHasResponse = true;
                // The ad object is kept on `adBlocking` so that whoever receives `onLoadSuccess`
                // can later show it.
                adBlocking.expressInterstitialAd = expressInterstitialAd;
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(adBlocking, System.currentTimeMillis() - startTime);
                if (callBack != null) {
                    callBack.onLoadSuccess(adBlocking);
                }
            }

            @Override
            public void onADLoaded() {

                MJLogger.d("blocking_sdk", "baidu--onADLoaded");
            }


        });
        expressInterstitialAd.load();
    }


    /**
     * The GDT ad object is created only after `GdtAdSdkManager` finishes init. `startTime` is
     * taken here, so the duration `GdtAdListener` reports includes init time.
     */
    public void loadGDTAd(Activity activity, final AdBlocking adBlocking, final BlockingSDKAdLoadCallBack callBack) {
        final long startTime = System.currentTimeMillis();
        new AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adBlocking);

        GdtAdSdkManager.Companion.init(activity, adBlocking.appId, new GdtInitCallBack(this, activity, adBlocking, callBack, startTime));
    }

    /**
     * Reached from `startLoadInterstitialSDK` only after the Toutiao SDK has started.
     */
    public void loadToutiaoAd(Activity activity, final AdBlocking adBlocking, final BlockingSDKAdLoadCallBack callBack) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // Both early returns happen before the request-start stat and call neither callback
        // method, so the caller hears nothing.
        if (ttAdManager == null) {
            return;
        }
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        if (mTTAdNative == null || adBlocking.adRequeestId.isEmpty()) {
            return;
        }

        final long startTime = System.currentTimeMillis();
        new AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adBlocking);

        // The slot is identified only by `adRequeestId`, and the load type `LOAD` is requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBlocking.adRequeestId)
                .setAdLoadType(TTAdLoadType.LOAD)//设置加载的广告具体类型
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure stat gets only the message, while the caller gets only the numeric
                // code.
                adBlocking.isHasResponse = true;
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adBlocking, message);
                MJLogger.d("blocking_sdk", "toutiao--error:" + code + "--msg:" + message);
                if (callBack != null) {
                    callBack.onLoadFailed(code);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The response flag and success stat are recorded before the null check, so a null
                // ad still counts as a timed response but never reaches `callBack`.
                adBlocking.isHasResponse = true;
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(adBlocking, System.currentTimeMillis() - startTime);
                if (ttFullScreenVideoAd == null) {
                    return;
                }
                adBlocking.ttFullScreenVideoAd = ttFullScreenVideoAd;
                AdInterstitialSDKLoad.this.ttFullScreenVideoAd = ttFullScreenVideoAd;
                MJLogger.d("blocking_sdk", "toutiao--onFullScreenVideoAdLoad");
                // The interaction listener is registered before `onLoadSuccess`, so show, click
                // and close events from a later display are already wired to `adBlocking`'s
                // callback and `mBlockingControl`.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        MJLogger.d("blocking_sdk", "toutiao--onAdShow");
                        if (adBlocking != null) {
                            adBlocking.getISDKCallBack().onADExposure();
                        }
                        if (adBlocking.mBlockingControl != null) {
                            adBlocking.mBlockingControl.recordShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        MJLogger.d("blocking_sdk", "toutiao--onAdVideoBarClick");
                        if (adBlocking != null) {
                            adBlocking.getISDKCallBack().onADClicked();
                        }
                        if (adBlocking.mBlockingControl != null) {
                            adBlocking.mBlockingControl.setClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        MJLogger.d("blocking_sdk", "toutiao--onAdClose");
                        if (adBlocking.mBlockingControl != null) {
                            adBlocking.mBlockingControl.recordClose();
                        }
                        if (adBlocking != null) {
                            adBlocking.getISDKCallBack().onAdClose();
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        MJLogger.d("blocking_sdk", "toutiao--onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        MJLogger.d("blocking_sdk", "toutiao--onSkippedVideo");
                    }
                });
                if (callBack != null) {
                    callBack.onLoadSuccess(adBlocking);
                }
            }

            // Cache events are only logged; this branch reports success at
            // `onFullScreenVideoAdLoad`, without waiting for the video to cache.
            @Override
            public void onFullScreenVideoCached() {
                MJLogger.d("blocking_sdk", "toutiao--onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                MJLogger.d("blocking_sdk", "toutiao--onFullScreenVideoCached");
            }
        });
    }

    /**
     * Entry point: picks the SDK by `adBlocking.partener` and passes the same `activity`,
     * `adBlocking` and `callBack` to that SDK's loader.
     */
    public void startLoadInterstitialSDK(final Activity activity, final AdBlocking adBlocking, final BlockingSDKAdLoadCallBack callBack) {
        // A null `adBlocking` or null or empty `appId` ends the request with no stat and no
        // callback.
        if (adBlocking == null || adBlocking.appId == null || adBlocking.appId.isEmpty()) {
            return;
        }
        switch (adBlocking.partener) {
            case PARTENER_BAIDU:
                loadBaiduAd(activity, adBlocking, callBack);
                break;
            case PARTENER_TOUTIAO:
                // The SDK is started first and the ad is loaded from `success()`. A start failure
                // is only logged, and `callBack` is never invoked.
                TTAdSdkManager.start(new TTAdSdkManager.MJTTSDKCallBack() {
                    @Override
                    public void success() {
                        loadToutiaoAd(activity, adBlocking, callBack);
                    }

                    @Override
                    public void fail(int code, @Nullable String msg) {
                        MJLogger.e("blocking_sdk", "头条SDK初始化失败 code:" + code + "--msg:" + msg);
                    }
                });
                break;
            case PARTENER_GDT:
                loadGDTAd(activity, adBlocking, callBack);
                break;
            // Any other partner value is ignored without notifying the caller.
            default:
                break;
        }
    }
}
