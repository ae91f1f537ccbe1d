/*
 * Fragment version of the MVP base: it creates the presenter when the fragment attaches and
 * creates the status-view delegate in onCreate. It passes every view-contract call to that
 * delegate, and each call is dropped while the delegate is null. Presenter creation is idempotent,
 * so both onAttach and a fallback in onCreate can ask for it without making a second instance.
 * Destroy events go to the presenter and the delegate.
 */
package com.dradenix.mvpframe;

import android.content.Context;
import android.os.Bundle;

import com.dradenix.base.MJFragment;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;

public abstract class MVPFragment<P extends BasePresenter> extends MJFragment implements IMJMvpView {
    private AbsStatusViewDelegate loadingDelegate;
    protected P mPresenter;

    private void checkPresenter() {
        if (mPresenter == null) {
            throw new IllegalStateException("mPresenter can nor be null,please init it in instancePresenter method");
        }
    }

    /**
     * instancePresenter runs only while mPresenter is null, so repeated calls keep the first
     * instance; it throws IllegalStateException if the factory returns null.
     */
    protected void createPresenter() {
        if (mPresenter == null) {
            mPresenter = instancePresenter();
        }
        checkPresenter();
    }

    @Override
    public void dealRequestError(MJException e) {
        if (loadingDelegate != null) {
            loadingDelegate.dealRequestError(e);
        }
    }

    @Override
    public void dealResponseResult(IResult iResult, boolean requestResult) {
        if (requestResult) {
            ToastTool.showToast(iResult.getDesc());
        }
    }

    protected AbsStatusViewDelegate getLoadingDelegate() {
        return loadingDelegate;
    }

    @Override
    public Context getMJContext() {
        // getActivity() returns null once the fragment is detached, so this context can be null.
        return this.getActivity();
    }

    public P getPresenter() {
        return mPresenter;
    }

    protected abstract AbsStatusViewDelegate instanceLoadingViewDelegate();

    /**
     * 初始化Presenter
     */
    protected abstract P instancePresenter();

    @Override
    public void hideLoading() {
        if (loadingDelegate != null) {
            loadingDelegate.hideLoading();
        }
    }

    @Override
    public void onAttach(Context activity) {
        // The presenter is created before super.onAttach, so it exists even when the superclass
        // attach throws; that Throwable is logged and not rethrown.
        createPresenter();
        try {
            super.onAttach(activity);
        } catch (Throwable e) {
            MJLogger.e("MVPFragment", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when no presenter exists at this point: it creates one and then calls onAttach
        // again with the host activity, whose own createPresenter call keeps that instance.
        if (getPresenter() == null) {
            createPresenter();
            onAttach((Context) getActivity());
        }
        // Created after super.onCreate, so status calls made before this point are dropped by the
        // null checks.
        loadingDelegate = instanceLoadingViewDelegate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dereferenced without a check; onAttach or the fallback in onCreate has already set it or
        // thrown.
        mPresenter.onDestroy();
        if (loadingDelegate != null) {
            loadingDelegate.onDestroy();
        }
    }

    @Override
    public void showEmptyView(String message) {
        if (loadingDelegate != null) {
            loadingDelegate.showEmptyView(message);
        }
    }

    @Override
    public void showErrorView(String message) {
        if (loadingDelegate != null) {
            loadingDelegate.showErrorView(message);
        }
    }

    @Override
    public void showLoading(String message) {
        if (loadingDelegate != null) {
            loadingDelegate.showLoading(message);
        }
    }

    @Override
    public void hideLoading(ILoadingCallback callback) {
        if (loadingDelegate != null) {
            loadingDelegate.hideLoading(callback);
        }
    }

    @Override
    public void showEmptyView(int messageRes) {
        if (loadingDelegate != null) {
            loadingDelegate.showEmptyView(messageRes);
        }
    }

    @Override
    public void showErrorView(int messageRes) {
        if (loadingDelegate != null) {
            loadingDelegate.showErrorView(messageRes);
        }

    }

    @Override
    public void showLoading(String message, long minDuration) {
        if (loadingDelegate != null) {
            loadingDelegate.showLoading(message, minDuration);
        }

    }

    @Override
    public void showLoading() {
        if (loadingDelegate != null) {
            loadingDelegate.showLoading();
        }
    }

    @Override
    public void showLoading(int message, long minDuration) {
        if (loadingDelegate != null) {
            loadingDelegate.showLoading(message, minDuration);
        }

    }

    @Override
    public void showLoading(long minDuration) {
        // Unlike MVPActivity, this overload passes minDuration straight to the delegate's
        // showLoading(long) and does not look up the loading string itself.
        if (loadingDelegate != null) {
            loadingDelegate.showLoading(minDuration);
        }

    }
}
