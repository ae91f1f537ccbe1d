/*
 * Lists the app pages that can host operation activities, each mapped to the short page code
 * returned by getPageStr.
 */
package com.dradenix.opevent.model;

public enum OperationEventPage {
    P_WEATHER_MAIN("w"),
    P_SHORT_DETAIL("w6"),
    P_WEATHER_CORRECT("w8"),
    P_AQI("w22"),
    P_ME("my"),
    P_SETTING_FRAGMENT("m8"),
    P_LITE("lite"),
    P_MOON("moon"),
    P_LOGIN("login"),
    P_TT_VIDEO("ttvideo");

    private String mPage;

    OperationEventPage(String page) {
        mPage = page;
    }

    public String getPageStr() {
        return mPage;
    }
}
