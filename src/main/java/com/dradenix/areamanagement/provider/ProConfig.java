/*
 * Defines the saved-area table's name and columns, and builds the provider URIs. Each URI uses the
 * authority <package>.areamanagement.provider, which AreaProvider registers in onCreate. getUri
 * targets one city, getUriForAll targets the whole table, and getUriForAllForObserver is a prefix
 * of both.
 */
package com.dradenix.areamanagement.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

public class ProConfig {
	public static class AreaColumn implements BaseColumns {
		/**
		 * db_table_name
		 */
		public static final String TABLE_NAME = "table_city";

		/**
		 * column-city name
		 */
		public static final String CITY_NAME = "city_name";
		/**
		 * column-city id
		 */
		public static final String CITY_ID = "city_id";
		/**
		 * column-street name
		 */
		public static final String STREET_NAME = "street_name";
		/**
		 * column-timestamp
		 */
		public static final String TIMESTAMP = "timestamp";
		/**
		 * column-index
		 */
		public static final String INDEX = "city_index";
		public static final String IS_LOCATION = "is_location";

		/**
		 * Every column of the table, starting with BaseColumns' _ID.
		 */
		public static final String[] AREA_COLUMNS = new String[]{_ID,
																 CITY_ID,
																 CITY_NAME,
																 STREET_NAME,
																 TIMESTAMP,
																 INDEX,
																 IS_LOCATION
		};

		/**
		 * Builds /area/<cityId>/<pid>, which AreaProvider matches as code 2. Returns null when
		 * there is no context.
		 */
		public static Uri getUri(final Context context, final int cityId) {
			if (context == null) {
				return null;
			}
			return Uri.parse("content://" + context.getPackageName() + ".areamanagement.provider/area/" + cityId + '/' + android.os.Process.myPid());
		}

		/**
		 * Builds /area/<pid>, a single segment after area, which AreaProvider matches as code 1
		 * for whole-table access.
		 */
		public static Uri getUriForAll(final Context context) {
			if (context == null) {
				return null;
			}
			return Uri.parse("content://" + context.getPackageName() +  ".areamanagement.provider/area/" + android.os.Process.myPid());
		}

		// Uri without further path segments, for registering content observers
		public static Uri getUriForAllForObserver(final Context context) {
			if (context == null) {
				return null;
			}
			// Matches neither provider pattern, so it cannot be queried, but every single-city and
			// whole-table URI falls under it.
			return Uri.parse("content://" + context.getPackageName() + ".areamanagement.provider/area");
		}
	}
}
