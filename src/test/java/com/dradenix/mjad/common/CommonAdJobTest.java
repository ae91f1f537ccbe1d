package com.dradenix.mjad.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.AdCommonRequest;
import com.dradenix.mjad.common.network.AdCommonRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.webview.BrowserActivity;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: an ad inside a screen. The ad server's ad for the weather page's top position (ads.json "7") is parsed
 * into an AdCommon and its click opens its page; a position the data does not name gets no ad.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonAdJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static void idle(boolean[] done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done[0]; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weatherTopAdIsParsedAndItsClickOpensItsPageAndAnUnlistedPositionGetsNone() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();

        // the protocol: the request names the position, the answer becomes an AdCommon
        final Object[] got = new Object[2];
        final boolean[] done = new boolean[1];
        new AdCommonRequest(-1, app, AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_TOP).getAdInfo(new AdCommonRequestCallBack() {
            @Override
            public void onSuccess(List<AdCommon> list, String sessionId) {
                got[0] = list;
                done[0] = true;
            }

            @Override
            public void onFailed(ERROR_CODE error, String sessionId) {
                got[1] = error;
                done[0] = true;
            }
        });
        idle(done, 8000);
        assertNull("request failed", got[1]);
        @SuppressWarnings("unchecked") List<AdCommon> ads = (List<AdCommon>) got[0];
        assertNotNull(ads);
        assertEquals(1, ads.size());
        AdCommon ad = ads.get(0);
        assertEquals(70001L, ad.id);
        assertEquals(MojiAdPosition.POS_WEATHER_FRONT_PAGE_TOP, ad.position);
        assertEquals(MojiAdPositionStat.AD_SELF_PRIORITY, ad.adPositionStat);
        assertEquals("春季出行好去处", ad.title);
        assertTrue(ad.clickUrl.contains("70001"));

        // a position without an ad in the data: none
        done[0] = false;
        got[0] = null;
        got[1] = null;
        new AdCommonRequest(-1, app, AdCommonInterface.AdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM).getAdInfo(new AdCommonRequestCallBack() {
            @Override
            public void onSuccess(List<AdCommon> list, String sessionId) {
                got[0] = list;
                done[0] = true;
            }

            @Override
            public void onFailed(ERROR_CODE error, String sessionId) {
                got[1] = error;
                done[0] = true;
            }
        });
        idle(done, 8000);
        assertTrue("an ad for a position the data does not name", got[1] != null
                || got[0] == null || ((List<?>) got[0]).isEmpty()
                || ((List<AdCommon>) got[0]).get(0).adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE);

        // a click on it opens what its data says: its page in the in-app browser
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdUtil.setMojiClick(activity, ad.clickUrl, ad.openType, ad.skipType, ad.sdkType, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the ad click opened nothing", next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.weatherapp.example/ad/70001.html", next.getStringExtra("target_url"));
    }
}
