/*
 * Adds no parameters of its own; the reply parses into CloseAccountCleanInfoBean.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.http.ugc.bean.account.CloseAccountCleanInfoBean;

/**
 * 获取注销账号后将失去的内容
 */
public class CloseAccountCleanInfoRequest extends UGCBaseRequest<CloseAccountCleanInfoBean> {
    public CloseAccountCleanInfoRequest() {
        super("sns/json/account/close_info");
    }
}
