package com.dradenix.mjweather.setting;

import com.dradenix.tool.preferences.core.IPreferKey;

/**
 * Key under which the last login type is kept (-1 after logout or account deletion).
 */
public class LoginTypeKey implements IPreferKey {

    @Override
    public String name() {
        return "setting_last_login_type";
    }
}
