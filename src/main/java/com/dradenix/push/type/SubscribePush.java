/*
 * Notification for rain/snow subscription pushes. Tapping opens the launcher intent tagged with
 * the push name. Its "bundle" extra carries the payload's city id, alert text, title and icon code
 * under "subscribe_"-prefixed keys.
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

public class SubscribePush extends AbsPushType {

    private final PushData pushData;

    public SubscribePush(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData.name);
        // An existing bundle is extended, so only the five keys written below are added or
        // overwritten.
        Bundle bundle = extraIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();

        }
        // push_type is repeated inside the bundle as well as set as a top-level extra.
        bundle.putString("push_type", pushData.name);
        bundle.putString("subscribe_city_id", pushData.cityid);
        bundle.putString("subscribe_content", pushData.alert);
        bundle.putString("subscribe_title", pushData.title);
        bundle.putString("subscribe_icon_id", pushData.icon);
        extraIntent.putExtra("bundle", bundle);
        return extraIntent;

    }
}
