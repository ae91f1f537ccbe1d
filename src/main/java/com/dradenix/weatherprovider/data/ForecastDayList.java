/*
 * Serializable daily forecast: an update time plus a list of ForecastDay entries. Each entry
 * carries day and night conditions, temperatures, wind, sun times, restriction and air quality
 * values, and a Dressing with its Items. The empty flag starts true and changes only through
 * setEmpty. Detail.merge calls merge here only when the incoming list reports it is not empty, and
 * merge then takes the incoming time and, when present, its entries.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForecastDayList implements Serializable {
    private static final long serialVersionUID = 1L;
    public long mUpdatetime;
    public List<ForecastDay> mForecastDay = new ArrayList<>();

    /**
     * True until whoever fills the object calls setEmpty(false); merge never copies this flag.
     */
    private boolean mIsEmpty = true;

    public boolean isEmpty() {
        return mIsEmpty;
    }

    /**
     * other must be non-null. mUpdatetime is always taken, and the list is replaced by reference
     * only when the incoming one is non-empty, so a null or empty list keeps the current days.
     */
    public void merge(ForecastDayList other) {
        mUpdatetime = other.mUpdatetime;
        if (other.mForecastDay != null && !other.mForecastDay.isEmpty())
            mForecastDay = other.mForecastDay;
    }

    /**
     * Inner, non-static class: each ForecastDay is created through a ForecastDayList and keeps a
     * reference to it, which serialization carries along.
     */
    public class ForecastDay implements Serializable {
        private static final long serialVersionUID = 1L;
        
        /**
         * Icon id, Daytime
         */
        public int mIconDay;
        /**
         * Icon id, Night
         */
        public int mIconNight;

        /**
         * Weather Condition, Daytime
         */
        public String mConditionDay = "";
        
        /**
         * Weather Condition, Night
         */
        public String mConditionNight = "";
        
        /**
         * Highest temperature
         */
        public int mTemperatureHigh;
        
        /**
         * The lowest temperature
         */
        public int mTemperatureLow;
        /**
         * Wind, Daytime
         */
        public String mWindLevelDay = "";
        /**
         * Wind, Night
         */
        public String mWindLevelNight = "";
        
        /**
         * The direction of wind, Daytime
         */
        public String mWindDirDay = "";
        
        /**
         * The direction of wind, Night
         */
        public String mWindDirNight = "";
        
        /**
         * Sunrise
         */
        public long mSunRise;
        
        /**
         * Sunset
         */
        public long mSunSet;
        
        /**
         * Predicted date
         */
        public long mPredictDate;
        
        /**
         * Wind speed, Daytime
         */
        public int mWindSpeedDay;
        /**
         * Wind speed, Night
         */
        public int mWindSpeedNight;
        /**
         * Restriction tail number
         */
        public String mLimitTail = "";
        /**
         * Dressing is an inner class of ForecastDayList, not of ForecastDay, so this initializer
         * creates it through the ForecastDay's enclosing list.
         */
        public Dressing mDressing = new Dressing();
        
        /**
         * Restriction type
         */
        public int mLimitType;
        /**
         * Restriction number
         */
        public String mLimitNumber = "";
        
        /**
         * Wind level description
         */
        public String mWindLevelDesc = "";
        
        /**
         * Wind direction description
         */
        public String mWindDirDesc = "";
        /**
         * Decimal wind speed, Daytime
         */
        public double mWindSpeedDays;
        /**
         * Decimal wind speed, Night
         */
        public double mWindSpeedNights;
        
        /**
         * Lunar date string
         */
        public String mLunarDate = "";
        /**
         * 空气质量描述
         */
        public String mAqiDescription = "";

        /**
         * 空气等级（数值）
         */
        public int mAqiLevel;

        /**
         * 空气质量（数值）
         */
        public int mAqiValue;

        /**
         * 空气质量简述
         */
        public String mAqiBriefDescription = "";

        /**
         * Prints every field only in develop mode, the Dressing through its own toString;
         * otherwise Object's default output is returned.
         */
        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "ForecastDay{" +
                    "mIconDay=" + mIconDay +
                    ", mIconNight=" + mIconNight +
                    ", mConditionDay='" + mConditionDay + '\'' +
                    ", mConditionNight='" + mConditionNight + '\'' +
                    ", mTemperatureHigh=" + mTemperatureHigh +
                    ", mTemperatureLow=" + mTemperatureLow +
                    ", mWindLevelDay='" + mWindLevelDay + '\'' +
                    ", mWindLevelNight='" + mWindLevelNight + '\'' +
                    ", mWindDirDay='" + mWindDirDay + '\'' +
                    ", mWindDirNight='" + mWindDirNight + '\'' +
                    ", mSunRise=" + mSunRise +
                    ", mSunSet=" + mSunSet +
                    ", mPredictDate=" + mPredictDate +
                    ", mWindSpeedDay=" + mWindSpeedDay +
                    ", mWindSpeedNight=" + mWindSpeedNight +
                    ", mLimitTail='" + mLimitTail + '\'' +
                    ", mDressing=" + mDressing +
                    ", mLimitType=" + mLimitType +
                    ", mLimitNumber='" + mLimitNumber + '\'' +
                    ", mWindLevelDesc='" + mWindLevelDesc + '\'' +
                    ", mWindDirDesc='" + mWindDirDesc + '\'' +
                    ", mWindSpeedDays=" + mWindSpeedDays +
                    ", mWindSpeedNights=" + mWindSpeedNights +
                    ", mLunarDate='" + mLunarDate + '\'' +
                    ", mAqiDescription='" + mAqiDescription + '\'' +
                    ", mAqiLevel=" + mAqiLevel +
                    ", mAqiValue=" + mAqiValue +
                    ", mAqiBriefDescription='" + mAqiBriefDescription + '\'' +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    /**
     * Holds a description, a link and an item list that starts empty, so callers can iterate it
     * without null checks.
     */
    public class Dressing implements Serializable {

        private static final long serialVersionUID = 1L;
        public String mDescription = "";
        /**
         * Dressing URL
         */
        public String mUrl = "";
        public List<Item> mItem = new ArrayList<>();

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Dressing{" +
                    "mDescription='" + mDescription + '\'' +
                    ", mItem=" + mItem +
                    ", mUrl='" + mUrl + '\'' +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    /**
     * Pairs an Image with a link and an order index; mIndex is stored as given and nothing here
     * sorts by it.
     */
    public class Item implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Created eagerly, so an Item never starts with a null image.
         */
        public Image mImage = new Image();
        /**
         * Jump wap page
         */
        public String mWapUrl = "";
        /**
         * Order index
         */
        public int mIndex;

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Item{" +
                    "mIndex=" + mIndex +
                    ", mImage=" + mImage +
                    ", mWapUrl='" + mWapUrl + '\'' +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    /**
     * Must be called with false once data is filled in, or Detail.merge will skip this list as
     * incoming data.
     */
    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            // The output includes the empty flag, so logs show whether the list was marked as
            // filled.
            return "ForecastDayList{" +
                "mUpdatetime=" + mUpdatetime +
                ", mForecastDay=" + mForecastDay +
                ", mIsEmpty=" + mIsEmpty +
                '}';
        } else {
            return super.toString();
        }
    }
}
