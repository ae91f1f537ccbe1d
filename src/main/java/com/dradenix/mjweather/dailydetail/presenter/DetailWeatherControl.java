/*
 * Binds the top of the daily detail page for one forecast day: day and night icons, the
 * low-to-high temperature range in the current unit, a merged condition text, a wind line each for
 * day and night, and the AQI line. formatCondition merges the two condition texts, and formatWind
 * builds each wind line from a label resource plus an optional direction and level.
 */
package com.dradenix.mjweather.dailydetail.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.base.WeatherDrawable;
import com.dradenix.mjweather.R;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.weatherprovider.data.ForecastDayList;

/**
 * 日详情页顶部：白天/夜间天气、温度范围、风和空气质量
 */
public class DetailWeatherControl {

    public void getDetailWeather(ForecastDayList.ForecastDay day, View view) {
        if (day == null || view == null) {
            return;
        }
        ImageView iconDay = (ImageView) view.findViewById(R.id.daily_detail_icon_day);
        ImageView iconNight = (ImageView) view.findViewById(R.id.daily_detail_icon_night);
        TextView temperature = (TextView) view.findViewById(R.id.daily_detail_temperature);
        TextView condition = (TextView) view.findViewById(R.id.daily_detail_condition);
        TextView windDay = (TextView) view.findViewById(R.id.daily_detail_wind_day);
        TextView windNight = (TextView) view.findViewById(R.id.daily_detail_wind_night);
        TextView aqi = (TextView) view.findViewById(R.id.daily_detail_aqi);

        // The same WeatherDrawable lookup serves both icons, with true passed for the day icon and
        // false for the night one.
        iconDay.setImageResource(new WeatherDrawable(day.mIconDay).getWeatherDrawable(true));
        iconNight.setImageResource(new WeatherDrawable(day.mIconNight).getWeatherDrawable(false));
        // 低温 ~ 高温，按当前温度单位
        temperature.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureLow, false) + " ~ "
                + UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureHigh, true));
        condition.setText(formatCondition(day.mConditionDay, day.mConditionNight));
        windDay.setText(formatWind(view, R.string.daily_detail_day, day.mWindDirDay, day.mWindLevelDay));
        windNight.setText(formatWind(view, R.string.daily_detail_night, day.mWindDirNight, day.mWindLevelNight));
        // 没有空气质量数据时不显示
        if (day.mAqiValue > 0 && !TextUtils.isEmpty(day.mAqiDescription)) {
            aqi.setVisibility(View.VISIBLE);
            aqi.setText(view.getContext().getString(R.string.daily_detail_aqi, day.mAqiDescription, day.mAqiValue));
        } else {
            aqi.setVisibility(View.GONE);
        }
    }

    /**
     * 白天和夜间相同时只显示一个，例如"晴"；不同时为"多云转晴"
     */
    static String formatCondition(String conditionDay, String conditionNight) {
        // ("晴","晴") gives "晴", ("多云", null) gives "多云", ("", "雨") gives "雨", and ("多云","晴") gives
        // "多云转晴". An empty night text returns the day text unchanged, even when that is null too.
        if (TextUtils.isEmpty(conditionNight) || conditionNight.equals(conditionDay)) {
            return conditionDay;
        }
        if (TextUtils.isEmpty(conditionDay)) {
            return conditionNight;
        }
        return conditionDay + "转" + conditionNight;
    }

    private String formatWind(View view, int labelRes, String windDir, String windLevel) {
        // Starts from the label string and appends each non-empty part after one space, so the
        // label, "东北风" and "3级" give "<label> 东北风 3级". With both parts empty, only the label
        // remains.
        StringBuilder builder = new StringBuilder(view.getContext().getString(labelRes));
        if (!TextUtils.isEmpty(windDir)) {
            builder.append(' ').append(windDir);
        }
        if (!TextUtils.isEmpty(windLevel)) {
            builder.append(' ').append(windLevel);
        }
        return builder.toString();
    }
}
