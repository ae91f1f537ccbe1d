/*
 * Notification for information (feed) pushes. Tapping opens the launcher intent with the push
 * name, plus a "bundle" carrying the feed id, recommend title and title from the payload.
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

public class MoMessagePush extends AbsPushType {
    private final PushData pushData;

    public MoMessagePush(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData.name);
        Bundle bundle = extraIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();

        }
        // "OwnerMessageTypes", "feed_type" and "feed_from" are fixed values ("1", "-3", true) for
        // every payload; only feed_id, feed_recommenttitle and title vary.
        bundle.putString("OwnerMessageTypes", "1");
        bundle.putString("feed_id", pushData.feedid);
        bundle.putString("feed_type", "-3");
        bundle.putBoolean("feed_from", true);
        bundle.putString("feed_recommenttitle", pushData.recommendtitle);
        bundle.putString("title", pushData.title);
        extraIntent.putExtra("bundle", bundle);
        return extraIntent;

    }

}
