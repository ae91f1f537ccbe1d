/*
 * The constructor adds mobile and sms_code unchanged to the bind path; the response parses into
 * BindMobileBean.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.BindMobileBean;

/**
 * 用短信验证码绑定手机
 */
public class BindMobileRequest extends UGCBaseRequest<BindMobileBean> {
    public BindMobileRequest(String mobile, String smsCode) {
        super("sns/json/account/mobile/bind");
        addKeyValue("mobile", mobile);
        addKeyValue("sms_code", smsCode);
    }
}
