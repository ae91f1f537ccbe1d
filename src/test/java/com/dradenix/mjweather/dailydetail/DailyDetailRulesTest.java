/*
 * Checks CarNumberControl.createCarNumberView on a freshly inflated layout_daily_detail_singles
 * for each case. "1,,6" gives the plates 1 and 6 with the tail text shown. "不限行" gives a single
 * entry and hides the description. The string "null" hides the whole block. plates() reads the
 * children of daily_detail_car_number in order, whatever kind of view each child is.
 */
package com.dradenix.mjweather.dailydetail;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.dailydetail.presenter.CarNumberControl;
import com.dradenix.weatherprovider.data.ForecastDayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The car-number block of a day: plates split at commas, a plain text kept whole, no block for "null". */
@RunWith(RobolectricTestRunner.class)
public class DailyDetailRulesTest {

    private static View page(Application app) {
        // Inflated with no parent, and anew for each case, so views added by an earlier case
        // cannot add to the next case's plate count.
        return LayoutInflater.from(app).inflate(R.layout.layout_daily_detail_singles, null);
    }

    private static List<String> plates(View page) {
        ViewGroup numbers = page.findViewById(R.id.daily_detail_car_number);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < numbers.getChildCount(); i++) {
            View child = numbers.getChildAt(i);
            // A child may itself be the TextView or may hold a tv_car_number inside it; both forms
            // are read the same way.
            TextView text = child instanceof TextView ? (TextView) child : (TextView) child.findViewById(R.id.tv_car_number);
            out.add(String.valueOf(text.getText()));
        }
        return out;
    }

    @Test
    public void platesSplitAtCommasPlainTextStaysWholeAndNullHidesTheBlock() {
        Application app = ApplicationProvider.getApplicationContext();
        CarNumberControl control = new CarNumberControl();

        // ForecastDay is an inner class, so each one needs an enclosing ForecastDayList instance.
        ForecastDayList.ForecastDay limited = new ForecastDayList().new ForecastDay();
        // The empty piece between the two commas must not become a plate, which is why exactly two
        // plates are expected.
        limited.mLimitNumber = "1,,6";
        limited.mLimitTail = "五环内限行";
        View page = page(app);
        control.createCarNumberView(limited, page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.daily_detail_car_number_lay).getVisibility());
        assertEquals(java.util.Arrays.asList("1", "6"), plates(page));
        assertEquals("五环内限行", String.valueOf(((TextView) page.findViewById(R.id.daily_detail_car_number_desc)).getText()));

        ForecastDayList.ForecastDay free = new ForecastDayList().new ForecastDay();
        free.mLimitNumber = "不限行";
        page = page(app);
        control.createCarNumberView(free, page);
        assertEquals(java.util.Collections.singletonList("不限行"), plates(page));
        assertEquals(View.GONE, page.findViewById(R.id.daily_detail_car_number_desc).getVisibility());

        ForecastDayList.ForecastDay none = new ForecastDayList().new ForecastDay();
        // The literal four-letter text "null", not a null reference, is the case that hides the
        // block.
        none.mLimitNumber = "null";
        page = page(app);
        control.createCarNumberView(none, page);
        assertEquals(View.GONE, page.findViewById(R.id.daily_detail_car_number_lay).getVisibility());
    }
}
