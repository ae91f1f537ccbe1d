/*
 * Writes one RequestMaterial to the manager's socket as a single frame: a type byte 0x00, then the
 * serialized request, then a fixed five-byte trailer. run builds the request from the builder, and
 * writePacket checks the socket before writing. Every failure path calls cancelLink and reports
 * SOCKET_FAIL to the callback. The reply is not awaited here; it arrives through
 * MaterialMessageReader.
 */
package com.dradenix.mjad.third.checkmaterial.socket

import com.dradenix.ad.material.AdAuditMaterialInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.checkmaterial.network.AdRequestMaterialCallback
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import java.io.IOException
import java.net.Socket

class MaterialMessageSender(private val socket: Socket?, private var builder: AdAuditMaterialInterface.RequestMaterial.Builder,
                            private val callback: AdRequestMaterialCallback<*>) : Runnable {

    /**
     * Returns type followed by byte1 and byte2. For example, a 3-byte payload with the 5-byte tail
     * gives 9 bytes: type at index 0, payload at 1 to 3, tail at 4 to 8.
     */
    private fun buildPacket(type: Byte, byte1: ByteArray, byte2: ByteArray): ByteArray {
        val result = ByteArray(byte1.size + byte2.size)
        System.arraycopy(byte1, 0, result, 0, byte1.size)
        System.arraycopy(byte2, 0, result, byte1.size, byte2.size)
        val input = ByteArray(result.size + 1)
        input[0] = type
        var i: Int = 1
        val size: Int = input.size
        while (i < size) {
            input[i] = result[i - 1]
            ++i
        }
        return input
    }

    @Throws(IOException::class)
    private fun writePacket(payload: ByteArray) {
        // A missing or closed socket is reported to the callback as SOCKET_FAIL without throwing.
        if (socket == null || socket.isClosed || socket.getOutputStream() == null) {
            MaterialSocketManager.instance.cancelLink()
            callback.onRequestErr(ERROR_CODE.SOCKET_FAIL)
            return
        }
        // 固定的结束标记
        val tail = byteArrayOf(-128, -128, -128, -128, -128)
        val data = buildPacket(0x00, payload, tail)
        val output = socket.getOutputStream()
        val data_size = data.size
        output.write(data, 0, data_size)
        output.flush()
    }

    override fun run() {
        if (AppDelegate.getAppContext() == null) {
            MaterialSocketManager.instance.cancelLink()
            callback.onRequestErr(ERROR_CODE.SOCKET_FAIL)
            return
        }
        try {
            val build = builder.build()
            writePacket(build.toByteArray())
        } catch (e: Exception) {
            MJLogger.e(MaterialSocketManager.TAG, e)
            MaterialSocketManager.instance.cancelLink()
            callback.onRequestErr(ERROR_CODE.SOCKET_FAIL)
        }

    }

}
