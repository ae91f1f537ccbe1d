/*
 * Checks the splash rules in four ways: it feeds hand-built protobuf answers straight into an
 * AdSplashRequestCallback, fills the splash table through SplashDbManager, calls
 * SplashSDKDownloadControl with a third-party bid, and starts TableScreenActivity with a delivered
 * splash. Pictures are fetched from the stub server, which is started once per class, so most
 * waits combine main-looper idling with real sleeps. The countdown test instead pauses frames and
 * steps the looper clock, so the skip text can be read at set times. The request-based tests set
 * the agreement flag and network permissions first.
 */
package com.dradenix.mjad.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdNetType;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.service.MJAdService;
import com.dradenix.mjad.splash.bid.SplashSDKDownloadControl;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.splash.db.SplashDbManager;
import com.dradenix.mjad.splash.network.AdSplashRequestCallback;
import com.dradenix.mjweather.TableScreenActivity;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubserver.AdEndpoints;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash choice from the ad server's answer: only type 1 splashes within their end time can show, the last
 * of several wins, its picture is downloaded against the md5 of its link; and no ad answers null at once.
 * The stored splash (shown when the answer is late) is chosen by time window and priority; the skip button
 * counts down the splash's show time and ends the splash by itself when it runs out. A bid whose SDKs all
 * fail offers the API-priority ad.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SplashRulesTest {

    /**
     * End times for setEndTime, in seconds: FUTURE keeps a splash within its end time and PAST
     * marks it expired, which the first test's choice of id 4 relies on.
     */
    private static final long FUTURE = 4102444800L; // seconds
    private static final long PAST = 946684800L;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Builds a picture link from the name and passes it through AdEndpoints.withMd5 by reflection;
     * getDeclaredMethod with setAccessible reaches it whatever its visibility, and the null target
     * means it is static.
     */
    private static String picture(String name) throws Exception {
        Method m = AdEndpoints.class.getDeclaredMethod("withMd5", String.class);
        m.setAccessible(true);
        return (String) m.invoke(null, "https://adlaunch.example/img/" + name + ".png");
    }

    /**
     * Default show time of 3000 ms for the tests that don't look at the countdown.
     */
    private static AdCommonInterface.AdSplashDescription splash(long id, int type, long end, String net) throws Exception {
        return splash(id, type, end, net, 3000);
    }

    /**
     * Every built splash is an image splash (show type 3, SPLASH_IMAGE) with a 1080x1920 picture
     * named after its id and a start time of 0, so only id, type, end time, network type and show
     * time vary; net must name a NetTypeDownload constant, or valueOf throws.
     */
    private static AdCommonInterface.AdSplashDescription splash(long id, int type, long end, String net, int showTime) throws Exception {
        return AdCommonInterface.AdSplashDescription.newBuilder()
                .setAdId(id).setType(type).setSplashShowType(3)
                .setShowType(AdCommonInterface.AdShowType.SPLASH_IMAGE).setShowTime(showTime)
                .setImageInfo(AdCommonInterface.ImageInfo.newBuilder().setImageUrl(picture("rule_" + id)).setWidth(1080).setHeight(1920))
                .setStartTime(0).setEndTime(end)
                .setNetType(AdCommonInterface.NetTypeDownload.valueOf(net))
                .build();
    }

    /** Feeds one answer to a splash callback; returns [delivered?, splash]. */
    private static Object[] answer(AdCommonInterface.AdSplashDetail detail, long waitMs) throws Exception {
        // got[0] stays null until a callback runs, then holds Boolean.TRUE for a success or the
        // ERROR_CODE for a failure; got[1] holds the delivered splash, which may be null.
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
        // The response goes straight into onRequestSucceed, so no ad request is made; the answer
        // is judged as if it had come back from the server.
        cb.onRequestSucceed(AdCommonInterface.AdResponse.newBuilder().setSessionId("rules").setAdSplashDetail(detail).build());
        // Waits in 20 ms rounds until a callback fires or waitMs passes, so 8000 gives at most 400
        // rounds; if nothing fires, got[0] comes back null.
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
        // Trace: ids 1 and 5 are past their end time and id 2 is type 2, leaving 3 and 4; the
        // later one in the list, 4, is delivered.
        assertEquals(Boolean.TRUE, got[0]);
        AdMojiSplash shown = (AdMojiSplash) got[1];
        assertTrue(shown.isValid());
        assertEquals(4L, shown.mojiSpalsh.id);
        // The picture has to be on disk by the time the splash is delivered.
        assertTrue("picture not downloaded", shown.isHasFile());

        // no ad: null at once
        got = answer(AdCommonInterface.AdSplashDetail.newBuilder()
                .setPosStat(AdCommonInterface.AdPositionStat.AD_UNAVAILABLE).build(), 3000);
        // AD_UNAVAILABLE still ends in onSuccess, with a null splash rather than onFailed, within
        // the shorter 3000 ms wait.
        assertEquals(Boolean.TRUE, got[0]);
        assertNull(got[1]);
    }

    @Test
    public void aShakeSplashWhosePictureIsAlreadyOnDiskKeepsItsPicture() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // the same picture twice, each time with shake images not yet on disk
        for (String shake : new String[]{"rule_shake_first", "rule_shake_second"}) {
            // Both rounds use splash 31 and so the same main picture, which is on disk from the
            // first round by the second; each round names a new shake image, so that one still has
            // to be fetched.
            Object[] got = answer(AdCommonInterface.AdSplashDetail.newBuilder()
                    .setPosStat(AdCommonInterface.AdPositionStat.AD_SELF_PRIORITY)
                    .addAdSplashDescription(splash(31, 1, FUTURE, "ALL_NETTYPE").toBuilder().setSplashShowType(6)
                            .addSplashShake(AdCommonInterface.SplashShake.newBuilder().setImageIndex(0)
                                    .setImageInfo(AdCommonInterface.ImageInfo.newBuilder().setImageUrl(picture(shake)).setWidth(640).setHeight(200))))
                    .build(), 8000);
            // The shake name is the message, so a failure tells which round lost the picture.
            assertEquals(shake, Boolean.TRUE, got[0]);
            assertTrue(shake + ": picture lost", ((AdMojiSplash) got[1]).isHasFile());
        }
    }

    /** A stored splash with its picture on disk (or not), shown from start to end (ms). */
    private static AdSplash stored(long id, long start, long end, int managePriority, int priority, MojiAdNetType net, boolean file) throws Exception {
        AdSplash splash = new AdSplash();
        splash.id = id;
        splash.type = 1;
        splash.splashShowType = 3;
        splash.startTime = start;
        splash.endTime = end;
        splash.managePriority = managePriority;
        splash.priority = priority;
        splash.netType = net;
        // The picture file is named by id in the cache dir; with file true one byte is written so
        // the file exists, with false any file left from an earlier run is deleted.
        File picture = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "stored_splash_" + id + ".png");
        if (file) {
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(new byte[]{(byte) id});
            }
        } else {
            picture.delete();
        }
        splash.filePath = picture.getPath();
        return splash;
    }

    @Test
    public void theStoredSplashIsTheOneInItsTimeWindowByManagePriorityThenPriority() throws Exception {
        long now = System.currentTimeMillis(), hour = 3600_000L;
        SplashDbManager db = new SplashDbManager();
        // Emptied first so rows from other tests can't take part in the choice.
        db.deleteData();
        List<AdSplash> saved = new ArrayList<>();
        saved.add(stored(11, now - hour, now + hour, 2, 0, MojiAdNetType.ALL_NETTYPE, true));
        saved.add(stored(12, now - hour, now + hour, 1, 5, MojiAdNetType.ALL_NETTYPE, true));
        saved.add(stored(13, now - hour, now + hour, 1, 3, MojiAdNetType.ALL_NETTYPE, true));
        saved.add(stored(14, now + hour, now + 2 * hour, 0, 0, MojiAdNetType.ALL_NETTYPE, true)); // not yet
        saved.add(stored(15, now - 2 * hour, now - hour, 0, 0, MojiAdNetType.ALL_NETTYPE, true)); // over
        saved.add(stored(16, now - hour, now + hour, 0, 0, MojiAdNetType.ALL_NETTYPE, false)); // no picture
        saved.add(stored(17, now - hour, now + hour, 0, 0, MojiAdNetType.ONLY_WIFI, true)); // not on Wi-Fi here
        db.saveData(saved);
        try {
            // Trace: 14 has not started, 15 is over, 16 has no picture and 17 needs Wi-Fi, leaving
            // 11, 12 and 13; 12 and 13 share managePriority 1, below 11's 2, and 13's priority 3
            // is below 12's 5, so 13 wins, then 12, then 11 as each winner is deleted.
            assertEquals(13L, db.getData().id);
            db.deleteData(13);
            assertEquals(12L, db.getData().id);
            db.deleteData(12);
            assertEquals(11L, db.getData().id);
            db.deleteData(11);
            // With the three showable rows gone, every row left is excluded and getData returns
            // null.
            assertNull(db.getData());
        } finally {
            // Emptied again even when an assertion fails.
            db.deleteData();
        }
    }

    @Test
    public void whenEverySdkOfTheBidFailsTheApiPriorityAdIsOffered() throws Exception {
        // A bid that prefers third-party SDKs, carrying its own splash, marked API priority, as
        // the ad to fall back on.
        AdMojiSplash bid = new AdMojiSplash();
        bid.adPositionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
        bid.thirdAdDelayTime = 5000;
        bid.mojiSpalsh = new AdSplash();
        bid.mojiSpalsh.id = 41;
        bid.mojiSpalsh.adPositionStat = MojiAdPositionStat.AD_THIRD_API_PRIORITY;
        AdSplashThird baidu = new AdSplashThird(); // the Baidu stand-in answers "no ad"
        baidu.id = 42;
        baidu.partener = ThirdAdPartener.PARTENER_BAIDU;
        baidu.imageInfo = new AdImageInfo();
        baidu.imageInfo.imageUrl = "https://adlaunch.example/img/baidu.png";
        bid.adSplashThirds = new ArrayList<>();
        bid.adSplashThirds.add(baidu);
        // Only onAPILoadSuccess stores an AdSplash, so assertSame passes only if that callback
        // received bid.mojiSpalsh itself.
        final Object[] got = new Object[1];
        new SplashSDKDownloadControl().doDownload(null, null, null, null, null, bid, new SplashSDKDownloadControl.ISplashThirdSDKCallBack() {
            @Override
            public void onSDKLoadSuccess(AdSplashThird adSplashThird) {
                got[0] = adSplashThird;
            }

            @Override
            public void onAPILoadSuccess(AdSplash adSplash) {
                got[0] = adSplash;
            }

            @Override
            public void onSDKLoadFailed(boolean isShowFailed) {
                got[0] = Boolean.FALSE;
            }
        }, null);
        // Waits up to 300 rounds of 20 ms, about 6 s, longer than the 5000 set as
        // thirdAdDelayTime.
        for (int i = 0; i < 300 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertSame("the bid failed with the API ad at hand", bid.mojiSpalsh, got[0]);
    }

    /** Moves the clock on by ms in frame-sized steps (a frame's barrier holds the looper's messages until it runs). */
    private static void clock(long ms) {
        // Virtual time only, with no sleep: clock(2100) makes 210 steps of 10 ms and runs whatever
        // falls due in each.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }

    /** The server's splash with showTime ms, as MJAdService hands it to TableScreenActivity (hot start). */
    private static ActivityController<TableScreenActivity> hotStart(long id, int showTime) throws Exception {
        // Goes through answer() so the splash passes the same choice and picture download as a
        // server answer before the activity gets it.
        Object[] got = answer(AdCommonInterface.AdSplashDetail.newBuilder()
                .setPosStat(AdCommonInterface.AdPositionStat.AD_SELF_PRIORITY)
                .addAdSplashDescription(splash(id, 1, FUTURE, "ALL_NETTYPE", showTime))
                .build(), 8000);
        assertEquals(Boolean.TRUE, got[0]);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TableScreenActivity.class);
        intent.putExtra(MJAdService.AD_SPLASH, (AdMojiSplash) got[1]);
        intent.putExtra(MJAdService.AD_SPLASH_SESSION_ID, "rules");
        return Robolectric.buildActivity(TableScreenActivity.class, intent).setup();
    }

    @Test
    public void theSkipButtonCountsDownTheShowTimeAndAShowTimeUnderASecondEndsTheSplashAtOnce() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // frames follow the clock (else each frame asked for moves the clock on and the countdown with it)
        ShadowChoreographer.setPaused(true);

        ActivityController<TableScreenActivity> five = hotStart(21, 5000);
        TextView skip = five.get().findViewById(R.id.tv_splash_skip);
        // Waits up to 150 rounds for the skip text to start with a digit, which means the
        // countdown has begun.
        for (int i = 0; i < 150 && !skip.getText().toString().matches("\\d.*"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10)); // the picture loads off the main thread
            Thread.sleep(20);
        }
        // showTime 5000 starts the count at 5.
        assertEquals("5 跳过", skip.getText().toString());
        // Trace: 5 at the start, 4 after one second, 3 after two; 2100 ms lands 100 ms past the
        // second step and well short of the third.
        clock(2100);
        assertEquals("3 跳过", skip.getText().toString());
        assertFalse(five.get().isFinishing());
        // A further 3500 ms makes 5600 in all, past the 5000 ms show time, so the activity must be
        // finishing without any click.
        clock(3500);
        assertTrue("the splash did not end when its time ran out", five.get().isFinishing());
        five.pause().stop().destroy();

        // 500 ms is under one second, and the rule asserted is that such a splash ends at the
        // first tick instead of showing a count.
        ActivityController<TableScreenActivity> half = hotStart(22, 500);
        for (int i = 0; i < 150 && !half.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(20);
        }
        assertTrue("a show time under 1 s did not end the splash at the first tick", half.get().isFinishing());
        half.pause().stop().destroy();
        // Frames go back to running when asked for, for whatever runs after this test.
        ShadowChoreographer.setPaused(false);
    }
}
