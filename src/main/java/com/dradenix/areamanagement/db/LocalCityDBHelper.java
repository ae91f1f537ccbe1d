/*
 * Serves read-only city lookups from a prepared SQLite file. Construction first copies the bundled
 * raw database into the app's database directory if it is absent. It then opens either a
 * dynamically delivered city database, when its manager reports it ready with a usable path, or
 * that local copy, starting a download when the dynamic file is not ready. The search and hot-city
 * queries read the city table, use the current app language to pick name columns, and map rows to
 * result objects; both return an empty list when the database failed to open or the query throws.
 */
package com.dradenix.areamanagement.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dradenix.areamanagement.R;
import com.dradenix.areamanagement.entity.CityItemRecord;
import com.dradenix.dynamic.DynamicLoadManager;
import com.dradenix.dynamic.DynamicLoadType;
import com.dradenix.http.ugc.bean.CitySearchResultData;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.units.SettingCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalCityDBHelper {
    /**
     * File name under the app's database directory that holds the bundled copy, which is opened
     * whenever the dynamic file is not used.
     */
    public static final String CITY_DB_NAME = "mojicity11.db";
    /**
     * Stays null when opening failed, and both public queries check this before touching it.
     */
    private SQLiteDatabase database = null;
    private Context context;

    public LocalCityDBHelper(Context context) {
        this.context = context;
        // 始终先从raw拷贝一份基础数据库，如果动态库存在，用动态库中的数据
        copyBundledDatabase();
        try {
            // 后台地址库
            DynamicLoadType type = DynamicLoadType.CITY_DB;
            if (DynamicLoadManager.isTypeReady(type)) {
                String loadPath = DynamicLoadManager.getLocalFilePath(this.context, type);
                // 如果动态库不存在，则使用raw中默认数据库
                if (TextUtils.isEmpty(loadPath) || "UNKNOWN".equalsIgnoreCase(loadPath)) {
                    loadPath = null;
                }
                // Because loadPath was set to null above, this condition only chooses between the
                // dynamic file and the local copy; either one is opened read-only, so nothing in
                // this class writes to it.
                database = SQLiteDatabase.openDatabase(TextUtils.isEmpty(loadPath) || "UNKNOWN".equalsIgnoreCase(loadPath) ? this.context.getDatabasePath(CITY_DB_NAME).getAbsolutePath() : loadPath, null, SQLiteDatabase.OPEN_READONLY);
            } else {
                // 地址库未就绪，触发下载，本次使用raw中默认数据库
                DynamicLoadManager.startDownloadByType(this.context, type);
                database = SQLiteDatabase.openDatabase(this.context.getDatabasePath(CITY_DB_NAME).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            }
        } catch (Exception e) {
            // Any open failure, including a missing local copy, is swallowed here and leaves
            // database null, so later queries return empty lists.
            database = null;
        }

    }

    /**
     * 如果有中文，返回true
     */
    public boolean containsChinese(String text) {
        // Null or empty text counts as containing no Chinese.
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // The range is the CJK Unified Ideographs block, and find() succeeds on a single such
        // character anywhere, so Latin letters mixed with one ideograph still return true.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * query SQL by input key
     */
    public List<CitySearchResultData> findSomeLocalCityByKey(String key) {
        List<CitySearchResultData> cityList = new ArrayList<>();
        // A key that starts with a space returns an empty list without querying.
        if ((key != null && key.startsWith(" ")) || database == null) {
            return cityList;
        }
        String sql = buildSearchSql(key);
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {
            MJLogger.e("LocalCityDBHelper", e);
            return cityList;
        }
        // parentIdList gathers the city_id of matched non-node rows, while idList records the
        // internal_id of node rows already added, so the second pass can skip them.
        List<Integer> parentIdList = new ArrayList<>();
        List<Integer> idList = new ArrayList<>();
        CitySearchResultData info;
        // The enum constant's name, lowercased later, becomes the suffix of the name_ and
        // parent_name_ columns that are read.
        String language = SettingCenter.getInstance().getCurrentLanguage().name();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // is_node为1的直接加入结果，否则记录city_id以查询其下级
                if (cursor.getInt(cursor.getColumnIndex("is_node")) == 1) {
                    info = toSearchResult(cursor, language);
                    cityList.add(info);
                    idList.add(cursor.getInt(cursor.getColumnIndex("internal_id")));
                } else {
                    parentIdList.add(cursor.getInt(cursor.getColumnIndex("city_id")));
                }
            }
            cursor.close();
        }

        if (parentIdList.size() > 0) {
            // Second pass: a matched non-node row with city_id 12 brings in every is_node=1 row
            // whose parent_id is 12, except those whose internal_id is already in idList.
            String sql2 = "SELECT * FROM " + "city" + " WHERE " + "is_node" + "=1 AND " + "parent_id" + " IN (" + joinIds(parentIdList) + ")";
            MJLogger.d("LocalCityDBHelper", "sql2=" + sql2);
            try {
                cursor = database.rawQuery(sql2, null);
                if (cursor == null) {
                    return cityList;
                }
            } catch (Exception e) {
                MJLogger.e("LocalCityDBHelper", e);
                return cityList;
            }

            while (cursor.moveToNext()) {
                if (!idList.contains(cursor.getInt(cursor.getColumnIndex("internal_id")))) {
                    info = toSearchResult(cursor, language);
                    cityList.add(info);
                }
            }
            cursor.close();
        }

        return cityList;
    }

    public List<CityItemRecord> getHotCities() {
        List<CityItemRecord> hotCitys = new ArrayList<>();
        if (database == null) {
            return hotCitys;
        }
        String language = SettingCenter.getInstance().getCurrentLanguage().name();
        String fileSuffix = language.toLowerCase();
        // The hot list table is chosen by the language suffix, so each language needs its own
        // hot_city_ table. The WHERE clause on the joined table drops city rows that have no hot
        // entry, and that table's id gives the display order.
        String sql = "SELECT * FROM city LEFT JOIN hot_city_" + fileSuffix + " ON hot_city_" + fileSuffix + ".city_id = city.internal_id" + " WHERE " + "hot_city_" + fileSuffix + ".country" + "=" + "'" + "cn" + "'" + " ORDER by " + "hot_city_" + fileSuffix + ".id";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);
        } catch (Exception e) {
            MJLogger.e("LocalCityDBHelper", e);
            return hotCitys;
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CityItemRecord item = toCityItemRecord(cursor, language);
                // The province name is read from the Chinese column whatever the current language
                // is.
                item.provinceName = cursor.getString(cursor.getColumnIndex("parent_name_cn"));
                hotCitys.add(item);
            }
            cursor.close();
        }
        return hotCitys;
    }

    private CityItemRecord toCityItemRecord(Cursor cursor, String language) {
        CityItemRecord cityInfo = new CityItemRecord();
        // newCityID takes city_id and cityID takes internal_id, the same pairing toSearchResult
        // uses for newId and id.
        cityInfo.newCityID = cursor.getInt(cursor.getColumnIndex("city_id"));
        cityInfo.cityID = cursor.getInt(cursor.getColumnIndex("internal_id"));
        cityInfo.cityName = cursor.getString(cursor.getColumnIndex("name_" + language.toLowerCase(Locale.US)));
        return cityInfo;
    }

    private String joinIds(List<Integer> ids) {
        StringBuilder inQueryVal = new StringBuilder();
        // Builds the comma list for the IN clause, so [3, 7, 9] becomes 3,7,9; the only caller
        // passes a non-empty list, because an empty one would give IN ().
        for (int i = 0; i < ids.size(); i++) {
            if (i != ids.size() - 1) {
                inQueryVal.append(ids.get(i)).append(",");
            } else {
                inQueryVal.append(ids.get(i));
            }
        }
        return inQueryVal.toString();
    }

    private String buildSearchSql(String key) {
        String sql;
        // 转义单引号，避免输入破坏SQL语句
        String safeKey = key == null ? null : key.replace("'", "''");
        // Chinese input may appear anywhere in name_cn, duoyinzi and parent_name_cn, but must be a
        // prefix of name_hk, name_tw, zhuyin or zy. Other input must be a prefix of pinyin, pym,
        // zhuyin, zy or name_en, and may appear anywhere in duoyinzi or parent_name_cn. Each
        // apostrophe is doubled first, so o'x goes into the quotes as o''x.
        if (containsChinese(key)) {
            sql = "SELECT * FROM city" + " WHERE " + "name_cn" + " LIKE " + "'%" + safeKey + "%'" + " OR " + "name_hk" + " LIKE " + "'" + safeKey + "%'" + " OR " + "name_tw" + " LIKE " + "'" + safeKey + "%'" + " OR " + "zhuyin" + " LIKE " + "'" + safeKey + "%'" + " OR " + "zy" + " LIKE " + "'" + safeKey + "%'" + " OR " + "duoyinzi" + " LIKE " + "'%" + safeKey + "%'" + " OR parent_name_cn LIKE '%" + safeKey + "%'";
        } else {
            sql = "SELECT * FROM city" + " WHERE " + "pinyin" + " LIKE " + "'" + safeKey + "%'" + " OR " + "pym" + " LIKE " + "'" + safeKey + "%'" + " OR " + "zhuyin" + " LIKE " + "'" + safeKey + "%'" + " OR " + "zy" + " LIKE " + "'" + safeKey + "%'" + " OR " + "name_en" + " LIKE " + "'" + safeKey + "%'" + " OR " + "duoyinzi" + " LIKE " + "'%" + safeKey + "%'" + " OR parent_name_cn LIKE '%" + safeKey + "%'";
        }
        MJLogger.d("LocalCityDBHelper", "sql=" + sql);
        return sql;
    }

    private void copyBundledDatabase() {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            File destFile = context.getDatabasePath(CITY_DB_NAME);
            // The copy happens only when the target file is missing, so an existing file, even an
            // older one, is kept as it is.
            if (!destFile.exists()) {
                in = context.getResources().openRawResource(R.raw.mojicity);
                // Writing to a .tmp sibling and renaming it means the final name appears only
                // after a full copy. An interrupted copy leaves just the temp file, and the next
                // construction retries because the target still does not exist.
                File tmpFile = new File(destFile.getPath() + ".tmp");
                out = new FileOutputStream(tmpFile);
                byte buffer[] = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                // Closing before the rename flushes the written data, and the finally block
                // repeats the closes for the exception path.
                out.close();
                in.close();
                // If the rename fails, the temp file is removed and the target stays absent.
                if (!tmpFile.renameTo(destFile)) {
                    tmpFile.delete();
                }
            }
        } catch (Exception e) {
            MJLogger.e("LocalCityDBHelper", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private CitySearchResultData toSearchResult(Cursor cursor, String language) {
        CitySearchResultData info;
        info = new CitySearchResultData();
        // Every result gets the same localized country string, whatever the row holds.
        info.counname = context.getResources().getString(R.string.china);
        String cityName = cursor.getString(cursor.getColumnIndex("name_" + language.toLowerCase(Locale.US)));
        String provinceName = cursor.getString(cursor.getColumnIndex("parent_name_" + language.toLowerCase(Locale.US)));
        info.name = cityName;
        info.pname = provinceName;
        info.newId = cursor.getInt(cursor.getColumnIndex("city_id"));
        info.id = cursor.getInt(cursor.getColumnIndex("internal_id"));
        return info;
    }

    public void close() {
        // The handle is closed if one was opened, but the field is not cleared.
        if (database != null) {
            database.close();
        }
    }
}
