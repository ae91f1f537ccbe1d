/*
 * Fills the lunar-calendar block of the daily detail page from a CalendarBean. It shows the block,
 * sets the lunar day, and shows the special day only when one exists. The suitable and bogey texts
 * pass through emptyAsNone, so an empty value reads as a "none" string rather than a blank line.
 */
package com.dradenix.mjweather.dailydetail.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenix.http.ugc.DailyDetailEntity;
import com.dradenix.mjweather.R;

/**
 * 日详情页的黄历：农历、节日、宜、忌
 */
public class CalendarControl {

    public void createCalendaView(View view, DailyDetailEntity.CalendarBean calendar) {
        // A null view or calendar leaves the block in whatever visibility the layout gives it.
        if (view == null || calendar == null) {
            return;
        }
        View layout = view.findViewById(R.id.daily_detail_lunar_calendar_lay);
        layout.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.daily_detail_lunar_day)).setText(calendar.lunar_day);
        TextView specialDay = (TextView) view.findViewById(R.id.daily_detail_special_day);
        if (!TextUtils.isEmpty(calendar.special_day)) {
            specialDay.setVisibility(View.VISIBLE);
            specialDay.setText(calendar.special_day);
        } else {
            specialDay.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.daily_detail_suitable)).setText(emptyAsNone(view, calendar.suitable));
        ((TextView) view.findViewById(R.id.daily_detail_bogey)).setText(emptyAsNone(view, calendar.bogey));
    }

    private String emptyAsNone(View view, String text) {
        // Null or empty text becomes the daily_detail_calendar_none string from the view's
        // context; any other text is returned unchanged.
        return TextUtils.isEmpty(text) ? view.getContext().getString(R.string.daily_detail_calendar_none) : text;
    }
}
