/*
 * Hosts the hourly AQI trend chart inside a horizontal scroller, with a fixed Y-axis beside it. It
 * relies on its parent forecast control to convert the raw hourly data and to supply the day
 * labels and the day count. The parent's day list must therefore be filled before hourly data is
 * bound. Scroll positions flow from the scroller into the chart, and jumpTo scrolls the other way,
 * to a day's offset.
 */
package com.dradenix.mjweather.aqi.control;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenix.http.weather.entity.AqiDetailEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.aqi.widget.HorizontalScrollChartParentView;
import com.dradenix.mjweather.aqi.widget.TrendChartView;
import com.dradenix.mjweather.aqi.widget.TrendYAxisView;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.viewcontrol.MJViewControl;

import java.util.List;

public class AqiForecastChartViewControl extends MJViewControl<List<AqiDetailEntity.ResultBean.TrendHourBean>> {
	private HorizontalScrollChartParentView scrollContainer;
	private TrendChartView chartView;
	private TrendYAxisView yAxisView;
	AQIForecastViewControl forecastControl;

	public AqiForecastChartViewControl(Context context, AQIForecastViewControl forecastControl) {
		super(context);
		this.forecastControl = forecastControl;
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.aqi_forecast_chart;
	}

	@Override
	protected void onCreatedView(View parentView) {
		scrollContainer = (HorizontalScrollChartParentView) parentView.findViewById(R.id.aqi_forecast_scroller_container);
		chartView = (TrendChartView) parentView.findViewById(R.id.trend_chart_view);
		yAxisView = (TrendYAxisView) parentView.findViewById(R.id.trend_y_axis);
		yAxisView.setChartView(chartView);
		// The axis is made exactly as wide as the chart's left margin, so axis labels line up with
		// the plotted area.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) yAxisView.getLayoutParams();
		layoutParams.width = chartView.getLeftMarginSize();
		yAxisView.setLayoutParams(layoutParams);
		scrollContainer.setOnScrollListener(new HorizontalScrollChartParentView.OnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				//左右滑动表格
				chartView.onTrendCharScrollChanged(l, t, oldl, oldt);
			}

			@Override
			public void onScrollEnd(boolean isAnimation) {
				EventManager.getInstance().notifEvent(EVENT_TAG.AQI_HOUR_SLIDE, isAnimation ? "1" : "2");
				// Every scroll end clears the outside-driven flag that the parent sets before
				// jumpTo. It also reports whether the scroll was animated ("1") or not ("2").
				chartView.setScrolledByOuterActor(false);
			}
		});
	}

	private List<String> getDayLabels(){
		return forecastControl.getForecastDaysList();
	}

	@Override
	protected void onBindViewData(List<AqiDetailEntity.ResultBean.TrendHourBean> data) {
		// The data is converted through the parent, so only the last day-count × 24 hours reach
		// the chart, along with the parent's labels and count.
		chartView.fillData(forecastControl.buildTrendData(data), getDayLabels(), forecastControl.getForecastDaysCount());
	}

	/**
	 * hide the view when data is null
	 */
	@Override
	protected void onBindDataNull() {
		super.onBindDataNull();
		// Null data hides the chart after the base handling has run.
		hideView();
	}

	public void setScrolledByOuterActor(boolean flag){
		chartView.setScrolledByOuterActor(flag);
	}

	void setMoveListener(TrendChartView.OnMoveListener listener) {
		chartView.setMoveListener(listener);
	}

	public void jumpTo(final int position) {
		// The target offset is looked up inside the posted task, not when jumpTo is called.
		scrollContainer.post(new Runnable() {
			@Override
			public void run() {
				scrollContainer.smoothScrollTo(chartView.getOffsetByPosition(position), 0);
			}
		});
	}

}
