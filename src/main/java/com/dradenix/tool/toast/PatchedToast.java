/*
 * Builds toast-like tips. The makeText overloads return a text-only MJTipView builder instead of a
 * Toast, mapping LENGTH_LONG to LONG_DELAY and any other value to SHORT_DELAY. makeCreditText and
 * patch work on a platform Toast, wrapping its handler on API 24 and 25.
 */
package com.dradenix.tool.toast;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dradenix.tool.AppDelegate;

import org.jetbrains.annotations.NotNull;

/**
 * Toast统一管理类
 */
public class PatchedToast {

    public static MJTipView.Builder makeText(Context context, CharSequence text, int duration) {
        // Builds with the application context from AppDelegate, not the caller's context.
        MJTipView.Builder builder = new MJTipView.Builder(AppDelegate.getAppContext());
        if (duration == Toast.LENGTH_LONG) {
            builder.duration(MJTipView.LONG_DELAY);
        } else {
            builder.duration(MJTipView.SHORT_DELAY);
        }
        // text must be non-null, since toString is called on it.
        return builder.message(text.toString()).showMode(MJTipView.TipMode.TEXT);
    }

    @NotNull
    public static Toast makeCreditText(@NotNull Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        patch(toast);
        return toast;
    }

    public static MJTipView.Builder makeText(@NotNull Context context, int resId, int duration) {
        MJTipView.Builder builder = new MJTipView.Builder(AppDelegate.getAppContext());
        if (duration == Toast.LENGTH_LONG) {
            builder.duration(MJTipView.LONG_DELAY);
        } else {
            builder.duration(MJTipView.SHORT_DELAY);
        }
        return builder.message(resId).showMode(MJTipView.TipMode.TEXT);
    }

    public static void patch(Toast toast) {
        // Only API 24 and 25 get the handler wrapper.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25) {
            SafeToast.patchToast(toast);
        }
    }
}
