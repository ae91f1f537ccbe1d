/*
 * Computes pixel heights for the weather page from screen size, system bars and dimension
 * resources. A static initializer caches one height when the class loads; callers can read it or
 * overwrite it. The other methods recompute heights on each call.
 */
package com.dradenix.mjweather.weather;

import android.os.Build;

import com.dradenix.mjweather.R;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

public class WeatherSizeHelper {

    /**
     * Cached at class load as getAvatarAssistHeight() + getTabHeigh(); setIndexListView replaces
     * it.
     */
    private static int avatarAssistHeight;

    static {
        // The tab height cancels out, so this equals screen − status − title bar. Example: 1920 −
        // 72 − 144 − 150 + 150 = 1704.
        avatarAssistHeight = getAvatarAssistHeight() + getTabHeigh();
    }

    public static int getIndexListView() {
        return avatarAssistHeight;
    }

    public static void setIndexListView(int heightIndex) {
        avatarAssistHeight = heightIndex;
    }

    private static int getNavBarHeight() {
        int navHeight = 0;
        // Returns 0 below API 20 or when the device reports no navigation bar; only then is the
        // action bar height logged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH || !DeviceTool.hasNavBar()) {
            MJLogger.d("WeatherSizeHelper", "actionBar is " + (int) DeviceTool.getActionBarHeight());
        } else {
            navHeight = DeviceTool.getNavigationBarHeight();
        }
        return navHeight;
    }


    public static int getAvatarAssistHeight() {
        int screenHeight = DeviceTool.getScreenHeight();
        int statusHeight = DeviceTool.getStatusHeight();
        int titleBarHeight = (int) DeviceTool.getDeminVal(R.dimen.main_title_bar_height);
        int bottomTabHeight = (int) DeviceTool.getDeminVal(R.dimen.main_fragment_tab_height);
        // Example: 1920 − 72 − 144 − 150 = 1554.
        int avatarAssistHeight = screenHeight - statusHeight - titleBarHeight - bottomTabHeight;
        MJLogger.i("====", "contentHeight " + avatarAssistHeight);
        return avatarAssistHeight;
    }

    public static int getAvatarAssistHeight1() {
        int screenHeight = DeviceTool.getScreenHeight();
        int statusHeight = DeviceTool.getStatusHeight();
        int titleBarHeight = (int) DeviceTool.getDeminVal(R.dimen.main_title_bar_height);
        int weatherHeight = (int) DeviceTool.getDeminVal(R.dimen.main_weather_content_height_total);
        int navHeight = getNavBarHeight();

        MJLogger.i("====", "screenHeight " + screenHeight);
        MJLogger.i("====", "statusHeight " + statusHeight);
        MJLogger.i("====", "titleHeight " + titleBarHeight);
        MJLogger.i("====", "weatherHeight " + weatherHeight);
        MJLogger.i("====", "navHeight " + navHeight);
        final int bottomTabHeight = (int) DeviceTool.getDeminVal(R.dimen.main_fragment_tab_height);
        MJLogger.i("====", "bottomTabHeight " + bottomTabHeight);
        // The result uses only the screen, status, title and tab heights; the weather-content and
        // navigation-bar heights appear only in the log lines.
        int contentHeight = screenHeight - statusHeight - titleBarHeight - bottomTabHeight;
        MJLogger.i("====", "contentHeight " + contentHeight);
        return contentHeight;
    }


    public static int getTabHeigh() {
        return (int) DeviceTool.getDeminVal(R.dimen.main_fragment_tab_height);
    }
}
