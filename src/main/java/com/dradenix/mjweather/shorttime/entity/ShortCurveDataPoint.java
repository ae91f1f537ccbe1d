/*
 * Plain holder for one curve point: X and Y coordinates, rain level, time and two label strings,
 * ordered by comparing X.
 */
package com.dradenix.mjweather.shorttime.entity;

public class ShortCurveDataPoint implements Comparable<ShortCurveDataPoint> {

    public float X;

    public float Y;

    // 雨强 Rainfall
    public float RainLevel;

    public long time;

    public String XAxisContent;

    public String ExtraContent;

    public ShortCurveDataPoint(float x, float y) {
        this.X = x;
        this.Y = y;
    }

    @Override
    public int compareTo(final ShortCurveDataPoint another) {
        return Float.valueOf(this.X - another.X).intValue();
    }
}
