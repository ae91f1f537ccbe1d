package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Hourly forecast of an area. Starts out empty. Detail.merge only merges this list after
 * setEmpty(false) has been called on it.
 */
public class ForecastHourList implements Serializable {
    private static final long serialVersionUID = 1L;
    public long mUpdatetime;
    /**
     * Non-zero when the hours carry AQI values
     */
    public int mHasAqi;

    public List<ForecastHour> mForecastHour = new ArrayList<>();

    private boolean mIsEmpty = true;

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    /**
     * other must be non-null. mUpdatetime and mHasAqi are always copied. A null or empty incoming
     * list keeps the current hours; a non-empty one is shared by reference. The empty flag is not
     * copied.
     */
    public void merge(ForecastHourList other) {
        mUpdatetime = other.mUpdatetime;
        mHasAqi = other.mHasAqi;
        if (other.mForecastHour != null && !other.mForecastHour.isEmpty())
            mForecastHour = other.mForecastHour;
    }

    /**
     * Non-static inner class, so serializing an hour also writes its enclosing list.
     */
    public class ForecastHour implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Predicted time, milliseconds
         */
        public long mPredictTime;
        /**
         * Temperature in Celsius
         */
        public int mTemperature;
        /**
         * Icon id
         */
        public int mIcon;
        public String mCondition = "";
        public String mWindDir = "";
        public int mWindLevel;
        /**
         * Wind speed in km/h
         */
        public float mWindSpeed;
        /**
         * AQI level, 0 or less when the hour has none
         */
        public int mAqiLevel;
        public int mAqiValue;
        public String mAqiDesc = "";

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "ForecastHour{" +
                    "mPredictTime=" + mPredictTime +
                    ", mTemperature=" + mTemperature +
                    ", mIcon=" + mIcon +
                    ", mCondition='" + mCondition + '\'' +
                    ", mWindDir='" + mWindDir + '\'' +
                    ", mWindLevel=" + mWindLevel +
                    ", mWindSpeed=" + mWindSpeed +
                    ", mAqiLevel=" + mAqiLevel +
                    ", mAqiValue=" + mAqiValue +
                    ", mAqiDesc='" + mAqiDesc + '\'' +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "ForecastHourList{" +
                "mUpdatetime=" + mUpdatetime +
                ", mHasAqi=" + mHasAqi +
                ", mForecastHour=" + mForecastHour +
                ", mIsEmpty=" + mIsEmpty +
                '}';
        } else {
            return super.toString();
        }
    }
}
