/*
 * Asks each vendor implementation in list order, skipping those that report no support, and
 * returns the first non-empty id. An exception from one implementation is logged and the next one
 * is tried. Null means none gave an id.
 */
package com.dradenix.register

import androidx.annotation.WorkerThread

import com.dradenix.tool.log.MJLogger

/**
 * 依次尝试各厂商的实现，返回第一个取到的 OAID
 */
class OpenDeviceIdCompact : IOpenDeviceId {
    private val impls: List<IOpenDeviceId> = listOf(OpenDeviceIdHuaweiImpl())

    @WorkerThread
    override fun getOAID(timeOut: Long): String? {
        for (impl in impls) {
            if (!impl.isSupport()) continue
            try {
                val oaid = impl.getOAID(timeOut)
                if (!oaid.isNullOrEmpty()) return oaid
            } catch (e: Exception) {
                MJLogger.e("OpenDeviceIdCompact", e)
            }
        }
        return null
    }

    override fun isSupport(): Boolean {
        return impls.any { it.isSupport() }
    }
}
