package com.dradenix.testsupport;

import android.app.Application;
import android.util.SparseArray;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.mjweather.feed.utils.EventUtils;
import com.dradenix.mjweather.tabme.MePresenter;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.requestcore.MJProperty;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.toast.MJTipView;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * All test classes run in one JVM: Robolectric gives each test a new application (prefs, files and
 * databases of its own) but keeps the app's Java statics. Some singletons keep the application of
 * the test that made them first (and so read and write that test's prefs and databases), some keep
 * flags an earlier test left half-way (a tip still "showing").
 * These put them back as a new process of the app would find them. The app offers no way to do
 * that, so they use reflection; tests only.
 */
public final class NewProcess {

    private NewProcess() {
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** UserInfoSQLiteManager keeps the context of its first caller: its databases then are another test's. */
    public static void userStore() throws Exception {
        field(UserInfoSQLiteManager.class, "instance").set(null, null);
    }

    /** The request layer reads the session from MJProperty's one ProcessPrefer, made on the first test's application. */
    public static void requestSession() throws Exception {
        Object prefer = field(MJProperty.class, "processPrefer").get(null);
        Application app = ApplicationProvider.getApplicationContext();
        field(BasePreferences.class, "mContext").set(prefer, app);
    }

    /** MJTipView shows one tip at a time; a test that ends before its tip's cancel ran leaves it "showing". */
    public static void tips() throws Exception {
        field(MJTipView.class, "showing").setBoolean(null, false);
    }

    /** MePresenter keeps the last entrance list in a static, read again by every presenter. */
    public static void meMenu() throws Exception {
        field(MePresenter.class, "cachedJson").set(null, null);
    }

    /** MJAreaManager keeps its city cache in statics: a new process reads the cities from this test's database. */
    public static void cities() throws Exception {
        ((Map<?, ?>) field(MJAreaManager.class, "areaCache").get(null)).clear();
    }

    /**
     * WeatherProvider keeps the context of the first application that set it up and every city's weather stored
     * since: a new process has no weather yet, and its application sets the provider up.
     */
    public static void weather() throws Exception {
        ((SparseArray<?>) field(WeatherProvider.class, "weatherCache").get(null)).clear();
        field(WeatherProvider.class, "context").set(null, null);
        field(WeatherProvider.class, "dataManager").set(null, null);
        WeatherProvider.init(ApplicationProvider.getApplicationContext(), false);
    }

    /**
     * AvatarWindowManager (the avatar's speech bubbles) is made once, by the first test that shows an avatar: its
     * player reads the current city from that test's preferences. A new process makes it on this application.
     */
    public static void avatarWindows() throws Exception {
        Constructor<AvatarWindowManager> make = AvatarWindowManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        field(AvatarWindowManager.class.getDeclaredClasses()[0], "instance").set(null, make.newInstance());
    }

    /**
     * EventUtils refuses any feed click within half a second (real time) of the last one it let through, in whatever
     * test that was: a new process has let none through yet.
     */
    public static void feedClicks() throws Exception {
        field(EventUtils.class, "lastClickTime").setLong(null, 0);
    }
}
