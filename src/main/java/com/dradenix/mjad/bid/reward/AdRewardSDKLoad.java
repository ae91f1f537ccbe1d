/*
 * Loads one rewarded-video ad from Baidu, Toutiao or GDT, chosen by the AdCommon's partner, and
 * wires each SDK's listener to the app's callbacks and statistics events. startLoadRewardSDK sends
 * the request to a per-partner loader. On a successful load, the SDK's ad object is stored on the
 * AdCommon and handed to RewardSDKAdLoadCallBack.onLoadSuccess; load errors go to onLoadFailed,
 * except on Baidu, which closes through the ad's ISDKCallBack instead. Each partner has a rewarded
 * flag on this instance: verify callbacks set it, skips and errors clear it, and on close a true
 * flag fires the ad's ISDKCallBack.onADExposure. Toutiao loads only after its SDK starts, and GDT
 * only after GdtAdSdkManager init succeeds.
 */
package com.dradenix.mjad.bid.reward;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.gdt.GdtAdSdkManager;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat;
import com.dradenix.mjad.third.toutiao.TTAdSdkManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 按合作方（百度、头条、广点通）加载激励视频广告SDK
 */

public class AdRewardSDKLoad {
    /**
     * 百度激励视频
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * Set from Baidu's reward verification and cleared on skip or load failure; onAdClose reads it
     * to decide on the reward signal. It is shared by every Baidu load made through this instance.
     */
    boolean baiduRewarded = false;

    /**
     * 广点通
     */
    RewardVideoAD gdtRewardVideoAd;
    /**
     * Set true by onReward and cleared only in onError; onADClose reads it to decide whether to
     * send the reward signal.
     */
    boolean gdtRewarded = false;

    /**
     * 头条
     */
    boolean toutiaoRewarded;

    public AdRewardSDKLoad() {
    }

