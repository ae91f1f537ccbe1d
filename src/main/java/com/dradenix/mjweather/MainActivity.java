/*
 * Hosts the app's main screen and runs its start-up sequence. On creation it works out whether
 * this is a first run, adds the tab fragment under the `MAIN_FRAGMENT` tag when cities exist, and
 * puts the splash fragment (`TableScreenFragment`) on top of it, which also requests a splash ad
 * from the network and from a local cache. A `PermissionChangeEvent` from the splash then drives
 * the rest: city setup or the tutorial, any deferred intent or restart, device registration, and
 * finally removal of the splash. Fragment removals that arrive after state is saved are parked in
 * `pendingTransaction` and committed in `onStart`. The activity also sends daily usage and
 * permission statistics and refreshes account, gold-coin and task data when the app returns to the
 * foreground.
 */
package com.dradenix.mjweather;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfo;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.api.APIManager;
import com.dradenix.appupdate.DynamicConfigManager;
import com.dradenix.appupdate.UpdatePreferce;
import com.dradenix.appwidget.core.EWidgetSize;
import com.dradenix.appwidget.core.MJAppWidgetProvider;
import com.dradenix.appwidget.core.MJWidgetManager;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.ISwitchFrontAndBack;
import com.dradenix.base.MJActivity;
import com.dradenix.base.event.SyncClientIDEvent;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.goldcoin.GoldConfigsRequest;
import com.dradenix.http.goldcoin.bean.GoldSwitchesResp;
import com.dradenix.http.ugc.OcpxRequest;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.iapi.gold.ITutorialGoldCoinAPI;
import com.dradenix.iapi.statistics.IEventUploaderAPI;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.SplashTimeHolder;
import com.dradenix.mjad.base.network.socket.AdSocketManager;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.db.SplashDbManager;
import com.dradenix.mjad.splash.network.AdSplashRequestCallback;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.event.OtherWeatherDialogEvent;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.setting.LoginTypeKey;
import com.dradenix.mjweather.skin.SkinShopPref;
import com.dradenix.mjweather.skin.SkinUtil;
import com.dradenix.mjweather.taskcenter.TabTaskCenterViewModel;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.mjweather.weather.control.CacheViewControlManager;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.notify.NotifyPreference;
import com.dradenix.notify.NotifyService;
import com.dradenix.open.OpenPageFromOut;
import com.dradenix.opevent.SplashDismissEvent;
import com.dradenix.push.MJPushManager;
import com.dradenix.push.NotifyPushManager;
import com.dradenix.push.info.PushInfoSynchronous;
import com.dradenix.register.DeviceIDManager;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.RequestManagerCenter;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.statistics.EventWriterImpl;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DateFormatTool;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.XHelper;
import com.dradenix.tool.action.GetGoldRewardFirstLoginEvent;
import com.dradenix.tool.action.TutorialEndEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.SettingNotificationPrefer;
import com.dradenix.tool.preferences.SettingPrefer;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.Weather;
import com.garvenia.area.AddAreaActivity;
import com.garvenia.area.AddAreaFirstRunActivity;
import com.garvenia.area.AddAreaFragment;
import com.garvenia.area.AreaManagePrefer;
import com.garvenia.area.CityManager;
import com.garvenia.area.event.AddCityEvent;
import com.garvenia.area.event.ShowLocationDialogInNeedEvent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the front/back switch listener in `onCreate`, so `onBackToForeground` and
 * `onForeToBackground` below receive the app-level transitions.
 */
public class MainActivity extends MJActivity implements ISwitchFrontAndBack
{
	private static final String TAG = "MainActivity";
	private static final String SPLASH_TAG = "AdSplashRequestCallback";
	/**
	 * Holds the splash fragment created by `showTableScreenFragment`. When null,
	 * `removeTableScreenFragment` looks the fragment up again by the `SCREEN_FRAGMENT` tag.
	 * `onStart` clears it after a deferred removal has been committed.
	 */
	private TableScreenFragment tableScreenFragment;
	public static final String SCREEN_FRAGMENT = "screen_fragment";
	public static final String MAIN_FRAGMENT = "main_fragment";
	/** 是否第一次安装启动，控制showLocationDialog不再启动如果是第一次的话 */
	private boolean isFirstRun = false;
	/**
	 * Wall-clock time of the latest `onCreate`, used by `onWindowFocusChanged` to work out the
	 * launch duration.
	 */
	public static long sOnCreateTime;
	public static final String KEY_IS_FIRST_RUN = "is_first_run";
	/**
	 * 记录当前城市列表，用于是否有定位城市的判断
	 */
	private List<AreaInfo> areaInfos = new ArrayList<>();

	/**
	 * 标记首次启动时，有启动页，显示启动页以后有新的intent进来，立马显示启动页
	 */
	private boolean isNewIntentPending = false;
	/**
	 * Set by `onRestart` while the splash is shown again. The next storage-granted permission
	 * event then refreshes the current city instead of running first-run setup.
	 * `updateCurrentCity` clears it.
	 */
	private boolean isRestartPending = false;
	/**
	 * The intent from `onNewIntent` that is kept while the splash runs. It is handled by
	 * `processPermission` through `handleTabIntent` once permissions are resolved.
	 */
	private Intent pendingIntent = null;

	/**
	 * Created lazily by `scheduleRemoveTableScreen`. It holds the activity only weakly, so a
	 * queued removal message does not keep a finished activity alive.
	 */
	private MainActivityHandler handler;
	private boolean isLanguageChanged = false;
	/** 记录activity 状态是不是已经不能commit fragement 了  */
	private boolean isStateSaved = true;
	/** 保存的未执行的fragment transaction */
	private FragmentTransaction pendingTransaction;
	/** 首次启动时，是否要主tab界面 */
	private boolean shouldShowMainFragment = true;
	/**
	 * Assigned in `onCreate` before any fragment transaction. Every show or remove helper below
	 * depends on it being set.
	 */
	private FragmentManager fragmentManager;

	/**
	 * 创建忽略媒体文件夹提示文件
	 */
	private void createNoMediaFiles() {
		// Runs on a high-priority IO pool thread so that the file-system checks stay off the UI
		// thread.
		MJPools.executeWithMJThreadPool(new Runnable() {
			@Override
			public void run() {
				File mojiDir = FileTool.getMojiDir(MainActivity.this);
				// A `.nomedia` file is written only when the app directory exists or can be
				// created. If `mkdirs` fails, both files are skipped silently.
				if (mojiDir != null && (mojiDir.exists() || mojiDir.mkdirs())) {
					try {
						// 忽略mediacollect
						File noMediaFile = new File(mojiDir, ".nomedia");
						// The error is logged only when the file is missing and creation returns
						// false. An existing file is left alone.
						if (!noMediaFile.exists() && !noMediaFile.createNewFile()) {
							MJLogger.e(TAG, "crate .nomedia file failed");
						}
						File filesDir = FileTool.getFilesDir(MainActivity.this, null);
						if (filesDir != null) {
							noMediaFile = new File(filesDir, ".nomedia");
							if (!noMediaFile.exists() && !noMediaFile.createNewFile()) {
								MJLogger.e(TAG, "crate .nomedia file failed");
							}
						}
					} catch (Exception e) {
						MJLogger.e(TAG, e);
					}
				}
			}
		}, ThreadType.IO_THREAD, ThreadPriority.HIGH);
	}

	/**
	 * Starts the add-area header background setup on the shared pool, so it runs before the
	 * add-area screens are opened.
	 */
	private void initAddAreaHeadBg() {
		MJPools.executeWithMJThreadPool(new Runnable() {
			@Override
			public void run() {
				AddAreaFragment.initHeadBg();
			}
		});
	}

	public static final String KEY_SELECT_TAB_LIVE = "selectTabLive";
	public static final String KEY_SELECT_TAB_ME = "selectTabMe";
	public static final String KEY_SELECT_TAB_WEATHER = "selectTabWeather";
	public static final String KEY_CHANGE_LANGUAGE = "changeLanguage";

	private ITutorialGoldCoinAPI tutorialGoldCoinApi;

	/**
	 * If the tutorial API cannot be looked up, the error is logged and `tutorialGoldCoinApi` stays
	 * null. Each caller checks for null and falls back to the plain add-area flow.
	 */
	private void initTutorialApi() {
		try {
			tutorialGoldCoinApi = APIManager.getLocal(ITutorialGoldCoinAPI.class);
		} catch (Throwable e) {
			MJLogger.e("ITutorialAPI", e);
		}
	}

