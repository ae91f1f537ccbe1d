/*
 * Loads the blurred scene image from the scene manager's blur path with Picasso when the view is
 * attached, and receives the result itself as a Picasso Target. Before the load a solid color
 * background is shown. On success the bitmap becomes the view background and the host activity's
 * window background is cleared. Detaching cancels the request so a late bitmap is not delivered to
 * a detached view.
 */
package com.dradenix.mjweather.weathercorrect.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.weathersence.MJSceneManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DetailBgImageView extends LinearLayout implements Target {
    public DetailBgImageView(Context context) {
        super(context);
    }

    public DetailBgImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DetailBgImageView(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Any exception from getting the path or starting the load is logged instead of
            // thrown, so attaching the view never fails because of it.
            Picasso.with(getContext()).load(MJSceneManager.getInstance().getBlurPath()).into(this);
        } catch (Exception e) {
            MJLogger.e("DetailBgImageView", e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Picasso.with(getContext()).cancelRequest(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
        Context context = this.getContext();
        // Only an Activity context has a window to clear; any other context leaves the window
        // background as it is.
        if (context != null && context instanceof Activity) {
            ((Activity) context).getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        setBackground(new ColorDrawable(0xff011834));
    }
}
