/*
 * Response of a phone-binding call, adding one string field to the shared base.
 */
package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 绑定手机结果，secret 为绑定后的手机号凭证
 */
public class BindMobileBean extends MJBaseRespRc {
    public String secret;
}
