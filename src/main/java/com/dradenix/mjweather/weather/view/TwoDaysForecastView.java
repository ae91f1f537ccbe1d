/*
 * Renders a two-cell today/tomorrow forecast strip inside a horizontal LinearLayout. Construction
 * inflates the layout, caches the child views and keeps the root invisible. bindViewData later
 * finds today in the forecast list by calendar date, fills both cells and reveals the root.
 * dispatchDraw overlays a top rule and a center divider on the children, and a click on either
 * cell starts DailyDetailActivity with the last bound city id. setBGAlpha crossfades two
 * background drawables, while prepareShare and shareEnd force and then restore their alphas around
 * a share.
 */
package com.dradenix.mjweather.weather.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.base.AqiValueProvider;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.dailydetail.DailyDetailActivity;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.ForecastDayList.ForecastDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TwoDaysForecastView extends LinearLayout implements View.OnClickListener {

	private TextView todayLunar;
	private TextView todayAqi;
	private TextView todayTempInterval;
	private ImageView todayIcon;
	private TextView todayDesc;

	private TextView tomorrowLunar;
	private TextView tomorrowAqi;
	private TextView tomorrowTempInterval;
	private ImageView tomorrowIcon;
	private TextView tomorrowDesc;

	/**
	 * Stroke offset for the dividers: 1dp rounded to pixels in initView.
	 */
	private int dividerWidth;
	private Paint dividerPaint;
	private View rootView;
	/**
	 * The primary drawable is the root's background; the secondary one shows only where
	 * setSecondBG installs it, and because that is the same instance, alpha changes made here
	 * reach those views too.
	 */
	private Drawable primaryBgDrawable;
	private Drawable secondaryBgDrawable;
	/**
	 * City id from the most recent bindViewData, forwarded to the detail screen on click; it stays
	 * 0 if the view was never bound.
	 */
	private int cityId;
	/**
	 * Alphas captured by prepareShare and put back by shareEnd.
	 */
	private int savedSecondaryAlpha;
	private int savedPrimaryAlpha;

	public TwoDaysForecastView(Context context) {
		super(context);
		initView(context);
	}

	public TwoDaysForecastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TwoDaysForecastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 0.75dp at density 2 gives 1.5 +
	 * 0.5 = 2px.
	 */
	private int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The extras mark the tapped cell with 1 and the other with 0.
	 */
	private void openDailyDetail(int today, int tomorrow) {
		Intent intent = new Intent(getContext(), DailyDetailActivity.class);
		intent.putExtra("today", today);
		intent.putExtra("tomorrow", tomorrow);
		intent.putExtra("city_id", cityId);
		getContext().startActivity(intent);
	}

	private String formatDate(DateFormat format, long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		return format.format(c.getTime());
	}

	private String formatTempRange(ForecastDay day) {
		return UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureHigh, false) + "/"
				+ UNIT_TEMP.getValueStringByCurrentUnitTemp(day.mTemperatureLow, true);
	}

	// 找到今天对应的列表下标
	private int findTodayIndex(List<ForecastDay> days, TimeZone timeZone) {
		// Today and every predict date are formatted with the same pattern and the forecast's time
		// zone, so the match is on calendar day in that zone, not on raw millis.
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
		dayFormat.setTimeZone(timeZone);
		String today = dayFormat.format(new Date());
		for (int i = 0; i < days.size(); i++) {
			String predictDate = formatDate(dayFormat, days.get(i).mPredictDate);
			if (today.equals(predictDate)) {
				return i;
			}
		}
		// When no date matches, index 0 is treated as today.
		return 0;
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setBaselineAligned(false);
		// Because the layout is attached to this view, the returned view is this layout itself.
		View rootView = LayoutInflater.from(context).inflate(R.layout.homepage_weather_item_today_tomorrow, this, true);
		bindChildViews(rootView);
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setStyle(Paint.Style.STROKE);
		dividerPaint.setStrokeWidth(dpToPx(context, 0.75f));
		dividerPaint.setColor(getResources().getColor(R.color.white_10p));
		dividerWidth = dpToPx(context, 1.0f);
	}

	private void bindChildViews(View rootView) {
		LinearLayout todayLayout = (LinearLayout) rootView.findViewById(R.id.weather_today_forecast_layout);
		todayLayout.setOnClickListener(this);
		todayLunar = (TextView) rootView.findViewById(R.id.weather_today_lunar);
		todayAqi = (TextView) rootView.findViewById(R.id.tv_today_aqi);
		todayTempInterval = (TextView) rootView.findViewById(R.id.weather_today_temp_interval);
		todayIcon = (ImageView) rootView.findViewById(R.id.weather_today_icon);
		todayDesc = (TextView) rootView.findViewById(R.id.weather_today_desc);

		LinearLayout tomorrowLayout = (LinearLayout) rootView.findViewById(R.id.weather_tomorrow_forecast_layout);
		tomorrowLayout.setOnClickListener(this);
		tomorrowLunar = (TextView) rootView.findViewById(R.id.weather_tomorrow_lunar);
		tomorrowAqi = (TextView) rootView.findViewById(R.id.tv_tomorrow_aqi);
		tomorrowTempInterval = (TextView) rootView.findViewById(R.id.weather_tomorrow_temp_interval);
		tomorrowIcon = (ImageView) rootView.findViewById(R.id.weather_tomorrow_icon);
		tomorrowDesc = (TextView) rootView.findViewById(R.id.weather_tomorrow_desc);

		// Primary starts transparent and secondary opaque, which is the same state that
		// setBGAlpha(0) produces.
		primaryBgDrawable = getResources().getDrawable(R.drawable.main_twodays_bg);
		secondaryBgDrawable = getResources().getDrawable(R.drawable.main_twodays_bg2);
		primaryBgDrawable.setAlpha(0);
		secondaryBgDrawable.setAlpha(255);
		rootView.setBackgroundDrawable(primaryBgDrawable);

		// Stays hidden until bindViewData supplies data.
		rootView.setVisibility(View.INVISIBLE);
		this.rootView = rootView;
	}

	private void bindAqi(ForecastDay forecastDay, TextView view) {
        // A null or empty description hides the badge with GONE, so it takes no space.
        if (forecastDay.mAqiDescription == null || forecastDay.mAqiDescription.length() == 0) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            // A description containing 污染 has that substring removed, 非常不良 becomes 很差, and
            // anything else is shown as given; the background is chosen by mAqiLevel.
            if (forecastDay.mAqiDescription.contains("污染")) {
                view.setText(forecastDay.mAqiDescription.replace("污染", ""));
            } else if (forecastDay.mAqiDescription.equals("非常不良")) {
                view.setText("很差");
            } else {
                view.setText(forecastDay.mAqiDescription);
            }
			view.setBackgroundDrawable(Utils.getDrawable(AqiValueProvider.getAQIDrawable(forecastDay.mAqiLevel)));
        }

	}

	public void bindViewData(int cityId, Detail detail) {
		this.cityId = cityId;

		// The root is revealed before the empty check, so an empty list leaves the strip visible
		// with whatever text it already held.
		rootView.setVisibility(View.VISIBLE);

		List<ForecastDay> forecastDays = detail.mForecastDayList.mForecastDay;
		if (forecastDays == null || forecastDays.size() == 0) {
			return;
		}

		try {
			int todayIndex = findTodayIndex(forecastDays, detail.getTimeZone());
            // Both cells are filled only when a day follows today; if today is the last entry,
            // nothing is updated.
            if (todayIndex < forecastDays.size() - 1) {
                ForecastDay tomorrowDay = forecastDays.get(todayIndex + 1);
				String tempInterval = formatTempRange(tomorrowDay);
				tomorrowTempInterval.setText(tempInterval);

				String desc = tomorrowDay.mConditionDay;
				if (!tomorrowDay.mConditionDay.equals(tomorrowDay.mConditionNight)) {
					desc = tomorrowDay.mConditionDay + getContext().getString(R.string.to) + tomorrowDay.mConditionNight;
				}
				tomorrowDesc.setText(desc);

				WeatherDrawable weatherDrawable = new WeatherDrawable(tomorrowDay.mIconDay);
				tomorrowIcon.setImageResource(weatherDrawable.getWeatherDrawable(true));
				bindAqi(tomorrowDay, tomorrowAqi);

				ForecastDay todayDay = forecastDays.get(todayIndex);
				String todayDesc;
				int imageId;
				boolean isDay = Utils.isDay(detail.getTimeZone(), tomorrowDay.mSunRise, tomorrowDay.mSunSet);
				// The day branch shows the day condition (or day to night when the two differ),
				// the high/low range and the day icon under the today label. The night branch
				// shows the night condition, the night icon and only the low temperature under the
				// tonight label.
				if (isDay) {
					todayDesc = todayDay.mConditionDay;
					if (!todayDay.mConditionDay.equals(todayDay.mConditionNight)) {
						todayDesc = todayDay.mConditionDay + getContext().getString(R.string.to) + todayDay.mConditionNight;
					}
					tempInterval = formatTempRange(todayDay);
					todayTempInterval.setText(tempInterval);
					WeatherDrawable todayWeatherDrawable = new WeatherDrawable(todayDay.mIconDay);
					imageId = todayWeatherDrawable.getWeatherDrawable(true);
					todayLunar.setText(getContext().getString(R.string.today));
				} else {
					todayDesc = todayDay.mConditionNight;
					WeatherDrawable todayWeatherDrawable = new WeatherDrawable(todayDay.mIconNight);
					imageId = todayWeatherDrawable.getWeatherDrawable(false);
					String temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(todayDay.mTemperatureLow, true);
					todayTempInterval.setText(getResources().getString(R.string.lowest_temp, temp));
					todayLunar.setText(getContext().getString(R.string.tonight));
				}
				this.todayDesc.setText(todayDesc);
				todayIcon.setImageResource(imageId);
				bindAqi(todayDay, todayAqi);

				tomorrowLunar.setText(getContext().getString(R.string.tomorrow));

			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so cells set before the failure keep their
			// new values and the rest keep their old ones.
			MJLogger.e("TwoDaysForecastView", e);
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the lines sit on top. The horizontal line is placed at half
		// of dividerWidth to keep its stroke inside the top edge: a width of 3px gives y = 1. The
		// vertical line runs at width/2 from below that rule to the bottom.
		super.dispatchDraw(canvas);
		// 横向分隔线
		canvas.drawLine(0, dividerWidth >> 1, getWidth(), dividerWidth >> 1, dividerPaint);
		// 纵向分隔线
		canvas.drawLine(getWidth() >> 1, dividerWidth, getWidth() >> 1, getHeight(), dividerPaint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weather_today_forecast_layout:
			openDailyDetail(1, 0);
			EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
			break;
		case R.id.weather_tomorrow_forecast_layout:
			openDailyDetail(0, 1);
			EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);
			break;
		default:
			break;
		}
	}

    public void prepareShare() {
        // Drawable.getAlpha exists only from API 19, so below that the save is skipped; in every
        // case the secondary background is then forced fully opaque and the primary hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            savedPrimaryAlpha = primaryBgDrawable.getAlpha();
            savedSecondaryAlpha = secondaryBgDrawable.getAlpha();
        }
        secondaryBgDrawable.setAlpha(255);
        primaryBgDrawable.setAlpha(0);
	}

    public void setBGAlpha(float alpha) {
        // Input in (0, 0.05) ramps linearly: 0.025 becomes 0.5, giving (int)(0.5*255) = 127 for
        // both drawables. At 0.05 or more the primary is fully shown, and at exactly 0 the
        // secondary is. Negative values match no branch and leave both alphas unchanged.
        if (alpha > 0 && alpha < 0.05f) {
            alpha = clamp(0f, 0.05f, alpha) / 0.05f;
            secondaryBgDrawable.setAlpha((int) ((1 - alpha) * 255));
            primaryBgDrawable.setAlpha((int) (alpha * 255));
        } else if (alpha >= 0.05f) {
            secondaryBgDrawable.setAlpha(0);
            primaryBgDrawable.setAlpha(255);
        } else if (alpha == 0) {
            secondaryBgDrawable.setAlpha(255);
            primaryBgDrawable.setAlpha(0);
        }
    }

    /**
     * 设置第二背景
     */
    public void setSecondBG(View view) {
        if (view != null) {
            view.setBackgroundDrawable(secondaryBgDrawable);
        }
    }

	private float clamp(float min, float max, float val) {
		if (val < min) {
			return min;
		} else if (val > max) {
			return max;
		} else {
			return val;
		}
	}

    public void shareEnd() {
        // Restores what prepareShare saved, so it has to follow that call; otherwise the fields
        // are still 0 and both backgrounds turn transparent. Below API 19 nothing is restored and
        // the share state remains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            secondaryBgDrawable.setAlpha(savedSecondaryAlpha);
            primaryBgDrawable.setAlpha(savedPrimaryAlpha);
        }
    }
}
