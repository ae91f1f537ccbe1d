/*
 * Starts a "hot" splash-ad round when a bound client calls the binder, and launches a splash
 * activity with whichever valid ad is ready first. requestHotSplash resets the per-round state
 * (mSplashIsShow, mDbSplash, hotStartTime), starts a countdown timer and sends a network splash
 * request. It also requests the floating ad and, for non-VIP users, reads a cached splash from the
 * database on a background thread. A network success shows its ad directly, while the timer's
 * onFinish falls back to the database ad. showSplash is the single exit point: its mSplashIsShow
 * guard, preference checks and isAppAlive check decide whether an activity is actually started.
 */
package com.dradenix.mjad.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.base.ISplashAdInterface;
import com.dradenix.base.event.DisconnectHotSplashAdEvent;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.SplashTimeHolder;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.network.AdCommonRequest;
import com.dradenix.mjad.common.network.AdCommonRequestCallBack;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.OneshotStateManager;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.db.SplashDbManager;
import com.dradenix.mjad.splash.network.AdSplashRequestCallback;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MJAdService extends Service {
    /**
     * The one binder instance returned to every client from onBind.
     */
    private AdBinder mBinder = new AdBinder();
    private ProcessPrefer mProcessPrefer;
    /**
     * Session id returned by the latest network splash request; it is forwarded to the launched
     * activity and stays empty until the first request.
     */
    private String splashSessionId = "";
    public static final String AD_SPLASH_SESSION_ID = "ad_splash_session_id";
    public static final String AD_SPLASH = "ad_splash";
    public static final String AD_SPLASH_REQUEST_CALLBACK = "AdSplashRequestCallback";
    /**
     * Created lazily by requestHotSplash; cleanCountDownTimer nulls it so the next round builds a
     * new timer with a freshly read timeout.
     */
    private CountDownTimer mSplashCountDownTimer;
    private boolean fromBackGround = false;
    /**
     * Start of the current round; the network path and the database path both compare elapsed time
     * against the timeout from this value.
     */
    private long hotStartTime = 0;
    /**
     * Database fallback ad for the current round. It is cleared at round start and set only when
     * the cached ad is valid, on time and its file exists.
     */
    private AdMojiSplash mDbSplash;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lazily created here, and every other user re-checks for null before use.
        if (mProcessPrefer == null) {
            mProcessPrefer = new ProcessPrefer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from calling showSplash after the service is gone.
        cleanCountDownTimer();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Both cancelling and nulling are needed: cancel stops onFinish, and the null forces
     * requestHotSplash to build a new timer.
     */
    private void cleanCountDownTimer() {
        if (mSplashCountDownTimer != null) {
            mSplashCountDownTimer.cancel();
            mSplashCountDownTimer = null;
        }
    }

    public class AdBinder extends ISplashAdInterface.Stub {

        public MJAdService getService() {
            return MJAdService.this;
        }

        @Override
        public void updateSplashAd(int fromBg) {

            // Only the value 1 means background; 0, 2 or any other value gives false.
            fromBackGround = fromBg == 1;
            requestHotSplash();
        }
    }

    private void requestHotSplash() {
        // Returns before any state changes, so no timer, request or event is started while the
        // screen is locked.
        if (DeviceTool.isScreenLocked()) {
            MJLogger.v("LockScreen1", " 锁屏状态不请求广告 \n");
            return;
        }


        //断开连接
        EventBus.getDefault().post(new DisconnectHotSplashAdEvent());

        SplashTimeHolder.setHotStartTime(System.currentTimeMillis());

        TabAdRequestManager.INSTANCE.setSplashStartTime(System.currentTimeMillis());
        MJLogger.v("LockScreen1", " 广告请求发出 ");
        if (mProcessPrefer == null) {
            mProcessPrefer = new ProcessPrefer();
        }
        mProcessPrefer.setSplashFromBackgroundTag(true);

        mSplashIsShow = false;
        mDbSplash = null;
        hotStartTime = System.currentTimeMillis();
        // A stored value of 0 or less falls back to 2000 ms; for example, -1 gives timeout = 2000.
        long timeout = mProcessPrefer.getSplashHotWaitingTime();
        if (timeout <= 0) {
            timeout = 2000L;
        }
        // A timer left over from an earlier round is not rebuilt, because onFinish does not null
        // it. start() restarts it with the duration it was created with, not the newly read
        // timeout.
        if (mSplashCountDownTimer == null) {
            MJLogger.v(AD_SPLASH_REQUEST_CALLBACK, " 热启动开屏请求等待超时时间：" + timeout);
            // Interval equals the total time, so onTick does no work and only onFinish matters.
            mSplashCountDownTimer = new CountDownTimer(timeout, timeout) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    if (mProcessPrefer == null) {
                        mProcessPrefer = new ProcessPrefer();
                    }
                    mProcessPrefer.setSplashFromBackgroundTag(false);

                    // Shows the database ad only if the background task stored one before this
                    // point; otherwise nothing is shown this round.
                    if (mDbSplash!=null){
                        showSplash(mDbSplash, fromBackGround);
                    }

                }
            };
        }
        mSplashCountDownTimer.start();
        MJLogger.v(AD_SPLASH_REQUEST_CALLBACK, " 请求网络splash ");
        AdStatisticsUtil.getInstance().notifyEvent("52",null);
        // Final copy so the anonymous callback and the async task can read the timeout.
        final long tmpTimeout = timeout;
        boolean pageOpenType = AdStatisticsUtil.getInstance().getPageOpenType().equals("1");
        splashSessionId = new MojiAdRequest(this).getSplashAdInfoMainThread(pageOpenType,new AdSplashRequestCallback() {
            @Override
            public void onSuccess(AdMojiSplash adSplash, String sessionId) {
                if (adSplash!=null) {
                    AdStatisticsUtil.getInstance().notifyEvent("2", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash.mojiSpalsh));
                } else {
                    AdStatisticsUtil.getInstance().notifyEvent("2", AdUtil.getAdId(adSplash));
                }
                MJLogger.v(AD_SPLASH_REQUEST_CALLBACK, "  请求并下载图片成功时间 " + (System.currentTimeMillis() - hotStartTime) + "    " + fromBackGround);
                if (mProcessPrefer == null) {
                    mProcessPrefer = new ProcessPrefer();
                }
                mProcessPrefer.setSplashFromBackgroundTag(false);
                // The timer is cancelled on every success, so an early but invalid network ad also
                // stops the database fallback from showing.
                cleanCountDownTimer();
                // Shown only if valid and on time: with timeout 2000, an ad at 1800 ms is shown,
                // but one at 2300 ms goes to the else branch and logs event "4".
                if (adSplash != null && adSplash.isValid() && System.currentTimeMillis() - hotStartTime <= tmpTimeout) {
                    showSplash(adSplash, fromBackGround);
                } else {
                    if (adSplash != null) {
                        AdStatisticsUtil.getInstance().notifyEvent("4", AdUtil.getAdId(adSplash), AdUtil.getParams(adSplash.mojiSpalsh));
                    } else {
                        AdStatisticsUtil.getInstance().notifyEvent("4", AdUtil.getAdId(adSplash));
                    }
                }
            }

            @Override
            public void onFailed(ERROR_CODE error, String sessionId) {
                // Failures leave the timer running, so the database fallback can still be shown
                // when it finishes.
                SplashTimeHolder.setsSocketEndTime(System.currentTimeMillis());
                if (error != null) {
                    MJLogger.i(AD_SPLASH_REQUEST_CALLBACK, error.name());
                }
                if (error == ERROR_CODE.TIMEOUT) {
                    AdStatistics.getInstance().requestSplashAdTimeOut(sessionId);
                    AdStatisticsUtil.getInstance().notifyEvent("4", null);
                } else if (error == ERROR_CODE.SOCKET_FAIL) {
                    AdStatistics.getInstance().requestSplashAdFail(sessionId);
                    AdStatisticsUtil.getInstance().notifyEvent("34", null);
                } else if (error == ERROR_CODE.NODATA) {
                    AdStatistics.getInstance().noSplashAdData(sessionId);
                    AdStatisticsUtil.getInstance().notifyEvent("35", null);
                } else {
                    AdStatisticsUtil.getInstance().notifyEvent("53", null);
                }

            }
        });

        //清空浮层
        OneshotStateManager.getInstance().setOneshotSpiritId("");

        // The floating-ad request runs alongside the splash request and never affects it.
        requestFloatAd();

        //非VIP时读取广告数据库，读到后判断文件是否存在
        MJLogger.v("splashvip", " mjadservice  isvip " + new ProcessPrefer().getIsVip());
        // VIP status is read from a new ProcessPrefer, not from mProcessPrefer.
        if (!new ProcessPrefer().getIsVip()) {
            new MJAsyncTask<Void, Void, AdMojiSplash>(ThreadPriority.NORMAL) {
                @Override
                protected AdMojiSplash doInBackground(Void... params) {
                    // Runs off the main thread. A stored AdSplash is wrapped as AD_SELF_PRIORITY,
                    // and an empty database yields null.
                    AdSplash splash = new SplashDbManager().getData();
                    AdMojiSplash mojiSplash = null;
                    if (splash != null) {
                        mojiSplash = new AdMojiSplash();
                        mojiSplash.adPositionStat = MojiAdPositionStat.AD_SELF_PRIORITY;
                        mojiSplash.mojiSpalsh = splash;
                    }
                    return mojiSplash;

                }

                @Override
                protected void onPostExecute(AdMojiSplash adMojiSplash) {
                    super.onPostExecute(adMojiSplash);

                    // Runs on the main thread. A result that arrives after the timeout is dropped,
                    // because the timer has already fired and would never read it.
                    if (adMojiSplash != null && adMojiSplash.isValid() && System.currentTimeMillis() - hotStartTime <= tmpTimeout) {
                        if (!TextUtils.isEmpty(adMojiSplash.mojiSpalsh.filePath) && new File(adMojiSplash.mojiSpalsh.filePath).exists()) {//广告实体存在，且广告内的文件存在，则保存为超时后展示的开屏
                            mDbSplash = adMojiSplash;
                        }
                    }

                }
            }.execute(ThreadType.NORMAL_THREAD);
        }

    }




   /**
    * Per-round guard, reset by requestHotSplash; it becomes true only once a valid ad passes the
    * preference checks.
    */
   private boolean mSplashIsShow=false;

    private void showSplash(AdMojiSplash mojiSplash, boolean fromBg) {

       // The timer and the network callback can both call this, and the guard allows at most one
       // launch per round.
       if (mSplashIsShow){
           return;
       }
        if (mProcessPrefer == null) {
            mProcessPrefer = new ProcessPrefer();
        }
        mProcessPrefer.setSplashFromBackgroundTag(false);
        MojiAdPreference mojiAdPreference = new MojiAdPreference();
        MJLogger.d("LockScreen1", "MJAdService -----startSplash  "+fromBg);
        // A background switch is skipped unless the notification preference allows it.
        // mSplashIsShow stays false, so a later call in the same round reaches this check again.
        if (fromBg  && !mojiAdPreference.getIfShowSplashFromNotification()) {
            MJLogger.d("LockScreen1", "MJAdService -----前后台切换，不展示广告  "+fromBg);

            if (mojiSplash!=null) {
                AdStatisticsUtil.getInstance().notifyEvent("40", AdUtil.getAdId(mojiSplash), AdUtil.getParams(mojiSplash.mojiSpalsh));
            } else {
                AdStatisticsUtil.getInstance().notifyEvent("40", AdUtil.getAdId(mojiSplash));
            }
            return;
        }

        // Skipped while a lock-screen ad is showing, with event "41" recorded.
        if (mojiAdPreference.getScreenLockAdShowing()){

            if (mojiSplash!=null) {
                AdStatisticsUtil.getInstance().notifyEvent("41", AdUtil.getAdId(mojiSplash), AdUtil.getParams(mojiSplash.mojiSpalsh));
            } else {
                AdStatisticsUtil.getInstance().notifyEvent("41", AdUtil.getAdId(mojiSplash));
            }

            MJLogger.d("LockScreen1", "MJAdService ------正在展示锁屏广告，不展示开屏广告  ");

            return;
        }

        // Set before the isAppAlive check, so if the app is not in the foreground, the round is
        // still marked as shown and nothing else can launch.
        if (mojiSplash!=null && mojiSplash.isValid()){
            mSplashIsShow=true;

        }else {
            return;
        }
        if (isAppAlive(this)) {
            Intent intent = new Intent();

            // The activity is addressed by class name within this application's package context.
            intent.setComponent(new ComponentName(this.getApplicationContext(), "com.dradenix.mjweather.TableScreenActivity"));

            // NEW_TASK is required because the activity is started from a Service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            Bundle bundle = new Bundle(5);
            // A serialization failure is only logged, and the activity is still started without
            // the ad extra.
            try {
                bundle.putSerializable(AD_SPLASH, mojiSplash);
            }catch (Throwable ex){
                MJLogger.e("AdMojiSplash", ex);
            }

            // Guarantees a non-null string extra even before any request has returned an id.
            bundle.putString(AD_SPLASH_SESSION_ID, TextUtils.isEmpty(splashSessionId) ? "" : splashSessionId);


            intent.putExtras(bundle);

            this.startActivity(intent);
            MJLogger.v("LockScreen1", " 更新广告成功- ");
        }


    }




    /**
     * 已同意协议且应用进程处于前台或可见状态时返回true
     *
     * @param context
     * @return
     */
    private boolean isAppAlive(Context context) {
        try {
            // Returns false before querying processes if the agreement has not been shown; any
            // exception also ends in false.
            if (!new DefaultPrefer().getShowedAgree()) {
                return false;
            }

            //判断前台应用程序是否处于运行状态
            ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getApplicationContext().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null process list is treated as not alive.
            if (appProcesses == null) return false;

            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (TextUtils.isEmpty(appProcess.processName)) {
                    continue;
                }
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                    return true;
                }
            }
        } catch (Exception e) {
            MJLogger.e("MJAdService", e);
        }
        return false;

    }

    //请求浮层数据
    private void requestFloatAd() {

        // Uses the current area's cityId, or -1 when there is no current area.
        new AdCommonRequest(MJAreaManager.getCurrentArea(AppDelegate.getAppContext()) != null ?
                MJAreaManager.getCurrentArea(AppDelegate.getAppContext()).cityId : -1
                , this
                , AdCommonInterface.AdPosition.POS_HOME_PAGE_FLOTAGE)
                .getAdInfo(new AdCommonRequestCallBack() {
                    @Override
                    public void onFailed(ERROR_CODE error, String sessionId) {

                    }

                    @Override
                    public void onSuccess(List<AdCommon> list, String sessionId) {
                        // Needs a non-empty list and a valid hot start. It stores only the first
                        // entry that is self-priority, adStyle 8 and videoType 1, together with
                        // its session id; failures are ignored.
                        if (list != null && list.size() > 0 && OneshotStateManager.getInstance().isHotStartValid()) {
                            for (AdCommon adCommon : list) {

                                if (adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY &&
                                    adCommon.adStyle == 8 &&
                                    adCommon.videoType == 1) {
                                    //浮层单独处理
                                    OneshotStateManager.getInstance().setFloatAdCommon(adCommon);
                                    OneshotStateManager.getInstance().setFloatSessionId(sessionId);
                                    break;
                                }
                            }
                        }

                    }
                });
    }

}
