/*
 * Serializable description of a dynamic clothes animation: the zip URL, a time window, a local
 * path once unpacked, and a nested config of actions and slots. Each nested class is also
 * Serializable, so the whole tree can be serialized together.
 */
package com.dradenix.mjad.avatar.data;

import java.io.Serializable;
import java.util.List;

/**
 * 换装的动态魔法：素材 zip、有效期和动画配置
 */
public class AvatarDynamicMona implements Serializable {
    public boolean showAlert;
    public String dynamic_zip_url;
    public long startTime;
    public long endTime;
    public int monitorSendType;
    /**
     * 已下载并解压的本地路径
     */
    public String localPath;
    public SuitClothesDynamic dynamic;

    /**
     * Nested types must implement Serializable themselves, or serializing the outer object throws
     * NotSerializableException when dynamic is non-null.
     */
    public static class SuitClothesDynamic implements Serializable {
        public String skinname;
        public boolean is_group_animations_repeat;
        public long group_delayTime;
        public boolean is_mask;
        public List<DynamicAction> actions;
        public List<DynamicSlots> slots;
    }

    public static class DynamicAction implements Serializable {
        public String name;
        public boolean repeat;
        public boolean random;
        public boolean issurprise;
        public long delaytime;
    }

    public static class DynamicSlots implements Serializable {
        public int skin;
        public int slot;
        public String name;
    }
}
