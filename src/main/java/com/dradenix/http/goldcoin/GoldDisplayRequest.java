/*
 * Parameterless request for show/showListV1, posted as POST_JSON with a DefaultEncryptParamImpl.
 * Its reply fills GoldDisplayDataResp with the gold list and the round counters.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.GoldDisplayDataResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

public class GoldDisplayRequest extends GoldBaseRequest<GoldDisplayDataResp> {

    public GoldDisplayRequest() {
        super("show/showListV1");
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
