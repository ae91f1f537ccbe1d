/*
 * A View that forwards its drawable invalidate, schedule and unschedule calls to a supplied
 * Drawable.Callback, so a drawable attached to it also drives that external callback. The callback
 * is called without a null check, so it must be non-null.
 */
package com.dradenix.mjad.splash.lottie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

public class CallBackView extends View {
    private final Drawable.Callback callback;

    public CallBackView(Context context, final Drawable.Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void invalidateDrawable(@NonNull final Drawable drawable) {
        // super runs first, so the View's own handling happens before the callback sees the event.
        super.invalidateDrawable(drawable);
        callback.invalidateDrawable(drawable);
    }

    @Override
    public void scheduleDrawable(@NonNull final Drawable drawable, @NonNull final Runnable runnable, final long when) {
        super.scheduleDrawable(drawable, runnable, when);
        callback.scheduleDrawable(drawable, runnable, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull final Drawable drawable, @NonNull final Runnable runnable) {
        super.unscheduleDrawable(drawable, runnable);
        callback.unscheduleDrawable(drawable, runnable);
    }
}
