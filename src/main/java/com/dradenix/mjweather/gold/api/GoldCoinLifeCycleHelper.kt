/*
 * On sub-creation, registers a new GoldDisplayPresenter with APIManager under IGoldCoinAPI;
 * onSubDestroy does nothing, so the registration is left in place.
 */
package com.dradenix.mjweather.gold.api

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.gold.IGoldCoinAPI
import com.dradenix.mjweather.gold.presenter.GoldDisplayPresenter

class GoldCoinLifeCycleHelper : APILifeCycle {
    override fun onSubCreate() {
        APIManager.register(IGoldCoinAPI::class.java, GoldDisplayPresenter());
    }

    override fun onSubDestroy() {
    }
}
