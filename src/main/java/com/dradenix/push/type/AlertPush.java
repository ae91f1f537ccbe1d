/*
 * Builds the notification for warning pushes. Tapping opens the launcher intent, whose "bundle"
 * extra carries the push name, city id, file URL and icon code. The large icon is chosen through
 * AlertDrawable from the numeric icon code.
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradenix.base.AlertDrawable;
import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

public class AlertPush extends AbsPushType {
    private final PushData pushData;
    public AlertPush(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent intent = getLauncherIntent(context);
        intent.putExtra("push_type", pushData.name);
        // An existing "bundle" extra on the launcher intent is extended rather than replaced, so
        // its earlier entries survive.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }
        // push_type is written both as a top-level extra and inside the bundle.
        bundle.putString("push_type", pushData.name);
        bundle.putString("notifyication_city_id", pushData.cityid);
        bundle.putString("notifyication_file_url", pushData.file);
        bundle.putString("alert_icon", pushData.icon);

        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected Bitmap largeIcon(Context context) {
        // No icon code means no large icon.
        if (null == pushData || TextUtils.isEmpty(pushData.icon)) {
            return null;
        }
        // pushData.icon must hold a decimal integer string, because this parse runs outside the
        // try blocks below.
        int iconID = Integer.parseInt(pushData.icon);
        AlertDrawable alertDrawable = new AlertDrawable(iconID);
        // Lollipop and later get the colored warning icon; older versions get the gray variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                // Picasso's get() loads synchronously; any failure is logged and falls through to
                // return null.
                return Picasso.with(AppDelegate.getAppContext()).load(alertDrawable.getAlertIconID()).get();
            } catch (Throwable e) {
                MJLogger.e("AlertPush", e);
            }
        } else {
            try {
                return Picasso.with(AppDelegate.getAppContext()).load(alertDrawable.getAlertGrayIconID()).get();
            } catch (Throwable e) {
                MJLogger.e("AlertPush", e);
            }
        }
        return null;
    }
}
