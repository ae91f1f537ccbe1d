package com.dradenix.mjweather.aqi.widget;

/**
 * One point of the trend chart.
 */
public interface ITrendData {

    /**
     * 时间, epoch milliseconds
     */
    long getTime();

    /**
     * 数值, the height of the bar
     */
    int getValue();

    /**
     * Colour level (1 to 7) of the value.
     */
    int getLevel();

    /**
     * Colour of the bar and of its texts.
     */
    int getTextColor();

    int getDataType();

    /**
     * 等级描述, e.g. 优 or 轻度污染
     */
    String getLevelDesc();
}
