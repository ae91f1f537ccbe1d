/*
 * Wraps the SecVerify pure SDK for one-key login behind a lazily created, process-wide singleton.
 * getPhoneInfoStatus runs preVerify and getLoginTokenStatus runs verify; each passes the outcome
 * to the caller's callback as code 1 with data, or code 0 with every other argument null. Code 0
 * is sent for a null result, an empty phone or token, or an SDK failure, and failures are also
 * logged under TAG. getOperatorStr turns the operator code into a display name, and
 * submitPolicyGrantResult passes the user's privacy consent to MobSDK.
 */
package com.dradenix.mobsdk

import android.text.TextUtils
import com.mob.MobSDK
import com.mob.secverify.SecPure
import com.mob.secverify.common.callback.OperationCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.pure.entity.PreVerifyResult
import com.mob.secverify.pure.entity.VerifyResult
import com.dradenix.tool.log.MJLogger

/**
 * @Description 一键登录
 *
 */

class MJOneKeyLoginManager {
    companion object {
        const val TAG = "MJOneKeyLoginManager"

        /**
         * Volatile plus the second null check inside synchronized means the lock is taken only
         * while instance is null, and two threads racing past the first check still end up with
         * one shared instance.
         */
        @Volatile
        private var instance: MJOneKeyLoginManager? = null

        fun getInstance(): MJOneKeyLoginManager =
                instance ?: synchronized(this) {
                    instance ?: MJOneKeyLoginManager().also { instance = it }
                }
    }

    fun getLoginTokenStatus(callBack: TokenCallBack) {
        SecPure.verify(
                object : OperationCallback<VerifyResult>() {
                    override fun onComplete(data: VerifyResult?) {
                        if (null != callBack) {
                            // An empty token is reported the same way as onFailure: code 0 and all
                            // strings null.
                            if (null == data || TextUtils.isEmpty(data.token)) {
                                callBack.getLoginTokenStatus(0, null, null, null)
                            } else {
                                callBack.getLoginTokenStatus(1, data.token, data.opToken, data.operator)
                            }
                        }
                    }

                    override fun onFailure(e: VerifyException?) {
                        callBack?.getLoginTokenStatus(0, null, null, null)
                        // The log line is the exception text, with the cause's message appended
                        // when a cause exists.
                        MJLogger.e(TAG, if (e!!.cause == null) e.toString() else "${e.toString()}${e.cause?.message}")
                    }
                })
    }

    /**
     * 获取选择的运营商名称
     *
     */
    fun getOperatorStr(operator: String?): String {
        // A null operator, or any code other than the three below, falls through to the empty
        // string; for example "CUCC" returns the China Unicom service name.
        operator?.run {
            //移动用户
            if ("CMCC" == operator) {
                return "中国移动通信认证服务"
            }
            //联通用户
            else if ("CUCC" == operator) {
                return "中国联通通讯认证服务"
            }
            //电信用户
            else if ("CTCC" == operator) {
                return "中国电信认证服务"
            }
        }
        return ""
    }


    /**
     * 获取手机号码信息
     */
    fun getPhoneInfoStatus(callBack: PhoneInfoCallBack) {
        SecPure.preVerify(
                object : OperationCallback<PreVerifyResult>() {
                    override fun onComplete(data: PreVerifyResult?) {
                        if (null != callBack) {
                            // Without a securityPhone the result counts as unusable, even if
                            // operator or privacy data are present.
                            if (null == data || TextUtils.isEmpty(data.securityPhone)) {
                                callBack.getPhoneInfoStatus(0, null, null, null, null)
                            } else {
                                // The privacy policy name and URL come from the result's uiElement
                                // and are handed to the caller along with the phone and operator.
                                callBack.getPhoneInfoStatus(1, data.securityPhone, data.operator, data.uiElement.privacyName, data.uiElement.privacyUrl)
                            }
                        }
                    }

                    override fun onFailure(e: VerifyException?) {
                        callBack?.getPhoneInfoStatus(0, null, null, null, null)
                        MJLogger.e(TAG, if (e!!.cause == null) e.toString() else "${e.toString()}${e.cause?.message}")
                    }
                }, true)

    }


    /**
     * Code 1 means a token was obtained; with code 0, token, opToken and operator are all null.
     */
    interface TokenCallBack {
        /**
         * 获取loginToken的状态回调
         *
         * @param token token
         */
        fun getLoginTokenStatus(code: Int, token: String?, opToken: String?, operator: String?)
    }


    /**
     * Code 1 means preVerify produced a securityPhone; with code 0, all four strings are null.
     */
    interface PhoneInfoCallBack {
        /**
         * 获取phone信息
         *
         * @param code code
         * @param securityPhone 手机号码
         * @param operator 选择的运营商
         * @param privacyName 隐私政策名称
         * @param privacyUrl 隐私政策url
         */
        fun getPhoneInfoStatus(code: Int, securityPhone: String?, operator: String?, privacyName: String?, privacyUrl: String?)
    }

    /**
     * 此方法为sdk提供隐私协议是否同意的结果给予服务器。
     * @param isGranted true表示已同意，false表示取消同意
     * */
    fun submitPolicyGrantResult(isGranted: Boolean) {
        // The choice goes straight to MobSDK; this class keeps no record of it.
        MobSDK.submitPolicyGrantResult(isGranted, null)

    }
}
