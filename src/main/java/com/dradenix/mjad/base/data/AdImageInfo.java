/*
 * Serializable record of one image: id, url, width and height, with the url defaulting to empty;
 * AdCardNativeInfo writes it into parcels as a whole object.
 */
package com.dradenix.mjad.base.data;

import java.io.Serializable;

/**
 * 图片素材
 */
public class AdImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public long imageId;
    public String imageUrl = "";
    public int width;
    public int height;

    @Override
    public String toString() {
        return "AdImageInfo{" +
                "imageId=" + imageId +
                ", imageUrl='" + imageUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
