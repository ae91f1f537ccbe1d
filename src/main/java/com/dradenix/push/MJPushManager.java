/*
 * Starts the push SDK only when the user allows new-message notifications, applying the
 * do-not-disturb silent window and registering the intent service that receives messages.
 */
package com.dradenix.push;

import com.igexin.sdk.PushManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.SettingNotificationPrefer;

public class MJPushManager {

    /**
     * 初始化个推
     */
    public static void initGeitui() {
        SettingNotificationPrefer prefer = SettingNotificationPrefer.getInstance();
        boolean isNewMsg = prefer.getNewMessageStat();
        boolean isNotDisturbed = prefer.getNotDisturStat();
        if (isNewMsg) { //只有允许接收消息了 才初始化(后台收到消息)，否则不初始化
            PushManager pushManager = PushManager.getInstance();
            pushManager.initialize(AppDelegate.getAppContext(), MJPushService.class);
            // Silent time is written on every start, so a changed do-not-disturb setting takes
            // effect at the next initialization.
            if (isNotDisturbed) {
                pushManager.setSilentTime(AppDelegate.getAppContext(), 23, 6);
            } else {
                pushManager.setSilentTime(AppDelegate.getAppContext(), 0, 0);
            }
            pushManager.registerPushIntentService(AppDelegate.getAppContext(), MJPushIntentService.class);
        }
    }
}
