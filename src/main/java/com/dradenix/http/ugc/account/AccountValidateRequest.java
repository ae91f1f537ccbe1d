/*
 * The account string, phone or email, is sent unchanged as login_name; the result parses into
 * ValidateResultEntity.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.ValidateResultEntity;

/**
 * 校验账号（手机号或邮箱）是否已注册
 */
public class AccountValidateRequest extends UGCBaseRequest<ValidateResultEntity> {
    public AccountValidateRequest(String account) {
        super("sns/json/account/validate_account");
        addKeyValue("login_name", account);
    }
}
