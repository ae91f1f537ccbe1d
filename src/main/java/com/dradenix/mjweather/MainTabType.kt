/*
 * Lists the four main tabs in declaration order; each pairs a string identifier with a raw icon
 * resource, a string label and the fragment class shown for that tab.
 */
package com.dradenix.mjweather

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import com.dradenix.mjweather.feed.ZakerRootFragment
import com.dradenix.mjweather.tabme.TabMeFragment
import com.dradenix.mjweather.taskcenter.TabTaskCenterFragment

enum class MainTabType(
    val tabID: String,
    @RawRes
    val iconRes: Int,
    @StringRes
    val textRes: Int,
    val fragmentClz: Class<*>
) {

    WEATHER_TAB(
        "WEATHER_TAB",
        R.raw.main_tab_weather,
        R.string.weather,
        TabWeatherFragment::class.java
    ),
    LIVE_VIEW_TAB(
        "LIVE_VIEW_TAB",
        R.raw.main_tab_feed,
        R.string.live_view,
        ZakerRootFragment::class.java
    ),
    TASK_CENTER_TAB(
        "TASK_CENTER_TAB",
        R.raw.main_tab_taskcenter,
        R.string.main_tab_taskcenter,
        TabTaskCenterFragment::class.java
    ),
    ME_TAB(
        "ME_TAB",
        R.raw.main_tab_me,
        R.string.my, TabMeFragment::class.java
    );
}
