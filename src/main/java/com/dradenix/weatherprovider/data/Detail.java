/*
 * Holds all weather data for one city: current condition, day and hour forecasts, indexes, alerts,
 * air quality, avatar, advertisement and voice, plus city identity and location fields. merge
 * folds a newer Detail into this one. Most parts are replaced or merged only when the incoming
 * part is non-empty, while the scalar fields are copied outright. isDay compares the current time
 * of day with the condition's sunrise and sunset in the zone built from the integer offset
 * mTimeZone.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public class Detail implements Serializable {
    private static final long serialVersionUID = 1L;
    public Condition mCondition = new Condition();
    public ForecastDayList mForecastDayList = new ForecastDayList();
    public ForecastHourList mForecastHourList = new ForecastHourList();
    public IndexList mIndexList = new IndexList();
    public AlertList mAlertList = new AlertList();
    public Aqi mAqi = new Aqi();
    public Avatar mAvatar = new Avatar();
    public long mTimeStamp;

    /**
     * city ID
     */
    public long mCityId;
    public String mCityName = "";
    public String mStreetName;
    @Deprecated
    public int mTimeZone;

    public Advertisement mAdvertisement = new Advertisement();
    public String mWeatherShare = "";

    public Voice mVoice = new Voice();

    public int mRetry;
    public int mHasShort;

    public String cityBriefName;
    public int country;
    public double lat;
    public double lon;

    /**
     * Builds a zone id from mTimeZone through the private helper below, e.g. 8 gives "GMT+8".
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(getTimeZone(mTimeZone));
    }

    public ShortDataResp.RadarData mShortData;

    public boolean isDay() {
        // 当前时间在日出和日落之间为白天
        try {
            TimeZone tz = getTimeZone();
            Calendar nowCalendar = Calendar.getInstance(tz);
            nowCalendar.setTimeZone(tz);
            Calendar sunRaiseCalendar = Calendar.getInstance();
            sunRaiseCalendar.setTimeZone(tz);
            sunRaiseCalendar.setTimeInMillis(mCondition.mSunRise);
            Calendar sunSetCalendar = Calendar.getInstance();
            sunSetCalendar.setTimeZone(tz);
            sunSetCalendar.setTimeInMillis(mCondition.mSunSet);

            // Pinning all three calendars to the same day and year leaves only the time of day to
            // compare. With now 12:00, sunrise 06:00 and sunset 18:00 the result is true; with now
            // 20:00 it is false.
            nowCalendar.set(Calendar.DAY_OF_YEAR, 0);//先设置成在同一天
            nowCalendar.set(Calendar.YEAR, 2016);   //设置成在同一年

            sunRaiseCalendar.set(Calendar.DAY_OF_YEAR, 0);//先设置成在同一天
            sunRaiseCalendar.set(Calendar.YEAR, 2016);   //设置成在同一年

            sunSetCalendar.set(Calendar.DAY_OF_YEAR, 0);//先设置成在同一天
            sunSetCalendar.set(Calendar.YEAR, 2016);   //设置成在同一年

            // Both checks are strict, so a time exactly at sunrise or sunset counts as night.
            return nowCalendar.after(sunRaiseCalendar)  //当前日期在日出之后
                    && nowCalendar.before(sunSetCalendar);  //当前日期在日落之前
        } catch (Exception e) {
            MJLogger.e("Detail", e);
            // Any failure while computing falls back to daytime.
            return true;
        }
    }

    /**
     * other and its mAqi must be non-null. Condition, avatar, advertisement and voice are taken by
     * reference when non-empty, while the four lists delegate to their own merge.
     */
    public void merge(Detail other) {
        if (other.mCondition != null && !other.mCondition.isEmpty())
            mCondition = other.mCondition;
        if (other.mForecastDayList != null && !other.mForecastDayList.isEmpty())
            mForecastDayList.merge(other.mForecastDayList);
        if (other.mForecastHourList != null && !other.mForecastHourList.isEmpty())
            mForecastHourList.merge(other.mForecastHourList);
        if (other.mIndexList != null && !other.mIndexList.isEmpty())
            mIndexList.merge(other.mIndexList);
        if (other.mAlertList != null && !other.mAlertList.isEmpty())
            mAlertList.merge(other.mAlertList);
        // mForceUpdate == 1 clears air quality to a fresh Aqi. Otherwise the incoming Aqi wins
        // when it has data or when the city changed. For example, mCityId 101 and other.mCityId
        // 202 takes other.mAqi even if it is empty, so the old city's values are not kept.
        if (other.mAqi.mForceUpdate == 1) {
            mAqi = new Aqi();
        } else {
            // This reads mCityId before it is overwritten below; copying mCityId first would hide
            // the city change. A current id of 0 means no city yet, so only non-empty incoming
            // data is taken.
            if ((mCityId != 0 && mCityId != other.mCityId) || !other.mAqi.isEmpty()) {
                mAqi = other.mAqi;
            }
        }

        if (other.mAvatar != null && !other.mAvatar.isEmpty())
            mAvatar = other.mAvatar;

        // These scalars are copied unconditionally, including zero, empty or null values;
        // mStreetName is left as it is.
        mTimeStamp = other.mTimeStamp;
        mCityId = other.mCityId;
        mCityName = other.mCityName;
        mTimeZone = other.mTimeZone;

        if (other.mAdvertisement != null && !other.mAdvertisement.isEmpty()) {
            mAdvertisement = other.mAdvertisement;
        }

        mWeatherShare = other.mWeatherShare;

        if (other.mVoice != null && !other.mVoice.isNull()) {
            mVoice = other.mVoice;
        }

        mRetry = other.mRetry;
        mHasShort = other.mHasShort;
        cityBriefName = other.cityBriefName;
        country = other.country;
        lat = other.lat;
        lon = other.lon;
        // Replaced even when other's short data is null.
        mShortData = other.mShortData;
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "Detail{" +
                "mCondition=" + mCondition +
                ", mForecastDayList=" + mForecastDayList +
                ", mForecastHourList=" + mForecastHourList +
                ", mIndexList=" + mIndexList +
                ", mAlertList=" + mAlertList +
                ", mAqi=" + mAqi +
                ", mAvatar=" + mAvatar +
                ", mTimeStamp=" + mTimeStamp +
                ", mCityId=" + mCityId +
                ", mCityName='" + mCityName + '\'' +
                ", mStreetName='" + mStreetName + '\'' +
                ", mTimeZone=" + mTimeZone +
                ", mAdvertisement=" + mAdvertisement +
                ", mWeatherShare='" + mWeatherShare + '\'' +
                ", mVoice=" + mVoice +
                ", mRetry=" + mRetry +
                ", mHasShort=" + mHasShort +
                ", cityBriefName=" + cityBriefName +
                ", country=" + country +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
        } else {
            return super.toString();
        }
    }

    private static String getTimeZone(int i) {
        StringBuilder stringbuilder = new StringBuilder();
        String s;
        if (i >= 0) {
            s = "GMT+";
        } else {
            s = "GMT";
        }
        // A negative offset carries its own minus sign, so -5 yields "GMT-5" and 0 yields "GMT+0".
        stringbuilder.append(s).append(i);
        return stringbuilder.toString();
    }
}
