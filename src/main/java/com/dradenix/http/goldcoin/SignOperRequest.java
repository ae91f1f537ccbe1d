/*
 * Request that performs a sign-in on signin/signinOper. It sends the day, the sign type and the
 * reward index, is posted as POST_JSON with a DefaultEncryptParamImpl, and is parsed into
 * SignOperResp.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.SignOperResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

/**
 * @desciption 签到数据请求
 */
public class SignOperRequest extends GoldBaseRequest<SignOperResp> {

    /**
     * Public like SignListRequest.PATH. The base constructor joins it to the gold host after a
     * slash.
     */
    public final static String PATH = "signin/signinOper";

    public SignOperRequest(int signinDay, int signType, int type) {
        super(PATH);
        // 签到day数
        addKeyValue("signin_day", signinDay);
        // 正常签到 0，补签 1
        addKeyValue("sign_type", signType);
        // 领取金币的 index
        addKeyValue("type", type);
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
