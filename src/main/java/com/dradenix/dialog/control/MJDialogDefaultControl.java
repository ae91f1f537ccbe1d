/*
 * Defines the controller for a plain dialog, and a fluent Builder that gathers the settings for
 * the dialog: texts, colours, flags, callbacks and a theme. The controller inflates the basic
 * layout and binds nothing extra into it. Each Builder setter stores one value and returns the
 * builder so calls can be chained. build() then passes the whole builder to a new MJDialog, and
 * show() builds and displays it in one step. The input and loading builders extend this Builder
 * through the constructor that takes a dialog type.
 */
package com.dradenix.dialog.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.UiThread;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.widget.R;

public class MJDialogDefaultControl extends AbsDialogControl {

    public MJDialogDefaultControl(Builder builder) {
        super(builder);
    }

    @Override
    public int layoutId() {
        // Resource inflated for this dialog type; the subclasses each return their own layout.
        return R.layout.mj_dialog_basic;
    }

    @Override
    public void setCustomDialogView(MJDialog dialog, View freeView) {
    }

    /**
     * Carries every option to the MJDialog constructor, which reads these fields directly; nothing
     * is checked until build() runs.
     */
    public static class Builder {
        /**
         * Used by the resource-id overloads to resolve text, so it must be non-null before any of
         * them is called.
         */
        public final Context context;
        /**
         * Set to DEFAULT by the one-argument constructor; subclasses pass INPUT or LOADING
         * instead.
         */
        public ETypeDialog mType;

        @StyleRes
        public int themeId;

        public boolean contentClickable = false;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean autoDismiss = true;
        public CharSequence title;
        public CharSequence content;
        @ColorInt
        public int positiveColor = -1;
        @ColorInt
        public int negativeColor = -1;
        /**
         * Protected so that subclasses can control it; the loading builder overrides the setter so
         * this always ends up false.
         */
        protected boolean needBg = true;
        public SingleButtonCallback onNegativeCallback;
        public SingleButtonCallback onPositiveCallback;
        /**
         * Stored next to the per-button callbacks so that one handler can receive every button
         * action.
         */
        public SingleButtonCallback onAnyCallback;
        public CharSequence negativeText;
        public CharSequence positiveText;
        public OnDismissCallback dismissCallback;
        /**
         * Stays 0 unless contentGravity() is called.
         */
        public int contentGravity;
        public ViewGroup.LayoutParams layoutParams;


        public Builder(@NonNull Context context) {
            this.context = context;
            this.mType = ETypeDialog.DEFAULT;
        }

        /**
         * Used by subclass builders to mark which kind of dialog is being built.
         */
        public Builder(@NonNull Context context, ETypeDialog type) {
            this.context = context;
            this.mType = type;
        }

        public Builder title(@StringRes int resTitle) {
            // getText keeps any styling in the resource, and the CharSequence overload then stores
            // the result.
            title(context.getText(resTitle));
            return this;
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(@StringRes int resText) {
            content(context.getText(resText));
            return this;
        }

        public Builder content(@NonNull CharSequence text) {
            this.content = text;
            return this;
        }

        public Builder contentClickable(@NonNull boolean clickable) {
            this.contentClickable = clickable;
            return this;
        }

        public Builder contentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder needBg(boolean needBg) {
            this.needBg = needBg;
            return this;
        }

        public Builder dismissCallback(OnDismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public Builder positiveText(@StringRes int resText) {
            // An id of 0 is skipped rather than looked up, so any positive text set earlier stays
            // in place.
            if (resText == 0) return this;
            positiveText(context.getText(resText));
            return this;
        }

        public Builder positiveText(@NonNull CharSequence resText) {
            this.positiveText = resText;
            return this;
        }

        public Builder positiveTextColor(@ColorInt int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeText(@StringRes int resText) {
            if (resText == 0) return this;
            // Same rule as for the positive text: an id of 0 leaves the current negative text
            // unchanged.
            return negativeText(context.getText(resText));
        }

        public Builder negativeText(@NonNull CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder negativeTextColor(@ColorInt int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder onAny(@NonNull SingleButtonCallback callback) {
            this.onAnyCallback = callback;
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder setTheme(int themeId) {
            this.themeId = themeId;
            return this;
        }

        @UiThread
        public MJDialog show() {
            // Must run on the UI thread; the dialog is returned so callers can dismiss or update
            // it later.
            MJDialog dialog = build();
            dialog.show();
            return dialog;
        }

        @UiThread
        public MJDialog build() {
            // Picks the MJDialog constructor by whether a theme was set, so a zero id never
            // reaches the themed constructor.
            if (themeId != 0) {
                return new MJDialog(this, themeId);
            } else {
                return new MJDialog(this);
            }
        }
    }

    /**
     * Receives the dialog together with the ETypeAction that was triggered, so one implementation
     * can serve several buttons.
     */
    public interface SingleButtonCallback {
        /**
         * @param dialog The dialog
         * @param which  The action that was performed.
         */
        void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which);
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public interface OnDismissCallback {
        /**
         * @param currentDialog The dialog
         */
        void onDismiss(@NonNull MJDialog currentDialog);
    }
}
