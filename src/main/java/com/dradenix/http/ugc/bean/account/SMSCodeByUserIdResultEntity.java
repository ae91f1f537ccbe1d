package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 获取短信验证码的结果，两个标记均以 1 表示是
 */
public class SMSCodeByUserIdResultEntity extends MJBaseRespRc {
    /**
     * 当前账号已绑定手机
     */
    public int is_binded;
    /**
     * 手机号已被其他账号注册
     */
    public int is_registered;
}
