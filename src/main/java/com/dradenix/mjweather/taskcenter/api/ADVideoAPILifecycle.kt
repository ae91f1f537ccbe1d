/*
 * Registers a new ADVideoAPIImpl as the local IADVideoAPI when the sub-module is created;
 * destroying does nothing.
 */
package com.dradenix.mjweather.taskcenter.api

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.taskcenter.IADVideoAPI

class ADVideoAPILifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.registerLocal(IADVideoAPI::class.java, ADVideoAPIImpl())
    }

    override fun onSubDestroy() {
    }
}
