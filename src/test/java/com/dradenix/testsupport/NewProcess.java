package com.dradenix.testsupport;

import android.app.Application;
import android.util.SparseArray;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.mjweather.tabme.MePresenter;
import com.dradenix.requestcore.MJProperty;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.toast.MJTipView;
import com.dradenix.weatherprovider.provider.WeatherProvider;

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

    /** WeatherProvider keeps the weather it has read in a static cache: a new process reads it from this test's database. */
    public static void weather() throws Exception {
        ((SparseArray<?>) field(WeatherProvider.class, "weatherCache").get(null)).clear();
    }
}
