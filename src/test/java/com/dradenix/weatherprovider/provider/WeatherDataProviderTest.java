package com.dradenix.weatherprovider.provider;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.weatherprovider.data.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A city's weather saved through WeatherProvider is stored by the content provider and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataProviderTest {

    @Test
    public void savedWeatherIsReloadedThroughTheContentResolverAndDeleted() {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherProvider.init(app, false);
        Weather weather = new Weather();
        weather.mDetail.mCityId = 102;
        weather.mDetail.mCityName = "上海";
        weather.mDetail.mCondition.mTemperature = 21;
        weather.mDetail.mCondition.setEmpty(false);
        weather.mLocalUpdatetime = 1234L;
        assertTrue(WeatherProvider.getInstance().saveWeather(102, weather));
        weather.mDetail.mCityName = "改过";
        // saved again: one row per city, the newer value wins
        assertTrue(WeatherProvider.getInstance().saveWeather(102, weather));

        // a new manager has no cache: this reads the provider's row
        Weather reloaded = new WeatherDataManager(app).getWeather(102);
        assertNotNull(reloaded);
        assertEquals("改过", reloaded.mDetail.mCityName);
        assertEquals(21, reloaded.mDetail.mCondition.mTemperature);
        assertEquals(1234L, reloaded.mLocalUpdatetime);
        assertNull(new WeatherDataManager(app).getWeather(101));

        assertTrue(WeatherProvider.getInstance().deleteWeather(102));
        assertNull(new WeatherDataManager(app).getWeather(102));
        assertNull(WeatherProvider.getInstance().getWeather(102));
    }
}
