/*
 * Requests one native feed ad from the Baidu SDK for the AdCommon it was built with. It copies the
 * response into that same AdCommon and reports the result to the callback with the stored
 * sessionId. loadAd checks its inputs, then on a pooled IO thread sets the SDK permission
 * switches, adds the stored winner data for client-side-bid ads, and starts the request with
 * feedAdListener. When the SDK reports a failure or an empty fill, the listener first tries a
 * valid entry from SDKLocalCacheManager through onLocalCacheHit, and reports failure only if that
 * misses. Each outcome also sends statistics events, timed from requestStartTime, and video
 * material is reported as a success only from onVideoDownloadSuccess.
 */
package com.dradenix.mjad.bid;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.bid.cache.SDKLocalCacheManager;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.ISDKRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.statistics.AdRateOfRequestParams;
import com.dradenix.mjad.statistics.AdSDKConsumeTimeRequestStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.util.ArrayList;
import java.util.List;

public class LoadBaiduAd {
    /**
     * Needed both for the READ_PHONE_STATE check and to build BaiduNativeManager; loadAd fails at
     * once if it is null.
     */
    private Context context;
    /**
     * Handed back in every callback and used as the AdStatistics key for this request.
     */
    private String sessionId;
    /**
     * Serves as both input and output: fillAdCommon writes the response fields into this object,
     * and the same object is passed to onSuccess.
     */
    private AdCommon adCommon;
    /**
     * May be null; every call to it is guarded, so a null callback only drops the notification and
     * the statistics still run.
     */
    private ISDKRequestCallBack callBack;
    /**
     * Set on the worker thread just before the request. The listener subtracts it from the current
     * time to get latency, for example a start of 1000 and a response at 1350 give 350 ms.
     */
    private long requestStartTime;
    /**
     * One listener instance is shared by every callback for this request, so all of them read and
     * write the same adCommon and sessionId.
     */
    private BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
        // Only logs; the callback is not notified.
        public void onLpClosed() {
            MJLogger.v(LoadBaiduAd.class.getSimpleName(), "   百度SDK响应:onLpClosed");
        }

