/*
 * Hosts the gold-coin reward popups in a transparent full-screen window. The "gold_dialog_style"
 * extra picks one dialog view, and that view reports every button click back through dialogClose.
 * Video buttons go through showAdIfAllowed and loadAdForStyle. The ad answer then either claims
 * the reward (through refreshDialog or the double-reward helper) or shows a failure toast, and the
 * activity finishes in every ad callback. A successful claim opens this activity again with a
 * result style (1 or 6), passing the current style as "from_gold_dialog_style". The static
 * bigClickView, goldType and taskType are set by launching code and shared by all instances, while
 * close counts and retention times live in preferences.
 */
package com.dradenix.mjweather.glod.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradenix.DisplayTool;
import com.dradenix.account.manager.AccountManager;
import com.dradenix.areamanagement.AreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.AppStateListener;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.Bus;
import com.dradenix.http.glodcoin.bean.GoldReceiveDataResp;
import com.dradenix.http.glodcoin.bean.GoldRewardResp;
import com.dradenix.http.reward.GoldRewardRequest;
import com.dradenix.iapi.taskcenter.ITaskCenterAPI;
import com.dradenix.iapi.taskcenter.TaskCenterApiProvider;
import com.dradenix.iapi.taskcenter.TaskStatus;
import com.dradenix.iapi.taskcenter.TaskType;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.ad.listener.AdCommonViewListener;
import com.dradenix.mjad.ad.request.AdRequest;
import com.dradenix.mjad.ad.request.AdRequestCallback;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.glod.actvity.GoldRedPaperActivity;
import com.dradenix.mjweather.glod.presenter.GoldReceivePresenter;
import com.dradenix.mjweather.goldcoin.helper.LoginGoldRewardHelper;
import com.dradenix.mjweather.goldcoin.listener.GoldDialogClickListener;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.RequestCallback;
import com.dradenix.sharemanager.preference.PreferenceStore;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.StatisticsManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DensityUtils;
import com.dradenix.tool.TimeUtils;
import com.dradenix.tool.ToastUtils;
import com.dradenix.tool.event.GoldObtainEvent;
import com.dradenix.tool.event.RedPaperLoginEvent;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tutorial.preference.UserGuidePreference;

import java.util.Date;
import java.util.List;

import moji.com.mjgoldcoin.R;

public class MJGoldDialogActivity extends MJActivity implements GoldDialogClickListener, AppStateListener {
    /**
     * Task type handed to the task center when the style-10 button is pressed; being static, it
     * holds whatever setTaskType last stored, across all instances.
     */
    private static TaskType taskType;
    /**
     * Floating gold view that led to this dialog; static and shared with RefreshRunnable, which
     * removes it after a claim, while ad failures only drop the reference.
     */
    static View bigClickView;
    /**
     * Reward type for the style-2 request; -1 means unset, and refreshDialog then stores the
     * 24-hour task number here, which later instances keep using.
     */
    private static int goldType = -1;
    /**
     * Offer read from the "gold_num_bean" extra; it can be null, but the claim and ad-throttle
     * paths read it directly, so those paths need it set.
     */
    GoldReceiveDataResp receiveResp;
    /**
     * Selects the dialog view, from the "gold_dialog_style" extra (0 when absent); it also drives
     * the stats, click handling and ad position.
     */
    int dialogStyle;
    /**
     * Stores, per gold index, the time of the last failed video load, used by the two-minute
     * throttle in loadAdForStyle.
     */
    DefaultPrefer defaultPrefer = new DefaultPrefer();
    /**
     * Counts repeated claims after a null response; RewardCallback and RefreshRunnable read and
     * raise it, and RewardCallback resets it at 3.
     */
    int retryCount;
    private MJGoldBaseDialogView dialogView;
    private RelativeLayout contentLayout;
    private CommonAdView adView;
    /**
     * Style of the dialog that launched this one, or -1; result and retention dialogs use it to
     * choose stats and which video to offer again.
     */
    private int fromDialogStyle;
    private UserGuidePreference userGuidePrefer;
    private PreferenceStore goldPrefer;
    private AreaInfo areaInfo;

