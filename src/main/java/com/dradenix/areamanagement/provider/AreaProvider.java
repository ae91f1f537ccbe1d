package com.dradenix.areamanagement.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.areamanagement.db.AreaDatabaseOpenHelper;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.log.MJLogger;

public class AreaProvider extends ContentProvider {
	/**
	 * onCreate replaces this with the package-based authority that ProConfig's URIs use; the
	 * starting value only applies before then.
	 */
	public String AUTHORITY = "com.dradenix.areamanagement.provider";
	private static final String logTag = AreaProvider.class.getSimpleName();
	/**
	 * Appended as an id to the URI sent in delete notifications, so observers can tell deletions
	 * apart from other changes.
	 */
	public static final int DELETE_KEY = 9988;
	private SQLiteDatabase database;
	private UriMatcher uriMatcher;

	/**
	 * Puts the path-segment argument in front of the caller's selection arguments so it binds to
	 * the first "?". For example, "12" with {"a"} gives {"12","a"}, and "12" with null gives
	 * {"12"}.
	 */
	private static String[] prependArg(final String first, final String[] rest) {
		if (rest == null || rest.length == 0) {
			return new String[]{first};
		}
		String[] all = new String[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}

	/**
	 * Walks the rows in their current city_index order and rewrites the indexes as 0, 1, 2 and so
	 * on, closing any gaps left by a delete. Errors are logged and not thrown.
	 */
	private void resetCityIndex(final SQLiteDatabase db) {
		Cursor c = null;
		try {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(ProConfig.AreaColumn.TABLE_NAME);
			String sql = ProConfig.AreaColumn.CITY_ID;
			c = qb.query(db, new String[]{sql}, null, null, null, null,
						 ProConfig.AreaColumn.INDEX + " ASC");
			int i = 0;
			while (c.moveToNext()) {
				int city_id = c.getInt(c.getColumnIndexOrThrow(ProConfig.AreaColumn.CITY_ID));
				db.execSQL("update " + ProConfig.AreaColumn.TABLE_NAME + " set " +
						   ProConfig.AreaColumn.INDEX + "=" + (i++) + " where " + ProConfig.AreaColumn.CITY_ID + "=" +
						   city_id + ";");
			}
		} catch (Exception e) {
			MJLogger.e(logTag, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	// Correct the city_index except for CACHE_KEY
	private void renumberCityIndex(final SQLiteDatabase db) {
		Cursor c = null;
		try {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(ProConfig.AreaColumn.TABLE_NAME);
			String sql = ProConfig.AreaColumn.CITY_ID;
			c = qb.query(db, new String[]{sql}, null, null, null, null,
						 ProConfig.AreaColumn.INDEX + " ASC");
			int i = 1; // index starts with 1 for NON CACHE_KEY
			while (c.moveToNext()) {
				int city_id = c.getInt(c.getColumnIndexOrThrow(ProConfig.AreaColumn.CITY_ID));
				if (city_id != AreaInfo.getCacheKey(-1, true)) {
					db.execSQL("update " + ProConfig.AreaColumn.TABLE_NAME + " set " +
							   ProConfig.AreaColumn.INDEX + "=" + (i++) + " where " +
							   ProConfig.AreaColumn.CITY_ID + "=" + city_id + ";");
				}
			}
		} catch (Exception e) {
			MJLogger.e(logTag, e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Inserts every value whose city_id is not already stored, all in one transaction. The
	 * returned count is the length of the input, and it includes any rows that were skipped as
	 * duplicates.
	 */
	@Override
	public int bulkInsert(final Uri uri, final ContentValues[] values) {
		int numInserted = values.length;
		database.beginTransaction();
		for (ContentValues value : values) {
			Cursor cursor = null;
			try {
				String city_id = value.getAsString(ProConfig.AreaColumn.CITY_ID);
				String[] whereArgs = {city_id};
				cursor = database.query(ProConfig.AreaColumn.TABLE_NAME, null, ProConfig.AreaColumn.CITY_ID +
						"=?", whereArgs, null, null, null);
				// Only rows with no existing match are inserted, so repeating a bulk insert does
				// not duplicate cities.
				if (cursor == null || cursor.getCount() <= 0) {
					// got no match
					long rowID = database.insert(ProConfig.AreaColumn.TABLE_NAME, null, value);
					if (rowID < 0) {
						// The transaction ends without being marked successful, so rows inserted
						// earlier in this batch are rolled back.
						database.endTransaction();
						return -1;
					}
				}
			} catch (Exception ex) {
				database.endTransaction();
				return -1;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return numInserted;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		int count;
		String table = ProConfig.AreaColumn.TABLE_NAME;

		final int uriType = uriMatcher.match(uri);
		switch (uriType) {
			case 1:
				count = database.delete(table, selection, selectionArgs);
				break;

			case 2:
				// Segment 0 is "area" and segment 1 is the city id, which becomes the first bound
				// argument ahead of the caller's own arguments.
				String segment = uri.getPathSegments().get(1);
				String where = ProConfig.AreaColumn.CITY_ID + "=?" +
						(!TextUtils.isEmpty(selection) ? " AND (" +
								selection + ')' : "");
				count = database.delete(table, where, prependArg(segment, selectionArgs));
				break;

			default:
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
		if (count > 0) {
			//if the items has delete, and then correct the items' index
			resetCityIndex(database);
		}
		if (getContext() != null) {
			// Observers receive the URI with DELETE_KEY appended, for example .../area/<pid>/9988,
			// even when nothing was deleted.
			Uri withAppendedId = ContentUris.withAppendedId(uri, DELETE_KEY);
			getContext().getContentResolver().notifyChange(withAppendedId, null);
		}
		return count;
	}

	@Override
	public String getType(final Uri uri) {
		switch (uriMatcher.match(uri)) {
			case 1:
				return "vnd.android.cursor.dir/areas";
			case 2:
				return "vnd.android.cursor.item/area";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		Uri result = null;
		// values must hold CITY_ID, because the target URI /area/<cityId>/<pid> is built from it
		// using this process id.
		int cityID = values.getAsInteger(ProConfig.AreaColumn.CITY_ID);
		// use /area/*/* -> /area/<cityId>/<pid>
		result = ProConfig.AreaColumn.getUri(getContext(), cityID);
		int uriType = uriMatcher.match(result);
		if (uriType != 2) {
			throw new IllegalArgumentException("Cannot insert into URI: "
											   + result);
		}
		ContentValues newValues = new ContentValues(values);

		// a non-location city gets index 1
		if (cityID != AreaInfo.getCacheKey(-1, true)) {
			newValues.remove(ProConfig.AreaColumn.INDEX);
			newValues.put(ProConfig.AreaColumn.INDEX, 1);
		} else {
			// correct other's index
			renumberCityIndex(database);
		}

		long id = database.insert(ProConfig.AreaColumn.TABLE_NAME,
								  ProConfig.AreaColumn.CITY_NAME, newValues);

		if (id < 0) {
			throw new SQLiteException("Failed to insert row into URI "
									  + result);
		}

		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(result, null);
		}

		return result;
	}

	/**
	 * Must run before the other methods, since it sets both uriMatcher and database. The authority
	 * is built from the package name so it matches the URIs made in ProConfig.
	 */
	public boolean onCreate() {
		AUTHORITY = getContext().getPackageName() + ".areamanagement.provider";
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI(AUTHORITY, "area/*", 1);
		uriMatcher.addURI(AUTHORITY, "area/*/*", 2);
		AreaDatabaseOpenHelper databaseHelper = new AreaDatabaseOpenHelper(
				getContext());
		database = databaseHelper.getWritableDatabase();
		return true;
	}

	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
						final String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String[] args = selectionArgs;
		int uriType = uriMatcher.match(uri);
		switch (uriType) {
			case 1:
				qb.setTables(ProConfig.AreaColumn.TABLE_NAME);
				break;
			case 2:
				qb.setTables(ProConfig.AreaColumn.TABLE_NAME);
				String segment = uri.getPathSegments().get(1);
				// appendWhere puts this clause ahead of the caller's selection, which is why the
				// segment is prepended to the arguments.
				qb.appendWhere(ProConfig.AreaColumn.CITY_ID + "=?");
				args = prependArg(segment, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// With no sort order given, rows come back in city_index order.
		String sort = !TextUtils.isEmpty(sortOrder) ? sortOrder
				: ProConfig.AreaColumn.INDEX;
		Cursor c = qb.query(database, projection, selection, args,
							null, null, sort);
		if (c == null) {
			MJLogger.d(logTag,"HistoryLocation.query: failed");
		} else if (getContext() != null) {
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return c;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		int uriType = uriMatcher.match(uri);
		switch (uriType) {
			case 2:
				String table = ProConfig.AreaColumn.TABLE_NAME;
				String segment = uri.getPathSegments().get(1);
				// Only the city id from the path selects rows, and selection and selectionArgs are
				// not used. A segment that is not numeric makes Long.parseLong throw
				// NumberFormatException.
				long id = Long.parseLong(segment);
				String where = ProConfig.AreaColumn.CITY_ID + "=" + id;

				int count = database.update(
						table,
						values,
						where,
						null);
				if (getContext() != null) {
					getContext().getContentResolver().notifyChange(uri, null);
				}
				return count;
		}
		throw new UnsupportedOperationException("Cannot update Uri: " + uri);
	}
}
