package com.dradenix.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.appwidget.hotspot.EHotspotPosition;
import com.dradenix.mjweather.CMojiWidget4x1;
import com.dradenix.mjweather.R;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J39: the 4x1 widget draws the current city's weather; a hotspot tap is routed to one action only. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobTest {

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null || view.getText() == null ? null : view.getText().toString();
    }

    /**
     * The app pushes its views per provider (updateAppWidget(ComponentName, ..)), which the framework's
     * shadow leaves out: here they go to every widget of that provider, as the host does.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = ShadowProviderUpdates.class)
    public void theWidgetDrawsTheCurrentCitysWeather() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherProvider.init(app, false);
        Weather weather = new Weather();
        weather.mDetail.mCityId = 102;
        weather.mDetail.mCityName = "上海";
        weather.mDetail.mCondition.mCondition = "多云";
        weather.mDetail.mCondition.mTemperature = 21;
        weather.mDetail.mCondition.mIcon = 1;
        weather.mDetail.mCondition.setEmpty(false);
        weather.mLocalUpdatetime = System.currentTimeMillis();
        WeatherProvider.getInstance().saveWeather(102, weather);
        new ProcessPrefer().setCurrentAreaId(102);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CMojiWidget4x1.class, R.layout.widget4x1_view);
        View drawn = widgets.getViewFor(id);
        for (int i = 0; i < 200 && !"上海".equals(text(drawn, R.id.tv_widget_city)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            drawn = widgets.getViewFor(id);
        }
        assertEquals("上海", text(drawn, R.id.tv_widget_city));
        assertEquals("多云", text(drawn, R.id.tv_widget_weather));
        assertEquals("21°", text(drawn, R.id.tv_widget_temp));
    }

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
