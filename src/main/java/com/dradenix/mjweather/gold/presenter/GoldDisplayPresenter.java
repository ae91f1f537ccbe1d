/*
 * Runs the gold coin entry on the home screen and hands drawing and dialogs to GoldManager.
 * initGoldCoinView must come first: it creates the three preference objects that loadGoldCoinData
 * reads, plus a fresh GoldManager bound to this presenter. Other entry points build a GoldManager
 * lazily from whatever context they receive. A load checks the enable switch, the network, screen
 * and foreground state and a per-day cache, then fetches display data and gives it to GoldManager,
 * or gives null to clear the entry. A Timer, guarded by the instance lock, can run the load once
 * more after two minutes, and any server reply, success or failure, cancels it.
 */
package com.dradenix.mjweather.gold.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.http.goldcoin.GoldDisplayRequest;
import com.dradenix.http.goldcoin.bean.GoldDisplayDataResp;
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.iapi.gold.GoldRequestSuccessEvent;
import com.dradenix.iapi.gold.IGoldCoinAPI;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjweather.gold.control.GoldManager;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.router.MJRouter;
import com.dradenix.sharemanager.ShareUtils.SharePreference;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tutorial.preference.UserGuidePreference;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class GoldDisplayPresenter implements IGoldCoinAPI {
    private static final String TAG = "GoldDisplayPresenter";
    private SharePreference mSP;
    private DefaultPrefer mDefaultPre;
    private GoldManager mGoldManager;
    /**
     * Created and cleared only in the synchronized startGoldTimer and cancelTimer; the timer task
     * and the HTTP callbacks reach it through cancelTimer.
     */
    private Timer mTimer;
    private ProcessPrefer mPreference;
    /**
     * Set only after a successful reply with is_show non-zero, and never cleared in this class.
     */
    private boolean mIsGoldRequested = false;
    /**
     * 120000 ms, that is 2 min × 60 s × 1000 ms.
     */
    private long DELAY_TIME = 2 * 60 * 1000;

    public GoldDisplayPresenter() {
        MJLogger.d(TAG, " APIManager 自动初始化 GoldDisplayPresenter");
    }

    private synchronized void cancelTimer() {
        // cancel stops pending tasks, purge drops them from the queue, and nulling the field lets
        // startGoldTimer build a new Timer, because a cancelled java.util.Timer cannot schedule
        // again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    private void doRequestGoldData() {
        GoldDisplayRequest coinRequest = new GoldDisplayRequest();
        coinRequest.execute(new MJHttpCallback<GoldDisplayDataResp>() {
            @Override
            protected void onSuccess(GoldDisplayDataResp resp) {
                // is_show 0 means there is nothing to show. GoldManager gets null to clear the
                // entry, and is_last is not saved, so the next load asks the server again.
                if (resp.is_show == 0) {
                    if (mGoldManager != null) {
                        mGoldManager.refreshGoldData(null);
                    }
                    cancelTimer();
                    return;
                }
                // is_last is stored so loadGoldCoinData can stop asking for the rest of the day
                // once it is 1.
                mSP.saveGoldIsLastValue(resp.is_last);
                if (mGoldManager != null) {
                    mGoldManager.refreshGoldData(resp);
                }

                mIsGoldRequested = true;
                EventBus.getDefault().post(new GoldRequestSuccessEvent());
                cancelTimer();
            }

            @Override
            protected void onFailed(MJException e) {
                // A failure also clears the entry and stops the timer, so no automatic retry
                // follows.
                MJLogger.e(TAG, "hebinTag GoldDisplayRequest onFailed e : " + e);
                if (mGoldManager != null) {
                    mGoldManager.refreshGoldData(null);
                }
                cancelTimer();

            }
        });
    }

    private GoldManager getGoldManager(Context context) {
        // Creates a GoldManager only if none exists and a context is given; otherwise it can
        // return null, which every caller checks.
        if (mGoldManager == null && context != null) {
            mGoldManager = new GoldManager(context, this);
        }
        return mGoldManager;
    }

    private void loadGoldCoinData() {
        // The checks run in this order: no manager; disabled, which logs reason 1 and stops the
        // timer; offline, which clears the entry but keeps the timer; then screen off or app in
        // background, which stops the timer. Only with the screen on and the app in front does the
        // load touch the day cache and ask the server.
        if (mGoldManager == null) {
            return;
        }
        if (mPreference != null && !mPreference.isGoldCoinEnable()) {
            cancelTimer();
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_COIN_COINHOME_NOCOINREASON_SW, String.valueOf(1));
            return;
        }
        if (!DeviceTool.isConnected()) {
            mGoldManager.refreshGoldData(null);
            return;
        }
        if (DeviceTool.isDeviceScreenOn() && !mDefaultPre.getBoolean(DefaultPrefer.KeyConstant.IS_APP_IN_BACKGROUND, false)) {
            // Day rollover: a loading time not from today resets is_last and the time to -1 and
            // the show count to 1, and the time is then stamped with now. Example: stamped
            // yesterday with is_last 1, both are reset, the time is stamped today and a request
            // goes out; later calls today skip the reset.
            if (!Utils.isToday(new Date(mSP.getGlodLoadingTime()))) {
                mSP.saveGoldIsLastValue(-1);
                mSP.saveGoldLoadingTime(-1);
                mSP.setGoldCoinSwCount(1);
            }
            if (mSP.getGlodLoadingTime() == -1) {
                mSP.saveGoldLoadingTime(System.currentTimeMillis());
            }
            // Once the server has returned is_last 1 today, no further requests are made until the
            // day changes.
            if (mSP.getGoldIsLast() == 1) {
                cancelTimer();
                return;
            }
            doRequestGoldData();
        } else {
            cancelTimer();
            return;
        }

    }

    /*显示首次登录领金帮弹框, 并记录弹出时间*/
    private void showLoginGetGoldRewardDialog(UserGuidePreference preference, Context context) {
        // Shows the first-login dialog and records when it was shown.
        showLoginRewardGoldDialog(context);
        preference.setLastGetGoldRewardFirstLoginTime(System.currentTimeMillis());
    }

    /**
     * 隐藏金币页面
     */
    @Override
    public void hideGoldView() {
        if (mGoldManager != null) {
            mGoldManager.hideGoldView();
        }
    }

    @Override
    public void initGoldCoinView(Context context) {
        // Creates the preference objects only once, but replaces GoldManager on every call,
        // binding it to the newest context.
        if (mSP == null) {
            mSP = new SharePreference(AppDelegate.getAppContext());
        }
        if (mDefaultPre == null) {
            mDefaultPre = new DefaultPrefer();
        }
        if (mPreference == null) {
            mPreference = new ProcessPrefer();
        }
        mGoldManager = new GoldManager(context, this);
    }

    @Override
    public boolean isGoldRequested() {
        return mIsGoldRequested;
    }

    @Override
    public boolean isShowGoldDialog() {
        // Reads the flag through a new DefaultPrefer each time, not mDefaultPre, so it works
        // before initGoldCoinView.
        return new DefaultPrefer().getIsShowingGoldDialog();
    }

    @Override
    public void loadGoldCoin() {
        loadGoldCoinData();
    }

    @Override
    public void onDestroy() {
        cancelTimer();
    }

    @Override
    public void onGoldDisplayEnable(boolean isEnable, ViewGroup parent) {
        // Enabling only starts a load, which does nothing until a GoldManager exists. Disabling
        // builds one from the parent's context if needed, so the view can be removed.
        if (isEnable) {
            loadGoldCoinData();
        } else {
            if (mGoldManager == null && parent != null) {
                mGoldManager = getGoldManager(parent.getContext());
            }
            if (mGoldManager != null) {
                mGoldManager.removeGoldView(parent);
            }
        }
    }

    /*
     *点击首页标题栏金币
     * */
    @Override
    public void onTitleBarRedPaperEntranceClicked(View clickView) {
        // The event value is 0 when the view was visible at click time and 1 otherwise. The red
        // point flag is cleared and the view hidden before the gold explain page opens with extra
        // 1.
        if (clickView.getVisibility() == View.VISIBLE) {
            EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MAIN_WEATHER_MYCOINICON_CK, String.valueOf(0));
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_MAIN_WEATHER_MYCOINICON_CK, String.valueOf(1));
        }
        if (mSP != null) {
            mSP.setRedPointDis(false);
        }
        if (null != clickView) {
            clickView.setVisibility(View.GONE);
        }
        MJRouter.getInstance().build("gold/gold_coin_explain").withString("NEW_AD_MYCOIN_SW_VALUE", "1").start();
    }

    @Override
    public void refreshGoldViewPadding(Activity activity) {
        GoldManager goldManager = getGoldManager(activity);
        if (goldManager != null) {
            goldManager.refreshGoldViewPadding();
        }
    }

    @Override
    public void removeClickView(View view) {
        if (mGoldManager == null && view != null) {
            mGoldManager = getGoldManager(view.getContext());
        }
        if (mGoldManager != null) {
            mGoldManager.removeClickView(view);
        }
    }

    @Override
    public void requestShakeRewardGold(Context context, Runnable runnable) {
        GoldManager goldManager = getGoldManager(context);
        if (goldManager != null) {
            goldManager.shakeRewardGold(context, runnable);
        }
    }

    /**
     * 首次登录, 判断是否进行金币奖励或者显示首次登录弹框
     *
     * @param isLogined 是否当前有登录态
     */
    @Override
    public void rewardGoldWhenFirstLogin(@NotNull Context context, boolean isLogined) {
        // Gives up when the configured reward is not positive, when rewards for logged-in users
        // are banned, or while TabAdRequestManager flags a permission prompt. Without a login
        // state it can only show the login dialog; with one it asks a new GoldManager, not the
        // shared one, to grant the reward.
        ProcessPrefer preference = new ProcessPrefer();
        int goldReward = preference.getGoldRewardNum();
        MJLogger.i(TAG, "dynamicConfig goldReward = " + goldReward);
        if (goldReward <= 0) {
            return;
        }
        UserGuidePreference userGuidePreference = new UserGuidePreference();
        if (userGuidePreference.isBanLoginedUserGoldReward()) {
            return;
        }
        if (TabAdRequestManager.INSTANCE.isShowProcessPermission()) {
            MJLogger.i(TAG, "rewardGoldWhenFirstLogin isShowProcessPermission true, 不走首次登录领金币逻辑");
            return;
        }
        if (!isLogined) {
            // The dialog is considered only when the first-login reward has not been taken and the
            // dialog is still wanted. If the account turns out to be logged in, rewards are banned
            // from then on instead.
            if (!userGuidePreference.isGetGoldRewardFirstLogin() && userGuidePreference.isNeedShowGetGoldRewardDialog()) {
                //检测到没有登录态再跳登录页面
                if (AccountProvider.getInstance().isLogin()) {
                    userGuidePreference.setBanLoginedUserGoldReward(true);
                } else {
                    //显示登录页面赚金币dialog
                    showLoginGetGoldRewardDialog(userGuidePreference, context);
                }
            }
            return;
        }
        new GoldManager(context).requestGoldRewardWhenFirstLogin(context, 0);
    }

    @Override
    public void showDialogDouble(Context context, int goldIndex, int goldNum, int taskNum, TaskType taskType) {
        GoldManager goldManager = getGoldManager(context);
        if (goldManager != null) {
            goldManager.showDialogDouble(context, goldIndex, goldNum, taskNum, taskType);
        }
    }

    @Override
    public void showDialogGoldObtained(Context context, int goldIndex, int goldNum, TaskType taskType) {
        GoldManager goldManager = getGoldManager(context);
        if (goldManager != null) {
            goldManager.showDialogGoldObtained(context, goldIndex, goldNum, taskType);
        }
    }

    @Override
    public void showGoldView() {
        if (mGoldManager != null) {
            mGoldManager.showGoldView();
        }
    }

    /**
     * 显示首次进入领金帮弹框
     */
    @Override
    public void showLoginRewardGoldDialog(Context context) {
        // Builds the reply locally instead of asking the server: the amount is the configured
        // first-login reward, with goldIndex 2 and convert_fee 1.
        GoldReceiveDataResp receive = new GoldReceiveDataResp();
        receive.gold_num = new ProcessPrefer().getGoldRewardNum();
        receive.goldIndex = 2;
        receive.convert_fee = 1;
        GoldManager goldManager = getGoldManager(context);
        if (goldManager != null) {
            goldManager.showDialogLoginReward(context, receive);
        }
    }

    @Override
    public void showSignTaskDoubleGoldDialog(Context context, int goldIndex, int goldNum, int convertFee) {
        GoldManager goldManager = getGoldManager(context);
        if (goldManager != null) {
            goldManager.showSignTaskDoubleGoldDialog(goldIndex, goldNum, convertFee, context);
        }
    }

    public synchronized void startGoldTimer() {
        // Each call schedules one more load after DELAY_TIME on the same Timer. The task cancels
        // the Timer after loading, which also drops any other pending load.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadGoldCoinData();
                cancelTimer();
            }
        }, DELAY_TIME);
    }

    /**
     * 首次登录赚金币
     */
    @Override
    public void startLoginShakeGold(Context context) {
        showLoginRewardGoldDialog(context);
    }

    /**
     * 赚金币动画
     */
    @Override
    public void updateGoldAlpha(float alpha) {
        if (mGoldManager != null) {
            mGoldManager.updateGoldAlpha(alpha);
        }
    }

    /**
     * 接口/更新金币入口
     */
    @Override
    public void updateGoldInfo(List<View> views, boolean isHideView, ViewGroup parent, Activity activity) {
        // isHideView is not passed on; GoldManager gets only the views, the parent and the
        // activity.
        GoldManager goldManager = getGoldManager(activity);
        if (goldManager != null) {
            goldManager.updateGoldInfo(views, parent, activity);
        }
    }
}
