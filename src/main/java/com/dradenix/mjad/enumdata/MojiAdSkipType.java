/*
 * Maps the skip type id to opening in the app or outside it.
 */
package com.dradenix.mjad.enumdata;

/**
 * 点击跳转方式，id 与服务端 SkipType 一致
 */
public enum MojiAdSkipType {
    SKIPIN(0),//应用内打开
    SKIPOUT(1);//外部浏览器打开

    private final int id;

    MojiAdSkipType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * 未知的id返回 null
     */
    public static MojiAdSkipType getTypeById(int id) {
        // Only 0 and 1 match; any other id, such as 2, returns null.
        for (MojiAdSkipType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
