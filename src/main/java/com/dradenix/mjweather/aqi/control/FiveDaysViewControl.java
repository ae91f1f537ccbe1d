/*
 * Builds a row of six equal cells for the daily AQI forecast and tracks which cell is selected.
 * Cells past the end of the data become placeholder cells. onBindViewData clears the container,
 * creates each cell with createDayView, and wires a click listener to each one. That listener
 * calls selectItem, the OnItemSelect listener and a statistics event. Cells are labelled
 * yesterday, today or tomorrow by matching their weekday name against names computed in the
 * constructor, and the position of the today cell is kept for clickToday. onCreatedView must run
 * before binding or selection, because it sets container.
 */
package com.dradenix.mjweather.aqi.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.aqi.DrawableUtils;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.viewcontrol.MJViewControl;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FiveDaysViewControl extends MJViewControl<List<AqiDetailEntity.ResultBean.TrendForecastBean>> {

    private LinearLayout container;
    /**
     * Index of the highlighted cell, or -1 when none is highlighted; each bind resets it to -1.
     */
    private int selectedIndex = -1;
    /**
     * Set by createDayView when a cell's weekday name equals today; it stays -1 when no cell
     * matches, and clickToday then does nothing.
     */
    private int todayIndex = -1;
    /**
     * These three weekday names are computed once, from the clock at construction time, and
     * compared with each cell's weekday name in createDayView.
     */
    String today;
    String yesterday;
    String tomorrow;

    public interface OnItemSelect {
        void onSelect(int pos, AqiDetailEntity.ResultBean.TrendForecastBean dailyBean);
    }
    private OnItemSelect onItemSelect;
    public FiveDaysViewControl(Context context) {
        super(context);
        today = formatWeekDay(System.currentTimeMillis());
        // 24 * 3600 * 1000 = 86,400,000 ms is one day; the int product fits below 2^31 before it
        // is added to the long timestamp.
        yesterday = formatWeekDay(System.currentTimeMillis() - 24* 3600* 1000);
        tomorrow = formatWeekDay(System.currentTimeMillis() + 24* 3600* 1000);
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so week - 1 indexes 0..6 into
     * week_array; a Monday gives 2 and index 1. The array must hold seven names, starting with
     * Sunday.
     */
    private String formatWeekDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return AppDelegate.getAppContext().getResources().getStringArray(R.array.week_array)[week -1];
    }

    /**
     * Inflates one forecast cell; a null bean yields a placeholder cell that gets no selector
     * background and is never recorded as today.
     */
    private View createDayView(final AqiDetailEntity.ResultBean.TrendForecastBean dailyBean, int pos){
        View dayView = getInflater().inflate(R.layout.item_aqi_forecast_five_days,null);
        TextView tvWeekday = dayView.findViewById(R.id.tv_aqi_forecast_week);
        TextView tvAqiDesc = dayView.findViewById(R.id.tv_aqi_forecast_content);
        TextView tvDate = dayView.findViewById(R.id.tv_aqi_forecast_date);

        // A null bean is a padding cell. Its placeholder text is what getListDays and selectItem
        // compare against to skip it.
        if (dailyBean == null) {
            tvWeekday.setText(R.string.data_null_info);
            tvAqiDesc.setText(R.string.data_null_info);
            tvDate.setText(R.string.data_null_info);
            tvAqiDesc.setBackgroundDrawable(DrawableUtils.getRoundDrawable(DeviceTool.dp2px(4), DeviceTool.dp2px(16), DeviceTool.dp2px(30), Color.parseColor("#32ffffff")));
            return dayView;
        }

        tvAqiDesc.setText(dailyBean.level);
        tvAqiDesc.setBackgroundDrawable(DrawableUtils.getAqiLevelBackground(dailyBean.colour_level));

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
        ProcessPrefer mPreference = new ProcessPrefer();
        // The date is shown in the time zone of the current area's weather when that detail is
        // loaded, otherwise in the device default zone.
        Weather weather = WeatherProvider.getInstance().getWeather(mPreference.getCurrentAreaId());
        if (weather != null && weather.mDetail != null) {
            dateFormat.setTimeZone(weather.mDetail.getTimeZone());
        }
        tvDate.setText(dateFormat.format(dailyBean.time));

        // Only the weekday name is compared, so the checks run in order: a match on yesterday wins
        // over tomorrow and today.
        String weekDay = formatWeekDay(dailyBean.time);

        dayView.setBackgroundResource(R.drawable.selector_aqi_item);
        if (weekDay.equals(yesterday)) {
            tvWeekday.setText(R.string.yesterday);
            ViewGroup viewGroup = (ViewGroup) dayView;
            // Every child of yesterday's cell is dimmed to half opacity.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setAlpha(0.5f);
            }
        } else if (weekDay.equals(tomorrow)) {
            tvWeekday.setText(R.string.tomorrow);
        } else if (weekDay.equals(today)) {
            tvWeekday.setText(R.string.today);
            // Remembered so that clickToday can click this cell later.
            todayIndex = pos;
        } else {
            tvWeekday.setText(weekDay);
        }

        return dayView;
    }

    /**
     * Simulates a tap on the today cell, which runs its click listener (select, notify,
     * statistics); it has an effect only after onBindViewData has found a today cell.
     */
    void clickToday() {
        if (todayIndex >= 0) {
            container.getChildAt(todayIndex).performClick();
        }
    }

    /**
     * Collects the labels of the cells that carry data, in order; for example, with 4 data items
     * the result holds 4 labels out of the 6 cells.
     */
    public List<String> getListDays() {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = container.getChildAt(i).findViewById(R.id.tv_aqi_forecast_week);
            String day = tv.getText().toString();
            if (!day.equals(getString(R.string.data_null_info))) {
                days.add(tv.getText().toString());
            }
        }
        return days;
    }

    @Override
    protected void onCreatedView(View contentView) {
        container = (LinearLayout) contentView.findViewById(R.id.ll_container);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.ll_container_forecast_days;
    }

    /**
     * The previous cell's highlight is cleared first, so a pos that is then ignored (no child, or
     * a placeholder) still removes the old highlight while selectedIndex keeps its old value.
     */
    public void selectItem(int pos) {
        if (selectedIndex >= 0) {
            container.getChildAt(selectedIndex).setBackgroundResource(R.drawable.selector_aqi_item);
        }
        View view = container.getChildAt(pos);
        if (view == null) {
            return;
        }
        TextView tvWeekday = view.findViewById(R.id.tv_aqi_forecast_week);
        if (tvWeekday != null && tvWeekday.getText().toString().equals(getString(R.string.data_null_info))) {
            return;
        }

        view.setBackgroundResource(R.color.black_10p);
        selectedIndex = pos;
    }

    public void setOnItemSelectListener(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public void onBindViewData(List<AqiDetailEntity.ResultBean.TrendForecastBean> data) {
        // With null data the existing cells are left as they are; otherwise all cells are rebuilt
        // and both indexes are reset.
        if (data == null) {
            return;
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.AQI_FORECAST_SHOW);
        container.removeAllViews();
        selectedIndex = -1;
        todayIndex = -1;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every cell gives each of the six cells the same share of the container's
        // spare space.
        layoutParams.weight = 1;

        // 固定6格,数据不足时以空项填充
        int size = data.size();

        // Always six cells: for example, 4 items fill cells 0–3 and cells 4–5 are placeholders,
        // while items beyond the sixth are not shown.
        for (int i = 0; i < 6; i++) {
            final AqiDetailEntity.ResultBean.TrendForecastBean dailyBean;
            if(i < size){
                dailyBean = data.get(i);
            }else {
                dailyBean = null;
            }
            View view = createDayView(dailyBean, i);
            container.addView(view, layoutParams);
            final int clickedIndex = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Placeholder cells ignore taps.
                    if(dailyBean == null){
                        return;
                    }
                    // Re-selecting the current cell is skipped, but the listener and the click
                    // statistics still fire on every tap.
                    if (selectedIndex != clickedIndex) {
                        selectItem(clickedIndex);
                    }
                    if (onItemSelect != null) {
                        onItemSelect.onSelect(clickedIndex, dailyBean);
                    }
                    //统计aqi 点击
                    EventManager.getInstance().notifEvent(EVENT_TAG.AQI_FORECAST_CLICK, ""+(clickedIndex+1));
                }
            });
        }

    }

}
