package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 账号校验结果
 */
public class ValidateResultEntity extends MJBaseRespRc {
    /**
     * 账号已存在
     */
    public boolean is_exist;
    /**
     * 验证码有效
     */
    public boolean is_available;
}
