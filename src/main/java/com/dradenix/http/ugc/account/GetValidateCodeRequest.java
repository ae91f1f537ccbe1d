/*
 * Builds the validate-code request for a mobile number, with or without an sns id. Both forms use
 * the same endpoint and POST_JSON with default parameter encryption.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

public class GetValidateCodeRequest extends UGCBaseRequest<MJBaseRespRc> {
    public GetValidateCodeRequest(String mobile) {
        super("sns/json/account/mobile/get_validate_code");
        addKeyValue("mobile", mobile);
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }

    /**
     * The sns id goes as a long here, while GetSMSCodeBySnsIdRequest sends it as a String.
     */
    public GetValidateCodeRequest(String mobile, long sns_id) {
        super("sns/json/account/mobile/get_validate_code");
        addKeyValue("mobile", mobile);
        addKeyValue("sns_id", sns_id);
    }
}
