/*
 * Builds the password reset call, which posts the mobile number, the new password and the SMS code
 * (key sms_code) to the reset_password endpoint.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 重置密码
 */
public class ResetPasswordRequest extends UGCBaseRequest<MJBaseRespRc> {
    public ResetPasswordRequest(String mobile, String password, String smscode) {
        super("sns/json/account/mobile/reset_password");
        this.addKeyValue("mobile", mobile);
        this.addKeyValue("password", password);
        this.addKeyValue("sms_code", smscode);
    }
}
