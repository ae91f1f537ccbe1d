/*
 * Passes the SDK's native media ad callbacks on to subclasses through seven abstract counterparts
 * with an "Mj" suffix. Each override first logs the event name and the current thread name. If the
 * callback arrives on the main Looper's thread, the override calls its counterpart directly and
 * synchronously. From any other thread it wraps the call in a Runnable and gives it to the
 * executor returned by AdExecutors.getInstance().mainThread(). No state is stored between
 * callbacks: each Runnable captures only the arguments of its own call.
 */
package com.dradenix.mjad.third.gdt

import android.os.Looper
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.nativ.NativeMediaAD
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.comm.util.AdError

abstract class MJGDTNativeMediaADListener : NativeMediaAD.NativeMediaADListener {
    /**
     * Log tag for every callback in this class; subclasses can read it too, since it is a public
     * val.
     */
    val TAG = "MJGDTNativeMedia"

    override fun onADLoaded(nativeMediaADDataRefs: List<NativeMediaADData>?) {
        // The "empty" fallback covers a null thread name, so the log text never shows "null".
        MJLogger.d(TAG, "onADLoaded: " + (Thread.currentThread().name ?: "empty"))
        // For example, a load reported on a worker thread returns at once, and onADLoadedMj runs
        // only when the executor runs the Runnable. A load reported on the main thread runs
        // onADLoadedMj before this method returns. The list reference is passed on as received,
        // even when it is null or empty.
        if (Thread.currentThread().isMainThread()) {
            onADLoadedMj(nativeMediaADDataRefs)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADLoadedMj(nativeMediaADDataRefs)
                }
            })
        }
    }


    abstract fun onADLoadedMj(nativeMediaADDataRefs: List<NativeMediaADData>?)

    /**
     * Both the failing ad item and the error are captured in the Runnable, so a null item or a
     * null error reaches onADErrorMj as it arrived.
     */
    override fun onADError(nativeMediaADData: NativeMediaADData?, adError: AdError?) {
        MJLogger.d(TAG, "onADError: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onADErrorMj(nativeMediaADData, adError)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADErrorMj(nativeMediaADData, adError)
                }
            })

        }
    }

    abstract fun onADErrorMj(nativeMediaADData: NativeMediaADData?, adError: AdError?)

    override fun onNoAD(error: AdError?) {
        MJLogger.d(TAG, "onNoAD: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onNoADMj(error)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onNoADMj(error)
                }
            })
        }
    }

    abstract fun onNoADMj(adError: AdError?)

    /**
     * Follows the same dispatch rule; the item passed on is the one the SDK reported, not a copy
     * of it.
     */
    override fun onADVideoLoaded(nativeMediaADData: NativeMediaADData?) {
        MJLogger.d(TAG, "onADVideoLoaded: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onADVideoLoadedMj(nativeMediaADData)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADVideoLoadedMj(nativeMediaADData)
                }
            })
        }
    }

    abstract fun onADVideoLoadedMj(nativeMediaADData: NativeMediaADData?)

    /**
     * Exposure and click use the same branch test; on the direct path the subclass's handler
     * blocks the SDK's calling thread until it returns.
     */
    override fun onADExposure(nativeMediaADData: NativeMediaADData?) {
        MJLogger.d(TAG, "onADExposure: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onADExposureMj(nativeMediaADData)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADExposureMj(nativeMediaADData)
                }
            })
        }
    }

    abstract fun onADExposureMj(nativeMediaADData: NativeMediaADData?)

    override fun onADClicked(nativeMediaADData: NativeMediaADData?) {
        MJLogger.d(TAG, "onADClicked: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onADClickedMj(nativeMediaADData)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADClickedMj(nativeMediaADData)
                }
            })
        }
    }

    abstract fun onADClickedMj(nativeMediaADData: NativeMediaADData?)

    /**
     * advertising data status change
     */
    override fun onADStatusChanged(nativeMediaADData: NativeMediaADData?) {
        // Dispatched in the same way as the other callbacks; a null data item is forwarded and not
        // filtered out.
        MJLogger.d(TAG, "onADStatusChanged: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onADStatusChangedMj(nativeMediaADData)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADStatusChangedMj(nativeMediaADData)
                }
            })
        }
    }

    abstract fun onADStatusChangedMj(nativeMediaADData: NativeMediaADData?)

    /**
     * The receiver is not used: the test always checks the thread that is currently running
     * against the main Looper's thread.
     */
    fun Thread.isMainThread(): Boolean =
            Thread.currentThread() == Looper.getMainLooper().thread
}
