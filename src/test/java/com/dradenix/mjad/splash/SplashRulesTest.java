package com.dradenix.mjad.splash;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.network.AdSplashRequestCallback;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Method;

import stubserver.AdEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash choice from the ad server's answer: only type 1 splashes within their end time can show, the last
 * of several wins, its picture is downloaded against the md5 of its link; and no ad answers null at once.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashRulesTest {

    private static final long FUTURE = 4102444800L; // seconds
    private static final long PAST = 946684800L;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private static String picture(String name) throws Exception {
        Method m = AdEndpoints.class.getDeclaredMethod("withMd5", String.class);
        m.setAccessible(true);
        return (String) m.invoke(null, "https://adlaunch.example/img/" + name + ".png");
    }

    private static AdCommonInterface.AdSplashDescription splash(long id, int type, long end, String net) throws Exception {
        return AdCommonInterface.AdSplashDescription.newBuilder()
                .setAdId(id).setType(type).setSplashShowType(3)
                .setShowType(AdCommonInterface.AdShowType.SPLASH_IMAGE).setShowTime(3000)
                .setImageInfo(AdCommonInterface.ImageInfo.newBuilder().setImageUrl(picture("rule_" + id)).setWidth(1080).setHeight(1920))
                .setStartTime(0).setEndTime(end)
                .setNetType(AdCommonInterface.NetTypeDownload.valueOf(net))
                .build();
    }

    /** Feeds one answer to a splash callback; returns [delivered?, splash]. */
    private static Object[] answer(AdCommonInterface.AdSplashDetail detail, long waitMs) throws Exception {
        final Object[] got = new Object[2];
        AdSplashRequestCallback cb = new AdSplashRequestCallback() {
            @Override
            public void onSuccess(AdMojiSplash data, String sessionId) {
                got[0] = Boolean.TRUE;
                got[1] = data;
            }

            @Override
            public void onFailed(ERROR_CODE errCode, String sessionId) {
                got[0] = errCode;
            }
        };
        cb.setNeedMainThread(false);
        cb.onRequestSucceed(AdCommonInterface.AdResponse.newBuilder().setSessionId("rules").setAdSplashDetail(detail).build());
        for (long t = 0; t < waitMs && got[0] == null; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got;
    }

    @Test
    public void theLastShowableSplashIsDeliveredWithItsPictureAndNoAdAnswersNull() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();

        // expired, preload-only (type 2), two showable: the last showable one is shown
        Object[] got = answer(AdCommonInterface.AdSplashDetail.newBuilder()
                .setPosStat(AdCommonInterface.AdPositionStat.AD_SELF_PRIORITY)
                .addAdSplashDescription(splash(1, 1, PAST, "ALL_NETTYPE"))
                .addAdSplashDescription(splash(2, 2, FUTURE, "ALL_NETTYPE"))
                .addAdSplashDescription(splash(3, 1, FUTURE, "ALL_NETTYPE"))
                .addAdSplashDescription(splash(4, 1, FUTURE, "ALL_NETTYPE"))
                .addAdSplashDescription(splash(5, 1, PAST, "ALL_NETTYPE"))
                .build(), 8000);
        assertEquals(Boolean.TRUE, got[0]);
        AdMojiSplash shown = (AdMojiSplash) got[1];
        assertTrue(shown.isValid());
        assertEquals(4L, shown.mojiSpalsh.id);
        assertTrue("picture not downloaded", shown.isHasFile());

        // no ad: null at once
        got = answer(AdCommonInterface.AdSplashDetail.newBuilder()
                .setPosStat(AdCommonInterface.AdPositionStat.AD_UNAVAILABLE).build(), 3000);
        assertEquals(Boolean.TRUE, got[0]);
        assertNull(got[1]);
    }
}
