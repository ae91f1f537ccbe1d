/*
 * Parameterless request for the sign-in list, posted as POST_JSON with a DefaultEncryptParamImpl
 * and parsed into SignListResp.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.SignListResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

/**
 * @desciption 签到数据的请求
 */
public class SignListRequest extends GoldBaseRequest<SignListResp> {

    /**
     * Public so other code can refer to the endpoint path. The base constructor appends it to the
     * gold host.
     */
    public final static String PATH = "signin/signinList";

    public SignListRequest() {
        super(PATH);
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
