/*
 * Base screen for account input pages. onCreate sets the subclass's layout, then lets the subclass
 * bind its views and attach its listeners. The presenter-facing error methods show or hide an
 * error TextView that the subclass supplies. The screen asks for event-bus delivery and finishes
 * itself when a login or a phone-binding success event arrives.
 */
package com.dradenix.mjweather.me.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.presenter.BaseAccountPresenter;
import com.dradenix.mjweather.me.view.IBaseAccountInputView;
import com.dradenix.tool.toast.MJTipHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录输入的基类
 *
 */
public abstract class BaseAccountInputActivity<P extends BaseAccountPresenter> extends MJMVPActivity<P> implements IBaseAccountInputView, View.OnClickListener {

    protected abstract void addListener();

    protected abstract int getResLayoutId();

    /**
     * 设置控件的内容
     */
    protected abstract void setUpView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needTransparentStatusBar()) {
            setStatusBarColor(true, false, true, R.color.transparent);
        }
        // The layout must be set before setUpView looks up views, and setUpView must run before
        // addListener, which uses the fields it fills.
        setContentView(getResLayoutId());
        setUpView();
        addListener();
    }

    @Override
    public void onErrorHide() {
        hideErrorView(getErrorView());
    }

    @Override
    public void onErrorHide(int index) {
        hideErrorView(getErrorView(index));
    }

    @Override
    public void onErrorShow(String errorInfo) {
        showErrorView2(errorInfo, getErrorView());
    }

    @Override
    public void onErrorShow(String errorInfo, int index) {
        showErrorView2(errorInfo, getErrorView(index));
    }

    @Override
    public void showLoginSuccessTip() {
        MJTipHelper.showTextTip(this, R.string.login_success);
    }

    /**
     * Both lookups return null here, so the show and hide methods do nothing until a subclass
     * returns its own error view; the index picks one of several error views.
     */
    protected TextView getErrorView(int index) {
        return null;
    }

    protected TextView getErrorView() {
        return null;
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so hiding an error does not shift the fields
     * below it.
     */
    private void hideErrorView(TextView errorView) {
        if (errorView != null) {
            errorView.setVisibility(View.INVISIBLE);
            errorView.setText("");
        }
    }

    private void showErrorView2(String error, TextView errorView) {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(error);
        }
    }

    @Override
    protected boolean needTransparentStatusBar() {
        // The transparent status bar is used only on Android 6.0 (API 23) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_empty_instead, R.anim.activity_close_bottom_out);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * This handler runs on the main thread, while the bind-phone handler below uses greenrobot's
     * default posting thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLoginSuccess(BusEventCommon.LoginSuccessEvent event) {
        finish();
    }

    @Subscribe
    public void eventUpdateBindPhoneSuccess(BusEventCommon.BindPhoneSuccessEvent event) {
        finish();
    }
}
