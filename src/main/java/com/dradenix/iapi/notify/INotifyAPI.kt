/*
 * Declares a notification service with a start call and a switch query.
 */
package com.dradenix.iapi.notify

import com.dradenix.api.IAPI

interface INotifyAPI:IAPI {
    fun startNotify()
    fun getNotifySwitch(): Boolean
}
