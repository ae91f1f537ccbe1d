/*
 * Builds the password change call. It posts the old and new passwords, as old_pwd and new_pwd, to
 * the same set_info endpoint as the other profile edits.
 */
package com.dradenix.http.ugc.account;

import com.dradenix.http.ugc.UGCBaseRequest;
import com.dradenix.requestcore.entity.MJBaseRespRc;

/**
 * 修改密码
 */
public class ModifyPassWordRequest extends UGCBaseRequest<MJBaseRespRc> {
    public ModifyPassWordRequest(String oldPassword, String newPassword) {
        super("sns/json/profile/set_info");
        this.addKeyValue("old_pwd", oldPassword);
        this.addKeyValue("new_pwd", newPassword);
    }

}
