package com.dradenix.viewcontrol;

/**
 * Card types of the weather page list, in list order. The type is also the ListView item view type,
 * so BOTTOM_AD must keep the highest value (WeatherListAdapter.getViewTypeCount).
 */
public enum CardType {
    CONDITION(0),
    FORECAST_15_DAYS_24_HOURS(1),
    MIDDLE_AD(2),
    INDEX(3),
    FOOTER(4),
    BOTTOM_AD(5);

    public final int type;

    CardType(int type) {
        this.type = type;
    }
}
