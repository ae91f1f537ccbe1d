package com.dradenix.mjweather;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.testsupport.MainLooper;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tutorial.GoldCoinLoginPromptActivity;
import com.garvenia.area.AreaManagePrefer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: the first start's privacy layer (disagree asks again, agree goes on), a later start without it, the hot splash. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashAgreementJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    @After
    public void forgetCities() throws Exception {
        MainScreenSupport.forgetCities();
    }

    private static Intent mainIntent() {
        return new Intent(ApplicationProvider.<Application>getApplicationContext(), MainActivity.class);
    }

    private static View dialogView(Dialog dialog, String idName) {
        Application app = ApplicationProvider.getApplicationContext();
        return dialog.findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName()));
    }

    @Test
    public void disagreeAsksAgainAgreeGoesOnAndALaterStartSkipsTheAgreement() throws Exception {
        MainScreenSupport.grantAskedPermissions();
        MainActivity first = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        MainLooper.settle(600);
        assertFalse(new DefaultPrefer().getShowedAgree());

        MainScreenSupport.shown(first, "btn_first_permission_close").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull("disagree shows no confirm", confirm);
        assertTrue(confirm.isShowing());
        assertFalse(new DefaultPrefer().getShowedAgree());

        MainLooper.settle(600); // a click within 500 ms of the last one is dropped
        dialogView(confirm, "buttonDefaultPositive").performClick();
        MainLooper.settle(500);
        assertFalse(confirm.isShowing());
        assertTrue(new DefaultPrefer().getShowedAgree());
        assertEquals(1, AreaManagePrefer.getInstance().getIsHideFirstRunPermissionDialogForever());
        // no city yet: the first-run city flow takes over (J3)
        assertEquals(GoldCoinLoginPromptActivity.class.getName(),
                shadowOf(first).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a later start with a city: no privacy layer, no agreement dialog, the splash gives way to the tabs
        MainScreenSupport.agreedWithOneCity();
        ShadowDialog.reset();
        MainActivity later = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        MainLooper.settle(300);
        assertNull(MainScreenSupport.shown(later, "btn_first_permission_ready"));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the agreement dialog again", shown == null || dialogView(shown, "agree") == null);
        MainLooper.settle(6000);
        assertNull(later.getSupportFragmentManager().findFragmentByTag(MainActivity.SCREEN_FRAGMENT));
        assertNotNull(later.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT));
        assertNotNull(MainScreenSupport.shown(later, "天气"));
    }

    /** Rules: "think again" on the confirm leaves the app without storing anything; the hot splash without an ad closes at once. */
    @Test
    public void thinkingAgainExitsAndTheHotSplashWithoutAnAdCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();
        MainLooper.settle(600);
        MainScreenSupport.shown(main, "btn_first_permission_close").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        MainLooper.settle(600); // a click within 500 ms of the last one is dropped
        dialogView(confirm, "buttonDefaultNegative").performClick();
        assertTrue(main.isFinishing());
        assertFalse(new DefaultPrefer().getShowedAgree());
        assertEquals(0, AreaManagePrefer.getInstance().getIsHideFirstRunPermissionDialogForever());

        // MJAdService starts the hot splash with the ad it has; none (or an invalid one) closes it
        TableScreenActivity hot = Robolectric.buildActivity(TableScreenActivity.class,
                new Intent(ApplicationProvider.<Application>getApplicationContext(), TableScreenActivity.class)).setup().get();
        assertTrue(hot.isFinishing());
    }
}
