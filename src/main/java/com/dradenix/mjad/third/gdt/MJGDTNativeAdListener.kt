/*
 * Passes each callback of the SDK's native ad listener on to an abstract counterpart with an "Mj"
 * suffix, which subclasses implement instead of the SDK methods. Every override logs the event
 * name and the calling thread's name first. If the caller is already on the main Looper's thread,
 * the override invokes its counterpart synchronously. Otherwise it wraps that call in a Runnable
 * and gives it to the executor returned by AdExecutors.getInstance().mainThread().
 */
package com.dradenix.mjad.third.gdt

import android.os.Looper
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

abstract class MJGDTNativeAdListener : NativeAD.NativeAdListener {
    /**
     * Log tag shared by all four overrides; it is a public val, so subclasses can reuse it.
     */
    val TAG = "MJGDTNative"

    override fun onADLoaded(nativeADDataRefs: List<NativeADDataRef>?) {
        // The elvis operator replaces a null thread name with "empty", so the log line never
        // prints "null".
        MJLogger.d(TAG, "onADLoaded: " + (Thread.currentThread().name ?: "empty"))
        // On the main thread the counterpart finishes before onADLoaded returns; on any other
        // thread the Runnable keeps the list and runs afterwards, so this override may return
        // first. The list is passed on unchanged, whether it is null or empty.
        if (Thread.currentThread().isMainThread()) {
            onADLoadedMj(nativeADDataRefs)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADLoadedMj(nativeADDataRefs)
                }
            })
        }
    }

    abstract fun onADLoadedMj(nativeADDataRefs: List<NativeADDataRef>?)

    /**
     * Uses the same dispatch as onADLoaded; the Runnable captures both the ad reference and the
     * error as received, nulls included.
     */
    override fun onADError(nativeADDataRef: NativeADDataRef?, adError: com.qq.e.comm.util.AdError?) {
        MJLogger.d(TAG, "onADError: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onADErrorMj(nativeADDataRef, adError)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADErrorMj(nativeADDataRef, adError)
                }
            })
        }

    }

    abstract fun onADErrorMj(nativeADDataRef: NativeADDataRef?, adError: AdError?)

    override fun onADStatusChanged(nativeADDataRef: NativeADDataRef?) {
        MJLogger.d(TAG, "onADStatusChanged: " + (Thread.currentThread().name ?: "empty"))
        if (Thread.currentThread().isMainThread()) {
            onADStatusChangedMj(nativeADDataRef)
        } else {
            AdExecutors.getInstance().mainThread().execute(object : Runnable {
                override fun run() {
                    onADStatusChangedMj(nativeADDataRef)
                }
            })
        }
    }

    abstract fun onADStatusChangedMj(nativeADDataRef: NativeADDataRef?)

    override fun onNoAD(error: com.qq.e.comm.util.AdError?) {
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
     * Ignores its receiver and compares the calling thread with the main Looper's thread; every
     * caller here uses Thread.currentThread() as the receiver, so both give the same answer.
     */
    fun Thread.isMainThread(): Boolean =
            Thread.currentThread() == Looper.getMainLooper().thread
}
