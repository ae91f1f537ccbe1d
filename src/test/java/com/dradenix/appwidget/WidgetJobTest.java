package com.dradenix.appwidget;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.appwidget.hotspot.EHotspotPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J39: a widget hotspot tap is routed to one action only. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {

    @Test
    public void anOpenAppHotspotOpensTheAppOnceAndDoesNotAlsoAddACity() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent tap = new Intent(app, HotSpotReceiver.class);
        tap.setAction(app.getPackageName() + EHotspotPosition.OPEN_APP.mActionSuffix);
        tap.putExtra("widgetsize", 41);
        new HotSpotReceiver().onReceive(app, tap);
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.dradenix.mjweather.MainActivity", opened.getComponent().getClassName());
        assertEquals("ST_4x1", opened.getStringExtra("where"));
        assertNull("the tap fell through into a second action", shadowOf(app).getNextStartedActivity());
    }
}
