/*
 * Base callback that allows at most one outcome per request. Success, failure and the countdown
 * timeout all go through onHandlerSuccess or onHandlerFailed, which deliver only while isTimeOut
 * is false and then set it. startTime arms an Android CountDownTimer inside AdMJUtils.run; when it
 * finishes, it reports TIMEOUT and removes the session from the socket manager's callback map.
 * Subclass callbacks run through AdMJUtils.run unless isNeedMainThread is false, in which case
 * they run on the calling thread.
 */
package com.dradenix.mjad.third.checkmaterial.network

import android.os.CountDownTimer
import android.text.TextUtils
import com.dradenix.ad.material.AdAuditMaterialInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.checkmaterial.data.AdMaterialStatus
import com.dradenix.mjad.third.checkmaterial.data.AdResponseStatus
import com.dradenix.mjad.third.checkmaterial.socket.MaterialSocketManager
import com.dradenix.mjad.util.AdMJUtils

abstract class AdRequestMaterialCallback<E> : RequestMaterialCallback {
    private var sessionId: String = ""
    private var countDownEnabled: Boolean = true
    /**
     * It is set after any delivered outcome, not only a timeout, and nothing here resets it, so
     * one instance serves one request.
     */
    var isTimeOut: Boolean = false
    /**
     * The default countdown, 5000 ms, is used by the one-argument startTime.
     */
    var mTotalTime: Long = 5 * 1000
    var isNeedMainThread = true
    private var countDownTimer: CountDownTimer? = null

    fun clearCountDownTimer(): Unit? {
        return countDownTimer?.cancel()
    }

    fun onHandlerFailed(timeout: ERROR_CODE) {
        if (!isTimeOut) {
            clearCountDownTimer()
            isTimeOut = true
            if (isNeedMainThread) {
                AdMJUtils.run {
                    onFailed(timeout, sessionId)
                }
            } else {
                onFailed(timeout, sessionId)
            }
        }
    }

    abstract fun onFailed(e: ERROR_CODE, sessionId: String)

    fun onHandlerSuccess(result: E) {
        if (!isTimeOut) {
            clearCountDownTimer()
            isTimeOut = true
            if (isNeedMainThread) {
                AdMJUtils.run {
                    onSuccess(result, sessionId)
                }
            } else {
                onSuccess(result, sessionId)
            }
        }
    }

    abstract fun onSuccess(result: E, sessionId: String)

    /**
     * A null status yields code 0 with a fallback message.
     */
    fun parseMaterialStatus(materialStatus: AdAuditMaterialInterface.MaterialStatus?): AdMaterialStatus {
        val status = materialStatus?.status ?: 0
        val materialErrorMessage = materialStatus?.materialErrorMessage ?: "数据解析错误"
        return AdMaterialStatus(status, materialErrorMessage)
    }

    /**
     * Any value other than RES_SUCCESS, null included, maps to RES_FAILED.
     */
    fun parseResponseStatus(responseStatus: AdAuditMaterialInterface.ResponseStatus?): AdResponseStatus {
        return when (responseStatus) {
            AdAuditMaterialInterface.ResponseStatus.RES_SUCCESS -> AdResponseStatus.RES_SUCCESS
            AdAuditMaterialInterface.ResponseStatus.RES_FAILED -> AdResponseStatus.RES_FAILED
            else -> AdResponseStatus.RES_FAILED
        }
    }

    /**
     * Stores the id so later outcomes report it, then counts down mTotalTime in one-second ticks;
     * the three-argument overload does not store the id.
     */
    fun startTime(sessionId: String) {
        this.sessionId = sessionId
        startTime(sessionId, mTotalTime, 1000)
    }

    fun startTime(sessionId: String, totalTime: Long, countDownInterval: Long) {
        if (countDownEnabled) {
            // cancel stops the old timer but leaves the field set, so a new timer is created only
            // while none has existed on this instance.
            clearCountDownTimer()
            if (null == countDownTimer) {
                AdMJUtils.run {
                    countDownTimer = object : CountDownTimer(totalTime, countDownInterval) {
                        override fun onTick(millisUntilFinished: Long) {}

                        override fun onFinish() {
                            onHandlerFailed(ERROR_CODE.TIMEOUT)
                            // An empty id skips the map removal.
                            if (!TextUtils.isEmpty(sessionId)) {
                                MaterialSocketManager.instance.materialCallbackMap.remove(
                                    sessionId)
                            }
                        }
                    }
                    countDownTimer?.start()
                }
            }
        }
    }
}
