/*
 * On sub-creation, registers a new GoldFloatEntryImpl with APIManager under IGoldFloatEntryAPI;
 * onSubDestroy leaves that registration untouched.
 */
package com.dradenix.mjweather.gold.api

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.gold.IGoldFloatEntryAPI

class GoldFloatEntryAPILifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.register(IGoldFloatEntryAPI::class.java, GoldFloatEntryImpl())
    }

    override fun onSubDestroy() {
    }

}
