/*
 * Keeps one process-wide TCP connection to the audit server and matches asynchronous replies to
 * requests by session id. sendMessage stamps each request with a fresh UUID, stores its callback
 * in materialCallbackMap and hands the write to the IO pool, reconnecting first through SendTask
 * and init when needReConnect says so. init connects with a two-second timeout and starts a
 * MaterialMessageReader, which looks up and removes callbacks as responses arrive. cancelLink
 * tears the socket down, resets connected and clears the map, so an error on either side drops the
 * callback of every pending request.
 */
package com.dradenix.mjad.third.checkmaterial.socket

import com.dradenix.ad.material.AdAuditMaterialInterface
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.checkmaterial.network.AdRequestMaterialCallback
import com.dradenix.mjad.third.checkmaterial.network.RequestMaterialCallback
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.DefaultPrefer
import com.dradenix.tool.thread.MJPools
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class MaterialSocketManager private constructor() {

     /**
      * Replaced by init and set to null only by cancelLink; both methods are synchronized on this
      * instance.
      */
     private var socket: Socket? = null

     /**
      * Concurrent because callers and pool threads add and remove entries while the reader thread
      * removes them.
      */
     val materialCallbackMap: MutableMap<String, RequestMaterialCallback> by lazy {
        ConcurrentHashMap<String, RequestMaterialCallback>()
    }

     private val serverHost: String
        get() = if (MJLogger.isDevelopMode()) "192.168.9.76" else "material-audit.example"

     private val serverPort: Int
        get() = 8088

    /**
     * Set by init once the socket reports connected and not closed; cleared by cancelLink.
     */
    private var connected: Boolean = false

     /**
      * True unless the socket exists, is open and connected, and connected is set. After
      * cancelLink, for example, the socket is null, so this is true.
      */
     private val needReConnect: Boolean
        get() = try {
            if (socket!= null && !socket!!.isClosed && socket!!.isConnected) {
                !connected
            } else true
        } catch (exception: NullPointerException) {
            MJLogger.e(TAG, exception)
            true
        }

    /**
     * Reset to zero by the reader on every response that has a session id, and when the reader
     * drops a channel after a zero length.
     */
    var mTryCount: Int = 0
    /**
     * 释放通道
     */
    @Synchronized
    fun cancelLink() {
        // Shutdown errors are only logged. Closing the socket, nulling it, clearing connected and
        // clearing the callback map always happen in finally.
        try {
            if (socket != null) {
                if (!socket!!.isInputShutdown()) {
                    socket!!.shutdownInput()
                }
                if (!socket!!.isOutputShutdown()) {
                    socket!!.shutdownOutput()
                }
            }
        } catch (ex: Exception) {
            MJLogger.e(TAG, ex)
        } finally {
            if (socket != null) {
                try {
                    socket!!.close()
                } catch (ie: Exception) {
                    MJLogger.e(TAG, ie)
                }

            }
            socket = null
            connected = false
            materialCallbackMap.clear()
        }
    }

    /**
     * Returns null unless init has connected; the reader treats null as a reason to stop and
     * cancel the link.
     */
    fun getInPutStream(): InputStream? {
        var stream: InputStream? = null
        try {
            if (socket != null && !socket!!.isClosed && socket!!.isConnected && connected) {
                stream = socket!!.getInputStream()
            }
        } catch (e: Exception) {
            MJLogger.e(TAG, " >>>  广告响应失败 ")
        }

        return stream
    }

    @Synchronized
    @Throws(Exception::class)
    fun init() {
        // Does nothing when already connected, so SendTask can call it before every send.
        if (socket == null || socket!!.isClosed || !socket!!.isConnected ||
                !connected) {
            val address = InetAddress.getByName(serverHost)
            val socketAddress = InetSocketAddress(address, serverPort)
            socket = Socket()
            // Blocks for up to SOCKET_CONNECT_TIMEOUT milliseconds and throws on failure; SendTask
            // catches that.
            socket!!.connect(socketAddress, SOCKET_CONNECT_TIMEOUT)
            connected = if (socket != null && socket!!.isConnected && !socket!!.isClosed) {
                try {
                    // Each new connection gets its own reader. An OutOfMemoryError here is only
                    // logged, and connected still becomes true.
                    MJPools.executeWithMJThreadPool(MaterialMessageReader(), ThreadType.IO_THREAD, ThreadPriority.HIGH)
                } catch (oom: OutOfMemoryError) {
                    MJLogger.e(TAG, oom)
                }

                true
            } else {
                false
            }
        }
    }

    /**
     * 内部任务处理
     */

    private inner class SendTask(private val builder: AdAuditMaterialInterface.RequestMaterial.Builder, private val callback: AdRequestMaterialCallback<*>?) : Runnable {

        /**
         * Connects if needed, then sends on this same pool thread. If connecting fails, the
         * callback gets SOCKET_FAIL and its map entry is removed.
         */
        override fun run() {
            if (callback != null && builder != null) {
                try {
                    init()
                    MaterialMessageSender(socket, builder, callback).run()
                } catch (e: Exception) {
                    MJLogger.e(TAG, e)
                    callback.onRequestErr(ERROR_CODE.SOCKET_FAIL)
                    materialCallbackMap.remove(builder.getSessionId())
                    MJLogger.i(TAG, " >>>> material socket init error ")
                }

            } else {
                MJLogger.i(TAG, " params builder == null >>>  ${builder == null}")
                callback?.onRequestErr(ERROR_CODE.SOCKET_FAIL)
            }
        }
    }

    /**
     * Without the user's agreement the callback fails at once and nothing is stored or sent.
     * Otherwise the callback is registered under the new session id before any task is queued, so
     * the reader can find it when the reply arrives.
     */
    fun sendMessage(builder: AdAuditMaterialInterface.RequestMaterial.Builder, callback: AdRequestMaterialCallback<*>): String {
        if (!DefaultPrefer().getShowedAgree()) {
            callback.onRequestErr(ERROR_CODE.SOCKET_FAIL)
            return ""
        }
        val sessionId = UUID.randomUUID().toString()
        builder.setSessionId(sessionId)
        builder.version = 0
        callback.startTime(sessionId)

        materialCallbackMap[sessionId] = callback
        // When the link looks healthy, the sender writes straight to the current socket; otherwise
        // SendTask runs init first on the pool thread.
        if (needReConnect) {
            MJPools.executeWithMJThreadPool(SendTask(builder, callback), ThreadType.IO_THREAD, ThreadPriority.HIGH)
        } else {
            MJPools.executeWithMJThreadPool(MaterialMessageSender(socket, builder, callback), ThreadType.IO_THREAD, ThreadPriority.HIGH)
        }
        return sessionId
    }

    companion object {

        private const val SOCKET_CONNECT_TIMEOUT = 2 * 1000

        const val TAG = "cl_vnd_material"

         /**
          * The holder object creates the single instance lazily on first access; the reader, the
          * senders and all callers share it.
          */
         val instance: MaterialSocketManager
            get() = MaterialSocketHolder.INSTANCE2

        private object MaterialSocketHolder {
            val INSTANCE2 = MaterialSocketManager()
        }
    }

}
