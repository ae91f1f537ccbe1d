/*
 * Notification for H5 pushes. Tapping opens the launcher intent tagged with the push name. Its
 * "bundle" extra carries only the payload title.
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

public class LifeH5Push extends AbsPushType {
    private final PushData pushData;

    public LifeH5Push(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData.name);
        // Reuses any bundle already on the launcher intent; only "title" is added or overwritten.
        Bundle bundle = extraIntent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("title", pushData.title);
        extraIntent.putExtra("bundle", bundle);
        return extraIntent;
    }
}
