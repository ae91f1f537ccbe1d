/*
 * Requests the splash ad from the stub ad server, then replays the hot start by hand: the
 * delivered AdMojiSplash goes into a TableScreenActivity intent, and the test checks that the
 * picture and skip button appear and that a click on skip finishes the activity. Network and
 * download work runs on real threads, so waits mix main-looper idling with real sleeps. The
 * agreement flag and network permissions are set before the request.
 */
package com.dradenix.mjad.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.service.MJAdService;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.network.AdSplashRequestCallback;
import com.dradenix.mjad.R;
import com.dradenix.mjweather.TableScreenActivity;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: the splash ad of the ad server (stubs/data/ad/ads.json "splash") is requested, its picture downloaded,
 * and the hot start shows it the way MJAdService does (TableScreenActivity with the ad); skip ends it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashAdJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Waits about ms of real time in 20 ms rounds, running the main looper's due tasks each round
     * so results posted by background threads get delivered; idle(300) makes 15 rounds.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void hotStartShowsTheServersSplashPictureAndSkipClosesIt() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();

        // One-element arrays let the anonymous callback hand back its result, since captured
        // locals must be effectively final.
        final AdMojiSplash[] got = new AdMojiSplash[1];
        final ERROR_CODE[] failed = new ERROR_CODE[1];
        new MojiAdRequest(app).getSplashAdInfo(false, new AdSplashRequestCallback() {
            @Override
            public void onSuccess(AdMojiSplash data, String sessionId) {
                got[0] = data;
            }

            @Override
            public void onFailed(ERROR_CODE errCode, String sessionId) {
                failed[0] = errCode;
            }
        });
        // Polls for up to 400 short rounds, about 8 s, and stops early once either callback has
        // fired.
        for (int i = 0; i < 400 && got[0] == null && failed[0] == null; i++) {
            idle(20);
        }
        // Checked first so a failed request is told apart from a timeout, where both slots stay
        // null.
        assertNull("splash request failed", failed[0]);
        assertNotNull("no splash from the ad server", got[0]);
        assertTrue(got[0].isValid());
        assertEquals(90001L, got[0].mojiSpalsh.id);
        assertTrue("splash picture not downloaded", got[0].isHasFile());

        Intent intent = new Intent(app, TableScreenActivity.class);
        // Hands the splash over through the same extras the hot start uses.
        intent.putExtra(MJAdService.AD_SPLASH, got[0]);
        intent.putExtra(MJAdService.AD_SPLASH_SESSION_ID, "s1");
        // setup() runs create, start, resume and visible before the first check.
        ActivityController<TableScreenActivity> controller = Robolectric.buildActivity(TableScreenActivity.class, intent).setup();
        TableScreenActivity activity = controller.get();
        idle(300);
        // After about 300 ms the splash must still be up, not closed as soon as the activity
        // starts.
        assertFalse("hot start splash closed at once", activity.isFinishing());
        ImageView picture = activity.findViewById(R.id.imageView_bg);
        assertNotNull(picture);
        assertNotNull("splash picture not shown", picture.getDrawable());
        View skip = activity.findViewById(R.id.tv_splash_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The click alone has to close the splash; 800 ms of idling lets the close path run.
        skip.performClick();
        idle(800);
        assertTrue("skip did not close the splash", activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
