/*
 * Checks the astronomy behind the moon page against published new, full and first-quarter moons,
 * using UTC calendars built by a helper. The phase-angle and lit-percentage checks compare angles
 * through a wrap-around distance, so values near 0 and 360 count as close. The next-moon search is
 * checked across a year boundary with a two-hour tolerance. The calendar's month index is checked
 * for zone handling and for clamping at both ends.
 */
package com.dradenix.mjlunarphase.api;

import com.dradenix.mjlunarphase.calender.CalenderViewModel;
import com.planit.ephemeris.SolarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The moon rules: phase for known dates (published new and full moons) and the calendar's month page. */
@RunWith(RobolectricTestRunner.class)
public class PhaseAPIImplTest {

    /**
     * Every expected instant is built in UTC, so the results do not depend on the host machine's
     * time zone.
     */
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final double BEIJING_LAT = 39.9;
    private static final double BEIJING_LNG = 116.4;
    /**
     * Tolerance for the next-moon search, in milliseconds.
     */
    private static final long TWO_HOURS = 2 * 3_600_000L;

    private static Calendar utc(int y, int mon, int d, int h, int min) {
        Calendar c = Calendar.getInstance(UTC);
        // clear() drops the seconds and milliseconds, which would otherwise be taken from the
        // current time.
        c.clear();
        // Calendar months are zero-based, so the month given in human form is reduced by one here.
        c.set(y, mon - 1, d, h, min);
        return c;
    }

    private static double angleDistance(double a, double b) {
        // Double modulo maps any difference into [0, 360); for example, a=-2 and b=0 give
        // -2%360=-2, then (-2+360)%360=358, and min(358, 2)=2.
        double d = Math.abs(((a - b) % 360 + 360) % 360);
        return Math.min(d, 360 - d);
    }

    @Test
    public void phaseOfKnownNewAndFullMoonsWithinTolerance() {
        PhaseAPIImpl api = new PhaseAPIImpl();
        // full moon 2024-01-25 17:54 UTC; new moon 2024-01-11 11:57 UTC; first quarter 2024-01-18 03:53 UTC
        double full = api.getPhaseAngle(BEIJING_LAT, BEIJING_LNG, utc(2024, 1, 25, 17, 54));
        double newMoon = api.getPhaseAngle(BEIJING_LAT, BEIJING_LNG, utc(2024, 1, 11, 11, 57));
        double quarter = api.getPhaseAngle(BEIJING_LAT, BEIJING_LNG, utc(2024, 1, 18, 3, 53));
        assertTrue("full " + full, angleDistance(full, 0) < 3);
        assertTrue("new " + newMoon, angleDistance(newMoon, 180) < 3);
        assertTrue("quarter " + quarter, angleDistance(quarter, 90) < 3);
        assertTrue(SolarUtils.getMoonPercentage(full) > 99);
        assertTrue(SolarUtils.getMoonPercentage(newMoon) < 1);
        // The percentage at the quarter must lie within 3 of 50.
        assertEquals(50, SolarUtils.getMoonPercentage(quarter), 3);
    }

    @Test
    public void nextNewAndFullMoonAreFoundAcrossTheYearEnd() {
        PhaseAPIImpl api = new PhaseAPIImpl();
        // The pair's first element is the next new moon and its second the next full moon, as the
        // asserts below read them.
        kotlin.Pair<Calendar, Calendar> jan = api.getNestFullMoon(utc(2024, 1, 1, 0, 0));
        assertEquals(utc(2024, 1, 11, 11, 57).getTimeInMillis(), jan.getFirst().getTimeInMillis(), TWO_HOURS);
        assertEquals(utc(2024, 1, 25, 17, 54).getTimeInMillis(), jan.getSecond().getTimeInMillis(), TWO_HOURS);
        // after the last full moon of 2024 (12-15): new moon 2024-12-30 22:27, full moon 2025-01-13 22:27
        kotlin.Pair<Calendar, Calendar> dec = api.getNestFullMoon(utc(2024, 12, 20, 0, 0));
        assertEquals(utc(2024, 12, 30, 22, 27).getTimeInMillis(), dec.getFirst().getTimeInMillis(), TWO_HOURS);
        assertEquals(utc(2025, 1, 13, 22, 27).getTimeInMillis(), dec.getSecond().getTimeInMillis(), TWO_HOURS);
    }

    @Test
    public void calendarMonthIndexCountsMonthsFrom2000InTheCitysZoneAndClampsAtTheEnds() {
        CalenderViewModel model = new CalenderViewModel();
        // The index counts months from the first month of 2000, so a mid-month day in that month
        // is 0.
        assertEquals(0, model.getMonthIndex(UTC, utc(2000, 1, 15, 0, 0).getTimeInMillis()));
        // 24 whole years plus two months gives 24*12+2 = 290.
        assertEquals(24 * 12 + 2, model.getMonthIndex(UTC, utc(2024, 3, 31, 20, 0).getTimeInMillis()));
        // the same instant is already April in UTC+8
        assertEquals(24 * 12 + 3, model.getMonthIndex(TimeZone.getTimeZone("Asia/Shanghai"),
                utc(2024, 3, 31, 20, 0).getTimeInMillis()));
        // Dates before the range clamp to 0 rather than going negative.
        assertEquals(0, model.getMonthIndex(UTC, utc(1999, 6, 1, 0, 0).getTimeInMillis()));
        // Dates past the range clamp to the last page, MONTH_COUNT - 1.
        assertEquals(CalenderViewModel.MONTH_COUNT - 1, model.getMonthIndex(UTC, utc(2200, 6, 1, 0, 0).getTimeInMillis()));
    }
}
