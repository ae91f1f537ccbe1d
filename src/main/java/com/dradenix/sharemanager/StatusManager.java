/*
 * Tells whether the app for a login platform is installed. Every LoginType currently maps to
 * WXLogin, and any throwable during the check yields false.
 */
package com.dradenix.sharemanager;

import android.app.Activity;

import com.dradenix.sharemanager.interfaces.ILogin;
import com.dradenix.sharemanager.login.WXLogin;

/**
 * @Description: 用于获取相关平台的状态信息。比如 是否安装 微信等操作。
 */
public class StatusManager {
    private Activity activity;

    public StatusManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isInstalled(LoginManager.LoginType type) {
        try {
            ILogin loginExecute;
            switch (type) {
                case WX_LOGIN:
                    loginExecute = new WXLogin();
                    break;
                default:
                    loginExecute = new WXLogin();
                    break;
            }

            return loginExecute.isInstalled(activity);
        } catch (Throwable e) {
        }
        return false;
    }
}
