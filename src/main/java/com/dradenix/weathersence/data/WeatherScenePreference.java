package com.dradenix.weathersence.data;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.weathersence.SceneTheme;

/**
 * The scene theme in use: its id and the MD5 (file name) of its config.
 */
public class WeatherScenePreference extends BasePreferences {

    public WeatherScenePreference() {
        super(AppDelegate.getAppContext());
    }

    @Override
    public String getPreferenceName() {
        return "weather_scene_prefer";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    private enum KeyConstant implements IPreferKey {
        CURR_SCENE_THEME_ID,
        CURR_SCENE_CONFIG_MD5,
        SCENE_ANIM_ENABLE
    }

    public String getCurrSceneThemeId() {
        return getString(KeyConstant.CURR_SCENE_THEME_ID, SceneTheme.DEFAULT_THEME_ID);
    }

    public void setCurrSceneThemeId(String themeId) {
        setString(KeyConstant.CURR_SCENE_THEME_ID, themeId);
    }

    /**
     * Read by MJSceneDataManager; the same key that SceneTheme writes with setCurrSceneConfigMD5.
     * Empty while no config was downloaded.
     */
    public String getCurrConfigMD5() {
        return getString(KeyConstant.CURR_SCENE_CONFIG_MD5, "");
    }

    public void setCurrSceneConfigMD5(String md5) {
        setString(KeyConstant.CURR_SCENE_CONFIG_MD5, md5);
    }

    public boolean getSceneAnimEnable() {
        return getBoolean(KeyConstant.SCENE_ANIM_ENABLE, true);
    }
}
