/*
 * Builds one JSON string that reports the outcome of an ad request for statistics. Every setter
 * writes into one JSONObject, which is created on first use, and returns the same builder so calls
 * can be chained. A later put to an existing key replaces the earlier value. Reading jsonString
 * refreshes the device and session fields. Only when setInitSDK(true) was called beforehand does
 * it also rewrite the SDK fields from adCommon, so the values those steps write win over ones set
 * earlier by hand.
 */
package com.dradenix.mjad.statistics

import android.os.Build
import android.text.TextUtils
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.data.AdParamsFactory
import com.dradenix.mjad.enumdata.ThirdAdPartener
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * @title: AdRateOfRequestParams 广告请求 失败 成功 SDKConsumeTime
 *
 */


class AdRateOfRequestParams(private var adCommon: AdCommon? = null) {

    /**
     * Created on first use by ensureJsonObject and kept for the builder's lifetime; all setters
     * and jsonString share it, so values pile up across calls.
     */
    private var jsonObject: JSONObject? = null
    /**
     * Read only by jsonString; when true, setSDKCommonParams runs there after the common fields.
     */
    private var initSDK = false

    val jsonString: String
        get() {
            // The order of steps matters: common params go first, then SDK params, so adCommon's
            // appId, for example, replaces one passed earlier to setSDKID. Each read also writes a
            // fresh time_stamp, so two reads can differ.
            ensureJsonObject()
            //设置通用参数
            setCommonParamsJson()
            if (initSDK) {
                setSDKCommonParams()
            }
            return if (jsonObject == null) {
                MJLogger.v(TAG, "   getJsonString --jsonObject == null")
                ""
            } else {
                MJLogger.v(TAG, "   getJsonString--" + jsonObject!!.toString())
                jsonObject!!.toString()
            }
        }

    /**
     * definde 3 sdks id
     *
     * @param adPosId
     */
    fun setAdPositionId(adPosId: String): AdRateOfRequestParams {
        // An empty or null id is ignored and leaves any earlier ad_pos_id in place.
        if (!TextUtils.isEmpty(adPosId)) {
            ensureJsonObject()
            try {
                jsonObject!!.put(AD_POS_ID_KEY, adPosId)
            } catch (e: JSONException) {
                MJLogger.e(TAG, e)
            }
        }
        return this
    }

    /**
     * 公共参数
     */
    fun setCommonParamsJson(): AdRateOfRequestParams {
        ensureJsonObject()
        // One try block covers every put, so a JSONException stops the remaining puts but keeps
        // those already written.
        try {
            // With no adCommon, session_id is left alone and a value from setSessionId stays; with
            // one, adCommon's sessionId replaces it.
            if (adCommon != null) {
                jsonObject!!.put(SESSION_ID_KEY, adCommon!!.sessionId)
            }
            jsonObject!!.put(TIME_STAMP_KEY, System.currentTimeMillis())
            jsonObject!!.put(OS_TYPE_KEY, 1)
            jsonObject!!.put(OS_VERSION_KEY, Build.VERSION.SDK_INT.toString())
            jsonObject!!.put(PHONE_TYPE_KEY, AdParamsFactory.getPhoneType())
            jsonObject!!.put(IDENTIFIER_KEY, AdParamsFactory.getIdentifier())
            jsonObject!!.put(NET_TYPE_KEY, AdParamsFactory.getNetworkType(AppDelegate.getAppContext().applicationContext))
            jsonObject!!.put(PKG_NAME_KEY, AdParamsFactory.getPkgName())
            jsonObject!!.put(UA_KEY, AdParamsFactory.getUAWithContext(AppDelegate.getAppContext()))
            // android 10 oaid
            val oaid = DeviceTool.getOAID()
            // An empty OAID is skipped, so an oaid written by an earlier call stays in the object.
            if (!TextUtils.isEmpty(oaid)) {
                jsonObject!!.put(OAID_KEY, oaid)
            }
        } catch (e: JSONException) {
            MJLogger.e(TAG, e)
        }
        MJLogger.v(TAG, "   通用公共参数--" + jsonObject!!.toString())
        return this
    }

    /**
     * Unlike setSessionId there is no empty check, so an empty description is stored as it is.
     */
    fun setErrorDescrition(errorDesc: String): AdRateOfRequestParams {
        ensureJsonObject()
        //描述
        try {
            jsonObject!!.put(ERROR_DESC_KEY, errorDesc)
        } catch (e: JSONException) {
            MJLogger.e(TAG, e)
        }
        return this
    }

    fun setIP(ip: String): AdRateOfRequestParams {
        ensureJsonObject()
        try {
            jsonObject!!.put(IP_KEY, ip)
        } catch (e: JSONException) {
            MJLogger.e(TAG, e)
        }
        return this
    }

