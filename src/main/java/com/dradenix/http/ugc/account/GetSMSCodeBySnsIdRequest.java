/*
 * Builds the SMS code request for a user known by sns id. It posts the mobile number, the sns_id
 * and the is_registered and is_binded flags with POST_JSON and default parameter encryption.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.SMSCodeByUserIdResultEntity;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;

/**
 * 获取验证码
 */
public class GetSMSCodeBySnsIdRequest extends UGCBaseRequest<SMSCodeByUserIdResultEntity> {
    /**
     * Sends the mobile number and sns_id with the is_registered and is_binded flags as integers,
     * unchanged.
     */
    public GetSMSCodeBySnsIdRequest(String mobile, String snsId, int isRegistered, int isBinded) {
        super("sns/json/account/mobile/get_smscode");
        this.addKeyValue("mobile", mobile);
        this.addKeyValue("sns_id", snsId);
        this.addKeyValue("is_registered", isRegistered);
        this.addKeyValue("is_binded", isBinded);
    }

    /**
     * Makes this request go out with POST_JSON and DefaultEncryptParamImpl in place of whatever
     * the base class picks.
     */
    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());
    }

}
