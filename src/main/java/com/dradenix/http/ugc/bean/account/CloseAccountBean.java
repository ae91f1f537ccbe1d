/*
 * Account-closing response that adds one integer status to the shared response base.
 */
package com.dradenix.http.ugc.bean.account;

import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 注销账号结果
 */
public class CloseAccountBean extends MJBaseRespRc {
    public int status;
}
