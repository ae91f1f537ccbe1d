/*
 * Checks three states of the resident notification by posting it again after each change and
 * reading its rendered content. shownContent posts the notification, takes the one with id 1003
 * and inflates its content view. text reads a TextView's text only while the view is visible.
 * removeCities runs before and after the test to empty the process-wide city list. The test then
 * moves from no city, to a city with no weather, to a city whose weather is four days old.
 */
package com.dradenix.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J38 rules: with no city, with no weather yet, and with weather older than three days the notification says so. */
@RunWith(RobolectricTestRunner.class)
public class NotifyRulesTest {

    /**
     * Posts the notification again and inflates the posted copy, so each call reflects the current
     * city and weather state. If nothing is posted under id 1003, the assertNotNull fails.
     */
    private static View shownContent(Application app) {
        NotifyService.showResidentNotification(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1003);
        assertNotNull(shown);
        return shown.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * A hidden or gone view reads as "", so asserting "" passes both for a hidden view and for a
     * visible empty one.
     */
    private static String text(View content, int id) {
        TextView view = content.findViewById(id);
        assertNotNull(view);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The city list is kept process-wide: start and leave every test without cities. */
    @Before
    @After
    public void removeCities() {
        Application app = ApplicationProvider.getApplicationContext();
        // Deletes each area by its cityId; with no areas the loop does nothing.
        for (AreaInfo area : MJAreaManager.getAllAreas(app)) {
            MJAreaManager.deleteArea(app, area.cityId);
        }
    }

    @Test
    public void noCityNoWeatherAndOldWeatherEachShowTheirOwnState() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // no weather kept from an earlier test: city 113 has none yet
        NewProcess.weather();

        // Only the add-a-city view is checked here; its text is not read.
        assertNotNull("no 'add a city' view", shownContent(app).findViewById(R.id.tv_no_city));

        // Once city 113 is added with nothing saved for it, the update-state text must be the
        // updating string and the no-data city name must be hidden or empty.
        MJAreaManager.addCommArea(app, 113, "南京");
        View waiting = shownContent(app);
        assertEquals(app.getString(R.string.weather_updating), text(waiting, R.id.tv_update_state_str));
        assertEquals("", text(waiting, R.id.tv_no_data_city_name));

        Weather old = new Weather();
        old.mDetail.mCityId = 113;
        old.mDetail.mCityName = "南京";
        old.mDetail.mCondition.mTemperature = 12;
        // 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms, so the update time is four days back, past the
        // three-day limit the rule names.
        old.mUpdatetime = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        WeatherProvider.getInstance().saveWeather(113, old);
        // With old weather, the city name shows in the no-data field and the state text becomes
        // the prompt to update.
        View stale = shownContent(app);
        assertEquals("南京", text(stale, R.id.tv_no_data_city_name));
        assertEquals(app.getString(R.string.notification_enter_update), text(stale, R.id.tv_update_state_str));
    }
}
