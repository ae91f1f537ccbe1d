/*
 * Shows a dialog version of third-party login that has only a wechat button. The button is
 * disabled, rather than hidden, when wechat is not installed, and a tap on it starts wechat login
 * through the inherited loginManager. Once user info is saved, a login-success event is posted on
 * Bus and a statistics event is recorded. Taps can be cancelled through the same interface type
 * that LoginBottomViewControl declares.
 */
package com.dradenix.mjweather.me.control;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradenix.account.data.UserInfo;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.mjweather.R;
import com.dradenix.sharemanager.LoginManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;

public class LoginDialogControl extends BaseThirdLoginViewControl {
    private TextView wechatLoginText;
    private LoginBottomViewControl.LoginThreeViewControlInterface loginThreeInterface;

    public LoginDialogControl(Context context) {
        super(context);
    }

    private void setClickListeners() {
        wechatLoginText.setOnClickListener(this);
    }

    /**
     * The button is only ever disabled here and nothing re-enables it. Because of that, its state
     * reflects the install check made when the view was created.
     */
    private void updateWechatEnabled() {
        if (!statusManager.isInstalled(LoginManager.LoginType.WX_LOGIN)) {
            //微信没有安装把微信按钮设置为不可用
            wechatLoginText.setEnabled(false);
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.include_login_dialog;

    }

    @Override
    protected void onCreatedView(View view) {
        wechatLoginText = (TextView) view.findViewById(R.id.tv_login_wechat);
        updateWechatEnabled();
        setClickListeners();
    }

    @Override
    public void saveUserInfoSuccess(UserInfo userInfo) {
        // The event is posted under the name "eventLoginSuccess" with the saved user info, and the
        // statistics event follows.
        Bus.getInstance().postEvent("eventLoginSuccess",
                new BusEventCommon.LoginSuccessEvent(userInfo));
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_LOGIN_SUCCESS);
        
    }

    @Override
    public void onClick(View v) {
        // If an interface is set and it returns false for this view, the login does not start.
        if (loginThreeInterface != null && !loginThreeInterface.isLogin(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_wechat: {
                loginManager.login(LoginManager.LoginType.WX_LOGIN);
                needCheckResult = true;
                break;
            }
        }
    }

    @Override
    public void showOnLineView() {

    }

    public void setLoginThreeViewControlInterface(LoginBottomViewControl.LoginThreeViewControlInterface loginThreeViewControlInterface) {
        this.loginThreeInterface = loginThreeViewControlInterface;
    }
}
