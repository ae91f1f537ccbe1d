/*
 * Service started for the push SDK. It only logs its creation and asks the system to restart it
 * after it is killed.
 */
package com.dradenix.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dradenix.tool.log.MJLogger;

/**
 * 个推SDK的用户服务，由 PushManager.initialize 启动，消息回调交给 MJPushIntentService
 */
public class MJPushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        MJLogger.i("MJPushService", "push service create");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 被杀后由系统重新拉起，保持推送长连接
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs as a started service.
        return null;
    }
}
