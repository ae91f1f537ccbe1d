/*
 * Receives the ID from the Main SDK query and stores it as SMID only when it is non-empty;
 * checkUploadExtract waits for that value before uploading.
 */
package com.dradenix.register

import android.text.TextUtils

import cn.shuzilm.core.Listener

import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

internal class ShumengIdListener(private val prefer: ProcessPrefer) : Listener {
    override fun handler(smid: String?) {
        MJLogger.i("SHUMENG", "shumeng id $smid")
        if (!TextUtils.isEmpty(smid)) {
            prefer.setSMID(smid)
        }
    }
}
