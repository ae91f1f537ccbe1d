package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;

import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;

/**
 * Fallback notice used for unnamed or unrecognised pushes. The launch intent carries only the
 * name.
 */
public class NoticePush extends AbsPushType {

    private final PushData pushData9;

    public NoticePush(PushData pushData) {
        super(pushData);
        pushData9 = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData9.name);
        return extraIntent;
    }
}
