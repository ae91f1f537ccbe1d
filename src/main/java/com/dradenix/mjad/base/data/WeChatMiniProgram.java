/*
 * Serializable description of a WeChat mini program to open on click: page path, build type and
 * original id, with both strings defaulting to empty.
 */
package com.dradenix.mjad.base.data;

import java.io.Serializable;

/**
 * 点击打开的微信小程序
 */
public class WeChatMiniProgram implements Serializable {
    private static final long serialVersionUID = 1L;
    public String miniProgramPath = "";//小程序页面路径
    public int miniProgramType;//0 正式版 1 开发版 2 体验版
    public String miniProgramUserName = "";//小程序原始id

    @Override
    public String toString() {
        return "WeChatMiniProgram{" +
                "miniProgramPath='" + miniProgramPath + '\'' +
                ", miniProgramType=" + miniProgramType +
                ", miniProgramUserName='" + miniProgramUserName + '\'' +
                '}';
    }
}
