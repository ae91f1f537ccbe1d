package com.dradenix.testsupport;

import android.app.Application;
import android.util.SparseArray;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.mjweather.tabme.MePresenter;
import com.dradenix.requestcore.MJProperty;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.toast.MJTipView;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.tutorial.MJTutorialManager;
import com.dradenix.weatherprovider.update.WeatherUpdater;
import com.garvenia.area.AreaManagePrefer;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * All test classes run in one JVM: Robolectric gives each test a new application (prefs, files and
 * databases of its own) but keeps the app's Java statics. Some singletons keep the application of
 * the test that made them first (and so read and write that test's prefs and databases), some keep
 * flags an earlier test left half-way (a tip still "showing", a city update still "running").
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

    /**
     * WeatherProvider binds its store and its change observer to the first test's application (later
     * init calls are ignored), its cache holds that test's weather, and WeatherUpdater marks a city as
     * updating until the run's answer arrives on a main looper that a finished test no longer runs.
     */
    public static void weatherStore() throws Exception {
        field(WeatherProvider.class, "context").set(null, null);
        field(WeatherProvider.class, "dataManager").set(null, null);
        ((SparseArray<?>) field(WeatherProvider.class, "weatherCache").get(null)).clear();
        ((Map<?, ?>) field(WeatherUpdater.class, "lastUpdateTimes").get(null)).clear();
        WeatherProvider.init(ApplicationProvider.getApplicationContext(), WeatherProvider.isDevelopMode);
    }

    /** MePresenter keeps the last entrance list in a static, read again by every presenter. */
    public static void meMenu() throws Exception {
        field(MePresenter.class, "cachedJson").set(null, null);
    }

    /**
     * AreaManagePrefer reads the first test's application once, when its class loads, and
     * MJTutorialManager keeps the UserGuidePreference it made then: both read and write that test's prefs.
     */
    public static void startPrefs() throws Exception {
        field(AreaManagePrefer.class, "appContext").set(null, ApplicationProvider.getApplicationContext());
        field(AreaManagePrefer.class, "instance").set(null, null);
        field(MJTutorialManager.class, "userGuidePreference").set(MJTutorialManager.getInstance(), null);
    }

    /** Everything above. */
    public static void reset() throws Exception {
        userStore();
        requestSession();
        tips();
        weatherStore();
        meMenu();
        startPrefs();
    }
}
