package com.dradenix.webview.data;

/**
 * 标题栏类型 (set from the page url: titlebar=0 / titlebar=2)
 */
public enum TITLEBARTYPE {
    /**
     * 标题栏与页面分离
     */
    DEFAULT,
    /**
     * 无标题栏
     */
    NO_TITLE_BAR,
    /**
     * 标题栏覆盖在页面上
     */
    COVER_TITLE_BAR
}
