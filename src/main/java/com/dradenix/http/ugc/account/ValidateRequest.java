/*
 * Builds the mobile validation call, sending the number and the SMS code under the key sms_code
 * and reading the reply as a ValidateResultEntity.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.ValidateResultEntity;

/**
 * 登录 验证
 */
public class ValidateRequest extends UGCBaseRequest<ValidateResultEntity> {
    public ValidateRequest(String mobile, String smscode) {
        super("sns/json/account/mobile/validate");
        this.addKeyValue("mobile", mobile);
        this.addKeyValue("sms_code", smscode);
    }
}