        // Tries the local cache first. Only on a miss does it report the failure statistics and
        // event and call onFailed with NODATA, whatever errorCode was.
        public void onNativeFail(int errorCode, String message, NativeResponse nativeResponse) {
            MJLogger.v(LoadBaiduAd.class.getSimpleName(), " 百度SDK响应报错: " + errorCode + "--" + message);
            AdCommon sDKLocalCache = SDKLocalCacheManager.INSTANCE.getSDKLocalCache(LoadBaiduAd.this.adCommon);
            // A cache hit needs all four checks: a cached entry exists, it passes
            // isSDKLoadedVilid, it holds a Baidu response, and this.adCommon is non-null, because
            // onLocalCacheHit writes into it.
            if (sDKLocalCache != null && AdDispatcher.isSDKLoadedVilid(sDKLocalCache) && sDKLocalCache.baiduAd != null && LoadBaiduAd.this.adCommon != null) {
                LoadBaiduAd.this.onLocalCacheHit(sDKLocalCache, sDKLocalCache.baiduAd);
                return;
            }
            // Uses the SDK message, or the literal "onNativeFail" when the message is null.
            new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(LoadBaiduAd.this.adCommon, message != null ? message : "onNativeFail");
            // The rate event is sent only when ProcessPrefer enables network-request events; the
            // other reports above and below always run.
            if (new ProcessPrefer().eventADNetRequest()) {
                MJLogger.v("AdRateOfRequestParams", "   百度SDK响应错误打点   ");
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_ERROR, new AdRateOfRequestParams(LoadBaiduAd.this.adCommon).setInitSDK(true).setErrorDescrition(message != null ? message : " ad onNativeFail ").getJsonString());
            }
            MJLogger.d(LoadBaiduAd.class.getSimpleName(), "onNativeFail reason: " + (message == null || TextUtils.isEmpty(message) ? "" : message));
            // Guards position, because position.value would otherwise throw.
            if (!(LoadBaiduAd.this.adCommon == null || LoadBaiduAd.this.adCommon.position == null)) {
                AdStatistics.getInstance().requestCommonThirdAdFail(LoadBaiduAd.this.sessionId, LoadBaiduAd.this.adCommon.position.value);
            }
            if (LoadBaiduAd.this.callBack != null) {
                LoadBaiduAd.this.callBack.onFailed(ERROR_CODE.NODATA, LoadBaiduAd.this.sessionId);
            }
        }

        // A null or empty list gets the same cache-first handling as a failure. A non-empty list
        // uses only its first response.
        public void onNativeLoad(List<NativeResponse> list) {
            AdCommon sDKLocalCache;
            MJLogger.d(LoadBaiduAd.class.getSimpleName(), "onNativeLoad list size: " + (list == null || list.isEmpty() ? 0 : list.size()));
            if (list == null || list.isEmpty()) {
                sDKLocalCache = SDKLocalCacheManager.INSTANCE.getSDKLocalCache(LoadBaiduAd.this.adCommon);
                if (sDKLocalCache != null && AdDispatcher.isSDKLoadedVilid(sDKLocalCache) && sDKLocalCache.baiduAd != null && LoadBaiduAd.this.adCommon != null) {
                    LoadBaiduAd.this.onLocalCacheHit(sDKLocalCache, sDKLocalCache.baiduAd);
                    return;
                }
                if (!(LoadBaiduAd.this.adCommon == null || LoadBaiduAd.this.adCommon.position == null)) {
                    AdStatistics.getInstance().requestCommonThirdAdFail(LoadBaiduAd.this.sessionId, LoadBaiduAd.this.adCommon.position.value);
                }
                if (new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "   百度SDK响应无填充打点   ");
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, new AdRateOfRequestParams(LoadBaiduAd.this.adCommon).setInitSDK(true).setErrorDescrition("ad fill no data").getJsonString());
                }
                if (LoadBaiduAd.this.callBack != null) {
                    LoadBaiduAd.this.callBack.onFailed(ERROR_CODE.NODATA, LoadBaiduAd.this.sessionId);
                }
                return;
            }
            // Any responses after the first are ignored. The boolean from fillAdCommon is not used
            // here; whether the callback fires is decided later by baiduAd and the material type.
            if (LoadBaiduAd.this.adCommon != null) {
                NativeResponse nativeResponse = list.get(0);
                if (nativeResponse != null) {
                    LoadBaiduAd.this.fillAdCommon(nativeResponse, LoadBaiduAd.this.adCommon, false);
                }
            }
            // Reached with a non-empty list. If adCommon is null, execution skips ahead to the
            // no-data reporting below instead.
            if (LoadBaiduAd.this.adCommon != null) {
                if (LoadBaiduAd.this.adCommon.position != null) {
                    AdStatistics.getInstance().endRequestCommonThirdAd(LoadBaiduAd.this.sessionId, LoadBaiduAd.this.adCommon.position.value, System.currentTimeMillis());
                }
                if (LoadBaiduAd.this.adCommon.position != null && new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "   百度SDK请求成功打点   ");
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS, new AdRateOfRequestParams(LoadBaiduAd.this.adCommon).setAdPositionId(String.valueOf(LoadBaiduAd.this.adCommon.position.value)).getJsonString());
                }
                MJLogger.v("AdSDKConsumeTimeParams", " 百度SDK响应成功 耗时-" + (System.currentTimeMillis() - LoadBaiduAd.this.requestStartTime));
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(LoadBaiduAd.this.adCommon, System.currentTimeMillis() - LoadBaiduAd.this.requestStartTime);
                if (MJLogger.isDevelopMode()) {
                    AdUtil.mjAdLog("common", LoadBaiduAd.this.adCommon == null ? "" : LoadBaiduAd.this.adCommon.toString());
                }
                // Video ads report success once the video has been downloaded
                if (LoadBaiduAd.this.callBack != null && LoadBaiduAd.this.adCommon.baiduAd != null && LoadBaiduAd.this.adCommon.baiduAd.getMaterialType() != NativeResponse.MaterialType.VIDEO) {
                    LoadBaiduAd.this.callBack.onSuccess(LoadBaiduAd.this.adCommon, LoadBaiduAd.this.sessionId);
                    return;
                }
                // Video material, or a null baiduAd, returns without a callback; for video the
                // result comes later from onVideoDownloadSuccess or onVideoDownloadFailed.
                return;
            }
            // Reached only when the SDK returned responses but adCommon is null, so the response
            // is treated as no data.
            if (new ProcessPrefer().eventADNetRequest()) {
                MJLogger.v("AdRateOfRequestParams", "   百度SDK响应无填充打点   ");
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, new AdRateOfRequestParams(LoadBaiduAd.this.adCommon).setInitSDK(true).setErrorDescrition("ad fill no data").getJsonString());
            }
            MJLogger.v("AdSDKConsumeTimeParams", " 百度SDK响应报错 ");
            new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(LoadBaiduAd.this.adCommon, " onNativeLoad but no data ");
            if (LoadBaiduAd.this.callBack != null) {
                LoadBaiduAd.this.callBack.onFailed(ERROR_CODE.NODATA, LoadBaiduAd.this.sessionId);
            }
        }

        // Follows the same cache-first order as onNativeFail with the test inverted. On a miss it
        // sends the no-data event rather than the error event.
        public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
            MJLogger.v("LoadBaiduAd", "   百度SDK响应:" + errorCode + "--" + message);
            AdCommon sDKLocalCache = SDKLocalCacheManager.INSTANCE.getSDKLocalCache(LoadBaiduAd.this.adCommon);
            // Any one failed check counts as a cache miss.
            if (sDKLocalCache == null || !AdDispatcher.isSDKLoadedVilid(sDKLocalCache) || sDKLocalCache.baiduAd == null || LoadBaiduAd.this.adCommon == null) {
                new AdSDKConsumeTimeRequestStat().doReportSDKResponseFailed(LoadBaiduAd.this.adCommon, message != null ? message : "ad onNoAd");
                if (new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "   百度SDK响应错误打点   ");
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_NODATA, new AdRateOfRequestParams(LoadBaiduAd.this.adCommon).setInitSDK(true).setErrorDescrition(message != null ? message : " ad onNoAd ").getJsonString());
                }
                MJLogger.d(LoadBaiduAd.class.getSimpleName(), "onNativeFail reason: " + (message == null || TextUtils.isEmpty(message) ? "" : message));
                if (!(LoadBaiduAd.this.adCommon == null || LoadBaiduAd.this.adCommon.position == null)) {
                    AdStatistics.getInstance().requestCommonThirdAdFail(LoadBaiduAd.this.sessionId, LoadBaiduAd.this.adCommon.position.value);
                }
                if (LoadBaiduAd.this.callBack != null) {
                    LoadBaiduAd.this.callBack.onFailed(ERROR_CODE.NODATA, LoadBaiduAd.this.sessionId);
                    return;
                }
                return;
            }
            // All four checks passed, so the cached response is served as a success.
            LoadBaiduAd.this.onLocalCacheHit(sDKLocalCache, sDKLocalCache.baiduAd);
        }

        // Ends a pending video request with NODATA; no statistics are sent here.
        public void onVideoDownloadFailed() {
            MJLogger.v(LoadBaiduAd.class.getSimpleName(), "   百度SDK响应:onVideoDownloadFailed");
            if (LoadBaiduAd.this.callBack != null) {
                LoadBaiduAd.this.callBack.onFailed(ERROR_CODE.NODATA, LoadBaiduAd.this.sessionId);
            }
        }

        // Completes the video path that onNativeLoad left without a callback, passing the adCommon
        // that was filled then.
        public void onVideoDownloadSuccess() {
            MJLogger.v(LoadBaiduAd.class.getSimpleName(), "   百度SDK响应:onVideoDownloadSuccess");
            if (LoadBaiduAd.this.callBack != null) {
                LoadBaiduAd.this.callBack.onSuccess(LoadBaiduAd.this.adCommon, LoadBaiduAd.this.sessionId);
            }
        }
    };

    /**
     * Only collects the four values. build passes them to the constructor unchecked, so a missing
     * value shows up only when loadAd runs.
     */
    public static class Builder {
        private Context context;
        private String sessionId;
        private AdCommon adCommon;
        private ISDKRequestCallBack callBack;

        public LoadBaiduAd build() {
            return new LoadBaiduAd(this.context, this.sessionId, this.adCommon, this.callBack);
        }

        public Builder setAdCommon(AdCommon adCommon) {
            this.adCommon = adCommon;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setISDKRequestCallBack(ISDKRequestCallBack iSDKRequestCallBack) {
            this.callBack = iSDKRequestCallBack;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }
    }

    /**
     * Only stores the arguments; nothing is requested until loadAd is called.
     */
    public LoadBaiduAd(Context context, String sessionId, AdCommon adCommon, ISDKRequestCallBack iSDKRequestCallBack) {
        this.context = context;
        this.sessionId = sessionId;
        this.adCommon = adCommon;
        this.callBack = iSDKRequestCallBack;
    }

    /**
     * Copies the SDK response into adCommon. When titleAsDescription is true, the title also becomes the
     * description. Returns true only when image material is present; baiduAd, title and
     * description are written even when it returns false.
     */
    private boolean fillAdCommon(NativeResponse nativeResponse, AdCommon adCommon, boolean titleAsDescription) {
        if (nativeResponse == null || adCommon == null) {
            return false;
        }
        adCommon.baiduAd = nativeResponse;
        // The title is overwritten only by a non-empty value; otherwise any existing title is
        // kept. The same holds for description below.
        if (!TextUtils.isEmpty(nativeResponse.getTitle())) {
            adCommon.title = nativeResponse.getTitle();
        }
        // Every call in this class passes false, so the description comes from getDesc.
        if (titleAsDescription) {
            if (!TextUtils.isEmpty(nativeResponse.getTitle())) {
                adCommon.description = nativeResponse.getTitle();
            }
        } else if (!TextUtils.isEmpty(nativeResponse.getDesc())) {
            adCommon.description = nativeResponse.getDesc();
        }
        // Title and description are normalised by AdUtil except for feed-banner styles, the two
        // listed positions and adStyle 8. parseSDKDes receives the already parsed title.
        if (!(AdUtil.checkAdStyleIsFeedBanner(adCommon.position, adCommon.adStyle) || adCommon.position == MojiAdPosition.POS_WEATHER_HOME_INDEX_ENTRY || adCommon.position == MojiAdPosition.POS_HOME_PAGE_TRANSFORMERS || adCommon.adStyle == 8)) {
            adCommon.title = AdUtil.parseSDKTitle(adCommon.title, adCommon.description);
            adCommon.description = AdUtil.parseSDKDes(adCommon.title, adCommon.description);
        }
        // An icon is set only when checkTransIconInfo is false, adStyle is not 9 and the icon URL
        // is non-empty; otherwise the existing iconInfo is left as it was.
        if (!AdDispatcher.checkTransIconInfo(adCommon.position) && adCommon.adStyle != 9 && !TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            AdIconInfo adIconInfo = new AdIconInfo();
            adIconInfo.iconUrl = nativeResponse.getIconUrl();
            adCommon.iconInfo = adIconInfo;
        }
        // Reset on every fill that gets this far, including fills that then return false.
        adCommon.isRecord = false;
        // adStyle 6 needs at least three URLs and skips empty ones. For example, ["a", "", "c"]
        // passes the size check, yields two image entries and returns true.
        if (adCommon.adStyle == 6) {
            if (nativeResponse.getMultiPicUrls() == null || nativeResponse.getMultiPicUrls().size() <= 2) {
                return false;
            }
            adCommon.imageInfos = new ArrayList<>();
            for (String str : nativeResponse.getMultiPicUrls()) {
                if (!TextUtils.isEmpty(str)) {
                    AdImageInfo adImageInfo = new AdImageInfo();
                    adImageInfo.imageUrl = str;
                    adCommon.imageInfos.add(adImageInfo);
                }
            }
            return true;
        } else if (TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            return false;
        } else {
            AdImageInfo adImageInfo2 = new AdImageInfo();
            adImageInfo2.imageUrl = nativeResponse.getImageUrl();
            adCommon.imageInfo = adImageInfo2;
            return true;
        }
    }

    // Serves the ad from the local SDK material cache
    private void onLocalCacheHit(AdCommon cachedAd, NativeResponse nativeResponse) {
        MJLogger.v("AdSDKConsumeTimeParams", " 百度SDK本地素材库 命中 ");
        this.adCommon.isSDKLocal = cachedAd.isSDKLocal;
        this.adCommon.isRTB = cachedAd.isRTB;
        fillAdCommon(nativeResponse, this.adCommon, false);
        if (this.adCommon.position != null) {
            AdStatistics.getInstance().endRequestCommonThirdAd(this.sessionId, this.adCommon.position.value, System.currentTimeMillis());
        }
        if (new ProcessPrefer().eventADNetRequest()) {
            MJLogger.v("AdRateOfRequestParams", "   百度SDK请求成功打点   ");
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_RESPONSE_SUCCESS, new AdRateOfRequestParams(this.adCommon).setAdPositionId(String.valueOf(this.adCommon.position.value)).getJsonString());
        }
        MJLogger.v("AdSDKConsumeTimeParams", " 百度SDK响应成功 耗时-" + (System.currentTimeMillis() - this.requestStartTime));
        new AdSDKConsumeTimeRequestStat().doReportSDKResponseSuccess(this.adCommon, System.currentTimeMillis() - this.requestStartTime);
        MJLogger.d("CL_Andr_sdk_cache", " 百度SDK本地素材库 命中: " + AdUtil.adCommonLog(this.adCommon));
        // The statistics above are sent even when there is no callback to notify.
        if (this.callBack == null) {
            return;
        }
        // Cached video material, or a fill that left baiduAd null, is answered with onFailed using
        // NODATA instead of onSuccess.
        if (this.adCommon.baiduAd == null || this.adCommon.baiduAd.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
            this.callBack.onFailed(ERROR_CODE.NODATA, this.sessionId);
        } else {
            this.callBack.onSuccess(this.adCommon, this.sessionId);
        }
    }

    /**
     * Returns before any result arrives. The outcome reaches the callback through feedAdListener,
     * or directly through onFailed when validation fails.
     */
    public void loadAd() {
        // Both appId and adRequeestId are required. When anything is missing, onFailed runs right
        // away on the calling thread.
        if (this.context == null || this.adCommon == null || TextUtils.isEmpty(this.adCommon.appId) || TextUtils.isEmpty(this.adCommon.adRequeestId)) {
            MJLogger.d(LoadBaiduAd.class.getSimpleName(), "onNativeFail: request 数据不完整");
            if (this.callBack != null) {
                this.callBack.onFailed(ERROR_CODE.NODATA, this.sessionId);
                return;
            }
            return;
        }
        // All SDK setup and the request run on a high-priority IO pool thread.
        MJPools.executeWithMJThreadPool(new Runnable() {
            public void run() {
                if (new ProcessPrefer().eventADNetRequest()) {
                    MJLogger.v("AdRateOfRequestParams", "   百度SDK发起请求打点  -- ");
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_ADSDK_REQUEST_START, new AdRateOfRequestParams(LoadBaiduAd.this.adCommon).setInitSDK(true).getJsonString());
                }
                MJLogger.v("AdSDKConsumeTimeParams", " 百度SDK发起请求 ");
                new AdSDKConsumeTimeRequestStat().doReportSDKRequestStart(LoadBaiduAd.this.adCommon);
                // Taken after the start reports and just before the SDK request, so the reported
                // latency leaves out that reporting time.
                LoadBaiduAd.this.requestStartTime = System.currentTimeMillis();
                // Device-ID reading follows whether READ_PHONE_STATE is granted, and app-list
                // access is always turned off.
                boolean hasPermissions = EasyPermissions.hasPermissions(LoadBaiduAd.this.context, "android.permission.READ_PHONE_STATE");
                MJLogger.i("LoadBaiduAd", "   hasPhonePerm--" + hasPermissions + ",  adCommon:   " + AdUtil.adCommonLog(LoadBaiduAd.this.adCommon));
                MobadsPermissionSettings.setPermissionReadDeviceID(hasPermissions);
                MobadsPermissionSettings.setPermissionAppList(false);
                ProcessPrefer processPrefer = new ProcessPrefer();
                // These preferences can only turn permissions off, so they must run after the
                // grant-based setting above. A granted phone permission can still end up as false
                // through disableBaiduDeviceID.
                if (processPrefer.disableBaiduLocation()) {
                    MobadsPermissionSettings.setPermissionLocation(false);
                }
                if (processPrefer.disableBaiduDeviceID()) {
                    MobadsPermissionSettings.setPermissionReadDeviceID(false);
                }
                // A new manager is created for each request, using adRequeestId as its placement
                // id.
                BaiduNativeManager baiduNativeManager = new BaiduNativeManager(LoadBaiduAd.this.context, LoadBaiduAd.this.adCommon.adRequeestId);
                RequestParameters.Builder paramsBuilder = new RequestParameters.Builder().downloadAppConfirmPolicy(1);
                // For client-side bidding, pass the previous winner's channel id and ecpm to the SDK
                if (AdDispatcher.isC2SAd(LoadBaiduAd.this.adCommon.biddingType) && LoadBaiduAd.this.adCommon.position != null) {
                    MojiAdPreference mojiAdPreference = new MojiAdPreference();
                    // Both lookups use the key position name plus index, for example position
                    // POS_A with index 2 gives "POS_A2". Appending "" turns a null winner id into
                    // the text "null".
                    String winnerId = mojiAdPreference.getWinnerId("" + LoadBaiduAd.this.adCommon.position.name() + LoadBaiduAd.this.adCommon.index) + "";
                    // Math.round rounds half up, so a stored 12.5 becomes 13. Only a rounded value
                    // of exactly -1 leaves the winner extension out.
                    int winnerEcpm = (int) Math.round(mojiAdPreference.getWinnerEcpm(LoadBaiduAd.this.adCommon.position.name() + LoadBaiduAd.this.adCommon.index));
                    if (winnerEcpm != -1) {
                        // Custom keys "A" and "B" carry the winner id and the ecpm, both as
                        // strings.
                        paramsBuilder = paramsBuilder.addCustExt("A", winnerId).addCustExt("B", winnerEcpm + "");
                        MJLogger.d(LoadBaiduAd.class.getSimpleName(), "广告位及index: " + LoadBaiduAd.this.adCommon.position.name() + LoadBaiduAd.this.adCommon.index + "      竞胜方渠道ID: " + winnerId + "     竞胜方ecpm: " + winnerEcpm);
                    }
                }
                RequestParameters requestParameters = paramsBuilder.build();
                // The app id is set on the manager before the load is started.
                baiduNativeManager.setAppSid(LoadBaiduAd.this.adCommon.appId);
                baiduNativeManager.loadFeedAd(requestParameters, LoadBaiduAd.this.feedAdListener);
            }
        }, ThreadType.IO_THREAD, ThreadPriority.HIGH);
    }
}