    /**
     * Sets Baidu privacy permissions, builds the RewardVideoAd bound to the activity and slot id,
     * attaches C2S winner data when present, then starts loading; results arrive only through the
     * listener.
     */
    private void loadBaiduAd(final Activity activity, final AdCommon ad, final RewardSDKAdLoadCallBack callBack) {
        AdSDKConsumeTimeRequestStat requestST = new AdSDKConsumeTimeRequestStat();
        // Records the request start for the SDK consume-time statistics before any SDK call.
        requestST.doReportSDKRequestStart(ad);
        //设置权限
        MobadsPermissionSettings.setPermissionReadDeviceID(EasyPermissions.hasPermissions(activity, Manifest.permission.READ_PHONE_STATE));
        // App-list access is refused whatever the preferences say.
        MobadsPermissionSettings.setPermissionAppList(false);
        ProcessPrefer processPrefer = new ProcessPrefer();
        // Location is only ever switched off here; when the preference allows it, the SDK's
        // location setting is left unchanged.
        if (processPrefer.disableBaiduLocation()) {
            MobadsPermissionSettings.setPermissionLocation(false);
        }
        // Runs after the READ_PHONE_STATE check so the preference overrides it: a granted
        // permission with this preference set ends up false.
        if (processPrefer.disableBaiduDeviceID()) {
            MobadsPermissionSettings.setPermissionReadDeviceID(false);
        }
        // 创建激励视频广告实例，提供广告播放页面的Context，和广告位ID。
        rewardVideoAd = new RewardVideoAd(activity, ad.adRequeestId, new RewardVideoAd.RewardVideoAdListener() {
            // 视频广告播放完成
            @Override
            public void playCompletion() {
            }

            // 奖励验证结果
            public void onRewardVerify(boolean rewardVerify) {
                // The latest verification result wins; onAdClose uses it to decide on the reward
                // signal.
                baiduRewarded = rewardVerify;
            }

            // 视频缓存成功
            @Override
            public void onVideoDownloadSuccess() {
                // Success is reported only once the video is cached, not in onAdLoaded. Reading
                // the rewardVideoAd field works because this fires after the constructor returned
                // and load() ran.
                MJLogger.d("reward_sdk", "baidu--onRenderSuccess");
                ad.isHasResponse = true;
                ad.baiduReward = rewardVideoAd;
                if (callBack != null) {
                    callBack.onLoadSuccess(ad);
                }
            }

            // 视频缓存失败
            @Override
            public void onVideoDownloadFailed() {
            }

            // 视频广告加载失败
            @Override
            public void onAdFailed(String reason) {
                // A Baidu load failure never calls the load callback: it marks the response,
                // clears the reward flag, closes through the ad's ISDKCallBack and posts an error
                // event carrying the SDK's reason text.
                ad.isHasResponse = true;
                MJLogger.i("reward_sdk", "onError() appID:" + ad.appId + ", requestID:"
                    + ad.adRequeestId + ", id:" + ad.id
                    + ", code:" + reason);

                baiduRewarded = false;
                if (ad != null && ad.getISDKCallBack() != null) {
                    ad.getISDKCallBack().onAdClose();
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, reason);
            }

            // 视频弹窗被关闭
            @Override
            public void onAdClose(float v) {
                MJLogger.d("reward_sdk", "baidu--onADClosed");
                // Value 0 marks a close; the video-complete paths post the same tag with 1.
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "0");
                // Only a verified, unskipped reward triggers onADExposure, which here acts as the
                // reward signal to the ad's callback.
                if (baiduRewarded && ad != null) {
                    ad.getISDKCallBack().onADExposure();
                }
            }

            /**
             * Called when the user clicked skip button.
             **/
            public void onAdSkip(float v) {
                // A skip voids the reward, so a later close sends nothing, and onAdFail goes out
                // at once.
                baiduRewarded = false;
                if (ad != null) {
                    ad.getISDKCallBack().onAdFail();
                }
            }

            // 视频曝光
            @Override
            public void onAdShow() {
                MJLogger.i("reward_sdk", "onADShow() appID:" + ad.appId + ", requestID:"
                    + ad.adRequeestId + ", id:" + ad.id);
                // The show event carries adShowParams; the click event below uses adClickParams.
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_SW, "",new EventParams().setNewAdParams(ad.adShowParams));
            }

            // 视频广告物料加载成功
            @Override
            public void onAdLoaded() {
                // Marks a response but reports no success; that waits for onVideoDownloadSuccess.
                ad.isHasResponse = true;
            }

            // 视频广告点击
            @Override
            public void onAdClick() {
                MJLogger.i("reward_sdk", "onADClick() appID:" + ad.appId + ", requestID:"
                    + ad.adRequeestId + ", id:" + ad.id);
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CK, "",new EventParams().setNewAdParams(ad.adClickParams));
            }
        });
        // The app id is set after construction and before load().
        rewardVideoAd.setAppSid(ad.appId);

        // 百度激励视频 竞价回传
        if (AdDispatcher.isC2SAd(ad.biddingType) && ad.position != null) {
            MojiAdPreference snsPreference = new MojiAdPreference();
            // Both values are keyed by position name plus index; for example, name FEED with index
            // 2 gives key FEED2.
            String winnerId = "" + snsPreference.getWinnerId(ad.position.name() + ad.index);
            // The stored eCPM is rounded to an int, so 35.6 becomes 36. A rounded result of -1,
            // from any value in [-1.5, -0.5), skips the extra parameters.
            int winnerEcpm = (int) Math.round(snsPreference.getWinnerEcpm(ad.position.name() + ad.index));
            if (winnerEcpm != -1) {
                RequestParameters.Builder builder = new RequestParameters.Builder();
                builder.addCustExt("A", winnerId);
                builder.addCustExt("B", "" + winnerEcpm);
                MJLogger.d("reward_sdk", "广告位及index: " + ad.position.name() + ad.index +
                    "      竞胜方渠道ID: " + winnerId + "     竞胜方ecpm: " + winnerEcpm);
                rewardVideoAd.setRequestParameters(builder.build());
            }
        }

        // Loading is asynchronous; success or failure only arrives through the listener above.
        rewardVideoAd.load();
    }

    /**
     * Builds an AdSlot for a single rewarded video and requests it asynchronously; the interaction
     * listener is attached only once an ad has loaded.
     */
    private void requestToutiaoRewardVideo(Context context, final AdCommon ad, final RewardSDKAdLoadCallBack callBack) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        // The permission request runs before the native loader is created from the same context.
        adManager.requestPermissionIfNecessary(context);
        TTAdNative mTTAdNative = adManager.createAdNative(context);
        // Both ids are trimmed, so whitespace around configured values never reaches the SDK;
        // appId is passed as the user id.
        AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(ad.adRequeestId.trim())
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setUserID(ad.appId.trim())
            .setMediaExtra("media_extra")
            .setExpressViewAcceptedSize(500, 500)
            .setOrientation(1)// 必填参数，期望视频的播放方向
            .build();
        //step4:请求广告，调用激励视频异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A Toutiao load error reaches the load callback with the SDK's own code.
                ad.isHasResponse = true;
                toutiaoRewarded = false;
                if (null != callBack) {
                    callBack.onLoadFailed(code);
                }
                MJLogger.i("reward_sdk", "onError() appID:" + ad.appId + ", requestID:"
                    + ad.adRequeestId + ", id:" + ad.id
                    + ", code: "+ code + ", message:" + message);
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, "" + code);
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {

            }

            //视频广告的素材加载完毕
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad2) {
                // The ad is stored before onLoadSuccess so the callback can read ttReward; success
                // is reported at material load, before any cache callback.
                ad.isHasResponse = true;
                ad.ttReward = ad2;
                ad.isHasResponse = true;

                if (null != callBack) {
                    callBack.onLoadSuccess(ad);
                }

                //step5:设置广告与用户交互过程中的回调
                ad2.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        MJLogger.d("reward_sdk", "tt--onADClosed");
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "0");
                        // Sends the reward signal only while the last verify or skip left the flag
                        // true.
                        if (toutiaoRewarded) {
                            ad.getISDKCallBack().onADExposure();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        MJLogger.i("reward_sdk", "onVideoComplete()  appID:" + ad.appId
                            + ", requestID:" + ad.adRequeestId + ", id:" + ad.id);
                        // Completion posts the close tag with 1, distinct from the 0 sent on the
                        // real close.
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "1");
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error reports ERROR_CODE.NODATA through the load callback,
                        // even though onLoadSuccess was already called for this ad.
                        toutiaoRewarded = false;
                        if (null != callBack) {
                            callBack.onLoadFailed(ERROR_CODE.NODATA.mId);
                        }
                        MJLogger.i("reward_sdk", "onVideoError()   appID:" + ad.appId
                            + ", requestID:" + ad.adRequeestId + ", id:" + ad.id);
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, "");
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        // Only rewardVerify is kept; the amount, name and codes are ignored, and
                        // onRewardArrived only logs.
                        toutiaoRewarded = rewardVerify;
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        MJLogger.i("reward_sdk", "奖励是否有效：" + isRewardValid + " 奖励类型: " + rewardType);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skipping clears the flag so onAdClose sends no reward signal.
                        toutiaoRewarded = false;
                    }

                });
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad2) {
            }
        });
    }

    /**
     * Records the request start, inits the GDT SDK with the ad's app id, and only on success
     * creates and loads the RewardVideoAD; an init failure goes straight to onLoadFailed.
     */
    public void loadGDTAd(final Activity activity, final AdCommon ad, final RewardSDKAdLoadCallBack callBack) {
        AdSDKConsumeTimeRequestStat requestST = new AdSDKConsumeTimeRequestStat();
        requestST.doReportSDKRequestStart(ad);
        GdtAdSdkManager.Companion.init(activity, ad.appId, new GdtAdSdkManager.GdtSDKCallBack() {
            @Override
            public void success() {
                // The listener reads gdtRewardVideoAd, which is assigned before loadAD() runs, so
                // onADLoad can store it on the ad.
                gdtRewardVideoAd = new RewardVideoAD(activity, ad.adRequeestId, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        // GDT success is reported at onADLoad; onVideoCached does nothing.
                        MJLogger.d("reward_sdk", "gdt--onRenderSuccess");
                        ad.isHasResponse = true;
                        ad.gdtReward = gdtRewardVideoAd;
                        if (null != callBack) {
                            callBack.onLoadSuccess(ad);
                        }
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onADShow() {

                    }

                    @Override
                    public void onADExpose() {
                        MJLogger.i("reward_sdk", "onADShow() appID:" + ad.appId + ", requestID:"
                            + ad.adRequeestId + ", id:" + ad.id);
                        // GDT posts the show event from onADExpose, not onADShow.
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_SW, "",new EventParams().setNewAdParams(ad.adShowParams));
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        // The reward map is ignored; any onReward call counts as earned.
                        gdtRewarded = true;
                    }

                    @Override
                    public void onADClick() {
                        MJLogger.i("reward_sdk", "onADClick() appID:" + ad.appId + ", requestID:"
                            + ad.adRequeestId + ", id:" + ad.id);
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CK, "",new EventParams().setNewAdParams(ad.adClickParams));
                    }

                    @Override
                    public void onVideoComplete() {
                        MJLogger.i("reward_sdk", "onVideoComplete() appID:" + ad.appId
                            + ", requestID:" + ad.adRequeestId + ", id:" + ad.id);
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "1");
                    }

                    @Override
                    public void onADClose() {
                        MJLogger.d("reward_sdk", "gdt--onADClosed");
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_CLOSE, "0");
                        // Same rule as Baidu: only an earned reward fires onADExposure on close.
                        if (gdtRewarded && ad != null) {
                            ad.getISDKCallBack().onADExposure();
                        }
                    }

                    @Override
                    public void onError(AdError adError) {
                        ad.isHasResponse = true;
                        // Clears the reward flag, then passes the SDK error code to the load
                        // callback and to the error event.
                        gdtRewarded = false;
                        MJLogger.i("reward_sdk", "onError() appID:" + ad.appId + ", requestID:"
                            + ad.adRequeestId + ", id:" + ad.id
                            + ", code:" + adError.getErrorCode() + ", msg:" + adError.getErrorMsg());
                        if (callBack != null) {
                            callBack.onLoadFailed(adError.getErrorCode());
                        }
                        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_INCOMEVIDEO_ERROR, "" + adError.getErrorCode());
                    }
                },true);

                gdtRewardVideoAd.loadAD();
            }

            @Override
            public void fail(int errorCode, @Nullable String message) {
                // Init failure passes the manager's code straight to onLoadFailed; no ad object is
                // created.
                if (callBack != null) {
                    callBack.onLoadFailed(errorCode);
                }
            }
        });
    }

    /**
     * startLoadRewardSDK calls this only after TTAdSdkManager.start succeeds.
     */
    public void loadToutiaoAd(Activity activity, AdCommon ad, RewardSDKAdLoadCallBack callBack) {
        requestToutiaoRewardVideo(activity, ad, callBack);
    }

    /**
     * 外部调用加载广告方法
     *
     */
    public void startLoadRewardSDK(final Activity activity, final AdCommon adCommon, final RewardSDKAdLoadCallBack callBack) {
        // A null ad, or a null or empty appId, returns without calling the callback, so the caller
        // hears nothing.
        if (adCommon == null || adCommon.appId == null || adCommon.appId.isEmpty()) {
            return;
        }
        // Partners other than these three fall through with no load and no callback.
        switch (adCommon.partener) {
            case PARTENER_BAIDU:
                loadBaiduAd(activity, adCommon, callBack);
                break;
            case PARTENER_TOUTIAO:
                // Toutiao loads only after its SDK reports that it started.
                TTAdSdkManager.start(new TTAdSdkManager.MJTTSDKCallBack() {
                    @Override
                    public void success() {
                        loadToutiaoAd(activity, adCommon, callBack);
                    }

                    @Override
                    public void fail(int errorCode, @Nullable String message) {
                        // Init failure is only logged; callBack.onLoadFailed is not called on this
                        // path.
                        MJLogger.e("reward_sdk", "头条SDK初始化失败，code:" + errorCode + ", errorMessage:" + message);
                    }
                });
                break;
            case PARTENER_GDT:
                loadGDTAd(activity, adCommon, callBack);
                break;
        }
    }

    /**
     * Per-ad callbacks reached through AdCommon.getISDKCallBack(). In this class, onADExposure
     * fires on close after an earned reward, onAdFail on a Baidu skip and onAdClose on a Baidu
     * load failure; onADClicked is never called here.
     */
    public interface ISDKCallBack {
        void onAdFail();

        void onADClicked();

        void onADExposure();

        void onAdClose();
    }

    /**
     * Reports the load outcome: onLoadSuccess gets the same AdCommon with baiduReward, ttReward or
     * gdtReward filled, and onLoadFailed gets an SDK or init error code, or ERROR_CODE.NODATA.mId
     * after a Toutiao playback error. It may be null, and every call site checks it.
     */
    public interface RewardSDKAdLoadCallBack {

        void onLoadSuccess(AdCommon adCommon);

        void onLoadFailed(int errorCode);
    }
}
