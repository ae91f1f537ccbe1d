package com.dradenix.mjad.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.mjad.R;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjweather.MainActivity;
import com.dradenix.mjweather.MainScreenSupport;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.garvenia.area.AreaManagePrefer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: the first run of the app shows no splash ad; the next cold start shows the ad server's splash picture
 * (stubs/data/ad/ads.json "splash") with its skip button over the start screen, and the skip leads to the tabs.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashColdStartJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** MJAreaManager, AreaManagePrefer and MJTutorialManager keep cities and contexts in statics: a fresh install. */
    @Before
    @After
    public void forgetCities() throws Exception {
        MainScreenSupport.forgetCities();
    }

    /** Runs the main looper in small clock steps with the background threads until done says so (or ms pass). */
    private interface Done {
        boolean now();
    }

    private static boolean settleUntil(long ms, Done done) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.now()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    private static boolean shown(View v) {
        return v != null && v.isShown();
    }

    @Test
    public void theSecondStartShowsTheSplashPictureAndItsSkipLeadsToTheTabs() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainScreenSupport.grantAskedPermissions();
        // frames follow the clock (else each frame asked for moves the clock on and runs the countdown ahead)
        ShadowChoreographer.setPaused(true);
        // what the user did on the first run: agreed, and has Beijing
        new DefaultPrefer().setShowedAgree();
        AreaManagePrefer.getInstance().saveIsHideFirstRunPermissionDialogForever(1);
        MJAreaManager.addCommArea(app, 101, "北京");

        // the first start after the agreement: no splash request, straight on to the tabs
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        assertTrue("no tabs on the first start", settleUntil(8000,
                () -> first.get().getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_FRAGMENT) == null));
        assertNotEquals(90001L, new MojiAdPreference().getSplashAdShowLastId());
        first.pause().stop().destroy();

        // the next cold start: the splash picture with its skip button, over the start screen
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = second.get();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_FRAGMENT));
        assertTrue("no splash picture", settleUntil(10000, () -> {
            ImageView picture = main.findViewById(R.id.imageView_bg);
            return shown(picture) && picture.getDrawable() != null && shown(main.findViewById(R.id.tv_splash_skip));
        }));
        assertEquals(90001L, new MojiAdPreference().getSplashAdShowLastId());
        TextView skip = main.findViewById(R.id.tv_splash_skip);
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("[1-3] 跳过")); // showTime 3000: 3 s
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_FRAGMENT));

        skip.performClick();
        assertTrue("the skip did not lead to the tabs", settleUntil(3000,
                () -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_FRAGMENT) == null));
        assertNull(main.findViewById(R.id.tv_splash_skip));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT));
        assertNotNull(main.findViewById(android.R.id.tabhost));
        second.pause().stop().destroy();
    }
}
