/*
 * Sends password and ticket as passed, with no local checks; the reply is parsed only as the
 * MJBaseRespRc fields.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 绑定手机后设置密码，ticket 为绑定时得到的凭证
 */
public class BindSetPasswordRequest extends UGCBaseRequest<MJBaseRespRc> {
    public BindSetPasswordRequest(String password, String ticket) {
        super("sns/json/account/mobile/set_password");
        addKeyValue("password", password);
        addKeyValue("ticket", ticket);
    }
}
