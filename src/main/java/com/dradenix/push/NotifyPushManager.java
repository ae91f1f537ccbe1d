/*
 * Routes a notification-tap intent to PushNotifyDistributor on the IO thread. An intent that
 * already carries push_type is dispatched unchanged; otherwise the JSON in pushParam is parsed
 * into PushData and rebuilt through PushTypeFactory into the intent that push type attaches to its
 * own notification.
 */
package com.dradenix.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadType;

/**
 * 分发
 */
public class NotifyPushManager {
    public void doNotifyPushJump(Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        String pushType = intent.getStringExtra("push_type");
        MJLogger.i("NotifyPushManager", "push_type:" + pushType);
        if (!TextUtils.isEmpty(pushType)) {
            dispatchPushIntent(pushType, intent);
        } else {
            String data = intent.getStringExtra("pushParam");
            MJLogger.i("NotifyPushManager", "push_param:" + data);
            if (!TextUtils.isEmpty(data)) {
                PushData pushData = null;
                try {
                    pushData = new Gson().fromJson(data, PushData.class);
                } catch (Exception e) {
                    MJLogger.e("NotifyPushManager", e);
                }
                if (pushData != null) {
                    // The push name serves only as the non-empty check here; if the factory finds
                    // no type, the rebuilt intent is null and dispatch just logs.
                    dispatchPushIntent(pushData.name, buildPushIntent(context, pushData));
                } else {
                    MJLogger.e("NotifyPushManager", "parse push data failed");
                }
            }
        }
    }

    /**
     * 分发推送的Intent
     */
    private void dispatchPushIntent(String pushType, Intent intent) {
        // A new distributor is created per dispatch because it keeps the intent's values in its
        // fields.
        if (!TextUtils.isEmpty(pushType) && intent != null) {
            PushNotifyDistributor distributor = new PushNotifyDistributor();
            distributor.execute(ThreadType.IO_THREAD, intent);
        } else {
            MJLogger.i("NotifyPushManager", "push type is empty:" + TextUtils.isEmpty(pushType) + ", intent is null:" + (intent == null));
        }
    }

    private Intent buildPushIntent(Context context, PushData pushData) {
        AbsPushType type = PushTypeFactory.createPushType(pushData);
        if (type != null) {
            //得到performclick的intent
            // 补充推送启动标识
            Intent nIntent = type.genPendingIntent(context);
            // system_notify=1 marks intents rebuilt here from a system-delivered payload.
            nIntent.putExtra("system_notify", 1);
            return nIntent;
        }
        return null;
    }
}
