/*
 * Login response: a token and ids as strings, plus two integer flags on the shared base.
 */
package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 登录结果
 */
public class LoginResultEntity extends MJBaseRespRc {
    public String access_token;
    public String session_id;
    public String sns_id;
    /**
     * 1：首次登录
     */
    public int first_login;
    /**
     * 1：会员
     */
    public int is_vip;

    /**
     * Any value other than 1 reads as not a member.
     */
    public boolean isVip() {
        return is_vip == 1;
    }
}
