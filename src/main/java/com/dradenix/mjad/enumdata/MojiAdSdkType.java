package com.dradenix.mjad.enumdata;

/**
 * open_type 为 SDK 时打开的电商 SDK，id 即点击链接 JSON 里的 sdk_type
 */
public enum MojiAdSdkType {
    OPEN_URL(0),//按链接打开
    OPEN_JD(1),
    OPEN_TAOBAO(2);

    public final int id;

    MojiAdSdkType(int id) {
        this.id = id;
    }

    /**
     * 未知的id返回 null
     */
    public static MojiAdSdkType getAdSdkType(int id) {
        for (MojiAdSdkType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
