package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

/**
 * Native jump notification. The native parameter travels under the openjson key, as in
 * FeedCommentPush.
 */
public class NativeSkipPush extends AbsPushType {
    private final PushData pushData8;

    public NativeSkipPush(PushData pushData) {
        super(pushData);
        pushData8 = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent =getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData8.name);
        // An existing bundle is reused so its entries survive.
        Bundle bundle = extraIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();

        }
        bundle.putString("openjson", pushData8.native_param);
        extraIntent.putExtra("bundle", bundle);
        return extraIntent;
    }
}
