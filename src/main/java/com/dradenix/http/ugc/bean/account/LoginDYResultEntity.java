/*
 * Response entity that adds a single auth_url string to whatever fields MJBaseRespRc already
 * carries.
 */
package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

public class LoginDYResultEntity extends MJBaseRespRc {
    // 响应内容定义
    public String auth_url;
}
