package com.dradenix.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.api.APIManager;
import com.dradenix.iapi.statistics.IEventUploaderAPI;
import com.dradenix.statistics.fliter.LogConfigPreferences;
import com.dradenix.statistics.fliter.LogFilterProvider;
import com.dradenix.tool.preferences.ActivityLifePrefer;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.UUID;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Event lines that EventManager writes to the event log (lla.log), batched while an activity is in
 * front, the dot config filter, a plain value of an event with ad receivers (no ad statistic), and J43:
 * the log uploaded to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EventLogTest {

    private static final String UID = "800000654";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new ProcessPrefer().setUserID(UID);
        // no activity in front; the counts are static and other test classes leave activities started
        ActivityLifePrefer.getInstance().setStartCount(0);
        ActivityLifePrefer.getInstance().setStopCount(0);
    }

    private File eventLog() {
        return new File(app.getCacheDir(), AbsEventLogWriter.EVENT_LOG_FILE);
    }

    /** The line of the file that carries marker, or null when none came within the time. */
    private static JSONObject waitForLine(File file, String marker, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (file.exists()) {
                for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
                    if (line.contains(marker)) {
                        return new JSONObject(line);
                    }
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Test
    public void eventsBecomeLogLinesUnlessTheDotConfigListsTheirTag() throws Exception {
        String shown = "shown-" + UUID.randomUUID();
        EventManager.getInstance().notifEvent(EVENT_TAG.UID_REGISTER, shown);
        JSONObject line = waitForLine(eventLog(), shown, 10000);
        assertNotNull("no log line for the event", line);
        assertEquals("UID_REGISTER", line.getJSONObject("event").getString("key"));
        assertEquals(shown, line.getJSONObject("event").getString("value"));
        assertEquals(UID, line.getJSONObject("common").getString("uid"));

        // with an activity in front the lines wait in the cache; the next line after it stops takes them along
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        String held = "held-" + UUID.randomUUID();
        EventManager.getInstance().notifEvent(EVENT_TAG.UID_REGISTER, held);
        assertNull(waitForLine(eventLog(), held, 1500));
        front.pause().stop();
        String next = "next-" + UUID.randomUUID();
        EventManager.getInstance().notifEvent(EVENT_TAG.UID_REGISTER, next);
        assertNotNull(waitForLine(eventLog(), next, 10000));
        assertNotNull(waitForLine(eventLog(), held, 100));

        // a dot config with UID_REGISTER on its tag list (as BWListManager stores it) drops that tag only
        Uri tags = Uri.parse("content://" + app.getPackageName() + LogFilterProvider.AUTHORITIESSUFFIX + "/" + LogFilterProvider.LOG_TAG);
        ContentValues row = new ContentValues();
        row.put("tag", "uid_register");
        row.put("dot_id", 7L);
        assertNotNull(app.getContentResolver().insert(tags, row));
        new LogConfigPreferences(app).setLong(LogConfigPreferences.Key.DOT_ID, 7L);
        String dropped = "dropped-" + UUID.randomUUID();
        String kept = "kept-" + UUID.randomUUID();
        EventManager.getInstance().notifEvent(EVENT_TAG.UID_REGISTER, dropped);
        EventManager.getInstance().notifEvent(EVENT_TAG.DOWNLOAD_FROM_ST, kept);
        assertNotNull(waitForLine(eventLog(), kept, 10000));
        assertNull(waitForLine(eventLog(), dropped, 1000));
    }

    @Test
    public void aPlainValueOfAnEventWithAdReceiversIsLoggedButIsNoAdStatistic() throws Exception {
        // the weather tab's coin count (GoldManager): its tag also names the ad server and the ad monitor
        String count = String.valueOf(System.nanoTime());
        ShadowLog.clear();
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MAIN_WEATHER_COIN_SW, count);
        assertNotNull(waitForLine(eventLog(), count, 10000));
        assertEquals(new ArrayList<>(), ShadowLog.getLogsForTag("EventEntity"));
        assertEquals(new ArrayList<>(), ShadowLog.getLogsForTag("EventAdMonitorSysHelper"));
    }

    @Test
    public void j43EventLogIsUploadedToTheStandIn() throws Exception {
        new DefaultPrefer().setShowedAgree();
        String marker = "upload-" + UUID.randomUUID();
        EventManager.getInstance().notifEvent(EVENT_TAG.UID_REGISTER, marker);
        assertNotNull(waitForLine(eventLog(), marker, 10000));

        APIManager.getLocal(IEventUploaderAPI.class).uploadEventLog();
        JSONObject received = waitForLine(new File(StubServer.uploadsDir(), "events/events.log"), marker, 20000);
        assertNotNull("the stand-in got no event line", received);
        assertEquals("UID_REGISTER", received.getJSONObject("event").getString("key"));
        // the log is deleted once uploaded
        long end = System.currentTimeMillis() + 5000;
        while (eventLog().exists() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(eventLog().exists());
    }
}
