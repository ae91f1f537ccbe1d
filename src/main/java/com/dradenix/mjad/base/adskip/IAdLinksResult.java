package com.dradenix.mjad.base.adskip;

/**
 * 多跳转链接依次尝试的结果
 */
public interface IAdLinksResult {
    /**
     * 当前链接打开成功
     */
    void onSucess();

    /**
     * 当前链接打不开，msg 为原因
     */
    void onFailed(String msg);
}
