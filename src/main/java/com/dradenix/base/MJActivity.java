/*
 * Base activity that detects when the whole app moves between background and foreground. onStop
 * uses shared start/stop counters to see that no activity is started, stores a background flag and
 * timestamp in preferences, and notifies mISwitchFrontAndBack. onResume reads those values back,
 * reports cold or hot entry statistics, and binds the ad service when the app stayed away at least
 * getSplashTime() seconds. The binding passes a show type over ISplashAdInterface. Subclasses
 * adjust behaviour through protected hooks and the mNeedEvent and isFromNotification flags.
 */
package com.dradenix.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dradenix.base.event.DisconnectHotSplashAdEvent;
import com.dradenix.base.event.SyncClientIDEvent;
import com.dradenix.bus.Bus;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.storage.MJStorage;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ViewTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.ActivityLifePrefer;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MJActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Fallback hot-start interval used when the stored one is not positive. onResume compares it
     * against the background time in seconds.
     */
    public static final long DELAY_TO_LAST_FOREGROUND = 900;
    private boolean isAppActive;
    private boolean isDestroyedFlag;
    protected boolean isFromNotification;
    protected boolean isFromWidget;
    /**
     * Set by onNewIntent when it receives a non-empty "where" extra. reportEntryAndOpenEvent then
     * skips reporting the entry source again, and isFromWidget only accepts "ST_4x2" while it is
     * set.
     */
    private boolean launchedFromIntent;
    protected ISwitchFrontAndBack mISwitchFrontAndBack;
    /**
     * Starts true and is cleared by the first reportEntryAndOpenEvent that runs with mNeedEvent
     * set. Later reports send APPLICATION_OPEN "2" unless a subclass sets it again.
     */
    protected boolean mMainStop;
    protected boolean mNeedEvent;
    /**
     * Non-null only between a bindService call and the matching unbindSplashAdService.
     */
    private ServiceConnection splashServiceConnection;
    private ProcessPrefer processPrefer = new ProcessPrefer();

    /**
     * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap. A drawable with no
     * intrinsic size reports -1, which makes createBitmap throw.
     */
    public Bitmap getBitmap(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap getBitmapById(int resourceId) {
        return getBitmapById(resourceId, null);
    }

    /**
     * Decodes the raw resource bytes, using default options when options is null; the result is
     * null if the bytes cannot be decoded. The stream is always closed, and a failure to close is
     * only logged.
     */
    public Bitmap getBitmapById(int resourceId, BitmapFactory.Options options) {
        InputStream inputStream = getResources().openRawResource(resourceId);
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                MJLogger.e("MJActivity", e);
            }
        }
    }

    public MJActivity() {
        this.launchedFromIntent = false;
        this.isFromWidget = false;
        this.mMainStop = true;
        this.mNeedEvent = false;
        this.isFromNotification = false;
    }

    /**
     * Runs on the main thread, and only for subclasses whose useEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disconnectSplashService(DisconnectHotSplashAdEvent disconnectHotSplashAdEvent) {
        if (disconnectHotSplashAdEvent != null) {
            MJLogger.i("MJActivity", "disconnectSplashService");
            unbindSplashAdService();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is applied after super.finish so that the close animation covers this
        // exit.
        if (useDefaultPendingTransition()) {
            overridePendingTransition(R.anim.activity_close_left_in, R.anim.activity_close_left_out);
        }
    }

    /**
     * With a stored interval of 600 this returns 600. A stored 0 or a negative value returns 900.
     */
    public long getSplashTime() {
        if (this.processPrefer == null) {
            this.processPrefer = new ProcessPrefer();
        }
        long splashTime = this.processPrefer.getSplashHotStartIntervalTime();
        if (splashTime <= 0) {
            return DELAY_TO_LAST_FOREGROUND;
        }
        return splashTime;
    }

    /**
     * A start count above the stop count means some activity is still started. For example, 3
     * starts and 3 stops returns false, which onStop treats as the app going to the background.
     */
    protected boolean isAppOnForeground() {
        int startCount = ActivityLifePrefer.getInstance().getStartCount();
        int stopCount = ActivityLifePrefer.getInstance().getStopCount();
        MJLogger.i("isAppOnForeground", "" + startCount + ":" + stopCount);
        return startCount > stopCount;
    }

    /**
     * Returns the flag that onDestroy sets, rather than the framework's own state.
     */
    @Override
    public boolean isDestroyed() {
        return this.isDestroyedFlag;
    }

    /**
     * The && applies only to the "ST_4x2" check, so "ST_4x1", "ST_5x2" and "ST_5x1" match whether
     * or not launchedFromIntent is set.
     */
    public boolean isFromWidget(String from) {
        return (this.launchedFromIntent && "ST_4x2".equals(from)) || "ST_4x1".equals(from) || "ST_5x2".equals(from) || "ST_5x1".equals(from);
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the back navigation are logged and swallowed. The keyboard is hidden
        // only if super returns normally.
        try {
            super.onBackPressed();
            hideKeyboard();
        } catch (Exception e) {
            MJLogger.e("MJActivity", e);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // DeviceTool's screen state is reset before super, so code the framework runs during super
        // sees the reset values.
        DeviceTool.resetScreen();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needTransparentStatusBar()) {
            DeviceTool.setTransparentStatusBar(getWindow());
        }
        // Registration depends on useEventBus, and onDestroy asks again to decide whether to
        // unregister. The hook should therefore return the same value for the whole lifetime.
        if (useEventBus()) {
            Bus.getInstance().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            Bus.getInstance().unRegister(this);
        }
        this.isDestroyedFlag = true;
        // Releases any outstanding splash service binding before the activity is torn down.
        unbindSplashAdService();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String from;
        super.onNewIntent(intent);
        // Cleared on every new intent, so only an intent carrying a non-empty "where" extra marks
        // the launch. That source is reported here, right away.
        this.launchedFromIntent = false;
        if (intent != null) {
            from = intent.getStringExtra("where");
        } else {
            from = null;
        }
        if (!TextUtils.isEmpty(from)) {
            EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_ENTRY_FROM, from);
            this.launchedFromIntent = true;
            this.isFromWidget = isFromWidget(from);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null case is reported as a caught exception instead of being passed on to the
        // permission helpers.
        if (permissions == null) {
            MJLogger.postCatchedException(new NullPointerException("null permissions array"));
            return;
        }
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        MJStorage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DefaultPrefer defaultPrefer = new DefaultPrefer();
        // Analytics resume is reported only after the agreement flag has been stored.
        if (defaultPrefer.getShowedAgree()) {
            MobclickAgent.onResume(this);
        }
        MJLogger.d("View-current", "current view is (" + getClass().getSimpleName() + ".java:1) click me for jump source file.");
        ActivityLifePrefer activityLifePrefer = ActivityLifePrefer.getInstance();
        // This is the first resume since the application was created. A cold start is reported
        // when mNeedEvent is set, and the app is marked active, so the return-from-background
        // branch below is skipped.
        if (activityLifePrefer.getIsFirstCreateApplication()) {
            if (this.mNeedEvent) {
                reportEntryAndOpenEvent(true);
            }
            this.isAppActive = true;
            activityLifePrefer.setIsFirstCreateApplication(false);
            activityLifePrefer.setIsActive(this.isAppActive);
        }
        boolean isActive = activityLifePrefer.getIsActive();
        this.isAppActive = isActive;
        // Inactive means onStop recorded a move to the background, so this resume is a return to
        // the foreground.
        if (!isActive) {
            activityLifePrefer.setIsActive(true);
            MJLogger.d("zdxtest", "Activity后台进入前台。。。。。");
            boolean isAppInBackground = defaultPrefer.getBoolean(DefaultPrefer.KeyConstant.IS_APP_IN_BACKGROUND, false);
            long foreToBackgroundTime = defaultPrefer.getLong(DefaultPrefer.KeyConstant.TIME_FORE_TO_BACKGROUND, 0L);
            if (isAppInBackground) {
                // The show-type event is logged on every return from background, whatever the
                // elapsed time.
                EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_SPLASH_SHOW_TYPE, "4");
                // A stored time of 0 skips the bind. For example, a resume 1,000,000 ms after the
                // stored time gives 1000 s, which is at least the default 900, so the bind happens
                // with type 1 if opened from a notification and 0 otherwise.
                if (foreToBackgroundTime > 0 && (System.currentTimeMillis() - foreToBackgroundTime) / 1000 >= getSplashTime()) {
                    int i = 0;
                    if (this.isFromNotification) {
                        i = 1;
                    }
                    bindSplashAdService(i);
                }
            }
            this.isFromNotification = false;
        }
        // Cleared on every resume, so the next return is judged only by a fresh onStop.
        defaultPrefer.setBoolean(DefaultPrefer.KeyConstant.IS_APP_IN_BACKGROUND, false);
        // Still false only on a return from background: the callback fires and a hot start is
        // reported.
        if (!this.isAppActive) {
            this.isAppActive = true;
            ISwitchFrontAndBack iSwitchFrontAndBack = this.mISwitchFrontAndBack;
            if (iSwitchFrontAndBack != null) {
                iSwitchFrontAndBack.onBackToForeground();
            }
            reportEntryAndOpenEvent(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs for every stopped activity. The background handling applies only when the shared
        // counters show that no activity remains started.
        boolean isAppOnForeground = isAppOnForeground();
        if (!isAppOnForeground) {
            MJLogger.d("zdxtest", "Activity前台进入后台。。。。。");
            this.isFromNotification = false;
            Bus.getInstance().post(new SyncClientIDEvent());
            DefaultPrefer defaultPrefer = new DefaultPrefer();
            this.isAppActive = false;
            ActivityLifePrefer.getInstance().setIsActive(this.isAppActive);
            // onResume measures the time spent in the background from this timestamp.
            defaultPrefer.setLong(DefaultPrefer.KeyConstant.TIME_FORE_TO_BACKGROUND, Long.valueOf(System.currentTimeMillis()));
            defaultPrefer.setBoolean(DefaultPrefer.KeyConstant.IS_APP_IN_BACKGROUND, true);
            ISwitchFrontAndBack iSwitchFrontAndBack = this.mISwitchFrontAndBack;
            if (iSwitchFrontAndBack != null) {
                iSwitchFrontAndBack.onForeToBackground();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumes reach here, and each one dismisses the soft keyboard.
        hideKeyboard();
        return super.onTouchEvent(event);
    }

    protected void setStatusBarColor(boolean addLightStatusBarFlag, boolean adjustSubNavigation, boolean adjustParentNavigation, @ColorRes int statusBarColor) {
        DeviceTool.setStatusBarColor(getWindow(), addLightStatusBarFlag, adjustSubNavigation, adjustParentNavigation, statusBarColor);
    }

    protected void setStatusBarDarkText() {
    }

    protected boolean useDefaultPendingTransition() {
        return true;
    }

    /**
     * Subclasses return true to receive bus events such as disconnectSplashService.
     */
    protected boolean useEventBus() {
        return false;
    }

    protected boolean needTransparentStatusBar() {
        return true;
    }

    protected <T> T findView(int resId) {
        return ViewTool.findView(this, resId);
    }

    /**
     * Stores the entry time and tags the report as "cold" or "hot". Unless onNewIntent already
     * reported a source, it reports the launch intent's "where" extra (or "screen_icon" when it is
     * empty) and the channel, which defaults to "29999". It then sends APPLICATION_OPEN "1" once
     * per mNeedEvent/mMainStop pair, and "2" otherwise.
     */
    private void reportEntryAndOpenEvent(boolean isColdStart) {
        ActivityLifePrefer.getInstance().setIntoAppTime(System.currentTimeMillis());
        String startWay = "cold";
        if (!isColdStart) {
            startWay = "hot";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("property2", startWay);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        if (!this.launchedFromIntent) {
            Intent intent = getIntent();
            String from = null;
            if (intent != null) {
                from = intent.getStringExtra("where");
            }
            if (!TextUtils.isEmpty(from)) {
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_ENTRY_FROM, from, jsonObject);
                // Removing the extra means later hot starts from the same intent report
                // "screen_icon" instead of repeating the source.
                intent.removeExtra("where");
            } else {
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_ENTRY_FROM, "screen_icon", jsonObject);
            }
            String channel = new ProcessPrefer().getString(ProcessPrefer.KeyConstant.CHANNEL, "29999");
            EventManager.getInstance().notifEvent(EVENT_TAG.APPLICATION_CHANNEL, channel);
        }
        this.launchedFromIntent = false;
        if (this.mNeedEvent && this.mMainStop) {
            this.mMainStop = false;
            EventManager.getInstance().notifEvent(EVENT_TAG.APPLICATION_OPEN, "1");
            return;
        }
        EventManager.getInstance().notifEvent(EVENT_TAG.APPLICATION_OPEN, "2");
    }

    private void bindSplashAdService(final int finalAdShowType) {
        // Dropping any earlier binding first leaves the field null, so each bind builds a new
        // connection that captures this call's show type.
        unbindSplashAdService();
        if (this.splashServiceConnection == null) {
            this.splashServiceConnection = new ServiceConnection() {
                @Override // android.content.ServiceConnection
                public void onServiceDisconnected(ComponentName name) {
                    MJLogger.i("MJActivity", "onServiceDisconnected");
                }

                @Override // android.content.ServiceConnection
                public void onServiceConnected(ComponentName name, IBinder service) {
                    MJLogger.i("MJActivity", "onServiceConnected");
                    // The result is the service object itself when it runs in this process, and a
                    // marshalling Proxy otherwise.
                    ISplashAdInterface splashAdInterface = ISplashAdInterface.Stub.asInterface(service);
                    try {
                        splashAdInterface.updateSplashAd(finalAdShowType);
                    } catch (RemoteException error) {
                        MJLogger.e("MJActivity", "bindSplashAdService error: " + error);
                    }
                }
            };
        }
        try {
            // The service class is looked up by name at runtime. If it is absent, the lookup fails
            // and is rethrown unchecked.
            Class<?> cls = Class.forName("com.dradenix.mjad.service.MJAdService");
            Intent intent = new Intent(this, cls);
            // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already
            // running.
            bindService(intent, this.splashServiceConnection, 1);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private void unbindSplashAdService() {
        ServiceConnection conn = this.splashServiceConnection;
        if (conn != null) {
            // The field is cleared before unbinding, so repeated calls from the bus event,
            // onDestroy or the next bind unbind only once.
            this.splashServiceConnection = null;
            unbindService(conn);
        }
    }

    private void hideKeyboard() {
        // Does nothing when no view has focus.
        if (getCurrentFocus() != null) {
            DeviceTool.hideKeyboard(getCurrentFocus());
        }
    }
}
