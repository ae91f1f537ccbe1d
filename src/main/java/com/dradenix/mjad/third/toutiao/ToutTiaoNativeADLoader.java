/*
 * Loads one feed ad through the Toutiao ad SDK, copies it into the caller's AdCommon and reports
 * the result to an ISDKRequestCallBack. getTouTiaoCommAd checks the request and then waits for
 * TTAdSdkManager.start. On success, SdkStartCallback builds an AdSlot and calls loadFeedAd on an
 * MJPools thread, and FeedAdRequestListener takes the SDK's answer. BaseFeedAdListener hands each
 * SDK callback to the main thread before dispatching, so fillAdCommon and the caller's callback
 * run there. Every failure path ends in handleOnFailed, and statistics events are sent at request
 * start, error, empty fill and success.
 */
package com.dradenix.mjad.third.toutiao;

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
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.statistics.AdRateOfRequestParams;
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdExecutors;
import com.dradenix.mjad.util.AdPositionDistributor;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;

import java.util.ArrayList;
import java.util.List;

public class ToutTiaoNativeADLoader {

    /**
     * Copies only the image URL. A null image gives null, so imageInfos can hold null entries.
     */
    private AdImageInfo toImageInfo(TTImage ttImage) {
        if (ttImage == null) {
            return null;
        }
        AdImageInfo adImageInfo = new AdImageInfo();
        adImageInfo.imageUrl = ttImage.getImageUrl();
        return adImageInfo;
    }

