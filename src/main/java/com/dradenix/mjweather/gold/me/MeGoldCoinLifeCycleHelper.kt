/*
 * When the sub-module is created, registers a new MeGoldCoinViewControl in APIManager as the
 * ITabMeGoldCoinAPI implementation; destruction does nothing here.
 */
package com.dradenix.mjweather.gold.me

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.gold.ITabMeGoldCoinAPI

class MeGoldCoinLifeCycleHelper : APILifeCycle{

    override fun onSubCreate() {
        APIManager.register(ITabMeGoldCoinAPI::class.java, MeGoldCoinViewControl())
    }

    override fun onSubDestroy() {
    }


}
