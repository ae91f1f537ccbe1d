/*
 * Base callback for simple requests that only need to tell success from failure. The presenter is
 * held weakly, so a response that arrives after the presenter is collected is dropped. Otherwise
 * the presenter checks the result or handles the exception, using forceCheck, and only a result
 * that passes its check reaches checkResultSuccess.
 */
package com.dradenix.mjweather.me;

import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.AbsBaseEntity;

import java.lang.ref.WeakReference;

/**
 * Http的一个包装类，在一些简单的页面中，主要针对一些修改数据的操作，没有缓存，刷新等复杂的操作，基本只需要区分成功和失败
 */
public abstract class SimpleHttpCallback<M extends AbsBaseEntity> extends MJCallbackBase<M> {
    private boolean forceCheck = false;
    private WeakReference<BasePresenter> presenterRef;

    public SimpleHttpCallback(BasePresenter presenter) {
        this(presenter, false);
    }

    public SimpleHttpCallback(BasePresenter presenter, boolean forceCheck) {

        this.presenterRef = new WeakReference<>(presenter);
        this.forceCheck = forceCheck;

    }


    @Override
    protected final void onSuccess(M result) {
        BasePresenter tempPresenter = presenterRef.get();
        if (tempPresenter == null) {
            return;
        }
        if (tempPresenter.checkResult(result, forceCheck)) {
            checkResultSuccess(result);
        }
    }

    @Override
    protected void onFailed(MJException exception) {
        BasePresenter tempPresenter = presenterRef.get();
        if (tempPresenter == null) {
            return;
        }
        tempPresenter.dealWithException(exception, forceCheck);
    }

    protected abstract void checkResultSuccess(M entity);
}
