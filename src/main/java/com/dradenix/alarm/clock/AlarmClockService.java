/*
 * Handles an alarm firing. It decodes the alarm from a marshalled Parcel, reschedules it or calls
 * AlarmClockManager.enableAlarmClock with false, and stops there if the alarm is over 30 minutes
 * late. Otherwise it wakes the CPU, starts an alert activity and posts a high-importance
 * notification. The alert target comes from the alarm's activity class names and the lock-screen
 * state, falling back to an implicit action. The wake lock taken here is released 500 ms later
 * through a Handler on the main thread.
 */
package com.dradenix.alarm.clock;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.dradenix.alarm.R;
import com.dradenix.tool.log.MJLogger;

public class AlarmClockService extends Service {

    /**
     * 不用实现bindservice就保持为null
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent == null) {
            // A null intent carries no alarm, so nothing is rescheduled and the service asks not
            // to be recreated.
            return START_NOT_STICKY;
        }
        MJLogger.d("AlarmClockService", "AlarmData Receiver Action = " + intent.getAction());
        if ("com.dradenix.mjweather.ALARM_CLOCK_ALERT".equals(intent.getAction())) {
            AlarmClockData data = null;
            byte[] extraRaw = intent.getByteArrayExtra("intent.extra.alarm_raw");
            if (extraRaw != null) {
                Parcel p = Parcel.obtain();
                p.unmarshall(extraRaw, 0, extraRaw.length);
                // unmarshall leaves the read position at the end of the data, so it must be reset
                // before createFromParcel or the read would find nothing.
                p.setDataPosition(0);
                data = AlarmClockData.CREATOR.createFromParcel(p);
                p.recycle();
            }
            // A missing or unreadable extra still triggers a reschedule, so later alarms keep
            // being set even when this one cannot be shown.
            if (data == null) {
                MJLogger.d("AlarmClockService", "data null set next alarm");
                AlarmClockManager.setNextAlertTime(getApplicationContext());
                return START_STICKY_COMPATIBILITY;
            }
            // With no repeat days set, only the next alert time is recomputed. Otherwise the alarm
            // with this id goes to enableAlarmClock with false.
            if (!data.daysOfWeek.isRepeatSet()) {
                MJLogger.d("AlarmClockService", "alarm.daysOfWeek.isRepeatSet()");
                AlarmClockManager.setNextAlertTime(getApplicationContext());
            } else {
                MJLogger.d("AlarmClockService", "!alarm.daysOfWeek.isRepeatSet()");
                AlarmClockManager.enableAlarmClock(getApplicationContext(), data.id, false);
            }

            // 如果时间差距超过30分钟，那就不显示闹钟了。只更新一遍下次闹钟时间
            if (System.currentTimeMillis() > (data.time + 30 * 60 * 1000)) {
                return START_STICKY_COMPATIBILITY;
            }
            // Keeps the CPU awake while the activity starts and the notification is posted; the
            // delayed Runnable at the end releases it.
            AlarmAlertWakeLock.acquireCpuWakeLock(getApplicationContext());

            // Dismisses the notification shade and similar system dialogs so the alert activity is
            // not hidden behind them.
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            ComponentName activityName = null;
            String notificationAction = "com.dradenix.mjweather.alarmalert";
            // A named alert activity is targeted explicitly in this package; the fallback action
            // also switches to fullscreen in case the component cannot be built.
            if (!TextUtils.isEmpty(data.AlarmAlertActivity)) {
                try {
                    activityName = new ComponentName(getPackageName(), data.AlarmAlertActivity);
                } catch (Exception e) {
                    MJLogger.e("AlarmClockService", e);
                }
                notificationAction = "com.dradenix.mjweather.alarmalertfullscreen";
            }

            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // On the lock screen the full-screen class, if given, replaces the target; without it
            // an already chosen plain activity stays and only the fallback action changes.
            if (km.inKeyguardRestrictedInputMode()) {
                if (!TextUtils.isEmpty(data.AlarmAlertFullScreenActivity)) {
                    try {
                        activityName = new ComponentName(getPackageName(), data.AlarmAlertFullScreenActivity);
                    } catch (Exception e) {
                        MJLogger.e("AlarmClockService", e);
                    }
                } else {
                    // 锁屏状态其余的弹出全屏
                    notificationAction = "com.dradenix.mjweather.alarmalertfullscreen";
                }
            }

            Intent mIntent = new Intent();
            Intent fullScreenIntent = new Intent();
            // Without a component both intents resolve by action, and the next alert time is
            // recomputed again here.
            if (activityName != null) {
                mIntent.setComponent(activityName);
                fullScreenIntent.setComponent(activityName);
            } else {
                MJLogger.d("AlarmClockService", "trigger activity is null, using action...   set next alarm");
                AlarmClockManager.setNextAlertTime(getApplicationContext());
                mIntent.setAction(notificationAction);
                fullScreenIntent.setAction(notificationAction);
            }
            mIntent.putExtra("intent.extra.alarm", data);
            // data.id as the request code keeps one PendingIntent per alarm. An existing matching
            // PendingIntent is reused, with its extras replaced by the current ones.
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, data.id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String str = data.getLabelOrDefault(getApplicationContext());
            fullScreenIntent.putExtra("intent.extra.alarm", data);
            // NEW_TASK is needed to start an activity from a Service context; REORDER_TO_FRONT
            // brings an existing instance of the activity forward.
            fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
                    // The channel id "alarm" must match setChannelId below, or the notification is
                    // not shown on Android O and later.
                    NotificationChannel channel = new NotificationChannel("alarm", "语音闹钟", NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription("语音闹钟提醒");
                    channel.setImportance(NotificationManager.IMPORTANCE_HIGH);//设置提醒优先级
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏显示通知
                    channel.setShowBadge(false);
                    channel.enableLights(true);//闪光灯
                    channel.enableVibration(true);//震动
                    nm.createNotificationChannel(channel);
                }

                Notification.Builder notificationBuilder = new Notification.Builder(this)
                        .setContentIntent(mPendingIntent)
                        .setTicker(str)
                        .setWhen(data.time)
                        .setContentTitle(this.getString(R.string.app_name))
                        .setContentText(str)
                        .setAutoCancel(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder.setSmallIcon(R.drawable.moji_icon_transparent);//通知图标透明化
                    notificationBuilder.setColor(getResources().getColor(R.color.moji_icon_bg));//通知背景填充颜色
                } else {
                    notificationBuilder.setSmallIcon(R.drawable.notification_icon);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder.setChannelId("alarm");
                }
                Notification notification = notificationBuilder.build();

                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                // startActivity shares the try block with notify, so if no activity matches the
                // action, the exception skips posting the notification.
                startActivity(fullScreenIntent);
                if (data.vibrate) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                // The notification id is derived from the alarm id, e.g. alarm 5 gives 306, so
                // each alarm posts and replaces its own notification.
                int id = data.id + 301;

                if (nm != null) {
                    nm.notify(id, notification);
                }
            } catch (Exception e) {
                MJLogger.e("AlarmClockService", e);
            }
            // 延迟释放CPU唤醒锁
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    AlarmAlertWakeLock.releaseCpuLock();
                }
            },500);

        }
        return START_STICKY_COMPATIBILITY;
    }
}
