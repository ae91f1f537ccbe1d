/*
 * Runs the homepage forecast card by building a Days15Hour24View in code and feeding it daily and
 * hourly forecast data on each bind. It loads two ad slots above the 15-day list no more than once
 * every five seconds, and preloads a gold entry view through the optional IGoldFloatEntryAPI. It
 * registers for bus events so that a gold click event hides that entry and a login event loads it
 * again, and it unregisters on destroy. Share and scroll-range queries go straight to the view, so
 * the view must exist first.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;
import android.view.View;

import com.dradenix.api.APIManager;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.iapi.gold.CallBack;
import com.dradenix.iapi.gold.IGoldFloatEntryAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.entity.ForecastDaysCard;
import com.dradenix.mjweather.weather.view.Days15Hour24View;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tutorial.preference.UserGuidePreference;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeatherForecastViewControl extends MJWhetherViewControl<ForecastDaysCard> {

	private boolean isCurFragment;
	/**
	 * Time of the last ad request in milliseconds. Because it starts at 0, the first request
	 * always passes the throttle.
	 */
	private long lastAdLoadTime;
	private UserGuidePreference userGuidePreference;

	public WeatherForecastViewControl(Context context) {
		super(context);
	}

	/**
	 * Created by directCreateView, or by onCreatedView if still null. Methods below that use it
	 * without a null test must run only after it exists.
	 */
	private Days15Hour24View days15Hour24View;

	private Days15Hour24View createDays15Hour24View() {
		days15Hour24View = new Days15Hour24View(mContext);
		return days15Hour24View;
	}

	private void initUserGuidePreference() {
		if (userGuidePreference == null) {
			userGuidePreference = new UserGuidePreference();
		}
	}

	/**
	 * The passed view is not used. This only makes sure the forecast view exists, keeping the one
	 * from directCreateView if it was already built.
	 */
	private void ensureForecastView(View view) {
		if (days15Hour24View == null) {
			createDays15Hour24View();
		}
	}

	/**
	 * Example: a call at t=10000 ms loads and stores the time, a call at t=13000 is dropped (3000
	 * < 5000), and one at t=15000 loads again. Calls made while not the current page, or before
	 * the view exists, are dropped without touching the timestamp.
	 */
	private void loadAdsForCity(int cityId) {
		if (days15Hour24View == null) {
			return;
		}
		if (!isCurFragment) {
			return;
		}
		if (System.currentTimeMillis() - lastAdLoadTime < 5000) {
			return;
		}
		lastAdLoadTime = System.currentTimeMillis();
		// Each slot is hidden when its ad fails, and shown with an impression recorded when it
		// succeeds.
		if (days15Hour24View.getAdFifteenDayAbove() != null) {
			days15Hour24View.getAdFifteenDayAbove().loadPositionData(cityId, AdCommonInterface.AdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER,
					new AbsCommonViewVisibleListenerImpl(days15Hour24View.getAdFifteenDayAbove()) {
						@Override
						public void onAdCommonViewGone(MojiAdGoneType state) {
							MJLogger.d("15_days_above", "ad data fail");
							days15Hour24View.getAdFifteenDayAbove().setVisibility(View.GONE);
						}

						@Override
						public void onAdCommonViewVisible() {
							MJLogger.d("15_days_above", "ad data success");
							days15Hour24View.getAdFifteenDayAbove().setVisibility(View.VISIBLE);
							days15Hour24View.getAdFifteenDayAbove().recordShow(true, true);
						}
					});
		}

		if (days15Hour24View.getAdFifteenDayWordLink() != null) {
			days15Hour24View.getAdFifteenDayWordLink().loadPositionData(cityId, AdCommonInterface.AdPosition.POS_FIFTEEN_DAY_FORECAST_TOP_BANNER_ICON,
					new AbsCommonViewVisibleListenerImpl(days15Hour24View.getAdFifteenDayWordLink()) {

						/**
						 * 加载失败隐藏view
						 */
						@Override
						public void onAdCommonViewGone(MojiAdGoneType state) {
							MJLogger.d("15_days_ad_word_link", "ad data fail");
							days15Hour24View.getAdFifteenDayWordLink().setVisibility(View.GONE);
						}

						/**
						 * 加载成功展示view
						 */
						@Override
						public void onAdCommonViewVisible() {
							MJLogger.d("15_days_ad_word_link", "ad data success");
							days15Hour24View.getAdFifteenDayWordLink().setVisibility(View.VISIBLE);
							days15Hour24View.getAdFifteenDayWordLink().recordShow(true, true);
						}
					});
		}
	}

	@Override
	public List<ShareUtil.BitmapCompose> getShareBitmaps() {
		return days15Hour24View.getShareBitmap();
	}

	@Override
	public void destroyShareBitmap() {
		super.destroyShareBitmap();
		days15Hour24View.ShareDone();
	}

	@Override
	public void setIsCurFragment(boolean isCurFragment) {
		this.isCurFragment = isCurFragment;
	}
	public int[] getDay15ScrollRange() {
		return days15Hour24View.getDay15ScrollRange();
	}

	public int[] getHour24ScrollRange() {
		return days15Hour24View.getHour24ScrollRange();
	}

	public int[] getGoldScrollRange(){
		return days15Hour24View.getGoldFifteenDayAboveScrollRange();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		days15Hour24View.onDestroy();
		Bus.getInstance().unRegister(this);
	}

	@Override
	protected void onCreatedView(View view) {
		ensureForecastView(view);
		initUserGuidePreference();
	}

	@Override
	protected View directCreateView(Context context) {
		return createDays15Hour24View();
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.homepage_weather_item_forecast_days;
	}

	@Override
	public void onBindView(View view) {
	}

	/**
	 * Forecast data reaches the view before ads and gold load for the same city id. data and its
	 * forecast lists are dereferenced directly, so they must be non-null.
	 */
	@Override
	public void onBindViewData(ForecastDaysCard data) {

		days15Hour24View.setForecastData(data.forecastDayList.mForecastDay, data.forecastHourList, data.timeZone, data.sunRise,
				data.sunSet,data.cityId);
		// Registration for the handlers below is skipped when the default EventBus already lists
		// this control.
		if (!EventBus.getDefault().isRegistered(this)) {
			Bus.getInstance().register(this);
		}
		loadAdsForCity(data.cityId);
		//预加载金币
		if (days15Hour24View != null && days15Hour24View.getGoldFifteenDayAbove() != null) {
			// The gold API may be absent, in which case no gold entry is loaded.
			IGoldFloatEntryAPI circleAdLocal = APIManager.getLocal(IGoldFloatEntryAPI.class);
			if (circleAdLocal != null) {
				circleAdLocal.loadGold(days15Hour24View.getGoldFifteenDayAbove(), TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum(), mContext, 88,  5,
						new CallBack() {
							@Override
							public void success(boolean data) {

							}
						});
			}
		}
	}

	/**
	 * Hides the gold entry only for click events whose type equals the below-24-hour task number.
	 * With no thread mode set, EventBus runs this handler on the posting thread.
	 */
	@Subscribe
	public void onGoldBelow24HourClickEvent(GoldBelow24HourClickEvent event) {
		MJLogger.e("WeatherForecastViewControl", "收到点击事件");
		if (days15Hour24View != null && days15Hour24View.getGoldFifteenDayAbove() != null && event.type == TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum()) {
			days15Hour24View.getGoldFifteenDayAbove().setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the main thread and reloads the gold entry after login, using the same arguments as
	 * the preload done at bind time.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginSuccessEvent(BusEventCommon.LoginSuccessEvent event) {
		IGoldFloatEntryAPI circleAdLocal = APIManager.getLocal(IGoldFloatEntryAPI.class);
		if (circleAdLocal != null) {
			circleAdLocal.loadGold(days15Hour24View.getGoldFifteenDayAbove(), TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum(), mContext, 88, 5,
					new CallBack() {
						@Override
						public void success(boolean data) {
						}
					});
		}
	}
}
