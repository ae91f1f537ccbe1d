/*
 * Enumerates preference file identifiers; only the constant names are defined here, with no
 * attached values.
 */
package com.dradenix.tool.preferences.core;

/**
 * 偏好设置文件名
 */
public enum PreferenceNameEnum {
    DEFAULT,
    DEFAULT_PROCESS_SAFE,
    ACCOUNT_INFO,
    APP_UPDATE,
    LOCATION_INFO,
    MOJI_AD,
    MOON_PHASE,
    NOTIFY_INFO,
    SETTING_PREFERENCE,
    TAB_TASK_CENTER,
    USER_GUIDE,
    VOICE_SHOP,
    XLOG
}
