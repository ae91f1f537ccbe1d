package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;

/**
 * Current weather of an area. Starts out empty; Detail.merge replaces the current condition only
 * with one whose setEmpty(false) has been called.
 */
public class Condition implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Icon id, 44 means unknown
     */
    public int mIcon = 44;
    /**
     * Temperature in Celsius, -100 means unknown
     */
    public int mTemperature = -100;
    /**
     * Weather condition text
     */
    public String mCondition = "";
    /**
     * Condition id
     */
    public int mConditionId;
    /**
     * Relative humidity in percent
     */
    public int mHumidity;
    /**
     * Air pressure in hPa
     */
    public int mPressure;
    /**
     * Wind direction text
     */
    public String mWindDir = "";
    /**
     * Wind level (Beaufort)
     */
    public int mWindLevel;
    /**
     * Wind speed in m/s
     */
    public double mWindSpeeds;
    /**
     * UV index text
     */
    public String mUvi = "";
    /**
     * Feels-like temperature in Celsius
     */
    public int mRealFeel;
    /**
     * Sunrise, milliseconds
     */
    public long mSunRise;
    /**
     * Sunset, milliseconds
     */
    public long mSunSet;
    /**
     * Tips, several separated by "||"
     */
    public String mTips = "";
    /**
     * 异常天气 id, title and text of the avatar window
     */
    public int mWarnId;
    public String mWarnTitle = "";
    public String mWarnDesc = "";
    /**
     * 舒适度 id
     */
    public int mComfortId;
    /**
     * 1 when the weather is special (shown in the notification)
     */
    public int mSpecialWeather;
    /**
     * Publish time, milliseconds
     */
    public long mUpdatetime;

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
            return "Condition{" +
                "mIcon=" + mIcon +
                ", mTemperature=" + mTemperature +
                ", mCondition='" + mCondition + '\'' +
                ", mConditionId=" + mConditionId +
                ", mHumidity=" + mHumidity +
                ", mPressure=" + mPressure +
                ", mWindDir='" + mWindDir + '\'' +
                ", mWindLevel=" + mWindLevel +
                ", mWindSpeeds=" + mWindSpeeds +
                ", mUvi='" + mUvi + '\'' +
                ", mRealFeel=" + mRealFeel +
                ", mSunRise=" + mSunRise +
                ", mSunSet=" + mSunSet +
                ", mTips='" + mTips + '\'' +
                ", mWarnId=" + mWarnId +
                ", mComfortId=" + mComfortId +
                ", mSpecialWeather=" + mSpecialWeather +
                ", mUpdatetime=" + mUpdatetime +
                ", mIsEmpty=" + mIsEmpty +
                '}';
        } else {
            return super.toString();
        }
    }
}
