/*
 * A LinearLayout that is its own Picasso Target, so it can load a blurred scene image and use it
 * as its background. Attaching to a window starts the load from the path MJSceneManager supplies,
 * and detaching cancels it. While the request is pending, a solid dark color fills the background.
 */
package com.dradenix.mjweather.weather.condition.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weathersence.MJSceneManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class LinerLayoutWithWeatherBg extends LinearLayout implements Target {
    public LinerLayoutWithWeatherBg(Context context) {
        super(context);
    }

    public LinerLayoutWithWeatherBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinerLayoutWithWeatherBg(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any exception while building or starting the request is logged and swallowed, so
        // attaching the view never fails because of the background image.
        try {
            Picasso.with(AppDelegate.getAppContext()).load(MJSceneManager.getInstance().getBlurPath()).into(this);
        } catch (Exception ex) {
            MJLogger.e("DetailBgImageView", ex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops a bitmap that arrives after detach from being applied to a view
        // that is no longer on screen.
        Picasso.with(AppDelegate.getAppContext()).cancelRequest(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Once the bitmap is set, the hosting Activity's window background is removed, leaving
        // this image as what is drawn behind the layout. The instanceof test also excludes a null
        // or non-Activity context.
        ViewCompat.setBackground(this, new BitmapDrawable(getResources(), bitmap));
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = ((Activity) context);
            activity.getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * A failed load changes nothing, so the background stays as it was before the result arrived.
     */
    @Override
    public void onBitmapFailed(android.graphics.drawable.Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
        ViewCompat.setBackground(this, new ColorDrawable(0xFF011834));
    }
}
