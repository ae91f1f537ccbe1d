/*
 * Notification for rain reminder pushes. Tapping opens the launcher intent tagged only with the
 * push name. The large icon is weather drawable 7, loaded through Picasso and centered on a badge
 * twice its size. The badge is filled with the moji_icon_bg color, as a rectangle or a circle
 * depending on isSpecialType().
 */
package com.dradenix.push.type;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dradenix.base.WeatherDrawable;
import com.dradenix.push.AbsPushType;
import com.dradenix.push.PushData;
import com.dradenix.push.R;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

public class ShortForecastPush extends AbsPushType {
    private final PushData pushData;

    public ShortForecastPush(PushData pushData) {
        super(pushData);
        this.pushData = pushData;
    }

    /**
     * Returns null for a null source. A 48x48 icon with bigger 2.0 gives a 96x96 badge, with the
     * icon drawn at (24, 24).
     */
    private Bitmap createBadgeBitmap(Bitmap bitmap, int color, float bigger) throws Exception, OutOfMemoryError {
        if (null == bitmap) {
            return null;
        }

        Bitmap badgeBitmap;
        Bitmap srcBitmap = bitmap;
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // Scaled sizes are truncated to int, so fractional factors round down.
        int newWidth = Float.valueOf(width * bigger).intValue();
        int newHeight = Float.valueOf(height * bigger).intValue();

        badgeBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(badgeBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // color is a resource id; DeviceTool.getColorById turns it into the actual ARGB value for
        // the paint.
        paint.setColor(DeviceTool.getColorById(color));
        if (isSpecialType()) {
            canvas.drawRect(0, 0, newWidth, newHeight, paint);
        } else {
            // The halves are computed in integer division before widening, and the radius is half
            // of the smaller side, so the circle fits inside the badge.
            float cx = newWidth / 2;
            float cy = newHeight / 2;
            float r = newWidth < newHeight ? cx : cy;
            canvas.drawCircle(cx, cy, r, paint);
        }
        canvas.drawBitmap(srcBitmap, (newWidth - width) / 2, (newHeight - height) / 2, null);
        canvas.save();
        canvas.restore();

        return badgeBitmap;
    }

    @Override
    protected Intent genPendingIntent(Context context) {
        Intent extraIntent = getLauncherIntent(context);
        extraIntent.putExtra("push_type", pushData.name);
        return extraIntent;
    }

    @Override
    protected Bitmap largeIcon(Context context) {
        try {
            // Any Throwable, including OutOfMemoryError from createBitmap, is logged and yields no
            // large icon.
            return createBadgeBitmap(Picasso.with(AppDelegate.getAppContext()).load(new WeatherDrawable(7).getWeatherDrawable(true)).get(), R.color.moji_icon_bg, 2.0f);
        } catch (Throwable e) {
            MJLogger.e("ShortForecastPush", e);
        }
        return null;
    }
}
