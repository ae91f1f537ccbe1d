/*
 * Registers a new TutorialAPIImpl as the ITutorialGoldCoinAPI implementation when the sub-module
 * is created; destroy does nothing.
 */
package com.dradenix.tutorial

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.gold.ITutorialGoldCoinAPI

class TutorialLifeCycleHelper : APILifeCycle {
    override fun onSubDestroy() {
        //Empty
    }

    override fun onSubCreate() {
        APIManager.register(
            ITutorialGoldCoinAPI::class.java,
            TutorialAPIImpl()
        )
    }
}
