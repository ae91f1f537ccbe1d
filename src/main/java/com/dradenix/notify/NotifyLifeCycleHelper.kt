/*
 * When its sub-lifecycle is created, registers a NotifyServiceStarter as the INotifyAPI
 * implementation; destruction does nothing, so the registration stays in place.
 */
package com.dradenix.notify

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.notify.INotifyAPI

class NotifyLifeCycleHelper : APILifeCycle {
    override fun onSubCreate() {
        APIManager.register(INotifyAPI::class.java, NotifyServiceStarter())
    }

    override fun onSubDestroy() {
    }
}
