/*
 * Stores whether the moon-phase guide has been shown, as one boolean in a private preferences file
 * named after PreferenceNameEnum.MOON_PHASE.
 */
package com.dradenix.mjlunarphase

import android.content.Context
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.preferences.core.BasePreferences
import com.dradenix.tool.preferences.core.IPreferKey
import com.dradenix.tool.preferences.core.PreferenceNameEnum

class PhasePreference : BasePreferences(AppDelegate.getAppContext()) {
    private object GuideShowedKey : IPreferKey {
        override fun name(): String {
            return "SHOWED"
        }
    }

    companion object {
        private val guideShowedKey: IPreferKey = GuideShowedKey
    }

    override fun getPreferenceName(): String {
        return PreferenceNameEnum.MOON_PHASE.name
    }

    override fun getFileMode(): Int {
        return Context.MODE_PRIVATE
    }

    /**
     * Reads and writes go straight to the SHOWED preference. The value is false until it is first
     * set.
     */
    var guideShowed: Boolean
        get() = getBoolean(guideShowedKey, false)
        set(shown) {
            setBoolean(guideShowedKey, shown)
        }

}
