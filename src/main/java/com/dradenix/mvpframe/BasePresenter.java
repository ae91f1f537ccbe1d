package com.dradenix.mvpframe;

import android.content.Context;

import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.AbsBaseEntity;

/**
 * Base presenter of the MVP screens: holds the view and the request api the subclass creates, and
 * follows the screen's lifecycle. Once destroyed it no longer hands results to the view.
 *
 * @param <A> request api
 * @param <V> view
 */
public abstract class BasePresenter<A, V extends IMJMvpView> {
    protected A mApi;
    public V mView;
    private boolean mDestroyed = false;

    public BasePresenter(V view) {
        this.mView = view;
        this.mApi = instanceApi();
    }

    protected abstract A instanceApi();

    /**
     * Context of the view; null while the view has none (a fragment not attached).
     */
    public Context getContext() {
        return mView == null ? null : mView.getMJContext();
    }

    public void onCreate() {
    }

    public void onAttachView() {
    }

    public void onDetachView() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mDestroyed = true;
    }

    /**
     * Checks a request result before the callback uses it. Nothing goes on once the presenter is
     * destroyed. With forceCheck a failed result is handed to the view (which shows its message)
     * and refused; without it the result is taken as checked by the request callback.
     */
    public boolean checkResult(AbsBaseEntity result, boolean forceCheck) {
        if (mDestroyed || mView == null) {
            return false;
        }
        if (!forceCheck) {
            return true;
        }
        if (result == null) {
            return false;
        }
        if (!result.OK()) {
            mView.dealResponseResult(result.getResult(), true);
            return false;
        }
        return true;
    }

    public void dealWithException(MJException e) {
        dealWithException(e, false);
    }

    /**
     * Hands a request error to the view unless the presenter is destroyed.
     */
    public void dealWithException(MJException e, boolean forceCheck) {
        if (mDestroyed || mView == null) {
            return;
        }
        mView.dealRequestError(e);
    }
}
