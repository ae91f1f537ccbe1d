package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;

/**
 * Air quality of an area. Also passed as the Serializable extra "CITY_AQI" to the AQI screen.
 * Starts out empty; see Detail.merge for how mForceUpdate and the empty flag are used.
 */
public class Aqi implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * AQI value, 0 when unknown
     */
    public int mValue;
    /**
     * AQI level, 1 (优) to 6 (严重)
     */
    public int mLevel;
    /**
     * 空气质量描述
     */
    public String mDescription = "";
    /**
     * 1 drops the cached AQI on merge
     */
    public int mForceUpdate;

    private boolean mIsEmpty = true;

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "Aqi{" +
                "mValue=" + mValue +
                ", mLevel=" + mLevel +
                ", mDescription='" + mDescription + '\'' +
                ", mForceUpdate=" + mForceUpdate +
                ", mIsEmpty=" + mIsEmpty +
                '}';
        } else {
            return super.toString();
        }
    }
}
