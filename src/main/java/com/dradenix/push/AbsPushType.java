/*
 * Turns one parsed push payload into a posted system notification and builds the launch intent
 * that a tap on it delivers. A subclass supplies genPendingIntent, usually from getLauncherIntent.
 * sendNotification wraps that intent in a PendingIntent, makes sure the "push" channel exists on
 * Android O and later, loads an optional large image, posts the notification under a process-wide
 * increasing ID and reports an arrival event. The PushData given to the constructor feeds every
 * step; getLauncherIntent and largeIcon check it for null, while sendNotification reads it
 * directly.
 */
package com.dradenix.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.base.component.MainActivityComponent;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsPushType {
    /**
     * Shared by every push type in the process and starting at 0, so each posted notification gets
     * its own ID and does not replace an earlier one; the count starts over when the process
     * restarts.
     */
    protected static AtomicInteger mNotificationID = new AtomicInteger(0);
    private PushData pushData;

    protected AbsPushType(PushData data) {
        pushData = data;
    }

    private int nextNotificationId() {
        return mNotificationID.getAndIncrement();
    }

    /**
     * The push fields travel in a nested Bundle under the extra "bundle", from which
     * PushNotifyDistributor reads target_url, msgtype, push_task_id and push_message_id back.
     */
    protected Intent getLauncherIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new MainActivityComponent(context).getMainActivityComponent());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        if (pushData != null) {
            //name point to push msg type
            String typeName = pushData.name;
            if (!TextUtils.isEmpty(typeName)) {
                bundle.putString("push_type", typeName);
            }
            //h5 url
            String targetUrl = pushData.h5;
            // Only values beginning with "http" are kept, which admits both http and https links
            // and drops any other scheme.
            if (!TextUtils.isEmpty(targetUrl) && targetUrl.startsWith("http")) {
                bundle.putString("target_url", targetUrl);
            }
            //normal user or operator
            String isOpe = pushData.is_ope;
            if (!TextUtils.isEmpty(isOpe)) {
                bundle.putString("push_is_ope", isOpe);
            }
            //push task id
            String taskId = pushData.taskid;
            if (!TextUtils.isEmpty(taskId)) {
                bundle.putString("push_task_id", taskId);
            }
            //push msg id
            String messageID = pushData.messageid;
            if (!TextUtils.isEmpty(messageID)) {
                bundle.putString("push_message_id", messageID);
            }
            //weather alert and subscribe pushes always carry a msg type
            String msgType = pushData.msgType;
            // For alert and subscribe pushes msgtype is always set: an empty or missing msgType
            // becomes "0-0", so the click statistics always have a value.
            if (PushType.WEATHER_ALERT.getTag().equals(pushData.name) || PushType.WEATHER_SUBSCRIBE.getTag().equals(pushData.name)) {
                if (!TextUtils.isEmpty(msgType)) {
                    bundle.putString("msgtype", msgType);
                } else {
                    bundle.putString("msgtype", "0-0");
                }
            }

        }
        intent.putExtra("bundle", bundle);
        return intent;
    }


    /**
     * True only when the device brand string equals this literal exactly; the comparison is
     * case-sensitive.
     */
    protected boolean isSpecialType() {
        return "vivo".equals(Build.BRAND);
    }

    /**
     * Loads the push image; returns null if it is missing or unusable.
     */
    protected Bitmap largeIcon(Context context) {
        Bitmap bm = null;
        if (pushData != null && !TextUtils.isEmpty(pushData.image)) {
            try {
                // Picasso's get() downloads and decodes synchronously, so the caller blocks until
                // the image arrives; Picasso rejects this call on the main thread, and that or any
                // load failure is logged and gives null. Only the image field is read, never icon.
                bm = Picasso.with(context).load(pushData.image).get();
                if (bm != null && !bm.isRecycled() && bm.getWidth() > 0 && bm.getHeight() > 0) {
                    return bm;
                }
            } catch (Throwable e) {
                MJLogger.e("AbsPushType", e);
            }
        }
        return null;
    }

    /**
     * The hash of the freshly built intent is the request code; PendingIntent matching ignores
     * extras, so distinct codes keep one push's tap from reusing another push's extras.
     */
    public void sendNotification(Context context) {
        Intent intent = genPendingIntent(context);
        int hashCode = intent.hashCode();
        PendingIntent contentIntent = PendingIntent.getActivity(context, hashCode, intent, 0);
        Notification.Builder mBuilder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose ID already exists does not reset an importance the user
        // changed, so repeating this on each push only ensures the channel exists before
        // setChannelId refers to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel("push", "推送通知", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("推送通知消息");
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        mBuilder = new Notification.Builder(context)
                .setTicker(pushData.alert)
                .setContentIntent(contentIntent)
                .setContentText(pushData.alert)
                .setContentTitle(pushData.title)
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.moji_icon_transparent);
            mBuilder.setColor(context.getResources().getColor(R.color.moji_icon_bg));
        } else {
            mBuilder.setSmallIcon(R.mipmap.icon);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("push");
        }

        Bitmap largeIcon = null;
        try {
            // The image is fetched only when icon or image is set or the push is a short-forecast
            // ("snatch_notice") push; since largeIcon reads only image, a push with just icon
            // still ends up with the app icon below.
            if (!TextUtils.isEmpty(pushData.icon) || !TextUtils.isEmpty(pushData.image) || "snatch_notice".equals(pushData.name)) {
                largeIcon = largeIcon(context);
            }
            if (largeIcon == null || largeIcon.isRecycled() || largeIcon.getWidth() <= 0 || largeIcon.getHeight() <= 0) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
            }
        } catch (Throwable e) {
            MJLogger.e("AbsPushType", e);
        }
        if (largeIcon != null) {
            mBuilder.setLargeIcon(largeIcon);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        Notification notification = mBuilder.build();
        // Tapping dismisses the notification; the priority and default sound here apply before
        // Android O, where the channel settings govern instead.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.priority = Notification.PRIORITY_HIGH;
        notification.defaults |= Notification.DEFAULT_SOUND;
        if (notificationManager != null) {
            notificationManager.notify(nextNotificationId(), notification);
        }
        // Exactly one arrival event is sent: h5 pushes report the link as property1, pushes with a
        // msgType report its statistics properties (subscribe pushes use the two-argument form
        // with 0), and the rest report only the name.
        if (!TextUtils.isEmpty(pushData.h5)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("property1", pushData.h5);
            } catch (JSONException e) {
                MJLogger.e("AbsPushType", e);
            }
            EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_ARRIVE, pushData.name, jsonObject);
        } else if (!TextUtils.isEmpty(pushData.msgType)) {
            PushType pushType = pushData.getPushTypeByTag(pushData.name);
            JSONObject property;
            if (PushType.WEATHER_SUBSCRIBE == pushType) {
                property = EventParams.getProperty(pushData.msgType, 0);
            } else {
                property = EventParams.getProperty(pushData.msgType);
            }
            EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_ARRIVE, pushData.name, property);
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_ARRIVE, pushData.name);
        }
    }

    /**
     * Returns the intent delivered on tap; NotifyPushManager also calls it directly to rebuild
     * that intent from a payload received through the system notification path.
     */
    protected abstract Intent genPendingIntent(Context context);

}
