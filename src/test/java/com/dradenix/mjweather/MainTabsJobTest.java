package com.dradenix.mjweather;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.badge.BadgeView;
import com.dradenix.testsupport.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the main tabs in MainTabType order, chosen by tap, by the tab extras and by an outside link with ids; the me tab's message badge and gold guide. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainTabsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    @After
    public void forgetCities() throws Exception {
        MainScreenSupport.forgetCities();
    }

    @Test
    public void tabsFollowTheExtrasTapsAndDeepLinks() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainScreenSupport.grantAskedPermissions();
        MainScreenSupport.agreedWithOneCity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_SELECT_TAB_LIVE, true)).setup();
        MainActivity main = controller.get();
        MainLooper.settle(6000);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertNotNull("no tabs after the splash", tabs);
        // one tab per MainTabType; the task center shows because its config (the entrance region
        // lite#0 of the stand-in's stubs/data/me/entrance.json) says so, with the config's text
        assertEquals(MainTabType.values().length, tabs.getTabWidget().getTabCount());
        View taskCenter = tabs.getTabWidget().getChildTabViewAt(MainTabType.TASK_CENTER_TAB.ordinal());
        assertEquals(View.VISIBLE, taskCenter.getVisibility());
        assertNotNull(MainScreenSupport.shown(main, "福利"));
        // started with selectTabLive: the feed
        assertEquals(MainTabType.LIVE_VIEW_TAB.getTabID(), tabs.getCurrentTabTag());

        // the tab host takes the touch on the tab view, as a finger would
        tabs.getTabWidget().getChildTabViewAt(MainTabType.WEATHER_TAB.ordinal()).performClick();
        MainLooper.settle(500);
        assertEquals(MainTabType.WEATHER_TAB.getTabID(), tabs.getCurrentTabTag());
        assertNotNull(MainScreenSupport.shown(main, "area_weather_pager"));

        // a link from outside with ids reaches MainActivity through its intent-filter, as the system resolves it,
        // and opens the page package.json names for it, with its extras
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName() + "://open?ids=m&tab_me=true"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity takes the link", target);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        assertTrue(target.activityInfo.exported);
        controller.newIntent(link);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra(MainActivity.KEY_SELECT_TAB_ME, false));

        // which comes back as a tab extra: the me tab (the last one, not the task center before it)
        controller.newIntent(opened);
        assertEquals(MainTabType.ME_TAB.getTabID(), tabs.getCurrentTabTag());
        // its badge counts the stand-in's unread messages (stubs/data/message: 12 notices)
        View meTab = tabs.getTabWidget().getChildTabViewAt(MainTabType.ME_TAB.ordinal());
        assertTrue("no unread count on the me tab", MainLooper.waitFor(() -> badge(meTab, "12"), 10000));

        // the me tab's gold guide goes when its tab is left
        MainLooper.settle(500);
        String guide = app.getString(R.string.mj_gold_guide_tip);
        assertNotNull("no gold guide on the me tab", MainScreenSupport.shown(main, guide));
        tabs.getTabWidget().getChildTabViewAt(MainTabType.WEATHER_TAB.ordinal()).performClick();
        MainLooper.settle(500);
        assertNull("the gold guide stayed over the weather tab", MainScreenSupport.shown(main, guide));
    }

    @Test
    public void startedOnTheLiveTabTheMeTabOpens() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MainScreenSupport.grantAskedPermissions();
        MainScreenSupport.agreedWithOneCity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra(MainActivity.KEY_SELECT_TAB_LIVE, true)).setup().get();
        MainLooper.settle(6000);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // the weather tab was never opened
        tabs.getTabWidget().getChildTabViewAt(MainTabType.ME_TAB.ordinal()).performClick();
        MainLooper.settle(500);
        assertEquals(MainTabType.ME_TAB.getTabID(), tabs.getCurrentTabTag());
    }

    private static boolean badge(View view, String count) {
        if (view instanceof BadgeView) {
            return view.isShown() && count.contentEquals(((BadgeView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (badge(((ViewGroup) view).getChildAt(i), count)) {
                    return true;
                }
            }
        }
        return false;
    }
}
