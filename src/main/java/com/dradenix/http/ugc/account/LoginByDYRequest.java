/*
 * Builds the DY login call. It adds no parameters of its own and posts to the dyLogin endpoint
 * with POST_JSON and default parameter encryption, reading a LoginDYResultEntity back.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.LoginDYResultEntity;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

/**
 * DY登录
 */
public class LoginByDYRequest extends UGCBaseRequest<LoginDYResultEntity> {
    public LoginByDYRequest() {
        super("sns/json/account/dyLogin");
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }


}
