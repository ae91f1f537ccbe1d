/*
 * Plain notification and fallback type, built by PushTypeFactory for an empty or unrecognized
 * name. Its tap intent is the launcher intent tagged only with the push name, with no bundle.
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

public class NoticePush extends AbsPushType {

    private final PushData pushData;

    public NoticePush(PushData pushData) {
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
