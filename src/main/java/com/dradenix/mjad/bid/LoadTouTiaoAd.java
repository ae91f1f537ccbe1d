/*
 * Requests a TouTiao feed ad for the given AdCommon and fills that object in place from the
 * returned TTFeedAd. Construction hands loading to AdMJUtils.INSTANCE.run. startSdkAndLoad checks
 * the ids, then starts the SDK through TTAdSdkManager. requestFeedAd builds an AdSlot for three
 * ads and calls loadFeedAd on an MJPools thread. FeedAdCallback moves the SDK result onto the main
 * thread. There, the first ad fills adCommon and the second, when present, goes into
 * SDKLocalCacheManager; an error or an empty result falls back to a valid cached ad. Each path
 * reports statistics and ends in at most one onSuccess or onFailed call on the optional callback.
 */
package com.dradenix.mjad.bid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.bid.cache.SDKLocalCacheManager;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.statistics.AdRateOfRequestParams;
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.third.toutiao.TTAdSdkManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdExecutors;
import com.dradenix.mjad.util.AdMJUtils;
import com.dradenix.mjad.util.AdPositionDistributor;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadTouTiaoAd {
    /**
     * Without a callback, the result of loading shows only in the mutated adCommon and in the
     * statistics events; no caller is notified.
     */
    public LoadTouTiaoAd(final Context context, final String sessionId, final AdCommon adCommon) {
        AdMJUtils.INSTANCE.run(() -> loadAd(context, sessionId, adCommon));
    }

    public LoadTouTiaoAd(final Context context, final String sessionId, final AdCommon adCommon, final ISDKRequestCallBack isdkRequestCallBack) {
        AdMJUtils.INSTANCE.run(() -> loadAdWithCallBack(context, sessionId, adCommon, isdkRequestCallBack));
    }

    /**
     * Returns null for null input, and copies only the image URL into the new AdImageInfo.
     */
    private AdImageInfo convertImage(TTImage imgFromTTSDK) {
        if (imgFromTTSDK == null) {
            return null;
        }
        AdImageInfo convertedImage = new AdImageInfo();
        convertedImage.imageUrl = imgFromTTSDK.getImageUrl();

        return convertedImage;
    }

    /**
     * 用头条feed广告数据填充AdCommon，填充到有效图片时返回true
     **/
    private boolean fillCommonFromFeedAd(TTFeedAd ttFeedAd, AdCommon adCommon, boolean isRecommandAd) {
        boolean ret = false;

        // When either argument is null nothing is touched and false is returned.
        if (null != ttFeedAd && null != adCommon) {
            adCommon.ttFeedAd = ttFeedAd;//保存头条sdk对应的feed 对象
            if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
                adCommon.title = ttFeedAd.getTitle();
            }
            // For recommended ads the SDK title is reused as the description; otherwise a
            // non-empty SDK description is used. An empty SDK value leaves the earlier field value
            // in place.
            if (isRecommandAd && !TextUtils.isEmpty(ttFeedAd.getTitle())) {
                adCommon.description = ttFeedAd.getTitle();
            } else if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
                adCommon.description = ttFeedAd.getDescription();
            }

            // Title and description normalisation is skipped for feed-banner styles, the two
            // listed positions and adStyle 8. The title is parsed first, so parseSDKDes receives
            // the already-parsed title, not the raw one.
            if (!AdUtil.checkAdStyleIsFeedBanner(adCommon.position, adCommon.adStyle) && adCommon.position != MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY && adCommon.position != MojiAdPosition.POS_HOME_PAGE_TRANSFORMERS && adCommon.adStyle != 8) {
                adCommon.title = AdUtil.parseSDKTitle(adCommon.title, adCommon.description);
                adCommon.description = AdUtil.parseSDKDes(adCommon.title, adCommon.description);
            }

            // An existing iconInfo is kept when the SDK ad has no icon URL, because the field is
            // only overwritten, never cleared.
            if (!AdDispatcher.checkTransIconInfo(adCommon.position) && adCommon.adStyle != 9) {
                if (null != ttFeedAd.getIcon() && !TextUtils.isEmpty(ttFeedAd.getIcon().getImageUrl())) {
                    AdIconInfo adIconInfo = new AdIconInfo();
                    adIconInfo.iconUrl = ttFeedAd.getIcon().getImageUrl();
                    adCommon.iconInfo = adIconInfo;
                }
            }
            // Cleared on every fill, including a refill from the local cache.
            adCommon.isRecord = false;
            //组图 视频SDK 图片填充
            int imageMode = ttFeedAd.getImageMode();
            // Only image modes 2 to 5 fill images. Any other mode leaves ret false, so callers
            // treat the ad as having no fill.
            if ((imageMode == 2 ||
                    imageMode == 3 ||
                    imageMode == 4 ||
                    imageMode == 5)) {
                if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() > 0) {
                    boolean bFindImage = false;
                    // An existing list is cleared so that images from an earlier fill of the same
                    // AdCommon do not pile up.
                    if (null == adCommon.imageInfos) {
                        adCommon.imageInfos = new ArrayList<AdImageInfo>();
                    } else {
                        adCommon.imageInfos.clear();
                    }
                    for (TTImage img : ttFeedAd.getImageList()) {
                        // imageInfo takes the first non-null valid image, but imageInfos receives
                        // every entry, including invalid ones and nulls from convertImage(null).
                        // Example: for [invalid, valid, valid], imageInfo comes from index 1,
                        // imageInfos has size 3, and true is returned.
                        if (!bFindImage && null != img && img.isValid()) { //第一张
                            adCommon.imageInfo = convertImage(img);
                            bFindImage = true;
                        }
                        adCommon.imageInfos.add(convertImage(img));
                    }

                    // An image list that has entries but no valid image returns false, even though
                    // imageInfos was rebuilt.
                    ret = bFindImage;
                }
            }
        }
        return ret;
    }

    private void startSdkAndLoad(Context context, String
            sessionId, AdCommon adCommon, ISDKRequestCallBack isdkRequestCallBack) {
        // Missing request data fails at once with NODATA and the SDK is never started. Both ids
        // are required, because adRequeestId becomes the AdSlot code id.
        if (adCommon == null || TextUtils.isEmpty(adCommon.appId) ||
                TextUtils.isEmpty(adCommon.adRequeestId)) {
            if (null != isdkRequestCallBack) {
                isdkRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
            }
            return;
        }

        TTAdSdkManager.start(new TTAdSdkManager.MJTTSDKCallBack() {
            @Override
            public void success() {
                // Even after a successful start, a null manager is reported as NODATA, so the
                // caller cannot tell it apart from an empty fill.
                TTAdManager ttAdManager = TTAdSdk.getAdManager();
                if (null != ttAdManager) {
                    requestFeedAd(context, sessionId, adCommon, isdkRequestCallBack,
                            ttAdManager);
                } else {
                    if (isdkRequestCallBack != null) {
                        isdkRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
                    }
                }
            }

            @Override
            public void fail(int code, @Nullable String errorMessage) {
                // A failed SDK start is also reported as NODATA; the code and message go only to
                // the log.
                MJLogger.e("LoadTouTiaoAd", "TTAdSdkManager start fail code: " + code + " errorMessage: " + errorMessage);
                if (isdkRequestCallBack != null) {
                    isdkRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
                }
            }
        });
    }

    private void loadAd(Context context, String sessionId, AdCommon adCommon) {
        startSdkAndLoad(context, sessionId, adCommon, null);
    }

    private void loadAdWithCallBack(Context context, String sessionId, AdCommon adCommon, ISDKRequestCallBack
            isdkRequestCallBack) {
        startSdkAndLoad(context, sessionId, adCommon, isdkRequestCallBack);
    }


    /**
     * 命中SDK本地素材库时，用缓存数据填充请求并回调成功
     *
     * @param localCommon   本地缓存数据
     * @param fdsObj        本地缓存的头条feed对象
     * @param commonRequest 请求数据
     */
    private void onLocalCacheHit(AdCommon localCommon, TTFeedAd fdsObj, AdCommon commonRequest,
                                 String sessionId, long responseStartTime, ISDKRequestCallBack isdkRequestCallBack) {
        MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK本地素材库 命中 ");
        // The isSDKLocal and isRTB flags come from the cached entry. The request object is then
        // refilled from the cached feed ad, and the boolean result of fillCommonFromFeedAd is
        // ignored here, so success is reported even without a valid image. Elapsed times are
        // measured from the original request's responseStartTime.
        commonRequest.isSDKLocal = localCommon.isSDKLocal;
        commonRequest.isRTB = localCommon.isRTB;
        fillCommonFromFeedAd(fdsObj, commonRequest, false);
        if (commonRequest.position != null) {
            AdStatistics.getInstance().endRequestCommonThirdAd(sessionId, commonRequest.position.value, System.currentTimeMillis());
        }
        if (new ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "   头条SDK请求成功打点   ");
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS,
                    new AdRateOfRequestParams(commonRequest).setInitSDK(true).getJsonString());
        }
        MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应成功 耗时-" + (System.currentTimeMillis() - responseStartTime));
        new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(commonRequest, System.currentTimeMillis() - responseStartTime);
        MJLogger.i("CL_Andr_sdk_cache", " 头条SDK本地素材库 命中: " + AdUtil.adCommonLog(commonRequest));
        if (null != isdkRequestCallBack) {
            isdkRequestCallBack.onSuccess(commonRequest, sessionId);
        }
    }


    private void requestFeedAd(final Context context, final String sessionId, final AdCommon adCommon, final ISDKRequestCallBack isdkRequestCallBack, TTAdManager ttAdManager) {
        // Requested image size depends on adStyle. A missing array, or one shorter than two
        // values, falls back to 690x388.
        int[] adIconWH = AdPositionDistributor.getImageParamsByAdStyle(adCommon.adStyle);
        if (adIconWH == null || adIconWH.length < 2) {
            adIconWH = new int[]{690, 388};//使用默认
        }

        // Each statistics event in this class is sent only when
        // ProcessPrefer().eventADNetRequest() is true; the consume-time stat below is reported
        // either way.
        if (new ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "   头条SDK发起请求打点  -- ");
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_START, new AdRateOfRequestParams(adCommon).setInitSDK(true).getJsonString());
        }

        MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK发起请求 ");
        new AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adCommon);
        // Captured before the load is scheduled, so the reported durations include the wait for
        // the pool thread and the network time.
        final long responseStartTime = System.currentTimeMillis();


        // The slot uses adRequeestId as code id, asks for three ads to have a spare for the local
        // cache, and attaches adCommon.token as the bid.
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        //创建feed广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adCommon.adRequeestId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(adIconWH[0], adIconWH[1])
                .setAdCount(3)  //请求广告数量为3条
                .withBid(adCommon.token)
                .build();

        // The handlers below run on the main thread through FeedAdCallback. They capture the
        // request's adCommon and mutate it directly.
        TTAdNative.FeedAdListener feedAdListener = new FeedAdCallback() {
            @Override
            void handleError(int code, String message) {
                MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错： ");
                // On an SDK error, a valid cached ad for the same request is used first; failure
                // is reported only when no usable cache entry exists.
                AdCommon localCommon = SDKLocalCacheManager.INSTANCE.getSDKLocalCache(adCommon);
                if (localCommon != null && AdDispatcher.isSDKLoadedVilid(localCommon)) {
                    TTFeedAd fdsObj = localCommon.ttFeedAd;
                    if (fdsObj != null && adCommon != null) {
                        onLocalCacheHit(localCommon, fdsObj, adCommon, sessionId, responseStartTime, isdkRequestCallBack);
                        return;
                    }
                }
                // Example: code 3 with an empty message gives "3    onError", and with message "x"
                // gives "3  x".
                String detail = code + (TextUtils.isEmpty(message) ? "    onError" : "  " + message);
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, detail);
                if (new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "   头条SDK响应错误打点   ");
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_ERROR,
                            new AdRateOfRequestParams(adCommon).setInitSDK(true)
                                    .setErrorDescrition(code + (TextUtils.isEmpty(message) ? " ad onError " : message)).getJsonString());
                }
                MJLogger.d("LoadTouTiaoAd", "LoadTouTiaoAd onError errorCode: " + code + "    ,errorStr: " + message);
                if (null != adCommon && adCommon.position != null) {
                    AdStatistics.getInstance().requestCommonThirdAdFail(sessionId, adCommon.position.value);
                }
                if (null != isdkRequestCallBack) {
                    isdkRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
                }
            }

            @Override
            void handleFeedAdLoad(List<TTFeedAd> list) {
                MJLogger.d("LoadTouTiaoAd", "LoadTouTiaoAd onFeedAdLoad success");
                // Null entries are removed from the SDK's list in place, so index 0 and index 1
                // below are real ads and the emptiness check that follows sees only non-null ones.
                if (null != list && !list.isEmpty()) {
                    Iterator<TTFeedAd> ie = list.iterator();
                    while (ie.hasNext()) {
                        TTFeedAd feedAd = ie.next();
                        if (feedAd == null) {
                            ie.remove();
                        }
                    }
                }

                if (null != list && !list.isEmpty()) {
                    //存入SDK本地缓存
                    if (list.size() >= 2) {
                        TTFeedAd subAdObj = list.get(1);
                        AdCommon sdkLocalCommon = new AdCommon();
                        sdkLocalCommon.ttFeedAd = subAdObj;
                        sdkLocalCommon.id = adCommon.id;
                        sdkLocalCommon.position = adCommon.position;
                        sdkLocalCommon.adRequeestId = adCommon.adRequeestId;
                        sdkLocalCommon.index = adCommon.index;
                        sdkLocalCommon.isStorageLocalMaterial = adCommon.isStorageLocalMaterial;
                        MJLogger.i("CL_Andr_sdk_cache", "LoadTouTiaoAd 头条SDK本地素材库存储: " + AdUtil.adCommonLog(sdkLocalCommon));
                        SDKLocalCacheManager.INSTANCE.loadSDKAdPutCache(sdkLocalCommon);
                    }

                    TTFeedAd ttFeedHandler = list.get(0);
                    // Success requires the first ad to yield a valid image. If it does not, this
                    // branch fails without trying the local cache, unlike the error and empty-list
                    // paths.
                    if (null != ttFeedHandler && fillCommonFromFeedAd(ttFeedHandler, adCommon, false)) {
                        if (adCommon.position != null) {
                            AdStatistics.getInstance().endRequestCommonThirdAd(sessionId, adCommon.position.value, System.currentTimeMillis());
                        }
                        if (new ProcessPrefer().eventADNetRequest()) {
                            MJLogger.v("AdRateOfRequestParams", "   头条SDK请求成功打点   ");
                            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS,
                                    new AdRateOfRequestParams(adCommon).setInitSDK(true).getJsonString());
                        }
                        MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应成功 耗时-" + (System.currentTimeMillis() - responseStartTime));
                        new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(adCommon, System.currentTimeMillis() - responseStartTime);
                        if (MJLogger.isDevelopMode()) {
                            AdUtil.mjAdLog("common", (adCommon == null ? "" : adCommon.toString()));
                        }
                        if (null != isdkRequestCallBack) {
                            isdkRequestCallBack.onSuccess(adCommon, sessionId);
                        }
                    } else {
                        if (isdkRequestCallBack != null) {
                            MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错 ");
                            new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, "  onFeedAdLoad but no data");
                            if (new ProcessPrefer().eventADNetRequest()) {
                                MJLogger.v("AdRateOfRequestParams", "   头条SDK响应无填充打点   ");
                                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA,
                                        new AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition("ad fill no data").getJsonString());
                            }
                            isdkRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
                        }
                    }
                } else {
                    // An empty list, or one made only of nulls, takes the same cache fallback as
                    // handleError.
                    AdCommon localCommon = SDKLocalCacheManager.INSTANCE.getSDKLocalCache(adCommon);
                    if (localCommon != null && AdDispatcher.isSDKLoadedVilid(localCommon)) {
                        TTFeedAd fdsObj = localCommon.ttFeedAd;
                        if (fdsObj != null && adCommon != null) {
                            onLocalCacheHit(localCommon, fdsObj, adCommon, sessionId, responseStartTime, isdkRequestCallBack);
                            return;
                        }
                    }
                    MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错 ");
                    new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(adCommon, "  onFeedAdLoad but no data");
                    if (new ProcessPrefer().eventADNetRequest()) {
                        MJLogger.v("AdRateOfRequestParams", "   头条SDK响应无填充打点   ");
                        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA,
                                new AdRateOfRequestParams(adCommon).setInitSDK(true).setErrorDescrition("ad fill no data").getJsonString());
                    }
                    if (isdkRequestCallBack != null) {
                        isdkRequestCallBack.onFailed(ERROR_CODE.NODATA, sessionId);
                    }
                }
            }
        };

        MJLogger.d("LoadTouTiaoAd", "前 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()));
        // loadFeedAd is called off the current thread. The SDK may answer on any thread, which
        // FeedAdCallback then normalises.
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                MJLogger.d("LoadTouTiaoAd", "中 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()) + ",  TT SDKVersion:" + ttAdManager.getSDKVersion());
                ttAdNative.loadFeedAd(adSlot, feedAdListener);
            }
        });
    }

    /**
     * Base listener that runs handleError and handleFeedAdLoad directly when the SDK calls back on
     * the main looper thread, and otherwise posts them through AdExecutors' mainThread executor.
     * Subclasses implement only the two abstract handlers.
     */
    abstract class FeedAdCallback implements TTAdNative.FeedAdListener {
        private boolean isMainThread() {
            // Compares the calling thread with the main looper's thread by identity.
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        @Override
        public void onError(final int code, final String message) {
            MJLogger.d("LoadTouTiaoAd", "后 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()));
            if (isMainThread()) {
                handleError(code, message);
                return;
            }
            AdExecutors.getInstance().mainThread().execute(() -> dispatchError(code, message));
        }

        @Override
        public void onFeedAdLoad(final List<TTFeedAd> list) {
            MJLogger.d("LoadTouTiaoAd", "后 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()));
            if (isMainThread()) {
                handleFeedAdLoad(list);
                return;
            }
            AdExecutors.getInstance().mainThread().execute(() -> dispatchFeedAdLoad(list));
        }

        abstract void handleError(int code, String message);

        abstract void handleFeedAdLoad(List<TTFeedAd> list);

        /**
         * Small trampolines invoked by the posted lambdas; they only forward to the abstract
         * handlers.
         */
        private void dispatchFeedAdLoad(List<TTFeedAd> list) {
            handleFeedAdLoad(list);
        }

        private void dispatchError(int code, String message) {
            handleError(code, message);
        }


    }
}