    /**
     * Writes into pAdCommon in place and returns true only when the image mode is 2–5, the image
     * list is non-empty and it holds at least one non-null valid image. When b is true and the
     * title is non-empty, the title also becomes the description. Fields written before a false
     * return, such as ttFeedAd and title, stay written.
     */
    final boolean fillAdCommon(TTFeedAd ttFeedAd, AdCommon pAdCommon, boolean b) {
        if (ttFeedAd == null || pAdCommon == null) {
            return false;
        }

        // The raw SDK ad is attached before any check that can fail, so it is set even when the
        // method returns false.
        pAdCommon.ttFeedAd = ttFeedAd;
        // An empty SDK title leaves any title already on pAdCommon in place.
        if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
            pAdCommon.title = ttFeedAd.getTitle();
        }
        // dispatchFeedAds passes b as false, so the description comes from getDescription. If that
        // is empty too, the earlier description is kept.
        if (b && !TextUtils.isEmpty(ttFeedAd.getTitle())) {
            pAdCommon.description = ttFeedAd.getTitle();
        } else if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
            pAdCommon.description = ttFeedAd.getDescription();
        }

        // Feed-banner styles, the home index entry position and style 8 keep the raw texts. Every
        // other case is rewritten by parseSDKTitle and then parseSDKDes, and parseSDKDes already
        // sees the rewritten title.
        if (AdUtil.checkAdStyleIsFeedBanner(pAdCommon.position, pAdCommon.adStyle)) {

        } else {
            if (pAdCommon.position == MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY || pAdCommon.adStyle == 8 ) {

            }else{
                pAdCommon.title = AdUtil.parseSDKTitle(pAdCommon.title,pAdCommon.description);
                pAdCommon.description = AdUtil.parseSDKDes(pAdCommon.title ,pAdCommon.description);
            }
        }

        // An icon is copied only when checkTransIconInfo is false for the position and the style
        // is not 9. An icon with an empty URL leaves iconInfo unchanged.
        if (!AdDispatcher.checkTransIconInfo(pAdCommon.position)) {

            if(pAdCommon.adStyle == 9){
                // 该样式不设置小图标
            }else{

                if (ttFeedAd.getIcon() != null && !TextUtils.isEmpty(ttFeedAd.getIcon().getImageUrl())) {
                    AdIconInfo adIconInfo = new AdIconInfo();
                    adIconInfo.iconUrl = ttFeedAd.getIcon().getImageUrl();
                    pAdCommon.iconInfo = adIconInfo;
                }
            }

        }
        // Reset on every fill, before the image check, so even a false return leaves it false.
        pAdCommon.isRecord = false;
        int ttAdImageMode = ttFeedAd.getImageMode();
        // 仅处理图片模式 2 ~ 5
        if (ttAdImageMode == 2
                || ttAdImageMode == 3
                || ttAdImageMode == 4
                || ttAdImageMode == 5) {
            // The existing list is cleared and reused rather than replaced. imageInfo is nulled so
            // that an image from an earlier fill cannot make this call return true.
            if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() > 0) {
                if(pAdCommon.imageInfos != null){
                    pAdCommon.imageInfos.clear();
                }else{
                    pAdCommon.imageInfos = new ArrayList<>();
                }
                pAdCommon.imageInfo = null;

                // The flag marks that the first valid image has been found, not the first element.
                // For the list [null, invalid A, valid B, valid C], imageInfo comes from B and
                // imageInfos holds four entries: null, A, B and C.
                boolean isFirstImage = false;
                for (TTImage image : ttFeedAd.getImageList()) {
                    if (!isFirstImage && image != null && image.isValid()) {
                        isFirstImage = true;
                        pAdCommon.imageInfo = toImageInfo(image);
                    }
                    pAdCommon.imageInfos.add(toImageInfo(image));
                }
                // True exactly when one valid image was found.
                return pAdCommon.imageInfo != null;
            }

        }
        // Reached for modes outside 2–5 or for a null or empty image list.
        return false;
    }

    /**
     * appId and adRequeestId must be non-empty, or NODATA is reported at once on the caller's
     * thread. The style's image params are read later as width [0] and height [1] of the accepted
     * image size, so they need at least two entries.
     */
    public void getTouTiaoCommAd(final Context pContext, final String pRequestKey, final AdCommon pAdCommon, final ISDKRequestCallBack pCallBack) {
        if (pAdCommon == null || TextUtils.isEmpty(pAdCommon.appId) || TextUtils.isEmpty(pAdCommon.adRequeestId)) {
            handleOnFailed(pRequestKey, pCallBack);
            return;
        }

        final int[] imageParams = AdPositionDistributor.getImageParamsByAdStyle(pAdCommon.adStyle);
        TTAdSdkManager.start(new SdkStartCallback(this, pRequestKey, pCallBack, pAdCommon, pContext, imageParams));
    }

    /**
     * Holds the request state taken at call time, so the asynchronous SDK start can build the slot
     * and report against the right requestKey and callback.
     */
    class SdkStartCallback implements TTAdSdkManager.MJTTSDKCallBack {

        final ToutTiaoNativeADLoader loader;
        final String requestKey;
        final ISDKRequestCallBack callback;
        final AdCommon adCommon;
        final Context context;
        final int[] imageSizes;

        SdkStartCallback(ToutTiaoNativeADLoader pLoader, String pRequestKey, ISDKRequestCallBack pCallBack, AdCommon pAdCommon, Context pContext, int[] pImageParams) {
            loader = pLoader;
            requestKey = pRequestKey;
            callback = pCallBack;
            adCommon = pAdCommon;
            context = pContext;
            imageSizes = pImageParams;
        }

        @Override
        public void success() {
            //检测 TTAdSdk.init 是否执行
            if (TTAdSdk.getAdManager() == null) {
                loader.handleOnFailed(requestKey, callback);
                return;
            }

            // Every rate-of-request event in this file is sent only when this ProcessPrefer flag
            // is on. The consume-time stats are reported whatever the flag.
            if (new ProcessPrefer().eventADNetRequest()) {
                MJLogger.v("AdRateOfRequestParams", " LoadTouTiaoAd  头条SDK发起请求打点  -- ");
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_REQUEST_START, new AdRateOfRequestParams(adCommon).setInitSDK(true).getJsonString());
            }
            //单位广告请求打点
            MJLogger.v("AdSDKConsumeTimeParams", "LoadTouTiaoAd  头条SDK发起请求" + ", 广告位 id = " + adCommon.adRequeestId + " 对应的广告位名称 = " + adCommon.position);

            new AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(adCommon);
            // Taken after the start report. Success later reports the current time minus this
            // value as the request duration.
            final long startTime = System.currentTimeMillis();

            TTAdManager ttAdManager = TTAdSdk.getAdManager();

            //step2:创建TTAdNative对象
            final TTAdNative adNative = ttAdManager.createAdNative(context);

            //step4:创建广告请求参数AdSlot
            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adCommon.adRequeestId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageSizes[0], imageSizes[1])
                    .setAdCount(1)
                    .build();

            //step5:请求广告原生广告，请求结果回调到onFeedAdLoad()中
            final TTAdNative.FeedAdListener listener = new FeedAdRequestListener(this, startTime);
            // The 前, 中 and 后 logs trace which thread runs before the pool hop, inside the pool and
            // in the SDK callback.
            MJLogger.d("LoadTouTiaoAd", "前 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()));
            // 在线程池中调用 loadFeedAd
            MJPools.executeWithMJThreadPool(new Runnable() {
                @Override
                public void run() {
                    MJLogger.d("LoadTouTiaoAd", "中 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()));
                    // The request runs on a pool thread. Its callbacks may arrive on any thread,
                    // which is why the listener moves them to the main thread.
                    adNative.loadFeedAd(adSlot, listener);
                }
            });

        }

        @Override
        public void fail(int pCode, @Nullable String pMessage) {
            MJLogger.e("LoadTouTiaoAd", "LoadTouTiaoAd TTAdSdkManager.start fail code: " + pCode + "    ,errorMessage: " + pMessage);
            // A start failure is reported with the same NODATA code as an empty fill. The SDK code
            // and message are only logged.
            loader.handleOnFailed(requestKey, callback);
        }

        /**
         * Reads all request state from the SdkStartCallback passed in, not from fields of its own.
         */
        class FeedAdRequestListener extends BaseFeedAdListener {

            final long startTime;
            final SdkStartCallback startCallback;

            FeedAdRequestListener(SdkStartCallback pSdkStartCallback, long pStartTime) {
                startCallback = pSdkStartCallback;
                startTime = pStartTime;
            }

            @Override
            void dispatchError(int pCode, String pMessage) {
                MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错 ");
                // The reason is the code, then two spaces and the message. If the message is
                // empty, "    onError" follows the code instead. For code 20001 and message "no
                // ad" it is "20001  no ad".
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(startCallback.adCommon, pCode + (!TextUtils.isEmpty(pMessage) ? "  " + pMessage : "    onError"));
                if (new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "   头条SDK响应错误打点   ");
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_RESPONSE_ERROR, new AdRateOfRequestParams(startCallback.adCommon).setInitSDK(true).setErrorDescrition(pCode + (TextUtils.isEmpty(pMessage) ? " ad onError " : pMessage)).getJsonString());
                }
                MJLogger.d("LoadTouTiaoAd", "LoadTouTiaoAd onError errorCode: " + pCode + "    ,errorStr: " + pMessage);
                // The per-request fail stat needs a position. handleOnFailed runs in both
                // branches.
                if (startCallback.adCommon != null && startCallback.adCommon.position != null) {
                    MJLogger.d("LoadTouTiaoAd", "LoadTouTiaoAd onError, appId = " + startCallback.adCommon.appId + "   adRequeestId = " + startCallback.adCommon.adRequeestId + " 投放id = " + startCallback.adCommon.id + "   errorCode: " + pCode + "    ,errorStr: " + pMessage);
                    AdStatistics.getInstance().requestCommonThirdAdFail(startCallback.requestKey, startCallback.adCommon.position.value);
                } else {
                    MJLogger.d("LoadTouTiaoAd", "LoadTouTiaoAd onError errorCode: " + pCode + "    ,errorStr: " + pMessage + " ad is null ");
                }
                startCallback.loader.handleOnFailed(startCallback.requestKey, startCallback.callback);
            }

            @Override
            void dispatchFeedAds(List<TTFeedAd> ttFeedAdList) {
                MJLogger.d("LoadTouTiaoAd", "LoadTouTiaoAd onFeedAdLoad success");
                // A null or empty list counts as no fill. With a null callback this branch records
                // no stats and just returns.
                if (ttFeedAdList == null || ttFeedAdList.isEmpty()) {
                    if (startCallback.callback != null) {
                        MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错 ");
                        new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(startCallback.adCommon, "  onFeedAdLoad but no data");
                        if (new ProcessPrefer().eventADNetRequest()) {
                            MJLogger.v("AdRateOfRequestParams", "   头条SDK响应无填充打点   ");
                            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_RESPONSE_NODATA, new AdRateOfRequestParams(startCallback.adCommon).setInitSDK(true).setErrorDescrition("ad fill no data").getJsonString());
                        }
                        startCallback.loader.handleOnFailed(startCallback.requestKey, startCallback.callback);
                    }
                    return;
                }
                // Only the first non-null ad is used. The slot asks for one ad anyway.
                TTFeedAd tmpTTFeedAd = null;
                for (TTFeedAd ttFeedAd : ttFeedAdList) {
                    if (ttFeedAd != null) {
                        tmpTTFeedAd = ttFeedAd;
                        break;
                    }
                }

                // A false fill, such as an ad in image mode 1 or with no valid image, is reported
                // with the same no-data event and reason as an empty list.
                if (tmpTTFeedAd == null || !startCallback.loader.fillAdCommon(tmpTTFeedAd, startCallback.adCommon, false)) {
                    if (startCallback.callback != null) {
                        MJLogger.v("AdSDKConsumeTimeParams", " 头条SDK响应报错 ");
                        new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(startCallback.adCommon, "  onFeedAdLoad but no data");
                        if (new ProcessPrefer().eventADNetRequest()) {
                            MJLogger.v("AdRateOfRequestParams", "   头条SDK响应无填充打点   ");
                            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_RESPONSE_NODATA, new AdRateOfRequestParams(startCallback.adCommon).setInitSDK(true).setErrorDescrition("ad fill no data").getJsonString());
                        }
                        startCallback.loader.handleOnFailed(startCallback.requestKey, startCallback.callback);
                    }
                    return;
                }
                // 请求广告填充数据完成,记录结束时间
                if (startCallback.adCommon != null && startCallback.adCommon.position != null) {
                    // The end time is recorded only when a position is known, matching the fail
                    // stat in dispatchError.
                    AdStatistics.getInstance().endRequestCommonThirdAd(startCallback.requestKey, startCallback.adCommon.position.value, System.currentTimeMillis());
                }
                if (new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "LoadTouTiaoAd   头条SDK请求成功打点   ");
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_APP_ADSDK_RESPONSE_SUCCESS, new AdRateOfRequestParams(startCallback.adCommon).setInitSDK(true).getJsonString());
                }
                MJLogger.v("AdSDKConsumeTimeParams", "LoadTouTiaoAd 头条SDK响应成功 " + "耗时-" + (System.currentTimeMillis() - startTime));
                // The duration is worked out again here rather than reused from the log line, so
                // the two can differ by a few milliseconds. A start of 1000 and a now of 1350
                // reports 350.
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(startCallback.adCommon, System.currentTimeMillis() - startTime);
                if (MJLogger.isDevelopMode()) {
                    AdUtil.mjAdLog("common", startCallback.adCommon == null ? "" : startCallback.adCommon.toString());
                    if (startCallback.adCommon != null) {
                        MJLogger.d("LoadTouTiaoAd", "LoadTouTiaoAd 头条SDK响应成功, appId = " + startCallback.adCommon.appId + "   adRequeestId = " + startCallback.adCommon.adRequeestId + " 投放id = " + startCallback.adCommon.id);
                    }
                }
                // The caller gets the same AdCommon instance that fillAdCommon filled, along with
                // its request key.
                if (startCallback.callback != null) {
                    startCallback.callback.onSuccess(startCallback.adCommon, startCallback.requestKey);
                }
            }
        }
    }

    /**
     * Every failure cause ends here with ERROR_CODE.NODATA and the request key. A null callback
     * makes it do nothing.
     */
    public void handleOnFailed(String pRequestKey, ISDKRequestCallBack pCallBack) {
        if (pCallBack != null) {
            pCallBack.onFailed(ERROR_CODE.NODATA, pRequestKey);
        }
    }

    /**
     * Subclasses give the dispatch methods, and this class makes sure they run on the main thread.
     * It calls them directly when already there, and otherwise posts them to AdExecutors'
     * main-thread executor, so they run after the SDK callback returns.
     */
    abstract class BaseFeedAdListener implements TTAdNative.FeedAdListener {

        private boolean isMainThread(){
            // Compares the main Looper's thread with the current thread.
            return Looper.getMainLooper().getThread() ==  Thread.currentThread();
        }

        abstract void dispatchError(int pCode, String pMessage);

        abstract void dispatchFeedAds(List<TTFeedAd> ttFeedAdList);

        @Override
        public void onError(final int errorCode, final String errorStr) {
            MJLogger.d("LoadTouTiaoAd", "后 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()));
            if (isMainThread()){
                dispatchError(errorCode, errorStr);
            }else{
                // The error values are final so that the posted Runnable can capture them for the
                // later call.
                AdExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatchError(errorCode, errorStr);
                    }
                });
            }
        }

        @Override
        public void onFeedAdLoad(final List<TTFeedAd> ttFeedAdList) {
            MJLogger.d("LoadTouTiaoAd", "后 Threed:    " + (TextUtils.isEmpty(Thread.currentThread().getName()) ? "" : Thread.currentThread().getName()));
            if (isMainThread()){
                dispatchFeedAds(ttFeedAdList);
            }else{
                // As in onError, the list is captured as is, and null checks happen in
                // dispatchFeedAds.
                AdExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatchFeedAds(ttFeedAdList);
                    }
                });
            }
        }
    }

}
