/*
 * Pairs each avatar type with the int code kept in AvatarInfo.type; compare by id, not ordinal().
 */
package com.dradenix.mjweather.assshop.data.enumdata;

/**
 * 形象类型（AvatarInfo.type）：官方形象下载 zip 素材，广告形象下载单张图片
 */
public enum AVATAR_DATA_TYPE {
    AVATAR_TYPE_OFFIC(0),
    AVATAR_TYPE_AD(1);

    public final int id;

    AVATAR_DATA_TYPE(int id) {
        this.id = id;
    }
}
