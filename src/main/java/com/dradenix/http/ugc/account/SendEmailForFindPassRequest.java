/*
 * Unlike the UGCBaseRequest subclasses, it extends MJToStringRequest with the full URL and sends
 * only the email parameter.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.requestcore.MJToStringRequest;

/**
 * 发送找回密码邮件，返回原始文本
 */
public class SendEmailForFindPassRequest extends MJToStringRequest {
    public SendEmailForFindPassRequest(String email) {
        super("https://ugc.api.weather-app.example/sns/json/account/email/find_password");
        addKeyValue("email", email);
    }
}
