/*
 * Page type enum whose only constant is DOWNLOAD with id 1.
 */
package com.dradenix.mjad.enumdata;

/**
 * 落地页类型，id 与服务端 page_type 一致
 */
public enum PageType {
    DOWNLOAD(1);//下载类落地页

    public final int id;

    PageType(int id) {
        this.id = id;
    }

    /**
     * 未知的类型返回 null
     */
    public static PageType getPageType(int id) {
        // With one constant, any id other than 1 returns null.
        for (PageType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
