/*
 * Subclasses supply the success flag, code and text. formatDesc turns a null description into an
 * empty string, so code 602 with null gives "[602]".
 */
package com.dradenix.requestcore.entity;

/**
 * 服务器返回结果的基本信息：是否成功、错误码及描述
 */
public abstract class IResult {

    public abstract boolean OK();

    public abstract int getCode();

    public abstract String getDesc();

    /**
     * @param withCode true 时带上错误码，如 "[601]no rc"
     */
    public String formatDesc(boolean withCode) {
        String desc = getDesc() == null ? "" : getDesc();
        return withCode ? "[" + getCode() + "]" + desc : desc;
    }
}
