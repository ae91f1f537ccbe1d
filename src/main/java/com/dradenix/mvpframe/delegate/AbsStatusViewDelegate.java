/*
 * Sends loading, empty and error status calls to a pluggable IStatusLoad implementation, and each
 * call does nothing while that implementation is null. The timed showLoading variants record a
 * minimum duration and a start time. hideLoading compares these with the elapsed time and either
 * dismisses at once or posts a delayed message to the handler, which dismisses later. The context
 * must be an Activity so that dismissal can be skipped once it is finishing.
 */
package com.dradenix.mvpframe.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dradenix.mvpframe.R;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.log.MJLogger;

public abstract class AbsStatusViewDelegate<S extends IStatusLoad> implements IStatusViewDelegate {

    private static final String logTag = "AbsStatusViewDelegate";
    private Context mContext;
    private S statusImpl;  //状态的具体实现
    private ILoadingCallback mLoadingCallback;

    /**
     * Minimum time in milliseconds the loading view should stay up; zero or less disables the
     * delay. This field and mLoadingShowTime stay set until the next timed showLoading overwrites
     * them.
     */
    private long mMinLoadingDuration = -1;
    private long mLoadingShowTime = -1L;

    /**
     * A null context passes this check, but dismissLoadingView then never dismisses because it
     * needs a non-null Activity.
     */
    public AbsStatusViewDelegate(Context context) {
        if (context != null && !(context instanceof Activity)) {
            //must use activity to support dialog
            throw new IllegalArgumentException("Please use right param for Context," +
                    "it accept Activity type not application context");
        }
        mContext = context;
        // The factory runs during superclass construction, so subclass fields are not yet
        // initialised when it is called.
        statusImpl = instanceStatusImpl();
    }

    protected abstract S instanceStatusImpl();

    /**
     * Bound to the Looper of the thread that constructs the delegate; message what 1 is the
     * delayed dismissal posted by hideLoading.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dismissLoadingView();
            }
        }
    };

    /**
     * Replaces the implementation made by instanceStatusImpl; passing null makes every status call
     * a no-op, though hideLoading still runs a pending callback.
     */
    public void attachStatusImpl(S impl) {
        statusImpl = impl;
    }

    @Override
    public void showLoading(int toastResId, long minimumDuration) {
        String toastMsg = getMJContext().getString(toastResId);
        showLoading(toastMsg, minimumDuration);
    }

    @Override
    public void showLoading(String desc, long minimumDuration) {
        // The view is shown before the timestamp is taken, so the minimum duration counts from
        // after showLoading(desc) returns.
        showLoading(desc);
        mMinLoadingDuration = minimumDuration;
        mLoadingShowTime = System.currentTimeMillis();
    }

    @Override
    public void showLoading(long minimumDuration) {
        showLoading(getMJContext().getString(R.string.loading), minimumDuration);
    }

    @Override
    public void showLoading() {
        showLoading(getMJContext().getString(R.string.loading));
    }

    @Override
    public void hideLoading(ILoadingCallback loadingCallback) {
        // The callback is kept until dismissLoadingView runs, which may be after the delayed
        // message fires.
        mLoadingCallback = loadingCallback;
        hideLoading();
    }

    private void dismissLoadingView() {
        // Both steps require a live, non-finishing Activity; when it is finishing the callback is
        // neither run nor cleared.
        Activity mContext = (Activity) this.mContext;
        if (statusImpl != null
                && mContext != null
                && !mContext.isFinishing()) {
            statusImpl.dismissLoading();
        }
        if (mLoadingCallback != null
                && mContext != null
                && !mContext.isFinishing()) {
            mLoadingCallback.onDialogDismiss();
            mLoadingCallback = null;
        }
    }

    @Override
    public void dealRequestError(MJException e) {
        if (statusImpl != null) {
            statusImpl.dealError(e);
        }
    }

    @Override
    public void dealResponseResult(IResult response, boolean somethingLoaded) {

    }

    @Override
    public Context getMJContext() {
        return mContext;
    }

    @Override
    public void hideLoading() {
        if (statusImpl != null) {
            if (mMinLoadingDuration > 0) {
                if (mLoadingShowTime > 0) {
                    // With a minimum of 800 ms and the view shown 300 ms ago, the message is
                    // posted for the remaining 500 ms; at 900 ms elapsed it dismisses at once.
                    long loadingDuration = System.currentTimeMillis() - mLoadingShowTime;
                    if (loadingDuration < mMinLoadingDuration) {
                        mHandler.sendEmptyMessageDelayed(1, mMinLoadingDuration - loadingDuration);
                        MJLogger.i(logTag, "Loading time is short,Just delay it! --> " + hashCode());
                    } else {
                        dismissLoadingView();
                    }
                } else {
                    dismissLoadingView();
                }
            } else {
                dismissLoadingView();
            }
        } else {
            dismissLoadingView();
        }
    }

    @Override
    public void showEmptyView(String emptyMsg) {
        if (statusImpl != null) {
            statusImpl.showEmptyView(emptyMsg);
        }
    }

    @Override
    public void showErrorView(String errorMsg) {
        if (statusImpl != null) {
            statusImpl.showErrorView(errorMsg);
        }
    }

    @Override
    public void showLoading(String desc) {
        if (statusImpl != null) {
            statusImpl.showLoading(desc);
        }
    }

    @Override
    public void showEmptyView(int emptyMsgResId) {
        if (statusImpl != null) {
            statusImpl.showEmptyView(emptyMsgResId);
        }
    }

    @Override
    public void showErrorView(int errorMsgResId) {
        if (statusImpl != null) {
            statusImpl.showErrorView(errorMsgResId);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {
        // Hides only when the implementation reports a visible loading view, still honouring the
        // minimum duration.
        if (statusImpl != null && statusImpl.loadingIsShowing()) {
            hideLoading();
        }
    }
}
