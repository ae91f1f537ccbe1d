/*
 * Shows loading as a single dialog instead of a layout, and the empty, error and dealError
 * callbacks do nothing. The dialog is built on the first showLoading and reused afterwards, so
 * later calls keep the first message text. It can be cancelled but not by touching outside it.
 */
package com.dradenix.mjweather.me;

import android.content.Context;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogLoadingControl;
import com.dradenix.mvpframe.delegate.IStatusLoad;
import com.dradenix.requestcore.MJException;

public class SingleStatusLoadingImpl implements IStatusLoad {
    private Context context;
    private MJDialog loadingDialog;

    public SingleStatusLoadingImpl(Context context) {
        this.context = context;
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public boolean loadingIsShowing() {
        // The dialog is null before the first showLoading, so this reports false until then.
        return loadingDialog == null ? false : loadingDialog.isShowing();
    }

    @Override
    public void showLoading(String target) {
        if (loadingDialog == null) {
            loadingDialog = new MJDialogLoadingControl.Builder(context).loadingMsg(target).cancelable(true).canceledOnTouchOutside(false).build();
        }
        loadingDialog.show();
    }

    @Override
    public void dealError(MJException e) {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void showErrorView(String msg) {

    }

    @Override
    public void showEmptyView(int msg) {

    }

    @Override
    public void showErrorView(int msg) {

    }
}
