/*
 * Runs on a pool thread started by MaterialSocketManager.init and keeps reading framed responses
 * from the shared socket until a read fails or a zero length arrives. Each frame is a five-byte
 * length header, decoded by AdUtil.byteArrayToInt, followed by that many payload bytes, which
 * readResponse parses as a ResponseMaterial. The response's session id picks the callback that
 * sendMessage stored in the manager's materialCallbackMap. The entry is removed before the
 * callback runs, so each request is answered at most once. Any failure stops the loop and calls
 * cancelLink, which closes the socket and clears every pending callback.
 */
package com.dradenix.mjad.third.checkmaterial.socket

import android.text.TextUtils
import com.dradenix.ad.material.AdAuditMaterialInterface
import com.dradenix.mjad.statistics.AdRateOfRequestParams
import com.dradenix.mjad.util.AdUtil
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

internal class MaterialMessageReader : Runnable {

    /**
     * Every exit path sets this to false, and this instance never sets it back to true; the next
     * successful init starts a new reader.
     */
    private var running: Boolean = true

    /**
     * Taken once at the start of run. It is null when the manager had no connected socket, which
     * sends the loop into the branch that calls cancelLink.
     */
    private var inputStream: InputStream? = null


    override fun run() {
        inputStream = MaterialSocketManager.instance.getInPutStream()
        while (running) {
            inputStream?.let {

                /* 缓冲区 */
                val responseBytes = ByteArrayOutputStream()

                try {
                    // 读取响应内容长度信息。
                    val lengthBytes = ByteArray(5)
                    var headerLen = 0
                    // A read may return fewer bytes than asked, so it repeats until all five
                    // header bytes are in. A negative return (end of stream) stops early, and the
                    // unread header bytes stay zero.
                    while (headerLen < lengthBytes.size) {
                        val n = inputStream!!.read(lengthBytes, headerLen, lengthBytes.size - headerLen)
                        if (n < 0) {
                            break
                        }
                        headerLen += n
                    }
                    val count = AdUtil.byteArrayToInt(lengthBytes)
                    // A zero length is treated as a broken channel: the try counter is reset and
                    // the link is torn down instead of reading an empty body.
                    if (count != 0) {
                        readResponse(responseBytes, count)
                    } else {
                        ///可能出现了异常，重置通道
                        MaterialSocketManager.instance.mTryCount = 0
                        running = false
                        inputStream = null
                        try {
                            MaterialSocketManager.instance.cancelLink()
                        } catch (e: Exception) {
                        }
                    }
                } catch (ex: Exception) {
                    // Any read or parse error, including the IOException that readResponse may
                    // throw, ends this reader the same way a zero length does.
                    MJLogger.e(MaterialSocketManager.TAG, ex)
                    running = false
                    inputStream = null
                    MJLogger.i(MaterialSocketManager.TAG, "   \u5e7f\u544a\u54cd\u5e94\u5931\u8d25  -- ")
                    try {
                        MaterialSocketManager.instance.cancelLink()
                    } catch (e: Exception) {
                        MJLogger.e(MaterialSocketManager.TAG, e)
                    }

                } finally {
                    try {
                        responseBytes.close()
                    } catch (e: Exception) {
                        MJLogger.e(MaterialSocketManager.TAG, e)
                    }

                }

            } ?: run {
                // No stream means the manager was not connected when this runner started; closing
                // leaves the socket null, so the next sendMessage reconnects.
                running = false
                MaterialSocketManager.instance.cancelLink()
            }
        }
    }

    /**
     * Reads count payload bytes in chunks of at most 1024. For example, count 2500 takes reads of
     * 1024, 1024 and 452 when each read fills its request. A read returning 0 or less stops early,
     * and the bytes read so far are parsed. A parse failure propagates to run, which ends the
     * reader.
     */
    @Throws(IOException::class)
    private fun readResponse(responseBytes: ByteArrayOutputStream, count: Int) {
        var count = count
        val SIZE = 1024
        // 读取真正的响应内容，并写入到responseBytes。
        var totalLen = 0
        var len: Int
        val buffer = ByteArray(SIZE)
        while (count > 0) {
            len = inputStream!!.read(buffer, 0, Math.min(count, SIZE)) // count需要再读的数据大小，但每次最多读1024
            if (len > 0) {
                count -= len
                totalLen += len
                responseBytes.write(buffer, 0, len)
            } else {
                break
            }
        }
        val material = AdAuditMaterialInterface.ResponseMaterial.parseFrom(responseBytes.toByteArray())

        if (material != null) {
            // Responses with no session id, or whose id is no longer in the map (for example after
            // cancelLink cleared it), are dropped without notice.
            if (!TextUtils.isEmpty(material.sessionId)) {
                MaterialSocketManager.instance.mTryCount = 0
                val mMaterialCallbackMap = MaterialSocketManager.instance.materialCallbackMap
                if (mMaterialCallbackMap != null && mMaterialCallbackMap.containsKey(material.sessionId)) {
                    val callback = mMaterialCallbackMap[material.sessionId]
                    if (callback != null) {
                        // The success event is only reported when this preference is on; the
                        // callback below is delivered either way.
                        if(ProcessPrefer().eventADNetRequest()) {
                            MJLogger.i(MaterialSocketManager.TAG, "   广告响应成功 >>>> ${material.sessionId}")
                            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_AD_RESPONSE_SUCCESS, AdRateOfRequestParams().setSessionId(material.sessionId).jsonString)
                        }
                        // ConcurrentHashMap.remove hands the callback to only one caller, so a
                        // concurrent cancelLink or a duplicate response cannot fire it twice.
                        MaterialSocketManager.instance.materialCallbackMap.remove(material.sessionId)?.let {
                            it.onRequestSucceed(material)
                        }
                    }
                }
            }
        }

    }

}
