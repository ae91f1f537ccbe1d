package com.dradenix.mjweather;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.tab.db.BlockingDbManager;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.webview.BrowserActivity;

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

/**
 * J24, blocking ad: the weather tab asks for its tab ads again when the user comes back to it, and shows the blocking ad
 * of the stand-in (stubs/data/ad/ads.json "blocking": 80001 on POS_BLOCKING_TAB_HOME_PAGE, a popup with its icon) over
 * the page; its close button shrinks it into the float icon; a tap on the picture opens its link.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TabBlockingAdJobTest {

    private static final long AD_ID = 80001;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The cities, the dialog flags of TabAdRequestManager and the current tab outlive a test: as a new process finds them. */
    @Before
    @After
    public void newProcess() throws Exception {
        MainScreenSupport.forgetCities();
        TabAdRequestManager.INSTANCE.setShowGoldLoginDialog(false);
        TabAdRequestManager.INSTANCE.setShowingGoldDialog(false);
        TabAdRequestManager.INSTANCE.setTableScreenOnShow(false);
        TabAdRequestManager.INSTANCE.setFromAdBlockingLandPage(false);
        CurrentWeatherType.INSTANCE.setCurrentTabType(MainTabType.WEATHER_TAB);
    }

    /** The shown dialog of this screen holding the blocking picture, or null (a screen of an earlier test may still get its ads). */
    private static Dialog blockingDialog(MainActivity main) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && owner != main) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (owner == main && d.isShowing() && d.findViewById(R.id.iv_blocking) != null) {
                return d;
            }
        }
        return null;
    }

    /** The user closes what else the first screen may show over the page (the gold coin dialog) by its close button. */
    private static void closeOtherDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View close = d.isShowing() ? d.findViewById(R.id.obtain_glod_close) : null;
            if (close != null) {
                close.performClick();
            }
        }
    }

    /** From the start to the weather tab, to the me tab and back: the blocking ad's dialog. */
    private static Dialog blockingAdOnReturnToWeather(MainActivity main) {
        MainLooper.settle(6000);
        closeOtherDialogs();
        MainLooper.settle(1000);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(MainTabType.ME_TAB.ordinal()).performClick();
        MainLooper.settle(1500); // the tab ads are asked for at most once in 800 ms
        tabs.getTabWidget().getChildTabViewAt(MainTabType.WEATHER_TAB.ordinal()).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (blockingDialog(main) == null && System.currentTimeMillis() < end) {
            MainLooper.settle(200);
        }
        MainLooper.settle(600); // a click within 500 ms of the last one (the tab) is dropped
        return blockingDialog(main);
    }

    @Test
    public void blockingAdShowsOnTheWeatherTabAndClosesIntoItsIcon() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainScreenSupport.grantAskedPermissions();
        MainScreenSupport.agreedWithOneCity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();

        Dialog dialog = blockingAdOnReturnToWeather(main);
        assertNotNull("no blocking ad over the weather tab", dialog);
        assertNotNull("the picture of the ad", ((ImageView) dialog.findViewById(R.id.iv_blocking)).getDrawable());
        // the show is kept: the ad's record on the weather page and today's count of brand blockings (one more for
        // each show: it may have popped up at the start already, and the me tab put it away)
        assertTrue(new BlockingDbManager(app).isBlockingWeatherShow(AD_ID));
        assertTrue(new MojiAdPreference().getWeatherBlockFrequency().getBrand_frequency() >= 1);

        View floatIcon = MainScreenSupport.shown(main, "dfb_weather_button");
        assertNull("the icon waits under the popup", floatIcon);
        dialog.findViewById(R.id.iv_blocking_close).performClick();
        MainLooper.settle(1500); // the picture shrinks into the icon, then the dialog goes
        assertFalse(dialog.isShowing());
        assertNull(blockingDialog(main));
        floatIcon = MainScreenSupport.shown(main, "dfb_weather_button");
        assertNotNull("the ad's float icon after the close", floatIcon);
        assertNotNull(((ImageView) floatIcon).getDrawable());
    }

    @Test
    public void aTapOnTheBlockingPictureOpensItsLink() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainScreenSupport.grantAskedPermissions();
        MainScreenSupport.agreedWithOneCity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        Dialog dialog = blockingAdOnReturnToWeather(main);
        assertNotNull("no blocking ad over the weather tab", dialog);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }

        dialog.findViewById(R.id.iv_blocking).performClick();
        MainLooper.settle(500);
        assertFalse(dialog.isShowing());
        assertTrue(TabAdRequestManager.INSTANCE.isFromAdBlockingLandPage());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the ad's link is opened", opened);
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.weatherapp.example/ad/80001.html", opened.getStringExtra("target_url"));
    }
}
