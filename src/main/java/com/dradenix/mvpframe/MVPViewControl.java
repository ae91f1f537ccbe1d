/*
 * Base for a view control: an MJViewControl that is also an MVP view, getting its context from
 * getContext(). It creates its status-view delegate and then its presenter in the constructor
 * through abstract factory methods. It passes the show, hide and loading calls to that delegate,
 * and each call is dropped when the delegate is null. The presenter is not null-checked, and the
 * delegate is stored through its IStatusViewDelegate interface.
 */
package com.dradenix.mvpframe;

import android.content.Context;

import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.mvpframe.delegate.IStatusViewDelegate;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.ToastTool;
import com.dradenix.viewcontrol.MJViewControl;

public abstract class MVPViewControl<T, P extends BasePresenter> extends MJViewControl<T> implements IMJMvpView {
    private IStatusViewDelegate statusDelegate;

    private P presenter;

    /**
     * Both factory methods run inside this constructor, before any subclass field initializers or
     * constructor body, so their overrides cannot rely on subclass fields being set.
     */
    public MVPViewControl(Context context) {
        super(context);
        statusDelegate = instanceLoadingViewDelegate();
        presenter = instancePresenter();
    }

    /**
     * Request errors are ignored here, while the activity and fragment bases pass them to their
     * delegate.
     */
    @Override
    public void dealRequestError(MJException e) {

    }

    @Override
    public void dealResponseResult(IResult iResult, boolean requestResult) {
        // Only a true requestResult shows the result's description as a toast.
        if (requestResult) {
            ToastTool.showToast(iResult.getDesc());
        }
    }

    @Override
    public Context getMJContext() {
        return this.getContext();
    }

    public P getPresenter() {
        return presenter;
    }

    protected abstract AbsStatusViewDelegate instanceLoadingViewDelegate();

    /**
     * 初始化Presenter
     */
    protected abstract P instancePresenter();

    @Override
    public void hideLoading() {
        if (statusDelegate != null) {
            statusDelegate.hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Only the delegate is passed the destroy event here; this class calls nothing on the
        // presenter.
        super.onDestroy();
        if (statusDelegate != null) {
            statusDelegate.onDestroy();
        }
    }

    @Override
    public void showEmptyView(String message) {
        if (statusDelegate != null) {
            statusDelegate.showEmptyView(message);
        }
    }

    @Override
    public void showErrorView(String message) {
        if (statusDelegate != null) {
            statusDelegate.showErrorView(message);
        }
    }

    @Override
    public void showLoading(String message) {
        if (statusDelegate != null) {
            statusDelegate.showLoading(message);
        }
    }

    @Override
    public void hideLoading(ILoadingCallback callback) {
        if (statusDelegate != null) {
            statusDelegate.hideLoading(callback);
        }
    }

    @Override
    public void showEmptyView(int messageRes) {
        if (statusDelegate != null) {
            statusDelegate.showEmptyView(messageRes);
        }
    }

    @Override
    public void showErrorView(int messageRes) {
        if (statusDelegate != null) {
            statusDelegate.showErrorView(messageRes);
        }
    }

    @Override
    public void showLoading(String message, long minDuration) {
        if (statusDelegate != null) {
            statusDelegate.showLoading(message, minDuration);
        }
    }

    @Override
    public void showLoading() {
        if (statusDelegate != null) {
            statusDelegate.showLoading();
        }
    }

    @Override
    public void showLoading(long minDuration) {
        if (statusDelegate != null) {
            statusDelegate.showLoading(minDuration);
        }
    }

    @Override
    public void showLoading(int message, long minDuration) {
        if (statusDelegate != null) {
            statusDelegate.showLoading(message, minDuration);
        }

    }
}
