package com.dradenix.mjad.enumdata;

/**
 * 点击打开方式，id 即点击链接 JSON 里的 open_type
 */
public enum MojiAdOpenType {
    OPEN_DEFAULT_URL(0),//打开链接
    OPEN_NATIVE(1),//原生落地页
    OPEN_SDK(2),//电商 SDK
    OPEN_MINI_PROGRAM(3),//微信小程序
    OPEN_APP(4);//唤起应用

    public final int id;

    MojiAdOpenType(int id) {
        this.id = id;
    }

    /**
     * 未知的id返回 null
     */
    public static MojiAdOpenType getAdOpenType(int id) {
        for (MojiAdOpenType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
