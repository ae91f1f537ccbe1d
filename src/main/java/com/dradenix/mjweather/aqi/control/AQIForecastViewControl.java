/*
 * Builds the AQI forecast section. A vertical container holds a day-list control, a one-pixel
 * divider and, except on low-end devices, an hourly trend chart. Binding hides the whole section
 * unless there are more than two daily forecasts. The days then go to the day list and the hourly
 * points go to the chart. The two children are linked both ways: picking a day scrolls the chart,
 * and moving the chart selects the matching day. The chart calls back into this class for the day
 * count, the day labels and the converted trend points.
 */
package com.dradenix.mjweather.aqi.control;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.base.AqiValueProvider;
import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.aqi.ForecastDataEntity;
import com.dradenix.mjweather.aqi.entity.TrendHourBean;
import com.dradenix.mjweather.aqi.widget.ITrendData;
import com.dradenix.mjweather.aqi.widget.TrendChartView;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.viewcontrol.MJViewControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 空气质量预测
 *
 */
public class AQIForecastViewControl extends MJViewControl<ForecastDataEntity> {

  private LinearLayout container;
  private FiveDaysViewControl fiveDaysControl;
  private AqiForecastChartViewControl chartControl;
  /**
   * Number of forecast days. It starts at 6 and is replaced by the daily list size on each
   * non-empty fill. buildTrendData uses it to decide how many hourly points to keep.
   */
  private int forecastDaysCount = 6;
  /**
   * Last day index reported by the chart, so repeated move events within the same day do not
   * reselect it. -1 means no move has been reported yet.
   */
  private int selectedIndex = -1;

  public AQIForecastViewControl(Context context) {
    super(context);
  }

  /**
   * Returns the resource ID of layout for current controller.
   *
   * @return 布局ID
   */
  @Override
  protected int getResLayoutId() {
    return R.layout.aqi_forecast_layout;
  }

  /**
   * Builds the child controls inside the inflated view.
   *
   * @param parentView inflated from layout
   */
  @Override
  protected void onCreatedView(View parentView) {
    container = (LinearLayout) parentView.findViewById(R.id.ll_container);
    fiveDaysControl = new FiveDaysViewControl(getContext());
    container.addView(fiveDaysControl.createView());
    // The divider is inflated without a parent, so it gets explicit full-width, 1px-high params
    // when it is added.
    View view = getInflater().inflate(R.layout.aqi_line, null);
    container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    // The chart is built only on devices that are not low-end. Otherwise chartControl stays null,
    // which is why every later use of it is null-checked.
    if (!DeviceTool.isLowEndDevice()) {
      chartControl = new AqiForecastChartViewControl(getContext(), this);
      container.addView(chartControl.createView());
    }

    bindListeners();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    fiveDaysControl.onDestroy();
    if (chartControl != null) {
      chartControl.onDestroy();
    }
  }

  @Override
  public void onBindViewData(ForecastDataEntity data) {
    if (data == null) {
      hideView();
      return;
    }
    List<AqiDetailEntity.ResultBean.TrendForecastBean> trendForecast = data.trend_forecast;
    if (trendForecast == null) {
      hideView();
      return;
    }
    // Null data, a null daily list, and two or fewer daily entries all hide the whole section.
    if (trendForecast.size() <= 2) {
      hideView();
      return;
    }
    // Days are filled before hours because fillForecastDays updates forecastDaysCount, and
    // buildTrendData reads that count when the chart converts the hourly data.
    fillForecastDays(data.trend_forecast);
    if (chartControl != null) {
      fillHourData(data.trend_hour);
    }

  }

  public int getForecastDaysCount() {
    return forecastDaysCount;
  }

  public List<String> getForecastDaysList() {
    return fiveDaysControl.getListDays();
  }

  private void bindListeners() {
    fiveDaysControl.setOnItemSelectListener(new FiveDaysViewControl.OnItemSelect() {
      @Override
      public void onSelect(int position, AqiDetailEntity.ResultBean.TrendForecastBean data) {
        if (chartControl != null) {
          // Marks the coming scroll as driven from outside before jumping. The chart's scroll-end
          // callback clears this flag again.
          chartControl.setScrolledByOuterActor(true);
          chartControl.jumpTo(position);
        }
      }
    });
    if (chartControl != null) {
      chartControl.setMoveListener(new TrendChartView.OnMoveListener() {
        @Override
        public void moveTo(int offset, int position) {
          // The chart can report the same day many times during one drag. Only a change of day
          // reaches the day list.
          if (position != selectedIndex) {
            fiveDaysControl.selectItem(position);
            selectedIndex = position;
          }
        }
      });
    }
  }


  private void fillForecastDays(List<AqiDetailEntity.ResultBean.TrendForecastBean> data) {
    if (data == null) {
      fiveDaysControl.hideView();
      return;
    }
    if (data.isEmpty()) {
      fiveDaysControl.hideView();
      return;
    }
    // The day count follows the real list size, so the chart's hour window always matches the days
    // shown.
    forecastDaysCount = data.size();
    fiveDaysControl.fillData(data);
    fiveDaysControl.refreshView();
  }

  private void fillHourData(List<AqiDetailEntity.ResultBean.TrendHourBean> data) {
    if (data == null) {
      chartControl.hideView();
      return;
    }
    if (data.isEmpty()) {
      chartControl.hideView();
      return;
    }
    chartControl.fillData(data);
  }

  /**
   * Keeps only the last forecastDaysCount × 24 hourly entries, or all of them when there are
   * fewer. For example, with 6 days and 160 hours, copying starts at index 16 and keeps 144
   * entries. Each kept entry becomes a TrendHourBean holding its time, value, colour level, a text
   * colour taken from that level's index colour, and its level text. The value is passed twice,
   * the second time as dataType.
   */
  List<ITrendData> buildTrendData(List<AqiDetailEntity.ResultBean.TrendHourBean> list){
    List<ITrendData> datas = new ArrayList<>();
    int sourcePos = 0;
    int originSize = list.size();
    int forecastHours = getForecastDaysCount() * 24;
    if (originSize < forecastHours) {
      sourcePos = 0;
    } else {
      sourcePos = originSize - forecastHours;
    }
    for(int i= sourcePos; i< list.size();i++){
      AqiDetailEntity.ResultBean.TrendHourBean item = list.get(i);
      int value = item.value;
      int intLevel = item.colour_level;
      int rgb = AqiValueProvider.getIndexColor(intLevel);
      int chartTextColor = Utils.getColor(rgb);
      int dataType = value;
      datas.add(new TrendHourBean(item.time, value, intLevel, chartTextColor, dataType, item.level));
    }
    return datas;
  }
}
