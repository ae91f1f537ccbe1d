/*
 * Drives one user path through real activities: a city with weather opens the air-quality page
 * through NavigationManager, the page's banner ad loads from StubServer, and a click on the
 * banner's clickable ancestor starts AdNativeActivity. That page is then built from the started
 * intent and must show the ad's two cards. waitFor and list are shared with AdNativeRulesTest,
 * which uses them to wait for the card list and to find it.
 */
package com.dradenix.mjad.nativepage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.aqi.AQIActivity;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.weatherprovider.data.Weather;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: the air-quality page's banner ad (ads.json POS_AIR_INDEX_MIDDLE_BANNER, open type native, "a01") is
 * clicked through the ad view's own click handling and opens the native landing page with the ad's cards.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AdNativeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; the banner ad and its picture are fetched from it.
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Resets the cities so that the city added by cityWithWeather does not reach other tests.
        NewProcess.cities();
    }

    /** Runs the main looper with its clock (the page's enter animation) until the condition holds. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Each round moves the main clock on by 50 ms but sleeps only 20 ms, so looper time runs
        // ahead of wall time and the enter animation ends in fewer rounds.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    @Test
    public void aqiBannerClickOpensTheNativePageWithTheAdsCards() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Weather weather = WeatherPageUser.cityWithWeather(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The plain activity only records the intent it was asked to start; the AQI page is then
        // built from that intent.
        NavigationManager.gotoAqiActivity(page, WeatherPageUser.CITY, weather.mDetail.mAqi);
        AQIActivity aqi = Robolectric.buildActivity(AQIActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        // the banner comes from the ad server and shows its picture
        assertTrue("banner ad on the AQI page, screen: " + WeatherPageUser.texts(aqi), waitFor(() -> {
            View pic = aqi.findViewById(R.id.iv_moji_ad_pic);
            return pic != null && pic.isShown();
        }, 20000));
        // The picture view itself may not take clicks, so the walk climbs to the first clickable
        // ancestor, where the ad view handles the click.
        View clicked = aqi.findViewById(R.id.iv_moji_ad_pic);
        while (!clicked.isClickable() && clicked.getParent() instanceof View) {
            clicked = (View) clicked.getParent();
        }
        clicked.performClick();
        // Idling runs any posted work, so the start of the next activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(aqi).getNextStartedActivity();
        assertNotNull("the banner click opened nothing", next);
        assertEquals(AdNativeActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the ad's two cards and its id, 54001.
        ArrayList<AdCardNativeInfo> cards = next.getExtras().getParcelableArrayList(AbsNativeActivity.AD_NATIVE_PARAMS);
        assertEquals(2, cards.size());
        assertEquals(54001L, next.getLongExtra(AbsNativeActivity.AD_ID, 0));

        // the page shows the cards once its enter animation is over: the picture, then the button
        AdNativeActivity nativePage = Robolectric.buildActivity(AdNativeActivity.class, next).setup().get();
        // The card list appears only after the enter animation, so the check waits both for the
        // list and for its two rows.
        assertTrue("cards on the native page", waitFor(() -> list(nativePage) != null
                && list(nativePage).getChildCount() == 2, 5000));
        RecyclerView list = list(nativePage);
        ImageView picture = list.getChildAt(0).findViewById(R.id.iv_imageView);
        assertNotNull(picture);
        assertTrue(picture.isShown());
        assertTrue(WeatherPageUser.texts(nativePage).contains("了解详情"));
        assertTrue(!nativePage.isFinishing());
    }

    /** The card list the page puts into its view stub's layout. */
    static RecyclerView list(Activity nativePage) {
        // Returns null while the view stub holds nothing or holds something other than a
        // RecyclerView, so callers can poll it with waitFor.
        ViewGroup holder = nativePage.findViewById(R.id.rl_viewstub);
        if (holder == null || holder.getChildCount() == 0 || !(holder.getChildAt(0) instanceof RecyclerView)) {
            return null;
        }
        return (RecyclerView) holder.getChildAt(0);
    }
}
