/*
 * Sends one material review request per call and reduces the reply to a pass or block code for a
 * MaterialListener. adRequest wraps the listener in a request callback, sets the callback's
 * timeout and then starts the request.
 */
package com.dradenix.mjad.third.checkmaterial

import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.checkmaterial.data.AdMaterialDetail
import com.dradenix.mjad.third.checkmaterial.data.AdResponseMaterial
import com.dradenix.mjad.third.checkmaterial.data.AdResponseStatus
import com.dradenix.mjad.third.checkmaterial.network.AdMaterialCommonRequest
import com.dradenix.mjad.third.checkmaterial.network.AdMaterialCommonRequestCallback
import com.dradenix.mjad.third.checkmaterial.network.AdRequestMaterialCallback
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

object MaterialManager {
    // 屏蔽
    const val MATERIAL_CHECK_SHIELD: Int = 0
    
    // 通过
    const val MATERIAL_CHECK_PASS: Int = 1
    const val TAG = "MaterialManager"
    
    /**
     * 广告素材审核
     */
    fun adRequest(adMaterialDetail: AdMaterialDetail,
                         sessionId: String?,
                         materialListener: MaterialListener?
    ) {
        val callback = object : AdMaterialCommonRequestCallback() {
            override fun onFailed(e: ERROR_CODE, sessionId: String) {
                MJLogger.i(
                    TAG,
                    "审核素材：" + adMaterialDetail + " 审核接口失败"
                )
                if (null != materialListener) {
                    materialListener.onFailed(e, sessionId)
                }
            }

            override fun onSuccess(result: AdResponseMaterial, sessionId: String) {
                // A pass needs a RES_SUCCESS response and a non-null material status equal to 1.
                // Any other reply, including a missing status, counts as a block, not a failure.
                if (result.responseStatus != null && result.responseStatus == AdResponseStatus.RES_SUCCESS
                    && result.materialStatus != null && result.materialStatus.status == 1
                ) {
                    MJLogger.i(
                        TAG,
                        "审核素材：" + adMaterialDetail + " 通过"
                    )
                    materialListener?.onMaterial(
                        MATERIAL_CHECK_PASS
                    )
                } else {
                    MJLogger.i(
                        TAG,
                        "审核素材：" + adMaterialDetail + " 屏蔽"
                    )
                    materialListener?.onMaterial(
                        MATERIAL_CHECK_SHIELD
                    )
                }
            }
        }
        // The preference value is multiplied by 1000 (5 becomes 5000) and is set before getAdInfo
        // starts the request.
        callback.mTotalTime = ProcessPrefer().getMaterialSocketOutTime() * 1000.toLong()
        val materialRequest = AdMaterialCommonRequest(adMaterialDetail, sessionId)
        materialRequest.getAdInfo(callback)
    }

    /**
     * adRequest gives onMaterial only MATERIAL_CHECK_PASS (1) or MATERIAL_CHECK_SHIELD (0).
     */
    interface MaterialListener {
        fun onMaterial(code: Int)
        fun onFailed(e: ERROR_CODE, sessionId: String)
    }
}
