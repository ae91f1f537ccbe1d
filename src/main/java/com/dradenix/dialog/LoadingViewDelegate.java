/*
 * Shows a loading dialog over an Activity and, when asked, keeps it on screen for at least a
 * chosen minimum time. showLoading records the start time and the minimum. hideLoading either
 * dismisses at once or, if too little time has passed, posts a delayed message to the handler,
 * which dismisses later. Dismissal is skipped while the Activity is finishing.
 */
package com.dradenix.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dradenix.dialog.control.MJDialogLoadingControl;

public class LoadingViewDelegate {
    private Context context;
    private MJDialog dialog;
    private long minShowTime = -1;
    private long showStartTime = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object. Message
     * 1 means a delayed dismiss.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismissDialog();
            }
        }
    };

    /**
     * The context must be an Activity; otherwise the constructor throws IllegalArgumentException.
     */
    public LoadingViewDelegate(Context context) {
        this.context = context;
        if (context instanceof Activity) {
        } else {
            throw new IllegalArgumentException("Please use right param for Context,it accept Activity type not application context");
        }
    }

    /**
     * When the Activity is finishing, nothing is dismissed and the dialog reference is kept.
     */
    private void dismissDialog() {
        Activity activity = (Activity) context;
        if (dialog != null && activity != null) {
            if (!activity.isFinishing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public void hideLoading() {
        if (dialog != null) {
            // For example, with minShowTime 1000 and the dialog shown 300 ms ago, the dismiss is
            // posted 700 ms later.
            if (minShowTime > 0 && showStartTime > 0) {
                long dur = System.currentTimeMillis() - showStartTime;
                if (dur < minShowTime) {
                    handler.sendEmptyMessageDelayed(1, minShowTime - dur);
                } else {
                    dismissDialog();
                }
            } else {
                dismissDialog();
            }
        } else {
            dismissDialog();
        }
    }

    public void showLoading(String clientError) {
        // A showTime of 0 turns off the minimum, so hideLoading dismisses at once.
        showLoading(clientError, 0);
    }

    public void showLoading(String clientError, long showTime) {
        Activity activity = (Activity) context;
        if (activity != null) {
            if (!activity.isFinishing()) {
                // An existing dialog is reused as it is, so a later call with a different message
                // keeps the first message.
                if (dialog == null) {
                    dialog = new MJDialogLoadingControl.Builder(context).loadingMsg(clientError).cancelable(true).canceledOnTouchOutside(false).build();
                }
                dialog.show();
            }
        }
        // The timing values are recorded even when the Activity is finishing and no dialog was
        // shown.
        this.minShowTime = showTime;
        showStartTime = System.currentTimeMillis();
    }
}
