/*
 * Holds a Context and builds from it a ComponentName for the SettingVoiceAlarmActivity class. The
 * class name is a fixed string, and the package is that of the held Context.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class SettingVoiceAlarmActivityComponent {
    private static final String SETTING_VOICE_ALARM_ACTIVITY_COMPOENT = "com.dradenix.mjweather.setting.activity.SettingVoiceAlarmActivity";
    private Context context;

    public SettingVoiceAlarmActivityComponent(Context context) {
        this.context = context;
    }

    public ComponentName getSettingVoiceAlarmComponent() {
        return new ComponentName(this.context, SETTING_VOICE_ALARM_ACTIVITY_COMPOENT);
    }



}
