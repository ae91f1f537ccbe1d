/*
 * Shows a small loading dialog that holds an optional message and a progress view and does not dim
 * the screen behind it. setCustomDialogView clears the dim flag, then shows or hides the message
 * and the progress view according to the builder. setLoadingMessage can later replace the message
 * and make it visible again. On dismiss, a running animator is stopped. The builder always forces
 * needBg to false, whatever value is passed to it.
 */
package com.dradenix.dialog.control;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.type.ETypeDialog;
import com.dradenix.widget.R;

public class MJDialogLoadingControl extends AbsDialogControl<MJDialogLoadingControl.Builder> {

    public MJDialogLoadingControl(Builder builder) {
        super(builder);
    }

    @Override
    public int layoutId() {
        return R.layout.mj_dialog_loading;
    }

    @Override
    public int getDialogWidth() {
        // Wraps the content rather than using the width of the default controller.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Nothing in this class assigns it; onDismissDialog stops it only when it is non-null.
     */
    protected ObjectAnimator animator;

    @Override
    public void onDismissDialog(MJDialog dialog) {
        super.onDismissDialog(dialog);
        if (animator != null) {
            // Setting the repeat count to 0 first keeps a repeating animation from starting
            // another cycle while it is being stopped.
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
        }
    }

    private TextView messageView;

    @Override
    protected void setCustomDialogView(MJDialog dialog, View freeView) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Cleared on the dialog's window, so the screen behind the loading indicator is not
            // darkened.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 去除半透明背景
        }
        messageView = freeView.findViewById(R.id.tv_loading_message);
        View progressView = freeView.findViewById(R.id.pb_progress);
        if (!TextUtils.isEmpty(getBuilder().loadingMsg)) {
            messageView.setText(getBuilder().loadingMsg);
        } else {
            // The view is hidden rather than left empty, and setLoadingMessage can show it again
            // later.
            messageView.setVisibility(View.GONE);
        }

        if (getBuilder().isProgressViewGone) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setLoadingMessage(String message) {
        // Ignores null or empty text, and ignores any call made before setCustomDialogView has
        // bound the view.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public static class Builder extends MJDialogDefaultControl.Builder {
        protected CharSequence loadingMsg;
        protected boolean isProgressViewGone;

        public Builder(@NonNull Context context) {
            super(context, ETypeDialog.LOADING);
        }

        public Builder loadingMsg(@StringRes int resTitle) {
            this.loadingMsg = context.getString(resTitle);
            return this;
        }

        public Builder loadingMsg(@NonNull CharSequence msg) {
            this.loadingMsg = msg;
            return this;
        }

        @Override
        public MJDialogDefaultControl.Builder needBg(boolean needBg) {
            // Ignores the argument and always stores false. It returns the parent Builder type, so
            // loading-only setters cannot be chained after it without a cast.
            return super.needBg(false);
        }

        public Builder hideProgressView() {
            // One-way: once called, the builder has no setter that shows the progress view again.
            this.isProgressViewGone = true;
            return this;
        }
    }
}