    /**
     * Only stores the flag; the SDK fields are written later, when jsonString is read.
     */
    fun setInitSDK(shouldInit: Boolean): AdRateOfRequestParams {
        initSDK = shouldInit
        return this
    }

    /**
     * 设置 SDK 公共参数
     */
    fun setSDKCommonParams(): AdRateOfRequestParams {
        // With no adCommon nothing is written.
        if (adCommon != null) {
            ensureJsonObject()
            try {
                val partner: ThirdAdPartener? = adCommon!!.partener
                if (partner != null) {
                    // Maps the partner to sdk_type: GDT gives 1, TOUTIAO gives 2 and BAIDU gives
                    // 3. A null or other partner leaves sdk_type as it was, for example a value
                    // from setSDKID.
                    when (partner) {
                        ThirdAdPartener.PARTENER_GDT ->
                            //广点通
                            jsonObject!!.put(SDK_TYPE_KEY, 1)
                        ThirdAdPartener.PARTENER_BAIDU ->
                            //百度
                            jsonObject!!.put(SDK_TYPE_KEY, 3)
                        ThirdAdPartener.PARTENER_TOUTIAO ->
                            //头条
                            jsonObject!!.put(SDK_TYPE_KEY, 2)
                        else -> {
                        }
                    }
                }
                // These three puts run for every partner and replace the app_id, pos_id and
                // ad_pos_id set by setSDKID or setAdPositionId.
                jsonObject!!.put(APP_ID_KEY, adCommon!!.appId)
                jsonObject!!.put(POS_ID_KEY, adCommon!!.adRequeestId)
                jsonObject!!.put(AD_POS_ID_KEY, adCommon!!.position.value)
            } catch (e: JSONException) {
                MJLogger.e(TAG, e)
            }
        }

        MJLogger.v(TAG, "   sdk 公共参数--" + jsonObject!!.toString())

        return this
    }

    /**
     * Writes all three SDK keys at once; with setInitSDK(true), jsonString later replaces them
     * from adCommon, and sdk_type is replaced only for the three mapped partners.
     */
    fun setSDKID(appId: String, posId: String, sdkType: Int): AdRateOfRequestParams {
        ensureJsonObject()
        try {
            jsonObject!!.put(APP_ID_KEY, appId)
            jsonObject!!.put(POS_ID_KEY, posId)
            jsonObject!!.put(SDK_TYPE_KEY, sdkType)
        } catch (e: JSONException) {
            MJLogger.e(TAG, e)
        }
        return this
    }

    fun setSessionId(sessionId: String): AdRateOfRequestParams {
        // An empty id returns early and keeps any previous session_id.
        if (TextUtils.isEmpty(sessionId)) {
            return this
        }
        ensureJsonObject()
        try {
            jsonObject!!.put(SESSION_ID_KEY, sessionId)
        } catch (e: JSONException) {
            MJLogger.e(TAG, e)
        }
        return this
    }

    /**
     * Creates the object at most once; the setters call this before their puts so the !! accesses
     * that follow find an object.
     */
    private fun ensureJsonObject() {
        if (jsonObject == null) {
            jsonObject = JSONObject()
        }
    }

    /**
     * TAG labels every MJLogger call; the keys are the JSON field names the setters write.
     */
    companion object {
        //广告请求的 错误 个数   SDK消耗时间
        private const val TAG = "AdRateOfRequestParams"
        private const val SESSION_ID_KEY = "session_id"        //sessionId
        private const val TIME_STAMP_KEY = "time_stamp"            //时间戳
        private const val OS_TYPE_KEY = "os_type"            //1为Android
        private const val OS_VERSION_KEY = "os_version" //android 几
        private const val PHONE_TYPE_KEY = "phone_type" //手机型号
        private const val IDENTIFIER_KEY = "identifier" //设备 id
        private const val NET_TYPE_KEY = "net_type" //网络类型
        private const val PKG_NAME_KEY = "pkgname" //包名
        private const val UA_KEY = "ua" //ua

        /**sdk 参数 */
        private const val SDK_TYPE_KEY = "sdk_type"        //1为广点通，2为头条，3、百度
        private const val APP_ID_KEY = "app_id" //广告应用id
        private const val POS_ID_KEY = "pos_id" //广告位id
        private const val AD_POS_ID_KEY = "ad_pos_id" //广告位唯一标识

        /**错误信息参数 */
        private const val IP_KEY = "ip" //ip
        private const val OAID_KEY = "oaid" //安卓android 10 oaid
        private const val ERROR_DESC_KEY = "error_desc" //错误描述
    }
}
