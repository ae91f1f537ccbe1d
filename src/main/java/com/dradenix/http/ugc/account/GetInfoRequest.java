/*
 * Builds a request for a user's profile, sent with POST_JSON and the default parameter encryption.
 * The constructor adds the position, the other user's id and the access token when each is
 * non-empty, then a timestamp and an MD5 secret. buildSecret derives that secret from the stored
 * own sns id, the other id and that same timestamp.
 */
package com.dradenix.http.ugc.account;

import android.text.TextUtils;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.requestcore.encrypt.DefaultEncryptParamImpl;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_JSON;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

/**
 * 拉取UGC个人信息
 */
public class GetInfoRequest extends UGCBaseRequest<UserInfoEntity> {


    public GetInfoRequest(int position, String otherSnsId, String accessToken) {
        super("sns/json/profile/get_info_v1");
        addKeyValue("position", position);
        if (!TextUtils.isEmpty(otherSnsId)) {
            addKeyValue("other_sns_id", otherSnsId);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            addKeyValue("access_token", accessToken);
        }
        // Read once, so the timestamp parameter and the timestamp hashed into the secret are
        // equal.
        final long timestamp = System.currentTimeMillis();
        addKeyValue("timestamp", timestamp);
        addKeyValue("secret", buildSecret(otherSnsId, timestamp));
    }

    /**
     * Example: stored id 12, other id 34 and timestamp 1000 give "12_34_1000_" plus the fixed
     * suffix before hashing. With no stored id the string starts with "_", and with no other id
     * the "34_" part is left out.
     */
    private String buildSecret(String otherSnsId, long timestamp) {
        final ProcessPrefer pfs = new ProcessPrefer();
        String secretUrl = "";
        final String preSnsId = pfs.getSnsId();
        if (!TextUtils.isEmpty(preSnsId)) {
            secretUrl += preSnsId;
        }
        if (!TextUtils.isEmpty(otherSnsId)) {
            secretUrl = secretUrl + "_" + otherSnsId + "_" + timestamp + "_SECRET_KEY_PLACEHOLDER";
        } else {
            secretUrl = secretUrl + "_" + timestamp + "_SECRET_KEY_PLACEHOLDER";
        }
        MJLogger.i("GetInfoRequest", "getSecret");
        return MD5Util.encryptToMD5(secretUrl);
    }

    @Override
    protected MJMethod method() {
        return new POST_JSON(new DefaultEncryptParamImpl());

    }
}
