/*
 * Shows a centered custom toast with an optional icon and message, which scales and fades in after
 * a short delay and out just before it is cancelled. Builder collects the settings and creates the
 * tip. show inflates the layout, then schedules three callbacks on a handler: show with the entry
 * animation, the exit animation, and the cancel. A static showing flag allows one tip at a time,
 * and calls made while one is visible are dropped.
 */
package com.dradenix.tool.toast;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradenix.tool.R;

/**
 * <p>以Toast展示的提示框，带图标、文字和缩放渐变动画</p>
 */
public class MJTipView {

    /**
     * Default time in milliseconds from show() to cancel; LONG_DELAY is used for long requests.
     */
    public static final int SHORT_DELAY = 3000;
    public static final int LONG_DELAY = 4500;
    /**
     * How long the platform keeps a Toast.LENGTH_LONG toast on screen, in milliseconds.
     */
    private static final int TOAST_LONG_TIME = 3500;
    private Context context;
    private TipMode mode = TipMode.SUCCESS;
    private ImageView iconView;
    private TextView messageView;
    private String message;
    private Toast toast;
    @DrawableRes
    private int icon = -1;
    /**
     * Shared by all instances: show sets it and the scheduled cancel clears it, so at most one tip
     * is shown at a time.
     */
    private static volatile boolean showing;
    private long duration = SHORT_DELAY;
    /**
     * Milliseconds between show() and the toast appearing.
     */
    private long showDelay = 500;
    /**
     * Static and replaced by each constructor; new Handler() binds to the constructing thread's
     * looper, so tips must be built on a looper thread.
     */
    private static Handler handler;
    private View view;

    private MJTipView(Context context) {
        this.context = context;
        handler = new Handler();
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon = icon;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowMode(TipMode mode) {
        this.mode = mode;
    }


    public void show() {
        // Calls made while another tip is showing are dropped, not queued.
        if (showing) {
            return;
        }
        showing = true;
        toast = new Toast(context);
        // On API 24 and 25 the toast's internal handler is wrapped so that exceptions during its
        // message dispatch are logged.
        if (Build.VERSION.SDK_INT == 24 || Build.VERSION.SDK_INT == 25)
            SafeToast.patchToast(toast);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(createView());
        // The visible time is governed by the cancel posted after duration, capped by this length.
        toast.setDuration(Toast.LENGTH_LONG);
        // With the defaults, duration 3000 and showDelay 500 give min(3000, 4000) = 3000, while
        // LONG_DELAY 4500 is capped to 4000; the time counts from show(), not from when the toast
        // appears.
        final long visibleEnd = Math.min(duration, showDelay + TOAST_LONG_TIME);
        // At visibleEnd, clears the showing flag and cancels the toast.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (toast != null) {
                    toast.cancel();
                }
            }
        }, visibleEnd);
        // Starts the 240 ms exit animation so it ends as the cancel fires, at 2760 ms for the
        // default duration.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    animateTip(1.0f, 0.9f, 1.0f, 0.0f, 1.0f, 0.7f);
            }
        }, visibleEnd - 240);

        // After showDelay, shows the toast and plays the entry animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.show();
                if (view != null) {
                    animateTip(0.9f, 1.0f, 0.0f, 1.0f, 0.7f, 1.0f);
                }
            }
        }, showDelay);
    }


    @SuppressLint("ResourceType")
    private View createView() {
        // The inflated view and its children are kept in fields because animateTip uses them.
        view = LayoutInflater.from(context).inflate(R.layout.tipview_layout_common, null, false);
        iconView = (ImageView) view.findViewById(R.id.image_view_icon);
        messageView = (TextView) view.findViewById(R.id.text_view_message);
        // A null or empty message hides the text view.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }

        if (mode == TipMode.TEXT) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // An explicit icon above zero overrides the mode's drawable; TEXT mode hides the icon
            // entirely.
            iconView.setImageResource(icon > 0 ? icon : mode.resIcon);
        }
        return view;
    }

    private void animateTip(float scaleXFrom, float scaleXTo, float alphaFrom,
                            float alphaTo, float textFrom, float textTo) {
        // The whole view scales on both axes and fades; the message and a visible icon scale by a
        // separate factor and use the same alpha change. Each animation lasts 240 ms.
        PropertyValuesHolder animator1 = PropertyValuesHolder.ofFloat("scaleX", scaleXFrom, scaleXTo);
        PropertyValuesHolder animator2 = PropertyValuesHolder.ofFloat("scaleY", scaleXFrom, scaleXTo);
        PropertyValuesHolder animator3 = PropertyValuesHolder.ofFloat("alpha", alphaFrom, alphaTo);
        PropertyValuesHolder animator4 = PropertyValuesHolder.ofFloat("scaleX", textFrom, textTo);
        PropertyValuesHolder animator5 = PropertyValuesHolder.ofFloat("scaleY", textFrom, textTo);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, animator1, animator2, animator3);
        objectAnimator.setDuration(3 * 80);
        objectAnimator.start();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(messageView, animator4,
                animator5, animator3);
        objectAnimator1.setDuration(3 * 80);
        objectAnimator1.start();
        if (iconView.getVisibility() == View.VISIBLE) {
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(iconView, animator4,
                    animator5, animator3);
            objectAnimator2.setDuration(3 * 80);
            objectAnimator2.start();
        }
    }

    /**
     * Each mode carries the drawable used when no explicit icon is set; TEXT holds -1 and shows no
     * icon.
     */
    public enum TipMode {
        /**
         * 提醒模式：成功、失败、警告、纯文本
         */
        SUCCESS(R.drawable.tipview_success), FAIL(R.drawable.tipview_error), WARNING(R.drawable.tipview_fail), TEXT(-1);
        @DrawableRes
        private int resIcon;

        TipMode(@DrawableRes int resIcon) {
            this.resIcon = resIcon;
        }
    }

    /**
     * Uses the same defaults as MJTipView; build creates a new tip on each call, so one builder
     * can be reused.
     */
    public static class Builder {
        private Context context;
        private TipMode mode = TipMode.SUCCESS;
        private long duration = SHORT_DELAY;
        @DrawableRes
        private int icon = -1;
        private String message;
        private MJTipView tipView;

        public Builder(Context context) {
            this.context = context;
        }


        public MJTipView build() {
            tipView = new MJTipView(context);
            tipView.setIcon(icon);
            tipView.setMessage(message);
            tipView.setDuration(duration);
            tipView.setShowMode(mode);
            return tipView;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder icon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public void show() {
            this.build().show();
        }

        public Builder showMode(TipMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder message(@StringRes int message) {
            // The string is resolved at once with the builder's context.
            this.message = context.getString(message);
            return this;
        }

    }

}
