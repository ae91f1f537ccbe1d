/*
 * Keeps a persistent weather notification in the status bar, backed by a foreground Service.
 * startNotify either starts the service or, if it is already running, sends a package-scoped
 * update broadcast. Both routes end in handleCommand, which either stops the service and cancels
 * the notification, or posts a placeholder through startForeground and then redraws it with
 * showResidentNotification. showResidentNotification finds the city and its Weather, picks a
 * layout by device and screen, and fills it through buildRemoteViews and the expanded or short
 * helpers. Static flags carry device checks and data state between these steps, so one redraw must
 * run them in that order.
 */
package com.dradenix.notify;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.base.AqiValueProvider;
import com.dradenix.base.WeatherDrawable;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.permission.EasyPermissions;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.units.UNIT_SPEED;
import com.dradenix.tool.preferences.units.UNIT_TEMP;
import com.dradenix.weatherprovider.data.Detail;
import com.dradenix.weatherprovider.data.ForecastDayList;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Almost all logic is static and needs only a Context, so showResidentNotification can also be
 * called outside the service. The instance part covers the lifecycle, the foreground state and the
 * update receiver.
 */
public class NotifyService extends Service {
    public static final String ACTION_CLOSE_FOR_MAIN = ".action.close.main";
    /**
     * One id is shared by startForeground, notify and cancel. The placeholder, the drawn weather
     * notification and the cancel therefore all address the same status-bar entry, and each later
     * post replaces the earlier one.
     */
    private static final int NOTIFY_ID = 1003;
    /**
     * The channel is created in createChannel and read back in canShowNotification. If the user
     * sets this channel's importance to none, the service stops itself on its next command.
     */
    private static final String CHANNEL_ID = "weather";
    /**
     * Equals the literal 11 passed by showResidentNotification and setupExpandedView; 13 is passed
     * by setupShortView. buildRemoteViews fills the short-detail line only for these two modes.
     */
    private static final int VIEW_MODE_EXPAND_DETAIL = 11;
    private static final int VIEW_MODE_SHORT_DETAIL = 13;
    /**
     * Checked through EasyPermissions only when the Weather is for a located city; when the check
     * fails, a permission prompt replaces the short-detail text.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Read once when the class loads and used for the expanded or short view decisions; other
     * checks read Build.VERSION.SDK_INT directly, which holds the same value.
     */
    public static final int apiLevel = Build.VERSION.SDK_INT;
    /**
     * These device flags, and the data flags below them, are static and are rewritten by
     * showResidentNotification and buildRemoteViews on each redraw. The layout helpers read them
     * afterwards. Calling a helper before the first redraw therefore sees every flag as false.
     */
    private static boolean isMiui;
    private static boolean useSpecialLayout;
    private static boolean isEmui11Plus;
    private static boolean isEmui9Or10;
    // 是否有天气预报数据
    private static boolean hasWeatherData;
    // 是否有短时数据
    private static boolean hasShortDetail;
    // 是否没有城市
    private static boolean noCity;
    /**
     * Set from startNotify's changeSettings argument. It is consumed once by
     * applyTextColorAndBackground, which clears it and restarts the notification when no text
     * color level is stored.
     */
    private static boolean forceUpdate;
    private static boolean isMiuiV8;
    /**
     * Created with the service instance; it is registered in onCreate and unregistered in
     * onDestroy, so update broadcasts only reach a live service.
     */
    private UpdateReceiver updateReceiver = new UpdateReceiver();

    /**
     * 发送停止通知的Intent
     *
     * @param context 上下文
     */
    private static void sendStopIntent(Context context) {
        // The stop request goes through startService so that handleCommand sees an action ending
        // in ".action.stop". If the service was not running, it is created first (onCreate posts
        // the placeholder) and then stopped by that same command.
        Intent stopIntent = new Intent(context, NotifyService.class);
        stopIntent.setAction(context.getPackageName() + ".action.stop");
        context.startService(stopIntent);
    }

    /**
     * Maps a stored text color level to a color: 1 to 3 use color resources, 4 is plain white, and
     * any other value gives 0. applyTextColorAndBackground passes 4 directly for the special
     * models.
     */
    private static int getTextColorForLevel(Context context, int level) {
        switch (level) {
            case 1:
                return context.getResources().getColor(R.color.notify_gray);
            case 2:
                return context.getResources().getColor(R.color.notify_gold);
            case 3:
                return context.getResources().getColor(R.color.notify_green);
            case 4:
                return Color.WHITE;
            default:
                return 0;
        }
    }

    /**
     * Must pair with registerUpdateReceiver from onCreate; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private void unregisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    /**
     * 处理启动命令
     *
     * @param intent 启动服务的Intent
     * @return true, 服务已停止; 否则 false.
     */
    private boolean handleCommand(Intent intent) {
        // Returns true only on the stop path. Any Throwable in either path is logged and the
        // method returns false. onStartCommand and UpdateReceiver both ignore the result.
        try {
            String action = null;
            if (intent != null) {
                action = intent.getAction();
            }
            MJLogger.i("NotifyService", "onStartCommand action:" + action);
            /**
             * 如果不允许显示或action为停止, 调用stopForeground结束前台服务, 并调用stopSelf结束当前service。
             */
            if (!NotifyService.canShowNotification(this) || (!TextUtils.isEmpty(action) && action.endsWith(".action.stop"))) {
                MJLogger.w("NotifyService", "can not show notify, stopForeground and stop self");
                stopForeground(true);
                stopSelf();
                cancelNotificationById(getApplicationContext(), NOTIFY_ID);
                return true;
            }
            //若通知开关打开
            if (NotifyService.isNotifySwitchOn(getApplicationContext())) {
                // The placeholder is posted before the redraw on every command. A service started
                // through startForegroundService must call startForeground promptly. The full
                // notification posted later under the same NOTIFY_ID then replaces it.
                startForegroundNotification();
                //华为不需要再次绘制
                if (!DeviceTool.isHuawei()) {
                    NotifyService.showResidentNotification(this);
                }
            }
        } catch (Throwable throwable) {
            MJLogger.e("NotifyService", throwable);
        }
        return false;
    }

    /**
     * 发送更新广播
     *
     * @param context 上下文
     */
    private static void sendUpdateBroadcast(Context context) {
        // The action string matches the filter in registerUpdateReceiver, so the broadcast only
        // reaches UpdateReceiver while the service is alive and registered.
        Intent intent = new Intent(context.getPackageName() + ".action.update");
        context.sendBroadcast(intent);
    }

