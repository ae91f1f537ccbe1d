package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One area's weather as stored by WeatherProvider. The whole object is Java-serialized into the
 * weather database, so every field type must stay Serializable.
 */
public class Weather implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Non-null at construction; WeatherParser fills it and BaseUpdater merges later downloads into
     * the cached one.
     */
    public Detail mDetail = new Detail();

    /**
     * Server time of the data, in milliseconds.
     */
    public long mUpdatetime;

    /**
     * Local time of the last successful download, in milliseconds. WeatherUpdater skips an update
     * within 5 minutes of it.
     */
    public long mLocalUpdatetime;

    /**
     * CDN prefixes. Index and voice URLs name an entry by its position: "$1/icon.png" or voice
     * domain "d1" both pick entry 1.
     */
    public List<String> mDomain = new ArrayList<>();

    private boolean mIsLocation;

    /**
     * Set on the cached object only (WeatherProvider.setWeatherNeedForceUpdate); the next update
     * ignores the 5-minute freshness check. A merged download clears it.
     */
    private boolean mForceUpdate;

    public boolean isLocation() {
        return mIsLocation;
    }

    public void setIsLocation(boolean isLocation) {
        mIsLocation = isLocation;
    }

    public boolean isForceUpdate() {
        return mForceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        mForceUpdate = forceUpdate;
    }

    /**
     * Takes a new download into this cached object. The times are always copied, the domain list
     * only when the new one has entries, and the detail sections as Detail.merge decides. The
     * location flag is kept.
     */
    public void merge(Weather other) {
        if (other == null) {
            return;
        }
        mUpdatetime = other.mUpdatetime;
        mLocalUpdatetime = other.mLocalUpdatetime;
        if (other.mDomain != null && !other.mDomain.isEmpty()) {
            mDomain = other.mDomain;
        }
        if (other.mDetail != null) {
            if (mDetail == null) {
                mDetail = new Detail();
            }
            mDetail.merge(other.mDetail);
        }
        mForceUpdate = false;
    }

    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "Weather{" +
                "mDetail=" + mDetail +
                ", mUpdatetime=" + mUpdatetime +
                ", mLocalUpdatetime=" + mLocalUpdatetime +
                ", mDomain=" + mDomain +
                ", mIsLocation=" + mIsLocation +
                ", mForceUpdate=" + mForceUpdate +
                '}';
        } else {
            return super.toString();
        }
    }
}
