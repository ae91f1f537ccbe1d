/*
 * Shows floating gold-coin views over a host layout and runs the dialogs, ad requests and reward
 * requests that follow a tap. showGoldViews builds MJGoldView children from display data and posts
 * them on the bus. updateGoldInfo then places them at fixed slots inside a transparent full-screen
 * container. A tap goes through handleGoldClick, which either sends a receive request directly or
 * opens a must-watch-video dialog. requestVideoAd's outcome flows through handleAdResult,
 * handleVideoFailure or dispatchGoldReceive into refreshGoldDialog, which sends either the receive
 * request or the 24-hour reward request. One dialog is held in goldDialog at a time, and while it
 * shows a flag on TabAdRequestManager is raised.
 */
package com.dradenix.mjweather.gold.control;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.bus.Bus;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.goldcoin.TaskRewardGoldRequest;
import com.dradenix.http.goldcoin.bean.GoldDisplayDataResp;
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.http.goldcoin.bean.GoldRewardResp;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiKt;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.AdCommonRequest;
import com.dradenix.mjad.common.network.AdCommonRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjweather.gold.actvity.GoldRedPaperActivity;
import com.dradenix.mjweather.gold.dialog.DialogUtil;
import com.dradenix.mjweather.gold.dialog.MJGoldDialog;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogBigGoldObtainedControl;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogDefaultControl;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogLoginRewardControl;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogObtainBelow24Hour;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogObtainBigControl;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogObtainedControl;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogRetentionControl;
import com.dradenix.mjweather.gold.dialog.control.MJGoldDialogRewardedControl;
import com.dradenix.mjweather.gold.dialog.type.Config;
import com.dradenix.mjweather.gold.presenter.GoldDisplayPresenter;
import com.dradenix.mjweather.gold.presenter.GoldReceivePresenter;
import com.dradenix.mjweather.gold.utils.GoldUtils;
import com.dradenix.mjweather.gold.view.MJGoldView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.sharemanager.ShareUtils.SharePreference;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.action.GoldBelow24HourClickEvent;
import com.dradenix.tool.action.GoldClickEvent;
import com.dradenix.tool.action.ShowGoldCoinEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.time.DayOfWeek;
import com.dradenix.tutorial.preference.UserGuidePreference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import moji.com.mjgoldcoin.R;

/**
 * 悬浮金币View控制器
 */

public class GoldManager {
	/**
	 * Request code passed to startActivityForResult when GoldRedPaperActivity is opened, so the
	 * host Activity can recognise that result.
	 */
	public static final int REQUEST_CODE = 177;
	/**
	 * The single dialog this manager tracks; the show methods replace it, and dismissGoldDialog
	 * closes whatever it currently holds.
	 */
	private MJGoldDialog goldDialog;
	private SharePreference mSharePreference;
	private UserGuidePreference mUserGuidePreference;
	private DefaultPrefer mDefaultPrefer;
	/**
	 * Package-visible so GoldReceiveCallback and UiResultRunnable can count repeat receive
	 * requests on the manager they belong to; GoldReceiveCallback resets it to 0 once it reaches
	 * 3.
	 */
	int retryCount;
	/**
	 * Blocks a second shake request while one is in flight; it is cleared only inside the shake
	 * response callback.
	 */
	private boolean mIsShake;
	/**
	 * Created once in the constructor and reused on every updateGoldInfo call, which empties it
	 * and re-attaches it to the given parent.
	 */
	private RelativeLayout mGoldContainer;
	private AreaInfo currentArea;
	private GoldDisplayPresenter goldDisplayPresenter;
	/**
	 * The constructor's context; toasts, new gold views, the red-paper launch and several dialog
	 * builders use it instead of the context argument passed to a method.
	 */
	Context context;
	/**
	 * -1 means no task number has been set yet. showDialogObtainBelow24Hour overwrites it, and
	 * requestBelow24HourReward falls back to the default 24-hour task. Click statistics are sent
	 * only when it equals that default.
	 */
	private int below24TaskNum = -1;
	/**
	 * Static, so it is shared by every GoldManager. It is cleared by showToastAndClearView, when
	 * the must-watch flow is closed or declined, and after UiResultRunnable posts the view's
	 * disappear event.
	 */
	static View pendingClickView;//点击的View，延时到弹窗后消失

	/**
	 * The field null checks always pass here because the fields start out null. The current area
	 * is read only once, and requestVideoAd later uses its city id.
	 */
	public GoldManager(Context context) {
		this.context = context;
		initGoldLayout(context);
		if (mSharePreference == null) {
			mSharePreference = new SharePreference(context.getApplicationContext());
		}
		if (mUserGuidePreference == null) {
			mUserGuidePreference = new UserGuidePreference();
		}
		if (mDefaultPrefer == null) {
			mDefaultPrefer = new DefaultPrefer();
		}
		currentArea = MJAreaManager.getCurrentArea(context.getApplicationContext());
	}

	/**
	 * Without a presenter, removeClickView and updateGoldInfo skip restarting the gold timer once
	 * no coins are left.
	 */
	public GoldManager(Context context, GoldDisplayPresenter goldDisplayPresenter) {
		this(context);
		this.goldDisplayPresenter = goldDisplayPresenter;
	}

	/**
	 * Unwraps the dialog's context with getBaseContext, so that context must be a ContextWrapper.
	 * If the owning Activity is finishing or destroyed, nothing is dismissed and the showing flag
	 * stays as it was.
	 */
	private void dismissGoldDialog() {
		if (goldDialog != null && goldDialog.isShowing()) {
			Context context = ((ContextWrapper) goldDialog.getContext()).getBaseContext();
			if (context instanceof Activity ) {
				if(!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
					goldDialog.dismiss();
					clearGoldDialogShowing();
				}
			}else{
					goldDialog.dismiss();
					clearGoldDialogShowing();
			}
		}
	}

	/**
	 * Example: 3 gives the text "watch video ×3" (看视频翻3倍), while 1, 0 or a negative value gives
	 * the plain "take it now" text.
	 */
	public String getGoldText(int value) {
		if (value > 1) {
			return "看视频翻" + value + "倍";
		} else {
			return "立即收下";
		}
	}

