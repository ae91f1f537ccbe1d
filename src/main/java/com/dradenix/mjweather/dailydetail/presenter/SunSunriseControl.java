/*
 * Shows sunrise, sunset and day length for one forecast day. The millisecond timestamps are
 * formatted as HH:mm in the given time zone, or in the device zone when none is passed.
 */
package com.dradenix.mjweather.dailydetail.presenter;

import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.weatherprovider.data.ForecastDayList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日详情页的日出日落和昼长，时间按城市时区显示
 */
public class SunSunriseControl {

    public void createSunView(View view, ForecastDayList.ForecastDay day, TimeZone timeZone) {
        if (day == null || view == null) {
            return;
        }
        View layout = view.findViewById(R.id.daily_detail_sun_lay);
        // 没有日出日落数据（极昼极夜或数据缺失）时隐藏
        if (day.mSunRise <= 0 || day.mSunSet <= day.mSunRise) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        format.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
        ((TextView) view.findViewById(R.id.daily_detail_sunrise)).setText(format.format(new Date(day.mSunRise)));
        ((TextView) view.findViewById(R.id.daily_detail_sunset)).setText(format.format(new Date(day.mSunSet)));
        // Counts whole minutes of daylight and drops the seconds. Sunrise 06:12 and sunset 18:47
        // give 755 minutes, which /60 and %60 turn into 12 hours and 35 minutes.
        long minutes = (day.mSunSet - day.mSunRise) / 60000L;
        ((TextView) view.findViewById(R.id.daily_detail_day_length)).setText(
                view.getContext().getString(R.string.daily_detail_day_length, minutes / 60, minutes % 60));
    }
}
