/*
 * Holds one image folder for the multi-selector, with its name, path, cover image and the images
 * it contains, and can be serialized.
 */
package com.dradenix.photo.multiselector.bean;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name; // 当前文件夹的名字
    public String path; // 当前文件夹的路径
    public ImageItem cover; // 文件夹封面图片
    public ArrayList<ImageItem> images; // 当前文件夹所有的图片

    /**
     * Equality needs a non-null path and name on this side; an argument that is not a folder is
     * logged and then compared by identity through the inherited equals.
     */
    @Override
    public boolean equals(Object o) {
        try {
            if (path != null && name != null) {
                ImageFolder other = (ImageFolder) o;
                return path.equals(other.path) && name.equals(other.name);
            }
            return false;
        } catch (ClassCastException e) {
            MJLogger.e("ImageFolder", e);
        }
        return super.equals(o);
    }
}
