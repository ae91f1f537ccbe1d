package com.dradenix.weathersence.data;

import java.util.Map;

/**
 * A theme's JSON config, read with Gson: {"themeid": ..., "base_url": ..., "match_arr": {"3_0":
 * "scene key", ...}}. A match key is "icon_0" by day, "icon_1" by night, or "99".
 */
public class ThemeConfig {
    public String themeid;
    /**
     * A scene zip is downloaded from base_url + scene key + ".zip"
     */
    public String base_url;
    public Map<String, String> match_arr;
}
