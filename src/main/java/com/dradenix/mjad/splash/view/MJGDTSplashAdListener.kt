/*
 * Passes splash ad SDK callbacks on to subclasses on the Android main thread. Each override logs
 * the callback name with the current thread's name, then runs the matching abstract Mj hook. If
 * the callback is already on the main thread the hook runs at once; otherwise it is posted to the
 * AdExecutors main-thread executor. Arguments reach the hooks unchanged.
 */
package com.dradenix.mjad.splash.view

import android.os.Looper
import com.dradenix.mjad.util.AdExecutors
import com.dradenix.tool.log.MJLogger
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * Subclasses implement the seven Mj hooks and never override the SDK callbacks themselves. As a
 * result, their code can touch views without checking threads.
 */
abstract class MJGDTSplashAdListener : SplashADListener {
    private val logTag = "MJGDTSplash"

    override fun onADClicked() {
        MJLogger.d(logTag, "onADClicked: ${Thread.currentThread().name ?: "empty"}")

        // Running inline means the hook finishes before onADClicked returns to the SDK. A posted
        // hook runs only after the SDK's callback has already returned.
        if (Thread.currentThread().isMainThread()) {
            onADClickedMj()
        } else {
            AdExecutors.getInstance().mainThread().execute {
                onADClickedMj()
            }
        }
    }

    override fun onADDismissed() {
        MJLogger.d(logTag, "onADDismissed: ${Thread.currentThread().name ?: "empty"}")

        if (Thread.currentThread().isMainThread()) {
            onADDismissedMj()
        } else {
            AdExecutors.getInstance().mainThread().execute {
                onADDismissedMj()
            }
        }
    }

    override fun onADExposure() {
        MJLogger.d(logTag, "onADExposure: ${Thread.currentThread().name ?: "empty"}")

        if (Thread.currentThread().isMainThread()) {
            onADExposureMj()
        } else {
            AdExecutors.getInstance().mainThread().execute {
                onADExposureMj()
            }
        }
    }

    override fun onADLoaded(expireTime: Long) {
        MJLogger.d(logTag, "onADLoaded: ${Thread.currentThread().name ?: "empty"}")

        if (Thread.currentThread().isMainThread()) {
            // The lambda captures expireTime, so a posted hook gets the same value the SDK passed
            // in.
            onADLoadedMj(expireTime)
        } else {
            AdExecutors.getInstance().mainThread().execute {
                onADLoadedMj(expireTime)
            }
        }
    }

    override fun onADPresent() {
        MJLogger.d(logTag, "onADPresent: ${Thread.currentThread().name ?: "empty"}")

        if (Thread.currentThread().isMainThread()) {
            onADPresentMj()
        } else {
            AdExecutors.getInstance().mainThread().execute {
                onADPresentMj()
            }
        }
    }

    override fun onADTick(millisUntilExpire: Long) {
        MJLogger.d(logTag, "onADTick: ${Thread.currentThread().name ?: "empty"}")

        if (Thread.currentThread().isMainThread()) {
            onADTickMj(millisUntilExpire)
        } else {
            AdExecutors.getInstance().mainThread().execute {
                onADTickMj(millisUntilExpire)
            }
        }
    }

    /**
     * A null error is passed through to onNoADMj as it is, so implementations must handle null.
     */
    override fun onNoAD(error: AdError?) {
        MJLogger.d(logTag, "onNoAD: ${Thread.currentThread().name ?: "empty"}")

        if (Thread.currentThread().isMainThread()) {
            onNoADMj(error)
        } else {
            AdExecutors.getInstance().mainThread().execute {
                onNoADMj(error)
            }
        }
    }

    abstract fun onADClickedMj()

    abstract fun onADDismissedMj()

    abstract fun onADExposureMj()

    abstract fun onADLoadedMj(expireTime: Long)

    abstract fun onADPresentMj()

    abstract fun onADTickMj(millisUntilExpire: Long)

    abstract fun onNoADMj(error: AdError?)

    /**
     * The receiver is not used. The check compares Thread.currentThread() with the main Looper's
     * thread, which is equivalent here because every caller uses the current thread.
     */
    fun Thread.isMainThread(): Boolean =
            Thread.currentThread() == Looper.getMainLooper().thread

}
