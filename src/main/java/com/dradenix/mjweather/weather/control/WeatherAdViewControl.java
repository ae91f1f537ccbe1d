/*
 * Controls an ad card on the weather homepage by placing a CommonAdView in the card's container
 * and showing, hiding and recording impressions for it. The ad view either comes from a map of
 * preloaded views passed to the three-argument bind, or is created and loaded for the preset
 * adPosition by the one-argument bind. After that, binds only refresh it through update.
 * Visibility changes from the ad library flow into setViewVisibility.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.weather.entity.WeatherAdCard;
import com.dradenix.tool.log.MJLogger;

import java.util.Map;

public class WeatherAdViewControl extends MJWhetherViewControl<WeatherAdCard> {
	private boolean isCurFragment;

	private View rootView;
	private RelativeLayout adContainer;
	CommonAdView adView;
	/**
	 * Left null by this class and set by subclasses. Without it, the one-argument bind never
	 * creates an ad view.
	 */
	public AdCommonInterface.AdPosition adPosition;
	private AreaInfo areaInfo;
	private OnCloseAdListener closeListener;

	public WeatherAdViewControl(Context context) {
		super(context);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.homepage_weather_item_ad;
	}

	@Override
	protected void onCreatedView(View view) {
		rootView = view;
		adContainer = (RelativeLayout) view.findViewById(R.id.rl_ad_view);
	}

	/**
	 * The card counts as on screen only when its position lies inside the adapter range. Example:
	 * with range 3..7, position 9 records recordShow(false, true), while position 5 records using
	 * the view's actual visibility and isShow.
	 */
	public void recordAdShow(boolean isShow) {
		if (adView == null) {
			return;
		}
		if (getViewPosition() < mAdapterFirPos || getViewPosition() > mAdapterLastPos) {
			MJLogger.d("sea", "sea---WeatherAdViewControl---!recordShow--" + adPosition + "---" + getViewPosition() + "--mAdapterFirPos:" + mAdapterFirPos + "--mAdapterLastPos:" + mAdapterLastPos);
			adView.recordShow(false, true);
			return;
		}
		MJLogger.d("sea", "sea---WeatherAdViewControl---recordShow--" + adPosition + "---" + getViewPosition() + "--mAdapterFirPos:" + mAdapterFirPos + "--mAdapterLastPos:" + mAdapterLastPos);
		adView.recordShow(true, (adView.getVisibility() == View.VISIBLE) ? true : false, isShow, true);
	}

	@Override
	public void setIsCurFragment(boolean isCurFragment) {
		this.isCurFragment = isCurFragment;
	}

	public void setOnAdCloseListener(OnCloseAdListener listener) {
		this.closeListener = listener;
	}

	/**
	 * Showing needs only the views to exist. Hiding also needs a listener and a gone type, and
	 * only the normal and click-close types hide the card. Only click-close reports this card's
	 * position to the listener, and other gone types leave the card unchanged.
	 */
	public void setViewVisibility(MojiAdGoneType goneType, boolean isVisble) {
		if (rootView == null || adContainer == null || adView == null) {
			return;
		}
		if (isVisble == true) {
			rootView.setVisibility(View.VISIBLE);
			adContainer.setVisibility(View.VISIBLE);
			recordAdShow(true);
		} else {
			if (closeListener == null || goneType == null) {
				return;
			}
			if (goneType.equals(MojiAdGoneType.GONE_WITH_NORMAL) ||
					goneType.equals(MojiAdGoneType.GONE_WITH_CLICK_CLOSE)) {
				adContainer.setVisibility(View.GONE);
				rootView.setVisibility(View.GONE);
				if (goneType.equals(MojiAdGoneType.GONE_WITH_CLICK_CLOSE)) {
					closeListener.onClose(getViewPosition());
				}
				recordAdShow(false);
			}
		}
	}

	@Override
	public void onBindView(View view) {

	}

	/**
	 * Refreshes the existing ad for the current city, or for -1 when no area is known. The empty
	 * callbacks mean a refresh does not change the card's visibility itself.
	 */
	public void update(){
		if (adView != null) {
			adView.updateAdData(areaInfo != null ? areaInfo.cityId : -1, new AbsCommonViewVisibleListenerImpl(adView) {
				@Override
				public void onAdCommonViewVisible() {
				}

				@Override
				public void onAdCommonViewGone(MojiAdGoneType state) {
				}
			}, adPosition);
		}
	}

	/**
	 * Takes the preloaded view for the card's position only when this control has none yet. The
	 * view is first removed from its old parent, because an Android view can have only one parent
	 * and addView would throw otherwise. Every other case falls through to the one-argument bind.
	 */
	public void onBindViewData(Map<AdCommonInterface.AdPosition, CommonAdView> map, WeatherAdCard data, boolean isCurFragment) {
		areaInfo = MJAreaManager.getCurrentArea(mContext);
		this.isCurFragment = isCurFragment;
		if (data == null || data.adPosition == null) {
			return;
		}
		CommonAdView lastView = map.get(data.adPosition);

		if (adView == null && lastView != null) {
			MJLogger.d("sea", "sea----CommonAdView middle  onBindViewData");
			long start = System.currentTimeMillis();
			adView = lastView;
			if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			adContainer.removeAllViews();
			adContainer.addView(adView);
			if (lastView.getVisibility() == View.VISIBLE) {
				MJLogger.d("sea", "sea----CommonAdView middle  onBindViewData2");
				rootView.setVisibility(View.VISIBLE);
				adContainer.setVisibility(View.VISIBLE);
				recordAdShow(true);
			} else {
				recordAdShow(false);
			}
			MJLogger.d("sea", "sea----CommonAdView middle  onBindViewData3 time:" + (System.currentTimeMillis() - start));
		} else {
			onBindViewData(data);
		}
	}

	@Override
	public void onBindViewData(WeatherAdCard data) {
		if (data == null) return;
		// While another page is current, binds skip every request, both the first load and later
		// updates.
		if (!isCurFragment) {
			if (adPosition != null && adPosition.name().equals("POS_WEATHER_FRONT_PAGE_MIDDLE")) {
				MJLogger.d("hebinTagAd4", "###### " + adPosition.name() + "  非当前页面，不执行请求 ");
			}
			return;
		}
		// The first bind creates and loads the ad view. If adPosition is null and no view exists
		// yet, the else branch runs and update does nothing because adView is still null.
		if (adPosition != null && adView == null) {
			adView = new CommonAdView(getContext());
			adContainer.removeAllViews();
			adContainer.addView(adView);
			if (adPosition.name().equals("POS_WEATHER_FRONT_PAGE_MIDDLE")) {
				MJLogger.d("hebinTagAd4", "+++++ " + adPosition.name() + "  loadPositionData --> 执行请求");
			}
			adView.loadPositionData(adPosition, new AbsCommonViewVisibleListenerImpl(adView) {
				@Override
				public void onAdCommonViewVisible() {
					if (adPosition.name().equals("POS_WEATHER_FRONT_PAGE_MIDDLE")) {
						MJLogger.d("hebinTagAd4", "+++++ " + adPosition.name() + " onAdCommonViewVisible");
					}
					MJLogger.d("sea", "sea----CommonAdView bottom  onBindViewData");
					// Passing a null gone type is fine here, since the visible branch never reads
					// it.
					setViewVisibility(null, true);
				}

				@Override
				public void onAdCommonViewGone(MojiAdGoneType state) {
					if (adPosition.name().equals("POS_WEATHER_FRONT_PAGE_MIDDLE")) {
						MJLogger.d("hebinTagAd4", "+++++ " + adPosition.name() + " sea----CommonAdView bottom  onAdCommonViewGone");
					}
					setViewVisibility(state, false);
				}
			});
		} else {
			if (adPosition != null && adPosition.name().equals("POS_WEATHER_FRONT_PAGE_MIDDLE")) {
				MJLogger.d("hebinTagAd4", " 更新广告 update  -----  " + adPosition.name());
			}
			update();
		}
	}

	public interface OnCloseAdListener {
		void onClose(int adapterPos);
	}
}
