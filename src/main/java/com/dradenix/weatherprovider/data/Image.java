package com.dradenix.weatherprovider.data;

import java.io.Serializable;

/**
 * Picture of a dressing item (ForecastDayList.Item.mImage). Nothing reads its content yet.
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 1L;
}
