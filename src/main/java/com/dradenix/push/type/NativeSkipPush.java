/*
 * Notification for pushes that jump to a native screen. Tapping opens the launcher intent tagged
 * with the push name. Its "bundle" extra carries native_param under "openjson".
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

public class NativeSkipPush extends AbsPushType {
    private final PushData pushData;

    public NativeSkipPush(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent =getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData.name);
        Bundle bundle = extraIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();

        }
        // The value is passed along unparsed; FeedCommentPush writes under the same "openjson"
        // key.
        bundle.putString("openjson", pushData.native_param);
        extraIntent.putExtra("bundle", bundle);
        return extraIntent;
    }
}
