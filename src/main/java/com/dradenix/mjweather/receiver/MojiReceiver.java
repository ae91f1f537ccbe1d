/*
 * Turns system and widget broadcasts into app actions. Connectivity changes and widget city
 * changes are posted as events on the default EventBus. Voice play, locale change and widget
 * refresh actions call straight into their managers.
 */
package com.dradenix.mjweather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.dradenix.appwidget.core.ELayer;
import com.dradenix.appwidget.core.MJWidgetManager;
import com.dradenix.mjweather.voice.PlayerUtil;
import com.dradenix.mjweather.weather.event.ConnectivityChangeEvent;
import com.dradenix.mjweather.weather.event.WidgetChangeCityEvent;
import com.dradenix.mjweather.weather.window.AvatarWindowManager;
import com.dradenix.tool.log.MJLogger;

import org.greenrobot.eventbus.EventBus;

public class MojiReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = MojiReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        MJLogger.d(LOG_TAG, "Action = " + action);
        // Null or empty actions stop here, because switching on a null String would throw a
        // NullPointerException.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                EventBus.getDefault().post(new ConnectivityChangeEvent());
                break;

            case "com.dradenix.widget.change.city":
                EventBus.getDefault().post(new WidgetChangeCityEvent());
                break;

            case "com.dradenix.widget.voice.play":
                PlayerUtil.playVoiceOnWidget(context);
                break;

            case Intent.ACTION_LOCALE_CHANGED:
                // On a locale change, the avatar window manager drops its kept response through
                // clearWindowRespCatch.
                AvatarWindowManager.getInstance().clearWindowRespCatch();
                break;

            case "com.dradenix.widget.update.all":
                // Asks the widget manager to update at the ELayer.FACE layer.
                MJWidgetManager.getInstance().update(context, ELayer.FACE);
                break;

            default:
                break;

        }
    }
}
