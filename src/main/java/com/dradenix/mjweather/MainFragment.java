/*
 * Hosts the app's bottom tab bar and keeps each tab's content, badges, floating gold buttons and
 * tab ads in step with the selected tab. onCreateView builds one tab per MainTabType through
 * setupTabs and createTabView, then starts the first ad load and sets up both floating buttons.
 * onTabChanged records the new tab in currentTab and CurrentWeatherType before calling loadTabAd,
 * because the ad position and the routing of the ad callback both read currentTab. The onBindData
 * callback stores the result in mAdTabAndBlocking and hands it to refreshWeatherTabAd or
 * refreshMeTabAdBlocking. Bus events, a connectivity receiver and the task-center ViewModel update
 * the same views afterwards.
 */
package com.dradenix.mjweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.api.APIManager;
import com.dradenix.badge.BadgeBuilder;
import com.dradenix.badge.BadgeType;
import com.dradenix.badge.BadgeView;
import com.dradenix.badge.RedPointData;
import com.dradenix.base.MJActivityStack;
import com.dradenix.base.MJFragment;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.iapi.feed.FeedDisableEvent;
import com.dradenix.iapi.gold.CallBack;
import com.dradenix.iapi.gold.IGoldFloatEntryAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.imageview.DragFloatButton;
import com.dradenix.imageview.TabImageView;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.reddot.data.AdRedDot;
import com.dradenix.mjad.reddot.db.RedDotDbManager;
import com.dradenix.mjad.tab.AdInterstitialSDKLoad;
import com.dradenix.mjad.tab.BlockTabIcon;
import com.dradenix.mjad.tab.OnBindDataListener;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.tab.data.AdBlocking;
import com.dradenix.mjad.tab.data.AdTabAndBlocking;
import com.dradenix.mjad.tab.db.BlockingDbManager;
import com.dradenix.mjweather.feed.ZakerRootFragment;
import com.dradenix.mjweather.tabme.TabMeFragment;
import com.dradenix.mjweather.taskcenter.TabTaskCenterViewModel;
import com.dradenix.mjweather.taskcenter.TaskCenterTabConfig;
import com.dradenix.mjweather.taskcenter.TaskCenterTabViewBinder;
import com.dradenix.mjweather.weather.WeatherPageFragment;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.router.MJRouter;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.weatherprovider.update.WeatherUpdater;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends MJFragment implements MJFragmentTabHost.OnMJTabChangeListener {

	/**
	 * loadTabAd checks these two permissions through EasyPermissions.hasPermissions and requests
	 * no ad when the check fails.
	 */
	public final static String[] LOCATION_GROUP = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
	private MJFragmentTabHost tabHost;
	/**
	 * These three lists are parallel: createTabView appends to all of them for every tab except
	 * the task-center tab, so index i in each refers to the same tab. They are handed as a set to
	 * MojiAdRequest.setTabAdInfo.
	 */
	private List<TabImageView> tabIcons = new ArrayList<>();
	private List<TextView> tabTexts = new ArrayList<>();
	private List<Integer> tabIconResIds = new ArrayList<>();

	private TabMeFragment meFragment;
	private TabWeatherFragment weatherFragment;
	private ZakerRootFragment zakerFragment;
	/**
	 * Starts on the weather tab. It drives the ad position in loadTabAd, the routing in
	 * onBindData, shake-button visibility and gold-button visibility.
	 */
	private MainTabType currentTab = MainTabType.WEATHER_TAB;
	/** setSelectTabLive came before onCreateView. */
	private boolean selectLiveWhenCreated;

	/**
	 * Passed to the ad request and also used as a post target by refreshMeTabData when the me
	 * fragment is not attached yet.
	 */
	private ImageView ivTab;
	private DragFloatButton shakeGoldButton;
	private DragFloatButton goldFloatButton;
	/**
	 * 广告
	 */
	private boolean tabAdReady;
	/**
	 * Latest ad data from onBindData. It is passed back into the next request and read by both
	 * refresh methods. It is null until the first callback, and it is replaced even when the
	 * callback delivers null.
	 */
	public AdTabAndBlocking mAdTabAndBlocking;
	/**
	 * Created only for the me tab in createTabView. Its style and type are switched by onBindData,
	 * the login and logout events, and onTabChanged.
	 */
	private BadgeView messageBadge;
	@Nullable
	private BadgeView taskCenterBadge;
	/**
	 * 金币浮标是否可显示
	 */
	boolean goldFloatVisible = false;
	/**
	 * Uptime of the last onPause. It stays 0 until the first pause, so the first onResume never
	 * triggers the 15-minute reload.
	 */
	private long pausedTime;
	/**
	 * Set by logoutSuccess and cleared by loginSuccess. onLoadDragBtnSuccess also clears it after
	 * it has done one ad refresh.
	 */
	private boolean loggedOut = false;
	/**
	 * Inner receiver for connectivity changes. Only one instance is kept registered at a time,
	 * because registerNetReceiver removes the previous one first.
	 */
	private NetChangeReceiver netChangeReceiver;

	@Nullable
	private View taskCenterTabView;

	@Nullable
	private View liveTabView;

	/**
	 * 刷新天气tab上的广告
	 */
	private void refreshWeatherTabAd() {
		// Runs only when the isTableScreenOnShow flag is false, the weather fragment is flagged as
		// shown, and neither gold dialog flag is set. Otherwise it does nothing.
		if (!TabAdRequestManager.INSTANCE.isTableScreenOnShow() && TabAdRequestManager.INSTANCE.isShowWeatherFragment() && !TabAdRequestManager.INSTANCE.isShowGoldLoginDialog() && !TabAdRequestManager.INSTANCE.isShowingGoldDialog()) {
			if (null == weatherFragment) {
				try {
					// The fragment is looked up lazily by its tab tag. A lookup failure is logged,
					// and the null check that follows then ends the refresh.
					weatherFragment = (TabWeatherFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
				} catch (Exception ex) {
					MJLogger.e("MainFragment", ex);
				}
			}
			if (null == weatherFragment) {
				MJLogger.d("AdTab", "null==mTabWeatherFragment: " + (null == weatherFragment));
				return;
			}

			if (mAdTabAndBlocking != null && mAdTabAndBlocking.mAdWeatherBlocking != null) {
				final AdBlocking adBlocking = mAdTabAndBlocking.mAdWeatherBlocking;
				// Self-priority ads choose a layout from which parts are present. A popup with
				// both a blocking image and an icon gets both. A popup with only a blocking image
				// gets the popup alone. Anything else gets the icon alone, if there is one.
				if (adBlocking.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
					// 自选位置
					if (adBlocking.is_popup && adBlocking.blocking != null && adBlocking.icon != null) {
						//显示弹屏  + icon
						weatherFragment.hideAdBlockingIcon();
						boolean isTab1 = CurrentWeatherType.INSTANCE.checkIsTabWeather();
						int iconSize = AppDelegate.getAppContext().getResources().getDimensionPixelSize(R.dimen.me_item_height);
						if(isAnyDialogShowing()){
							return;
						}
						if (weatherFragment != null) {
							weatherFragment.showAdBlockingWithIcon(adBlocking, iconSize, isTab1, 256);
						}
					} else if (adBlocking.is_popup && adBlocking.blocking != null) { //只显示弹屏
						weatherFragment.hideDrawableAndBlockingIcon();
						boolean isTab1 = CurrentWeatherType.INSTANCE.checkIsTabWeather();
						if(isAnyDialogShowing()){
							return;
						}
						if (weatherFragment != null) {
							weatherFragment.showAdBlockingWithOutIcon(adBlocking, isTab1, 256);
						}
					} else { // 只显示icon
						if (adBlocking.icon != null) {
							weatherFragment.showAdBlockingOnlyIcon(adBlocking, 256);
						}
					}
				} else if (adBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
						|| adBlocking.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
					//第三方广告
					if (adBlocking.is_popup) {//只显示弹屏
						weatherFragment.hideDrawableAndBlockingIcon();
						if(isAnyDialogShowing()){
							return;
						}

						if (weatherFragment == null) {
							return;
						}

						if (weatherFragment != null && CurrentWeatherType.INSTANCE.checkIsTabWeather()) {
							// Style 17 takes the SDK interstitial path: a callback is set and the
							// SDK ad is shown. Every other style uses the fragment's own popup.
							if (adBlocking.adStyle == 17) {
								//SDK自渲染插屏广告
								adBlocking.setISDKCallBack(new AdInterstitialSDKLoad.ISDKCallBack() {
									@Override
									public void onADExposure() {
										// An exposure is recorded with the same 256 argument that
										// the other weather-tab show calls pass.
										weatherFragment.saveFrequency(adBlocking, 256);
									}

									@Override
									public void onADClicked() {

									}

									@Override
									public void onAdClose() {
										// Closing the SDK interstitial sets the land-page flag on
										// TabAdRequestManager.
										TabAdRequestManager.INSTANCE.setFromAdBlockingLandPage(true); 
									}
								});
								boolean isTab1 = CurrentWeatherType.INSTANCE.checkIsTabWeather();
								// The SDK ad is shown only while the weather tab is current and
								// MainActivity is on top of the activity stack.
								if (isTab1 && (MJActivityStack.getInstance().peekTopActivity() instanceof MainActivity)) {
									adBlocking.showSDKAd(getActivity());
								}
							} else {
								//展示弹屏
								boolean isTab1 = CurrentWeatherType.INSTANCE.checkIsTabWeather();
								weatherFragment.showAdBlockingWithOutIcon(adBlocking, isTab1, 256);
							}
						}
					}
				} else {
					weatherFragment.hideAdBlockingIcon();
				}
			} else {
				// With no weather blocking data, the request status is set to true and both the
				// popup and the icon are hidden.
				TabAdRequestManager.INSTANCE.updateTabAdRequestStatus(true);
				weatherFragment.hideDrawableAndBlockingIcon();
			}
		}
	}

	private void unregisterNetReceiver() {
		if (netChangeReceiver != null) {
			// registerNetReceiver calls this first. On a recreated view, that unregisters the
			// receiver created by the previous view before a new one is registered.
			getActivity().unregisterReceiver(netChangeReceiver);
		}
	}

	/**
	 * 天气tab点击
	 *
	 * @param isCurrentTab 是否选中状态下的点击
	 */
	private void onWeatherTabClick(final boolean isCurrentTab) {
		if (null == weatherFragment) {
			weatherFragment = (TabWeatherFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
		}
		if (weatherFragment != null) {
			// A tap on the tab that is already selected uses the WEATHER_TAB update type. A tap
			// arriving from another tab uses WEATHER_TAB_OUT.
			weatherFragment.weatherTabClick(isCurrentTab, isCurrentTab ? WeatherUpdater.UPDATE_TYPE.WEATHER_TAB : WeatherUpdater.UPDATE_TYPE.WEATHER_TAB_OUT);
		}
		EventManager.getInstance().notifEvent(EVENT_TAG.WEATHER_TAB_CLICK);
	}

	/**
	 * Returns false whenever weatherFragment is null, whatever the flags say. Otherwise it returns
	 * true if any of the ten TabAdRequestManager dialog flags below is set.
	 */
	private boolean isAnyDialogShowing() {
		if(weatherFragment == null){
			return false;
		}
		//其他弹屏正在展示
 		return TabAdRequestManager.INSTANCE.isShowQuickAddAreaDialog()
				|| TabAdRequestManager.INSTANCE.isShowEveryDayEventDialog()
				|| TabAdRequestManager.INSTANCE.isShowCityTipsShareDialog()

				|| TabAdRequestManager.INSTANCE.isShowNotifyDialog()
				|| TabAdRequestManager.INSTANCE.isShowLocationWifiClosed()
				|| TabAdRequestManager.INSTANCE.isShowLocationClosed()
				|| TabAdRequestManager.INSTANCE.isShowNoLocationPerm()
				|| TabAdRequestManager.INSTANCE.isShowSplashAdView()
				|| TabAdRequestManager.INSTANCE.isShowPermissionSettingDialog()
				|| TabAdRequestManager.INSTANCE.isShowProcessPermission()
				;

	}

	/**
	 * 刷新我的tab上的广告
	 */
	private void refreshMeTabAd() {
		// Thin logging wrapper. onBindData and onLoadDragBtnSuccess call this for the me tab.
		MJLogger.d("AdTabLoad", "changeBlockingMeTab");
		refreshMeTabAdBlocking();
	}

	private void refreshWeatherTabAdBlocking() {
		// Thin logging wrapper that ends in refreshWeatherTabAd.
		MJLogger.d("AdTabLoad", "changeBlockingWeatherTab");
		refreshWeatherTabAd();
	}

	private View createTabView(@NonNull MainTabType tabType) {
		// Each tab inflates the same layout with no parent. The caller attaches it to the tab host
		// as the tab indicator.
		View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_tab, null);
		TabImageView tabIconImg = tabView.findViewById(R.id.main_tab_iv);
		TextView tabNameTxt = tabView.findViewById(R.id.main_tab_tv);
		int textRes = tabType.getTextRes();
		MJLogger.d("MainFragment", "hebinTab" + DeviceTool.getStringById(textRes));
		tabNameTxt.setText(textRes);
		View tabContainer = tabView.findViewById(R.id.tab_container);
		// The task-center tab gets its own badge and is left out of the three ad lists. The ad
		// request therefore never receives that tab's icon or text.
		if (MainTabType.TASK_CENTER_TAB == tabType) {
			taskCenterBadge = BadgeBuilder.context(getContext())
					.position(1)
					.targetView(tabContainer)
					.build()
					.show();

		} else {
			tabIcons.add(tabIconImg);
			tabTexts.add(tabNameTxt);
			tabIconResIds.add(tabType.getIconRes());
		}
		tabIconImg.setDefaultAnimation(tabType.getIconRes());
		if (MainTabType.ME_TAB == tabType) {
			// Only the me tab gets the message badge, and it starts with type MESSAGE_TOTAL.
			messageBadge = BadgeBuilder.context(getActivity())
					.position(1)
					.type(BadgeType.MESSAGE_TOTAL)
					.targetView(tabContainer)
					.build()
					.show();
		}
		return tabView;
	}

	private void setupTabs() {
		FragmentActivity context = requireActivity();
		// The lists are cleared so that a recreated view does not append its tabs after the
		// previous view's entries.
		tabIcons.clear();
		tabTexts.clear();
		tabIconResIds.clear();
		// setup must come before any addTab call, because the host needs the child FragmentManager
		// and the content container to attach tab fragments.
		tabHost.setup(context, getChildFragmentManager(), R.id.maincontent);
		// Tabs are added in MainTabType.values() order. setSelectTabWeather and setSelectTabLive
		// rely on indexes 0 and 1 matching that order; setSelectTabMe uses ME_TAB's ordinal (3).
		final MainTabType[] tabs = MainTabType.values();
		for (final MainTabType tabType : tabs) {
			final View tabView = createTabView(tabType);
			if (MainTabType.TASK_CENTER_TAB == tabType) {
				// The task-center tab starts hidden. Only a config with getShow true from the
				// observer makes it visible.
				tabView.setVisibility(View.GONE);
				taskCenterTabView = tabView;
			}
			// The live tab is hidden when the process preference has feeds disabled. A later
			// FeedDisableEvent can show it again.
			final boolean feedsEnable = new ProcessPrefer().getFeedsEnable();
			if(MainTabType.LIVE_VIEW_TAB == tabType){
				liveTabView = tabView;
				if(!feedsEnable){
					tabView.setVisibility(View.GONE);
				}
			}
			// The height is read in a posted runnable rather than here, because the freshly
			// inflated view has not been measured during setup. Every tab writes the same
			// preference, so the last runnable to run wins.
			tabView.post(new Runnable() {
				@Override
				public void run() {
					final int tabHeight = tabView.getMeasuredHeight();
					new DefaultPrefer().setTabHeight(tabHeight);
					MJLogger.i("====", "tabHeight " + tabHeight + " stored in DefaultPrefer");
				}
			});
			final TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabType.getTabID()).setIndicator(tabView);
			tabHost.addTab(tabSpec, tabType.getFragmentClz(), null);
			if (MainTabType.WEATHER_TAB == tabType) {
				// The touch listener fires on ACTION_DOWN, before the tab host switches tabs, so
				// getCurrentTabTag still names the previous tab. That tells a repeat tap from a
				// switch. Returning false lets the tab host handle the touch normally.
				tabView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							onWeatherTabClick(MainTabType.WEATHER_TAB.getTabID().equals(tabHost.getCurrentTabTag()));
						}
						return false;
					}
				});
			}
		}
		// The first ad load happens here, after the loop, so the icon and text lists are complete
		// when they are passed to the request.
		loadTabAd();
		RedPointManager.getInstance().loadUnRedPoint();
		tabHost.getTabWidget().setDividerDrawable(null);
		tabHost.setOnMJTabChangedListener(this);
		// The observer is attached last, after taskCenterTabView has been assigned in the loop.
		observeTaskCenterTab(context);
	}

	private void observeTaskCenterTab(@NonNull FragmentActivity context) {
		// The ViewModel comes from the activity's store. The observer is bound to the view
		// lifecycle, so it stops when this view is destroyed.
		TabTaskCenterViewModel taskCenterTabViewModel = new ViewModelProvider(context).get(TabTaskCenterViewModel.class);
		taskCenterTabViewModel.getTabConfig().observe(getViewLifecycleOwner(), new Observer<TaskCenterTabConfig>() {
			@Override
			public void onChanged(TaskCenterTabConfig tabConfig) {
				View tabView = taskCenterTabView;
				if (tabView == null) {
					MJLogger.i("MainFragment", "福利tabView为null");
					return;
				}
				// A null config hides the tab the same way a config with getShow false does.
				if (tabConfig != null && tabConfig.getShow()) {
					MJLogger.i("MainFragment", "福利tab展示");
					tabView.setVisibility(View.VISIBLE);
					TaskCenterTabViewBinder.setupTabData(tabView, taskCenterBadge, tabConfig);
				} else {
					MJLogger.i("MainFragment", "福利tab隐藏");
					tabView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Static, so the throttle window is shared by every instance of this fragment.
	 */
	private static long lastAdLoadTime = 0;

	/**
	 * 防抖
	 * @return true 如果小于800ms
	 */
	private static synchronized boolean shouldThrottleAdLoad() {
		long now = System.currentTimeMillis();
		long delta = now - lastAdLoadTime;
		if (delta < 800) {
			return true;
		} else {
			lastAdLoadTime = now;
			return false;
		}
	}

	/**
	 * 页面刷新数据接口
	 */
	private void refreshMeTabData() {
		if (null == meFragment) {
			return;
		} else if (meFragment.getActivity() == null) {
			// While the me fragment exists but is not attached, the refresh re-posts itself to
			// ivTab's queue. It keeps retrying on the main thread until getActivity is non-null.
			ivTab.post(new Runnable() {
				@Override public void run() {
					refreshMeTabData();
				}
			});
			return;
		}
		MainActivity mainActivity = (MainActivity) getActivity();
		// The pressed-background flag decides whether the atmosphere is shown. It is then reset to
		// false, so it affects only one refresh.
		boolean showAtmosphere = !mainActivity.isPressedBG();
		meFragment.updateData(showAtmosphere);
		meFragment.requestGoldCoinMoney();
		mainActivity.setPressedBG(false);
		if (mAdTabAndBlocking != null) {
			if (mAdTabAndBlocking.mAdMeBlocking != null) {
				// A click is recorded on the blocking tab control only when the me blocking's tab
				// icon is flagged as shown.
				if (mAdTabAndBlocking.mAdMeBlocking.tabIconShow) {
					mAdTabAndBlocking.mAdMeBlocking.mBlockingTabControl.recordClick();
				}
			}
		}

		if (mAdTabAndBlocking != null && mAdTabAndBlocking.mAdMeBlocking != null) {
			BlockingDbManager blockingDbManager = new BlockingDbManager(getActivity());
			boolean isBlockingMeShow = blockingDbManager.isBlockingMeShow(mAdTabAndBlocking.mAdMeBlocking.adId);
			// The full blocking is shown only if the database has not recorded it as shown for
			// this ad id and its drawable is ready. In every other case only the icon is shown.
			if (!isBlockingMeShow && mAdTabAndBlocking.mAdMeBlocking.isDrawableReady()) {
				meFragment.showAdBlocking(mAdTabAndBlocking.mAdMeBlocking);
			} else {
				meFragment.showAdBlockingIcon(mAdTabAndBlocking.mAdMeBlocking);
			}
		} else {
			meFragment.hideAdBlockingIcon();
		}
	}

	private void registerNetReceiver() {
		unregisterNetReceiver();
		netChangeReceiver = new NetChangeReceiver();
		IntentFilter filter = new IntentFilter();
		// This is the platform connectivity-change broadcast action. It is registered at runtime
		// on the host activity.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getActivity().registerReceiver(netChangeReceiver, filter);
	}

	private void scrollWeatherToTop() {
		if (null == weatherFragment) {
			weatherFragment = (TabWeatherFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
		}
		if (weatherFragment != null) {
			weatherFragment.scrollToTop(true);
		}
	}

	/**
	 * Sets the three visibility flags that the ad refresh guards read. Each caller passes the
	 * state for the tab it has just switched to.
	 */
	private void setTabFragmentsShown(boolean isWeatherShown, boolean isMeShown, boolean isTT) {
		TabAdRequestManager.INSTANCE.setShowWeatherFragment(isWeatherShown);
		TabAdRequestManager.INSTANCE.setShowMeFragment(isMeShown);
		TabAdRequestManager.INSTANCE.setShowTTVideoFragment(isTT);
	}

	private void refreshMeTabAdBlocking() {
		// Same guard as the weather refresh, with one extra condition: the me-tab user guide must
		// not be showing.
		if (!TabAdRequestManager.INSTANCE.isTableScreenOnShow() && TabAdRequestManager.INSTANCE.isShowMeFragment() && !TabAdRequestManager.INSTANCE.isShowGoldLoginDialog() && !TabAdRequestManager.INSTANCE.isShownTabMeUserGuide() && !TabAdRequestManager.INSTANCE.isShowingGoldDialog()) {
			if (null == meFragment) {
				return;
			}
			if (mAdTabAndBlocking != null && mAdTabAndBlocking.mAdMeBlocking != null) {
				AdBlocking adMeBlocking = mAdTabAndBlocking.mAdMeBlocking;
				MojiAdPositionStat adPositionStat = adMeBlocking.adPositionStat;
				if (adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
					if (adMeBlocking.is_popup && adMeBlocking.blocking != null && adMeBlocking.icon != null) {
						meFragment.hideAdBlockingIcon();
						boolean isTab1 = CurrentWeatherType.INSTANCE.checkIsTabMe();
						int iconSize = AppDelegate.getAppContext().getResources().getDimensionPixelSize(R.dimen.me_item_height);
						meFragment.showAdBlockingWithIcon(mAdTabAndBlocking.mAdMeBlocking, iconSize, isTab1, 258);
					} else if (adMeBlocking.icon != null) {
						meFragment.showAdBlockingOnlyIcon(adMeBlocking, 258);
					}
					// The statistics event is sent whenever the self-priority branch is taken,
					// with an empty session id when adCommon is null.
					AdStatisticsUtil.getInstance().notifyEventMeBlock("2", String.valueOf(mAdTabAndBlocking.mAdMeBlocking.adId), "", mAdTabAndBlocking.mAdMeBlocking.adCommon == null ? "" : mAdTabAndBlocking.mAdMeBlocking.adCommon.sessionId);
				} else if (adMeBlocking.is_popup && adMeBlocking.blocking != null && (adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY || adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY)) {
					meFragment.hideAdBlockingIcon();
					boolean isTab1 = CurrentWeatherType.INSTANCE.checkIsTabMe();
					meFragment.showAdBlockingWithOutIcon(mAdTabAndBlocking.mAdMeBlocking, isTab1, 258);
					AdStatisticsUtil.getInstance().notifyEventMeBlock("2", String.valueOf(mAdTabAndBlocking.mAdMeBlocking.adId), "", mAdTabAndBlocking.mAdMeBlocking.adCommon == null ? "" : mAdTabAndBlocking.mAdMeBlocking.adCommon.sessionId);
				} else if (adMeBlocking.is_popup && adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && adMeBlocking.adStyle == 17) {
					MJLogger.d("ad_blocking", "--SDK自渲染插屏--");
					meFragment.hideAdBlockingIcon();
					if (mAdTabAndBlocking.mAdMeBlocking != null) {
						if (getActivity() != null && CurrentWeatherType.INSTANCE.checkIsTabMe()) {
							mAdTabAndBlocking.mAdMeBlocking.setISDKCallBack(new AdInterstitialSDKLoad.ISDKCallBack() {
								@Override public void onADExposure() {
									// The exposure is recorded through the weather fragment with
									// the 258 argument, and it is skipped if the weather fragment
									// is null.
									if (weatherFragment != null) {
										weatherFragment.saveFrequency(mAdTabAndBlocking.mAdMeBlocking, 258);
									}
								}

								@Override public void onADClicked() {

								}

								@Override public void onAdClose() {
								}
							});
							if (CurrentWeatherType.INSTANCE.checkIsTabMe() && (MJActivityStack.getInstance().peekTopActivity() instanceof MainActivity)) {
								mAdTabAndBlocking.mAdMeBlocking.showSDKAd(getActivity());
							}
						}
					}
				} else {
					meFragment.hideAdBlockingIcon();
				}
			} else {
				meFragment.hideAdBlockingIcon();
			}
		}
	}

	/**
	 * Maps the current tab to a statistics value: the live tab gives "2", and every other tab,
	 * including the task-center tab, gives "1".
	 */
	public String getCurTabType() {
		String tabType = "1";
		// valueOf works only while getTabID returns the enum constant's own name. Any other id
		// makes valueOf throw IllegalArgumentException.
		switch (MainTabType.valueOf(currentTab.getTabID())) {
			case LIVE_VIEW_TAB:
				tabType = "2";
				break;
			case WEATHER_TAB:
				tabType = "1";
				break;
			case ME_TAB:
				tabType = "1";
				break;
		}
		return tabType;
	}

	/**
	 * Looks the fragment up by tag on demand. It can still return null if the weather tab fragment
	 * has not been created yet.
	 */
	public TabWeatherFragment getTabWeatherFragment() {
		if (null == weatherFragment) {
			weatherFragment = (TabWeatherFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
		}
		return weatherFragment;
	}

	/**
	 * Called on create, login, logout and network reconnect. The callback keeps the button hidden
	 * away from the weather tab but records isShow, so onTabChanged can show it again on return.
	 */
	public void initMainGoldFloatBtn() {
		// The same layout values are applied again on every call, so repeated calls on login,
		// logout and reconnect only refresh the image and the gold state.
		goldFloatButton.setBottomDistance((int) DeviceTool.getDeminVal(R.dimen.x50));
		goldFloatButton.setDistanceXY(true, DeviceTool.getDeminVal(R.dimen.x150));
		goldFloatButton.setImageDrawable(DeviceTool.getDrawableByID(R.drawable.icon_float_gold_entry));
		IGoldFloatEntryAPI iGoldFloatEntryAPI = APIManager.getLocal(IGoldFloatEntryAPI.class);
		if (iGoldFloatEntryAPI != null) {
			iGoldFloatEntryAPI.loadGold(goldFloatButton, TaskType.GOLD_MAIN_PAGE_TASK_NUM.getTaskNum(), getContext(),
					28, 5, new CallBack() {
						@Override public void success(boolean isShow) {
							// Outside the weather tab the button is forced to GONE. Only isShow is
							// remembered, so returning to the weather tab can restore it.
							if (currentTab != MainTabType.WEATHER_TAB) { //不在首页不显示mainfragment中的
								goldFloatButton.setVisibility(View.GONE);
							}
							goldFloatVisible = isShow;
						}
					});
		}
	}

	public void initShakeGoldFloatBtn(View view) {
		shakeGoldButton = view.findViewById(R.id.btn_drag_float);
		shakeGoldButton.setBottomDistance((int) DeviceTool.getDeminVal(R.dimen.x50));
		shakeGoldButton.setDistanceXY(true, DeviceTool.getDeminVal(R.dimen.x70));
		shakeGoldButton.setImageDrawable(DeviceTool.getDrawableByID(R.drawable.icon_gold_float_btn));
		shakeGoldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.canClick()) {
					MJRouter.getInstance().build("taskCenter/shakeGold").start();
					// The click event carries getCurTabType, so it reports "2" from the live tab
					// and "1" elsewhere.
					EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEENTRANC_CK, getCurTabType());
				}
			}
		});
	}

	/**
	 * 加载广告
	 */
	public boolean loadTabAd() {

		// The throttle is consulted only when the permissions are granted, so a call without
		// permission does not use up the 800 ms window.
		if (!EasyPermissions.hasPermissions(AppDelegate.getAppContext(), LOCATION_GROUP)) {
			MJLogger.d("zdxblock", "---无定位权限，不请求广告");
			return false;
		} else {
			boolean shouldThrottle = shouldThrottleAdLoad();
			if (shouldThrottle) {
				return false;
			}
		}

		if (!TabAdRequestManager.INSTANCE.isTableScreenOnShow()) {
			// The request status is set to true before the request is made. While
			// isTableScreenOnShow is set, nothing is requested and false is returned.
			TabAdRequestManager.INSTANCE.updateTabAdRequestStatus(true);
		} else {
			MJLogger.d("zdxblock", "---splash正在展示，不请求广告");
			return false;
		}

		// The ad position follows the current tab: weather 1, live 2, me 3. The task-center tab
		// keeps the default 1.
		int position = 1;
		switch (currentTab) {
			case WEATHER_TAB:
				position = 1;
				break;
			case LIVE_VIEW_TAB:
				position = 2;
				break;
			case ME_TAB:
				position = 3;
				break;
		}

		MJLogger.d("zdxblock", "---请求Blocking广告");

		MojiAdRequest mojiAdRequest = new MojiAdRequest(getContext());
		// The previous mAdTabAndBlocking is passed in along with the tab views. On the first load
		// it is null.
		mojiAdRequest.setTabAdInfo(tabIcons, tabTexts, tabIconResIds, ivTab, mAdTabAndBlocking, position, new OnBindDataListener() {
			@Override
			public void onSyncWeatherBlockTabIcon(BlockTabIcon tabIcon) {

			}

			@Override
			public void onBindData(AdTabAndBlocking adTabAndBlocking) {
				MainFragment.this.mAdTabAndBlocking = adTabAndBlocking;
				//刷新currentTab所对应的Fragment的弹屏以及浮点图标
				if (currentTab == MainTabType.ME_TAB) {
					refreshMeTabAd();
				} else if (currentTab == MainTabType.WEATHER_TAB) {
					refreshWeatherTabAdBlocking();
				}

				if (adTabAndBlocking != null && adTabAndBlocking.adRedDot != null) {
					// The badge type follows the login state, and msgNum is the message count for
					// that type.
					BadgeType type = (AccountProvider.getInstance().isLogin()) ?
							BadgeType.MESSAGE_TOTAL :
							BadgeType.MESSAGE_XIAOMO_COUNT;
					int msgNum = RedPointData.getInstance().getMsgNumByType(type);
					// On the me tab, the red-dot style 12 is used only when msgNum is 0. If the ad
					// asks for a red dot, ad record 5001 is also marked clicked. If it does not,
					// the badge is hidden.
					if (currentTab == MainTabType.ME_TAB) {
						if (adTabAndBlocking.adRedDot.isShowRedDot) {
							if (messageBadge != null && msgNum == 0) {
								messageBadge.changeStyle(12);
								messageBadge.setType(null);
								AdRedDot adRedDot = new RedDotDbManager().getData(5001);
								if (adRedDot != null) {
									if (!adRedDot.isClick) {
										new RedDotDbManager().setClickData(5001);
									}
								}
							}
						} else {
							if (messageBadge != null && msgNum == 0) {
								messageBadge.changeStyle(12);
								messageBadge.setType(null);
								messageBadge.hide();
							}
						}
					} else {
						// Off the me tab, a red dot with no messages switches to style 12. With
						// messages, or with no red dot, the badge returns to style 11 with the
						// current type. For example, logged out with 3 messages and a red dot
						// gives style 11 with MESSAGE_XIAOMO_COUNT.
						if (adTabAndBlocking.adRedDot.isShowRedDot) {
							if (messageBadge != null) {
								if (msgNum == 0) {
									messageBadge.changeStyle(12);
									messageBadge.setType(null);
								} else if (messageBadge.getStyle() != 11) {
									messageBadge.changeStyle(11);
									messageBadge.setType(type);
								}
							}
						} else {
							if (messageBadge != null && messageBadge.getStyle() != 11) {
								messageBadge.changeStyle(11);
								messageBadge.setType(type);
							}
						}
					}
				}
				// True only when all five tab ad entries are present. It is recomputed on every
				// bind.
				tabAdReady = adTabAndBlocking != null && adTabAndBlocking.mAdTab != null
						&& adTabAndBlocking.mAdTab.tabHome != null
						&& adTabAndBlocking.mAdTab.tabLive != null
						&& adTabAndBlocking.mAdTab.tabVideo != null
						&& adTabAndBlocking.mAdTab.tabMember != null
						&& adTabAndBlocking.mAdTab.tabMy != null;
			}

			@Override
			public void onMeBlockFailed() {

			}

			@Override
			public void onLoadDragBtnSuccess() {
				// After a logout, the first drag-button load that finds any blocking data
				// refreshes the current tab once and then clears loggedOut.
				if (loggedOut && mAdTabAndBlocking != null &&
						(mAdTabAndBlocking.mAdMeBlocking != null || mAdTabAndBlocking.mAdWeatherBlocking != null)) {
					if (currentTab == MainTabType.ME_TAB) {
						refreshMeTabAd();
					} else if (currentTab == MainTabType.WEATHER_TAB) {
						refreshWeatherTabAdBlocking();
					}
					loggedOut = false;
				}
			}
		});
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void loginSuccess(BusEventCommon.LoginSuccessEvent event) {
		loggedOut = false;
		// Only a badge in style 11 switches its type. A red-dot badge in style 12 keeps its null
		// type.
		if (messageBadge != null && messageBadge.getStyle() == 11) {
			messageBadge.setType(BadgeType.MESSAGE_TOTAL);
		}
		// The gold button is reloaded so that its visibility reflects the new account state.
		initMainGoldFloatBtn();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void logoutSuccess(BusEventCommon.LogoutSuccessEvent event) {
		loggedOut = true;
		if (messageBadge != null && messageBadge.getStyle() == 11) {
			messageBadge.setType(BadgeType.MESSAGE_XIAOMO_COUNT);
		}
		// Mirrors loginSuccess, but with the message type for logged-out users.
		initMainGoldFloatBtn();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MJLogger.d("TmpTest", "onCreateView:MainFragment  onCreateView");
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		// Registration happens per view, paired with the unregister in onDestroyView.
		Bus.getInstance().register(this);
		// ivTab must be found before setupTabs, because setupTabs calls loadTabAd, which passes
		// ivTab to the ad request.
		ivTab = view.findViewById(R.id.iv_tab);
		tabHost = view.findViewById(android.R.id.tabhost);
		setupTabs();
		RedPointManager.getInstance().registerBus();
		initShakeGoldFloatBtn(view);
		// goldFloatButton must be assigned before initMainGoldFloatBtn, which dereferences it. The
		// shake button is set up first for the same reason, before showShakeGoldEntrance.
		goldFloatButton = view.findViewById(R.id.btn_drag_gold);
		initMainGoldFloatBtn();
		showShakeGoldEntrance(true);
		TabAdRequestManager.INSTANCE.setShowWeatherFragment(true);
		registerNetReceiver();
		// A live-tab selection that arrived before the view existed is applied now that the tabs
		// have been added, and the flag is cleared.
		if (selectLiveWhenCreated) {
			selectLiveWhenCreated = false;
			setSelectTabLive();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the bus registration in onCreateView, so a recreated view registers again
		// without "already registered".
		Bus.getInstance().unRegister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the red-point bus registration made in onCreateView and the connectivity
		// receiver registered there.
		RedPointManager.getInstance().unRegisterBus();
		unregisterNetReceiver();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetFeedDisableEvent(FeedDisableEvent feedDisableEvent) {
		// A null event, or a live tab that has not been created yet, leaves visibility unchanged.
		if (feedDisableEvent != null && liveTabView != null) {
			if (feedDisableEvent.isShowFeed) {
				liveTabView.setVisibility(View.VISIBLE);
			} else {
				liveTabView.setVisibility(View.GONE);
			}
		}
	}

	//收到金币点击事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGoldBelow24HourClickEvent(GoldBelow24HourClickEvent actionEvent) {
		MJLogger.e("MainFragment", "收到点击事件");
		// Only a click event for the main-page gold task hides the button. The remembered
		// visibility is cleared too, so switching tabs will not restore it.
		if (goldFloatButton != null && actionEvent.type == TaskType.GOLD_MAIN_PAGE_TASK_NUM.getTaskNum()) {
			goldFloatButton.setVisibility(View.GONE);
			goldFloatVisible = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// uptimeMillis stops during deep sleep, so the 15-minute check in onResume counts only
		// time the device was awake.
		pausedTime = SystemClock.uptimeMillis();
	}

	@Override
	public void onResume() {
		super.onResume();
		final long currUptime = SystemClock.uptimeMillis();

		// For example, paused at 1,000,000 ms and resumed at 1,950,000 ms gives 950,000 ms, which
		// exceeds 900,000 ms, so ads reload and the weather page scrolls to the top.
		if (pausedTime != 0 && currUptime - pausedTime > 15 * 60 * 1000) {
			loadTabAd();
			// 超过15分钟回到前台，滚动到天气顶部
			scrollWeatherToTop();
		}

		// Resuming on the me tab looks the fragment up lazily and requests the gold money.
		if (currentTab == MainTabType.ME_TAB) {
			if (null == meFragment) {
				meFragment = (TabMeFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.ME_TAB.getTabID());
			}
			if (meFragment != null) {
				//领取金币请求
				meFragment.requestMoney();
			}
		}
	}

	@Override
	public void onTabChanged(String tabID, Fragment fragment) {
		String tabCurClick = "1";
		// The weather fragment is looked up again on every tab change, so the later calls use the
		// instance the host currently holds.
		weatherFragment = (TabWeatherFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
		switch (MainTabType.valueOf(tabID)) {
			case ME_TAB:
				// Opening the me tab marks ad red-dot record 5001 as clicked. The message badge is
				// hidden when that record's redDotID is non-zero.
				AdRedDot redDot = new RedDotDbManager().getData(5001);
				if (redDot != null) {
					if (!redDot.isClick) {
						new RedDotDbManager().setClickData(5001);
					}
				}
				if (redDot != null) {
					if (redDot.redDotID != 0) {
						if (null != messageBadge) {
							messageBadge.changeStyle(12);
							messageBadge.setType(null);
							messageBadge.hide();
						}
					}

				}
				// currentTab is set before loadTabAd, so the ad position and the bind routing use
				// the me tab.
				currentTab = MainTabType.ME_TAB;
				CurrentWeatherType.INSTANCE.setCurrentTabType(MainTabType.ME_TAB);
				loadTabAd();
				AvatarWindowManager.getInstance().stop();
				if (null != messageBadge) {
					if (!messageBadge.isShown()) {
						// "2" is reported when the message badge is not shown, and "1" when it is.
						tabCurClick = "2";
					}
					EventManager.getInstance().notifEvent(EVENT_TAG.ME_CLICK, tabCurClick);
				}
				if (null == meFragment) {
					meFragment = (TabMeFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.ME_TAB.getTabID());
				}
				if (meFragment != null) {
					MainActivity mainActivity = (MainActivity) getActivity();
					boolean showAtmosphere = !mainActivity.isPressedBG();
					meFragment.updateData(showAtmosphere);
					mainActivity.setPressedBG(false);
					if (weatherFragment != null) {
						weatherFragment.cancelBlockingDialog();
					}
				}
				// If the tag lookup found nothing, the fragment passed in by the host is used. In
				// that case the updateData block above was skipped, but refreshMeTabData still
				// runs.
				if (meFragment == null && fragment != null && fragment instanceof TabMeFragment) {
					meFragment = (TabMeFragment) fragment;
				}
				refreshMeTabData();
				showShakeGoldEntrance(false);
				goldFloatButton.setVisibility(View.GONE);
				setTabFragmentsShown(false, true, false);
				break;
			case WEATHER_TAB:
				currentTab = MainTabType.WEATHER_TAB;
				CurrentWeatherType.INSTANCE.setCurrentTabType(MainTabType.WEATHER_TAB);
				RedPointManager.getInstance().loadUnRedPoint();
				loadTabAd();
				//更新天气页广告
				if (weatherFragment != null) {
					WeatherPageFragment currentFragment = weatherFragment.getCurrentFragment();
					if (currentFragment != null) {
						currentFragment.updateWeatherAd();
					}
				}
				showShakeGoldEntrance(true);
				if (new DefaultPrefer().getHomeShakeSwitch()) {
					EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEENTRANC_SW, "1");
				}
				// The gold button reappears only if the last loadGold callback reported it as
				// showable and no click event has cleared it since.
				if (goldFloatVisible) {
					goldFloatButton.setVisibility(View.VISIBLE);
				}
				if (meFragment != null) {
					meFragment.cancelBlockingDialog();
				}
				setTabFragmentsShown(true, false, false);
				break;
			case LIVE_VIEW_TAB:
				currentTab = MainTabType.LIVE_VIEW_TAB;
				CurrentWeatherType.INSTANCE.setCurrentTabType(MainTabType.LIVE_VIEW_TAB);
				AvatarWindowManager.getInstance().stop();
				if (null == zakerFragment) {
					zakerFragment = (ZakerRootFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.LIVE_VIEW_TAB.getTabID());
				}
				// Falls back to the fragment passed in by the host when the tag lookup finds
				// nothing.
				if (zakerFragment == null && fragment != null && fragment instanceof ZakerRootFragment) {
					zakerFragment = (ZakerRootFragment) fragment;
				}
				showShakeGoldEntrance(true);
				if (new DefaultPrefer().getHomeShakeSwitch()) {
					EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEENTRANC_SW, "2");
				}
				goldFloatButton.setVisibility(View.GONE);
				setTabFragmentsShown(false, false, false);
				break;
			case TASK_CENTER_TAB:
				currentTab = MainTabType.TASK_CENTER_TAB;
				CurrentWeatherType.INSTANCE.setCurrentTabType(MainTabType.TASK_CENTER_TAB);
				// The task-center badge is handed to the binder on click. Both gold entrances are
				// hidden on this tab.
				TaskCenterTabViewBinder.onTabClicked(taskCenterBadge);
				showShakeGoldEntrance(false);
				if (new DefaultPrefer().getHomeShakeSwitch()) {
					EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_COINACTIVITY_SHAKEENTRANC_SW, "3");
				}
				goldFloatButton.setVisibility(View.GONE);
				setTabFragmentsShown(false, false, false);
				break;
		}
		// The running animation is cancelled and translationY reset, so after any switch the tab
		// bar sits fully in place.
		tabHost.animate().cancel();
		tabHost.setTranslationY(0);
	}

	public boolean return2TopWhenFeed() {
		// Acts only on the weather tab while it shows feeds. It uses the cached weatherFragment
		// without a new lookup and returns whatever scrollToTop reports.
		if (currentTab == null || currentTab != MainTabType.WEATHER_TAB || weatherFragment == null || !weatherFragment.getIsFeeds()) {
			return false;
		}
		return weatherFragment.scrollToTop(true);
	}

	public void setSelectTabLive() {
		// MainActivity.onCreate (showMainFragment with selectTabLive) calls this before the view
		// exists; onCreateView selects the tab once the tabs are set up.
		if (tabHost == null) {
			selectLiveWhenCreated = true;
			return;
		}
		tabHost.setCurrentTab(1);
		currentTab = MainTabType.LIVE_VIEW_TAB;
	}

	/**
	 * Uses ME_TAB's ordinal as the host index, so it depends on tabs being added in enum order. It
	 * needs the view to exist, since tabHost is used without a null check.
	 */
	public void setSelectTabMe() {
		tabHost.setCurrentTab(MainTabType.ME_TAB.ordinal());
		currentTab = MainTabType.ME_TAB;
	}

	public void setSelectTabWeather() {
		// Index 0 is the weather tab because the tabs are added in enum order.
		tabHost.setCurrentTab(0);
		currentTab = MainTabType.WEATHER_TAB;
	}

	public void showShakeGoldEntrance(boolean visible) {
		// Reads currentTab at call time, so onTabChanged calls it only after updating currentTab.
		// The weather tab obeys the home switch and the live tab obeys the feed switch. Every
		// other tab, and any call with visible false, hides the button.
		switch (MainTabType.valueOf(currentTab.getTabID())) {
			case WEATHER_TAB:
				if (new DefaultPrefer().getHomeShakeSwitch()) {
					if (visible) {
						shakeGoldButton.setVisibility(View.VISIBLE);
						MJLogger.i("MainFragment", " show weather shake gold entrance ");
					} else {
						shakeGoldButton.setVisibility(View.GONE);
					}
				} else {
					shakeGoldButton.setVisibility(View.GONE);
					MJLogger.i("MainFragment", " hide weather shake gold entrance ");
				}
				break;
			case LIVE_VIEW_TAB:
				if (new DefaultPrefer().getFeedShakeSwitch()) {
					if (visible) {
						shakeGoldButton.setVisibility(View.VISIBLE);
						MJLogger.i("MainFragment", " show feed shake gold entrance ");
					} else {
						shakeGoldButton.setVisibility(View.GONE);
					}
				} else {
					shakeGoldButton.setVisibility(View.GONE);
					MJLogger.i("MainFragment", " hide feed shake gold entrance ");
				}
				break;
			default:
				shakeGoldButton.setVisibility(View.GONE);
		}
	}

	public void updateCurCity() {
		// The fragment is looked up lazily. Nothing happens if the weather tab fragment does not
		// exist yet.
		if (null == weatherFragment) {
			weatherFragment = (TabWeatherFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.WEATHER_TAB.getTabID());
		}
		if (weatherFragment != null) {
			weatherFragment.updateCurCityDelay();
			MJLogger.d("MainFragment", "updateCurCity: ************");
		}
	}

	public void updateCurrentFragmentAd() {
		if (currentTab == null) {
			return;
		}

		// The weather case uses the cached fragment with no lookup, while the me case looks it up
		// first. The live and task-center tabs are left unchanged.
		switch (currentTab) {
			case WEATHER_TAB:
				if (null != weatherFragment) {
					weatherFragment.updateAdFromBackground();
				}
				break;
			case ME_TAB:
				if (null == meFragment) {
					meFragment = (TabMeFragment) this.getChildFragmentManager().findFragmentByTag(MainTabType.ME_TAB.getTabID());
				}
				if (null != meFragment) {
					meFragment.updateData(false);
				}
				break;
		}
	}

	/**
	 * A non-static inner class, so it can reach initMainGoldFloatBtn and holds this fragment while
	 * it is registered.
	 */
	public class NetChangeReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			// Only a change that leaves the device connected reloads the gold button. A disconnect
			// is ignored.
			if (DeviceTool.isConnected()) {
				initMainGoldFloatBtn();
			}
		}
	}

}
