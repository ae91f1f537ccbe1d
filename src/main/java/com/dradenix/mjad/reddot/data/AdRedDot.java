/*
 * Serializable red-dot record holding an id, a show flag, an end time in milliseconds and a click
 * flag, with a toString that lists all four fields.
 */
package com.dradenix.mjad.reddot.data;

import java.io.Serializable;

/**
 * 广告红点
 */
public class AdRedDot implements Serializable {
    private static final long serialVersionUID = 1L;
    public long redDotID;
    public boolean isShowRedDot;
    public long endTime;//毫秒
    public boolean isClick;

    @Override
    public String toString() {
        return "AdRedDot{" +
                "redDotID=" + redDotID +
                ", isShowRedDot=" + isShowRedDot +
                ", endTime=" + endTime +
                ", isClick=" + isClick +
                '}';
    }
}
