/*
 * Handles taps on the moon-phase row. When DeviceTool.canClick() allows it, the handler logs a
 * statistics event and opens the lunarPhase/main route with open_from set to 1. Otherwise the tap
 * is ignored.
 */
package com.dradenix.mjweather.weather.condition

import android.view.View

import com.dradenix.router.MJRouter
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.tool.DeviceTool

internal object LunarPhaseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DeviceTool.canClick()) {
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_MOON_HOME_ENTRY_CK, "1")
            MJRouter.getInstance().build("lunarPhase/main").withInt("open_from", 1).start()
        }
    }
}
