/*
 * Builds an ad material audit request from the stored material detail plus common parameters,
 * optionally tags it with an ADX session id, and hands the builder and callback to the shared
 * material socket manager for sending.
 */
package com.dradenix.mjad.third.checkmaterial.network

import android.text.TextUtils
import com.dradenix.mjad.common.data.AdParamsFactory
import com.dradenix.mjad.third.checkmaterial.data.AdMaterialDetail
import com.dradenix.mjad.third.checkmaterial.socket.MaterialSocketManager
import com.dradenix.tool.log.MJLogger

class AdMaterialCommonRequest constructor(adMaterialDetail: AdMaterialDetail, private val adxSessionId: String? = null) :
    AdRequestMaterial<AdMaterialCommonRequestCallback>(adMaterialDetail) {

    override fun sendMsg(callback: AdMaterialCommonRequestCallback) {
        val materialDetailBuilder = AdParamsFactory.bindMaterialDetail(adMaterialDetail)
        val requestMaterialCommon = AdParamsFactory.bindRequestMaterialCommon()
        requestMaterialBuilder.setMaterialDetail(materialDetailBuilder.build())
        requestMaterialBuilder.setRequestMaterialCommon(requestMaterialCommon.build())
        // A null or empty id is left off, so the field stays unset in the message.
        if (!TextUtils.isEmpty(adxSessionId))
            requestMaterialBuilder.setAdxSessionId(adxSessionId)
        // The session id returned for this send is only logged here.
        val sessionId = MaterialSocketManager.instance.sendMessage(requestMaterialBuilder, callback)
        MJLogger.i(TAG, "ad material request sessionId = $sessionId     adxSessionId:$adxSessionId")
    }

    companion object {
        const val TAG = "AdMaterialCommonRequest"
    }
}
