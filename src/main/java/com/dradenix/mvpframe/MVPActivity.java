/*
 * Base activity that pairs a presenter with a status-view delegate and puts the MVP view contract
 * into effect by passing each show, hide and error call to that delegate. Subclasses supply both
 * objects through instancePresenter and instanceLoadingViewDelegate. The presenter is required and
 * is checked in onCreate. The delegate may be null, in which case every passed-on call is dropped.
 * Stop and destroy events go to the presenter and, when present, to the delegate.
 */
package com.dradenix.mvpframe;

import android.content.Context;
import android.os.Bundle;

import com.dradenix.base.MJActivity;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;

public abstract class MVPActivity<P extends BasePresenter> extends MJActivity implements IMJMvpView {
    private P presenter;
    private AbsStatusViewDelegate loadingDelegate;

    /**
     * Fails fast in onCreate when instancePresenter returned null, instead of failing later on the
     * first use of the presenter.
     */
    private void checkPresenter() {
        if (presenter == null) {
            throw new IllegalStateException("mPresenter can nor be null,please init it in instancePresenter method");
        }
    }


    @Override
    public void dealRequestError(MJException e) {
        if (loadingDelegate != null) {
            loadingDelegate.dealRequestError(e);
        }
    }

    @Override
    public void dealResponseResult(IResult iResult, boolean requestResult) {
        // Only a true requestResult shows the result's description as a toast; false does nothing
        // here.
        if (requestResult) {
            ToastTool.showToast(iResult.getDesc());
        }
    }

    @Override
    public Context getMJContext() {
        return this;
    }

    protected AbsStatusViewDelegate getLoadingDelegate() {
        return loadingDelegate;
    }

    protected P getPresenter() {
        return presenter;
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
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created and checked before super.onCreate, so it already exists during
        // any setup the base activity does there.
        presenter = instancePresenter();
        checkPresenter();
        super.onCreate(savedInstanceState);

        // Created after super.onCreate, so status calls made while super.onCreate runs reach a
        // null delegate and are dropped.
        loadingDelegate = instanceLoadingViewDelegate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No null check is needed because onCreate throws when the presenter is null.
        presenter.onDestroy();
        if (loadingDelegate != null) {
            loadingDelegate.onDestroy();
        }
        MJLogger.d("MJMVPActivity", "onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
        if (loadingDelegate != null) {
            loadingDelegate.onStop();
        }
        MJLogger.d("MJMVPActivity", "onStop");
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
    public void showLoading(int message, long minDuration) {
        if (loadingDelegate != null) {
            loadingDelegate.showLoading(message, minDuration);
        }
    }

    @Override
    public void showLoading(long minDuration) {
        // Does not check the delegate itself; it fills in the default loading text and goes
        // through showLoading(String, long), which does. For example, showLoading(1500) becomes
        // showLoading(loading text, 1500).
        showLoading(this.getMJContext().getString(R.string.loading), minDuration);
    }

    @Override
    public void showLoading() {
        if (loadingDelegate != null) {
            loadingDelegate.showLoading();
        }
    }

}
