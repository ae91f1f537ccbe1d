package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

/**
 * News message notification. Every launch carries the same fixed type values, and only the feed id
 * and titles vary.
 */
public class MoMessagePush extends AbsPushType {
    private final PushData pushData7;

    public MoMessagePush(PushData pushData) {
        super(pushData);
        pushData7 = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData7.name);
        // An existing bundle is reused so its entries survive.
        Bundle bundle = extraIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();

        }
        bundle.putString("OwnerMessageTypes", "1");
        bundle.putString("feed_id", pushData7.feedid);
        bundle.putString("feed_type", "-3");
        bundle.putBoolean("feed_from", true);
        bundle.putString("feed_recommenttitle", pushData7.recommendtitle);
        bundle.putString("title", pushData7.title);
        extraIntent.putExtra("bundle", bundle);
        return extraIntent;

    }

}
