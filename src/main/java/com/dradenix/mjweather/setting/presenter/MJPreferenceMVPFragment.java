/*
 * Base preference fragment for the MVP pattern: a subclass supplies its presenter through
 * instancePresenter, and the fragment implements the view callbacks by forwarding loading, empty
 * and error states to a SingleStatusLoadingDelegate built on the host activity. onCreate creates
 * the presenter first and then the delegate. The loading calls use the delegate directly, so they
 * need onCreate to have run; the empty and error variants do nothing before then.
 */
package com.dradenix.mjweather.setting.presenter;

import android.content.Context;
import android.os.Bundle;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.common.SingleStatusLoadingDelegate;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.IMJMvpView;
import com.dradenix.mvpframe.MJPreferenceFragment;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.ToastTool;

/**
 * MVP base class for preference fragments.
 */

public abstract class MJPreferenceMVPFragment<P extends BasePresenter> extends MJPreferenceFragment implements IMJMvpView {
    private P presenter;
    private AbsStatusViewDelegate statusViewDelegate;

    /**
     * Fails fast with IllegalStateException when instancePresenter returned null.
     */
    private void checkPresenter() {
        if (presenter == null) {
            throw new IllegalStateException("mPresenter can nor be null,please init it in instancePresenter method");
        }
    }

    @Override
    public void dealResponseResult(IResult requestResult, boolean isToast) {
        if (isToast) {
            ToastTool.showToast(requestResult.getDesc());
        }
    }

    @Override
    public Context getMJContext() {
        return getActivity();
    }

    /**
     * @return fragment必须拥有presenter对象，需在子类实现 The fragment must have the presenter object, Implemented in the subclass
     */
    protected abstract P instancePresenter();

    protected P getPresenter() {
        return presenter;
    }

    @Override
    public void hideLoading() {
        statusViewDelegate.hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is set before super.onCreate so it already exists while the superclass
        // creates; the null check runs only after that.
        presenter = instancePresenter();
        super.onCreate(savedInstanceState);
        checkPresenter();
        statusViewDelegate = new SingleStatusLoadingDelegate(getActivity());
    }

    @Override
    public void showEmptyView(String message) {
        if (statusViewDelegate != null) {
            statusViewDelegate.showEmptyView(message);
        }
    }

    @Override
    public void showErrorView(String message) {
        if (statusViewDelegate != null) {
            statusViewDelegate.showErrorView(message);
        }
    }

    @Override
    public void showLoading(String loadingTitle) {
        statusViewDelegate.showLoading(loadingTitle);
    }

    @Override
    public void hideLoading(ILoadingCallback loadingCallback) {
        statusViewDelegate.hideLoading(loadingCallback);
    }

    @Override
    public void showLoading(String loadingTitle, long timeOutMilliseconds) {
        statusViewDelegate.showLoading(loadingTitle, timeOutMilliseconds);
    }

    @Override
    public void showEmptyView(int resId) {
        if (statusViewDelegate != null) {
            statusViewDelegate.showEmptyView(resId);
        }

    }

    @Override
    public void showErrorView(int resId) {
        if (statusViewDelegate != null) {
            statusViewDelegate.showErrorView(resId);
        }

    }

    @Override
    public void showLoading() {
        statusViewDelegate.showLoading();
    }

    @Override
    public void showLoading(int resId, long timeOutMilliseconds) {
        // Resolves the string through the activity, so this needs the fragment attached.
        showLoading(getMJContext().getString(resId), timeOutMilliseconds);
    }

    @Override
    public void showLoading(long timeOutMilliseconds) {
        // Uses the loading string resource as the title.
        showLoading(getMJContext().getString(R.string.loading), timeOutMilliseconds);
    }

    @Override
    public void dealRequestError(MJException e) {
        // do nothing
    }
}
