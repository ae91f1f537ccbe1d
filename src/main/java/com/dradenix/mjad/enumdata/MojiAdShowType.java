package com.dradenix.mjad.enumdata;

/**
 * 广告展示样式，id 与服务端 AdShowType 一致
 */
public enum MojiAdShowType {
    SPLASH_IMAGE(0),//开屏图片
    SPLASH_VIDEO(1),//开屏视频
    BG_IMAGE(2),//背景图片
    BG_ANIMATION(3),//背景动画
    AVATAR_CLOTHING(4),//形象服装
    AVATAR_PROPERTY(5),//形象道具
    AVATAR_ANIMATION(6),//形象动画
    UTIL_ONLY_IMAGE(7),//纯图片
    UTIL_IMAGE_WORDS(8),//图文
    UTIL_ONLY_WORDS(9),//纯文字
    UTIL_ONLY_ICON(10),//纯图标
    UTIL_ICON_WORDS(11),//图标加文字
    UTIL_MP3(12);//音频

    public final int id;

    MojiAdShowType(int id) {
        this.id = id;
    }

    /**
     * 未知的id返回 null
     */
    public static MojiAdShowType getTypeById(int id) {
        for (MojiAdShowType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