    /**
     * 打开红包提现页面
     */
    private void openRedPaper() {
        // 点击的是登录打开页面
        if (dialogStyle == 5 && !AccountManager.getInstance().isLogin()) {
            // The login reward source, turned into a string, labels the click stat.
            String from = "" + new UserGuidePreference().getLoginRewardSource();
            StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_LUCKYMONEYBTN_CK, from);
            Intent intent = new Intent(this, GoldRedPaperActivity.class);
            if (receiveResp != null) {
                intent.putExtra("gold_num", receiveResp.gold_num);
                MJLogger.debug("MJGoldDialogActivity", "receiveResp.goldNum  = " + receiveResp.gold_num);
            }
            // Request code 177 is matched in onActivityResult, which finishes this dialog and
            // posts RedPaperLoginEvent if the user has logged in meanwhile.
            startActivityForResult(intent, 177);
        }
    }

    /**
     * Claims the reward. Style 2 sends GoldRewardRequest keyed by goldType and opens the style-6
     * result on code 0; other styles go through GoldReceivePresenter, and back becomes
     * RewardCallback's retry flag. Without a network connection nothing is sent, only a toast.
     */
    final void refreshDialog(final int style, boolean back) {
        if (!DensityUtils.isNetworkConnected()) {
            showToast(R.string.mj_gold_network_error);
            return;
        }
        MJLogger.info("MJGoldDialogActivity", "refreshDialog ");

        if (style == 2) {
            if (goldType == -1) {
                goldType = TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum();
            }
            MJLogger.error("MJGoldDialogActivityjkl:", "" + goldType);
            new GoldRewardRequest(String.valueOf(goldType), 0).execute(new RequestCallback<GoldRewardResp>() {

                @Override
                protected void onSuccess(GoldRewardResp goldRewardResp) {
                    MJLogger.debug("MJGoldDialogActivity", "jkl 领取金币成功");
                    if (goldRewardResp != null) {
                        if (goldRewardResp.getCode() == 0) {
                            // This callback does not finish the activity; loadAdForStyle calls
                            // finish() right after refreshDialog returns.
                            Bus.getInstance().post(new GoldObtainEvent(bigClickView, goldType));
                            MJGoldDialogActivity.this.startActivity(MJGoldDialogActivity.this, null, 6, dialogStyle);
                        } else {
                            // On a non-zero code the gold event is still posted. The server
                            // message is toasted after 1500 ms, even though this activity has
                            // already finished by then.
                            Bus.getInstance().post(new GoldObtainEvent(bigClickView, goldType));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(goldRewardResp.getDesc());
                                }
                            }, 1500);
                        }
                    }
                }

                @Override
                protected void onFailed(MJException e) {
                    MJLogger.error("MJGoldDialogActivity", "jkl领取金币失败：" + e.getMessage());
                }
            });
        } else {
            // This branch reads receiveResp directly, so it needs the activity to have been
            // started with an offer.
            GoldReceivePresenter presenter = new GoldReceivePresenter();
            presenter.setReceiveListener(new RewardCallback(this, back, style));
            // Style 9 claims through receiveGoldByType with an extra type argument; every other
            // style uses receiveGold with the same offer fields.
            if (dialogStyle == 9) {
                presenter.receiveGoldByType(receiveResp.goldIndex, receiveResp.gold_num, 1, receiveResp.receive_detail_id, 12);
            } else {
                presenter.receiveGold(receiveResp.goldIndex, receiveResp.gold_num, 1, receiveResp.receive_detail_id);
            }
        }
    }

    /**
     * Reads style, origin style and offer from the intent and adds the matching dialog view to
     * contentLayout. Runs from onCreate and again from onNewIntent. Styles 0 to 11 each have a
     * case, and initLayout needs dialogView set when this returns.
     */
    private void setupDialogView() {
        dialogStyle = getIntent().getIntExtra("gold_dialog_style", 0);
        fromDialogStyle = getIntent().getIntExtra("from_gold_dialog_style", -1);
        receiveResp = (GoldReceiveDataResp) getIntent().getSerializableExtra("gold_num_bean");
        switch (dialogStyle) {
            case 0:
            case 10:
                dialogView = new DialogObtainGoldView(this);
                // Styles 0 and 10 share the view, but only style 0 logs the double-offer
                // impression.
                if (dialogStyle == 0) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW,
                            String.valueOf(1));
                }
                break;
            case 1: {
                dialogView = new DialogGoldObtainedView(this);
                // The impression label depends on the dialog that led here: from style 0 it is 2,
                // from style 2 it is 0, and any other origin logs nothing.
                if (fromDialogStyle == 0) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW,
                            String.valueOf(2));
                } else if (fromDialogStyle == 2) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW,
                            String.valueOf(0));
                }
                break;
            }
            case 2:
                dialogView = new DialogObtainBigGoldView(this);
                StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_MUSTWATCHVIDEO_SW);
                break;
            case 3:
                dialogView = new DialogGoldRetentionView(this);
                StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOW_SW);
                break;
            case 4:
                dialogView = new DialogGoldRewardedView(this);
                break;
            case 5:
                dialogView = new DialogLoginRewardGoldView(this);
                break;
            case 6:
            case 11: {
                dialogView = new DialogBigGoldObtainedView(this);
                if (fromDialogStyle == 0) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW,
                            String.valueOf(2));
                } else if (fromDialogStyle == 2) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_SW,
                            String.valueOf(0));
                }
                break;
            }
            case 7: {
                // The sign view reads the day, gold count and double value put into the extras by
                // startActivityForSign.
                DialogSignView signView = new DialogSignView(this);
                signView.setIntent(getIntent());
                dialogView = signView;
                break;
            }
            case 8:
                // The 24-hour card impression is logged only when the static goldType is the
                // 24-hour task number.
                if (goldType == TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum()) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_24HOURSCARD_SW, "2");
                }
                dialogView = new DialogObtainBelow24HourGoldView(this);
                break;
            case 9:
                dialogView = new DialogGoldObtainedView(this);
                // Style 9 reuses the obtained view but rewrites its texts. With no offer or
                // gold_num <= 0 it shows a no-reward message and hides the amount; otherwise it
                // offers doubling. dialogClose applies the same test to decide whether the button
                // closes or starts a video.
                if (dialogView.tvBtn == null || dialogView.tvDesc == null || dialogView.tvSubtitle == null) {
                    break;
                }
                if (receiveResp == null || receiveResp.gold_num <= 0) {
                    dialogView.tvBtn.setText(R.string.task_center_shake_gold_next_time);
                    dialogView.tvDesc.setText(R.string.task_center_shake_gold_reward_none);
                    dialogView.tvSubtitle.setVisibility(View.GONE);
                    dialogView.tvTip.setVisibility(View.GONE);
                    dialogView.tvGoldNum.setVisibility(View.GONE);
                } else {
                    dialogView.tvSubtitle.setVisibility(View.GONE);
                    dialogView.tvSubtitle.setVisibility(View.VISIBLE);
                    dialogView.tvTip.setVisibility(View.VISIBLE);
                    dialogView.tvBtn.setText(R.string.mj_gold_toast_double);
                    dialogView.tvDesc.setText(R.string.task_center_shake_gold_congret_left);
                    dialogView.tvTip.setText(R.string.task_center_shake_gold_reward);
                }
                break;
        }
        // Listener and data are attached before the view is added, so its clicks reach
        // dialogClose.
        if (dialogView != null) {
            dialogView.setDialogClickListener(this);
            dialogView.setData(receiveResp);
        }
        contentLayout.addView(dialogView);
    }

    /**
     * Finishes, then 200 ms later opens a style-3 retention dialog carrying the same offer and the
     * given style as origin; the Handler posts to the calling thread's looper.
     */
    private void relaunchWithStyle(final int style) {
        finish();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(MJGoldDialogActivity.this, receiveResp, 3, style);
            }
        }, 200);
    }

    /**
     * Skips the toast once the activity is finishing; calls from a background thread are moved to
     * the UI thread through ToastRunnable.
     */
    final void showToast(@StringRes int resId) {
        if (isFinishing()) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new ToastRunnable(resId));
        } else {
            ToastUtils.showToast(resId);
        }
    }

    /**
     * Runs once the close count has reached 3. If a day has passed since the retention time, it
     * relaunches as a retention dialog while the show count is below 3 (0, 1, 2 become 1, 2, 3)
     * and after that only finishes. Within the day it resets the show count, restarts the window,
     * sets the close count back to 1 and finishes.
     */
    private void handleRetentionResult(boolean retentionTimeout, int style) {
        if (userGuidePrefer == null) {
            return;
        }
        if (retentionTimeout) {//大于一天了
            int retentionTimes = goldPrefer.getRetentionShowCount();
            if (retentionTimes < 3) {
                goldPrefer.setRetentionShowCount(retentionTimes + 1);
                relaunchWithStyle(style);
            } else {
                finish();
            }
        } else {
            goldPrefer.setRetentionShowCount(0);
            goldPrefer.setRetentionTime(System.currentTimeMillis());
            userGuidePrefer.setGoldCloseCount(1);
            finish();
        }
    }

    /**
     * When DensityUtils.canClick returns false the click is ignored and the dialog stays open.
     */
    private void finishIfAllowed() {
        if (!DensityUtils.canClick()) {
            return;
        }
        finish();
    }

    /**
     * With an offer whose doubleValue is above 1, the claim goes to
     * LoginGoldRewardHelper.requestDoubleReward; with no offer or a doubleValue of 1 or less it
     * falls back to refreshDialog.
     */
    private void handleDoubleReward(final int style, boolean direct) {
        int doubleCount = 1;
        if (receiveResp != null && receiveResp.doubleValue > doubleCount) {
            LoginGoldRewardHelper helper = new LoginGoldRewardHelper();
            helper.requestDoubleReward(userGuidePrefer, this, 2);
        } else {
            refreshDialog(style, direct);
        }
    }

    /**
     * Kept for loadAdForStyle, which sends -1 as the city id when no area is known.
     */
    private void loadAreaInfo() {
        areaInfo = AreaManager.getCurrentArea(this);
    }

    /**
     * Builds the dialog first, then centers it horizontally and pins the ad banner to the bottom.
     * Example: with a visible navigation bar of height h, the banner gets a bottom margin of h and
     * sits above the bar in the full-screen window; otherwise the margin is 0.
     */
    private void initLayout() {
        setupDialogView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialogView.setLayoutParams(lp);

        int bottomMargin = DisplayTool.NavBar.isShowing(this) ? DensityUtils.getNavigationBarHeight() : 0;
        RelativeLayout.LayoutParams adlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adlp.setMargins(0, 0, 0, bottomMargin);
        adView.setLayoutParams(adlp);
    }

    /**
     * Each store is created only once, so a repeated call keeps the existing instances.
     */
    private void initPreferences() {
        if (goldPrefer == null) {
            goldPrefer = new PreferenceStore(this);
        }
        if (userGuidePrefer == null) {
            userGuidePrefer = new UserGuidePreference();
        }
    }

    /**
     * Static setters let launching code hand over the floating view, reward type and task type
     * before starting the activity; the values outlive the instance.
     */
    public static void setBigClickView(View view) {
        bigClickView = view;
    }

    public static void setGoldType(int i) {
        goldType = i;
    }

    public static void setTaskType(TaskType type) {
        taskType = type;
    }

    /**
     * Origin style -1 marks a dialog not opened from another gold dialog.
     */
    public static void startActivity(@NonNull Context context, GoldReceiveDataResp goldReceiveDataResp, int dialogStyle) {
        startActivity(context, goldReceiveDataResp, dialogStyle, -1);
    }

    /**
     * Launches for result with request code 177 only when the context is an Activity; any other
     * context does nothing. No origin extra is written, so fromDialogStyle reads -1.
     */
    public static void startActivityForResult(Context context, GoldReceiveDataResp goldReceiveDataResp, int dialogStyle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MJGoldDialogActivity.class);
        intent.putExtra("gold_num_bean", goldReceiveDataResp);
        intent.putExtra("gold_dialog_style", dialogStyle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 177);
            ((Activity) context).overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
        }
    }

    /**
     * 展开来签到弹窗
     *
     * @param context    上下文
     * @param dayOfWeek  星期几
     * @param goldCount  奖励金币
     * @param doubleCount 给第几倍配图
     */
    public static void startActivityForSign(@NonNull Context context, int dayOfWeek, int goldCount, int doubleCount) {
        MJLogger.info("MJGoldDialogActivity", "startActivityForSign() called with: dayOfWeek = [" + dayOfWeek + "], goldNum = [" + goldCount + "], doubleValue = [" + doubleCount + "]");
        Intent intent = new Intent(context, MJGoldDialogActivity.class);
        intent.putExtra("gold_dialog_style", 7);
        intent.putExtra("day_of_week", dayOfWeek);
        intent.putExtra("gold_count", goldCount);
        intent.putExtra("double_value", doubleCount);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed; the
        // empty transition applies only to activities.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
        }
    }

    /**
     * True as soon as any ad reports AD_UNAVAILABLE; an empty list gives false.
     */
    private boolean hasUnavailableAd(List<AdCommon> adCommonList) {
        for (AdCommon adCommon : adCommonList) {
            if (adCommon.adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any ad has third-SDK priority; loadAdForStyle treats only such lists as valid.
     */
    private boolean hasThirdSdkAd(List<AdCommon> adCommonList) {
        for (AdCommon adCommon : adCommonList) {
            if (adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                return true;
            }
        }
        return false;
    }


    /**
     * Loads the bottom banner at POS_BLOCKING_BELOW_BANNER and shows or hides it through the
     * listener. It must run after setupDialogView, because the check on style 5 (login reward, no
     * banner) reads dialogStyle.
     */
    private void initAdView() {
        if (adView == null || dialogStyle == 5) {
            return;
        }
        AdCommonViewListener adCommonViewListener = new AdCommonViewListener(adView) {

            @Override
            public void onAdViewGone(MojiAdGoneType mojiAdGoneType) {
                MJLogger.info("MJGoldDialogActivity", "onAdCommonViewGone POS_BLOCKING_BELOW_BANNER");
                adView.setAdVisible(false, false);
            }

            @Override
            public void onAdViewVisible() {
                MJLogger.info("MJGoldDialogActivity", "onAdCommonViewVisible POS_BLOCKING_BELOW_BANNER");
                adView.setAdVisible(true, true);
            }
        };
        adView.loadAd(AdCommonInterface.AdPosition.POS_BLOCKING_BELOW_BANNER, adCommonViewListener);
    }

    /**
     * Requests a reward video for the current dialog style and decides the outcome from the
     * answer. The style argument is 1 for the double-gold video, 0 for the big-gold video and 2
     * for the 24-hour card. Both callbacks end in finish(), so the dialog closes whether the
     * reward is claimed or a toast is shown.
     */
    private void loadAdForStyle(final int style) {
        AdCommonInterface.AdPosition adPosition = getAdPositionByGoldDialogStyle(dialogStyle);
        AdRequest adRequest = new AdRequest(areaInfo == null ? -1 : areaInfo.cityId, this, adPosition);
        adRequest.getAd(new AdRequestCallback() {
            @Override
            public void onFailed(ERROR_CODE error, String session) {
                MJLogger.info("MJGoldDialogActivity", "AdRequest onFailed session:" + session + ", error:" + error.name());
                // No network and timeout both toast the timeout message and drop the floating view
                // reference.
                if (error == ERROR_CODE.NONET) {
                    showToast(R.string.mj_gold_toast_video_loading_timeout);
                    if (bigClickView != null) {
                        bigClickView = null;
                    }
                } else if (error == ERROR_CODE.TIMEOUT) {
                    showToast(R.string.mj_gold_toast_video_loading_timeout);
                    if (bigClickView != null) {
                        bigClickView = null;
                    }
                } else if (error == ERROR_CODE.NODATA) {
                    // For the double and 24-hour videos a missing ad is a failure; for style 0 the
                    // per-offer throttle below decides.
                    if (style == 1 || style == 2) {
                        //广告没返回或是没从后台缓存里取到，弹出提示
                        showToast(R.string.mj_gold_toast_video_loading_failed);
                        if (bigClickView != null) {
                            bigClickView = null;
                        }
                    } else {
                        // The first miss stores the time and toasts. A second miss within 120000
                        // ms (2 minutes) clears the stamp and claims the reward without a video; a
                        // later miss toasts and restarts the window. Example: misses at t and t+60
                        // s lead to a claim; misses at t and t+3 min toast twice.
                        long lastTime = defaultPrefer.getGoldAdRequestTime(receiveResp.goldIndex);//没有请求过广告时为0
                        if (lastTime == 0) {
                            showToast(R.string.mj_gold_toast_video_loading_failed);
                            defaultPrefer.setGoldAdRequestTime(receiveResp.goldIndex, System.currentTimeMillis());
                            if (bigClickView != null) {
                                bigClickView = null;
                            }
                        } else {
                            if (System.currentTimeMillis() - lastTime > 2 * 60 * 1000) {
                                //广告没返回或是没从后台缓存里取到，弹出提示
                                showToast(R.string.mj_gold_toast_video_loading_failed);
                                defaultPrefer.setGoldAdRequestTime(receiveResp.goldIndex, System.currentTimeMillis());
                                if (bigClickView != null) {
                                    bigClickView = null;
                                }
                            } else {
                                defaultPrefer.setGoldAdRequestTime(receiveResp.goldIndex, 0);
                                refreshDialog(style, false);
                            }
                        }
                    }
                } else {
                    showToast(R.string.mj_gold_toast_video_loading_failed);
                    if (bigClickView != null) {
                        bigClickView = null;
                    }
                }
                // Every error branch ends here, so the dialog closes whatever the outcome.
                finish();
            }

            @Override
            public void onSuccess(List<AdCommon> adCommonList, String session) {
                // Reads receiveResp.goldIndex without a check, so this callback needs an offer.
                MJLogger.info("MJGoldDialogActivity", "jkl" + receiveResp.goldIndex);
                // A list counts as valid only if it holds a third-SDK-priority ad; anything else
                // goes through the per-style fallbacks below.
                if (adCommonList == null || adCommonList.isEmpty() || !hasThirdSdkAd(adCommonList)) {
                    MJLogger.info("MJGoldDialogActivity", "AdRequest onSuccess session:" + session + ", list not valid");
                    if (style == 1) {
                        // For the double video, an empty list or an unavailable ad still grants
                        // the reward directly, while a list of other ads toasts a failure.
                        if (adCommonList == null || adCommonList.isEmpty() || hasUnavailableAd(adCommonList)) {
                            refreshDialog(style, false);
                        } else {
                            showToast(R.string.mj_gold_toast_video_loading_failed);
                            if (bigClickView != null) {
                                bigClickView = null;
                            }
                        }
                    } else if (style == 2) {
                        showToast(R.string.mj_gold_toast_video_loading_failed);
                        if (bigClickView != null) {
                            bigClickView = null;
                        }
                    } else {
                        // Same two-minute throttle as in the NODATA case, but a quick second miss
                        // goes through handleDoubleReward instead of refreshDialog.
                        long lastTime = defaultPrefer.getGoldAdRequestTime(receiveResp.goldIndex);//没有请求过广告时为0
                        if (lastTime == 0) {
                            showToast(R.string.mj_gold_toast_video_loading_failed);
                            defaultPrefer.setGoldAdRequestTime(receiveResp.goldIndex, System.currentTimeMillis());
                            if (bigClickView != null) {
                                bigClickView = null;
                            }
                        } else {
                            if (System.currentTimeMillis() - lastTime > 2 * 60 * 1000) {
                                //广告没返回或是没从后台缓存里取到，弹出提示
                                showToast(R.string.mj_gold_toast_video_loading_failed);
                                defaultPrefer.setGoldAdRequestTime(receiveResp.goldIndex, System.currentTimeMillis());
                                if (bigClickView != null) {
                                    bigClickView = null;
                                }
                            } else {
                                defaultPrefer.setGoldAdRequestTime(receiveResp.goldIndex, 0);
                                MJLogger.debug("MJGoldDialogActivity", "alanGold 1");
                                handleDoubleReward(style, false);
                            }
                        }
                    }
                } else {//存在三方广告
                    MJLogger.debug("MJGoldDialogActivity", "alanGold 2");
                    // With a third-SDK ad present, every style goes to handleDoubleReward.
                    handleDoubleReward(style, false);
                }
                finish();
            }
        });
    }

    private void showAdIfAllowed(int style) {
        if (!DensityUtils.canClick()) {
            return;
        }
        loadAdForStyle(style);
    }

    /**
     * Starts the double-gold video (ad style 1) for style 0, for a retention dialog that came from
     * style 0, for style 9 and for the new-login style 4, each with its own click stat; other
     * styles do nothing.
     */
    private void watchDoubleVideo() {
        if (dialogStyle == 0 || fromDialogStyle == 0 || dialogStyle == 9) {
            StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_BTN_CK,
                    String.valueOf(1));
            showAdIfAllowed(1);
        } else if (dialogStyle == 4) {
            StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_NEWLOGINBTN_CK, "1");
            showAdIfAllowed(1);
        }
    }

    /**
     * Counts dialog closes and, from the third on, hands off to the retention decision. Example: a
     * stored close count of 1 becomes 2 and the dialog finishes; 2 becomes 3 and
     * handleRetentionResult runs; 3 or more stays as is and goes straight there. The click stat is
     * logged even when the preferences are missing.
     */
    private void handleRetryCount(int style) {
        StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_MUSTWATCHVIDEO_BTN_CK, String.valueOf(2));
        if (userGuidePrefer == null || goldPrefer == null) {
            return;
        }
        long retentionTime = goldPrefer.getRetentionTime();//得到的是修改的时间，判断两个时间是几天
        boolean retentionTimeout;
        // -1 means no retention time was stored yet: it counts as timed out, and the current time
        // becomes the start of the window.
        if (retentionTime == -1) {
            retentionTimeout = true;
            goldPrefer.setRetentionTime(System.currentTimeMillis());
        } else {
            retentionTimeout = TimeUtils.isOverOneDay(new Date(retentionTime));
        }
        int currentCount = userGuidePrefer.getGoldCloseCount();
        if (currentCount < 3) {
            int newCount = currentCount + 1;
            if (newCount < 3) {
                userGuidePrefer.setGoldCloseCount(newCount);
                finish();
            } else {
                userGuidePrefer.setGoldCloseCount(newCount);
                handleRetentionResult(retentionTimeout, style);
            }
        } else {
            handleRetentionResult(retentionTimeout, style);
        }
    }

    @Override
    public void dialogClose(View view) {
        int id = view.getId();
        if (id == R.id.obtain_glod_close) {
            if (dialogStyle == 4) {
                StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_MUSTWATCHVIDEO_NEWLOGINBTN_CK,
                        String.valueOf(2));
            } else if (dialogStyle == 0) {
                StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_DOUBLE_BTN_CK,
                        String.valueOf(2));
                //开始处理留存策略
                handleRetryCount(0);
            }
            // Also runs after handleRetryCount, which may already have finished the dialog or
            // scheduled a retention relaunch.
            finishIfAllowed();
        } else if (id == R.id.obtain_glod_result_close) {//双拧钱关闭点击
            // Style 11 closes without stats; style 1 also logs the final-button close.
            if (dialogStyle != 11) {
                StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOWBTN_CK, String.valueOf(2));
                if (dialogStyle == 1) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_ACCFINALBTN_CK,
                            String.valueOf(2));
                }
            }
            finishIfAllowed();
        } else if (id == R.id.gold_retention_close) {//关闭点击
            StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOWBTN_CK, String.valueOf(2));
            finishIfAllowed();
        } else if (id == R.id.obtain_double_gold_btn) {//双拧钱按钮点击
            // Styles 1 and 6, and style 9 with no response or zero gold, are result screens, so this
            // button only closes them. Style 11 closes, style 10 delegates to the task center with
            // the static taskType, and the rest start the double video.
            if (dialogStyle != 1 && dialogStyle != 6 && !(dialogStyle == 9 && (receiveResp == null || receiveResp.gold_num <= 0))) {
                if (dialogStyle == 11) {
                    finishIfAllowed();
                } else if (dialogStyle == 10) {
                    ITaskCenterAPI taskCenterAPI = TaskCenterApiProvider.getTaskCenterAPI();
                    if (taskCenterAPI != null) {
                        taskCenterAPI.watchVideoAndOpTask(this, taskType);
                    }
                } else {
                    watchDoubleVideo();
                }
            } else {
                StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_ACCFINALBTN_CK, String.valueOf(1));
                finishIfAllowed();
            }
        } else if (id == R.id.obtain_big_gold_btn) {//大拧钱按钮点击
            // The big-gold dialog requests ad style 0, and the 24-hour card requests style 2,
            // which refreshDialog later claims through GoldRewardRequest.
            if (dialogStyle == 2) {
                StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_MUSTWATCHVIDEO_BTN_CK, String.valueOf(1));
                showAdIfAllowed(0);
            } else if (dialogStyle == 8) {
                if (goldType == TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum()) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_24HOURSCARD_CK, "2");
                }
                showAdIfAllowed(2);
            }
        } else if (id == R.id.gold_retention_btn) {//留存马上看视频按钮点击
            StatisticsManager.getInstance().onEvent(EVENT_TAG.NEW_AD_COIN_RETENTIONWINDOWBTN_CK, String.valueOf(1));
            // A retention dialog that came from the double offer retries the double video; any
            // other origin retries the big-gold video.
            if (fromDialogStyle == 0) {
                watchDoubleVideo();
            } else {
                showAdIfAllowed(0);
            }
        } else if (id == R.id.obtain_big_gold_cancel) {//浮标取消
            // The 24-hour card just closes; other dialogs count the dismissal toward the retention
            // rule, with origin -1.
            if (dialogStyle == 8) {
                if (goldType == TaskType.GOLD_BELOW_24HOUR_TASK_NUM.getTaskNum()) {
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.MAIN_COIN_COINDOUBLE_24HOURSCARD_CK, "3");
                }
                finish();
            } else {
                handleRetryCount(-1);
            }
        } else if (id == R.id.obtain_gold_top_animation) {
            openRedPaper();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
    }

    /**
     * Styles 7 and 8 share the ONE video position, style 9 uses THREE, and all others use the
     * default position.
     */
    public AdCommonInterface.AdPosition getAdPositionByGoldDialogStyle(int dialogStyle) {
        AdCommonInterface.AdPosition adPosition;
        if (dialogStyle == 7) {
            adPosition = AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE;
        } else if (dialogStyle == 8) {
            adPosition = AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE;
        } else if (dialogStyle == 9) {
            adPosition = AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE;
        } else {
            adPosition = AdCommonInterface.AdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO;
        }
        return adPosition;
    }

    /**
     * Falls back to the current area's city id when the stored id is below 1; with no area either,
     * the low id is returned.
     */
    public int getCityId() {
        int cityId = AreaManager.getCurrentCityId(AppDelegate.getAppContext());
        if (cityId < 1) {
            AreaInfo areaInfo = AreaManager.getCurrentArea(AppDelegate.getAppContext());
            if (areaInfo != null) {
                cityId = areaInfo.cityId;
            }
        }
        return cityId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 177) {
            finish();

            if (AccountManager.getInstance().isLogin()) {
                Bus.getInstance().post(new RedPaperLoginEvent());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent background and a full-size window let the dialog float over the previous
        // screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_gold_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        currentActivity = this;
        contentLayout = (RelativeLayout) findViewById(R.id.parent_content);
        adView = (CommonAdView) findViewById(R.id.ad_under_gold_dialog);

        initLayout();

        loadAreaInfo();

        initPreferences();

        initAdView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogView != null) {
            dialogView.hideAnimations();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dialogView instanceof DialogObtainBigGoldView) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onForeToBackground() {
    }

    @Override
    public void onBackToForeground() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        contentLayout.removeView(dialogView);
        setupDialogView();
    }

    /**
     * Reports the floating-gold task to the task center with NOT_START status; RefreshRunnable
     * calls this after a successful claim, except for style 9.
     */
    public void opTask() {
        ITaskCenterAPI taskCenterAPI = TaskCenterApiProvider.getTaskCenterAPI();
        if (taskCenterAPI != null) {
            taskCenterAPI.opTask(TaskType.FLOAT_GOLD, TaskStatus.NOT_START.getCode());
        }
    }

    /**
     * Main launcher: writes the offer, style and origin extras; a non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(@NonNull Context context, GoldReceiveDataResp goldReceiveDataResp, int dialogStyle, int fromDialogStyle) {
        MJLogger.info("MJGoldDialogActivity", "startActivity:" + goldReceiveDataResp + ", viewStyle:" + dialogStyle);
        Intent intent = new Intent(context, MJGoldDialogActivity.class);
        intent.putExtra("gold_num_bean", goldReceiveDataResp);
        intent.putExtra("gold_dialog_style", dialogStyle);
        intent.putExtra("from_gold_dialog_style", fromDialogStyle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.empty_instead, R.anim.empty_instead);
        }
    }

    /**
     * Carries a string id to the UI thread for showToast.
     */
    static class ToastRunnable implements Runnable {
        @StringRes
        final int resId;

        ToastRunnable(@StringRes int resId) {
            this.resId = resId;
        }

        @Override
        public void run() {
            ToastUtils.showToast(resId);
        }
    }
}
