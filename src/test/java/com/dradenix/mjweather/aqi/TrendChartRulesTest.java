package com.dradenix.mjweather.aqi;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.aqi.entity.TrendHourBean;
import com.dradenix.mjweather.aqi.widget.ITrendData;
import com.dradenix.mjweather.aqi.widget.TrendChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The hourly AQI chart: hours grouped by their day, picking a day scrolls to its first hour, scrolling tells the day. */
@RunWith(RobolectricTestRunner.class)
public class TrendChartRulesTest {

    @Test
    public void hoursBelongToTheirDayLateHoursToTheLastDayAndOnlyTheUsersScrollIsReported() {
        Application app = ApplicationProvider.getApplicationContext();
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JULY, 10, 21, 0, 0);
        // 21:00 of a day with no clock change near it: 3 hours that day, 24 the next, then 3 of the day after, which
        // the forecast has not
        List<ITrendData> hours = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            hours.add(new TrendHourBean(start.getTimeInMillis() + i * 3600000L, 40 + i, 1, 0xff00e400, 40 + i, "优"));
        }
        TrendChartView chart = new TrendChartView(app);
        chart.fillData(hours, Arrays.asList("今天", "明天"), 2);

        int item = (chart.getOffsetByPosition(1) - chart.getOffsetByPosition(0)) / 3;
        assertEquals(3 * item + item / 2, chart.getOffsetByPosition(1));
        // no hour has a third day: the last hour
        assertEquals(29 * item + item / 2, chart.getOffsetByPosition(2));

        List<int[]> moves = new ArrayList<>();
        chart.setMoveListener((offset, position) -> moves.add(new int[]{offset, position}));
        chart.onTrendCharScrollChanged(item, 0, 0, 0);
        chart.onTrendCharScrollChanged(28 * item, 0, 0, 0);
        assertEquals(2, moves.size());
        assertEquals(0, moves.get(0)[1]);
        assertEquals(1, moves.get(1)[1]);

        // a day picked above the chart scrolls it: no report until that scroll ends, then its day
        chart.setScrolledByOuterActor(true);
        chart.onTrendCharScrollChanged(2 * item, 0, 0, 0);
        assertEquals(2, moves.size());
        chart.setScrolledByOuterActor(false);
        assertEquals(3, moves.size());
        assertEquals(0, moves.get(2)[1]);
        assertEquals(2 * item, moves.get(2)[0]);
    }
}
