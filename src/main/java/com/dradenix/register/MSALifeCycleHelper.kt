/*
 * Logs an entry message when the sub-lifecycle is created on API level 26 or higher, catching and
 * logging anything thrown; destruction does nothing.
 */
package com.dradenix.register

import android.os.Build

import com.dradenix.api.APILifeCycle
import com.dradenix.tool.log.MJLogger

class MSALifeCycleHelper : APILifeCycle {
    companion object {
        const val TAG: String = "MSALifeCycleHelper"
    }

    override fun onSubCreate() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        try {
            MJLogger.i(TAG, "msa InitEntry")
        } catch (t: Throwable) {
            MJLogger.e(TAG, t)
        }
    }

    override fun onSubDestroy() {
    }


}
