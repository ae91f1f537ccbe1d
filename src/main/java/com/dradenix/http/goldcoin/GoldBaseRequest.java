/*
 * Shared base for the gold-coin requests. It builds each full URL from a host chosen by
 * MJBaseRequest.isUseTestHost plus the subclass path, then adjusts the common parameters for every
 * subclass.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.requestcore.MJBaseRequest;
import com.dradenix.requestcore.MJToEntityRequest;
import com.dradenix.requestcore.RequestParams;
import com.dradenix.requestcore.entity.MJBaseRespRc;

abstract class GoldBaseRequest<M extends MJBaseRespRc> extends MJToEntityRequest<M> {
    GoldBaseRequest(String path) {
        super((MJBaseRequest.isUseTestHost ? "http://192.168.9.96:5654/gold" : "https://gold-api.example") + "/" + path);
    }

    @Override
    protected void setUpRequestParam(RequestParams params) {
        // blockIdentifier runs before the superclass sets up the params. The identifier common key
        // is added only after that setup returns.
        params.blockIdentifier();
        super.setUpRequestParam(params);
        params.addCommonKeyValue("identifier", "");
    }
}
