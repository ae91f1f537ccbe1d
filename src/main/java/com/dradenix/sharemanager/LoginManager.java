package com.dradenix.sharemanager;

import android.app.Activity;
import android.content.Intent;

import com.dradenix.sharemanager.interfaces.ILogin;
import com.dradenix.sharemanager.interfaces.ILoginCallback;
import com.dradenix.sharemanager.login.DouYinLogin;
import com.dradenix.sharemanager.login.WXLogin;
import com.dradenix.tool.log.MJLogger;

/**
 * 第三方登录管理者。login picks the platform; the authorization code that comes back later (WeChat
 * callback activity, short-video OAuth page) is handed to getThirdLoginInfo on the same instance,
 * whose platform object still holds the callback.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";

    /**
     * user_type sent by the server login for each platform.
     */
    private static final int USER_TYPE_WX = 6;
    private static final int USER_TYPE_DOUYIN = 14;

    private Activity activity;
    private ILoginCallback loginCallback;
    private ILogin loginHandler;
    private LoginType loginType;

    public LoginManager(Activity activity, ILoginCallback callback) {
        this.activity = activity;
        this.loginCallback = callback;
    }

    /**
     * 发起登录
     */
    public void login(LoginType type) {
        loginType = type;
        switch (type) {
            case WX_LOGIN:
                loginHandler = new WXLogin();
                break;
            case DOUYIN_LOGIN:
                loginHandler = new DouYinLogin();
                break;
            default:
                // QQ and microblog have no SDK in this app.
                loginHandler = null;
                if (loginCallback != null) {
                    loginCallback.onLoginCallback(false, "暂不支持该登录方式", ILogin.mThirdLoginInfo);
                }
                return;
        }
        try {
            loginHandler.doLogin(activity, type, loginCallback);
        } catch (Throwable t) {
            MJLogger.e(TAG, t);
            if (loginCallback != null) {
                loginCallback.onLoginCallback(false, "登录失败", ILogin.mThirdLoginInfo);
            }
        }
    }

    /**
     * 用授权码换取用户信息
     *
     * @param userType 6 WeChat, 14 DouYin
     */
    public void getThirdLoginInfo(String code, int userType) {
        LoginType type = userType == USER_TYPE_DOUYIN ? LoginType.DOUYIN_LOGIN : LoginType.WX_LOGIN;
        // Only the platform started by login has the callback; a code without a login is refused.
        if (loginHandler == null || loginType != type) {
            MJLogger.w(TAG, "getThirdLoginInfo without login, type " + userType);
            if (loginCallback != null) {
                loginCallback.onLoginCallback(false, "登录失败", ILogin.mThirdLoginInfo);
            }
            return;
        }
        loginHandler.getThirdLoginInfo(code);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return loginHandler != null && loginHandler.doLoginCallback(requestCode, resultCode, data);
    }

    /**
     * 登录平台
     */
    public enum LoginType {
        WX_LOGIN,
        QQ_LOGIN,
        SINA_LOGIN,
        DOUYIN_LOGIN
    }
}
