package com.dradenix.mjad.bid.reward;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.taskcenter.api.ADVideoAPIImpl;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J25: a reward video of a task: the ad server names a vendor SDK for the reward position (ads.json), the
 * SDK stand-in delivers a video (stub.gdt.rewardvideo / stub.csj.rewardvideo = fill), it plays, the task's
 * action runs and the show/close statistics go out; without a fill the user gets the loading-failed toast.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RewardVideoJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void clearSettings() {
        System.clearProperty("stub.gdt.rewardvideo");
        System.clearProperty("stub.csj.rewardvideo");
    }

    private static void idle(AtomicBoolean done, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !done.get(); t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gdtAndCsjRewardVideosPlayAndRunTheTaskActionNoFillToastsFailure() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADVideoAPIImpl api = new ADVideoAPIImpl();

        // no fill: the GDT stand-in answers "no ad", the action does not run, the user is told
        AtomicBoolean ran = new AtomicBoolean();
        api.openVideoFloatGoldWithSuccessAction(activity, () -> ran.set(true));
        idle(ran, 4000);
        assertFalse(ran.get());
        assertEquals(app.getString(com.dradenix.mjweather.R.string.mj_gold_toast_video_loading_failed), ShadowToast.getTextOfLatestToast());

        // GDT fill (POS_WEATHER_ANDLITE_INCOMEVIDEO)
        System.setProperty("stub.gdt.rewardvideo", "fill");
        ShadowLog.clear();
        AtomicBoolean gdt = new AtomicBoolean();
        api.openVideoFloatGoldWithSuccessAction(activity, () -> gdt.set(true));
        idle(gdt, 8000);
        assertTrue("GDT reward video did not finish the task", gdt.get());
        assertTrue("no show statistics", logged("new_ad_incomevideo_sw"));
        assertTrue("no close statistics", logged("new_ad_incomevideo_close"));

        // Pangle (CSJ) fill (POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO)
        System.setProperty("stub.csj.rewardvideo", "fill");
        AtomicBoolean csj = new AtomicBoolean();
        api.openVideoWatchTaskWithSuccessAction(activity, () -> csj.set(true));
        idle(csj, 8000);
        assertTrue("Pangle reward video did not finish the task", csj.get());
    }
}
