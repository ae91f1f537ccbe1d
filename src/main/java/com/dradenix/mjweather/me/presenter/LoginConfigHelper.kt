/*
 * Reads the login title from the operation event set for the current area's city: the first
 * entrance resource's link_param is parsed as LoginDynamicField JSON, and its propertys.title is
 * returned.
 */
package com.dradenix.mjweather.me.presenter

import com.google.gson.Gson
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.http.me.LoginDynamicField
import com.dradenix.opevent.OperationEventManager
import com.dradenix.opevent.OperationEventPosition
import com.dradenix.opevent.model.OperationEventPage
import com.dradenix.opevent.model.OperationEventRegion
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger

class LoginConfigHelper {
    fun getTitle(): String? {
        var title: String? = null
        MJAreaManager.getCurrentArea(AppDelegate.getAppContext())?.apply {
            val operationEventPosition = OperationEventPosition(cityId, OperationEventPage.P_WEATHER_MAIN, OperationEventRegion.R_MAIN_LOGIN_DYNAMIC_BG)
            OperationEventManager.getInstance().getEventByPositionClean(operationEventPosition)?.apply {
                entrance_res_list?.getOrNull(0)?.link_param?.apply {
                    // A null or blank link_param returns null at once, and a missing area, event
                    // or first entrance also leaves the result null.
                    if (isNullOrBlank()) {
                        return null
                    }
                    try {
                        title = Gson().fromJson(this, LoginDynamicField::class.java)?.propertys?.title
                    } catch (t: Throwable) {
                        // Malformed JSON is logged and swallowed, so the title stays null rather
                        // than failing the caller.
                        MJLogger.e("", "parse login dynamic config failed.", t)
                    }
                }
            }
        }
        return title
    }
}
