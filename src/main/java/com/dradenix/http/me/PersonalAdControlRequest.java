/*
 * Sends the show-ad choice as isShowAd. The constant named HOST is the relative path handed to the
 * UPT base, not a host.
 */
package com.dradenix.http.me;

import com.dradenix.http.upt.UPTBaseRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

public class PersonalAdControlRequest extends UPTBaseRequest<MJBaseRespRc> {
    public PersonalAdControlRequest(int isShowAd) {
        super(HOST);
        addKeyValue("isShowAd", isShowAd);
    }

    public static final String HOST = "json/saveShowAd";
}
