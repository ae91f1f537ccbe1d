/*
 * Collects the timing and outcome of one ad SDK call and turns them into a JSON string. The
 * setters only store values in fields and return the builder for chaining. Nothing is serialized
 * until jsonString is read, and each read builds a fresh JSONObject from the current fields. The
 * companion exposes the key names through public getters, so other code can refer to the same
 * fields.
 */
package com.dradenix.mjad.statistics

import android.text.TextUtils
import com.dradenix.tool.log.MJLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * 功能说明：广告的SDK 消耗时间
 *
 *
 */

class AdSDKConsumeTimeParams {

    /**
     * 广告id
     */
    private var adId: String? = null
    /**
     * 第三方广告id
     */
    private var thirdAdid: String? = null
    /**
     * 广告主id
     */
    private var advertiserId: String? = null
    /**
     * 总耗时
     */
    private var totalTime: String? = null
    /**
     * message 信息
     */
    private var errorMsg: String? = null
    /**
     * 请求结果
     */
    private var result = 0
    /**
     * 消息类型
     */
    private var msgType: String? = null
    /**
     * 广告位置
     */
    private var position: String? = null
    /**
     * 唯一标识Id
     */
    private var paramUniqueId: String? = null

    /**
     * Because every read rebuilds the object, later setter calls show up in the next read. Null or
     * empty strings are left out entirely; with only adId set to "x", the output holds just ad_id
     * and result 0.
     */
    val jsonString: String
        get() {
            val jsonObject = JSONObject()
            try {
                if (!TextUtils.isEmpty(adId)) {
                    jsonObject.put(AD_ID_KEY, adId)
                }
                if (!TextUtils.isEmpty(thirdAdid)) {
                    jsonObject.put(THIRD_ADID_KEY, thirdAdid)
                }
                if (!TextUtils.isEmpty(advertiserId)) {
                    jsonObject.put(ADVERTISERID_KEY, advertiserId)
                }
                if (!TextUtils.isEmpty(totalTime)) {
                    jsonObject.put(TOTALTIME_KEY, totalTime)
                }
                if (!TextUtils.isEmpty(this.errorMsg)) {
                    jsonObject.put(ERRORMSG_KEY, this.errorMsg)
                }
                // Unlike the string fields, result has no skip check, so an unset result is
                // written as 0.
                jsonObject.put(RESULT_KEY, result)
                if (!TextUtils.isEmpty(msgType)) {
                    jsonObject.put(MSGTYPE_KEY, msgType)
                }
                if (!TextUtils.isEmpty(position)) {
                    jsonObject.put(POSITION_KEY, position)
                }
                if (!TextUtils.isEmpty(paramUniqueId)) {
                    // The unique id is stored under the sessionid key, not under a key named after
                    // the field.
                    jsonObject.put(SESSIONID_KEY, paramUniqueId)
                }
                return jsonObject.toString()
            } catch (e: JSONException) {
                MJLogger.e(TAG, e)
                return ""
            }

        }

    /**
     * Setters accept any string; an empty one is stored here but then left out by jsonString.
     */
    fun setAd_id(ad_id: String): AdSDKConsumeTimeParams {
        this.adId = ad_id
        return this
    }

    fun setAdvertiserId(advertiserId: String): AdSDKConsumeTimeParams {
        this.advertiserId = advertiserId
        return this
    }

    fun setErrormsg(errormsg: String): AdSDKConsumeTimeParams {
        this.errorMsg = errormsg
        return this
    }

    fun setMsgtype(msgtype: String): AdSDKConsumeTimeParams {
        this.msgType = msgtype
        return this
    }

    fun setParam_unique_id(param_unique_id: String): AdSDKConsumeTimeParams {
        this.paramUniqueId = param_unique_id
        return this
    }

    fun setPosition(position: String): AdSDKConsumeTimeParams {
        this.position = position
        return this
    }

    /**
     * Any int is stored and jsonString writes it unchanged.
     */
    fun setResult(result: Int): AdSDKConsumeTimeParams {
        this.result = result
        return this
    }

    fun setThird_adid(third_adid: String): AdSDKConsumeTimeParams {
        this.thirdAdid = third_adid
        return this
    }

    /**
     * The total time stays a string and is written to JSON as a string, not as a number.
     */
    fun setTotaltime(totaltime: String): AdSDKConsumeTimeParams {
        this.totalTime = totaltime
        return this
    }

    companion object {
        /**
         * TAG is public, while the keys are private and reachable only through the getters below.
         */
        val TAG = "AdSDKConsumeTimeParams"
        private const val AD_ID_KEY = "ad_id"
        private const val THIRD_ADID_KEY = "third_adid"
        private const val ADVERTISERID_KEY = "advertiserid"
        private const val TOTALTIME_KEY = "totaltime"
        private const val ERRORMSG_KEY = "errormsg"
        private const val RESULT_KEY = "result"
        private const val MSGTYPE_KEY = "msgtype"
        private const val POSITION_KEY = "position"
        private const val SESSIONID_KEY = "sessionid"

        /**
         * Each getter returns its matching private key, so callers can look up fields in
         * jsonString's output by the same names.
         */
        val AD_ID: String
            get() = AD_ID_KEY

        val THIRD_ADID: String
            get() = THIRD_ADID_KEY

        val ADVERTISERID: String
            get() = ADVERTISERID_KEY

        val TOTALTIME: String
            get() = TOTALTIME_KEY

        val ERRORMSG: String
            get() = ERRORMSG_KEY

        val RESULT: String
            get() = RESULT_KEY

        val MSGTYPE: String
            get() = MSGTYPE_KEY

        val POSITION: String
            get() = POSITION_KEY

        /**
         * Returns the sessionid key, which matches how jsonString stores paramUniqueId.
         */
        val PARAM_UNIQUE_ID: String
            get() = SESSIONID_KEY
    }
}
