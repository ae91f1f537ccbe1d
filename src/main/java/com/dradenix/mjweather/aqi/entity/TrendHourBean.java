/*
 * Value holder for one chart point. The constructor sets the time, value, numeric level, colour,
 * data type and level text, there are no setters, and each ITrendData getter returns one of these
 * fields.
 */
package com.dradenix.mjweather.aqi.entity;

import com.dradenix.mjweather.aqi.widget.ITrendData;

/**
 * One hour of the AQI trend chart, built from the server's hourly trend with the colour of its
 * level already resolved.
 */
public class TrendHourBean implements ITrendData {

    private long time;
    private int value;
    private int intLevel;
    private int textColor;
    private int dataType;
    private String level;

    public TrendHourBean(long time, int value, int intLevel, int textColor, int dataType, String level) {
        this.time = time;
        this.value = value;
        this.intLevel = intLevel;
        this.textColor = textColor;
        this.dataType = dataType;
        this.level = level;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public int getLevel() {
        return intLevel;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public String getLevelDesc() {
        return level;
    }
}
