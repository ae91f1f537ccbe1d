/*
 * Contract for the concrete view that shows loading, empty and error states; AbsStatusViewDelegate
 * forwards each of its status calls to it.
 */
package com.dradenix.mvpframe.delegate;

import com.dradenix.requestcore.MJException;

public interface IStatusLoad {

    void dealError(MJException e);

    void showEmptyView(String emptyMsg);

    void showEmptyView(int emptyMsgResId);

    void showErrorView(String errorMsg);

    void showErrorView(int errorMsgResId);

    void showLoading(String desc);

    void dismissLoading();

    boolean loadingIsShowing();
}
