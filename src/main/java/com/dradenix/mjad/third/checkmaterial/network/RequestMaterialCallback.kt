/*
 * The socket layer calls this contract with either a transport error code or the decoded protobuf
 * response material.
 */
package com.dradenix.mjad.third.checkmaterial.network

import com.dradenix.ad.material.AdAuditMaterialInterface
import com.dradenix.mjad.enumdata.ERROR_CODE

interface RequestMaterialCallback {
    fun onRequestErr(e: ERROR_CODE)

    fun onRequestSucceed(resp: AdAuditMaterialInterface.ResponseMaterial)

}
