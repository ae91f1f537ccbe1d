/*
 * Parameterless request for shake/shakeDetail, posted as POST_JSON with a DefaultEncryptParamImpl.
 * The reply fills GoldShakeDetailResp with the counters, the gold total and convert_fee.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.GoldShakeDetailResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

/**
 * @desciption 摇一摇金币的当前状态
 */
public class GoldShakeDetailRequest extends GoldBaseRequest<GoldShakeDetailResp> {
    public GoldShakeDetailRequest() {
        super("shake/shakeDetail");
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
