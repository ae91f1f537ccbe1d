/*
 * Drives the floating gold-coin display on the main page and launches the gold dialog activity for
 * rewards and sign-in. initGoldCoinView must run first: it creates the three preference stores and
 * the GoldDisplayViewControl, and loadGoldCoinData returns at once while the view control is null.
 * A load passes a series of gates: feature switch, gold enabled, gold available, app not in
 * background, a daily reset of PreferenceStore counters, and a show count. Only then does it send
 * GoldDisplayRequest, hand the result to the view control and post a GoldEvent. notifyStartTimer
 * schedules a single load after two minutes, and most exits from a load cancel and clear that
 * timer. A separate path handles the first-login reward dialog.
 */
package com.dradenix.mjweather.glod.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.account.manager.AccountManager;
import com.dradenix.base.ActivityStack;
import com.dradenix.http.gold.GoldDisplayRequest;
import com.dradenix.http.glodcoin.bean.GoldDisplayDataResp;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;
import com.dradenix.iapi.gold.GoldEvent;
import com.dradenix.iapi.gold.IGoldCoinAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.mjweather.glod.view.MJGoldDialogActivity;
import com.dradenix.mjweather.goldcoin.control.GoldDisplayViewControl;
import com.dradenix.mjweather.goldcoin.helper.LoginGoldRewardHelper;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.RequestCallback;
import com.dradenix.router.RouteBuilder;
import com.dradenix.router.Router;
import com.dradenix.sharemanager.preference.PreferenceStore;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DateUtils;
import com.dradenix.tool.log.Logger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.DensityUtils;
import com.dradenix.tutorial.preference.UserGuidePreference;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class GoldDisplayPresenter extends BaseGoldPresenter implements IGoldCoinAPI {

	private static final String TAG = "GoldDisplayPresenter";
	private GoldDisplayViewControl goldDisplayViewControl;
	private Timer timer;
	/**
	 * 1000 * 60 * 2 = 120000 ms, the delay before the timed load.
	 */
	private long DELAY_TIME = 1000 * 60 * 2;//如果程序在前台停留 2分钟， 请求金币数据
	private ProcessPrefer mPreference;
	private DefaultPrefer prefer;
	private PreferenceStore preference;
	/**
	 * Set true only after a successful response whose is_show is not 0, and never set back to
	 * false here.
	 */
	private boolean mIsGoldRequested = false;

	public GoldDisplayPresenter() {
		Logger.info("lunaTag", " APIManager 自动初始化 GoldDisplayPresenter");

	}

	private void loadGoldCoinData() {
		// The view control is created in initGoldCoinView after the preference fields, so once
		// this check passes, preference and prefer are not null.
		if (goldDisplayViewControl == null) {
			return;
		}

		if (mPreference != null) {
			if (!mPreference.isGoldCoinOpen()) {
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
				// Value 1 records the closed feature switch as the reason no coin is shown.
				StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.MAIN_COIN_COINHOME_NOCOINREASON_SW, String.valueOf(1));
				return;
			}
		}

		// Unlike the other gates, this one clears the display but leaves the timer running.
		if (!DensityUtils.isGoldEnabled()) {
			goldDisplayViewControl.setData(null);
			return;
		}

		if (!DensityUtils.isGoldAvailable() || prefer.b(DefaultPrefer.KeyConstant.IS_APP_IN_BACKGROUND, false)) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			return;
		}

		// If the stored login time is not on the same day according to DateUtils.isSameDay,
		// is_last and login time are cleared to -1 and the show count is set to 1.
		if (!DateUtils.isSameDay(new Date(preference.getLoginTime()))) {
			preference.setIsLast(-1);
			preference.setLoginTime(-1);
			preference.setShowCount(1);// 重置标记
		}

		// A value of -1 means no time has been recorded yet, so the current time is stored as the
		// day's first load.
		if (preference.getLoginTime() == -1) {
			preference.setLoginTime(System.currentTimeMillis());
		}

		// Right after the daily reset above, the count is 1, so such a call stops here without a
		// request; a request is sent only when the count holds another value.
		if (preference.getShowCount() == 1) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			return;
		}

		new GoldDisplayRequest().request(new RequestCallback<GoldDisplayDataResp>() {

			@Override
			protected void onSuccess(GoldDisplayDataResp goldDisplayDataResp) {
				// An is_show of 0 clears the display through setData(null) instead of showing it.
				if (goldDisplayDataResp.is_show == 0)// 不显示
				{
					goldDisplayViewControl.setData(null);//如果为0，停止定时器
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					return;
				}
				// is_last from the response is stored before the data reaches the view control.
				preference.setIsLast(goldDisplayDataResp.is_last);
				goldDisplayViewControl.setData(goldDisplayDataResp);
				mIsGoldRequested = true; //标识请求成功
				EventBus.getDefault().k(new GoldEvent());//广播金币事件
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}
			}

			@Override
			protected void onFailed(MJException e) {
				Logger.error(TAG, "lunaTag GoldDisplayRequest onFailed e : " + e);
				goldDisplayViewControl.setData(null);
				if (timer != null) {
					timer.cancel();
					timer.purge();
					timer = null;
				}

			}
		});

	}

	/**
	 * 显示登录获取金币奖励对话框
	 */
	private void showLoginGetGoldRewardDialog(UserGuidePreference preference, Context context) {
		startGoldCoinDialogActivity(context);//打开登录领取奖励红包对话框
		preference.setLoginGoldDialogShowTime(System.currentTimeMillis());
	}

	/**
	 * Synchronized with the lock the task takes on this instance, so creating and clearing the
	 * timer field do not interleave.
	 */
	private synchronized void startGoldTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		// A one-shot task: after DELAY_TIME it runs a load, then cancels and clears the timer.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				loadGoldCoinData();
				synchronized (GoldDisplayPresenter.this) {
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
				}
			}
		}, DELAY_TIME);
	}

	/**
	 * 首次登录金币奖励
	 */
	@Override
	public void getGoldRewardFirstLogin(@NotNull Context context, boolean isLogin) {
		// A configured reward of 0 or less turns the whole first-login flow off.
		int goldReward = new ProcessPrefer().getLoginGoldReward();
		Logger.debug(TAG, "dynamicConfig goldReward = " + goldReward);
		if (goldReward <= 0) {//如果拿到粗来的金币配置为0
			return;
		}
		UserGuidePreference userGuidePreference = new UserGuidePreference();
		if (userGuidePreference.hasReceivedLoginGold()) {//如果已经领取了
			return;
		}
		// When not logged in, the dialog is offered only on the first app launch and only once; if
		// AccountManager already reports a login, it is marked as shown and no dialog opens.
		if (!isLogin) {//用户还没登录
			if (userGuidePreference.hasShownLoginGoldDialog()) { //已经显示过登录领取金币奖励对话框
				return;
			}
			if (userGuidePreference.isFirstLaunch()) { //第一次启动app
				if (AccountManager.getInstance().isLogin()) {  //已经登录
					userGuidePreference.setLoginGoldDialogShown(true); //直接记录进preference 不显示弹出浮层
				} else {
					showLoginGetGoldRewardDialog(userGuidePreference, context);//显示登录领取金币奖励对话框
				}
			}
		} else { //用户登录后
			// After login, granting the reward is left to LoginGoldRewardHelper, with 0 as its
			// third argument.
			new LoginGoldRewardHelper().execute(userGuidePreference, context, 0);
		}
	}

	@Override
	public void hideGoldView() {
		if (goldDisplayViewControl == null) {
			return;
		}
		goldDisplayViewControl.hide();
	}

	@Override
	public void initGoldCoinView(Context context) {
		// The preference objects are created only when missing, but a new view control is built on
		// every call.
		if (preference == null) {
			preference = new PreferenceStore(AppDelegate.getAppContext());
		}
		if (prefer == null) {
			prefer = new DefaultPrefer();
		}

		if (mPreference == null) {
			mPreference = new ProcessPrefer();
		}
		goldDisplayViewControl = new GoldDisplayViewControl(context, this);
	}

	/**
	 * 判断当前是否请求了金币
	 */
	@Override
	public boolean isGoldRequested() {
		return mIsGoldRequested;
	}

	@Override
	public boolean isShowGoldDialog() {
		//判断当前的activity是否为MJGoldDialogActivity页面
		return ActivityStack.getInstance().getTopActivity() instanceof MJGoldDialogActivity;
	}


	/**
	 * 加载金币浮层数据
	 */
	@Override
	public void loadGoldCoin() {
		loadGoldCoinData();
	}

	public void notifyStartTimer() {
		startGoldTimer();
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	public void onGoldDisplayEnable(boolean pEnable, ViewGroup pAdContainer) {
		// Enabling triggers a normal gated load, and disabling hides the entrance inside the given
		// container.
		if (pEnable) {
			loadGoldCoinData();
		} else {
			goldDisplayViewControl.hideEntrance(pAdContainer);
		}
	}

	@Override
	public void onTitleBarRedPaperEntranceClicked(View redPaperView) {

		// Value 0 is logged when the red paper view was visible and 1 otherwise; after that the
		// red paper flag is cleared and the view hidden before opening the explain page with "1".
		if (redPaperView.getVisibility() == View.VISIBLE) {
			StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.NEW_AD_MAIN_WEATHER_MYCOINICON_CK, String.valueOf(0));
		} else {
			StatisticsManager.getInstance().onEventWithValue(EVENT_TAG.NEW_AD_MAIN_WEATHER_MYCOINICON_CK, String.valueOf(1));
		}
		if (preference != null) {
			preference.setRedPaperShown(false);
		}
		if (redPaperView != null) {
			redPaperView.setVisibility(View.GONE);
		}
		RouteBuilder builder = Router.getInstance().build("gold/gold_coin_explain");
		builder.withString("NEW_AD_MYCOIN_SW_VALUE", "1");
		builder.start();
	}

	@Override
	public void removeClickView(View gold_layout_view) {
		goldDisplayViewControl.removeView(gold_layout_view);
	}

	/**
	 * 请求摇一摇领奖
	 *
	 * @param pAnimatorEnd 摇一摇动画完成
	 */
	@Override
	public void requestShakeRewardGold(Runnable pAnimatorEnd) {
		if (goldDisplayViewControl != null) {
			goldDisplayViewControl.shakeReward(pAnimatorEnd);
		}
	}

	@Override
	public void showGoldView() {
		if (goldDisplayViewControl == null) {
			return;
		}
		goldDisplayViewControl.show();
	}

	/**
	 * 打开金币弹窗
	 */
	@Override
	public void startGoldCoinDialogActivity(@NotNull Context context) {
		GoldReceiveDataResp goldReceiveView = new GoldReceiveDataResp();
		ProcessPrefer prefer = new ProcessPrefer();

		// The coin amount comes from the configured login reward; the index, fee and request code
		// are fixed values.
		goldReceiveView.gold_num = prefer.getLoginGoldReward();
		goldReceiveView.goldIndex = 2;
		goldReceiveView.convert_fee = 1;
		MJGoldDialogActivity.startActivityForResult(context, goldReceiveView, 5);

	}

	@Override
	public void startLoginShakeGold(@NotNull Context context) {
		// Opens the same dialog as the first-login reward flow.
		startGoldCoinDialogActivity(context);//打开登录领取奖励红包对话框
	}

	@Override
	public void startSignColdDialogActivity(@NotNull Context context, int style, int signInNum, int signInDoubleGold) {
		MJGoldDialogActivity.startActivityForSign(context, style, signInNum, signInDoubleGold);
	}

	@Override
	public void updateGoldAlpha(float alpha) {
		goldDisplayViewControl.setAlpha(alpha);
	}

	@Override
	public void updateGoldInfo(@NotNull List<View> views, boolean isDebug, ViewGroup parentView,
							   Activity activity) {
		goldDisplayViewControl.updateInfo(views, isDebug, parentView, activity);
	}

	/**
	 * 启动弹框界面
	 */
	@Override
	public void startGoldCoinDialogActivity(@NotNull Context context, int requestCode, int gold_num, int doubleValue) {
		GoldReceiveDataResp goldReceiveView = new GoldReceiveDataResp();
		goldReceiveView.gold_num = gold_num;
		goldReceiveView.doubleValue = doubleValue;
		MJGoldDialogActivity.startActivity(context, goldReceiveView, requestCode);
	}

	@Override
	public void startGoldCoinDialogActivity(@NotNull Context context, int requestCode, int gold_num, int doubleValue,
											TaskType type) {
		GoldReceiveDataResp goldReceiveView = new GoldReceiveDataResp();
		goldReceiveView.gold_num = gold_num;
		goldReceiveView.doubleValue = doubleValue;
		// The task type is set on the activity class before launch so the dialog opens with it.
		MJGoldDialogActivity.setTaskType(type);
		MJGoldDialogActivity.startActivity(context, goldReceiveView, requestCode);
	}
}
