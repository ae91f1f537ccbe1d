/*
 * Registers a new TaskCenterAPIImpl with APIManager as the local ITaskCenterAPI in onSubCreate;
 * onSubDestroy does nothing.
 */
package com.dradenix.mjtaskcenter.api

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.taskcenter.ITaskCenterAPI

class TaskCenterAPILifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.registerLocal(ITaskCenterAPI::class.java, TaskCenterAPIImpl())
    }

    override fun onSubDestroy() {
    }
}
