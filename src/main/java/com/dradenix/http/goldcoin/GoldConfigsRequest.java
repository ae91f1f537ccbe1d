/*
 * Request for config/configList under the gold host. It is posted as POST_JSON with a
 * DefaultEncryptParamImpl, adds no parameters of its own, and is parsed into GoldSwitchesResp.
 */
package com.dradenix.http.goldcoin;

import com.dradenix.http.goldcoin.bean.GoldSwitchesResp;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

/**
 * @desciption 金币开关流程请求
 */
public class GoldConfigsRequest extends GoldBaseRequest<GoldSwitchesResp> {

    public GoldConfigsRequest() {
        super("config/configList");
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }
}