	/**
	 * 隐藏金币View
	 */
	public void hideGoldView() {
		if (mGoldContainer != null) {
			mGoldContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否正在展示阻断型广告
	 *
	 * @return 是否在显示
	 */
	private boolean isBlockingAdShowing() {
		// Most show methods and handleGoldClick return early while this is true, so no gold dialog
		// is stacked over a blocking ad.
		return TabAdRequestManager.INSTANCE.isShownExpressAd();
	}

	/**
	 * 请求完任务，调用接口，置任务状态为未开始
	 */
	public void opTask() {
		// Called after a successful floating-coin receive; it does nothing when no task-center
		// implementation is available.
		ITaskCenterAPI taskCenter = TaskCenterApiKt.getTaskCenter();
		if (taskCenter == null) {
			return;
		}
		taskCenter.opTask(TaskType.FLOAT_GOLD, TaskStatus.NOT_START.getCode());
	}

	/**
	 * 刷新金币的悬浮View的金币数据
	 *
	 * @param goldDisplayDataResp 新的数据
	 */
	public void refreshGoldData(final GoldDisplayDataResp goldDisplayDataResp) {
		// On the main thread the views are built directly, and from another thread with an
		// Activity context they are built on its UI thread. A non-Activity context off the main
		// thread never builds them; it only posts an empty ShowGoldCoinEvent. Any Throwable is
		// logged and swallowed.
		try {
			if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
				showGoldViews(goldDisplayDataResp);
			} else {
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showGoldViews(goldDisplayDataResp);
						}
					});
				} else {
					Bus.getInstance().post(new ShowGoldCoinEvent(null,false));
				}
			}
		} catch (Throwable e) {
			MJLogger.e("GoldDisplayViewControl", e);
		}
	}

	/**
	 * 创建金币视图容器,初始化时调用
	 *
	 * @param context context
	 */
	private void initGoldLayout(Context context) {
		// A MATCH_PARENT transparent RelativeLayout, so child margins act as absolute positions
		// over the parent.
		mGoldContainer = new RelativeLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mGoldContainer.setLayoutParams(params);
		mGoldContainer.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 按索引重新设置各金币视图的位置
	 */
	public void refreshGoldViewPadding() {
		// Re-applies the slot position by current child index. After a removal the remaining coins
		// shift into earlier slots: removing child 0 moves the former child 1 to slot 0.
		if (mGoldContainer == null) {
			return;
		}
		int childCount = mGoldContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			positionGoldView(mGoldContainer.getChildAt(i), i);
		}
	}

	/**
	 * 移除金币点击视图
	 *
	 * @param clickedGoldView 点击了的金币view
	 */
	public void removeClickView(View clickedGoldView) {
		// Only MJGoldView children count toward "any coins left" (see hasGoldViewChild); once none
		// remain, the presenter's timer restarts.
		mGoldContainer.removeView(clickedGoldView);
		if (!hasGoldViewChild()) {
			if (goldDisplayPresenter != null) {
				//说明全部都消失了，启动freeze
				goldDisplayPresenter.startGoldTimer();
			}

		}
	}

	/**
	 * 移除金币容器
	 *
	 * @param parentLayout 父布局
	 */
	public void removeGoldView(ViewGroup parentLayout) {
		// Children are cleared before the container is detached, so the next updateGoldInfo starts
		// from an empty container.
		if (mGoldContainer != null) {
			mGoldContainer.removeAllViews();
		}
		if (parentLayout != null) {
			parentLayout.removeView(mGoldContainer);
		}
	}

	/**
	 * The request is built from the index, amount and detail id inside goldReceiveDataResp, not
	 * from clickIndex or goldNum. Those two are only handed to GoldReceiveCallback, where its
	 * constructor stores clickIndex in its type field and goldNum in its clickIndex field.
	 */
	public void requestGoldReceive(Context context, final int clickIndex, final int goldNum, final boolean repeatReq, GoldReceiveDataResp goldReceiveDataResp) {
		if (!DeviceTool.isConnected()) {
			showToast(R.string.mj_gold_network_error);
			return;
		}
		GoldReceivePresenter goldReceivePresenter = new GoldReceivePresenter();
		goldReceivePresenter.addGoldRequestCallback(new GoldReceiveCallback(this, repeatReq, context, clickIndex, goldNum, goldReceiveDataResp));
		// The third argument is 1 here, whereas the first receive in receiveGold passes 0 with a
		// detail id of -1.
		goldReceivePresenter.requestGoldReceive(goldReceiveDataResp.goldIndex, goldReceiveDataResp.gold_num, 1, goldReceiveDataResp.receive_detail_id);
	}

	/**
	 * 首次登录获取金币奖励
	 */
	public void requestGoldRewardWhenFirstLogin(final Context context, final int iReportLogin) {
		// iReportLogin is passed through to the request; dispatchGoldReceive uses 2. Code 0 shows
		// a dialog and records the reward. Codes 22 and 23 show the server text after 1.5 s and
		// also record it. Any other code or a failure records nothing.
		new TaskRewardGoldRequest(TaskType.FIRST_LOGIN_REWARD_GOLD.getTaskNum(), iReportLogin).execute(new MJHttpCallback<GoldRewardResp>() {
			@Override
			protected void onSuccess(final GoldRewardResp resp) {
				if (resp == null) {
					return;
				}
				int code = resp.getCode();
				if (0 == code) {
					TabAdRequestManager adManager = TabAdRequestManager.INSTANCE;
					// This check only logs; the dialog below is still shown.
					if (adManager.isShowProcessPermission() || adManager.isShowNoLocationPerm()) {
						// 正在弹出权限申请弹窗，后续再展示
						MJLogger.i("GoldDisplayViewControl", "currently showing permission request Dialog, showGoldRewardedDialog next time");
					}

					// Example: double_val 2 with status 1 shows the video-doubling dialog, while
					// status 2, or double_val 1, shows the plain big "obtained" dialog.
					if (resp.getDouble_val() > 1 && resp.getStatus() < 2) {
						GoldReceiveDataResp goldReceiveDataResp = new GoldReceiveDataResp();
						goldReceiveDataResp.gold_num = resp.getReward_gold();
						goldReceiveDataResp.doubleValue = resp.getDouble_val();
						showGoldRewardedDialog(context, goldReceiveDataResp);
						MJLogger.d("GoldDisplayViewControl", "首次登录获取金币奖励个数：" + resp.getReward_gold());
					} else {
						GoldReceiveDataResp receiveDataResp = new GoldReceiveDataResp();
						receiveDataResp.gold_num = resp.getReward_gold();
						showDialogBigGoldObtained(context, -1, receiveDataResp);
					}
					mUserGuidePreference.setHasGetGoldRewardFirstLogin(true);
					mUserGuidePreference.setLastGetGoldRewardFirstLoginTime(System.currentTimeMillis());

				} else if (22 == code || 23 == code) {
					// A no-argument Handler binds to the calling thread's Looper, so this callback
					// must run on a thread that has one.
					new android.os.Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Tests the manager's own context rather than the context parameter
							// before showing the delayed toast.
							if (GoldManager.this.context != null && GoldManager.this.context instanceof Activity
									&& !((Activity) GoldManager.this.context).isFinishing()) {
								ToastTool.showToast(resp.getDesc());
							}
						}
					}, 1500);
					mUserGuidePreference.setHasGetGoldRewardFirstLogin(true);
					mUserGuidePreference.setLastGetGoldRewardFirstLoginTime(System.currentTimeMillis());
				}
			}

			@Override
			protected void onFailed(MJException e) {
				MJLogger.e("GoldDisplayViewControl", "首次登录获取金币奖励请求失败：" + e.getMessage());
			}
		});
	}

	/**
	 * 摇一摇领取金币
	 */
	public void shakeRewardGold(final Context context, final Runnable callback) {
		// Repeated shakes are ignored until the pending request's callback has run.
		if (mIsShake) {
			return;
		}
		mIsShake = true;

		GoldReceivePresenter goldReceivePresenter = new GoldReceivePresenter();
		goldReceivePresenter.addGoldRequestCallback(new GoldReceivePresenter.GoldRequestCallback() {
			@Override
			public void onGoldRequested(GoldReceiveDataResp receiveDataResp) {
				if (receiveDataResp != null && receiveDataResp.getCode() == 0) {
					MJLogger.d("GoldDisplayViewControl", "摇一摇领取金币成功, receiveDataResp: " + receiveDataResp.toString());
					showDialogShakeRewardedGold(context, receiveDataResp);
				} else {
					if (receiveDataResp != null && !TextUtils.isEmpty(receiveDataResp.getDesc())) {
						ToastTool.showToast(receiveDataResp.getDesc());
						MJLogger.i("GoldDisplayViewControl", "摇一摇领取金币失败, receiveDataResp.getDesc() : " + receiveDataResp.getDesc());
					} else {
						ToastTool.showToast(R.string.task_center_shake_gold_failed);
						MJLogger.i("GoldDisplayViewControl", "摇一摇领取金币失败, receiveDataResp.getDesc() : null ");
					}
				}
				mIsShake = false;
				// Runs after both success and failure, so the caller is always told the request
				// has finished once a response arrives.
				callback.run();
			}
		});
		goldReceivePresenter.requestGoldReceive(TaskType.SHAKE_REWARD_GOLD);
	}

	/**
	 * 摇一摇领到金币的弹窗：显示本次摇到的金币数，金币已计入账户
	 *
	 * @param context         context
	 * @param receiveDataResp 领取结果
	 */
	public void showDialogShakeRewardedGold(final Context context, final GoldReceiveDataResp receiveDataResp) {
		if (context == null || receiveDataResp == null) {
			return;
		}
		// Any earlier dialog is dismissed even when a blocking ad then prevents this one from
		// showing.
		dismissGoldDialog();
		if (isBlockingAdShowing()) {
			return;
		}
		goldDialog = new MJGoldDialogObtainedControl.Builder(context)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvHint(R.string.mj_gold_good_luck)
				.tvNum("" + receiveDataResp.gold_num)
				.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						dismissGoldDialog();
						clearGoldDialogShowing();
					}
				})
				.onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						clearGoldDialogShowing();
					}
				}).show();
		markGoldDialogShowing();
	}

	/**
	 * 对24小时礼包后续的处理case
	 *
	 * @param context
	 * @param displayResp
	 * @param below24TaskNum
	 */
	public void showDialogObtainBelow24Hour(final Context context, final GoldReceiveDataResp displayResp, final int below24TaskNum) {
		// The dialog is built on the manager's context, while the positive click passes the
		// context parameter on to the ad flow; displayResp must not be null.
		dismissGoldDialog();
		if (isBlockingAdShowing()) {
			return;
		}
		this.below24TaskNum = below24TaskNum;
		if (this.context == null) {
			return;//增加判空
		}
		goldDialog = new MJGoldDialogObtainBelow24Hour.Builder(this.context)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvNum("" + displayResp.gold_num)
				.positiveText(AppDelegate.getAppContext().getString(R.string.str_get88_gold, displayResp.gold_num))

				.onNegative((dialog, type) -> {
					onBelow24NegativeClick(dialog, type);

				})
				.onPositive((dialog, type) -> {
					onBelow24PositiveClick(context, displayResp, dialog, type);
				})
				.onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@org.jetbrains.annotations.Nullable MJGoldDialog<?> dialog, @org.jetbrains.annotations.Nullable ETypeAction type) {
						// The close statistic "3" is sent only for the default 24-hour task,
						// matching the positive-click statistic in onBelow24PositiveClick.
						if (GoldManager.this.below24TaskNum == TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum()) {
							EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_24HOURSCARD_CK, String.valueOf(3));
						}
						clearGoldDialogShowing();
					}
				}).show();
		markGoldDialogShowing();
		//统计 弹出事件 提示曝光
		EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_24HOURSCARD_SW, "2");
	}

	/**
	 * 新人红包弹窗
	 *
	 * @param context context
	 */
	public void showDialogLoginReward(final Context context, final GoldReceiveDataResp receiveDataResp) {
		// Unlike the other dialogs, this one does not raise the showing-gold-dialog flag. It sets
		// setShowGoldLoginDialog instead, which is cleared again by the positive or close button.
		dismissGoldDialog();
		if (isBlockingAdShowing()) {
			return;
		}
		if (context == null) {
			MJLogger.i("GoldDisplayViewControl", "context is null, failed to showDialogLoginReward");
			return;
		}

		// 当广告需要弹出权限申请框时，不展示新人弹窗
		if (TabAdRequestManager.INSTANCE.isShowProcessPermission()) {
			MJLogger.i("GoldDisplayViewControl", "isShowProcessPermission true, not showDialogLoginReward");
			return;
		}
		// 用于广告页是否需要展示
		TabAdRequestManager.INSTANCE.setShowGoldLoginDialog(true);
		goldDialog = new MJGoldDialogLoginRewardControl.Builder(context)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvNum("" + receiveDataResp.gold_num)
				.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						// Uses coin type 5, the only type openRedPaperActivity acts on, and it
						// acts only while the user is logged out.
						openRedPaperActivity(5, receiveDataResp);
						TabAdRequestManager.INSTANCE.setShowGoldLoginDialog(false);
						dismissGoldDialog();
					}
				})
				.onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						TabAdRequestManager.INSTANCE.setShowGoldLoginDialog(false);
					}
				})
				.show();
	}

	/**
	 * The launch is skipped when the coin type is not 5, when the user is logged in, or when the
	 * manager's context is not an Activity; the show-time statistic is sent before the context
	 * check.
	 */
	private void openRedPaperActivity(int coin_type, GoldReceiveDataResp receiveDataResp) {
		if (5 == coin_type && !AccountProvider.getInstance().isLogin()) {
			UserGuidePreference pref = new UserGuidePreference();
			String showTime = "" + pref.getShowTimeFirstLoginGetGold();
			EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_LUCKYMONEYBTN_CK, showTime);
			Intent intent = new Intent(context, GoldRedPaperActivity.class);
			if (receiveDataResp != null) {
				intent.putExtra("gold_num", receiveDataResp.gold_num);
			}
			MJLogger.d("GoldDisplayViewControl","receiveResp.goldNum  = "+ receiveDataResp.gold_num);
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, REQUEST_CODE);
			}
		}
	}


	/**
	 * 领取金币
	 *
	 * @param gold 配置信息
	 */
	private void receiveGold(final MJGoldView view, final GoldDisplayDataResp.Gold gold, final Context context) {
		// The in-progress flag is kept in DefaultPrefer and cleared only when the receive callback
		// runs, on both success and failure; until then further taps return here.
		if (mDefaultPrefer.getIsReceivingGlod()) {
			MJLogger.i("goldNoResp", "mDefaultPrefer.getIsReceivingGlod()" + mDefaultPrefer.getIsReceivingGlod());
			return;
		}
		mDefaultPrefer.setIsReceivingGlod(true);
		EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MAIN_WEATHER_COIN_CK, String.valueOf(1));
		GoldReceivePresenter goldReceivePresenter = new GoldReceivePresenter();
		goldReceivePresenter.addGoldRequestCallback(new GoldReceivePresenter.GoldRequestCallback() {
			@Override
			public void onGoldRequested(GoldReceiveDataResp receiveDataResp) {
				clearGoldDialogShowing();
				if (receiveDataResp != null && receiveDataResp.getCode() == 0) {
					opTask();
					view.stopAnimation();
					MJLogger.i("dxx", "领取金币成功，金币消失之前发送eventbus");
					Bus.getInstance().post(new GoldClickEvent(view));
					MJLogger.i("dxx", "领取金币成功，发送eventbus后");
					//成功弹窗
					receiveDataResp.gold_num = gold.gold_num;
					receiveDataResp.goldIndex = gold.index;
					// 0: 翻倍弹窗, 1: 直接领取弹窗
					int goldDialogType = GoldUtils.isChinaCity() ? 0 : 1;
					if (goldDialogType == 0) {
						showDialogDouble(context, gold.index, gold.gold_num, receiveDataResp.receive_detail_id, null);
					} else if (goldDialogType == 1) {
						showDialogGoldObtained(context, gold.index, gold.gold_num, null);
					} else {
						MJLogger.i("goldNoResp", "goldDialogType invalid : " + goldDialogType);
					}
					if (!GoldUtils.isChinaCity()) {
						EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINHOME_NOCOINREASON_SW, String.valueOf(3));
					}
				} else {
					// On a failed or null response the coin view shows the failure itself, and no
					// dialog is opened.
					view.showGoldFailedDesc(receiveDataResp);
				}
				mDefaultPrefer.setIsReceivingGlod(false);
			}
		});
		// The showing flag is set before the request returns, even though the dialog is opened
		// only in the callback, which clears it first; a dialog it opens sets it again.
		markGoldDialogShowing();
		// The showing flag is raised before the response arrives; the callback clears it first,
		// and any dialog it opens raises it again.
		goldReceivePresenter.requestGoldReceive(gold.index, gold.gold_num, 0, -1L);
	}

	/**
	 * 刷新点击金币弹窗功能
	 *
	 * @param clickIndex
	 * @param goldNum
	 * @param repeatReq        是否是重复请求领取金币的接口 至多请求3次
	 * @param displayDataResp
	 */
	final void refreshGoldDialog(final Context context, final int clickIndex, final int goldNum, final boolean repeatReq, final GoldReceiveDataResp displayDataResp) {
		// Callers from the ad flow pass the ad type as goldNum. Type 2 (from the 24-hour dialog)
		// goes to the 24-hour reward, and types 0 and 1 go to requestGoldReceive.
		if (!DeviceTool.isConnected()) {
			showToast(R.string.mj_gold_network_error);
			return;
		}
		MJLogger.i("GoldDisplayViewControl", "refreshDialog ");
		switch (goldNum) {
			case 2:
				requestBelow24HourReward(context, clickIndex, displayDataResp);
				break;
			default:
				requestGoldReceive(context, clickIndex, goldNum, repeatReq, displayDataResp);
				break;
		}
	}

	/**
	 * 领取24小时礼包
	 *
	 * @param context
	 * @param clickIndex
	 * @param receiveDataResp
	 */
	private void requestBelow24HourReward(Context context, final int clickIndex, final GoldReceiveDataResp receiveDataResp) {
		// The default task number is filled in only when nothing set it earlier, so a value stored
		// by showDialogObtainBelow24Hour is kept.
		if (below24TaskNum == -1) {
			below24TaskNum = TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum();
		}
		// GoldBelow24HourClickEvent is posted for both success and error codes. A null response
		// does nothing, and a network failure is only logged.
		new TaskRewardGoldRequest(below24TaskNum, 0).execute(new MJHttpCallback<GoldRewardResp>() {
			@Override
			protected void onSuccess(GoldRewardResp rewardResp) {
				MJLogger.d("GoldDisplayViewControl", "dxx 领取金币成功");
				if (rewardResp != null) {
					if (rewardResp.getCode() == 0) {
						Bus.getInstance().post(new GoldBelow24HourClickEvent(below24TaskNum));
						showDialogBigGoldObtained(context, clickIndex, receiveDataResp);
					} else {
						Bus.getInstance().post(new GoldBelow24HourClickEvent(below24TaskNum));
						if (!TextUtils.isEmpty(rewardResp.getDesc())) {
							ToastTool.showToast(rewardResp.getDesc());
						} else {
							showToast(R.string.mj_gold_get_failed);
						}
					}
				}
			}

			@Override
			protected void onFailed(MJException e) {
				MJLogger.e("GoldDisplayViewControl", "dxx领取金币失败：" + e.getMessage());
			}
		});
	}

	/**
	 * 弹出获得金币的大弹窗
	 *
	 * @param context context
	 */
	public void showDialogBigGoldObtained(final Context context, final int clickIndex, final GoldReceiveDataResp displayDataResp) {
		// clickIndex only selects the exposure statistic: 0 sends "2", 2 sends "0", and any other
		// value sends none.
		dismissGoldDialog();
		if (isBlockingAdShowing()) {
			return;
		}
		if (context == null) {
			return;
		}
		goldDialog = new MJGoldDialogBigGoldObtainedControl.Builder(context)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvNum("" + displayDataResp.gold_num)
				.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_ACCFINALBTN_CK, String.valueOf(1));
						dismissGoldDialog();
					}
				})
				.onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOWBTN_CK, String.valueOf(2));
						clearGoldDialogShowing();
					}
				}).show();
		markGoldDialogShowing();
		if (clickIndex == 0) {
			//弹层出来就统计
			EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW, String.valueOf(2));
		} else if (clickIndex == 2) {
			EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW, String.valueOf(0));
		}

	}

	/**
	 * 弹窗购取金币
	 *
	 * @param context    context
	 * @param clickIndex 点击的index
	 * @param goldNum    获得的金币数量
	 */
	public void showDialogDouble(final Context context, final int clickIndex, final int goldNum, final long receiveDetailId, final TaskType taskType) {
		// A non-null taskType means the task-center flow: the positive button hands off to
		// watchVideoAndOpTask, and close only clears the flag. A null taskType means the
		// floating-coin flow: positive starts the doubling video (ad type 1), and close counts as
		// a give-up.
		if (context == null) {
			MJLogger.i("GoldDisplayViewControl", "context is null, failed to showDialogDouble");
			MJLogger.i("goldNoResp", "context is null, failed to showDialogDouble");
			return;
		}
		final GoldReceiveDataResp receiveResp = new GoldReceiveDataResp();
		receiveResp.gold_num = goldNum;
		receiveResp.goldIndex = clickIndex;
		receiveResp.receive_detail_id = receiveDetailId;
		dismissGoldDialog();
		if (isBlockingAdShowing()) {
			MJLogger.i("goldNoResp", "BlockingAdShowing, failed to showDialogDouble");
			return;
		}

		goldDialog = new MJGoldDialogDefaultControl.Builder(context)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvHint(R.string.mj_gold_good_luck)
				.tvNum("" + receiveResp.gold_num)
				.onNegative(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@org.jetbrains.annotations.Nullable MJGoldDialog<?> dialog, @org.jetbrains.annotations.Nullable ETypeAction action) {
						clearGoldDialogShowing();
					}
				})
				.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {//点击金币弹窗之 看视频翻倍
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						if (taskType != null) {
							ITaskCenterAPI taskCenter = TaskCenterApiKt.getTaskCenter();
							if (taskCenter != null) {
								taskCenter.watchVideoAndOpTask(context, taskType);
							}
						} else {
							onDoubleVideoClick(context, 0, receiveResp, -1);
						}
					}
				})
				.onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						if (taskType == null) {
							EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_BTN_CK, String.valueOf(2));
							handleCancelGoldObtain(context, 0, receiveResp);
						}
						clearGoldDialogShowing();
					}
				})
				.show();
		markGoldDialogShowing();
		if (taskType == null) {
			EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW, String.valueOf(1));
		}
	}

	/**
	 * The give-up count decides the response. Counts 0 and 1 become 1 and 2 and just dismiss the
	 * dialog. Count 2 becomes 3 and moves on to handleReviewedGiveUp, as does any count of 3 or
	 * more. A first-ever give-up stores the time and leaves isToday true.
	 */
	private void handleCancelGoldObtain(final Context context, final int clickIndex, final GoldReceiveDataResp displayDataResp) {
		EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_MUSTWATCHVIDEO_BTN_CK, String.valueOf(2));
		if (mUserGuidePreference == null) {
			return;
		}
		if (mSharePreference == null) {
			return;
		}
		long reviewedLastGiveUpTime = mSharePreference.getReviewedGiveUpTime();
		boolean isToday = true;
		if (reviewedLastGiveUpTime == -1) {
			//首次放弃领取金币
			mSharePreference.saveReviewedGiveUpTime(System.currentTimeMillis());
		} else {
			Date lastGiveUpDay = new Date(reviewedLastGiveUpTime);
			isToday = Utils.isToday(lastGiveUpDay);
		}
		int closeNum = mUserGuidePreference.getCancelGoldObtainCount();
		if (closeNum < 3) {
			closeNum = closeNum + 1;
			if (closeNum < 3) {
				//第1、2次放弃领取
				mUserGuidePreference.setCancelGoldObtainCount(closeNum);
				dismissGoldDialog();
				pendingClickView = null;
			} else {
				//第3次放弃领取
				mUserGuidePreference.setCancelGoldObtainCount(closeNum);
				handleReviewedGiveUp(context, isToday, clickIndex, displayDataResp);
			}
		} else {
			//第4次及以后放弃领取
			handleReviewedGiveUp(context, isToday, clickIndex, displayDataResp);
		}
	}

	/**
	 * 处理放弃领取
	 *
	 * @param context
	 * @param isToday           isToday 放弃时间是否是当天
	 * @param clickIndex        任务类型
	 * @param displayDataResp   领取金币数据，注意这里不是点击事件的response
	 */
	private void handleReviewedGiveUp(final Context context, boolean isToday, final int clickIndex, final GoldReceiveDataResp displayDataResp) {
		// Each day allows up to three retention dialogs, shown at daily counts 0, 1 and 2; after
		// that the dialog just closes. On a different day the counters are reset and this give-up
		// only closes the dialog. The stored time changes only on the first give-up or on a day
		// change.
		if (mUserGuidePreference == null) {
			return;
		}
		if (isToday) {
			//同一天
			int giveUpCount = mSharePreference.getReviewedGiveUpCount();
			if (giveUpCount < 3) {
				//放弃次数未满3次，展示挽留弹窗
				mSharePreference.setReviewedGiveUpCount(giveUpCount + 1);
				showRetentionDialogDelayed(context, clickIndex, displayDataResp);
			} else {
				//放弃次数已满3次
				dismissGoldDialog();
				pendingClickView = null;
			}
		} else {
			//非同一天
			mSharePreference.setReviewedGiveUpCount(0);
			mSharePreference.saveReviewedGiveUpTime(System.currentTimeMillis());
			mUserGuidePreference.setCancelGoldObtainCount(1);
			dismissGoldDialog();
			pendingClickView = null;
		}
	}

	/**
	 * The 200 ms delay lets the dismissal finish before the retention dialog is built; the Handler
	 * uses the calling thread's Looper.
	 */
	private void showRetentionDialogDelayed(final Context context, final int clickIndex, final GoldReceiveDataResp displayDataResp) {
		dismissGoldDialog();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showRetentionDialog(context, clickIndex, displayDataResp);
			}
		}, 200);
	}

	/**
	 * 显示 挽留弹窗 的弹窗处理case具体事例功能
	 *
	 * @param context
	 * @param clickIndex
	 * @param displayDataResp
	 */
	private void showRetentionDialog(final Context context, final int clickIndex, final GoldReceiveDataResp displayDataResp) {
		dismissGoldDialog();
		if (isBlockingAdShowing()) {
			return;
		}
		if (context == null) {
			MJLogger.i("GoldDisplayViewControl", "context is null, failed to showDialogRetention");
			return;
		}
		goldDialog = new MJGoldDialogRetentionControl.Builder(this.context)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {//点击close关闭
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOWBTN_CK, String.valueOf(2));
						clearGoldDialogShowing();
						pendingClickView = null;
					}
				})
				.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {//点击positive看视频翻倍
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOWBTN_CK, String.valueOf(1));
						if (clickIndex == 0) {
							onDoubleVideoClick(context, 3, displayDataResp, clickIndex);
						} else {
							requestVideoAd(context, 0, displayDataResp, 3);
						}
					}
				}).show();
		markGoldDialogShowing();
		EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOW_SW);
	}

	/**
	 * The ad type is always 1 here. The source only picks the statistic and is passed as
	 * requestVideoAd's clickIndex: 0 for the doubling dialog, 3 for retention, 4 for the new-login
	 * reward.
	 */
	private void onDoubleVideoClick(final Context context, int watchVideoRewardSource, final GoldReceiveDataResp displayDataResp, final int clickIndex) {
		if (clickIndex == 0 || watchVideoRewardSource == 0) {
			//看视频领金币翻倍
			EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_BTN_CK, String.valueOf(1));
		} else if (watchVideoRewardSource == 4) {
			EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_NEWLOGINBTN_CK, "1");
		}
		requestVideoAd(context, 1, displayDataResp, watchVideoRewardSource);

	}

	/**
	 * 弹出获得金币弹窗
	 */

	public void showDialogGoldObtained(final Context context, final int clickIndex, final int goldNum, TaskType taskType) {
		// With a null taskType, as used by the floating-coin flow, close and positive clicks send
		// coin statistics; task-center callers pass a type and skip them.
		if (context == null) {
			MJLogger.i("GoldDisplayViewControl", "context is null, failed to showDialogGoldObtained");
			MJLogger.i("goldNoResp", "context is null, failed to showDialogGoldObtained");
			return;
		}
		dismissGoldDialog();
		if (isBlockingAdShowing()) {
			MJLogger.i("goldNoResp", "BlockingAdShowing, failed to showDialogDouble");
			return;
		}
		final GoldReceiveDataResp receiveResp = new GoldReceiveDataResp();
		receiveResp.gold_num = goldNum;
		receiveResp.goldIndex = clickIndex;
		goldDialog = new MJGoldDialogObtainedControl.Builder(context)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvNum("" + receiveResp.gold_num)
				.onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {

						if (taskType == null) {
							EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOWBTN_CK, String.valueOf(2));
							EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_ACCFINALBTN_CK, String.valueOf(2));
						}
						clearGoldDialogShowing();
					}
				})
				.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
						if (taskType == null) {
							EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_ACCFINALBTN_CK, String.valueOf(1));
						}
						dismissGoldDialog();
						clearGoldDialogShowing();
					}
				}).show();
		markGoldDialogShowing();
	}

	/**
	 * 在主线程弹出提示
	 */
	public static class ToastAction implements Runnable {
		@StringRes
		final int resId;

		public ToastAction(@StringRes int resId) {
			this.resId = resId;
		}

		@Override
		public void run() {
			ToastTool.showToast(resId);
		}
	}

	/**
	 * 弹出弹窗提示文案
	 *
	 * @param resId
	 */
	final void showToast(@StringRes int resId) {

		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}

			if (Looper.getMainLooper() != Looper.myLooper()) {
				((Activity) context).runOnUiThread(new ToastAction(resId));

			} else {
				ToastTool.showToast(resId);
			}
		}

	}

	/**
	 * 点击悬浮金币view的情况
	 *
	 * @param gold        金币属性
	 * @param view        悬浮金币view
	 * @param clickedView 被点击的view
	 */
	private void handleGoldClick(final GoldDisplayDataResp.Gold gold, final MJGoldView view, final View clickedView) {
		// The checks run in order: click throttle, missing view, blocking ad, then network. The
		// statistic is sent before the network check, and a network toast is skipped only when the
		// Activity is finishing.
		if (!DeviceTool.canClick()) {
			MJLogger.i("goldNoResp", "onGoldCoinClick can not repeat Clicking");
			return;
		}
		if (view == null) {
			MJLogger.i("goldNoResp", "onGoldCoinClick goldView is null, quit clicking");
			return;
		}
		if (isBlockingAdShowing()) {
			MJLogger.i("goldNoResp", "onGoldCoinClick BlockingAdShowing, quit clicking");
			return;
		}
		EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MAIN_WEATHER_COIN_CLICK_SHOWNUN, String.valueOf(mSharePreference.getGoldShowCount() - 1));//- 第几次点击
		if (!DeviceTool.isConnected()) {
			if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
				MJLogger.i("goldNoResp", "activity is finishing, quit clicking");
				return;
			}
			MJLogger.i("goldNoResp", "网络异常，请检查网络, quit clicking");
			ToastTool.showToast(R.string.mj_gold_network_error);
			return;
		}
		// A must_look value of 0 receives the coin at once. Any other value first stores the
		// tapped view in pendingClickView, so its disappear animation waits for the reward result.
		if (AccountProvider.getInstance().isLogin()) {
			if(0 == gold.must_look ){
				receiveGold(view, gold, view.getContext());
			} else{
				GoldReceiveDataResp receiveResp = new GoldReceiveDataResp();
				receiveResp.gold_num = gold.gold_num;
				receiveResp.goldIndex = gold.index;
				pendingClickView = clickedView;
				showObtainBigDialog(receiveResp, view.getContext());
			}

		} else {//not logged
			EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MAIN_WEATHER_COIN_CK, String.valueOf(0));
			if(context instanceof Activity){
				AccountProvider.getInstance().openLoginActivity((Activity) context, "1", 1);
			}
		}
	}

	/**
	 * 弹出必须看视频领取金币的弹窗
	 * @param resp
	 * @param context
	 */
	private void showObtainBigDialog(GoldReceiveDataResp resp, Context context){
		// The old dialog is dismissed before the context check. Negative routes to the give-up
		// logic with clickIndex -1, and positive requests ad type 0 with clickIndex 2.
		dismissGoldDialog();
		if (context == null) {
			MJLogger.i("goldNoResp", "context == null");
			MJLogger.i("GoldDisplayViewControl", "context is null, failed to showDialogBigObtaining");//resp为null 会报错
			return;
		}
		if(isBlockingAdShowing()){
			MJLogger.i("goldNoResp", "isBlockingAdShowing" + isBlockingAdShowing());
			return;
		}
		goldDialog = new MJGoldDialogObtainBigControl.Builder(context)
				.onClose((dialog, type) -> onDialogClosed(dialog, type))
				.onNegative((dialog, type) -> onNegativeClick(context, resp, dialog, type))
				.onPositive((dialog, type) -> onWatchVideoClick(context, resp, dialog, type))
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvNum("" + resp.gold_num)
				.show();
		markGoldDialogShowing();
		EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_MUSTWATCHVIDEO_SW);
	}

	/**
	 * Closing the must-watch dialog drops the pending view, so no disappear event is posted for it
	 * later.
	 */
	private void onDialogClosed(MJGoldDialog mjGoldDialog, ETypeAction type) {
		clearGoldDialogShowing();
		pendingClickView = null;
	}

	private void onNegativeClick(Context context, GoldReceiveDataResp receiveResp, MJGoldDialog dialog, ETypeAction type) {
		handleCancelGoldObtain(context, -1, receiveResp);
	}

	private void onWatchVideoClick(Context context, GoldReceiveDataResp receiveResp, MJGoldDialog dialog, ETypeAction type) {
		EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_COIN_MUSTWATCHVIDEO_BTN_CK, String.valueOf(1));
		requestVideoAd(context, 0, receiveResp, 2);
	}

	/**
	 * 24小时弹窗点击取消
	 * @param dialog
	 * @param type
	 */
	private void onBelow24NegativeClick(MJGoldDialog<?> dialog, @org.jetbrains.annotations.Nullable ETypeAction type) {
		clearGoldDialogShowing();
	}

	/**
	 * 点击24小时礼包 看广告处理情况
	 * @param context
	 * @param displayResp
	 * @param dialog
	 * @param type
	 */
	private void onBelow24PositiveClick(Context context, GoldReceiveDataResp displayResp, MJGoldDialog<?> dialog, ETypeAction type) {
		// Requests ad type 2, which later routes refreshGoldDialog to the 24-hour reward;
		// clickIndex -1 sends no statistic there.
		if (below24TaskNum == TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum()) {
			EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_24HOURSCARD_CK, String.valueOf(2));
		}
		requestVideoAd(context, 2, displayResp, -1);
	}

	/**
	 * 展示带有文案提示的悬浮金币
	 * 更新位置
	 *
	 * @param views 包含文案的悬浮金币view
	 * @param from 从哪里来
	 */
	public void updateGoldInfo(List<View> views, ViewGroup parentLayout, Activity from) {
		// Detaching first means the container is never added to the parent twice. An empty list
		// leaves it detached and restarts the timer. Each non-empty call sends the current show
		// count and then increments it.
		removeGoldView(parentLayout);
		if (views == null || views.isEmpty()) {
			if (goldDisplayPresenter != null) {
				goldDisplayPresenter.startGoldTimer();
			}
			return;
		}
		for (int i = 0; i < views.size(); i++) {
			final View view = views.get(i);
			positionGoldView(view, i);

			mGoldContainer.addView(view);
		}
		parentLayout.addView(mGoldContainer);
		EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MAIN_WEATHER_COIN_SW, String.valueOf(mSharePreference.getGoldShowCount()));//- 第几次显示
		mSharePreference.setGoldCoinSwCount(mSharePreference.getGoldShowCount() + 1);
	}

	/**
	 * Margins are scaled from a 375×667 dp reference layout. Example: if dp2px(10) is 30,
	 * dp2px(375) is 1125 and the screen is 1080 px wide, the left margin is 30×1080/1125 = 28 px,
	 * since integer division truncates. Index 4 or higher keeps its existing margins, and the
	 * layout params must be MarginLayoutParams.
	 */
	private void positionGoldView(View childView, int index) {
		RelativeLayout.MarginLayoutParams layoutParams = (RelativeLayout.MarginLayoutParams) childView.getLayoutParams();
		switch (index) {
			case 0:
				layoutParams.leftMargin = (DeviceTool.dp2px(10) * DeviceTool.getScreenWidth()) / DeviceTool.dp2px(375);
				layoutParams.topMargin = (DeviceTool.dp2px(282) * DeviceTool.getScreenHeight()) / DeviceTool.dp2px(667);
				break;
			case 1:
				layoutParams.leftMargin = (DeviceTool.dp2px(109) * DeviceTool.getScreenWidth()) / DeviceTool.dp2px(375);
				layoutParams.topMargin = (DeviceTool.dp2px(314) * DeviceTool.getScreenHeight()) / DeviceTool.dp2px(667);
				break;
			case 2:
				layoutParams.leftMargin = (DeviceTool.dp2px(212) * DeviceTool.getScreenWidth()) / DeviceTool.dp2px(375);
				layoutParams.topMargin = (DeviceTool.dp2px(245) * DeviceTool.getScreenHeight()) / DeviceTool.dp2px(667);
				break;

			case 3:
				layoutParams.leftMargin = (DeviceTool.dp2px(295) * DeviceTool.getScreenWidth()) / DeviceTool.dp2px(375);
				layoutParams.topMargin = (DeviceTool.dp2px(282) * DeviceTool.getScreenHeight()) / DeviceTool.dp2px(667);
				break;
			default:
				break;
		}
		childView.setLayoutParams(layoutParams);
	}

	/**
	 * 根据金币数据创建悬浮金币视图并发送展示事件
	 * @param datas
	 */
	private void showGoldViews(GoldDisplayDataResp datas) {
		// A null response, a non-zero code or an empty list posts an empty event instead of views.
		if (datas == null || datas.getCode() != 0 || datas.gold_list == null || datas.gold_list.isEmpty()) {

			Bus.getInstance().post(new ShowGoldCoinEvent(null,false));
			return;
		}
		boolean showGoldClickGuide = false;
		List<View> mlist = new ArrayList<>();
		int mcount = datas.gold_list.size();
		// The tap guide starts true when the list has more than one entry, and is turned off only
		// when entry 1 is null or has gold_num -1. Example: three entries with entry 1 at -1 show
		// no guide.
		showGoldClickGuide = mcount > 1;
		for (int i = 0; i < mcount; i++) {
			GoldDisplayDataResp.Gold goldBottom = datas.gold_list.get(i);

			if (goldBottom != null && goldBottom.gold_num != -1) {
				// Must-look coins are shown only in China cities.
				if (goldBottom.must_look != 1 || GoldUtils.isChinaCity()) {
					final MJGoldView mJgoldView = new MJGoldView(context);
					mJgoldView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
							.LayoutParams.WRAP_CONTENT));

					// The index is the position in the server list, while the slot later comes
					// from the position in mlist, so they differ once an entry is skipped.
					goldBottom.index = i;
					mJgoldView.setData(goldBottom);
					mJgoldView.setOnClick(view -> onGoldClick(goldBottom, mJgoldView, view));
					mlist.add(mJgoldView);
				}
			} else if (i == 1) {
				showGoldClickGuide = false;
			}
		}
		Bus.getInstance().post(new ShowGoldCoinEvent(mlist, showGoldClickGuide));
	}

	/**
	 * Unlike most show methods there is no blocking-ad check. Because the first-login path sets
	 * doubleValue above 1, the positive video click makes dispatchGoldReceive repeat the
	 * first-login reward request with report value 2.
	 */
	public void showGoldRewardedDialog(final Context context, final GoldReceiveDataResp receiveDataResp) {
		dismissGoldDialog();
		if (context == null) {
			MJLogger.i("GoldDisplayViewControl", "context is null, failed to showGoldRewardedDialog");
			return;
		}
		goldDialog = new MJGoldDialogRewardedControl.Builder(this.context)
				.doubleValue(receiveDataResp.doubleValue)
				.cancelable(false)
				.canceledOnTouchOutside(false)
				.tvNum("" + receiveDataResp.gold_num)
				.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@org.jetbrains.annotations.Nullable MJGoldDialog<?> dialog, @org.jetbrains.annotations.Nullable ETypeAction action) {
						onDoubleVideoClick(context, 4, receiveDataResp, -1);
					}
				}).onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@org.jetbrains.annotations.Nullable MJGoldDialog<?> dialog, @org.jetbrains.annotations.Nullable ETypeAction action) {
						EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_NEWLOGINBTN_CK, String.valueOf(2));
						clearGoldDialogShowing();
						return;
					}
				}).show();
		markGoldDialogShowing();
		EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_NEWLOGIN_SW);
	}

	/**
	 * dismissGoldDialog calls this only when it actually dismisses, so a dialog left open on a
	 * finishing Activity keeps the flag raised.
	 */
	private void clearGoldDialogShowing() {
		TabAdRequestManager.INSTANCE.setShowingGoldDialog(false);
	}

	private void markGoldDialogShowing() {
		TabAdRequestManager.INSTANCE.setShowingGoldDialog(true);
	}

	/**
	 * 请求展示广告——处理结果
	 */
	private void requestVideoAd(final Context context, final int type, final GoldReceiveDataResp resp, final int clickIndex) {
		// Callers pass ad type 1 (doubling), 2 (24-hour) or 0 (must-watch or retention);
		// clickIndex travels unchanged to the follow-up handlers. The city id is -1 when no area
		// was found, and the request uses the manager's context.
		if (!DeviceTool.canClick()) {

			return;
		}
		new AdCommonRequest(null == currentArea ? -1 : currentArea.cityId, this.context, AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO).getAdInfo(new AdCommonRequestCallBack() {
			@Override
			public void onSuccess(List<AdCommon> data, String place) {
				MJLogger.i("GoldDisplayViewControl", "dxx"+resp.goldIndex);
				// A third-party SDK ad skips the availability and two-minute checks and dispatches
				// the reward directly. The dialog is dismissed after either branch.
				if (data != null && !data.isEmpty() && DialogUtil.INSTANCE.isThirdSdk(data)) {
					//优先强判三方
					dispatchGoldReceive(context, type, false, resp,clickIndex);
				}else {
					MJLogger.i("GoldDisplayViewControl", "AdRequest onSuccess session:" + place+", list not valid");
					handleAdResult(context, data, type, clickIndex, resp);
				}
				dismissGoldDialog();
			}

			@Override
			public void onFailed(ERROR_CODE errorCode, String place) {
				MJLogger.i("GoldDisplayViewControl", "AdRequest onFailed session:" + place + ", error:" + errorCode.name());
				if (errorCode == ERROR_CODE.NONET) {
					showToastAndClearView(R.string.mj_gold_network_error);
				} else if (errorCode == ERROR_CODE.TIMEOUT) {
					showToastAndClearView(R.string.mj_gold_toast_video_loading_timeout);
				} else if (errorCode == ERROR_CODE.NODATA) {
					// NODATA for ad types 1 and 2 is a plain failure; for type 0 it goes through
					// the two-minute rule, so a repeated failure can still grant the coins.
					if (type == 1 || type == 2) {
						showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
					} else {
						handleVideoFailure(context, resp, clickIndex, type);
					}
				} else if (errorCode == ERROR_CODE.SKIP) {
					showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
				} else {
					showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
				}
				dismissGoldDialog();
			}
		});
	}

	/**
	 * Also drops the pending coin view, so the coin stays on screen when the video flow fails.
	 */
	private void showToastAndClearView(int errorResId) {
		showToast(errorResId);
		if (pendingClickView != null) {
			pendingClickView = null;
		}
	}

	/**
	 * Type 1 fails when usable ad data is present and dispatches the reward when the list is empty
	 * or unavailable. Type 2 always fails. Any other type applies the two-minute rule. Example: a
	 * first failure stores t; at t+90 s the stamp is reset and the reward is dispatched; at t+150
	 * s it toasts again and restarts the window.
	 */
	private void handleAdResult(Context context, List<AdCommon> data, int type, int clickIndex, GoldReceiveDataResp resp) {
		if (type == 1) {
			if (data != null && !data.isEmpty() && !DialogUtil.INSTANCE.isAdUnavailable(data)) {
				showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
			} else {
				dispatchGoldReceive(context, type, false, resp, clickIndex);
			}
		} else if (type == 2) {
			showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
		} else {
			long videoFailTimes = mDefaultPrefer.getVideoFailTimes(resp.goldIndex);
			if (videoFailTimes == 0) {
				showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
				mDefaultPrefer.setVideoFailTimes(resp.goldIndex, System.currentTimeMillis());
			} else {
				if ((System.currentTimeMillis() - videoFailTimes) > 120 * 1000) {
					showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
					mDefaultPrefer.setVideoFailTimes(resp.goldIndex, System.currentTimeMillis());
				} else {
					mDefaultPrefer.setVideoFailTimes(resp.goldIndex, 0L);
					MJLogger.d("GoldDisplayViewControl", "hebinGold 1");
					dispatchGoldReceive(context, type, false, resp, clickIndex);
				}
			}
		}
	}

	/**
	 * 视频广告无数据时的处理：两分钟内第二次失败则直接领取
	 */
	private void handleVideoFailure(Context context, GoldReceiveDataResp resp, int clickIndex, int type) {
		// Same two-minute rule per coin index as handleAdResult, but on success it calls
		// refreshGoldDialog directly, without dispatchGoldReceive's doubleValue check; type is 0
		// here, so a receive request is sent.
		long videoFailTimes = mDefaultPrefer.getVideoFailTimes(resp.goldIndex);
		if (videoFailTimes == 0) {
			showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
			mDefaultPrefer.setVideoFailTimes(resp.goldIndex, System.currentTimeMillis());
		} else if ((System.currentTimeMillis() - videoFailTimes) > 120 * 1000) {
			showToastAndClearView(R.string.mj_gold_toast_video_loading_failed);
			mDefaultPrefer.setVideoFailTimes(resp.goldIndex, System.currentTimeMillis());
		} else {
			mDefaultPrefer.setVideoFailTimes(resp.goldIndex, 0L);
			refreshGoldDialog(context, clickIndex, type, false, resp);
		}
	}

	/**
	 * A doubleValue above 1 marks the first-login doubling reward; anything else, including a null
	 * resp, goes to refreshGoldDialog with type as its goldNum.
	 */
	private void dispatchGoldReceive(final Context context, final int type, final boolean repeatReq, final GoldReceiveDataResp resp, int clickIndex) {
		if (resp != null && resp.doubleValue > 1) {
			requestGoldRewardWhenFirstLogin(context, 2);
		} else {
			refreshGoldDialog(context, clickIndex, type, repeatReq, resp);
		}
	}

	/**
	 * 更新悬浮金币容器背景现实alpha
	 */
	public void updateGoldAlpha(float alpha) {
		// Any alpha other than exactly 1 disables taps, so 0.99 does as well; only a full 1
		// enables them again.
		if (mGoldContainer != null) {
			mGoldContainer.setAlpha(alpha);
		}
		if (alpha != 1) {
			setGoldViewsClickable(false);
		} else {
			setGoldViewsClickable(true);
		}
	}

	/**
	 * 金币执行缩放是不可点击
	 */
	private void setGoldViewsClickable(boolean clickable) {

		// mGoldContainer is not null-checked here; it is created in the constructor.
		final int childCount = mGoldContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = mGoldContainer.getChildAt(i);
			view.setClickable(clickable);
		}
	}

	public void showGoldView() {
		if (mGoldContainer != null) {
			mGoldContainer.setVisibility(View.VISIBLE);
		}
	}

	public void showSignTaskDoubleGoldDialog(int dayOfWeekValue, final int num, final int doubleValue, final Context context) {
		dismissGoldDialog();
		// The day value indexes DayOfWeek.values() before the context check, so an out-of-range
		// value throws ArrayIndexOutOfBoundsException even with a null context.
		final DayOfWeek dayOfWeek = DayOfWeek.values()[dayOfWeekValue];
		final Config config = getConfigOfWeek(dayOfWeek);
		if (context == null) {
			MJLogger.i("GoldDisplayViewControl", "context is null, failed to showSignTaskDoubleGoldDialog");
			return;
		}
		if (context instanceof Activity) {// 任务中心弹窗
			if (!((Activity) context).isFinishing()) {
				goldDialog = new MJGoldDialogDefaultControl.Builder(context)
						.cancelable(false)
						.canceledOnTouchOutside(false)
						.tvHint(config.getTop())
						.tvGet(config.getPrefix())
						.tvNum("" + num)
						.tvGold(config.getSuffix())
						.positiveText(getGoldText(doubleValue))
						.onPositive(new MJGoldDialogDefaultControl.SingleButtonCallback() {
							@Override
							public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
								if (!DeviceTool.canClick()) {
									return;
								}
								// A value above 1 asks the task center to double that day's
								// sign-in reward; otherwise the dialog just closes, since there is
								// nothing to double.
								if (doubleValue > 1) {
									doubleSignForDay(context, dayOfWeek);
								} else {
									dismissGoldDialog();
								}
							}
						}).onClose(new MJGoldDialogDefaultControl.SingleButtonCallback() {
							@Override
							public void onClick(@Nullable MJGoldDialog<?> dialog, @Nullable ETypeAction action) {
								dismissGoldDialog();
								clearGoldDialogShowing();
							}
						})
						.show();
				markGoldDialogShowing();
			} else {
				MJLogger.i("GoldDisplayViewControl", " current Activity is finishing, not going to show the SignTaskDoubleGoldDialog");
			}
		} else {
			MJLogger.i("GoldDisplayViewControl", " context !!instanceof Activity, not going to show the SignTaskDoubleGoldDialog");
		}
	}

	/**
	 * Maps by ordinal, so Config must list at least as many constants as DayOfWeek, in the same
	 * day order.
	 */
	private Config getConfigOfWeek(DayOfWeek dayOfWeek) {
		return Config.values()[dayOfWeek.ordinal()];
	}

	/**
	 * 任务中心弹窗翻倍
	 *
	 * @param dayOfWeek 一周中的第几天
	 */
	private void doubleSignForDay(Context context, DayOfWeek dayOfWeek) {
		// Every path ends with dismissGoldDialog, so the dialog closes whether or not the
		// double-sign call is made.
		if (dayOfWeek == null) {
			MJLogger.w("GoldDisplayViewControl", "dayOfWeek is null");
			dismissGoldDialog();
			return;
		}
		ITaskCenterAPI taskCenter = TaskCenterApiKt.getTaskCenter();
		if (taskCenter == null) {
			MJLogger.w("GoldDisplayViewControl", "ITaskCenterAPI is null");
			dismissGoldDialog();
			return;
		}
		taskCenter.doubleSign(context, dayOfWeek.ordinal(), false);
		dismissGoldDialog();
	}

	/**
	 * Only MJGoldView children count; any other child type in the container is ignored.
	 */
	private boolean hasGoldViewChild() {
		final int childCount = mGoldContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childAt = mGoldContainer.getChildAt(i);
			if (childAt instanceof MJGoldView) {
				return true;
			}
		}
		return false;
	}

	private void onGoldClick(GoldDisplayDataResp.Gold gold, MJGoldView view, View clickedView) {
		handleGoldClick(gold, view, clickedView);
	}
}
