/*
 * Base for material requests. It owns a lazily created protobuf request builder that subclasses
 * fill in. getAdInfo calls the subclass's sendMsg only when the device reports a connection and
 * both network permissions are granted; otherwise the callback fails at once with NONET.
 */
package com.dradenix.mjad.third.checkmaterial.network

import android.Manifest
import com.dradenix.ad.material.AdAuditMaterialInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.checkmaterial.data.AdMaterialDetail
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.permission.EasyPermissions

abstract class AdRequestMaterial<T : AdRequestMaterialCallback<*>> constructor(
    protected var adMaterialDetail: AdMaterialDetail
) {
    /**
     * Created on first use and then kept, so repeated sends on one instance overwrite fields of
     * the same builder.
     */
    val requestMaterialBuilder: AdAuditMaterialInterface.RequestMaterial.Builder by lazy {
        AdAuditMaterialInterface.RequestMaterial.newBuilder()
    }

    companion object {
        private val requiredPermissions = arrayOf(
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
        )
    }

    open fun getAdInfo(callback: T) {
        if (DeviceTool.isConnected() && EasyPermissions.hasPermissions(AppDelegate.getAppContext(),
                *requiredPermissions)) {
            sendMsg(callback)
        } else {
            callback.onHandlerFailed(ERROR_CODE.NONET)
        }
    }

    protected abstract fun sendMsg(callback: T)
}
