/*
 * Builds a login by mobile number and SMS code. Unlike the reset and validate requests, it sends
 * the code under the key smscode.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;

/**
 * 验证码登录
 */
public class LoginBySMSCodeRequest extends UGCBaseRequest<LoginResultEntity> {
    public LoginBySMSCodeRequest(String mobile, String smscode) {
        super("sns/json/account/loginBySMSCode");
        this.addKeyValue("mobile", mobile);
        this.addKeyValue("smscode", smscode);
    }
}
