package com.dradenix.mjad.tab;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.dradenix.imageview.DragFloatButton;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdBlockingFrequencyInfo;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.tab.blocking.TabAdBlockFragment;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.tab.data.AdTabAndBlocking;
import com.dradenix.mjad.tab.db.BlockingDbManager;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules of the blocking ads on the tabs: a popup shows only on its own tab and is counted once a show; today's
 * counts per kind of ad (sent with the next tab request) start again on a new day; a third-party picture must
 * have the size and shape of a popup; the show record of an ad is kept per page.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TabBlockingRulesTest {

    private static final long AD_ID = 80001;

    /** A tab page as the app's tab fragments are: a TabAdBlockFragment with its float icon. */
    public static class TabPage extends TabAdBlockFragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            mDragFloatButton = new DragFloatButton(inflater.getContext());
            mDragFloatButton.setVisibility(View.GONE);
            root.addView(mDragFloatButton, new FrameLayout.LayoutParams(120, 120));
            return root;
        }
    }

    private Application app;
    private FragmentActivity activity;
    private TabPage page;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // the user agreed and allowed what the app asks for: the ad server is asked only then
        new DefaultPrefer().setShowedAgree();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new TabPage();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    /** The weather tab's blocking ad as the app loads it (tab request to the stand-in, picture and icon fetched). */
    private AdBlocking weatherBlocking() {
        return weatherBlocking(null);
    }

    /** The same, with the tab ads the app loaded last time. */
    private AdBlocking weatherBlocking(AdTabAndBlocking last) {
        AtomicReference<AdBlocking> loaded = new AtomicReference<>();
        new MojiAdRequest(activity).setTabAdInfo(null, null, null, null, last, 1, new OnBindDataListener() {
            @Override
            public void onSyncWeatherBlockTabIcon(BlockTabIcon blockTabIcon) {
            }

            @Override
            public void onBindData(AdTabAndBlocking adTabAndBlocking) {
                AdBlocking weather = adTabAndBlocking == null ? null : adTabAndBlocking.mAdWeatherBlocking;
                if (weather != null && weather.isDrawableReady()) {
                    loaded.set(weather);
                }
            }

            @Override
            public void onMeBlockFailed() {
            }

            @Override
            public void onLoadDragBtnSuccess() {
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (loaded.get() == null && System.currentTimeMillis() < end) {
            MainLooper.settle(100);
        }
        assertNotNull("the stand-in's blocking ad " + AD_ID, loaded.get());
        assertEquals(AD_ID, loaded.get().adId);
        return loaded.get();
    }

    private static Dialog shownBlocking() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_blocking) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void popupShowsOnlyOnItsOwnTabAndCountsOncePerShow() {
        AdBlocking ad = weatherBlocking();
        MojiAdPreference preference = new MojiAdPreference();

        // another tab is current: the popup is not shown, and neither recorded nor counted
        page.showAdBlockingWithIcon(ad, 60, false, TabAdBlockFragment.TYPE_WEATHER);
        assertNull(shownBlocking());
        assertFalse(new BlockingDbManager(app).isBlockingWeatherShow(AD_ID));
        assertEquals(0, preference.getWeatherBlockFrequency().getTotal_frequency());

        // its own tab: shown, recorded for the weather page, one more brand popup today
        page.showAdBlockingWithIcon(ad, 60, true, TabAdBlockFragment.TYPE_WEATHER);
        Dialog shown = shownBlocking();
        assertNotNull(shown);
        assertTrue(new BlockingDbManager(app).isBlockingWeatherShow(AD_ID));
        assertEquals(1, preference.getWeatherBlockFrequency().getTotal_frequency());
        assertEquals(1, preference.getWeatherBlockFrequency().getBrand_frequency());

        // asked again while it is up (the tab ads came once more): the same popup, not counted again
        ad.adBlockingFrequencyInfo = preference.getWeatherBlockFrequency();
        page.showAdBlockingWithIcon(ad, 60, true, TabAdBlockFragment.TYPE_WEATHER);
        assertEquals(shown, shownBlocking());
        assertEquals(1, preference.getWeatherBlockFrequency().getTotal_frequency());
    }

    @Test
    public void theSameAdWithANewPictureAndIconIsLoadedAgain() {
        AdBlocking before = weatherBlocking();
        // last time the same ad came with other links
        before.blockingImageInfo.imageUrl = "https://adlaunch.example/img/blocking_old.png";
        before.iconInfo.iconUrl = "https://adlaunch.example/img/blocking_icon_old.png";
        AdTabAndBlocking last = new AdTabAndBlocking();
        last.mAdWeatherBlocking = before;
        assertNotNull(weatherBlocking(last).blocking);
    }

    @Test
    public void todaysCountsPerKindStartAgainOnANewDay() {
        MojiAdPreference preference = new MojiAdPreference();
        // the counts the ad carries are today's: a brand popup adds to total and brand, an SDK one to total and sdk
        preference.saveWeatherBlockingFrequency(preference.getWeatherBlockFrequency(), MojiAdPositionStat.AD_SELF_PRIORITY);
        preference.saveWeatherBlockingFrequency(preference.getWeatherBlockFrequency(), MojiAdPositionStat.AD_THIRD_SDK_PRIORITY);
        AdBlockingFrequencyInfo today = preference.getWeatherBlockFrequency();
        assertEquals(2, today.getTotal_frequency());
        assertEquals(1, today.getBrand_frequency());
        assertEquals(1, today.getSdk_frequency());
        assertEquals(0, today.getApi_frequency());
        // the me page counts apart
        assertEquals(0, preference.getMeBlockFrequency().getTotal_frequency());

        // saved on an earlier day (26 hours ago: the day the clocks go back has 25): today starts from nothing
        preference.setLong("WEATHER_BLOCKING_FREQUENCY_SAVETIME", System.currentTimeMillis() - 26 * 3600 * 1000L);
        AdBlockingFrequencyInfo nextDay = preference.getWeatherBlockFrequency();
        assertEquals(0, nextDay.getTotal_frequency());
        assertEquals(0, nextDay.getBrand_frequency());
        assertEquals(0, nextDay.getSdk_frequency());
    }

    private static ShapeDrawable picture(int width, int height) {
        ShapeDrawable d = new ShapeDrawable();
        d.setIntrinsicWidth(width);
        d.setIntrinsicHeight(height);
        return d;
    }

    @Test
    public void thirdPartyPictureNeedsThePopupSizeAndShape() {
        AdBlocking ad = weatherBlocking();
        ad.adPositionStat = MojiAdPositionStat.AD_THIRD_API_PRIORITY;

        // too small (not over 140 wide nor over 200 high)
        ad.blocking = picture(140, 200);
        page.showAdBlockingWithOutIcon(ad, true, TabAdBlockFragment.TYPE_WEATHER);
        assertNull(shownBlocking());
        // big enough but a banner: width to height 1000:300 is over 2
        ad.blocking = picture(1000, 300);
        page.showAdBlockingWithOutIcon(ad, true, TabAdBlockFragment.TYPE_WEATHER);
        assertNull(shownBlocking());
        assertFalse(new BlockingDbManager(app).isBlockingWeatherShow(AD_ID));

        // 600:400 fits: shown, and counted as an API popup
        ad.blocking = picture(600, 400);
        page.showAdBlockingWithOutIcon(ad, true, TabAdBlockFragment.TYPE_WEATHER);
        Dialog shown = shownBlocking();
        assertNotNull(shown);
        assertEquals(1, new MojiAdPreference().getWeatherBlockFrequency().getApi_frequency());
        // its close button closes it, with no icon to fly to
        shown.findViewById(R.id.iv_blocking_close).performClick();
        assertFalse(shown.isShowing());
        assertEquals(View.GONE, page.mDragFloatButton.getVisibility());
    }

    @Test
    public void aPopupWithAPositionTheAppDoesNotKnowIsShown() {
        AdBlocking ad = weatherBlocking();
        ad.position = null;
        page.showAdBlockingWithOutIcon(ad, true, TabAdBlockFragment.TYPE_WEATHER);
        assertNotNull(shownBlocking());
    }

    @Test
    public void showRecordIsKeptPerPageAndAd() {
        new BlockingDbManager(app).setBlockingWeatherShow(AD_ID);
        new BlockingDbManager(app).setBlockingMeShow(AD_ID + 1);
        // a new manager (as after a restart) reads the same records
        BlockingDbManager db = new BlockingDbManager(app);
        assertTrue(db.isBlockingWeatherShow(AD_ID));
        assertFalse(db.isBlockingMeShow(AD_ID));
        assertFalse(db.isBlockingLiveShow(AD_ID));
        assertTrue(db.isBlockingMeShow(AD_ID + 1));
        assertFalse(db.isBlockingWeatherShow(AD_ID + 1));
    }
}
