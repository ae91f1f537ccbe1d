/*
 * Preference store for the message contact form, kept in a private file; the enum constants are
 * the keys that BasePreferences reads and writes in that file.
 */
package com.dradenix.mjweather.message;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

/**
 * 小墨消息联系表单的本地存储：上次提交的姓名、电话、地址、QQ以及对应的消息id
 */
public class MoMsgPrefer extends BasePreferences {

    /**
     * Keys read and written by MoMsgDialog.
     */
    public enum MoMsgConstant implements IPreferKey {
        USER_NAME,
        USER_PHONE,
        USER_ADDRESS,
        USER_QQ,
        MSG_ID
    }

    public MoMsgPrefer(Context context) {
        super(context);
    }

    @Override
    public String getPreferenceName() {
        // Values already saved go unread if this file name changes.
        return "mo_msg_prefer";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }
}