    /**
     * 判断当前通知是否被用户选中显示
     *
     * @return true, 已经授予显示; 否则,用户禁止了通知显示.
     */
    public static boolean areNotificationsEnabled(Context context, NotificationManager notificationManager) {
        // Missing inputs count as allowed, so a null context or manager never blocks the
        // notification.
        if (null == context || null == notificationManager) {
            return true;
        }
        // From API 24 the manager reports the app-level notification switch directly.
        if (Build.VERSION.SDK_INT >= 24) {
            return notificationManager.areNotificationsEnabled();
        }
        final String CHECK_OP_NO_THROW = "checkOpNoThrow";
        final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
        // On API 19 to 23, reflection reads the hidden OP_POST_NOTIFICATION constant and calls
        // checkOpNoThrow(op, uid, package). Only MODE_ALLOWED counts as enabled. Any reflection
        // failure falls back to true.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class<?> appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                    | IllegalAccessException | RuntimeException e) {
                return true;
            }
        } else {
            // Below API 19 there is no check, so notifications are assumed enabled.
            return true;
        }
    }

    /**
     * 取消通知
     *
     * @param context 上下文
     * @param id      通知Id
     */
    static void cancelNotificationById(Context context, int id) {
        try {
            // Failures, including a missing service, are swallowed, so callers such as
            // handleCommand can cancel without their own guard.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            notificationManager.cancel(id);
        } catch (Throwable e) {
            MJLogger.e("NotifyService", e);
        }
    }

    /**
     * 当前状态下通知是否允许显示
     *
     * @param context 上下文
     * @return true, 可以显示; 否则,不允许.
     */
    private static boolean canShowNotification(@Nullable Context context) {
        // A null context falls back to the application context from AppDelegate.
        if (null == context) {
            context = AppDelegate.getAppContext();
        }
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean enabled = areNotificationsEnabled(context, notifyManager);
        // On O and later, a channel with importance none overrides the app-level result. If the
        // channel has not been created yet, getNotificationChannel returns null and only the
        // app-level check counts, so the first start is not blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != notifyManager) {
            NotificationChannel channel = notifyManager.getNotificationChannel(CHANNEL_ID);
            if (null != channel) {
                enabled = enabled && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            }
        }
        return enabled;
    }

    /**
     * 清除Notification,只需要发送Stop Intent.
     *
     * @param context 上下文
     */
    public static void clearNotification(Context context) {
        // A null context does nothing; otherwise clearing is done by the stop command, not by
        // cancelling here.
        if (context == null) {
            return;
        }
        NotifyService.sendStopIntent(context);
    }

    /**
     * Both flags are reset before being set, so a later call cannot keep an earlier result. A
     * version of 11 or more sets isEmui11Plus; exactly 9 or 10 sets isEmui9Or10; any other value
     * leaves both false.
     */
    private static void initEmuiFlags() {
        isEmui11Plus = false;
        isEmui9Or10 = false;
        int emuiVersion = DeviceTool.getEMUIVersion();
        if (emuiVersion >= 11) {
            isEmui11Plus = true;
        } else if (emuiVersion == 10) {
            isEmui9Or10 = true;
        } else if (emuiVersion == 9) {
            isEmui9Or10 = true;
        }
    }

    /**
     * 创建消息通道
     */
    private static void createChannel(NotificationManager notificationManager) {
        // Called on every placeholder and full build. Recreating a channel with an existing id
        // does not override an importance the user has changed, so these settings apply only on
        // first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != notificationManager) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "天气通知", NotificationManager.IMPORTANCE_HIGH);
                // 指定渠道描述
                mChannel.setDescription("天气实况提醒");
                mChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mChannel.setShowBadge(false);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    /**
     * 构建一个空通知
     *
     * @param context context
     * @return notification
     */
    private static Notification buildEmptyNotification(Context context) {
        // Builds the placeholder used by startForeground before any weather is drawn. It shows the
        // app icon, name and slogan, and tapping it opens the main activity through
        // createContentIntent.
        Notification.Builder builder = new Notification.Builder(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != notificationManager) {
                createChannel(notificationManager);
                builder.setChannelId(CHANNEL_ID);
            }
        }
        return builder
                .setSmallIcon(R.drawable.moji_icon_transparent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.slogan))
                .setContentIntent(createContentIntent(context)).build();
    }

    /**
     * Returns null for drawables that are not BitmapDrawable, such as vectors; the caller then
     * skips the large icon. A missing resource throws, and showResidentNotification catches that.
     */
    private static Bitmap getBitmapFromDrawable(Context context, int resId) {
        if (null == context) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        Bitmap bm = null;
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bm = ((BitmapDrawable) drawable).getBitmap();
        }
        return bm;
    }

    /**
     * Scans the forecast list for the first non-null entry whose predict date, in the weather's
     * own time zone, has the same DAY_OF_YEAR as now. For a list ordered yesterday, today,
     * tomorrow the result is 1. The result is also 1 when the data is missing, the list is empty
     * or nothing matches.
     */
    public static int getCurrentDayIndex(Weather weather) {
        //返回当天在预报列表中的索引
        int index = 1;

        if (null != weather && null != weather.mDetail && null != weather.mDetail.mForecastDayList && null != weather.mDetail.mForecastDayList
                .mForecastDay && !weather.mDetail.mForecastDayList.mForecastDay.isEmpty()) {
            ForecastDayList.ForecastDay day = null;
            Detail detail = weather.mDetail;
            List<ForecastDayList.ForecastDay> forecastDay = detail.mForecastDayList.mForecastDay;
            TimeZone tz = detail.getTimeZone();
            Calendar current = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            current.setTimeZone(tz);
            now.setTimeZone(tz);

            int length = forecastDay.size();
            for (int i = 0; i < length; i++) {
                day = forecastDay.get(i);
                if (day == null) continue;
                try {
                    current.setTimeInMillis(day.mPredictDate);
                    if (current.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                        index = i;
                        break;
                    }
                } catch (Exception e) {
                    MJLogger.i("NotifyService", "Calendar ops error: " + e.getMessage());
                }
            }
        }
        return index;
    }

    /**
     * Formats the timestamp in the given zone as "yyyy-MM-dd HH:mm" and keeps the part after the
     * space, for example "07:30". Non-positive timestamps give "". buildRemoteViews uses this when
     * getTimeElapse returns empty.
     */
    public static String getNowTimeByTimezone(long nowTimestamp, TimeZone timeZone) {//返回当地时区的时间
        if (nowTimestamp <= 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        simpleDateFormat.setTimeZone(timeZone);

        return simpleDateFormat.format(nowTimestamp).split(" ")[1].replace("-", "/");
    }

    /**
     * Returns a relative publish-time label through a cascade: future or under one minute gives
     * "just", under one hour gives minutes, the same local date gives today plus HH:mm, the
     * previous date gives yesterday plus HH:mm, under five days gives a day count, and anything
     * older gives the "out" label. A null context or non-positive timestamp gives "".
     */
    public static String getTimeElapse(Context context, long timestamp, TimeZone timeZone) {//返回相对当前时间的发布时间描述
        if (null == context || timestamp <= 0) {
            return "";
        }
        String nowTime, yestodayTime;
        SimpleDateFormat sd_yyyymmdd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat sd_hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat sd_mmddhhmm = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());

        SimpleDateFormat sd_yyyymmddhhmm = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
        sd_yyyymmdd.setTimeZone(timeZone);
        sd_hhmm.setTimeZone(timeZone);
        sd_mmddhhmm.setTimeZone(timeZone);
        sd_yyyymmddhhmm.setTimeZone(timeZone);
        try {
            Calendar today = Calendar.getInstance();
            today.setTimeZone(timeZone);
            long now = today.getTimeInMillis();
            Calendar publishTime = Calendar.getInstance();
            publishTime.setTimeInMillis(timestamp);
            publishTime.setTimeZone(timeZone);
            long pubTime = publishTime.getTimeInMillis();
            // Positive when the publish time is in the past; every later branch assumes this,
            // because future times already returned above.
            long dt = now - pubTime;
            nowTime = sd_yyyymmdd.format(today.getTime());
            String pubTimeStr = sd_yyyymmdd.format(publishTime.getTime());
            Calendar nextDay = Calendar.getInstance();
            // The publish moment plus 24 hours, formatted as a date. If that date equals today's
            // date, the publish day was yesterday. For example, a publish time late on the
            // previous day plus 24 hours lands on today's date.
            nextDay.setTimeInMillis(timestamp + 86400000L);
            yestodayTime = sd_yyyymmdd.format(nextDay.getTime());


            // 发布时间不早于当前时间，显示刚刚发布
            if (timestamp >= now) {
                return context.getResources().getString(R.string.ago_publish_just);
            }

            if (Math.abs(dt) < 60_000) {// 小于一分钟
                return context.getResources().getString(R.string.ago_publish_just);
            }

            if (Math.abs(dt) < 60_000 * 60) {
                // Integer minutes: a dt of 150000 ms gives 150000 / 60000 = 2, prefixed to the
                // minutes-ago suffix.
                return dt / (60_000) + context.getResources().getString(R.string.short_minute_ago_msg);
            }

            // Reached only when dt is at least one hour; the date strings are compared in the
            // weather's zone.
            if (nowTime.equals(pubTimeStr)) {
                return context.getResources().getString(R.string.today) + sd_hhmm.format(new Date(timestamp));
            }

            if (nowTime.equals(yestodayTime)) {
                return context.getResources().getString(R.string.yesterday) + sd_hhmm.format(new Date(timestamp));
            }
            if (Math.abs(dt) < 1000L * 60 * 60 * 24 * 5)// 5天内,显示N天前时间
            {
                // Whole days by integer division: a dt of 3.5 days gives 3. Only dt values of at
                // least one hour that are neither today nor yesterday get here.
                return String.format(context.getResources().getString(R.string.ago_days), dt / (1000 * 60 * 60 * 24));
            }
            // 否则, 显示更早发布
            return context.getResources().getString(R.string.ago_publish_out);
        } catch (Exception e) {
            MJLogger.e("NotifyService", e);
            // When any step throws, the full local date and time is shown instead of a relative
            // label.
            return sd_yyyymmddhhmm.format(new Date(timestamp));
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes week_array. That array must
     * have seven entries starting with Sunday. Any missing input gives "".
     */
    public static String getWeek(Context context, ForecastDayList.ForecastDay fd, Weather weather) {//返回当地时区的周几信息
        if (null != context && null != fd && null != weather && null != weather.mDetail) {
            String[] weeks = context.getResources().getStringArray(
                    R.array.week_array);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(fd.mPredictDate);
            calendar.setTimeZone(weather.mDetail.getTimeZone());
            return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return "";
    }

    /**
     * Returns the stored background level, or 0 when there is no context or preference object.
     * applyTextColorAndBackground treats 0, 1 and 2 as distinct backgrounds.
     */
    private static int getBackgroundColor(Context context) {
        if (context == null) {
            return 0;
        }

        int nRet = 0;
        NotifyPreference prefer = NotifyPreference.getInstance(context);
        if (prefer != null) {
            nRet = prefer.getBackgroundColor();
        }

        return nRet;
    }

    /**
     * Returns the stored text color level, or 0 when unavailable. Level 0 means no color is set,
     * except on the special models.
     */
    private static int getTextColor(Context context) {
        if (context == null) {
            return 0;
        }

        int nRet = 0;
        NotifyPreference prefer = NotifyPreference.getInstance(context);
        if (prefer != null) {
            nRet = prefer.getTextColor();
        }

        return nRet;
    }

    /**
     * Chooses the expanded layout in the same flag order as the content layout in
     * showResidentNotification. It fills the layout through buildRemoteViews, sets it as the big
     * content view, then fills forecast slots 1 to 3 counted from index, the day found as today.
     */
    @SuppressLint("NewApi")
    private static void setupExpandedView(Context context, Weather weather, Notification.Builder builder, boolean CityLocated, int index) {
        RemoteViews expandedView = null;

        if (isMiuiV8) {
            expandedView = createRemoteViews(context, R.layout.notification_view1_expand_new_v8);
        } else if (useSpecialLayout) {
            expandedView = createRemoteViews(context, R.layout.notification_view1_expand_new_special);
        } else if (isHuaweiDevice() && !isEmui11Plus) {
            if (Build.MODEL.contains("HUAWEI P7-L07")) {
                expandedView = createRemoteViews(context, R.layout.notification_view1_expand_huawei_p7);
            } else {
                if (isEmui9Or10) {
                    expandedView = createRemoteViews(context, R.layout.notification_view1_expand_huawei_emui4);
                } else {
                    expandedView = createRemoteViews(context, R.layout.notification_view1_expand_huawei);
                }
            }
        } else {
            expandedView = createRemoteViews(context, R.layout.notification_view1_expand_new);
        }

        // The returned views must be used, because buildRemoteViews may swap in a no-data or
        // no-city layout.
        expandedView = buildRemoteViews(context, weather, expandedView, 11, CityLocated, index);

        builder.setCustomBigContentView(expandedView);

        if (expandedView != null) {
            // 显示之后三天的预报
            setupForecastDay(context, weather, expandedView, index, 1);
            setupForecastDay(context, weather, expandedView, index, 2);
            setupForecastDay(context, weather, expandedView, index, 3);
        }
    }

    /**
     * Reads hasWeatherData and hasShortDetail, which the buildRemoteViews call just below writes,
     * so the check must come after the build.
     */
    @SuppressLint("NewApi")
    private static void setupShortView(Context context, Weather weather, Notification.Builder builder, boolean CityLocated, int index) {
        RemoteViews shortView = null;
        if (isMiuiV8) {
            shortView = createRemoteViews(context, R.layout.notification_view1_short_new_v8);
        } else if (useSpecialLayout) {
            shortView = createRemoteViews(context, R.layout.notification_view1_short_new_special);
        } else if (isHuaweiDevice() && !isEmui11Plus) {
            if (Build.MODEL.contains("HUAWEI P7-L07")) {
                shortView = createRemoteViews(context, R.layout.notification_view_short_huawei_p7);
            } else {
                if (isEmui9Or10) {
                    shortView = createRemoteViews(context, R.layout.notification_view_short_huawei_emui4);
                } else {
                    shortView = createRemoteViews(context, R.layout.notification_view_short_huawei);
                }
            }
        } else {
            shortView = createRemoteViews(context, R.layout.notification_view1_short_new);
        }
        shortView = buildRemoteViews(context, weather, shortView, 13, CityLocated,
                index);
        // Without weather data the builder is left unchanged, keeping the content view that
        // showResidentNotification already set.
        if (hasWeatherData) {
            // 如果有短时数据,则显示为大视图
            if (hasShortDetail) {
                builder.setCustomBigContentView(shortView);
            } else {
                // 否则在7.0及以上设置为普通视图
                if (apiLevel >= Build.VERSION_CODES.N) {
                    builder.setCustomContentView(shortView);
                }
            }
        }
    }

    /**
     * Looks up a static Build method by name, which exists only on some builds. If the lookup or
     * invocation fails, including a null result failing to unbox, it falls back to comparing
     * Build.DEVICE with a fixed device name.
     */
    private static boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            MJLogger.d("NotifyService", "hasSmartBar check failed:" + e.getMessage());
        }
        if (Build.DEVICE.equals("mx2")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills remoteViews for one view mode and returns the views to use, which may be a new object.
     * There are three data outcomes: data older than the threshold gives a no-data layout with the
     * city name, fresh data fills the given layout, and a missing condition gives an "updating"
     * layout. A missing city then overrides all three.
     */
    private static RemoteViews buildRemoteViews(Context context, Weather weather, RemoteViews remoteViews, int viewMode, boolean CityLocated,
                                                final int index) {
        TimeZone.getDefault();

        int textColor = NotifyService.getTextColor(context);
        if (weather != null && weather.mDetail != null && weather.mDetail.mCondition != null) {
            long detiStart = System.currentTimeMillis();
            long upeateTime = weather.mUpdatetime;
            // Time since the weather object was last updated. Past the threshold, hasWeatherData
            // stays false, so setupShortView later leaves the builder alone.
            long detiEnd = detiStart - upeateTime;
            if (detiEnd > (259200000)) // 3天 * 24H * 60M * 60S * 1000 毫秒
            {
                int layoutId = R.layout.notification_no_data1;
                if (useSpecialLayout) {
                    layoutId = R.layout.notification_no_data_special;
                }

                // A new RemoteViews replaces the one passed in, which is why every caller takes
                // the return value.
                remoteViews = new RemoteViews(
                        context.getPackageName(),
                        layoutId);

                if (isMeizuDevice() || isMiui) {
                    remoteViews.setImageViewResource(R.id.iv_no_data_icon_bg,
                            R.drawable.notif_icon_bg_transparent);
                }

                applyTextColorAndBackground(context, remoteViews,
                        R.id.tv_no_data_city_name,
                        R.id.tv_update_state_str,
                        R.id.tv_no_net_update);
                String cityName = (weather.mDetail.mCityName);
                if (!TextUtils.isEmpty(cityName)) {
                    remoteViews.setTextViewText(R.id.tv_no_data_city_name, cityName);
                } else {
                    remoteViews.setViewVisibility(R.id.tv_no_data_city_name,
                            View.GONE);
                }
                Resources resources = context.getResources();
                remoteViews.setTextViewText(R.id.tv_update_state_str,
                        resources.getString(R.string.notification_enter_update));
            } else {
                // The only place hasWeatherData becomes true. showResidentNotification resets it
                // to false before each redraw.
                hasWeatherData = true;
                String cityName = weather.mDetail.mCityName;
                String comprehensive = "";
                //当前温度
                int currTemp = weather.mDetail.mCondition.mTemperature;
                //最高最低温度
                int tempLow = -274;
                // Both bounds start at values that the checks below treat as missing. They stay
                // there when no forecast day is found, and then render as empty strings.
                int tempHigh = 100;
                // A current temperature of -100 renders as empty, the same rule
                // showResidentNotification applies to the ticker.
                if (currTemp == -100) {
                    comprehensive = "";
                } else {
                    comprehensive = UNIT_TEMP.getValueStringByCurrentUnitTemp(currTemp, true);
                }

                ForecastDayList.ForecastDay fd = null;
                if (weather.mDetail.mForecastDayList != null && weather.mDetail.mForecastDayList.mForecastDay != null) {
                    // index comes from getCurrentDayIndex; the size check guards it. For example,
                    // index 1 with a one-entry list leaves fd null.
                    if (weather.mDetail.mForecastDayList.mForecastDay.size() > index) {
                        fd = weather.mDetail.mForecastDayList.mForecastDay.get(index);
                    }
                }

                if (null != fd) {
                    tempLow = fd.mTemperatureLow;
                    tempHigh = fd.mTemperatureHigh;
                }
                String todayMinTemp = "";
                String todayMaxTemp = "";
                if (tempLow == -274) {
                    todayMinTemp = "";
                } else {
                    todayMinTemp = UNIT_TEMP.getValueStringByCurrentUnitTemp(tempLow, false);
                }

                if (tempHigh == 100) {
                    todayMaxTemp = "";
                } else {
                    todayMaxTemp = UNIT_TEMP.getValueStringByCurrentUnitTemp(tempHigh, false);
                }

                String describe = weather.mDetail.mCondition.mCondition;
                String refreshTime = "";
                long publishTimeStamp = weather.mDetail.mTimeStamp;
                TimeZone timeZone = weather.mDetail.getTimeZone();

                if (timeZone != null && publishTimeStamp > 0) {
                    long publishNetTime = 0;
                    // 1. 短时降水,以短时降水更新时间为更新时间; 2. 定位位置
                    if (weather.isLocation() && weather.mDetail.mHasShort == 1 && null != weather.mDetail.mShortData
                            && null != weather.mDetail.mShortData.percent
                            && (System.currentTimeMillis() - weather.mDetail.mShortData.timestamp) < 2 * 60 * 60 * 1000L && new ProcessPrefer()
                            .getShortDataUpdateStatus()) {
                        publishNetTime = weather.mDetail.mShortData.timestamp;
                    } else {
                        publishNetTime = weather.mDetail.mCondition.mUpdatetime;
                    }
                    String tempRefreshTime = getTimeElapse(context, publishNetTime, timeZone);
                    // getTimeElapse returns empty when the time is non-positive. The label then
                    // falls back to the clock time of mTimeStamp in the weather's zone.
                    if (tempRefreshTime.length() == 0) {
                        tempRefreshTime = getNowTimeByTimezone(publishTimeStamp, timeZone);
                    }
                    // Every label except the "out" one gets the publish suffix.
                    if (!tempRefreshTime.equals(context.getResources().getString(R.string.ago_publish_out))) {
                        tempRefreshTime = tempRefreshTime + context.getResources().getString(R.string.publish);
                    }

                    refreshTime = tempRefreshTime;
                }
                // Without AQI data the level is 0 and the description is null, which selects the
                // wind branch further down.
                int level = weather.mDetail.mAqi != null ? weather.mDetail.mAqi.mLevel : 0;
                String levelInfo = weather.mDetail.mAqi != null ? weather.mDetail.mAqi.mDescription : null;
                String windDir = weather.mDetail.mCondition.mWindDir;
                double windSpeed = weather.mDetail.mCondition.mWindSpeeds;
                int windLevel = weather.mDetail.mCondition.mWindLevel;

                String aqiValue = weather.mDetail.mAqi != null ? "" + weather.mDetail.mAqi.mValue : "";
                int drawableId = weather.mDetail.mCondition.mIcon;
                // The icon follows the condition code and whether it is day in the weather's
                // location.
                int tempImgId = new WeatherDrawable(drawableId).getWeatherDrawable(weather.mDetail.isDay());

                // Colors are applied before the per-model color override further down, so that
                // override wins.
                applyTextColorAndBackground(context, remoteViews,
                        R.id.tv_curr_city,
                        R.id.tv_curr_tmp,
                        R.id.tv_tmp_publish_time,
                        R.id.tv_curr_describe,
                        R.id.tx_air_pollution3,
                        R.id.tx_air_pollution2,
                        R.id.tv_curr_tmp_high,
                        R.id.tv_curr_tmp_low,
                        R.id.tv_special_weather,
                        R.id.text_devide,
                        R.id.tx_air_pollution1,
                        R.id.tx_air_pollution0,
                        R.id.tv_weather_describe);
                // 如果为小米手机, 背景设置为透明背景; 有SmartBar的机型也采用透明背景.
                if (hasSmartBar() || isMiui) {
                    MJLogger.d("code",
                            "小米机型Build.DEVICE+" + Build.DEVICE + ",Build.MODEL+" + Build.MODEL + ",Build.BRAND+" + Build.BRAND);
                    remoteViews.setImageViewResource(R.id.iv_view_icon_bg,
                            R.drawable.notif_icon_bg_transparent);
                }

                remoteViews.setImageViewResource(R.id.iv_curr_icon, tempImgId);
                remoteViews.setTextViewText(R.id.tv_curr_city, cityName);

                // setTextViewCompoundDrawables on RemoteViews needs API 16. A located city gets
                // the location icon, and otherwise the compound drawable is cleared.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (CityLocated) {
                        remoteViews.setTextViewCompoundDrawables(R.id.tv_curr_city,
                                R.drawable.title_location, 0, 0, 0);
                    } else {
                        remoteViews.setTextViewCompoundDrawables(R.id.tv_curr_city,
                                0, 0, 0, 0);
                    }
                }

                remoteViews.setTextViewText(R.id.tv_curr_tmp_high, todayMaxTemp + context.getResources().getString(R.string.tempurature_unit_short));
                remoteViews.setTextViewText(R.id.tv_curr_tmp_low, todayMinTemp + context.getResources().getString(R.string.tempurature_unit_short));

                // For special weather, mTips is split on "||" and the first segment is shown; for
                // example "A||B" shows "A". An empty first segment leaves the layout's default
                // text.
                boolean hasSpecialWeather = weather.mDetail.mCondition.mSpecialWeather == 1;
                if (hasSpecialWeather) {
                    remoteViews.setViewVisibility(R.id.tv_special_weather, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.tv_weather_describe, View.INVISIBLE);

                    String[] strTips = weather.mDetail.mCondition.mTips.split("\\|\\|");
                    if (!"".equals(strTips[0])) {
                        remoteViews.setTextViewText(R.id.tv_special_weather, strTips[0]);
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.tv_weather_describe, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.tv_special_weather, View.GONE);

                    remoteViews.setViewVisibility(R.id.tv_curr_tmp_high, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.tv_curr_tmp_low, View.VISIBLE);
                }

                remoteViews.setTextViewText(R.id.tv_tmp_publish_time, refreshTime);
                // An exact-model check; these three views get the title color after the general
                // colors were applied.
                if (android.os.Build.MODEL.equals("R821T")) {
                    remoteViews.setTextColor(R.id.tv_curr_describe, context.getResources().getColor(R.color.notify_title_text_color));
                    remoteViews.setTextColor(R.id.tx_air_pollution0, context.getResources().getColor(R.color.notify_title_text_color));
                    remoteViews.setTextColor(R.id.tx_air_pollution1, context.getResources().getColor(R.color.notify_title_text_color));
                }
                remoteViews.setTextViewText(R.id.tv_curr_describe,
                        comprehensive);
                remoteViews.setTextViewText(R.id.tv_weather_describe, describe);
                // A non-empty AQI description shows the AQI views with a level background image;
                // otherwise the same row shows wind direction and wind strength.
                if (levelInfo != null && levelInfo.length() != 0) {
                    remoteViews.setViewVisibility(R.id.notification_air_level_img, View.VISIBLE);
                    // 显示空气质量
                    remoteViews.setViewVisibility(R.id.tx_air_pollution2, View.GONE);
                    remoteViews.setViewVisibility(R.id.tx_air_pollution3, View.GONE);
                    remoteViews.setViewVisibility(R.id.tx_air_pollution0, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.tx_air_pollution1, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tx_air_pollution1, aqiValue);
                    // On devices matching the brand check, the AQI description is cut to its first
                    // two characters.
                    if (isHuaweiDevice() && levelInfo.length() > 2) {
                        levelInfo = levelInfo.substring(0, 2);
                    }
                    MJLogger.d("NotifyService", levelInfo + "...." + level);
                    remoteViews.setImageViewResource(R.id.notification_air_level_img, AqiValueProvider.getIndexBg(level));

                    remoteViews.setTextViewText(R.id.tx_air_pollution0, levelInfo);
                } else {
                    remoteViews.setViewVisibility(R.id.notification_air_level_img, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.tx_air_pollution2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.tx_air_pollution3, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.tx_air_pollution0, View.GONE);
                    remoteViews.setViewVisibility(R.id.tx_air_pollution1, View.GONE);

                    if (windDir != null && windDir.length() != 0) {
                        remoteViews.setTextViewText(R.id.tx_air_pollution2, windDir);
                    }
                    // The wind level is passed as a string together with the raw speed; UNIT_SPEED
                    // builds the text for the current speed unit.
                    remoteViews.setTextViewText(R.id.tx_air_pollution3,
                            UNIT_SPEED.getWindDescription(String.valueOf(windLevel), windSpeed));
                }

                // Every call in this file passes 11 or 13, so this block runs whenever fresh data
                // is drawn.
                if ((VIEW_MODE_SHORT_DETAIL == viewMode)
                        || (VIEW_MODE_EXPAND_DETAIL == viewMode)) {
                    // 判断是否开启了定位权限
                    if (weather.isLocation() && !EasyPermissions.hasPermissions(context, locationPermissions)) {
                        remoteViews.setViewVisibility(R.id.ll_short_detail, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tv_short_describe, context.getString(R.string.notify_no_location_perm));
                        applyTextColorAndBackground(context, remoteViews, R.id.tv_short_describe);
                        hasShortDetail = true;
                    } else {
                        ShortDataResp.RadarData shortData = weather.mDetail.mShortData;
                        // Rain text shows only when rain == 1, the content is non-empty, the data
                        // is under 7,200,000 ms (two hours) old and the process preference allows
                        // it.
                        if (null != shortData && 1 == shortData.rain && !TextUtils.isEmpty(shortData.content) && (System.currentTimeMillis() - shortData.timestamp) < 120 * 60 * 1000 && new ProcessPrefer().getShortDataUpdateStatus()) {
                            remoteViews.setViewVisibility(R.id.ll_short_detail,
                                    View.VISIBLE);
                            remoteViews.setTextViewText(R.id.tv_short_describe,
                                    shortData.content);
                            applyTextColorAndBackground(context, remoteViews, R.id.tv_short_describe);
                            hasShortDetail = true;
                        } else {
                            remoteViews
                                    .setViewVisibility(R.id.ll_short_detail, View.GONE);
                            // hasShortDetail is only written inside this block, so setupShortView
                            // reads the value from the most recent fresh-data build.
                            hasShortDetail = false;
                        }
                    }

                }
            }
        } else {
            // Without condition data the view shows a fixed weather icon, hides the city name and
            // shows the "updating" text. The isEmui9Or10 flag picks its own layout here.
            int tempImgId = new WeatherDrawable(44)
                    .getWeatherDrawable(true);

            int layoutId = R.layout.notification_no_data1;
            if (useSpecialLayout) {
                layoutId = R.layout.notification_no_data_special;
            }
            if (isEmui9Or10) {
                layoutId = R.layout.notification_no_data1_emui4;
            }
            remoteViews = new RemoteViews(context.getPackageName(), layoutId);
            if (isMeizuDevice() || isMiui) {
                remoteViews.setImageViewResource(R.id.iv_no_data_icon_bg,
                        R.drawable.notif_icon_bg_transparent);
            }

            applyTextColorAndBackground(context, remoteViews,
                    R.id.tv_no_data_city_name,
                    R.id.tv_update_state_str, R.id.tv_no_net_update);
            remoteViews.setImageViewResource(R.id.iv_no_data_icon,
                    tempImgId);
            remoteViews
                    .setViewVisibility(R.id.tv_no_data_city_name, View.GONE);
            Resources resources = context.getResources();
            remoteViews.setTextViewText(R.id.tv_update_state_str,
                    resources.getString(R.string.weather_updating));
        }
        // noCity is set by showResidentNotification before any build. When it is true, every call
        // replaces the result with the no-city layout, including the expanded and short views
        // built from it.
        if (noCity) {
            int layoutId = R.layout.notification_no_city;
            if (useSpecialLayout) {
                layoutId = R.layout.notification_no_city_special;
            }
            if (isEmui9Or10) {
                layoutId = R.layout.notification_no_city1_emui4;
            }
            remoteViews = new RemoteViews(context.getPackageName(), layoutId);
            applyTextColorAndBackground(context, remoteViews, R.id.tv_no_city);
            if (isMeizuDevice() || isMiui) {
                remoteViews.setImageViewResource(R.id.iv_no_city_icon_bg,
                        R.drawable.notif_icon_bg_transparent);
            }
        }
        return remoteViews;
    }

    private static RemoteViews createRemoteViews(Context context, int layoutId) {
        return new RemoteViews(context.getPackageName(), layoutId);
    }

    /**
     * Returns false without a context. The stored value chooses between setupExpandedView and
     * setupShortView.
     */
    private static boolean isExtendEnabled(Context context) {
        if (context == null) {
            return false;
        }

        boolean nRet = false;
        NotifyPreference prefer = NotifyPreference.getInstance(context);
        if (prefer != null) {
            nRet = prefer.getExtendEnable();
        }

        return nRet;
    }

    /**
     * 获取当前是否是华为的机子
     *
     * @return true, 表示是华为系统，否则不是
     */
    private static boolean isHuaweiDevice() {
        // Checks lowercase manufacturer, brand and model for fixed substrings. Any match counts,
        // unless the model contains a fixed excluded word. A thrown exception, for example from a
        // null Build field, gives false.
        try {
            if (Build.MANUFACTURER.toLowerCase(Locale.getDefault())
                    .contains("huawei")
                    || Build.BRAND
                    .toLowerCase(Locale.getDefault())
                    .contains("huawei")
                    || Build.BRAND
                    .toLowerCase(Locale.getDefault())
                    .contains("honor")
                    || Build.MODEL
                    .toLowerCase(Locale.getDefault())
                    .contains("huawei")) {
                if (!Build.MODEL.toLowerCase().contains("nexus")) {
                    return true;
                }
            }
        } catch (Exception e) {
            MJLogger.e("NotifyService", e);
        }
        return false;
    }

    /**
     * 获取当前是否是魅族或带SmartBar的机子
     *
     * @return true, 表示是魅族系统，否则不是
     */
    private static boolean isMeizuDevice() {
        // True for a manufacturer substring match or when hasSmartBar reports true; exceptions
        // give false.
        try {
            if (Build.MANUFACTURER.toLowerCase().contains("meizu")
                    || hasSmartBar()) {
                return true;
            }
        } catch (Exception e) {
            MJLogger.e("NotifyService", e);
        }
        return false;
    }

    /**
     * 判断系统是否为Android 5.0及以上
     */
    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 判断类为className 的服务是否在运行
     */
    private static boolean isServiceRunning(Context context, Class<NotifyService> className) {

        // Scans at most 100 running services and matches by class name. On newer Android releases
        // the list holds only the caller's own services, which is enough for this check.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(100)) {
            if (info.service.getClassName().equals(className.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Redraws the whole notification. It refreshes the device flags, resolves the city and its
     * Weather, builds the content view, adds the expanded or short view, then posts it under
     * NOTIFY_ID. That post replaces the placeholder from startForeground.
     */
    @SuppressLint("NewApi")
    public static void showResidentNotification(Context context) {
        if (context == null) {
            return;
        }
        RemoteViews remoteViews = null;
        MJLogger.d("NotifyService", "showResidentNotification");
        // Reset before any build, so only a fresh-data build in this run can make setupShortView
        // act.
        hasWeatherData = false;
        // The version is compared twice: above 5 sets isMiui, and 8 or more also sets isMiuiV8,
        // which wins first in every layout choice.
        int version = DeviceTool.getMIUIVersion();
        isMiui = version > 5;
        isMiuiV8 = version >= 8;
        initEmuiFlags();
        // The special layouts apply only from Lollipop on, only for the three vendor checks, and
        // only when neither newer OS version flag is set.
        if (isLollipopOrLater()
                && (isHuaweiDevice() || isMeizuDevice() || isMiui)) {
            useSpecialLayout = (!isEmui11Plus && !isEmui9Or10);
        } else {
            useSpecialLayout = false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Screens 320 pixels wide or narrower always get the narrow layout, whatever the device
        // flags.
        if (DeviceTool.getScreenWidth() > 320) {
            if (isMiuiV8) {
                remoteViews = createRemoteViews(context, R.layout.notification_view1_new_v8);
            } else if (useSpecialLayout) {
                remoteViews = createRemoteViews(context, R.layout.notification_view1_new_special);
            } else if (isHuaweiDevice() && !isEmui11Plus) {
                if (android.os.Build.MODEL.equals("HUAWEI P7-L07")) {
                    remoteViews = createRemoteViews(context, R.layout.notification_view_huawei_p7);
                } else {
                    if (isEmui9Or10) {
                        remoteViews = createRemoteViews(context, R.layout.notification_view_huawei_emui41);
                    } else {
                        // default to show huawei style
                        remoteViews = createRemoteViews(context, R.layout.notification_view_huawei);
                    }
                }
            } else {
                remoteViews = createRemoteViews(context, R.layout.notification_view_new);
            }
        } else {
            // small screen
            remoteViews = createRemoteViews(context, R.layout.notification_view1_narrow);
        }

        // The stored area id defaults to 0. Non-positive ids other than -99 fall back to the
        // current area, then to the first saved area. -99 is kept as is and later passed as
        // CityLocated.
        int cityID = new ProcessPrefer().getInt(ProcessPrefer.KeyConstant.CURRENT_AREA_ID, 0);
        if (cityID <= 0 && cityID != -99) {
            AreaInfo areaInfo = MJAreaManager.getCurrentArea(context);
            if (areaInfo == null) {
                List<AreaInfo> list = MJAreaManager.getAllAreas(context);
                if (list != null && !list.isEmpty()) {
                    areaInfo = list.get(0);
                }
            }
            if (areaInfo != null) {
                cityID = areaInfo.cityId;
            }
        }
        Weather weather = null;
        // With no usable id, noCity is set and weather stays null, so buildRemoteViews takes its
        // no-data path and then the no-city override.
        if (cityID > 0 || cityID == -99) {
            noCity = false;
            weather = WeatherProvider.getInstance().getWeather(cityID);
        } else {
            noCity = true;
        }
        MJLogger.d("NotifyService",
                "showResidentNotification: cityid = " + cityID + ", weather = " + ((weather != null && weather.mDetail != null) ? weather.mDetail.mCityName
                        : "null"));

        // A fixed icon is the default; it is replaced below when condition data exists.
        int tempImgId = new WeatherDrawable(44)
                .getWeatherDrawable(true);

        String currTime = "";
        if (weather == null) {
            tempImgId = new WeatherDrawable(44)
                    .getWeatherDrawable(true);
        } else {
            // The ticker text is the formatted current temperature, or empty when there is no
            // condition or the temperature is -100.
            int currTemp;
            if (weather.mDetail != null && weather.mDetail.mCondition != null) {
                currTemp = weather.mDetail.mCondition.mTemperature;
            } else {
                currTemp = -100;
            }

            if (currTemp == -100) {
                currTime = "";
            } else {
                currTime = UNIT_TEMP.getValueStringByCurrentUnitTemp(currTemp, true);
            }

            if (weather.mDetail != null && weather.mDetail.mCondition != null) {
                tempImgId = new WeatherDrawable(weather.mDetail.mCondition.mIcon)
                        .getWeatherDrawable(weather.mDetail.isDay());
            }
        }

        // Computed once and shared by the content view, the expanded or short view, and the
        // forecast slots.
        int index = getCurrentDayIndex(weather);

        int viewMode = 11;

        // Mode 11 means the content view also gets the short-detail line.
        remoteViews = buildRemoteViews(context, weather, remoteViews, viewMode, cityID == -99,
                index);

        Bitmap iconbmp = null;

        try {
            // From Lollipop the transparent icon is used as the large icon, and before that the
            // launcher icon. Any failure only skips the large icon.
            if (isLollipopOrLater()) {
                iconbmp = getBitmapFromDrawable(context, R.drawable.moji_icon_transparent);
            } else {
                iconbmp = getBitmapFromDrawable(context, R.mipmap.icon);
            }
        } catch (Throwable e) {
            MJLogger.e("NotifyService", e);
        }

        // Marked ongoing and not auto-cancelled so it stays in place. The small icon follows the
        // current weather icon.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(tempImgId)
                .setAutoCancel(false)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setTicker(currTime)
                .setPriority(Notification.PRIORITY_MAX).setVisibility(Notification.VISIBILITY_PUBLIC);

        if (null != iconbmp && !iconbmp.isRecycled()) {
            builder.setLargeIcon(iconbmp);
        }

        // From N the custom view is set as the content view. From O a channel is required, so it
        // is created and attached here; without one the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(remoteViews);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (null != nm) {
                    createChannel(nm);
                    builder.setChannelId(CHANNEL_ID);
                }
            }
        } else {
            builder.setContent(remoteViews);
        }

        // From Jelly Bean the expanded or short view is added before building. The content intent
        // is assigned after build on both paths.
        Notification notification = null;
        // If Android SDK Version allows, add the rest content.
        if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN) {
            // 如果需要展开, 拓展一个大视图
            if (isExtendEnabled(context)) {
                // Each branch builds its own RemoteViews through buildRemoteViews, which
                // recomputes the data flags for its own view mode.
                setupExpandedView(context, weather, builder, cityID == -99, index);
            } else {
                // 否则, 设置短视图
                setupShortView(context, weather, builder, cityID == -99, index);
            }
            notification = builder.build();
            notification.contentIntent = NotifyService.createContentIntent(context);
        } else {
            notification = builder.build();
            notification.contentIntent = NotifyService.createContentIntent(context);
            // Before Jelly Bean the no-clear and ongoing flags are also set directly on the built
            // notification.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }


        if (nm != null) {
            try {
                MJLogger.d("NotifyService", "showResidentNotification: notify");
                // The same id as the foreground placeholder, so this post replaces it; any failure
                // is only logged.
                nm.notify(NOTIFY_ID, notification);
            } catch (Exception e) {
                MJLogger.e("NotifyService", e);
            }
        }

    }

    /**
     * Public entry point: it stops the notification when the switch is off or notifications are
     * blocked, and otherwise starts or refreshes the service. changeSettings is kept in
     * forceUpdate for the next color pass.
     */
    public static void startNotify(Context context, boolean changeSettings) {
        if (context == null) {
            return;
        }
        DefaultPrefer pref = new DefaultPrefer();
        // Nothing happens until the agreement preference shows it was accepted.
        if (!pref.getShowedAgree()) {
            return;
        }
        try {
            if (!isNotifySwitchOn(context) || !canShowNotification(context)) {
                NotifyService.clearNotification(context);
            } else {
                MJLogger.d("NotifyService", "needNotify");
                forceUpdate = changeSettings;
                Intent intent = new Intent(context, NotifyService.class);
                intent.setPackage(context.getPackageName());
                // A running service gets the update broadcast; otherwise startForegroundService
                // creates it, and onCreate must then post the placeholder promptly.
                boolean running = isServiceRunning(context, NotifyService.class);
                if (running) {
                    MJLogger.i("NotifyService", "service running: update service");
                    sendUpdateBroadcast(context);
                } else {
                    ContextCompat.startForegroundService(context, intent);
                }
            }
        } catch (Throwable throwable) {
            MJLogger.e("NotifyService", throwable);
        }
    }

    /**
     * 判断偏好设置中的通知栏开关是否开启
     */
    private static boolean isNotifySwitchOn(Context context) {
        // Unlike the other preference readers, a null context returns true here.
        if (context == null) {
            return true;
        }

        boolean nRet = false;
        NotifyPreference prefer = NotifyPreference.getInstance(context);
        if (prefer != null) {
            nRet = prefer.getNotifySwitch();
        }

        return nRet;
    }

    /**
     * Exact matches against four fixed model strings. The result is used only to force white text
     * when no text color level is stored.
     */
    private static boolean isSpecialModel() {
        String model = Build.MODEL;
        if (model.equals("OPPO A33") ||
                model.equals("OPPO R9tm") ||
                model.equals("OPPO R9m") ||
                model.equals("Le X620")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建通知意图, 打开首页.
     *
     * @param context 上下文.
     */
    private static PendingIntent createContentIntent(Context context) {
        // An explicit component opens the main activity. The action and extras mark the start as
        // coming from the notification. With request code 0 and flags 0, every call returns the
        // same PendingIntent for this intent.
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setComponent(new ComponentName(packageName, "com.dradenix.mjweather.MainActivity"));
        intent.setAction(packageName + ".action.notify");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // from notify.
        intent.putExtra("isNeedCheckNotify", false);
        intent.putExtra("where", "notify");
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Failures are logged rather than thrown, so a failed placeholder does not stop the redraw
     * that follows in handleCommand.
     */
    private void startForegroundNotification() {
        try {
            startForeground(NOTIFY_ID, buildEmptyNotification(this));
        } catch (Exception e) {
            MJLogger.e("NotifyService", "Create empty notification failed.", e);
        }
    }

    @Override
    public void onCreate() {
        // The receiver is registered and the placeholder posted on creation, before onStartCommand
        // runs handleCommand.
        super.onCreate();
        registerUpdateReceiver();
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        // Unregistering must match the registration in onCreate; stopForeground(true) also removes
        // the foreground notification.
        super.onDestroy();
        unregisterUpdateReceiver();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The command result is ignored; the default return value of Service.onStartCommand is
        // kept.
        handleCommand(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Used by applyTextColorAndBackground, and passing false keeps forceUpdate cleared.
     */
    public static void startNotify(Context context) {
        startNotify(context, false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        String packageName = getPackageName();
        // Only the package-prefixed update action is registered, matching sendUpdateBroadcast.
        intentFilter.addAction(packageName + ".action.update");

        registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Applies the stored text color to each listed view id, then sets the background of three
     * fixed ids from the stored background level. With text level 0 it may restart the
     * notification instead of coloring.
     */
    private static void applyTextColorAndBackground(Context context,
                                                    RemoteViews remoteViews, int... views) {
        int level = getTextColor(context);
        int color = 0;
        int backLevel = getBackgroundColor(context);

        // Level 0 means no stored text color: either a pending forceUpdate restarts the
        // notification, or the special models get white text.
        if (level == 0) {
            if (forceUpdate) {
                // The flag is cleared before the nested startNotify call, which also writes
                // forceUpdate as false, so the clear-and-restart happens only once.
                forceUpdate = false;
                NotifyService.clearNotification(context); // clear Notification
                startNotify(context);
            } else if (isSpecialModel() && remoteViews != null) {
                color = getTextColorForLevel(context, 4); // 白色

                int length = views.length;
                for (int i = 0; i < length; i++) {
                    try {
                        remoteViews.setTextColor(views[i], color);
                    } catch (Exception e) {
                        MJLogger.e("NotifyService", e);
                    }
                }
            }
        } else {
            if (remoteViews != null) {
                color = getTextColorForLevel(context, level);
                int length = views.length;
                for (int i = 0; i < length; i++) {
                    try {
                        remoteViews.setTextColor(views[i], color);
                    } catch (Exception e) {
                        MJLogger.e("NotifyService", e);
                    }
                }
            }
        }

        if (remoteViews != null) {
            // Level 0 gives transparent backgrounds, 1 gray, and 2 white top and bottom; any other
            // level leaves the layout's own backgrounds.
            if (backLevel == 0) {
                remoteViews.setInt(R.id.iv_bakcground,
                        "setBackgroundResource",
                        android.R.color.transparent);
                remoteViews.setInt(R.id.iv_bakcground_bottom,
                        "setBackgroundResource",
                        android.R.color.transparent);
                remoteViews.setInt(R.id.ll_short_detail,
                        "setBackgroundResource",
                        android.R.color.transparent);
            } else if (backLevel == 1) {
                remoteViews.setInt(R.id.iv_bakcground,
                        "setBackgroundResource",
                        R.color.notify_back_color_gray_top);
                remoteViews.setInt(R.id.iv_bakcground_bottom,
                        "setBackgroundResource",
                        R.color.notify_back_color_gray_top);
                remoteViews.setInt(R.id.ll_short_detail,
                        "setBackgroundResource",
                        R.color.notify_back_color_gray_top);
            } else if (backLevel == 2) {
                remoteViews.setInt(R.id.iv_bakcground,
                        "setBackgroundResource",
                        R.color.notify_back_color_white_top);
                remoteViews.setInt(R.id.iv_bakcground_bottom,
                        "setBackgroundResource",
                        R.color.notify_back_color_white_bottom);
                remoteViews.setInt(R.id.ll_short_detail,
                        "setBackgroundResource",
                        R.color.notify_back_color_white_bottom);
            }
        }
    }

    /**
     * Offset is the index of today and index is the slot number from 1 to 3, so the entry read is
     * Offset + index. With today at 1, slots 1 to 3 show list entries 2, 3 and 4. A missing entry
     * leaves that slot as the layout drew it.
     */
    private static void setupForecastDay(Context context, Weather weather, RemoteViews expandedView, int Offset, int index) {
        int iconID = 0;
        int weekId = 0;
        int algaeratingID = 0;
        switch (index) {
            case 1:
                iconID = R.id.iv_weather_icon_1;
                weekId = R.id.tv_weekday_1;
                algaeratingID = R.id.tv_temp_range_1;
                break;
            case 2:
                iconID = R.id.iv_weather_icon_2;
                weekId = R.id.tv_weekday_2;
                algaeratingID = R.id.tv_temp_range_2;
                break;
            case 3:
                iconID = R.id.iv_weather_icon_3;
                weekId = R.id.tv_weekday_3;
                algaeratingID = R.id.tv_temp_range_3;
                break;
        }

        int i = Offset + index;

        ForecastDayList.ForecastDay fd = null;
        if (weather != null && weather.mDetail != null && weather.mDetail.mForecastDayList != null && weather.mDetail.mForecastDayList.mForecastDay != null) {
            if (weather.mDetail.mForecastDayList.mForecastDay.size() > i) {
                fd = weather.mDetail.mForecastDayList.mForecastDay.get(i);
            }
        }
        if (null != fd) {
            applyTextColorAndBackground(context, expandedView, weekId, algaeratingID);
            int drawableId = fd.mIconDay;

            int tempImgId = new WeatherDrawable(drawableId)
                    .getWeatherDrawable(true);
            expandedView.setImageViewResource(iconID, tempImgId);

            String Week = getWeek(context, fd, weather);
            expandedView.setTextViewText(weekId, Week);
            String maxDisplay = "--";
            String minDisplay = "--";
            // A temperature equal to 100 shows "--"; the label reads "min/max", for example
            // "--/--" when both equal 100.
            if (fd.mTemperatureHigh != 100) {
                maxDisplay = UNIT_TEMP.getValueStringByCurrentUnitTemp(fd.mTemperatureHigh, true);
            }
            if (fd.mTemperatureLow != 100) {
                minDisplay = UNIT_TEMP.getValueStringByCurrentUnitTemp(fd.mTemperatureLow, true);
            }
            expandedView.setTextViewText(algaeratingID,
                    (minDisplay + "/" + maxDisplay));
        }
    }

    public enum NotifyPhone {
        Normal, LowLevel, end
    }

    /**
     * An inner class so it can call the enclosing service's handleCommand. It is registered only
     * for the package-prefixed update action.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The broadcast action never ends in ".action.stop", so handleCommand takes the redraw
            // path unless notifications are now blocked.
            if (action != null && action.endsWith(".action.update")) {
                MJLogger.i("NotifyService", "UpdateReceiver onReceive ");
                handleCommand(intent);
            }
        }
    }
}
