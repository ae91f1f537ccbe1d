/*
 * Holds the settings for one float tip, which MJMultipleStatusLayout reads when it shows, times
 * and animates the tip. Settings are set through the nested FloatViewBuild and copied into a
 * config by build(). The config exposes getters only. Its fields are private and only the builder
 * writes them, so a config does not change after build().
 */
package com.dradenix.multiplestatuslayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class FloatViewConfig {
    private String message;
    private boolean autoClose;
    private long showTime;
    private long floatAnimDuration;
    private Drawable floatViewBg;
    private boolean showCloseIcon;
    /**
     * Zero means no icon, because the layout turns a zero resource id into a null drawable.
     */
    private int leftMsgIcon = 0;
    private int rightMsgIcon = 0;
    private int msgTextColor = 0;
    private View.OnClickListener floatViewClickListener;

    public String getMessage() {
        return message;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getFloatAnimDuration() {
        return floatAnimDuration;
    }

    public Drawable getFloatViewBg() {
        return floatViewBg;
    }

    public boolean isShowCloseIcon() {
        return showCloseIcon;
    }

    public int getLeftMsgIcon() {
        return leftMsgIcon;
    }

    public int getRightMsgIcon() {
        return rightMsgIcon;
    }

    public int getMsgTextColor() {
        return msgTextColor;
    }

    public View.OnClickListener getFloatViewClickListener() {
        return floatViewClickListener;
    }

    /**
     * The builder's defaults are auto close on, a 3000 ms show time, a 500 ms slide animation and
     * no close icon. The builder is the only way to get these defaults: a config made with new
     * FloatViewConfig() has a zero show time, a zero duration and a null background.
     */
    public static class FloatViewBuild {
        private String message;
        private boolean autoClose = true;
        private long showTime = 3000;
        private long floatAnimDuration = 500;
        private Context context;
        private Drawable floatViewBg;
        private boolean showCloseIcon = false;
        private int leftMsgIcon = 0;
        private int rightMsgIcon = 0;
        private int msgColor;
        private View.OnClickListener floatClickListener;

        /**
         * The context must not be null. It is kept so that message(int) can resolve string ids
         * later. The default background and the white text color are loaded here, so floatViewBg
         * and msgColor only replace them.
         */
        public FloatViewBuild(Context context) {
            this.context = context;
            floatViewBg = context.getResources().getDrawable(R.color.black_float_tip_bk);
            msgColor = context.getResources().getColor(android.R.color.white);
        }

        public FloatViewBuild message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the id through the stored context, then stores it like a plain string; a later
         * message call overwrites it.
         */
        public FloatViewBuild message(int resourceId) {
            return message(context.getString(resourceId));
        }

        public FloatViewBuild autoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        /**
         * The time is in milliseconds and is only used when autoClose stays true; the layout posts
         * the close that long after the tip starts to slide in.
         */
        public FloatViewBuild showTime(long showTime) {
            this.showTime = showTime;
            return this;
        }

        /**
         * The time is in milliseconds and is used for both the slide-in and the slide-out
         * animation.
         */
        public FloatViewBuild floatAnimDuration(long floatAnimDuration) {
            this.floatAnimDuration = floatAnimDuration;
            return this;
        }

        public FloatViewBuild floatViewBg(Drawable floatViewBg) {
            this.floatViewBg = floatViewBg;
            return this;
        }

        public FloatViewBuild showCloseIcon(boolean showCloseIcon) {
            this.showCloseIcon = showCloseIcon;
            return this;
        }

        public FloatViewBuild leftMsgIcon(int resourceId) {
            this.leftMsgIcon = resourceId;
            return this;
        }

        public FloatViewBuild rightMsgIcon(int resourceId) {
            this.rightMsgIcon = resourceId;
            return this;
        }

        public FloatViewBuild msgColor(int color) {
            this.msgColor = color;
            return this;
        }

        public FloatViewBuild floatClickListener(View.OnClickListener floatClickListener) {
            this.floatClickListener = floatClickListener;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several configs. They share the
         * same Drawable and listener objects, because only references are assigned.
         */
        public FloatViewConfig build() {
            FloatViewConfig config = new FloatViewConfig();
            config.message = this.message;
            config.autoClose = this.autoClose;
            config.showTime = this.showTime;
            config.floatViewBg = this.floatViewBg;
            config.showCloseIcon = this.showCloseIcon;
            config.leftMsgIcon = this.leftMsgIcon;
            config.rightMsgIcon = this.rightMsgIcon;
            config.msgTextColor = this.msgColor;
            config.floatAnimDuration = this.floatAnimDuration;
            config.floatViewClickListener = this.floatClickListener;
            return config;
        }

    }
}
