/*
 * Adds no parameters of its own; the reply parses into CloseAccountBean.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.CloseAccountBean;

/**
 * 注销当前登录的账号（账号由公共参数中的 sid/snsid 确定）
 */
public class CloseAccountRequest extends UGCBaseRequest<CloseAccountBean> {
    public CloseAccountRequest() {
        super("sns/json/account/close");
    }
}
