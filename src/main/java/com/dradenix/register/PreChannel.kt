/*
 * Returns the stored first channel when it is non-empty. Otherwise it saves the current MJProperty
 * channel and returns it, so later calls keep that first value.
 */
package com.dradenix.register

import android.text.TextUtils

import com.dradenix.requestcore.MJProperty
import com.dradenix.tool.preferences.DefaultPrefer

object PreChannel {

    /**
     * 记录首次激活时的渠道并返回它；首次调用时保存当前渠道
     */
    @JvmStatic
    fun setPreChannel(): String {
        val prefer = DefaultPrefer()
        val preChannel = prefer.getPreChannel()
        if (!TextUtils.isEmpty(preChannel)) {
            return preChannel
        }
        val channel = MJProperty.getChannel()
        prefer.setPreChannel(channel)
        return channel
    }
}
