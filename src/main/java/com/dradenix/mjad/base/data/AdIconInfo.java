/*
 * Serializable record of an icon: id, url, width and height, with the url defaulting to empty and
 * a toString for logs.
 */
package com.dradenix.mjad.base.data;

import java.io.Serializable;

/**
 * 图标素材
 */
public class AdIconInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long iconId;
    public String iconUrl = "";
    public int width;
    public int height;

    @Override
    public String toString() {
        return "AdIconInfo{" +
                "iconId=" + iconId +
                ", iconUrl='" + iconUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
