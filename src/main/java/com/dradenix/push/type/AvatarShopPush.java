/*
 * Notification for skin-shop pushes. Its tap intent is the launcher intent tagged only with the
 * push name under "push_type", with no bundle; largeIcon is not overridden here.
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

public class AvatarShopPush extends AbsPushType {

    private final PushData pushData;

    public AvatarShopPush(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData.name);
        return extraIntent;
    }
}
