/*
 * Server result with code "c" and text "p", used by MJBaseRespRc. Only code 0 counts as OK, so its
 * 601 fallback is never OK.
 */
package com.dradenix.requestcore.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的结果信息，{@link #code} 为0时表示正常返回，p为返回的错误信息
 */
class RcResult extends IResult {
    @SerializedName("c")
    private final int code;
    @SerializedName("p")
    private String desc = "";

    /**
     * The constructor value replaces the empty-string default of desc.
     */
    RcResult(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public boolean OK() {
        return code == 0;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "MJRc c:" + code + ", p:" + desc;
    }

}
