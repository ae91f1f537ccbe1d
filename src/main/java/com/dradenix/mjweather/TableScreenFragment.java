/*
 * Runs the launch splash: it waits a bounded time for a splash ad, chooses among an online ad, a
 * third-party SDK bid result, a locally cached ad or none, and then hands the location, storage
 * and phone permission state to MainActivity or, failing that, to EventBus. Lifecycle calls,
 * splash-finish and permission results are forwarded to a TableScreenFragmentControl, which calls
 * back into the package-private methods here. The SplashHandler queue is the shared clock:
 * scheduleSplashFinish posts a delayed HANDLER_FINISH_SPLASH, and any ad result that arrives while
 * that message is still queued removes it and shows its ad, so only one path wins. The endings
 * shown here reach doPermissionCallback, which is deferred while paused, clears the queue and
 * releases the ad view. Accepting an agreement prompt records consent and initialises the SDKs;
 * refusing closes the app.
 */
package com.dradenix.mjweather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;
import androidx.fragment.app.FragmentActivity;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.MJFragment;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogCustomControl;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjad.SplashTimeHolder;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.activity.SplashVideoActivity;
import com.dradenix.mjad.splash.bid.SplashSDKDownloadControl;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.mjad.splash.view.SplashAdView;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjweather.helper.AgreementHelper;
import com.dradenix.mjweather.sdk.SDKInit;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.Utils;
import com.dradenix.tool.drawable.MJStateDrawable;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.garvenia.area.AreaManagePrefer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registered as the SplashAdView finish listener in createSplashView; onSplashFinish and the video
 * result both go to control rather than ending the splash directly.
 */
