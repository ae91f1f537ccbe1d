/*
 * Validates account and password input, then logs in either by account name or through a
 * JSON-based login; both paths share the login callback from the base LoginPresenter. The password
 * is encrypted before the request is sent. warpUserInfo converts the server's user info into a
 * database record. Input checks report problems as tips and as field errors on the view, using
 * index 1 for the account and 2 for the password.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import com.dradenix.account.data.UserInfo;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.LoginParams;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.me.view.ILoginByUsernameView;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.RegexUtil;
import com.dradenix.tool.toast.MJTipHelper;

import org.json.JSONObject;

public class LoginByUsernamePresenter extends LoginPresenter<ILoginByUsernameView> {

    protected UserInfoSQLiteManager mDBManager;


    public LoginByUsernamePresenter(ILoginByUsernameView iLoginByUsernameView) {
        super(iLoginByUsernameView);
        mDBManager = UserInfoSQLiteManager.getInstance(getContext());
    }

    @Override
    protected AccountApi instanceApi() {
        return new AccountApi();
    }

    /**
     * 判断账号密码是否符合规范
     *
     * @param account
     * @param password
     * @return
     */
    public boolean checkLoginParam(String account, String password) {
        // An empty account shows only a tip, with no field error on the view.
        if (TextUtils.isEmpty(account)) {
            MJTipHelper.showTextTip(AppDelegate.getAppContext(), com.dradenix.mjweather.R.string.please_input_account_and_password);
            return false;
        } else if (!RegexUtil.isEmail(account) && !RegexUtil.isPhoneNumber(account)) {
            MJTipHelper.showTextTip(AppDelegate.getAppContext(), com.dradenix.mjweather.R.string.account_style_error);
            mView.onErrorShow(DeviceTool.getStringById(R.string.account_not_norm), 1);
            return false;
        } else if (TextUtils.isEmpty(password)) {
            MJTipHelper.showTextTip(AppDelegate.getAppContext(), com.dradenix.mjweather.R.string.password_null);
            mView.onErrorShow(DeviceTool.getStringById(R.string.password_null), 2);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断号码是否合法
     */
    public boolean checkPhone(String account) {
        // Same account rules as checkLoginParam, but empty input fails silently and no tip is
        // shown; despite the name, an email address also passes.
        if (TextUtils.isEmpty(account)) {
            return false;
        } else if (!RegexUtil.isEmail(account) && !RegexUtil.isPhoneNumber(account)) {
            mView.onErrorShow(DeviceTool.getStringById(R.string.account_not_norm), 1);
            return false;
        } else {
            return true;
        }
    }


    public void login(LoginParams params, String device_id) {
        mView.clearErrorView();
        mView.showLoading("请稍候...", SHORTEST_LOADING_TIME);
        // Overwrites the plain password in params with its encrypted form, so the caller's params
        // object is changed too.
        params.login_pwd = encryptMJPsw(params.login_pwd);
        mApi.login(params,device_id, getLoginCallback(true, params.user_type));
    }

    public void loginByShanyan(JSONObject jsonObject, String device_id,int loginType) {
        // Unlike login, this clears no error view and shows no loading.
        mApi.loginByShanyan(jsonObject, device_id,getLoginCallback(true,loginType));
    }

    @Override
    public UserInfo warpUserInfo(UserInfoEntity userInfo) {
        return AccountUtils.warpUserInfoForDB(userInfo);
    }
}
