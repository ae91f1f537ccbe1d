/*
 * Builds the account login request in one of two ways. One copies the fields of a LoginParams
 * object as parameters. The other Base64-encodes a JSON object into the access token and adds a
 * fixed login name, user type and app id. Both add get_gift=1 only for the login-gift entry.
 */
package com.dradenix.http.ugc.account;

import android.util.Base64;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.LoginParams;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;

import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginRequest extends UGCBaseRequest<LoginResultEntity> {
    public static final String APP_ID = "YOUR_APP_ID";

    /**
     * Each field goes in as it is, so a null params throws NullPointerException.
     */
    public LoginRequest(LoginParams params, String fromType) {
        super("sns/json/account/login");
        addKeyValue("access_token", params.access_token);
        addKeyValue("login_name", params.login_name);
        addKeyValue("login_pwd", params.login_pwd);
        addKeyValue("user_type", params.user_type);
        addKeyValue("nick", params.nick);
        addKeyValue("face", params.face);
        addKeyValue("sex", params.sex);
        addKeyValue("birth", params.birth);
        addKeyValue("sign", params.sign);
        addKeyValue("code", params.code);
        if ("from_login_gift".equals(fromType)) {
            addKeyValue("get_gift", 1);
        }
    }

    public LoginRequest(JSONObject params, String fromType) {
        super("sns/json/account/login");
        addKeyValue("login_name", "login_name");
        addKeyValue("user_type", 10);
        // NO_WRAP keeps the Base64 text on one line, and UTF-8 fixes the bytes whatever the
        // device's default charset is.
        String accessToken = android.util.Base64.encodeToString(params.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        addKeyValue("access_token", accessToken);
        addKeyValue("app_id", APP_ID);
        if ("from_login_gift".equals(fromType)) {
            addKeyValue("get_gift", 1);
        }

    }

}
