/*
 * Holds the one scene-data manager for the app. On creation it reads the stored theme id and
 * config MD5 and builds a SceneTheme from them. Later calls either rebuild that theme from
 * preferences (init) or pass a new config URL and MD5 to it for download. Scene lookups and the
 * animation flag are answered by delegating to the theme and to the preference store.
 */
package com.dradenix.weathersence;

import android.text.TextUtils;

import com.dradenix.http.upt.bean.BackgroundResp;
import com.dradenix.weathersence.data.SceneData;
import com.dradenix.weathersence.data.WeatherScenePreference;

public class MJSceneDataManager {
    public static final String TAG = "MJSceneDataManager";
    WeatherScenePreference preference;
    private SceneTheme sceneTheme;

    /**
     * Does nothing unless both values are non-empty, so a response carrying only one of them
     * leaves the current config in place.
     */
    private void updateThemeConfig(String url, String md5) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        sceneTheme.updateThemeConfigFile(url, md5);
    }

    private MJSceneDataManager() {
        preference = new WeatherScenePreference();
        String id = preference.getCurrSceneThemeId();
        String md5 = preference.getCurrConfigMD5();
        sceneTheme = new SceneTheme(id, md5);
    }

    public static MJSceneDataManager getInstance() {
        return Holder.mjSceneDataManager;
    }

    public void downloadConfigFileAndWeatherTheme(BackgroundResp background, boolean updateTheme) {
        String md5 = background.md5;
        String url = background.url;
        updateThemeConfig(url, md5);
    }

    public SceneData findMatchScene(int skycon, boolean isDay) {
        return sceneTheme.findMatchScene(skycon, isDay);
    }

    public void init() {
        String id = preference.getCurrSceneThemeId();
        String md5 = preference.getCurrConfigMD5();
        sceneTheme = new SceneTheme(id, md5);
    }

    public boolean useAnimation() {
        return preference.getSceneAnimEnable();
    }

    public static class Holder {
        public static final MJSceneDataManager mjSceneDataManager = new MJSceneDataManager();
    }
}
