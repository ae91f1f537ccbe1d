/*
 * Holds the selected main tab in one shared mutable object, and answers identity checks for three
 * of the four tab types.
 */
package com.dradenix.mjweather

object CurrentWeatherType {
    /**
     * Starts on the weather tab; setting it to null makes every check return false.
     */
    var currentTabType: MainTabType? = MainTabType.WEATHER_TAB

    fun checkIsTabLive(): Boolean {
        return currentTabType != null && currentTabType === MainTabType.LIVE_VIEW_TAB
    }

    fun checkIsTabMe(): Boolean {
        return currentTabType != null && currentTabType === MainTabType.ME_TAB
    }

    fun checkIsTabWeather(): Boolean {
        return currentTabType != null && currentTabType === MainTabType.WEATHER_TAB
    }
}
