/*
 * Writes two push messages to a temporary JSON file and points PushManager at it through a system
 * property. It then initializes the push service and registers the intent service. The test polls
 * the notification manager until both notifications show and checks the alert's large icon and the
 * aqi notification's tap intent. That intent is then given to NotifyPushManager, and the test
 * polls until a screen starts. The local server is started once for the class, and the property is
 * cleared after the class.
 */
package com.dradenix.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.igexin.sdk.PushManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J40: a payload given to the push stand-in becomes a notification (an alert with its icon) whose tap opens the screen its type names. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void clearPayloads() {
        // Clearing the property keeps the payload file from reaching other test classes run in the
        // same JVM.
        System.clearProperty(PushManager.PROPERTY_PAYLOADS);
    }

    @Test
    public void anAqiPayloadBecomesANotificationWhoseTapOpensTheAirQualityScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        File payloads = File.createTempFile("push", ".json");
        payloads.deleteOnExit();
        // The aqi payload has no icon, while the alert payload has icon "1". The aqi alert text
        // includes System.nanoTime(), so it differs on each run.
        Files.write(payloads.toPath(), ("[{\"taskid\":\"task-aqi-t\",\"messageid\":\"msg-aqi-t\",\"payload\":"
                + "{\"name\":\"aqi\",\"title\":\"Air today\",\"alert\":\"Light pollution, " + System.nanoTime()
                + "\",\"cityid\":\"2\"}},{\"taskid\":\"task-alert-t\",\"messageid\":\"msg-alert-t\",\"payload\":"
                + "{\"name\":\"alert\",\"title\":\"Storm warning\",\"alert\":\"Heavy rain\",\"cityid\":\"101\",\"icon\":\"1\"}}]")
                .getBytes(StandardCharsets.UTF_8));
        // The property is set before the push manager is initialized and the intent service is
        // registered below.
        System.setProperty(PushManager.PROPERTY_PAYLOADS, payloads.getAbsolutePath());

        PushManager.getInstance().initialize(app, MJPushService.class);
        PushManager.getInstance().registerPushIntentService(app, MJPushIntentService.class);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Delivery happens off the test thread, so the test polls up to 200 times at 50 ms, about
        // 10 s, for two notifications. The exact count of 2 is then asserted, so an extra
        // notification also fails.
        for (int i = 0; i < 200 && shown.size() < 2; i++) {
            Thread.sleep(50);
            shown = shadowOf(manager).getAllNotifications();
        }
        assertEquals(2, shown.size());
        Notification notification = titled(shown, "Air today");
        assertNotNull(notification);

        // the alert shows its icon (the alert picture, orange), not the app's
        Notification alert = titled(shown, "Storm warning");
        assertNotNull(alert);
        // The large icon is loaded as a BitmapDrawable and its center pixel is compared; the cast
        // fails if the icon is not backed by a bitmap.
        Bitmap icon = ((BitmapDrawable) alert.getLargeIcon().loadDrawable(app)).getBitmap();
        assertEquals(0xFFFB8C00, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        // getSavedIntent returns the intent behind the PendingIntent without sending it. The
        // intent must target MainActivity and carry the push type, plus the task id inside its
        // "bundle" extra.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.dradenix.mjweather.MainActivity", tap.getComponent().getClassName());
        assertEquals("aqi", tap.getStringExtra("push_type"));
        assertEquals("task-aqi-t", tap.getBundleExtra("bundle").getString("push_task_id"));

        // the main screen hands its start intent to the push jump, as MainActivity.handlePushJump does
        new NotifyPushManager().doNotifyPushJump(app, tap);
        Intent opened = null;
        // The jump may post work to the main looper or finish on another thread. Each round
        // therefore idles the looper before checking for a started activity, sleeping 50 ms
        // between rounds, for up to 200 rounds.
        for (int i = 0; i < 200 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
            if (opened == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the tap opened no screen", opened);
        assertEquals("com.dradenix.mjweather.aqi.AQIActivity", opened.getComponent().getClassName());
        assertEquals("push", opened.getStringExtra("where"));
    }

    /**
     * Returns the first notification whose EXTRA_TITLE matches by content, so a title stored as
     * any CharSequence type matches; returns null when none does.
     */
    private static Notification titled(List<Notification> shown, String title) {
        for (Notification n : shown) {
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        return null;
    }
}
