/*
 * Mutable latitude and longitude value that can travel in a Parcel or through Java serialization.
 * Equality and hashing compare the raw bits of both doubles. The parcel holds latitude and then
 * longitude, and CREATOR reads them back in that order.
 */
package com.dradenix.location.geo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 经纬度坐标点
 */
public class MJLatLonPoint implements Parcelable, Serializable {
    /**
     * 纬度
     */
    private double lat;
    /**
     * 经度
     */
    private double lng;

    /**
     * @param lat 纬度
     * @param lng 经度
     */
    public MJLatLonPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MJLatLonPoint other = (MJLatLonPoint) obj;
        // Comparing bits makes NaN equal to NaN but makes 0.0 differ from -0.0, unlike ==.
        return Double.doubleToLongBits(lat) == Double.doubleToLongBits(other.lat)
                && Double.doubleToLongBits(lng) == Double.doubleToLongBits(other.lng);
    }

    @Override
    public int hashCode() {
        // Mixes the two 64-bit patterns, then folds the high half into the low half as
        // Long.hashCode does; this agrees with equals because both use the same bits.
        long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lng);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return lat + "," + lng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MJLatLonPoint> CREATOR = new Creator<MJLatLonPoint>() {
        @Override
        public MJLatLonPoint createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first double read is the latitude,
            // matching the order in writeToParcel.
            return new MJLatLonPoint(source.readDouble(), source.readDouble());
        }

        @Override
        public MJLatLonPoint[] newArray(int size) {
            return new MJLatLonPoint[size];
        }
    };
}
