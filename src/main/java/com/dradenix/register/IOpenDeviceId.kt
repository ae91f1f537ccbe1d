package com.dradenix.register

/**
 * 厂商开放设备标识（OAID）的获取方式
 */
interface IOpenDeviceId {
    /**
     * Blocks for up to timeOut ms; null when the id could not be read.
     */
    fun getOAID(timeOut: Long): String?

    fun isSupport(): Boolean
}
