/*
 * Builds the bind-phone call: it posts a mobile number and the SMS code, under the key sms_code,
 * to the profile set_info endpoint.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 绑定手机
 */
public class BindPhoneRequest extends UGCBaseRequest<MJBaseRespRc> {
    public BindPhoneRequest(String mobile, String validateCode) {
        super("sns/json/profile/set_info");
        this.addKeyValue("mobile", mobile);
        this.addKeyValue("sms_code", validateCode);
    }

}