	/**
	 * 是否第一次启动应用
	 */
	private boolean checkFirstRun() {
		// While the privacy agreement has not been shown, every launch counts as a first run and
		// the stored counter is not touched. Only after agreement does the counter flip from 0 to
		// 1, so exactly one later launch reports true.
		DefaultPrefer defaultPrefer = new DefaultPrefer();
		/*隐私协议没同意依然肩负第一次使用启动使命*/
		if (!defaultPrefer.getShowedAgree()) {
			return true;
		}

		DefaultPrefer.KeyConstant firstRunKey = DefaultPrefer.KeyConstant.TEMP_KEY_IS_FIRST_RUN;
		// A stored value of 0, or no stored value, means first run. Writing 1 straight away makes
		// the next call return false.
		boolean isFirstRun = defaultPrefer.getInt(firstRunKey, 0) == 0;
		if (isFirstRun) {
			defaultPrefer.setInt(firstRunKey, 1);
		}
		return isFirstRun;
	}

	/**
	 * 处理外部链接跳转
	 *
	 * @param intent
	 */
	private void handleDeepLinkIntent(Intent intent) {
		openPageFromUri(intent);
	}

	/**
	 * The comparison is strictly greater than LOLLIPOP, so API 21 itself is excluded and only API
	 * 22 and up pass.
	 */
	private static boolean isAboveLollipop() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
	}

	private void openAppSettings() {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.parse("package:" + getPackageName());
			intent.setData(uri);
			// Request code 111 is matched in `onActivityResult`. When the user comes back from the
			// settings page, the splash is shown again so permissions are checked once more.
			startActivityForResult(intent, 111);
		} catch (ActivityNotFoundException e) {
			MJLogger.e(TAG, e);
		}

	}

	/**
	 * 检查秀币任务,检查新手任务
	 */
	private void requestTaskOperationEvent() {
		// A `ViewModelProvider` scoped to this activity returns the same `TabTaskCenterViewModel`
		// instance on every call, so repeated calls reuse one view model.
		ViewModelProvider tabTaskCenterViewModelProvider = new ViewModelProvider(this);
		TabTaskCenterViewModel viewModel = tabTaskCenterViewModelProvider.get(TabTaskCenterViewModel.class);
		viewModel.requestOperationEvent();
	}

	/**
	 * 点击通知栏进入改版
	 */
	private void handlePushJump(Intent intent) {
		if (intent != null) {
			new NotifyPushManager().doNotifyPushJump(AppDelegate.getAppContext(), intent);
		}
	}

	/** 上报弹窗时机 */
	private void notifyRequestShows() {
		EventManager.getInstance().notifEvent(EVENT_TAG.REQUEST_SHOWS);
	}

	/**
	 * 上报城市定位授权
	 *
	 */
	private void notifyCityAskLocation(int value) {
		EventManager.getInstance().notifEvent(EVENT_TAG.CITY_ASK_LOCATION, value + "");
	}

	/**
	 * 处理从外部跳转到内页。
	 *
	 * @param intent
	 */
	private void openPageFromUri(Intent intent) {
		Uri uri = intent.getData();
		// Only URIs whose full string contains "ids" are forwarded. The query part alone is passed
		// to `OpenPageFromOut` as the target path.
		if ((null != uri) && (uri.toString().contains("ids"))) {
			String path = uri.getQuery();
			OpenPageFromOut openPageFromOut = new OpenPageFromOut(MJApplication.sContext);
			openPageFromOut.jumpToNewPageFromOut(path);
		}
	}

	/**
	 * True when at least one city was loaded into `areaInfos`. A null list counts as having no
	 * areas.
	 */
	public boolean hasAreas() {
		return areaInfos != null && !areaInfos.isEmpty();
	}

	private void checkFromNotification(Intent intent) {
		if (intent == null) {
			return;
		}
		String pushType = "";
		String pushParam = "";
		if (intent.hasExtra("push_type"))
			pushType = intent.getStringExtra("push_type");
		if (intent.hasExtra("pushParam"))
			pushParam = intent.getStringExtra("pushParam");
		// The launch counts as coming from a notification when `push_type` is non-empty. If
		// `push_type` is empty, it counts when `pushParam` is non-empty. For example, `push_type`
		// = "" and `pushParam` = "x" gives true.
		isFromNotification = TextUtils.isEmpty(pushType) ? (!TextUtils.isEmpty(pushParam)) : true;
	}

	/**
	 * 获取当前是本月的第几天
	 *
	 * @return
	 */
	private int getCurrentDayOfMonth() {
		// Returns the calendar day of the month, 1 to 31, in the default time zone. Several "once
		// a day" checks in this class compare against it.
		long nowTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(nowTime);
		return calendar.get(Calendar.DATE);
	}

	/**
	 * 上报插件、设置项等使用情况，每天一次
	 *
	 */
	private void reportUsageStats() {
		// Nothing is reported until a user ID has been stored.
		if (TextUtils.isEmpty(new ProcessPrefer().getUserID()))
			return;
		final SettingPrefer settingPrefer = SettingPrefer.getInstance();
		// The day of the month is stored in the preference named for an hour. Statistics are sent
		// only when today's day number differs from the stored one, and the new day is saved
		// before anything is reported.
		if (getCurrentDayOfMonth() == settingPrefer.getLastRecordHour())
			return;
		settingPrefer.setLastRecordHour(getCurrentDayOfMonth());
		SettingNotificationPrefer settingNotificationPrefer = SettingNotificationPrefer.getInstance();
		EWidgetSize[] usingWidgets = MJAppWidgetProvider.getUsingWidgetArr();
		int count4x1 = 0, count4x2 = 0, count5x1 = 0, count5x2 = 0;
		// One report flags whether any widget is placed. The size breakdown and skin are attached
		// only when at least one widget exists. Null entries and sizes other than the four listed
		// are skipped.
		boolean hasScale = usingWidgets.length > 0;
		// 上报是否投放插件
		// 上报投放插件数量和分类
		if (hasScale) {
			for (int i = 0; i < usingWidgets.length; i++) {
				EWidgetSize size = usingWidgets[i];
				if (null == size)
					continue;
				switch (size) {
					case ST_4x1:
						count4x1++;
						break;
					case ST_4x2:
						count4x2++;
						break;
					case ST_5x1:
						count5x1++;
						break;
					case ST_5x2:
						count5x2++;
						break;
				}
			}
			// A default skin's directory is upper-cased and mapped to a single letter: containing
			// ORG_WHITE gives B, containing ORG_BLACK gives C, anything else gives A. A
			// non-default skin is reported with its directory name unchanged.
			String skin = SkinShopPref.getsInstance().getCurrentSkinDir();
			if (SkinUtil.isDefaultSkin(skin)) {
				skin = skin.toUpperCase();
				if (skin.contains("ORG_WHITE")) {
					skin = "B";
				} else if (skin.contains("ORG_BLACK")) {
					skin = "C";
				} else {
					skin = "A";
				}
			}

			// P1为皮肤类型，A为默认，B为默认明亮色，C为默认暗色，P2形式为 4x1【数量】-4x2【数量】-5x1【数量】-5x2【数量】
			JSONObject pj = EventParams.getProperty(skin, count4x1 + "-" + count4x2 + "-" + count5x1 + "-" + count5x2);
			// For example, two 4x1 widgets and one 5x2 widget give the second property "2-0-0-1".
			EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_PLUGIN_USE_SCALE, "1", pj);
		} else {
			EventManager.getInstance().notifEvent(EVENT_TAG.WIDGET_PLUGIN_USE_SCALE, "0");
		}
		// 城市管理数量上报
		List<AreaInfo> area = MJAreaManager.getAllAreas(this);
		// The city count falls back to 0 when the area list is null or empty.
		int num;
		if (area == null || area.isEmpty())
			num = 0;
		else
			num = area.size();

		// 启动通知栏使用开关上报
		NotifyPreference notify_prefer = NotifyPreference.getInstance(this);
		// A missing `NotifyPreference` instance is reported as the switch being off.
		boolean notification_switch = notify_prefer != null && notify_prefer.getNotifySwitch();

		// 头像显示开关状态上报

		DefaultPrefer defaultPrefer = new DefaultPrefer();
		boolean avatarSwitch = defaultPrefer.getAvatarSwitch();

		// 推送上报
		// 消息推送
		EventManager.getInstance().notifEvent(EVENT_TAG.SET_PUSH_TOTAL,
				toStatString(settingNotificationPrefer.getNewMessageStat()));
		// 消息弹窗
		EventManager.getInstance().notifEvent(EVENT_TAG.SET_MESSAGE_ALERT,
				toStatString(settingNotificationPrefer.getDisasterRemindStat()));
		// 消息评论
		EventManager.getInstance().notifEvent(EVENT_TAG.SET_MESSAGE_COMMENT,
				toStatString(settingNotificationPrefer.getCommontStat()));
		// 消息-免打扰
		EventManager.getInstance().notifEvent(EVENT_TAG.SET_MESSAGE_DND,
				toStatString(settingNotificationPrefer.getNotDisturStat()));
		// 文章推送
		EventManager.getInstance().notifEvent(EVENT_TAG.SET_ARTICLE,
				toStatString(settingNotificationPrefer.getInformationStat()));
		// 天气预警
		EventManager.getInstance().notifEvent(EVENT_TAG.SET_SUBSCRIBE_PUSH,
				toStatString(SettingNotificationPrefer.getInstance().getWeatherAlertStat()));
		// 通知栏开关
		EventManager.getInstance().notifEvent(EVENT_TAG.SET_NOTIFY, toStatString(notification_switch));
		// 用户自定义形像
		if (avatarSwitch) {
			int avatarUsing = new DefaultPrefer().getAvatarId();
			JSONObject property1 = new JSONObject();
			try {
				property1.put("property1", avatarUsing);
			} catch (JSONException e) {
				MJLogger.e(TAG, e);
			}
			// Only an enabled avatar carries the chosen avatar ID in `property1`. A disabled
			// avatar is reported as "0" with no properties.
			EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_USE_SCALE, toStatString(avatarSwitch), property1);
		} else {
			EventManager.getInstance().notifEvent(EVENT_TAG.AVATAR_USE_SCALE, toStatString(avatarSwitch));
		}
		// 城市数量
		EventManager.getInstance().notifEvent(EVENT_TAG.CITY_NUM_USE_SCALE, num + "");
	}

	/**
	 * Maps true to "1" and false to "0", the value format used by every switch statistic in this
	 * class.
	 */
	private String toStatString(boolean hasScale) {
		return hasScale ? "1" : "0";
	}

	/**
	 * 移除启动屏，非主线程时转到主线程执行
	 */
	private void removeTableScreenFragment() {
		// Calls made off the main looper are rerouted through `MainActivityHandler` with no delay.
		// The handler's message 99 calls this method again.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			scheduleRemoveTableScreen(0);
			return;
		}
		// After a committed deferred removal or a recreation, the field can be null while the
		// fragment still exists, so the fragment is looked up by tag.
		if (tableScreenFragment == null) {
			try {
				tableScreenFragment = (TableScreenFragment) getSupportFragmentManager().findFragmentByTag(SCREEN_FRAGMENT);
			} catch (Throwable e) {
				MJLogger.e("MainActivity", "Find table screen fragment failed.", e);
			}
		}
		if (tableScreenFragment == null) {
			return;
		}

		// Skipping a fragment that is already removing or detached stops a second removal from
		// posting the follow-up events twice.
		if (!tableScreenFragment.isRemoving() && !tableScreenFragment.isDetached()) {
			try {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.remove(tableScreenFragment);
				// Committing after `onSaveInstanceState` would throw. In that case the transaction
				// is kept, and `onStart` commits it once `isStateSaved` has been cleared.
				if (!isStateSaved) {
					MJLogger.i(TAG, "removeTableFragment commitNow");
					fragmentTransaction.commit();
				} else {
					MJLogger.i(TAG, "removeTableFragment save pending Transaction");
					pendingTransaction = fragmentTransaction;
				}
			} catch (IllegalStateException e) {
				MJLogger.e(TAG, e);
			}
			// Lets other parts of the app show their location dialog now that the splash no longer
			// covers the screen.
			Bus.getInstance().post(new ShowLocationDialogInNeedEvent());
			// On API 19 only, the immersive and fullscreen flags set in `onCreate` are cleared.
			if (19 == Build.VERSION.SDK_INT) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}
			DeviceTool.setTransparentStatusBar(getWindow());
			TabAdRequestManager.INSTANCE.setTableScreenOnShow(false);
			// `SplashDismissEvent` is posted 500 ms later. Its handler here turns off the
			// splash-ad flag and loads the tab ad.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Bus.getInstance().post(new SplashDismissEvent());
				}
			}, 500);
		}
	}

	/**
	 * Message 99 is its only case, and it asks the activity to remove the splash fragment.
	 */
	private static class MainActivityHandler extends Handler {

		private WeakReference<MainActivity> activityRef;

		public MainActivityHandler(MainActivity activity) {
			activityRef = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If the activity has already been collected, the message is dropped.
			if (activityRef.get() == null) {
				return;
			}
			MainActivity activity = activityRef.get();
			switch (msg.what) {
				case 99:
					activity.removeTableScreenFragment();
					break;
			}
		}

	}

	/**
	 * 延迟移除
	 */
	private void scheduleRemoveTableScreen(int delay) {
		if (null == handler) {
			this.handler = new MainActivityHandler(MainActivity.this);
		}
		// A delay of 0 still goes through the message queue, so the removal runs on the handler's
		// looper and not in the caller's stack.
		handler.sendMessageDelayed(handler.obtainMessage(99), delay);
	}

	private void registerDeviceAndConfig() {
		//隐私协议非同意状态不做设备注册
		if (!RequestManagerCenter.getInstance().hasAgreement()) {
			return;
		}

		if (new ProcessPrefer().disableXposed()) {
			XHelper.tryDisableXposed();
		}
		// 网络可用再调取注册设备的接口
		if (DeviceTool.isConnected()) {
			// With no device ID yet, the device is registered first and the dynamic config is
			// applied in the callback. With an existing ID, the config is applied directly. The
			// gold-config request below does not wait for registration.
			if (!DeviceIDManager.INSTANCE.hasDeviceID()) {
				DeviceIDManager.INSTANCE.registerDevice(success -> {
					// 动态更新配置
					DynamicConfigManager businessConfigManager = new DynamicConfigManager();
					businessConfigManager.dealConfigBusiness();
					EventWriterImpl.getInstance().onRegisterDone(success);
				}, false);
			} else {
				// 动态更新配置
				DynamicConfigManager businessConfigManager = new DynamicConfigManager();
				businessConfigManager.dealConfigBusiness();
			}
			// 请求金币开关配置
			requestGoldConfigs();
		}
	}

	private void requestOcpx() {
		MJLogger.i(TAG, "requestOcpx请求开始");
		ProcessPrefer processPrefer = new ProcessPrefer();
		// Runs at most once per calendar day. The time is saved only on an OK response, so a
		// failed or rejected request is tried again on the next `onResume`.
		if (!DateFormatTool.isToday(processPrefer.getOcpxRequestTime())) {
			new OcpxRequest().execute(new MJHttpCallback<MJBaseRespRc>() {
				@Override
				protected void onFailed(MJException e) {
					MJLogger.i(TAG, "requestOcpx请求失败");
				}

				@Override
				public void onSuccess(MJBaseRespRc result) {
					// A response that is not OK leaves the stored time unchanged.
					if (result.OK()) {
						processPrefer.setOcpxRequestTime(System.currentTimeMillis());
						MJLogger.i(TAG, "requestOcpx请求成功");
					}
				}
			});
		}
	}

	private void requestGoldConfigs() {
		new GoldConfigsRequest().execute(new MJHttpCallback<GoldSwitchesResp>() {
			@Override
			protected void onSuccess(GoldSwitchesResp result) {
				// Each switch is on only when the server sends 1. A null result changes nothing
				// and does not refresh the entrance.
				if(result != null) {
					DefaultPrefer defaultPrefer = new DefaultPrefer();
					defaultPrefer.setHomeShakeSwitch(result.getHome_shake_switch() == 1);
					defaultPrefer.setFeedShakeSwitch(result.getFeed_shake_switch() == 1);
					defaultPrefer.setWelfareShakeSwitch(result.getWelfare_shake_switch() == 1);
					MJLogger.i(TAG, "result.getHome_shake_switch() = " + result.getHome_shake_switch());
					showShakeGoldEntrance();
				}
			}

			@Override
			protected void onFailed(MJException exception) {
				// On failure, all three shake switches are turned off before the entrance is
				// refreshed, so it reflects the disabled state.
				DefaultPrefer defaultPrefer = new DefaultPrefer();
				defaultPrefer.setHomeShakeSwitch(false);
				defaultPrefer.setFeedShakeSwitch(false);
				defaultPrefer.setWelfareShakeSwitch(false);
				showShakeGoldEntrance();
			}
		});
	}

	/**
	 * 获取任务列表
	 * @param isCallbackTaskList 是否执行回调
	 */
	private void requestTaskList(boolean isCallbackTaskList) {
		// When no task-center implementation is available, the request is skipped and only logged.
		ITaskCenterAPI taskCenterAPI = TaskCenterApiKt.getTaskCenter();
		if (taskCenterAPI != null) {
			taskCenterAPI.requestTaskList(isCallbackTaskList);
		} else {
			MJLogger.i(TAG, "ITaskCenterAPI is null, flavor:prod");
		}
	}

	private void addWeatherArea(Weather weather) {
		// Location weather is added as a location area. Any other weather is added by city ID,
		// with the long ID cast to int, and by city name.
		if (weather.isLocation()) {
			MJAreaManager.addLocationArea(getApplicationContext(), weather);
		} else {
			MJAreaManager.addCommArea(getApplicationContext(), (int) weather.mDetail.mCityId, weather.mDetail.mCityName);
		}
	}

	private void setTutorialFirstRun(boolean isFirstRun) {
		if (tutorialGoldCoinApi != null)
			tutorialGoldCoinApi.setIsFirstRun(isFirstRun);
	}

	/**
	 * Without an accepted agreement, it returns at once and also skips the two preference resets
	 * at the end. On a first run, no ad is requested, but the resets still run.
	 */
	private void requestSplashAd(boolean isFromNitification){
		final DefaultPrefer defaultPrefer = new DefaultPrefer();
		boolean showedAgree = defaultPrefer.getShowedAgree();
		if(!showedAgree)return;


			if(!isFirstRun){
				// The shared splash start time is reset only when the stored one is more than 8000
				// ms away from now, so a recent value set elsewhere is kept.
				if (Math.abs(System.currentTimeMillis() - SplashTimeHolder.getStartTime()) > 8000) {
					SplashTimeHolder.setStartTime(System.currentTimeMillis());
				}
				EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_WEATHER_SPLASH_AD_SW,"1");
				MJLogger.i(SPLASH_TAG, " 请求网络splash ");
				AdStatisticsUtil.getInstance().notifyEvent("52",null);
				SplashTimeHolder.setsSocketStartTime(System.currentTimeMillis());
				MojiAdRequest mojiAdRequest = new MojiAdRequest(this);
				// Page open type "1" is set by `showTableScreenFragment` for notification
				// launches. It is passed as a flag to the ad request. The callbacks forward
				// results to the current splash fragment, if there is one.
				String mSessionID =  mojiAdRequest.getSplashAdInfo(AdStatisticsUtil.getInstance().getPageOpenType().equals("1"),new AdSplashRequestCallback() {
					@Override
					public void onFailed(ERROR_CODE errorCode, String sessionID) {
						SplashTimeHolder.setsSocketEndTime(System.currentTimeMillis());
						if(errorCode != null)
							MJLogger.i(SPLASH_TAG,errorCode.name());
						// Each failure kind sends its own statistic code. The session ID goes to
						// the splash so it can record the failed socket request.
						if(tableScreenFragment != null){
							tableScreenFragment.setSessionId(sessionID);
							tableScreenFragment.setSocketFailed();
						}
						if(errorCode == ERROR_CODE.TIMEOUT){
							AdStatistics.getInstance().requestSplashAdTimeOut(sessionID);
							AdStatisticsUtil.getInstance().notifyEvent("4", null);
						}else if(errorCode == ERROR_CODE.SOCKET_FAIL){
							AdStatistics.getInstance().requestSplashAdFail(sessionID);
							AdStatisticsUtil.getInstance().notifyEvent("34", null);
						}else if(errorCode == ERROR_CODE.NODATA){
							AdStatistics.getInstance().noSplashAdData(sessionID);
							AdStatisticsUtil.getInstance().notifyEvent("35", null);
						}else{ //其他错误
							AdStatisticsUtil.getInstance().notifyEvent("53", null);
						}
					}

					@Override
					public void onSuccess(AdMojiSplash splashInfo, String sessionID) {
					     if(splashInfo != null){
						    AdStatisticsUtil.getInstance().notifyEvent("2", AdUtil.getAdId(splashInfo),AdUtil.getParams(splashInfo.mojiSpalsh));
					    }else{
                            AdStatisticsUtil.getInstance().notifyEvent("2",AdUtil.getAdId(splashInfo));
                        }

						try {
							if(tableScreenFragment != null){
								MJLogger.i(SPLASH_TAG," setSplashAdControl 网络请求广告成功 isFromNitification--  " + isFromNitification);
								tableScreenFragment.setSpalshAdInfo(splashInfo,sessionID,isFromNitification);
							}else{
								AdStatisticsUtil.getInstance().notifyEvent("49",AdUtil.getAdId(splashInfo));
							}
						}catch (Exception e){
							MJLogger.e(SPLASH_TAG, e);
						}
					}
				});
				// The session ID returned from the call is also set straight away, so the fragment
				// has it even before any callback runs.
				if(tableScreenFragment != null)
					tableScreenFragment.setSessionId(mSessionID);

				MJLogger.v("zdxvip"," mainactivity  isvip " +new ProcessPrefer().getIsVip());
					// 读取本地缓存的开屏广告
					new MJAsyncTask<Void,Void,AdMojiSplash>(ThreadPriority.NORMAL){
						@Override
						protected AdMojiSplash doInBackground(Void... params) {
							SplashDbManager splashDbManager = new SplashDbManager();
							AdSplash splashAd = splashDbManager.getData();
							AdMojiSplash splashAdInfo = null;
							if(splashAd != null){
								splashAdInfo = new AdMojiSplash();
								splashAdInfo.adPositionStat = MojiAdPositionStat.AD_SELF_PRIORITY;
								splashAdInfo.mojiSpalsh = splashAd;
							}
							return splashAdInfo;
						}

						@Override
						protected void onPostExecute(AdMojiSplash splashAdInfo) {
							super.onPostExecute(splashAdInfo);
							if(tableScreenFragment != null){
								MJLogger.i(SPLASH_TAG," setSplashAdControl 本地请求广告成功 isFromNitification--  " + isFromNitification);
								tableScreenFragment.setSpalshLocalAdInfo(splashAdInfo,isFromNitification);
							}
						}
					}.execute(ThreadType.NORMAL_THREAD);
			}
		new MojiAdPreference().setScreenLockAdShowing(false);
		new ProcessPrefer().setSplashFromBackgroundTag(false);
	}


	private void showMainFragment(boolean replace){
		MJLogger.d(TAG, "MainActivity showMainFragment");
		// 初始化其他模块
		initDeviceInfoAndPush();

		Intent intent = getIntent();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
		// Any existing main fragment is removed in the same transaction, so only one fragment ever
		// stays under `MAIN_FRAGMENT`.
		if(fragment != null){
			transaction.remove(fragment);
		}
		MainFragment mainFragment = new MainFragment();
		if(replace){
			transaction.replace(android.R.id.content,mainFragment,MAIN_FRAGMENT);
		}else{
			transaction.add(android.R.id.content,mainFragment,MAIN_FRAGMENT);
		}
		// The commit allows state loss because this can run after state is saved.
		// `executePendingTransactions` makes the new fragment findable by tag in the lines that
		// follow.
		transaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		prepareMainContent(intent);
		// The live-tab extra is applied right after creation, using the fragment just committed.
		if(intent.getBooleanExtra(KEY_SELECT_TAB_LIVE, false)){
			MainFragment mainFragmentTemp = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
			if(mainFragmentTemp != null){
				mainFragmentTemp.setSelectTabLive();
			}
		}
	}

	/**
	 * 未取消过或版本更新后，提示添加定位城市
	 */
	private void showAddLocationAreaDialog() {
		// Shown only on API 22 and up, only when the user has never dismissed the prompt or the
		// app version has changed, only when location permission is granted, and only with fewer
		// than 9 cities. For example, 9 cities suppresses the dialog even after an update.
		boolean hasCancelQuickAddLocation = AreaManagePrefer.getInstance().getHasCancelQuickAddLocation();
		/** 当前的版本号 */
		int nowAppVersionCode = DeviceTool.getAppVersionCode();
		boolean isNewVersionReinit = nowAppVersionCode != SettingPrefer.getInstance().getPreAppVersion();
		// A version change brings the prompt back even if it was cancelled before. The new version
		// code is stored only when the dialog is actually shown.
		boolean isShowLocationAddDialog = isAboveLollipop() && (!hasCancelQuickAddLocation || isNewVersionReinit);
		isShowLocationAddDialog = isShowLocationAddDialog && hasLocationPermission() && areaInfos.size() < 9;
		if(isShowLocationAddDialog){
			// 更新当前的版本号
			if (isNewVersionReinit) {
				SettingPrefer.getInstance().setAppVersion(nowAppVersionCode);
			}
			String message = getResources().getString(R.string.request_add_location_area_message);

			MJDialogDefaultControl.Builder builder = new MJDialogDefaultControl.Builder(this);
			builder.title(R.string.request_add_location_area).content(message).positiveText(R.string.add_now)
					.negativeText(R.string.action_cancel).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {

				@Override
				public void onClick(MJDialog dialog, ETypeAction which) {
					AreaManagePrefer.getInstance().setHasCancelQuickAddLocation(true);
					AreaManagePrefer.getInstance().setHasMovedLocation(false);
					dialog.dismiss();
					// City ID -99 is the value that `hasLocationArea` treats as a location city,
					// so this prompt is not repeated once the area list is reloaded.
					postAddAreaEvent(0, -99, "定位");
					Toast.makeText(MainActivity.this, "您已成功添加定位城市", Toast.LENGTH_SHORT).show();
					notifyCityAskLocation(2);
				}
			}).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
				@Override
				public void onClick(MJDialog dialog, ETypeAction which) {
					AreaManagePrefer.getInstance().setHasCancelQuickAddLocation(true);
					dialog.dismiss();
					notifyCityAskLocation(1);
				}
			}).show();
			notifyRequestShows();
		}
	}

	/**
	 * Does nothing until the main fragment exists, for example on a first run before any city is
	 * added.
	 */
	private void showShakeGoldEntrance(){
		MainFragment mainFragmentTemp =    (MainFragment)fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
		if(mainFragmentTemp !=null){
			mainFragmentTemp.showShakeGoldEntrance(true);
		}
	}

	/**
	 * Request code 113 has no branch in `onActivityResult`, so its result goes only to the generic
	 * bus post there.
	 */
	private void startAddAreaActivity() {
		final Intent intent = new Intent(this, AddAreaActivity.class);
		this.startActivityForResult(intent, 113);
		overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.anim_empty_instead);
		Toast.makeText(MainActivity.this.getApplicationContext(), "请添加城市", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 跳转界面第一次进入 。
	 */
	private void startAddAreaFirstRun() {
		// Request code 112 is handled in `onActivityResult`, which removes the splash and then
		// either finishes or shows the main fragment.
		final Intent intent = new Intent(this, AddAreaFirstRunActivity.class);
		intent.putExtra(KEY_IS_FIRST_RUN, isFirstRun);
		this.startActivityForResult(intent, 112);
	}

	/**
	 * 获取所有的城市信息
	 *
	 * @return
	 */
	private List<AreaInfo> getAllAreaInfos() {
		// Never returns null: a null list from `MJAreaManager` becomes an empty list.
		List<AreaInfo> infos = MJAreaManager.getAllAreas(getApplicationContext());
		return infos == null ? new ArrayList<AreaInfo>() : infos;
	}

	private boolean hasLocationArea() {
		boolean bRet = false;
		for (AreaInfo areaInfo : areaInfos) {
			// A city counts as a location city when its ID is -99 or its `isLocation` flag is set.
			if (areaInfo.cityId == -99 || areaInfo.isLocation) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	private boolean hasLocationPermission() {
		return EasyPermissions.hasPermissions(getApplicationContext(), TableScreenFragment.LOCATION_GROUP);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventSyncClientID(SyncClientIDEvent event) {
		if (event != null) {
			SettingNotificationPrefer pref = SettingNotificationPrefer.getInstance();
			// Push settings are synced again when the last upload day differs from today, when no
			// push city has been chosen (-1), or when a city sync is flagged.
			if (pref.getLastUpTime() != getCurrentDayOfMonth() || pref.getSettingPushCityID() == -1
					|| pref.isNeedSyncCity()) {
				new PushInfoSynchronous().syncAllPushInfo();
			}
		}
	}

	/**
	 * 新手引导结束，移除屏保
	 * @param tutorialEndEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventTutorialEnd(TutorialEndEvent tutorialEndEvent) {
		if (tutorialEndEvent == null)
			return;
		removeTableScreenFragment();
		// `processPermission` clears `shouldShowMainFragment` when the tutorial starts and cities
		// already exist, because `onCreate` has already added the main fragment. Otherwise the
		// main fragment is created here, replacing the content.
		if (shouldShowMainFragment) {
			showMainFragment(true);
		}
	}

	/**
	 * Called when you are no longer visible to the user. You will next
	 * receive either {@link #onStart()}, {@link #onDestroy()}, or nothing,
	 * depending on later user activity.
	 * <p>
	 * <p>Note that this method may never be called, in low memory situations
	 * where the system does not have enough memory to keep your activity's
	 * process running after its {@link #onPause} method is called.
	 * <p>
	 * <p>Derived classes must call through to the super class's
	 * implementation of this method.  If they do not, an exception will be
	 * thrown.</p>
	 *
	 * @see #onRestart
	 * @see #onResume
	 * @see #onSaveInstanceState
	 * @see #onDestroy
	 */
	@Override
	protected void onStop() {
		// Setting the flag before `super.onStop` means a splash removal arriving during or after
		// stop is deferred and not committed.
		isStateSaved = true;
		super.onStop();
		AvatarWindowManager.getInstance().stop();
	}

	@Override
	protected void onDestroy() {
		// This runs before `super.onDestroy` so the base class sees the stop flag while tearing
		// down.
		mMainStop = true;
		super.onDestroy();
		// Pending message 99 is dropped, so no splash removal runs against a destroyed activity.
		if(handler != null){
			handler.removeMessages(99);
		}

		AvatarWindowManager.getInstance().clear();

		AdStatistics.getInstance().clearData();
		CacheViewControlManager.getInstance().destroyViewControl();
	}

	private boolean isPressedBG = false;

	public boolean isPressedBG() {
		return isPressedBG;
	}


	public void setPressedBG(boolean pressedBG) {
		isPressedBG = pressedBG;
	}



	/**
	 * 权限状态每天或变化时上报一次
	 */
	private void reportPermissionStatus() {
		MJPools.executeWithMJThreadPool(new Runnable() {
			@Override
			public void run() {
				BasePreferences defaultPrefer = new DefaultPrefer();
				// The stored value is the start of the next UTC day, not the last report time.
				long reportTime = defaultPrefer.getLong(DefaultPrefer.KeyConstant.PERMISSION_REPORT_TIME, 0L);
				long nowTime = System.currentTimeMillis();
				boolean nedReport = false;
				if (nowTime > reportTime) {
					// For example, a time of 1.5 days in milliseconds divides to 1, so 2 ×
					// 86,400,000 is stored and the next forced report comes once that boundary is
					// passed.
					long theUsefulTimeStamp = nowTime / (86400 * 1000L);
					defaultPrefer.setLong(DefaultPrefer.KeyConstant.PERMISSION_REPORT_TIME, (theUsefulTimeStamp + 1) * 86400 * 1000L);
					nedReport = true;
				}

				String nowMac = DeviceTool.getRealMac();
				boolean macHasPermission = !TextUtils.isEmpty(nowMac) && !"02:00:00:00:00:00".equals(nowMac);
				boolean storageHasPermission = EasyPermissions.hasPermissions(getApplicationContext(), TableScreenFragment.STORAGE_GROUP);
				boolean imeiHasPermission = EasyPermissions.hasPermissions(getApplicationContext(), TableScreenFragment.PHONE_GROUP);
				boolean lacationHasPermission = EasyPermissions.hasPermissions(getApplicationContext(), TableScreenFragment.LOCATION_GROUP);

				// Each stored value defaults to the current reading, so on the very first run
				// nothing counts as changed and only the daily boundary triggers a report.
				boolean lastMac = defaultPrefer.getBoolean(DefaultPrefer.KeyConstant.PERMISSION_MAC, macHasPermission);
				boolean lastStorage = defaultPrefer.getBoolean(DefaultPrefer.KeyConstant.PERMISSION_STORAGE, storageHasPermission);
				boolean lastImei = defaultPrefer.getBoolean(DefaultPrefer.KeyConstant.PERMISSION_PHONE, imeiHasPermission);
				boolean lastLocation = defaultPrefer.getBoolean(DefaultPrefer.KeyConstant.PERMISSION_LOCATION, lacationHasPermission);


				// Stops early when the day boundary has not been passed and all four permission
				// states match the stored ones.
				if (!nedReport && macHasPermission == lastMac
						&& storageHasPermission == lastStorage
						&& imeiHasPermission == lastImei
						&& lacationHasPermission == lastLocation) {
					return;
				}

				EventManager.getInstance().notifEvent(EVENT_TAG.SET_GPS, toStatString(lacationHasPermission));
				EventManager.getInstance().notifEvent(EVENT_TAG.SET_IMEI, toStatString(imeiHasPermission));
				EventManager.getInstance().notifEvent(EVENT_TAG.SET_FILE, toStatString(storageHasPermission));
				EventManager.getInstance().notifEvent(EVENT_TAG.SET_MAC, toStatString(macHasPermission));

				defaultPrefer.setBoolean(DefaultPrefer.KeyConstant.PERMISSION_MAC, macHasPermission);
				defaultPrefer.setBoolean(DefaultPrefer.KeyConstant.PERMISSION_STORAGE, storageHasPermission);
				defaultPrefer.setBoolean(DefaultPrefer.KeyConstant.PERMISSION_PHONE, imeiHasPermission);
				defaultPrefer.setBoolean(DefaultPrefer.KeyConstant.PERMISSION_LOCATION, lacationHasPermission);
			}
		}, ThreadType.EVENT, ThreadPriority.NORMAL);
	}

	private void checkAvatarFile() {
		MJPools.executeWithMJThreadPool(new Runnable() {
			@Override
			public void run() {
				MJLogger.d("--avatar", "AvatarCheckThread start");
				// If the avatar file is missing, the avatar data is reset first. Only when the
				// file is still missing are resources rebuilt from the config file, under
				// `AvatarImageUtil.LOCK`.
				if (AvatarImageUtil.isAvatarFileNotExisted()) {
					AvatarImageUtil.resetAvatarData();
					if (AvatarImageUtil.isAvatarFileNotExisted()) {
						synchronized (AvatarImageUtil.LOCK) {
							// 本地文件仍不存在，则按配置文件初始化资源
							AvatarImageUtil.spliteDownloadPic(AvatarImageUtil.getAvatarConfigFilePath());
						}
					}
				}
				MJLogger.d("--avatar", "AvatarCheckThread done");
			}
		}, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
	}

	private void checkVipConfig(boolean isActiveRequest) {
		final SettingPrefer settingPrefer = SettingPrefer.getInstance();
		int lastRequestVipTimestamp = settingPrefer.getLastVipRequestHour();
		int curHourStamp = getCurrentDayOfMonth();
		// A forced request, or a different day of the month from the stored one, triggers the
		// check. Logged-out users are always skipped. The new day is stored only after a
		// successful response with code 0.
		if (isActiveRequest || curHourStamp != lastRequestVipTimestamp) {
			if (!AccountProvider.getInstance().isLogin())
				return;
			new AccountApi().getInfo(1, "", new ProcessPrefer().getAccessToken(),new MJCallbackBase<UserInfoEntity>() {
				@Override
				protected void onSuccess(UserInfoEntity result) {
					if (result != null && result.getCode() == 0) {
						// An empty or "0" `sns_id` is treated as a closed account. The user is
						// logged out, push info is synced, both login-type keys are set to -1 and
						// a logout event is posted. The user info is still saved afterwards.
						if(TextUtils.isEmpty(result.sns_id) || "0".equals(result.sns_id)) {
							MobclickAgent.onProfileSignOff();
							AccountProvider.getInstance().logout(AppDelegate.getAppContext());
							new PushInfoSynchronous().syncAllPushInfo();
							new DefaultPrefer().setInt(new LoginTypeKey(), -1);
							new DefaultPrefer().setInt(DefaultPrefer.KeyConstant.LOGIN_TYPE, -1);
							Bus.getInstance().postEvent("eventLogoutSuccess", new BusEventCommon.LogoutSuccessEvent(new BusEventCommon.BusEventStringData("")));
							// The toast is posted to the main thread with `runOnUiThread`.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastTool.showToast(R.string.account_has_close);
								}
							});
						}
						UserInfo userInfo = AccountUtils.warpUserInfoForDB(result);
						UserInfoSQLiteManager.getInstance(MainActivity.this).saveUserInfo(userInfo);
						settingPrefer.setLastVipRequestHour(curHourStamp);
						MJLogger.i(TAG, "checkVipConfig:" + userInfo.toString());
					}
				}

				@Override
				protected void onFailed(MJException exception) {
					MJLogger.i(TAG, "checkVipConfig:" + exception.toString());
				}
			});
		}
	}

	/**
	 * Returns true for apps flagged as system apps and also for updated system apps.
	 */
	public boolean isSystemApp(final ApplicationInfo pInfo) {
		return ((pInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (pInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MJLogger.d(TAG, "onActivityResult: ");
		// Code 111 comes back from the app-settings page. The splash is shown again, marked as not
		// a first run, so permissions are checked again.
		if (requestCode == 111) {
			boolean shouldShowTableScreen = false;
			showTableScreenFragment(shouldShowTableScreen);
		} else if (requestCode == 112) {
			// Code 112 comes from the first-run add-area screen or the tutorial. The areas are
			// reloaded so the location check sees the new city. Result 1001 closes the activity,
			// and any other result shows the main fragment.
			removeTableScreenFragment();
			// 初始化List ，判断是否有定位。
			areaInfos.addAll(getAllAreaInfos());
			if (resultCode == 1001) {
				finish();
			} else {
				showMainFragment(true);
			}
		} else if (requestCode == 177) {
			// Code 177 posts only the first-login gold reward, and only when logged in. It returns
			// before the generic bus post below.
			boolean isLogin = AccountProvider.getInstance().isLogin();
			if (isLogin) {
				Bus.getInstance().post(new GetGoldRewardFirstLoginEvent());
			}
			return;
		}
		// Every other result, including 111 and 112, is passed on through the bus as a bundle of
		// request code, result code and data.
		try {
			Bundle bundle = new Bundle(3);
			bundle.putInt("requestCode", requestCode);
			bundle.putInt("resultCode", resultCode);
			bundle.putParcelable("data", data);
			Bus.getInstance().post("eventWeiboOnActivityForResult", bundle);
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddCityEvent(AddCityEvent addCityEvent) {
		/* 这里判断是不是新手任务 */
		requestTaskOperationEvent();
	}

	@Override
	public void onBackPressed() {
		try {
			EventManager.getInstance().notifEvent(EVENT_TAG.RETURN_KEY_CLICK);
			// While the splash is the top content, back presses are ignored.
			Fragment fragment = fragmentManager.findFragmentById(android.R.id.content);
			if (fragment instanceof TableScreenFragment) {
				return;
			}
			// With an empty back stack, the main fragment gets the first chance to handle back.
			// Otherwise the task moves to the background instead of finishing, so the activity
			// stays alive.
			if (fragmentManager.getBackStackEntryCount() == 0) {
				if (fragment instanceof MainFragment) {
					if (((MainFragment) fragment).return2TopWhenFeed())
						return;
				}
				this.moveTaskToBack(true);
			}else{
				super.onBackPressed();
			}
		} catch (Exception ex) {
			MJLogger.e(TAG, ex);
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onBackToForeground() {
		MJLogger.i(TAG, "main back to fore");
		MainFragment mainFragmentTemp = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
		if(mainFragmentTemp != null){
			mainFragmentTemp.updateCurrentFragmentAd();
		}
		MojiAdPreference mojiAdPreference = new MojiAdPreference();
		mojiAdPreference.setIsFirstStart(true);
		// Device registration and the dynamic config run only when the config was not requested
		// today. The VIP check, task event and gold config run on every return to the foreground.
		boolean isToDay = Utils.isToday(new Date(new UpdatePreferce().getRequestConfigTime()));
		//動態更新配置之前做设备注册
		if (!isToDay) {
			registerDeviceAndConfig();
		}
		checkVipConfig(false);
		requestTaskOperationEvent();
        requestGoldConfigs();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mNeedEvent = true;
		super.onCreate(savedInstanceState);
		// `isFirstRun` must be set before the ad preference, tutorial setup and splash below read
		// it.
		isFirstRun = checkFirstRun();
		sOnCreateTime = System.currentTimeMillis();
		getWindow().setBackgroundDrawable(null);
		initAddAreaHeadBg();
		mISwitchFrontAndBack = this;

		// Must be assigned before `showMainFragment` and `showTableScreenFragment`, which both
		// start transactions on it.
		fragmentManager = getSupportFragmentManager();

		MojiAdPreference mojiAdPreference = new MojiAdPreference();
		if (isFirstRun) {
			mojiAdPreference.saveAppFirstRunTime();
		}
		mojiAdPreference.setIsFirstStart(true);
		initTutorialApi();
		setTutorialFirstRun(isFirstRun);

		areaInfos.addAll(getAllAreaInfos());
		//如果没有定位城市需要弹出添加热门城市，就不加载主页，否者闪图
		if (!isFirstRun || !areaInfos.isEmpty()) {
			// The main fragment is added first and the splash is added after it, so the splash
			// covers it. On a first run with no cities, the main fragment is created later from
			// the first-run flow.
			showMainFragment(false);
		}
		checkFromNotification(getIntent());
		// The notification check must come first, because `showTableScreenFragment` reads and then
		// clears `isFromNotification`.
		showTableScreenFragment(isFirstRun);

        // These flags hide the system bars while the splash is visible.
        // `removeTableScreenFragment` resets the status bar afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final Window window = getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

	}


	@Override
	public void onForeToBackground() {
		// Runs on an IO thread: it cancels the ad socket link, asks the widgets to update, and
		// restarts the notification service only when its switch is on.
		MJPools.executeWithMJThreadPool(new Runnable() {
			@Override
			public void run() {
				AdSocketManager.getInstance().cancleLink();
				// 更新插件
				final Context context = AppDelegate.getAppContext();
				MJWidgetManager.getInstance().sendUpdateBroadcast(context);
				// 更新通知栏
				NotifyPreference notify_prefer = NotifyPreference.getInstance(context);
				if (notify_prefer != null && notify_prefer.getNotifySwitch()) {
					NotifyService.startNotify(context);
				}
			}
		}, ThreadType.IO_THREAD, ThreadPriority.HIGH);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginSuccess(BusEventCommon.LoginSuccessEvent event) {
		/* 这里判断是不是新手任务，这里可能会打开一下广告弹窗 */
		ITaskCenterAPI taskCenterAPI = TaskCenterApiKt.getTaskCenter();
		if (taskCenterAPI != null) {
			taskCenterAPI.requestTaskList(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogoutSuccess(BusEventCommon.LogoutSuccessEvent event) {
		ITaskCenterAPI taskCenterAPI = TaskCenterApiKt.getTaskCenter();
		// After logout, the task-center cache is cleared before the list is requested again, so
		// data from the previous account is not reused.
		if (taskCenterAPI != null) {
			taskCenterAPI.clearCache();
			taskCenterAPI.requestTaskList(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Once the first-run permission dialog is permanently hidden, new intents are handled
		// straight away. Otherwise the intent waits for the splash's permission flow.
		boolean isHideFirstRunPermissionDialogForever = AreaManagePrefer.getInstance().getIsHideFirstRunPermissionDialogForever() != 0;
		if (isHideFirstRunPermissionDialogForever) {
			handleTabIntent(intent);
		} else {

			Fragment fragment = null;
			if (fragmentManager != null) {
				fragment = fragmentManager.findFragmentByTag(SCREEN_FRAGMENT);
			}

			// If the splash is already visible, the new intent is not stored, and only the intent
			// held from earlier is handled when permissions resolve.
			if (fragment != null && fragment.isVisible()) {
				// noop
			} else {
				// The stored intent is handled in `processPermission` after the splash finishes.
				// The notification check runs now so the new splash knows the launch source.
				isNewIntentPending = true;
				pendingIntent = intent;
				// 首次启动时，有消息推送过来，是需要提示框的
				checkFromNotification(intent);

				showTableScreenFragment(isFirstRun);
			}
		}


	}

	private void updateCurrentCity() {
		MainFragment mainFragmentTemp = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
		if (mainFragmentTemp != null) {
			mainFragmentTemp.updateCurCity();
		}
		// Clears the restart flag, so a later permission event does not refresh the city again.
		isRestartPending = false;
	}

	/**
	 * Creates the `.nomedia` files, checks the avatar file and opens any deep link from the launch
	 * intent.
	 */
	private void prepareMainContent(Intent intent) {
		createNoMediaFiles();
		checkAvatarFile();
		handleDeepLinkIntent(intent);
	}

	private void initDeviceInfoAndPush() {
		// The whole block runs on a pool thread. It stores the IMEI only when one can be read,
		// initialises push, and starts the usage, VIP, task-event and task-list requests, with the
		// VIP check forced.
		MJPools.executeWithMJThreadPool(new Runnable() {
			@Override
			public void run() {
				ProcessPrefer processPrefer = new ProcessPrefer();
				MJLogger.d(TAG, "getIMEI  doWorkWithPermissionOnThread");
				String imei = DeviceTool.getIMEI();
				if (!TextUtils.isEmpty(imei)) {
					processPrefer.setIMEI(imei);
				}
				MJPushManager.initGeitui();
				reportUsageStats();
				checkVipConfig(true);
				requestTaskOperationEvent();
				requestTaskList(true);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSplashDismiss(SplashDismissEvent event) {
		// Clearing the splash-ad flag comes before the tab ad loads.
		TabAdRequestManager.INSTANCE.setShowSplashAdView(false);
		MainFragment mainFragmentTemp = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
		if (mainFragmentTemp != null) {
			mainFragmentTemp.loadTabAd();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Follows the same split as `onNewIntent`: either refresh the city now, or show the splash
		// again and mark the restart as pending.
		boolean isHideFirstRunPermissionDialogForever = AreaManagePrefer.getInstance().getIsHideFirstRunPermissionDialogForever() != 0;
		if (isHideFirstRunPermissionDialogForever) {
			updateCurrentCity();
		} else {
			Fragment fragment = null;
			if (fragmentManager != null) {
				fragment = fragmentManager.findFragmentByTag(SCREEN_FRAGMENT);
			}

			if (fragment != null && fragment.isVisible()) {
				// noop
			} else {
				isRestartPending = true;
				showTableScreenFragment(isFirstRun);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// `requestOcpx` checks its own once-a-day limit, so calling it on every resume is enough.
		requestOcpx();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Blocks direct fragment commits from here until `onStart` clears the flag.
		isStateSaved = true;
		super.onSaveInstanceState(outState);
		MJLogger.d(TAG, "onSaveInstanceState");
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// -2 marks the start time as already handled, so a focus change after the next resume does
		// not report a launch duration again.
		MJApplication.sStartTime = -2l;
		MJApplication.sStartTimeSplash = -2l;
		IEventUploaderAPI iEventUploaderAPI = APIManager.getLocal(IEventUploaderAPI.class);
		if(iEventUploaderAPI != null){
			iEventUploaderAPI.uploadEventLog();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		MJLogger.i(TAG, "onStart");
		isStateSaved = false;

		// Commits a splash removal that was deferred while state was saved, then clears the field
		// so any later removal finds the fragment again by tag.
		if (pendingTransaction != null) {
			MJLogger.i(TAG, "onStart execute PendingTransaction");
            try {
                pendingTransaction.commit();
                fragmentManager.executePendingTransactions();
                tableScreenFragment = null;
            } catch (IllegalStateException e) {
                MJLogger.e(TAG, e);
            }
			pendingTransaction = null;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reports once per launch. The value -1, or an unset `onCreate` time, is reported as a
		// duration of -1.
		if (MJApplication.sStartTime != -2l) {
			if (MJApplication.sStartTime == -1l || sOnCreateTime == 0) {
				EventManager.getInstance().notifEvent(EVENT_TAG.APPLICATION_START_TIME, "", -1l, EventParams.getProperty(Build.MODEL));
			} else {
				// The time since `onCreate` is added to the process start offset. For example,
				// `onCreate` at 1000, focus at 1800 and an offset of 300 give 1100.
				long startTime = System.currentTimeMillis() - sOnCreateTime + MJApplication.sStartTime;
				EventManager.getInstance().notifEvent(EVENT_TAG.APPLICATION_START_TIME, "", startTime, EventParams.getProperty(Build.MODEL));
				MJLogger.d(TAG, "onWindowFocusChanged: start time is " + startTime + ", process start time is " + MJApplication.sStartTime);
			}
			MJApplication.sStartTime = -2l;
		}
	}

	/**
	 * The type argument is not used: the event is always posted with type 0. The area is saved
	 * through `addWeatherArea` before `AddCityEvent` is posted.
	 */
	protected void postAddAreaEvent(final int type, final int cityId, final String cityName) {
		Weather _weather = new Weather();
		_weather.mDetail.mCityId = cityId;
		_weather.mDetail.mCityName = cityName;
		addWeatherArea(_weather);

		Bus.getInstance().post(new AddCityEvent(0, cityId, cityName));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void processPermission(PermissionChangeEvent permissionChangeEvent) {
		try {
			// Only a refused storage permission (recorded by the splash) leads to the dialog below.
			if (permissionChangeEvent == null || permissionChangeEvent.permissions == null
					|| permissionChangeEvent.permissions.hasStorage) {
				// 刷新形象资源
				AvatarImageUtil.refreshAvatarResouce();
				// A pending intent takes priority over a pending restart, and both take priority
				// over the first-run city setup.
				if (isNewIntentPending && pendingIntent != null) {
					// 启屏页执行完以后才处理推送的业务逻辑
					handleTabIntent(pendingIntent);
				} else if (isRestartPending) {
					updateCurrentCity();
				} else if (isFirstRun && areaInfos.isEmpty()) {
					// On a first run with no cities, the city list is requested and either the
					// tutorial (request 112) or the first-run add-area screen opens. Both return
					// through request code 112.
					CityManager.instance().request();
					if (tutorialGoldCoinApi != null) {
						/*
						 * 更新一下数据库,调用getCurCity,弹框和数据库数据有冲突
						 */
						tutorialGoldCoinApi.updateCityData(this);
						tutorialGoldCoinApi.enterTutorialActivity(this, 112, true);
					} else {
						startAddAreaFirstRun();
						CityManager.instance().request();
					}
					// Device registration waits until this point, after the splash and permission
					// flow, on both the first-run and normal paths.
					registerDeviceAndConfig();
				} else {
					// A non-first-run launch with no cities opens the animated first-run screen
					// when the hide-animation flag is 0. Otherwise it opens the normal add-area
					// screen.
					if (areaInfos.size() == 0) {
						if (AreaManagePrefer.getInstance().getIsHideAutoLocationAnimation() == 0) {
							startAddAreaFirstRun();
						} else {
							startAddAreaActivity();
						}
					} else {
						// A first run that already has cities gets its main fragment here. A later
						// launch with no location city gets the add-location prompt.
						if (isFirstRun) {
							showMainFragment(false);
						} else if (!hasLocationArea()) {
							showAddLocationAreaDialog();
						}
					}
					// 点击通知栏进入该版
					handlePushJump(getIntent());
					registerDeviceAndConfig();
				}
				// Ends the permission-processing state for the tab ads. The dialog branch sets it
				// back to true and clears it again when the dialog is dismissed.
				TabAdRequestManager.INSTANCE.setShowProcessPermission(false);
			} else {
				// 显示重要权限被拒绝dialog
				String errorMessage = "";
				TableScreenFragment.PermissionEntity permissionEntity = permissionChangeEvent.permissions;
				// The message names the first missing permission in the order storage, phone,
				// location. Location uses its own message format.
				if (!permissionEntity.hasStorage) {
					String permissionName = getResources().getString(R.string.first_permission_storage);
					String permissionFor = getResources().getString(R.string.first_permission_storage_info);
					errorMessage = String.format(getResources().getString(R.string.first_permission_will_exit), permissionName, permissionFor);

				} else if (!permissionEntity.hasPhone) {
					String permissionName = getResources().getString(R.string.first_permission_phone);
					String permissionFor = getResources().getString(R.string.first_permission_phone_info);
					errorMessage = String.format(getResources().getString(R.string.first_permission_will_exit), permissionName, permissionFor);

				} else if (!permissionEntity.hasLocation) {
					String permissionName = getResources().getString(R.string.first_permission_location);
					String permissionFor = getResources().getString(R.string.first_permission_location_info);
					errorMessage = String.format(getResources().getString(R.string.first_permission_will_exit_loc), permissionName, permissionFor);

				}
				View inflate = LayoutInflater.from(this).inflate(R.layout.layout_permission_setting, null);
				TextView text_title = (TextView) inflate.findViewById(R.id.rational_text_title);
				TextView text_content = (TextView) inflate.findViewById(R.id.rational_text_content);
				TextView rational_positive = (TextView) inflate.findViewById(R.id.rational_positive);
				TextView rational_negative = (TextView) inflate.findViewById(R.id.rational_negative);

				text_title.setText(R.string.first_permission_can_not_run);
				text_content.setText(errorMessage);
				rational_positive.setText(R.string.permission_go_setting);
				rational_negative.setText(R.string.permission_go_cancel);

				// The dialog cannot be cancelled by back or by touching outside, so the user must
				// pick settings (request 111) or exit.
				final MJDialog dialog = new MJDialogDefaultControl.Builder(this).build();
				dialog.setContentView(inflate);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				rational_positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The settings page opens 100 ms after the dialog is dismissed.
						SystemClock.sleep(100);
						openAppSettings();
					}
				});
				rational_negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				// This sleep blocks the calling thread for 100 ms before the dialog is shown.
				SystemClock.sleep(100);
				dialog.setOnDismissListener(dialog1 -> {
					TabAdRequestManager.INSTANCE.setShowProcessPermission(false);
				});
				dialog.show();
				Bus.getInstance().post(new OtherWeatherDialogEvent());
				TabAdRequestManager.INSTANCE.setShowProcessPermission(true);
				EventManager.getInstance().notifEvent(EVENT_TAG.SETTING_SHOWS);
			}
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		}

		// Runs after both branches. When the tutorial is needed and cities exist,
		// `shouldShowMainFragment` is cleared so `eventTutorialEnd` does not replace the main
		// fragment already added.
		boolean needShowTutorial = tutorialGoldCoinApi != null && tutorialGoldCoinApi.isNeedShowTutorial();
		if (needShowTutorial) {
			// Without the tutorial, the splash is removed only when a city exists. With no cities
			// it stays until the add-area flow returns through request code 112.
			if (areaInfos.size() != 0) {
				shouldShowMainFragment = false;
			}
			tutorialGoldCoinApi.enterTutorialActivity(this, 114, false);
			removeTableScreenFragment();
		} else if (areaInfos.size() != 0) {
			removeTableScreenFragment();
		}

		// Runs on every permission event, but `reportPermissionStatus` limits itself to day
		// boundaries and changes.
		reportPermissionStatus();
	}

	/**
	 * Always creates a new splash fragment, replacing any splash already under `SCREEN_FRAGMENT`,
	 * and marks the tab-ad state as cold start with the splash showing.
	 */
	public void showTableScreenFragment(boolean isFirstRun) {
		TabAdRequestManager tabAdRequestManager = TabAdRequestManager.INSTANCE;
		tabAdRequestManager.setShowSplashAdView(true);
		tabAdRequestManager.setTableScreenOnShow(true);
		AdStatisticsUtil.getInstance().setColdStart(true);
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		tableScreenFragment = new TableScreenFragment();
		// `isFromNotification` is copied before it is cleared below, because `requestSplashAd`
		// needs the original value for its callbacks.
		boolean _isFromN = isFromNotification;//后面会重置isFromNotification，先保存
		MJLogger.d("zdxsplashbid"," showTableScreenFragment: setSplashAdControl() " + "isFromN:" + isFromNotification);
		// A widget launch takes priority over a notification launch. The page open type must be
		// set before `requestSplashAd`, which checks it for "1".
		if(isFromWidget){
			AdStatisticsUtil.getInstance().setPageOpenType("2");
			MJLogger.d(TAG, "isFromN:WIDGET");
		} else if(isFromNotification){ //来自通知
			AdStatisticsUtil.getInstance().setPageOpenType("1");
			MJLogger.d(TAG, "isFromN:PUSH");
		}else{//正常启动
			AdStatisticsUtil.getInstance().setPageOpenType("0");
			MJLogger.d(TAG, "isFromN:NORMAL");
		}
		MJLogger.d(TAG, " isCold:" + AdStatisticsUtil.getInstance().isColdStart());
		// The splash ad is requested before the fragment is committed. The callbacks use the
		// `tableScreenFragment` field assigned above, so they reach the new fragment.
		requestSplashAd(_isFromN);
		isFromNotification = false;
		Bundle args = new Bundle(3);
		args.putBoolean(KEY_IS_FIRST_RUN, isFirstRun);
		tableScreenFragment.setArguments(args);
		Fragment fragment = fragmentManager.findFragmentByTag(SCREEN_FRAGMENT);

		// An old splash is removed in the same transaction that adds the new one, so only one
		// splash is ever attached.
		if (fragment instanceof TableScreenFragment) {
			fragmentTransaction.remove(fragment);
		}
		FragmentTransaction transaction = fragmentTransaction.add(android.R.id.content, tableScreenFragment, SCREEN_FRAGMENT);
		transaction.commitAllowingStateLoss();
		// Running the transaction synchronously makes the splash findable by tag straight away,
		// for example from `onNewIntent` or the permission callbacks.
		fragmentManager.executePendingTransactions();
	}

	/**
	 * Handles the intent from onNewIntent() and creates the fragment and set
	 * the corresponding tab to activate.
	 *
	 * @param intent the intent from onNewIntent()
	 */
	private void handleTabIntent(Intent intent) {
		// A language change rebuilds the main fragment unless `isLanguageChanged` is already set.
		// The flag is reset at the end of this method.
		if (intent.getBooleanExtra(KEY_CHANGE_LANGUAGE, false)) {
			if (!isLanguageChanged) {
				showMainFragment(true);
			}
		}

		// Only one tab extra is applied, in the order Me, then Live, then Weather. The Weather tab
		// is selected only when the main fragment is visible.
		if (intent.getBooleanExtra(KEY_SELECT_TAB_ME, false)) {
			MainFragment mainFragment = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
			if (mainFragment != null) {
				mainFragment.setSelectTabMe();
			}
		} else if (intent.getBooleanExtra(KEY_SELECT_TAB_LIVE, false)) {
			MainFragment mainFragment = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
			if (mainFragment != null) {
				mainFragment.setSelectTabLive();
			}
		} else if (intent.getBooleanExtra(KEY_SELECT_TAB_WEATHER, false)) {
			MainFragment mainFragment = (MainFragment) fragmentManager.findFragmentByTag(MAIN_FRAGMENT);
			if (mainFragment != null && mainFragment.isVisible()) {
				mainFragment.setSelectTabWeather();
			}
		}
		checkFromNotification(intent);
		handleDeepLinkIntent(intent);
		// 点击通知栏进入改版
		handlePushJump(intent);
		// Clears the deferred-intent flag, so `processPermission` does not handle the same intent
		// twice.
		isNewIntentPending = false;
		isLanguageChanged = false;
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Results for request codes 333 and 334 are forwarded to the splash fragment, if it is
		// attached. Phone-state loading is updated for every grant.
		if (334 == requestCode || 333 == requestCode) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(SCREEN_FRAGMENT);
			if (fragment instanceof TableScreenFragment) {
				((TableScreenFragment) fragment).onPermissionsGranted(requestCode, perms);
			}
		}
		DeviceTool.handlePhoneStateParamsLoading(perms);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Denials for the same two request codes go to the splash fragment. No other denial is
		// handled here.
		if (334 == requestCode || 333 == requestCode) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(SCREEN_FRAGMENT);
			if (fragment instanceof TableScreenFragment) {
				((TableScreenFragment) fragment).onPermissionsDenied(requestCode, perms);
			}
		}
	}
}
