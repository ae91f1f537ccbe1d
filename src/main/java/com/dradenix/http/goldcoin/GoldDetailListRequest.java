/*
 * Parameterless request for gold/detailList, posted as POST_JSON with a DefaultEncryptParamImpl.
 * The reply maps onto GoldDetailListResp, a list of GoldReceiveDetail entries.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.GoldDetailListResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

public class GoldDetailListRequest extends GoldBaseRequest<GoldDetailListResp> {

    public GoldDetailListRequest() {
        super("gold/detailList");
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
