/*
 * When the sub-module is created, it registers a new TTVideoAPIImpl as the local ITTVideoAPI;
 * destroy does nothing.
 */
package com.dradenix.ttvideo

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.ttvideo.ITTVideoAPI

class TTVideoAPILifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.registerLocal(ITTVideoAPI::class.java, TTVideoAPIImpl())
    }

    override fun onSubDestroy() {
    }
}
