/*
 * Notification for driving-restriction pushes. Tapping opens the launcher intent tagged with the
 * push name. The payload's city id is placed in its "bundle" extra.
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

public class LifeCarLimitPush extends AbsPushType {


    private final PushData pushData;

    public LifeCarLimitPush(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData.name);
        Bundle lifeBundle = extraIntent.getBundleExtra("bundle");
        if (lifeBundle == null) {
            lifeBundle = new Bundle();
        }

        // This key is spelled differently from AlertPush's "notifyication_city_id", so the
        // receiving screen must read "Notification_City_Id" for this type.
        lifeBundle.putString("Notification_City_Id", pushData.cityid);
        extraIntent.putExtra("bundle", lifeBundle);
        return extraIntent;
    }
}
