/*
 * Registers a new TabTaskCenterAPIImpl as the local ITabTaskCenterAPI when the sub-module is
 * created; onSubDestroy does nothing.
 */
package com.dradenix.mjweather.taskcenter.api

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.taskcenter.ITabTaskCenterAPI

class TabTaskCenterAPILifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.registerLocal(ITabTaskCenterAPI::class.java, TabTaskCenterAPIImpl())
    }

    override fun onSubDestroy() {
    }
}
