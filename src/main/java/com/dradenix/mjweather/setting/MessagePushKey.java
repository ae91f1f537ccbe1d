package com.dradenix.mjweather.setting;

import com.dradenix.tool.preferences.core.IPreferKey;

/**
 * Key under which the master switch of message push is kept.
 */
public class MessagePushKey implements IPreferKey {

    @Override
    public String name() {
        return "setting_message_push_switch";
    }
}
