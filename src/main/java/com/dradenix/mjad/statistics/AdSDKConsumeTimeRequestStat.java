/*
 * Sends SDK consume-time statistics for third-party ad requests. There is one overload per ad data
 * type (AdSplashThird, AdCommon, AdBlocking) for each stage. Each method drops the report unless
 * the ad's adPositionStat is AD_THIRD_SDK_PRIORITY and the ad's upload flag is set. It then fills
 * a fresh AdSDKConsumeTimeParams through chained setters, reparses its JSON string into a
 * JSONObject and executes an AdSDKConsumeTimeStatRequest with the "ad/data/print" argument. The
 * stage is carried in msgtype: "1" for request start, "2" for a response with result 1 or 0, "3"
 * from the timeout methods and "4" from doReportSDKNoRequest.
 */
package com.dradenix.mjad.statistics;

import com.dradenix.http.log.AdSDKConsumeTimeStatRequest;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so every call builds and sends its own request and the stage methods can be
 * called in any order on one instance.
 */
public class AdSDKConsumeTimeRequestStat {
    /**
     * 开始请求阶段上报
     *
     * @param thirdData
     */
    public void doReportSDKRequestStart(AdSplashThird thirdData) {
        // Only ads tagged AD_THIRD_SDK_PRIORITY are reported; a null ad or any other stat tag
        // returns with nothing sent.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }

        // uploadSDKTime is a per-ad switch: when false this stage is skipped even for a priority
        // ad.
        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // A null partener yields an empty advertiserId, but position is dereferenced with no
        // check, so it must be set before calling; numeric ids are stringified, e.g. id 1024
        // becomes "1024".
        adSDKStatParams.setAd_id(String.valueOf(thirdData.id))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setMsgtype("1")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            // The params are serialized to a string and parsed back into a JSONObject; if that
            // parse throws JSONException the request is never built and the report is dropped
            // without any log.
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 请求SDK失败阶段上报
     *
     * @param thirdData
     * @param msg
     */
    public void doReportSDKResponseFailed(AdSplashThird thirdData, String msg) {
        // Failure reporting uses the same two gates as the start report, so a start and its
        // matching failure are either both sent or both skipped for a given ad.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // Failure shares msgtype "2" with success and is told apart only by result 0 and the
        // caller's error message; no total time is set here.
        adSDKStatParams.setAd_id(String.valueOf(thirdData.id))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setErrormsg(msg)
                .setResult(0)
                .setMsgtype("2")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 请求SDK成功阶段上报
     *
     * @param thirdData
     */
    public void doReportSDKResponseSuccess(AdSplashThird thirdData, long totalTime) {
        // Success uses the same gates as start and failure, keeping the three stage reports for
        // one ad consistent.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // totalTime is sent as its decimal string, e.g. 350 becomes "350", with result 1 marking
        // success; this code attaches no unit to it.
        adSDKStatParams.setAd_id(String.valueOf(thirdData.id))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setTotaltime(String.valueOf(totalTime))
                .setResult(1)
                .setMsgtype("2")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 未获得出价SDK广告
     *
     * @param adData
     */
    public void doReportSDKNoRequest(AdCommon adData) {
        // Same gating and identity fields as the stage reports; msgtype "4" carries neither a
        // result, a time nor an error message.
        if (adData == null || adData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!adData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // This overload takes AdCommon rather than AdSplashThird but reads the same id, partener,
        // adRequeestId, position and sessionId fields.
        adSDKStatParams.setAd_id(String.valueOf(adData.id))
                .setAdvertiserId(adData.partener != null ? String.valueOf(adData.partener.getId()) : "")
                .setThird_adid(adData.adRequeestId)
                .setMsgtype("4")
                .setPosition(String.valueOf(adData.position.value))
                .setParam_unique_id(adData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 出价SDK请求超时或者比价失败
     */
    public void doReportTimeout(AdCommon adData) {
        // A null ad or a non-priority stat tag returns before the timeout flag is read.
        if (adData == null || adData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        // Timeout reports are gated by uploadBidPriceSDKTimeoutAd instead of uploadSDKTime, so
        // they can be switched on or off independently of the stage reports.
        if (!adData.uploadBidPriceSDKTimeoutAd) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // msgtype "3" is sent with only the identity fields; no result, time or error message is
        // attached.
        adSDKStatParams.setAd_id(String.valueOf(adData.id))
                .setAdvertiserId(adData.partener != null ? String.valueOf(adData.partener.getId()) : "")
                .setThird_adid(adData.adRequeestId)
                .setMsgtype("3")
                .setPosition(String.valueOf(adData.position.value))
                .setParam_unique_id(adData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 出价SDK请求超时或者比价失败
     */
    public void dpReportTimeout(AdCommon adData) {
        // Checks the same conditions and builds the same msgtype "3" message as doReportTimeout,
        // so calling either one produces an identical report.
        if (adData == null || adData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!adData.uploadBidPriceSDKTimeoutAd) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        adSDKStatParams.setAd_id(String.valueOf(adData.id))
                .setAdvertiserId(adData.partener != null ? String.valueOf(adData.partener.getId()) : "")
                .setThird_adid(adData.adRequeestId)
                .setMsgtype("3")
                .setPosition(String.valueOf(adData.position.value))
                .setParam_unique_id(adData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 开始请求阶段上报
     *
     * @param thirdData
     */
    public void doReportSDKRequestStart(AdCommon thirdData) {
        // AdCommon variant of the start report; it follows the same gates and sends the same
        // fields as the AdSplashThird overload.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }

        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        adSDKStatParams.setAd_id(String.valueOf(thirdData.id))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setMsgtype("1")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 请求SDK失败阶段上报
     *
     * @param thirdData
     * @param msg
     */
    public void doReportSDKResponseFailed(AdCommon thirdData, String msg) {
        // AdCommon variant of the failure report, gated by uploadSDKTime like the other stage
        // reports.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        adSDKStatParams.setAd_id(String.valueOf(thirdData.id))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setErrormsg(msg)
                .setResult(0)
                .setMsgtype("2")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            // Logs the serialized params at debug level before sending; getJsonString is called
            // twice here, once for the log and once for the parse.
            MJLogger.d("AdSDKConsumeTimeParams", adSDKStatParams.getJsonString());
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 请求SDK成功阶段上报
     *
     * @param thirdData
     */
    public void doReportSDKResponseSuccess(AdCommon thirdData, long totalTime) {
        // AdCommon variant of the success report; totalTime is taken from the caller and is not
        // measured by this class.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        adSDKStatParams.setAd_id(String.valueOf(thirdData.id))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setTotaltime(String.valueOf(totalTime))
                .setResult(1)
                .setMsgtype("2")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 开始请求阶段上报
     *
     * @param thirdData
     */
    public void doReportSDKRequestStart(AdBlocking thirdData) {
        // AdBlocking variant of the start report, with the same two gates as the other overloads.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }

        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // AdBlocking exposes its identifier as adId rather than id; every other field is read the
        // same way as in the other start overloads.
        adSDKStatParams.setAd_id(String.valueOf(thirdData.adId))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setMsgtype("1")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 请求SDK成功阶段上报
     *
     * @param thirdData
     */
    public void doReportSDKResponseSuccess(AdBlocking thirdData, long totalTime) {
        // AdBlocking variant of the success report; it returns early under the same conditions as
        // the other success overloads.
        if (thirdData == null || thirdData.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!thirdData.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // Message shape matches the other success overloads: adId, totalTime as a string, result 1
        // and msgtype "2".
        adSDKStatParams.setAd_id(String.valueOf(thirdData.adId))
                .setAdvertiserId(thirdData.partener != null ? String.valueOf(thirdData.partener.getId()) : "")
                .setThird_adid(thirdData.adRequeestId)
                .setTotaltime(String.valueOf(totalTime))
                .setResult(1)
                .setMsgtype("2")
                .setPosition(String.valueOf(thirdData.position.value))
                .setParam_unique_id(thirdData.sessionId);
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }

    /**
     * 请求SDK失败阶段上报
     *
     * @param blocking
     * @param msg
     */
    public void doReportSDKResponseFailed(AdBlocking blocking, String msg) {
        // AdBlocking variant of the failure report; the parameter is named blocking here but is
        // gated like thirdData in the other overloads.
        if (blocking == null || blocking.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            return;
        }
        if (!blocking.uploadSDKTime) {
            return;
        }

        AdSDKConsumeTimeParams adSDKStatParams = new AdSDKConsumeTimeParams();
        // Same failure shape as the other overloads: result 0 plus msg, with adId as the ad
        // identifier.
        adSDKStatParams.setAd_id(String.valueOf(blocking.adId))
                .setAdvertiserId(blocking.partener != null ? String.valueOf(blocking.partener.getId()) : "")
                .setThird_adid(blocking.adRequeestId)
                .setErrormsg(msg)
                .setResult(0)
                .setMsgtype("2")
                .setPosition(String.valueOf(blocking.position.value))
                .setParam_unique_id(blocking.sessionId);
        // A JSONException here drops the failure report just as in every other method of this
        // class.
        try {
            AdSDKConsumeTimeStatRequest sdkPositionStatRequest = new AdSDKConsumeTimeStatRequest(new
                    JSONObject(adSDKStatParams.getJsonString()), "ad/data/print");
            sdkPositionStatRequest.execute();
        } catch (JSONException e) {

        }
    }
}
