/*
 * Names the private preference file that stores location timing data. The file name comes from
 * PreferenceNameEnum.LOCATION_INFO, and KeyConstant lists one key for the last time each location
 * source ran.
 */
package com.dradenix.location.provider;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public final class LocationPreference extends BasePreferences {

    public LocationPreference(Context context) {
        super(context);
    }

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.LOCATION_INFO.toString();
    }

    @Override
    public int getFileMode() {
        // MODE_PRIVATE restricts the file to this app's own user ID.
        return Context.MODE_PRIVATE;
    }

    public enum KeyConstant implements IPreferKey {
        //上次高德定位的时间
        AMAP_TIME,

        //上次移动定位的时间
        MJ_TIME,

        //上次Gsm定位的时间
        GSM_TIME,

        //位置Cdma的时间
        CDMA_TIME,

        //上次Ip定位的时间
        IP_TIME,

        //上次v3Ip定位的时间
        MJ_V3_TIME,
    }
}
