/*
 * Holds one saved area (a city, an optional street, a location flag and a list position) and lets
 * Android pass it between components as a Parcel. compareTo orders areas by city_index, and
 * getCacheKey gives the location entry one shared key so it can be told apart from cities the user
 * added.
 */
package com.dradenix.areamanagement.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaInfo implements Comparable, Parcelable {
	/**
	 * Rebuilds instances through the Parcel constructor, so the field order there must stay the
	 * same as in writeToParcel.
	 */
	public static final Parcelable.Creator<AreaInfo> CREATOR = new Parcelable.Creator<AreaInfo>() {
		@Override
		public AreaInfo createFromParcel(Parcel in) {
			return new AreaInfo(in);
		}

		@Override
		public AreaInfo[] newArray(int size) {
			return new AreaInfo[size];
		}
	};
	/**
	 * Shared key returned by getCacheKey for any location entry, whatever its real city id.
	 */
	private static final int CACHE_KEY = -99;
	public int id;
	/**
	 * city_id
	 */
	public int cityId;
	/**
	 * city name.
	 */
	public String cityName;
	public boolean isLocation;
	/**
	 * street for location
	 */
	public String streetName;
	/**
	 * save time
	 */
	public String timestamp;
	/**
	 * index that the list for each item
	 */
	public int city_index = -1;

	public AreaInfo() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them; isLocation travels as an int,
	 * where 1 means true.
	 */
	public AreaInfo(final Parcel in) {
		id = in.readInt();
		cityId = in.readInt();
		cityName = in.readString();
		isLocation = in.readInt() == 1;
		streetName = in.readString();
		timestamp = in.readString();
		city_index = in.readInt();
	}

	/**
	 * Orders by city_index first, so indexes 2 and 5 give -3. When the indexes are equal, an item
	 * whose cityId equals CACHE_KEY sorts before one whose cityId does not. Any argument that is
	 * not an AreaInfo compares as equal.
	 */
	@Override
	public int compareTo(final Object another) {
		if (another instanceof AreaInfo) {
			AreaInfo other = (AreaInfo) another;
			// sort by user city location
			if (city_index != other.city_index) {
				return city_index - other.city_index;
			}
			// sort by user real location
			if (cityId != CACHE_KEY && other.cityId == CACHE_KEY) {
				return 1;
			}
			if (cityId == CACHE_KEY && other.cityId != CACHE_KEY) {
				return -1;
			}
		}
		return 0;
	}

	public int getCacheKey() {
		return getCacheKey(cityId, isLocation);
	}

	@Override
	public String toString() {
		return "AreaInfo{" +
				"city_index=" + city_index +
				", id=" + id +
				", cityId=" + cityId +
				", cityName='" + cityName + '\'' +
				", isLocation=" + isLocation +
				", streetName='" + streetName + '\'' +
				", timestamp='" + timestamp + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Writes the fields in the same order the Parcel constructor reads them, so a new field
		// must be added at the same place in both.
		dest.writeInt(id);
		dest.writeInt(cityId);
		dest.writeString(cityName);
		dest.writeInt(isLocation ? 1 : 0);
		dest.writeString(streetName);
		dest.writeString(timestamp);
		dest.writeInt(city_index);
	}

	/**
	 * A location entry maps to CACHE_KEY (-99) and ignores cityId; any other entry keeps its own
	 * cityId as the key.
	 */
	public static int getCacheKey(int cityId, boolean isLocation) {
		return isLocation ? CACHE_KEY : cityId;
	}
}
