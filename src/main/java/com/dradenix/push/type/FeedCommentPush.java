package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

/**
 * Feed comment notification. The native parameter travels under the openjson key.
 */
public class FeedCommentPush extends AbsPushType {

    private final PushData pushData4;

    public FeedCommentPush(PushData pushData) {
        super(pushData);
        pushData4 = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData4.name);
        // An existing bundle is reused so its entries survive.
        Bundle bundle = extraIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("openjson", pushData4.native_param);
        extraIntent.putExtra("bundle", bundle);
        return extraIntent;
    }
}
