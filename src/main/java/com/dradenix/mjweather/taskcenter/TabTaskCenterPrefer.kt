/*
 * Persists a single integer, clickedId, in a preference file whose name is the TAB_TASK_CENTER
 * enum value.
 */
package com.dradenix.mjweather.taskcenter

import com.dradenix.tool.AppDelegate
import com.dradenix.tool.preferences.core.BasePreferences
import com.dradenix.tool.preferences.core.IPreferKey
import com.dradenix.tool.preferences.core.PreferenceNameEnum

private object ClickedIdKey : IPreferKey {
    override fun name(): String {
        return "clicked_id"
    }
}

class TabTaskCenterPrefer : BasePreferences(AppDelegate.getAppContext()) {
    companion object {
        private val clickedIdKey by lazy { ClickedIdKey }
    }

    override fun getPreferenceName(): String {
        return PreferenceNameEnum.TAB_TASK_CENTER.toString()
    }

    override fun getFileMode(): Int {
        return 0
    }

    /**
     * Returns -1 when nothing has been stored yet. Each assignment is written straight through
     * setInt.
     */
    var clickedId: Int
        get() = getInt(clickedIdKey, -1)
        set(value) {
            setInt(clickedIdKey, value)
        }
}
