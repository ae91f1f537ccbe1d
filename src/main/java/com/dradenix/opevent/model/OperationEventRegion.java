/*
 * Lists the page regions that can show operation activities, each mapped to the code returned by
 * getRegionStr. Several constants share one code, such as "#0", so a code alone does not pick out
 * one constant.
 */
package com.dradenix.opevent.model;

public enum OperationEventRegion {
    R_AQI_BANNER("#0"),
    R_AQI_LIVE_TIP("#1"),
    R_MAIN_WEATHER_FEEDBACK_ACTIVITY("#4"),
    R_ME_TOOL("my#0"),
    R_ME_BANNER("my#1"),
    R_ME_SERVICE("my#6"),
    R_ME_TAB_P2("my#2"),
    R_MAIN_LOGIN_DYNAMIC_BG("#5"),
    R_MAIN_TASK_CENTER_TAB("#0"),
    R_MAIN_TT_VIDEO_TAB("#0"),
    R_SETTING_AD_CONTROL("#4"),
    R_SETTING_PER_CONTROL("#5"),
    R_WEATHER_CORRECT_BOTTOM_BANNER("#1"),
    R_MOON_BANNER("#2"),
    R_LOGIN_DOUYIN("#1");

    private String mRegion;

    OperationEventRegion(String region) {
        mRegion = region;
    }

    public String getRegionStr() {
        return mRegion;
    }
}
