/*
 * Turns a protobuf ResponseMaterial reply into an AdResponseMaterial, filling each absent field
 * with a fallback, and passes transport errors unchanged to the shared failure path. Before
 * delivering, it saves the server's socket timeout in process preferences.
 */
package com.dradenix.mjad.third.checkmaterial.network

import com.dradenix.ad.material.AdAuditMaterialInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.checkmaterial.data.AdMaterialStatus
import com.dradenix.mjad.third.checkmaterial.data.AdResponseMaterial
import com.dradenix.mjad.third.checkmaterial.data.AdResponseStatus
import com.dradenix.tool.preferences.ProcessPrefer

abstract class AdMaterialCommonRequestCallback : AdRequestMaterialCallback<AdResponseMaterial>() {


    override fun onRequestErr(e: ERROR_CODE) {
        onHandlerFailed(e)
    }

    override fun onRequestSucceed(resp: AdAuditMaterialInterface.ResponseMaterial) {
        val responseMaterial = AdResponseMaterial()
        responseMaterial.sessionId = if (resp.hasSessionId()) resp.sessionId else ""
        responseMaterial.responseStatus = if (resp.hasResponseStatus()) {
            parseResponseStatus(resp.responseStatus)
        } else {
            // An absent status counts as failure, just as parseResponseStatus treats unknown
            // values.
            AdResponseStatus.RES_FAILED
        }
        responseMaterial.errorMessage = if (resp.hasErrorMessage()) resp.errorMessage else ""
        responseMaterial.materialStatus = if (resp.hasMaterialStatus()) {
            parseMaterialStatus(resp.materialStatus)
        } else {
            AdMaterialStatus(0, "解析数据出错")
        }
        // Without a config the timeout falls back to 5, and the preference is written only when
        // the value differs from the stored one.
        val socketTimeOut = if (resp.hasMaterialConfig() && null != resp.materialConfig) {
            resp.materialConfig.socketTimeOut
        } else {
            5
        }

        val processPrefer = ProcessPrefer()
        if (socketTimeOut != processPrefer.getMaterialSocketOutTime()){
            processPrefer.setMaterialSocketOutTime(socketTimeOut)
        }

        // onHandlerSuccess drops this result if the countdown already fired or an outcome was
        // already delivered.
        onHandlerSuccess(responseMaterial)
    }
}
