package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

/**
 * AQI notification. The launch intent carries only the push type.
 */
public class WeatherAqiPush extends AbsPushType {

    private final PushData pushData14;

    public WeatherAqiPush(PushData pushData) {
        super(pushData);
        pushData14 = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData14.name);
        return extraIntent;
    }

}