public class TableScreenFragment extends MJFragment implements SplashAdView.OnFinishListener {
    /**
     * Fine and coarse location are asked together; the result handlers change hasLocation only
     * when the returned list holds both of them.
     */
    public static final String[] LOCATION_GROUP = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] STORAGE_GROUP = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONE_GROUP = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Set in onCreate from the host activity; used for the status bar window and for hasAreas
     * before fading out, and null-checked because onCreate may find no activity.
     */
    private MainActivity mainActivity;
    /**
     * Passed to AdStatistics.appOver when the splash hands off; set by setSessionId or
     * setSpalshAdInfo.
     */
    private String sessionId;
    /**
     * True once setSpalshAdInfo has run, even with a null ad; from then on the finish handler
     * considers only the online ad and never the local cached one.
     */
    private boolean hasSplashAdInfo;
    /**
     * When set before scheduleSplashFinish, the finish message is posted at once instead of after
     * the configured wait.
     */
    private boolean socketFailed = false;
    /**
     * 对外界提供的接口来处理开屏
     */
    private TableScreenFragmentControl control = new TableScreenFragmentControl(this);
    /**
     * Created lazily by scheduleSplashFinish to read the wait time.
     */
    private MojiAdPreference adPreference;
    /**
     * Set when a finish message has been posted. Together with no HANDLER_FINISH_SPLASH still
     * queued it means the wait is over, which makes late ad info and SDK bidding do nothing.
     */
    private volatile boolean splashMessageSent = false;
    /**
     * Written by both ad-info setters; read by isSplashFromNotification.
     */
    private boolean coldStart = false;
    /**
     * Keeps requestThirdSdkSplashAd to one bid, whether it is reached from createSplashView or
     * from setSpalshAdInfo.
     */
    private boolean sdkAdRequested = false;
    /**
     * Set when the video splash activity is launched; then handleSplashFinish skips the fade and
     * onStop hides this view.
     */
    private boolean splashVideoShowing;

    /**
     * Reads the stored channel with a fallback, and passes whether the current process is the main
     * one, found by comparing the package name with the recorded process name. Called only after
     * the user accepts an agreement prompt.
     */
    private void initSdk() {
        String channel = new ProcessPrefer().getString(ProcessPrefer.KeyConstant.CHANNEL, "29999");
        MJApplication application = (MJApplication) AppDelegate.getAppContext().getApplicationContext();
        boolean mainProcess = ObjectsCompat.equals(application.getPackageName(), MJApplication.sProcessName);
        SDKInit.initSDK(application, channel, application.isDevep(), 1018030203, mainProcess);
    }

    /**
     * Starts third-party SDK bidding for splashAd. A posted finish message that is no longer
     * queued has already run or been removed, so there is nothing left to wait for and no bid
     * starts. Each callback competes with the finish timer: it acts only while
     * HANDLER_FINISH_SPLASH is still queued and removes that message first, so the timer cannot
     * also pick an ad. splashAdView must be non-null when bidding starts.
     */
    private void requestThirdSdkSplashAd() {
        //等待时间已结束时不再请求
        if (splashMessageSent && !handler.hasMessages(HANDLER_FINISH_SPLASH)) {
            MJLogger.d("zdxsplashbid", " 等待时间已结束，不再执行第三方竞价 ");
            return;
        }
        //只请求一次，以免出现重复竞价的情况
        if (!sdkAdRequested) {
            // Marked before the call, so a later call cannot bid again even if this one never
            // reports back.
            sdkAdRequested = true;
            //拉取sdk开屏
            splashAdView.loadSDKData(splashAd, new SplashSDKDownloadControl.ISplashThirdSDKCallBack() {
                @Override
                public void onAPILoadSuccess(@Nullable AdSplash adSplashAPI) {
                    // The view is given splashAd; the callback argument is used only in the log
                    // line.
                    MJLogger.i("zdxsplashbid", "API广告竞价成功");
                    //等待消息仍在时，展示API竞价成功的结果
                    if (handler.hasMessages(HANDLER_FINISH_SPLASH)) {
                        handler.removeMessages(HANDLER_FINISH_SPLASH);
                        // The view is nulled by doPermissionCallback; if it is gone, the hand-off
                        // continues directly instead of showing the ad.
                        if (splashAdView != null) {
                            MJLogger.i("zdxsplashbid", "展示API开屏   投放ID： " + (adSplashAPI != null ? adSplashAPI.id : 0L));
                            splashAdView.setData(splashAd, false);
                        } else {
                            doPermissionCallback();
                        }
                    }
                }

                @Override
                public void onSDKLoadFailed(boolean
                                                    finishByApi) {
                    // Reports the failure, adding ad parameters only when there is an ad object to
                    // read them from; the same pattern recurs in the other reports.
                    if (splashAd == null) {
                        AdStatisticsUtil.getInstance().notifyEvent("23", AdUtil.getAdId(splashAd));
                    } else {
                        AdStatisticsUtil.getInstance().notifyEvent("23", AdUtil.getAdId(splashAd), AdUtil.getParams(splashAd.mojiSpalsh));
                    }
                    MJLogger.i("zdxsplashbid", "开屏SDK竞价失败 ，检查 补量素材是否达到展示条件  发送消息 " + (splashAd != null && splashAd.isBoostValid() && splashAd.isBoostFileValid()) + "     hasmessage -- " + handler.hasMessages(HANDLER_FINISH_SPLASH));
                    // The timer is cancelled and replaced by an immediate message, so the outcome
                    // is decided on the next turn of the handler's loop rather than at the end of
                    // the wait.
                    if (handler.hasMessages(HANDLER_FINISH_SPLASH)) {
                        handler.removeMessages(HANDLER_FINISH_SPLASH);
                    }
                    // finishByApi skips the ad choice and only fades out or hands off; otherwise
                    // the finish handler still checks whether the online or local ad can be shown.
                    if (finishByApi) {
                        //发送关闭开屏通知
                        handler.sendEmptyMessage(HANDLER_FORCE_FINISH_SPLASH);
                    } else {
                        //发送关闭开屏消息 检查开屏广告
                        handler.sendEmptyMessage(HANDLER_FINISH_SPLASH);
                    }
                }

                @Override
                public void onSDKLoadSuccess(AdSplashThird adSplashThird) {
                    // When the third-party ad to show passes isThirdXiaomiScreenAd and is ready,
                    // the splash ends at once through handleSplashFinish; if that reaches
                    // doPermissionCallback synchronously, the queue is cleared and the block below
                    // finds no timer.
                    MJLogger.i("zdxsplashbid", "SDK 拉取成功000 " + handler.hasMessages(HANDLER_FINISH_SPLASH));
                    //如果当前第三方为小米，且当前胜出的为小米，说明不需要等待，可以结束开屏
                    if (splashAd != null && splashAd.adSplashThirdToShow != null && splashAd.isThirdXiaomiScreenAd(splashAd.adSplashThirdToShow) && splashAd.adSplashThirdToShow.hasSDKAdReady) {
                        MJLogger.i("zdxsplashbid", "小米开屏成功，强制结束开屏 " + handler.hasMessages(HANDLER_FINISH_SPLASH));
                        if (splashAdView != null) {
                            splashAdView.splashStarted();
                        }
                        handleSplashFinish(false);
                    }
                    //等待消息仍在时，展示SDK竞价成功的结果
                    if (handler.hasMessages(HANDLER_FINISH_SPLASH)) {
                        handler.removeMessages(HANDLER_FINISH_SPLASH);
                        MJLogger.i("zdxsplashbid", "SDK 拉取成功11 " + (splashAdView != null));
                        if (splashAdView != null) {
                            // Set before reportSplashStartTime so the start-time event carries
                            // this source label instead of none.
                            mSplashSource = "gdt";
                            MJLogger.i("zdxsplashbid", "展示SDK开屏 " + adSplashThird.id);
                            reportSplashStartTime(true);
                            splashAdView.setData(splashAd, false);
                        } else {
                            doPermissionCallback();
                        }
                    }
                }
            });
        }
    }


    /**
     * Stores 1 under the hide-forever preference once the user has agreed.
     */
    private void hideFirstRunPermissionDialog() {
        AreaManagePrefer.getInstance().saveIsHideFirstRunPermissionDialogForever(1);
    }

    /**
     * Sends the state as a string: 1 after location is denied, 2 after it is granted.
     */
    private void notifyCityPromptSetting(int state) {
        EventManager.getInstance().notifEvent(EVENT_TAG.CITY_PROMPT_SETTING, state + "");
    }

    /**
     * False for a null entity.
     */
    private boolean hasStoragePermission(PermissionEntity entity) {
        return entity != null && entity.hasStorage;
    }

    /**
     * Shared by the first-run ready button and the positive button of the double-confirm dialog.
     * The consent flag is written first, then the SDKs are set up and permissions requested; the
     * sleep blocks the calling thread for 100 ms.
     */
    private void onPermissionAgreed() {
        DefaultPrefer defaultPrefer = new DefaultPrefer();
        defaultPrefer.setShowedAgree();

        SystemClock.sleep(100);

        hideFirstRunPermissionDialog();
        DeviceTool.privacyAuthority();
        initSdk();
        requestRuntimePermissions();
        // No system prompt is shown when nothing is missing or there is no activity, so no grant
        // or deny callback will come; the hand-off must start here or the flow would stall.
        if (mPerms == null || mPerms.length == 0) {
            doPermissionCallback();
        }
    }

    /**
     * 记录已有的权限，向系统申请还没有的定位、存储和电话权限（结果经onPermissionsGranted/Denied回到update*）。
     * Android 10起分区存储，写外部存储权限不再需要，按已有处理
     */
    private void requestRuntimePermissions() {
        // Cleared before asking, so the first result of this request is handled and any second one
        // is dropped in runWhenReady.
        permissionResultHandled = false;
        recordPermissions();
        // Example: on Android 9 with storage granted but location and phone missing, mPerms holds
        // the two location permissions plus READ_PHONE_STATE.
        List<String> perms = new ArrayList<>();
        if (!permissionEntity.hasLocation) {
            perms.addAll(Arrays.asList(LOCATION_GROUP));
        }
        if (!permissionEntity.hasStorage) {
            perms.addAll(Arrays.asList(STORAGE_GROUP));
        }
        if (!permissionEntity.hasPhone) {
            perms.addAll(Arrays.asList(PHONE_GROUP));
        }
        // Without an activity nothing can be asked, and the flow goes on at once.
        mPerms = getActivity() != null ? perms.toArray(new String[0]) : new String[0];
        if (mPerms.length > 0) {
            // Every combined request uses LOCATION_PERMISSION as its code, which is why the result
            // handlers check each permission in the returned list under that code.
            EasyPermissions.requestPermissions(this, null, null, LOCATION_PERMISSION, true, mPerms);
        }
    }

    /**
     * Overwrites all three flags from the system state; called from onCreate and again at the
     * start of each request, so a result from an earlier request is replaced.
     */
    private void recordPermissions() {
        Context context = AppDelegate.getAppContext();
        permissionEntity.hasLocation = EasyPermissions.hasPermissions(context, LOCATION_GROUP);
        permissionEntity.hasStorage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || EasyPermissions.hasPermissions(context, STORAGE_GROUP);
        permissionEntity.hasPhone = EasyPermissions.hasPermissions(context, PHONE_GROUP);
    }

    /**
     * Fades only when there is a view, the activity has areas and the fragment is not paused;
     * otherwise it hands off at once, and doPermissionCallback defers that while paused.
     */
    private void fadeOutSplash() {
        if (getView() != null && mainActivity != null && mainActivity.hasAreas() && !isPaused) {
            AlphaAnimation anim = new AlphaAnimation(1, 0);
            anim.setDuration(300);
            // Fill-after keeps the view transparent after the 300 ms fade until it is set to GONE
            // below.
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    MJLogger.d("TableScreenFragment", "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (getView() != null) {
                        getView().setVisibility(View.GONE);
                    }
                    // The hand-off runs only after the fade has ended.
                    doPermissionCallback();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    MJLogger.d("TableScreenFragment", "onAnimationRepeat");
                }
            });

            getView().startAnimation(anim);
            MJLogger.d("TableScreenFragment", "start animation");
        } else {
            doPermissionCallback();
        }
    }

    /**
     * Source label for the start-time event; stays none unless an SDK splash is shown.
     */
    private String mSplashSource = "none";

    private void runWhenReady(final boolean isGranted) {
        //这里直接执行权限回调
        MJLogger.d("dddddd", "checkPermissionStatus ready2run");
        // isGranted is not used. Both grant and denial continue the same way, once per request:
        // granted and denied results of one request both land here, and the entity is complete
        // at the first one (requestRuntimePermissions recorded the state before asking).
        if (permissionResultHandled) {
            return;
        }
        permissionResultHandled = true;
        doPermissionCallback();
    }

    //是否展示开屏,刚启动展示;通知栏打开
    private boolean isSplashFromNotification() {
        // Returns true for any non-cold start, and on a cold start returns the stored preference.
        // A false result makes setSpalshAdInfo treat the online ad as absent and stops
        // setSpalshLocalAdInfo from returning early for a valid ad.
        if (!coldStart) {
            return true;
        }
        MojiAdPreference adPreference = new MojiAdPreference();
        // coldStart is true at this point, so the result is just the preference value.
        return coldStart && adPreference.getIfShowSplashFromNotification();
    }

    /**
     * Shared exit of the splash. While paused it only marks the call pending for onResume.
     * Otherwise it ends the ad session, removes every queued message so no timer fires later,
     * reports start time, hands the permission state on, and releases and nulls the ad view, which
     * other paths check to see that the splash has ended. Each unpaused call repeats this; only
     * the start-time report is limited to one.
     */
    private void doPermissionCallback() {
        MJLogger.d("zdxsplashbid", " before doPermissionCallback");
        // don't finish if paused
        if (isPaused) {
            permissionCallbackPending = true;
            return;
        }

        MJLogger.d("zdxsplashbid", "doPermissionCallback");
        AdStatistics.getInstance().appOver(sessionId);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        reportSplashStartTime(false);

        // Direct call when hosted by MainActivity; the event bus is used when there is no activity
        // or it is another one.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MJLogger.d("zdxsplashbid", "doPermissionCallback using instance --》  ((MainActivity)getActivity()).processPermission ");
            ((MainActivity) getActivity()).processPermission(new PermissionChangeEvent(permissionEntity));
        } else {
            MJLogger.d("zdxsplashbid", "doPermissionCallback using using eventbus ");
            EventBus.getDefault().post(new PermissionChangeEvent(permissionEntity));
        }

        if (splashAdView != null) {
            splashAdView.releaseAdView();
            splashAdView = null;
        }
    }

    //保证这里只统计一次启动时间
    private void reportSplashStartTime(boolean isSDKSplash) {
        // A value of -2 marks the report as sent, so nothing more is reported until
        // sStartTimeSplash changes. -1 or an unset onCreate time sends -1. Otherwise the time is
        // now minus MainActivity's onCreate time plus the process part: with 400, onCreate at
        // 1,000,000 and now 1,002,500, it sends 2,900 ms.
        if (MJApplication.sStartTimeSplash != -2) {
            int lineSize = 0;
            // The count of saved areas, 0 when the list is null, goes into the event properties
            // with the device model.
            List<AreaInfo> areaInfos = MJAreaManager.getAllAreas(AppDelegate.getAppContext());
            if (areaInfos != null) {
                lineSize = areaInfos.size();
            }

            if (MJApplication.sStartTimeSplash != -1 && (MainActivity.sOnCreateTime != 0)) {
                long time = System.currentTimeMillis() - MainActivity.sOnCreateTime + MJApplication.sStartTimeSplash;
                EventManager.getInstance().notifEvent(EVENT_TAG.APPLICATION_START_TIME_SPLASH, mSplashSource, time, EventParams.getProperty(lineSize, Build.MODEL));
                MJLogger.d("TableScreenFragment", "eventStartUp: start time is " + time + ", process start time is " + MJApplication.sStartTimeSplash);
            } else
                EventManager.getInstance().notifEvent(EVENT_TAG.APPLICATION_START_TIME_SPLASH, mSplashSource, -1L, EventParams.getProperty(lineSize, Build.MODEL));
            MJApplication.sStartTimeSplash = -2;
        }
    }

    /**
     * Marks the result cancelled and finishes this activity and those below it in the task with
     * the same affinity; does nothing without an activity.
     */
    private void exitApp() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finishAffinity();
        }
    }

    /**
     * Holds the fragment through a weak reference, so a delayed message left in the queue does not
     * keep the fragment reachable; each case checks it for null.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<TableScreenFragment> mFragment;

        public SplashHandler(TableScreenFragment tableScreenFragment) {
            mFragment = new WeakReference<>(tableScreenFragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            TableScreenFragment fragment = mFragment.get();
            switch (msg.what) {
                // End of the wait, or an immediate decision. Order of choice: the online ad when
                // its info arrived, it or its boost file is valid, and it is loaded or has a file;
                // else the local cached ad when no online info arrived; else nothing, and the
                // hand-off starts. With the view already released it hands off as well.
                case HANDLER_FINISH_SPLASH:
                    if (fragment != null) {
                        // Drops any duplicate finish message so the choice is made once.
                        fragment.handler.removeMessages(HANDLER_FINISH_SPLASH);
                        if (fragment.splashAdView != null) {
                            MJLogger.i("zdxsplashbid", "*********************handleMessage   HANDLER_FINISH_SPLASH*****************消息开始执行");
                            if (fragment.hasSplashAdInfo && (fragment.splashAd != null && (fragment.splashAd.isValid() || fragment.splashAd.isBoostFileValid()) && (fragment.apiAdLoaded || fragment.splashAd.isHasFile()))) {
                                MJLogger.i("zdxsplashbid", "展示拉取的在线品牌、api广告:" + fragment.apiAdLoaded + ", ");
                                AdSplash adSplash = fragment.splashAd.mojiSpalsh;
                                AdStatisticsUtil.getInstance().notifyEvent("24", AdUtil.getAdId(fragment.splashAd), AdUtil.getParamsWithMd5(fragment.splashAd.mojiSpalsh));
                                fragment.splashAdView.setData(fragment.splashAd, false);
                            } else if (!fragment.hasSplashAdInfo && fragment.localSplashAd != null && fragment.localSplashAd.isValid()) {
                                AdStatisticsUtil.getInstance().notifyEvent("31", AdUtil.getAdId(fragment.localSplashAd), AdUtil.getParamsWithMd5(fragment.localSplashAd.mojiSpalsh));
                                MJLogger.i("zdxsplashbid", "展示本地缓存的广告:" + fragment.apiAdLoaded);
                                // The second argument is true only for the local cached ad.
                                fragment.splashAdView.setData(fragment.localSplashAd, true);
                            } else {
                                if (fragment.splashAd == null) {
                                    AdStatisticsUtil.getInstance().notifyEvent("26", AdUtil.getAdId(fragment.splashAd));
                                } else {
                                    AdStatisticsUtil.getInstance().notifyEvent("26", AdUtil.getAdId(fragment.splashAd), AdUtil.getParamsWithMd5(fragment.splashAd.mojiSpalsh));
                                }
                                MJLogger.i("zdxsplashbid", "本次无广告需要被展示");
                                SplashTimeHolder.eventSplashTime(fragment.splashAd, false, false, false);
                                fragment.doPermissionCallback();
                            }
                        } else {
                            MJLogger.i("TableScreenFragment", "sea--splash--handle over- no permission " + Thread.currentThread().getName());

                            SplashTimeHolder.eventSplashTime(fragment.splashAd, false, false, false);

                            //开屏失败的情况下需要回调
                            fragment.doPermissionCallback();
                        }
                    } else {
                        // The fragment has been collected; only the event is reported.
                        AdStatisticsUtil.getInstance().notifyEvent("50", null);
                    }
                    break;
                // Skips the ad choice: records the splash time, then fades out, or hands off at
                // once if the splash was clicked.
                case HANDLER_FORCE_FINISH_SPLASH:
                    if (fragment != null) {
                        fragment.handler.removeMessages(HANDLER_FORCE_FINISH_SPLASH);
                        SplashTimeHolder.eventSplashTime(fragment.splashAd, false, false, false);
                        if (!fragment.mSplashClicked) {
                            //未点击开屏时淡出后再回调
                            fragment.fadeOutSplash();
                        } else {
                            //点击开屏时直接回调
                            fragment.doPermissionCallback();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 开屏handler
     */
    private Handler handler = new SplashHandler(this);


    /**
     * 根据请求码更新permissionEntity，请求码为LOCATION_PERMISSION时按返回的权限列表逐项更新
     *
     * @see #LOCATION_GROUP #PHONE_GROUP #STORAGE_GROUP
     */
    void updatePermissionsDenied(int permsGroup, List<String> perms) {
        // Example: a LOCATION_PERMISSION result denying only READ_PHONE_STATE clears hasPhone and
        // leaves location and storage as recorded; hasLocation is cleared only when both location
        // permissions are in the list. The other request codes clear their flag without reading
        // the list.
        switch (permsGroup) {
            case LOCATION_PERMISSION: {
                if (perms.containsAll(Arrays.asList(LOCATION_GROUP))) {
                    permissionEntity.hasLocation = false;
                    notifyCityPromptSetting(1);
                }
                if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionEntity.hasStorage = false;
                }
                if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                    permissionEntity.hasPhone = false;
                }
            }
            break;
            case STORAGE_PERMISSION: {
                permissionEntity.hasStorage = false;
            }
            break;
            case PHONE_PERMISSION: {
                permissionEntity.hasPhone = false;
            }
            break;
            default:
                break;
        }

        MJLogger.d("dddddd", "onPermissionsDenied perms:" + perms);

        //拒绝后直接执行权限回调，进行下一步操作（没有存储权限时由MainActivity提示）
        runWhenReady(false);
    }

    /**
     * 根据请求码更新permissionEntity，请求码为LOCATION_PERMISSION时按返回的权限列表逐项更新
     *
     * @see #LOCATION_GROUP #PHONE_GROUP #STORAGE_GROUP
     */
    void updatePermissionsGranted(int permsGroup, List<String> perms) {
        // Mirror of the denied handler: if only coarse location is granted, hasLocation keeps the
        // value recorded before the request. Both handlers end in runWhenReady, so whichever
        // result comes first starts the hand-off.
        switch (permsGroup) {
            case LOCATION_PERMISSION: {
                if (perms.containsAll(Arrays.asList(LOCATION_GROUP))) {
                    permissionEntity.hasLocation = true;
                    notifyCityPromptSetting(2);
                }
                if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionEntity.hasStorage = true;
                }
                if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                    permissionEntity.hasPhone = true;
                }
            }
            break;
            case STORAGE_PERMISSION: {
                permissionEntity.hasStorage = true;
            }
            break;
            case PHONE_PERMISSION: {
                permissionEntity.hasPhone = true;
            }
            break;
            default:
                break;
        }

        MJLogger.d("dddddd", "onPermissionsGranted perms:" + perms);

        runWhenReady(true);
    }

    /**
     * Set by handleSplashFinish; read by the force-finish handler to skip the fade after a click.
     */
    private boolean mSplashClicked;

    /**
     * Clears the launch background and sets a transparent status bar, then hands off directly
     * after a click or while a video splash is showing, and otherwise fades out first.
     */
    void handleSplashFinish(boolean clicked) {
        MJLogger.d("TableScreenFragment", "handleMessage mSplashAdView finish isClick:" + clicked);
        if (mainActivity != null) {
            DeviceTool.setTransparentStatusBar(mainActivity.getWindow());
        }

        mSplashClicked = clicked;

        //去掉启动页背景
        if (getView() != null) {
            getView().setBackgroundDrawable(null);
        }
        if (clicked || splashVideoShowing) {
            doPermissionCallback();
        } else {
            fadeOutSplash();
        }
    }

    /**
     * Acts only when a force-finish message is still queued: it replaces that message with an
     * immediate hand-off, skipping the fade. With no such message it does nothing.
     */
    void onSplashAdTimeout() {
        if (handler != null) {
            if (handler.hasMessages(HANDLER_FORCE_FINISH_SPLASH)) {
                handler.removeMessages(HANDLER_FORCE_FINISH_SPLASH);
                doPermissionCallback();
            }
        }
    }

    /**
     * Inflates the splash layout and wires the ad view. If ad info arrived before the view
     * existed, setSpalshAdInfo could not start bidding, so it is started here when the ad asks for
     * SDK download; sdkAdRequested keeps it to one bid.
     */
    View createSplashView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onCreateView = inflater.inflate(R.layout.fragment_tablescreen, container, false);
        onCreateView.setBackgroundResource(R.drawable.splash_layers);
        firstPermissionStub = (ViewStub) onCreateView.findViewById(R.id.first_permission_layout_stub);
        splashAdView = (SplashAdView) onCreateView.findViewById(R.id.sav_splash_ad);
        splashAdView.setActivity(getActivity());
        splashAdView.setOnFinishListener(this);
        if (hasSplashAdInfo && this.splashAd != null) {
            if (this.splashAd.checkDownloadSDK()) {
                MJLogger.d("zdxsplashbid", " b   getView 执行竞价操作");
                requestThirdSdkSplashAd();
            }
        }
        return onCreateView;
    }

    private SplashAdView splashAdView;
    private AdMojiSplash splashAd;
    private AdMojiSplash localSplashAd;
    private boolean apiAdLoaded;
    private boolean isPaused;
    private MJDialog agreementDialog;
    /**
     * Only null versus non-null matters: doPermissionCallback sets it while paused, and onResume
     * replays the call and clears it.
     */
    private Boolean permissionCallbackPending = null; // null means none pending

    /**
     * Holds the agreement flag that showAgreementDialog checks and its agree button sets.
     */
    private DefaultPrefer defaultPrefer = new DefaultPrefer();
    private long splashRequestTime;
    /**
     * Inflated by showPermissionRequestDialog; a ViewStub can be inflated only once, so that
     * method must not run twice for one view.
     */
    private ViewStub firstPermissionStub;
    /**
     * Filled from the granted state in onCreate, and updated by the grant results.
     */
    private PermissionEntity permissionEntity = new PermissionEntity(false, false, false);
    /**
     * Permissions asked by the latest request; null before any request and empty when all are held
     * or there is no activity, which onPermissionAgreed takes as the signal to hand off itself.
     */
    private String[] mPerms;
    /** 本次权限申请的结果是否已处理（同意和拒绝的回调各来一次，只往下走一次） */
    private boolean permissionResultHandled;

    /**
     * Always reports show type 3; the bundle is not read.
     */
    void trackSplashShowType(Bundle savedInstanceState) {
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_SPLASH_SHOW_TYPE, "3");
    }

    /**
     * The host is cast to MainActivity, so any other host activity throws here. Permissions are
     * recorded before control.onCreate, so the entity holds the current state from the start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mainActivity = (MainActivity) activity;
        }
        recordPermissions();
        control.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return control.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, doPermissionCallback defers and fadeOutSplash skips the animation.
        isPaused = true;
        MJLogger.d("TableScreenFragment", "onPause  isGranted: " + permissionCallbackPending);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        control.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        control.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the replay so doPermissionCallback runs instead of deferring again.
        isPaused = false;

        MJLogger.d("TableScreenFragment", " isGranted: " + permissionCallbackPending);
        if (permissionCallbackPending != null) {
            //执行暂停期间被推迟的权限回调
            doPermissionCallback();
            // Reset after the replay, so a later pause starts with no pending call.
            permissionCallbackPending = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        control.onViewCreated();
    }

    @Override
    public void onSplashFinish(boolean clicked) {
        control.onSplashFinish(clicked);
    }

    @Override
    public void onSplashVideo(AdSplashVideo adSplashVideo, boolean isECommerce) {
        // No video or no context ends the splash at once. Otherwise the flag is set before
        // launching so a later finish skips the fade, and the video activity is started with
        // request code 1; onActivityResult ends the splash on result 99. If no activity resolves
        // the intent, the splash ends too.
        if (adSplashVideo == null || getContext() == null) {
            if (control != null) {
                control.onSplashFinish(false);
            }
            return;
        }
        splashVideoShowing = true;
        Intent intent = new Intent(getContext(), SplashVideoActivity.class);
        // The 5 is only an initial capacity; four entries are put.
        Bundle bundle = new Bundle(5);
        bundle.putSerializable("ad_splash", adSplashVideo);
        bundle.putBoolean("if_show_default", true);
        bundle.putBoolean("if_from_background", false);
        bundle.putBoolean("is_boost", isECommerce);
        intent.putExtras(bundle);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.ad_activity_alpha_in, R.anim.empty_instead_time_0);
        } else {
            if (control != null) {
                control.onSplashFinish(false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        control.onStop();
        //视频开屏展示时隐藏启动页
        if (splashVideoShowing && getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MJLogger.d("TableScreenFragment", "TableScreenFragment--onActivityResult--requestCode:" + requestCode + "--resultCode:" + resultCode);
        // Only request 1 with result 99 ends the splash here; other codes are ignored by this
        // method.
        if (requestCode == 1) {
            if (resultCode == 99) {
                if (control != null) {
                    control.onSplashFinish(false);
                }
            }
        }
    }

    /**
     * One instance is held by the fragment and changed in place by recordPermissions and the
     * result handlers; each hand-off wraps that instance in a new PermissionChangeEvent.
     */
    public class PermissionEntity {
        public boolean hasLocation;
        public boolean hasStorage;
        public boolean hasPhone;

        public PermissionEntity(boolean hasLocation, boolean hasStorage, boolean hasPhone) {
            this.hasLocation = hasLocation;
            this.hasStorage = hasStorage;
            this.hasPhone = hasPhone;
        }
    }

    /**
     * Returns early without an activity or once consent is stored; a dialog already shown is
     * dismissed first so only one is open. The dialog cannot be cancelled by touch or cancel, and
     * back closes the app. fromSplash only appears in the log.
     */
    public void showAgreementDialog(boolean fromSplash) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (defaultPrefer.getShowedAgree()) {
            return;
        }

        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }

        View dialogContentView = LayoutInflater.from(AppDelegate.getAppContext()).inflate(R.layout.dialog_agreement, null);
        TextView tvContent = ((TextView) dialogContentView.findViewById(R.id.content));
        Button btnAgree = ((Button) dialogContentView.findViewById(R.id.agree));
        Button btnDisagree = ((Button) dialogContentView.findViewById(R.id.disagree));

        String prefixText = DeviceTool.getStringById(R.string.dialog_agreement_content_prefix);
        String serviceAgreeText = DeviceTool.getStringById(R.string.dialog_agreement_content_agree_service);
        String privacyAgreeText = DeviceTool.getStringById(R.string.dialog_agreement_content_agree_privacy);
        String andText = DeviceTool.getStringById(R.string.dialog_agreement_content_agree_and);
        String suffixOne = DeviceTool.getStringById(R.string.dialog_agreement_content_suffix_1);
        String suffixTwo = DeviceTool.getStringById(R.string.dialog_agreement_content_suffix_2);
        String suffixThree = DeviceTool.getStringById(R.string.dialog_agreement_content_suffix_3);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(prefixText);
        // Each span starts at the length taken before its append and ends at the length after it:
        // with a 10-character prefix and a 4-character service text, the service link covers [10,
        // 14).
        int serviceTextBegin = ssb.length();
        int agreementColor = DeviceTool.getColorById(R.color.mj_dialog_btn_color_selector);
        ssb.append(serviceAgreeText);
        ssb.setSpan(new AgreementHelper.AgreementSpan(agreementColor, false) {
            @Override
            public void onClick(View widget) {
                AgreementHelper.openServiceAgreementPage(activity);
            }
        }, serviceTextBegin, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(andText);
        int privacyTextBegin = ssb.length();
        ssb.append(privacyAgreeText);
        ssb.setSpan(new AgreementHelper.AgreementSpan(agreementColor, false) {
            @Override
            public void onClick(View widget) {
                AgreementHelper.openPrivacyAgreementPage(activity);
            }
        }, privacyTextBegin, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(suffixOne);
        int suffixTwoStart = ssb.length();
        ssb.append(suffixTwo);
        ssb.setSpan(new ForegroundColorSpan(agreementColor), suffixTwoStart, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(suffixThree);
        // LinkMovementMethod lets the clickable spans receive taps; the transparent highlight
        // hides the tap background.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(DeviceTool.getColorById(R.color.transparent));
        tvContent.setText(ssb);
        final MJDialog dialog = new MJDialogCustomControl.Builder(activity)
                .customView(dialogContentView)
                .build();
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Consent is stored before the wait starts, so a later call to showAgreementDialog
                // returns at once.
                defaultPrefer.setShowedAgree();

                MJLogger.d("zdxsplashbid", "onViewCreated 2  " + fromSplash);
                // The splash wait and the SDK setup begin only after agreement.
                scheduleSplashFinish();

                initSdk();
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_WEATHER_AGREEMENT_BOTTON_CK);

            }
        });
        btnDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //退出应用
                exitApp();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the key-down of back is acted on, so one press exits once; other keys are
                // left to the dialog.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    dialog.dismiss();
                    exitApp();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        agreementDialog = dialog;
    }

    /**
     * 协议弹框
     */
    public void showPermissionRequestDialog() {
        // Shows the first-run layer from the stub: ready runs the agreement flow, close asks for a
        // second confirmation. Both clicks pass only when Utils.canClick allows. The layer-shown
        // event is reported after wiring.
        View layoutInflated = firstPermissionStub.inflate();
        TextView tvTip = (TextView) layoutInflated.findViewById(R.id.tv_service_and_privacy);
        View btnReady = layoutInflated.findViewById(R.id.btn_first_permission_ready);
        View closeButton = layoutInflated.findViewById(R.id.btn_first_permission_close);
        setAgreementText(tvTip);
        btnReady.setBackground(new MJStateDrawable(R.drawable.first_permission_button_bg, 1));
        btnReady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.canClick()) {
                    onPermissionAgreed();

                    JSONObject property = new JSONObject();
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_NEW_SPLASH_AGREE_CK, "", property);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.canClick()) {
                    showDoubleConfirmDialog(v.getContext());

                    JSONObject property = new JSONObject();
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_NEW_SPLASH_DISAGREE_CK, "", property);
                }
            }
        });

        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_NEW_SPLASH_LAYER_SW);

    }

    /**
     * 用户点击不同意按钮后
     * 提示用户是否继续
     */
    private void showDoubleConfirmDialog(Context context) {
        // Positive runs the same agreement flow as ready; negative closes the app. Touching
        // outside or back dismisses it with no action, leaving the first-run layer in place.
        String text = DeviceTool.getStringById(R.string.double_confirm_dialog_content);
        new MJDialogDefaultControl.Builder(context)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .title(R.string.sorry)
                .content("\n" + text + "\n")
                .positiveText(R.string.first_permission_agree_and_enter)
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(MJDialog dialog, ETypeAction dialogAction) {
                        dialog.dismiss();
                        onPermissionAgreed();
                        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_NEW_SPLASH_DISAGREE2_CK, "1");
                    }
                })
                .negativeTextColor(0xff666666)
                .negativeText(R.string.double_confirm_dialog_think_again)
                .onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(MJDialog dialog, ETypeAction dialogAction) {
                        dialog.dismiss();
                        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_NEW_SPLASH_DISAGREE2_CK, "0");
                        exitApp();
                    }
                })
                .show();
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_NEW_SPLASH_DISAGREE_SW);
    }

    /**
     * Returns without styling when there is no activity. Style and links use fixed character
     * offsets into the first_permission_content string: bold 30 to 40, privacy link 40 to 46,
     * service link 47 to 53, bold 54 to 85.
     */
    private void setAgreementText(TextView textView) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String text = DeviceTool.getStringById(R.string.first_permission_content);
        SpannableStringBuilder spannefThemeString = new SpannableStringBuilder(text);
        int agreementColor = DeviceTool.getColorById(R.color.permission_button_bg);

        // The offsets must match the text of first_permission_content in every locale, and a
        // string shorter than 85 characters makes setSpan throw.
        spannefThemeString.setSpan(new TextAppearanceSpan(activity, R.style.first_permission_bold), 30, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannefThemeString.setSpan(new AgreementHelper.AgreementSpan(agreementColor, false) {
            @Override
            public void onClick(View widget) {
                AgreementHelper.openPrivacyAgreementPage(activity);
            }
        }, 40, 46, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannefThemeString.setSpan(new AgreementHelper.AgreementSpan(agreementColor, false) {
            @Override
            public void onClick(View widget) {
                AgreementHelper.openServiceAgreementPage(activity);
            }
        }, 47, 53, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannefThemeString.setSpan(new TextAppearanceSpan(activity, R.style.first_permission_bold), 54, 85, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannefThemeString);
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Only takes effect for a later scheduleSplashFinish, which then posts the finish message at
     * once.
     */
    public void setSocketFailed() {
        socketFailed = true;
    }

    /**
     * Receives the online ad result and reports 20 when isSplashFromNotification is false, else
     * 19. With no ad, an invalid ad or a false check, it posts a force finish unless the wait is
     * already over. With a valid ad, it starts SDK bidding when the ad needs it and the view
     * exists; otherwise it cuts a still-queued timer short so the choice runs now, and posts
     * nothing if no timer is queued, leaving scheduleSplashFinish to post it.
     */
    public void setSpalshAdInfo(AdMojiSplash adsplash, String sessionId, boolean isColdStart) {
        splashAd = adsplash;
        this.sessionId = sessionId;
        coldStart = isColdStart;
        hasSplashAdInfo = true;
        MJLogger.i("zdxsplashbid", "   a-------设置开屏数据 冷启动 " + coldStart + "    " + isSplashFromNotification());
        if (!isSplashFromNotification()) {
            if (splashAd == null) {
                AdStatisticsUtil.getInstance().notifyEvent("20", AdUtil.getAdId(splashAd));
            } else {
                AdStatisticsUtil.getInstance().notifyEvent("20", AdUtil.getAdId(splashAd), AdUtil.getParams(splashAd.mojiSpalsh));
            }
        } else {
            if (splashAd == null) {
                AdStatisticsUtil.getInstance().notifyEvent("19", AdUtil.getAdId(splashAd));
            } else {
                AdStatisticsUtil.getInstance().notifyEvent("19", AdUtil.getAdId(splashAd), AdUtil.getParams(splashAd.mojiSpalsh));
            }
        }

        if (splashAd == null || !splashAd.isValid() || !isSplashFromNotification()) {
            MJLogger.i("zdxsplashbid", "a 开屏无广告数据");
            // The wait is over: a finish message was posted and has already run or been removed.
            if (!handler.hasMessages(HANDLER_FINISH_SPLASH) && splashMessageSent) {
                return;
            }
            MJLogger.d("splashTag", "无启动页广告，发送关闭启动页消息HANDLER_FINISH_SPLASH ");
            handler.removeMessages(HANDLER_FINISH_SPLASH);
            if (mainActivity != null) {
                DeviceTool.setTransparentStatusBar(mainActivity.getWindow());
            }
            MJLogger.i("zdxsplashbid", "a 开屏无广告数据   HANDLER_FINISH_SPLASH");
            // Force finish skips the ad choice, and setting the flag keeps a later
            // scheduleSplashFinish from posting a delayed message, unless the socket failed.
            handler.sendEmptyMessage(HANDLER_FORCE_FINISH_SPLASH);
            splashMessageSent = true;
            if (splashAd == null) {
                AdStatisticsUtil.getInstance().notifyEvent("32", AdUtil.getAdId(splashAd));
            } else {
                AdStatisticsUtil.getInstance().notifyEvent("32", AdUtil.getAdId(splashAd), AdUtil.getParams(splashAd.mojiSpalsh));
            }
        } else {
            //如果此次APi 拿到开屏广告，检测是否需要 requestSDKAdSplash
            if (splashAdView != null && splashAd.checkDownloadSDK()) {
                MJLogger.i("zdxsplashbid", "  热启动需要请求SDK广告");
                // Returns early when the wait is over or bidding already ran.
                requestThirdSdkSplashAd();
                if (splashAd == null) {
                    AdStatisticsUtil.getInstance().notifyEvent("21", AdUtil.getAdId(splashAd));
                } else {
                    AdStatisticsUtil.getInstance().notifyEvent("21", AdUtil.getAdId(splashAd), AdUtil.getParams(splashAd.mojiSpalsh));
                }
            } else {
                MJLogger.i("zdxsplashbid", "a   非SDK场景，直接执行最终结果检查");
                if (splashAd == null) {
                    AdStatisticsUtil.getInstance().notifyEvent("22", AdUtil.getAdId(splashAd));
                } else {
                    AdStatisticsUtil.getInstance().notifyEvent("22", AdUtil.getAdId(splashAd), AdUtil.getParams(splashAd.mojiSpalsh));
                }
                //检查开屏广告
                if (handler.hasMessages(HANDLER_FINISH_SPLASH)) {
                    // The queued timer is replaced by an immediate message, so the choice runs now
                    // instead of at the end of the wait.
                    handler.removeMessages(HANDLER_FINISH_SPLASH);
                    MJLogger.i("zdxsplashbid", "a   非SDK场景，直接执行最终结果检查  HANDLER_FINISH_SPLASH");
                    MJLogger.d("TableScreenFragment", "sea--splash--hander exist--show moji ad");
                    handler.sendEmptyMessage(HANDLER_FINISH_SPLASH);
                    splashMessageSent = true;
                }
            }
        }
    }

    /**
     * Stores the local cached ad. It acts only after online info has arrived and while the timer
     * is queued: if neither the online nor the local ad is valid and allowed, it posts a force
     * finish so the splash ends without waiting.
     */
    public void setSpalshLocalAdInfo(AdMojiSplash adMojiSplash, boolean isColdStart) {
        coldStart = isColdStart;
        localSplashAd = adMojiSplash;
        MJLogger.i("zdxsplashbid", "b   开屏广告设置本地缓存数据  " + coldStart + "    " + isSplashFromNotification());
        if (hasSplashAdInfo) {
            if (splashAd != null && splashAd.isValid() && isSplashFromNotification()) {
                return;
            }
            if (localSplashAd != null && localSplashAd.isValid() && isSplashFromNotification()) {
                return;
            }
            if (!handler.hasMessages(HANDLER_FINISH_SPLASH)) {
                return;
            }
            MJLogger.i("zdxsplashbid", "b   开屏广告设置本地缓存数据  " + coldStart + "    " + isSplashFromNotification() + "------HANDLER_FINISH_SPLASH");
            handler.sendEmptyMessage(HANDLER_FORCE_FINISH_SPLASH);
        }
    }

    /**
     * Message codes for SplashHandler: the first runs the ad choice, the second skips it.
     */
    public final static int HANDLER_FINISH_SPLASH = 11;
    public final static int HANDLER_FORCE_FINISH_SPLASH = 12;

    /**
     * Request codes; combined requests all use LOCATION_PERMISSION, and the result handlers switch
     * on these values.
     */
    public final static int STORAGE_PERMISSION = 333;
    public final static int LOCATION_PERMISSION = 334;
    public final static int PHONE_PERMISSION = 332;

    /**
     * Starts the wait. The delay comes from the preference, with 2000 ms when it is zero or
     * negative: a stored 3000 waits 3000 ms, a stored 0 waits 2000 ms. After a socket failure the
     * finish is posted at once, even if one was posted before; otherwise nothing new is posted
     * once a finish message was sent. The flag is set in every case, and the start time is shared
     * with TabAdRequestManager.
     */
    void scheduleSplashFinish() {
        if (adPreference == null) {
            adPreference = new MojiAdPreference();
        }
        long delayMillis = adPreference.getSplashRequestWaitTime();
        splashRequestTime = System.currentTimeMillis();
        TabAdRequestManager.INSTANCE.setSplashStartTime(splashRequestTime);
        MJLogger.i("zdxsplashbid", "sendEmptyMessageDelayed  " + delayMillis + "      hasSendMessage:  " + splashMessageSent);
        if (socketFailed) {
            MJLogger.d("splashTag", " hasAllPermission mHandler.sendEmptyMessage(HANDLER_FINISH_SPLASH)");
            handler.sendEmptyMessage(HANDLER_FINISH_SPLASH);
        } else {
            if (!splashMessageSent) {
                MJLogger.d("splashTag", " hasAllPermission mHandler.sendEmptyMessageDelayed(HANDLER_FINISH_SPLASH, waitTime > 0 ? waitTime : 2000)");
                handler.sendEmptyMessageDelayed(HANDLER_FINISH_SPLASH, delayMillis > 0 ? delayMillis : 2000);
            }
        }
        splashMessageSent = true;
    }

}
