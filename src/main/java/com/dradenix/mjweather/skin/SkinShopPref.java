/*
 * Gives lazily created shared access to the current skin ID, which is read from SettingRepeater
 * each time it is asked for. IDs that contain "org" or "ORG" are upper-cased so that they can
 * equal the ORG constants.
 */
package com.dradenix.mjweather.skin;

import android.text.TextUtils;

import com.dradenix.appwidget.SettingRepeater;

public class SkinShopPref {
    private static SkinShopPref instance;

    private SkinShopPref() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static SkinShopPref getsInstance() {
        if (instance == null) {
            instance = new SkinShopPref();
        }
        return instance;
    }

    public String getCurrentSkinDir() {
        SettingRepeater settingRepeater = new SettingRepeater();
        String skinId = settingRepeater.getSkinID();
        if (!TextUtils.isEmpty(skinId)) {
            // For example, "org_white" becomes "ORG_WHITE". A null or empty ID is returned as it
            // came.
            if (skinId.contains("org") || skinId.contains("ORG")) {
                return skinId.toUpperCase();
            } else {
                return skinId;
            }
        }
        return skinId;
    }
}
