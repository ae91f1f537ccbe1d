/*
 * Implements INotifyAPI by reading the notify switch from NotifyPreference and starting
 * NotifyService, both with the application context from AppDelegate.
 */
package com.dradenix.notify

import com.dradenix.iapi.notify.INotifyAPI
import com.dradenix.tool.AppDelegate

class NotifyServiceStarter : INotifyAPI {
    override fun getNotifySwitch(): Boolean =
        NotifyPreference.getInstance(AppDelegate.getAppContext()).notifySwitch

    override fun startNotify() {
        NotifyService.startNotify(AppDelegate.getAppContext())
    }
}
