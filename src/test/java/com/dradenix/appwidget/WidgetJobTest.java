/*
 * Runs widget jobs against a stub HTTP server: a 4x2 widget placed on the home screen fills in
 * once its weather update arrives, and a click on its bottom middle hotspot should start
 * MainActivity tagged with where it came from. A second test sends an open-app hotspot intent
 * straight to HotSpotReceiver and checks that exactly one activity starts.
 */
package com.dradenix.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.appwidget.hotspot.EHotspotPosition;
import com.dradenix.mjweather.CMojiWidget4x2;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.run.HomeScreen;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.weatherprovider.data.Weather;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J39: a widget placed on the home screen shows the current city's weather; a hotspot tap is routed to one action only. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WidgetJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void aPlaced4x2WidgetShowsTheCityWeatherAndItsBottomMiddleOpensTheApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Provides a current city with weather; its temperature is what the widget must show.
        Weather weather = WeatherPageUser.cityWithWeather(app);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);

        int id = HomeScreen.place(app, CMojiWidget4x2.class);
        // Widget updates are asynchronous: polls the rendered view for up to 10000 ms until the
        // city name appears.
        MainLooper.waitFor(() -> "北京".equals(text(shadowOf(manager).getViewFor(id), R.id.tv_widget_city)), 10000);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("北京", text(widget, R.id.tv_widget_city));
        // The temperature is shown with a degree sign appended.
        assertEquals(weather.mDetail.mCondition.mTemperature + "°", text(widget, R.id.tv_widget_temp));

        widget.findViewById(R.id.bottomMidHotspot).performClick();
        // The click is handled asynchronously, so the activity start is awaited for up to 5000 ms.
        MainLooper.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the hotspot opened nothing", opened);
        assertEquals("com.dradenix.mjweather.MainActivity", opened.getComponent().getClassName());
        // A tap on the 4x2 widget tags the opened app as ST_4x2.
        assertEquals("ST_4x2", opened.getStringExtra("where"));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void anOpenAppHotspotOpensTheAppOnceAndDoesNotAlsoAddACity() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent tap = new Intent(app, HotSpotReceiver.class);
        // The action is the package name plus the hotspot's suffix, the form the receiver matches.
        tap.setAction(app.getPackageName() + EHotspotPosition.OPEN_APP.mActionSuffix);
        // Size code 41 is expected to map to the ST_4x1 tag checked below.
        tap.putExtra("widgetsize", 41);
        new HotSpotReceiver().onReceive(app, tap);
        // Runs anything the receiver posted to the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.dradenix.mjweather.MainActivity", opened.getComponent().getClassName());
        assertEquals("ST_4x1", opened.getStringExtra("where"));
        // A second started activity would mean the tap also ran another action, such as adding a
        // city.
        assertNull("the tap fell through into a second action", shadowOf(app).getNextStartedActivity());
    }
}
