/*
 * Three Robolectric tests of DailyDetailActivity, each starting from
 * WeatherPageUser.cityWithWeather, with the StubServer and NewProcess.cities() around them. The
 * first clicks TwoDaysForecastView's tomorrow layout, follows the started intent and checks the
 * page index, almanac and car-limit text. The second rewrites the stored time zone and forecast
 * dates so that it is 8 o'clock in the city, then checks the tab label. The third sends a
 * hand-built fling to the shown day page and drives its scroller frame by frame, so the other
 * pages can be compared with it.
 */
package com.dradenix.mjweather.dailydetail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.WeatherPageUser;
import com.dradenix.mjweather.weather.view.TwoDaysForecastView;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the tomorrow card of the weather page opens the day detail on tomorrow, with its car-number limit. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DailyDetailJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() throws Exception {
        NewProcess.cities();
    }

    @Test
    public void tomorrowCardOpensTomorrowWithItsLimitAndAlmanac() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Weather weather = WeatherPageUser.cityWithWeather(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TwoDaysForecastView card = new TwoDaysForecastView(page);
        // The card is bound directly with the city and its detail, so the click under test carries
        // the same data the weather page would bind.
        card.bindViewData(WeatherPageUser.CITY, weather.mDetail);

        card.findViewById(R.id.weather_tomorrow_forecast_layout).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(DailyDetailActivity.class.getName(), intent.getComponent().getClassName());

        DailyDetailActivity screen = Robolectric.buildActivity(DailyDetailActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.daily_detail_viewpager);
        // the forecast starts with yesterday: tomorrow is the third page
        assertTrue(MainLooper.waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2, 10000));
        // The almanac arrives by its own request, later than the pager, so its disclaimer text is
        // polled for separately.
        assertTrue("almanac of stubs/data/daily/almanac.json",
                MainLooper.waitFor(() -> WeatherPageUser.texts(screen).contains("黄历仅供参考"), 10000));
        List<String> texts = WeatherPageUser.texts(screen);
        // tomorrow of stubs/data/weather/101.json: -5..5, limit 5 and 0
        assertTrue(texts.toString(), texts.contains("-5 ~ 5°"));
        assertTrue(texts.toString(), texts.contains("北京限行时间 7:00-20:00，五环内（不含五环）"));
    }

    /** At 8 o'clock of the city the next day's tab is still labelled tomorrow. */
    @Test
    public void tomorrowsTabIsLabelledTomorrowInTheMorning() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Weather weather = WeatherPageUser.cityWithWeather(app);
        long now = System.currentTimeMillis();
        // a zone where it is 8 o'clock now, and the forecast from yesterday on
        weather.mDetail.mTimeZone = 8 - (int) (now / 3_600_000L % 24);
        List<ForecastDayList.ForecastDay> days = weather.mDetail.mForecastDayList.mForecastDay;
        for (int i = 0; i < days.size(); i++) {
            // With (i - 1) days added, entry 0 is yesterday, entry 1 is today and entry 2 is
            // tomorrow, matching page 2 of the pager.
            days.get(i).mPredictDate = now + (i - 1) * 86_400_000L;
        }
        // The screen reads the weather from WeatherProvider, so the edited copy has to be saved;
        // the assertion stops the test if the save fails.
        assertTrue(WeatherProvider.getInstance().saveWeather(WeatherPageUser.CITY, weather));
        Intent intent = new Intent(app, DailyDetailActivity.class).putExtra("city_id", WeatherPageUser.CITY).putExtra("tomorrow", 1);
        DailyDetailActivity screen = Robolectric.buildActivity(DailyDetailActivity.class, intent).setup().get();
        assertTrue(WeatherPageUser.texts(screen).toString(), WeatherPageUser.texts(screen).contains("明天"));
    }

    /** A day flung up and let go leaves the other days at the offset where the fling stops. */
    @Test
    public void aFlungDayLeavesTheOtherDaysWhereItStops() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WeatherPageUser.cityWithWeather(app);
        Intent intent = new Intent(app, DailyDetailActivity.class).putExtra("city_id", WeatherPageUser.CITY).putExtra("tomorrow", 1);
        // visible() attaches the window, so the pager lays out its pages and touch events can
        // reach them.
        DailyDetailActivity screen = Robolectric.buildActivity(DailyDetailActivity.class, intent).setup().visible().get();
        ViewPager pager = screen.findViewById(R.id.daily_detail_viewpager);
        // At least two children are needed so that both the shown day and another day exist to
        // compare.
        assertTrue(MainLooper.waitFor(() -> pager.getCurrentItem() == 2 && pager.getChildCount() > 1, 10000));
        MainLooper.settle(500);
        View day = null;
        View other = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown day is the child whose left edge equals the pager's scrollX; any other
            // child becomes "other", and the last one found wins.
            if (page.getLeft() == pager.getScrollX()) {
                day = page;
            } else {
                other = page;
            }
        }
        // All six events share one down time, are 10 ms apart and move y from 400 to 300 in steps
        // of 20. That is 100 px upward in 50 ms, fast enough to leave a fling running after
        // ACTION_UP.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            day.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, 100, 400 - i * 20, 0));
        }
        // the frames of the phone: each one moves the fling on (Robolectric draws no frames)
        for (int frame = 0; frame < 200; frame++) {
            // Each frame advances the main looper clock by 16 ms and then calls computeScroll to
            // step the scroller, so 200 frames cover 3.2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            day.computeScroll();
        }
        // More than 100, the length of the drag itself, shows the fling carried the page further
        // after release.
        assertTrue(day.getScrollY() > 100);
        assertEquals(day.getScrollY(), other.getScrollY());
    }
}
