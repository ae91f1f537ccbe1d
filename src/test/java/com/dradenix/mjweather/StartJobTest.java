/*
 * Follows a cold start the way the system launches the app. It resolves the launcher intent
 * against the package's manifest, runs the resolved LauncherActivity, takes the intent that
 * activity starts and runs MainActivity with it. On a first start with nothing stored,
 * MainActivity must show the splash fragment with both privacy-layer buttons and no main tabs
 * fragment.
 */
package com.dradenix.mjweather;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.testsupport.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher icon starts LauncherActivity, which hands over to MainActivity; the first start shows the splash. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any test runs.
        StubServer.start();
    }

    @Before
    @After
    public void forgetCities() throws Exception {
        // Runs before and after each test so that cities, the hide-forever flag and the tutorial's
        // kept preference from another test don't turn this into a later start.
        MainScreenSupport.forgetCities();
    }

    @Test
    public void launcherStartsMainActivityWhichShowsThePrivacyLayer() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainScreenSupport.grantAskedPermissions();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // If no launcher activity matches, resolveActivity returns null and this line throws a
        // NullPointerException instead of failing the next assertion.
        Intent resolved = new Intent(launch).setComponent(app.getPackageManager().resolveActivity(launch, 0).getComponentInfo().getComponentName());
        assertEquals(LauncherActivity.class.getName(), resolved.getComponent().getClassName());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, resolved).setup().get();
        // LauncherActivity has already finished during setup, so the hand-over intent is read from
        // the application's shadow.
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets 500 ms of posted main-looper work run so the splash fragment and its buttons are in
        // place before the checks.
        MainLooper.settle(500);
        // first start: the splash with the privacy layer, no tabs yet
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_FRAGMENT));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT));
        assertNotNull(MainScreenSupport.shown(main, "btn_first_permission_ready"));
        assertNotNull(MainScreenSupport.shown(main, "btn_first_permission_close"));
    }
}
