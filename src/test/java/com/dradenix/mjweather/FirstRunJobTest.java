package com.dradenix.mjweather;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.tutorial.GoldCoinLoginPromptActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: a first start without a city goes through the tutorial prompt (request 112) and comes back to the tabs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FirstRunJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    @After
    public void forgetCities() throws Exception {
        MainScreenSupport.forgetCities();
    }

    private static MainActivity agreeOnFirstStart() throws Exception {
        MainScreenSupport.grantAskedPermissions();
        Application app = ApplicationProvider.getApplicationContext();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        MainLooper.settle(600); // a click within 500 ms of the last one is dropped
        MainScreenSupport.shown(main, "btn_first_permission_ready").performClick();
        MainLooper.settle(500);
        return main;
    }

    @Test
    public void theTutorialPromptAddsACityAndTheTabsFollow() throws Exception {
        MainActivity main = agreeOnFirstStart();
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GoldCoinLoginPromptActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(112, prompt.requestCode);
        // the splash stays under the prompt until it answers
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT));

        // the user adds Beijing on the add-city screen the prompt opens, which answers OK
        MJAreaManager.addCommArea(ApplicationProvider.getApplicationContext(), 101, "北京");
        shadowOf(main).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent());
        MainLooper.settle(1000);
        assertFalse(main.isFinishing());
        assertTrue(main.hasAreas());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_FRAGMENT));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT));
        assertNotNull(MainScreenSupport.shown(main, "天气"));
        assertNotNull(MainScreenSupport.shown(main, "area_weather_pager"));
    }

    /** Rule: the first-run city flow answering 1001 (back pressed twice on the add-city screen) closes the app instead of showing empty tabs. */
    @Test
    public void leavingTheCityFlowWith1001ClosesTheApp() throws Exception {
        MainActivity main = agreeOnFirstStart();
        ShadowActivity.IntentForResult prompt = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(prompt.intent, 1001, null);
        assertTrue(main.isFinishing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT));
    }
}
