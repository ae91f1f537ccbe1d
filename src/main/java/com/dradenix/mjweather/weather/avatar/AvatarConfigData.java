/*
 * Mutable holder of avatar and source-bitmap positions, cell size, picture name and suffix index.
 */
package com.dradenix.mjweather.weather.avatar;

import android.graphics.Point;

public class AvatarConfigData {
    public final Point avatarPoint = new Point();
    public final Point srcBmpPoint = new Point();
    public int srcImgSuffixIndex;
    public int cellWidth;
    public int cellHeight;
    public String picName;
}
