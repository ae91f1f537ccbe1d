/*
 * Persists UserInfo records in an SQLite table named UserInfo, keyed by SnsId, through a
 * process-wide singleton. Each public operation builds its own UserInfoDBHelper at dbVersion,
 * opens the database, runs inside a transaction and hands both objects to closeDatabase, which
 * ends the transaction and closes them. Personal fields pass through
 * AccountEncryptTool.encryptField on the way in and decryptField on the way out, so the writers
 * and the reader must agree on which columns are encrypted. Reading a user also refreshes the VIP
 * flag in ProcessPrefer, and saving one refreshes the mobile kept there.
 */
package com.dradenix.account.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dradenix.account.AccountEncryptTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.preferences.core.BaseProcessSafePreference;

public class UserInfoSQLiteManager {
    /**
     * Created once by getInstance and reused afterwards; it keeps the Context from the first call.
     */
    private static UserInfoSQLiteManager instance;
    private Context   context;
    public static final int V5_V6_USER_DB_VERSION = 3;
    /**
     * Schema version passed to every UserInfoDBHelper this class creates.
     */
    private             int dbVersion             = V5_V6_USER_DB_VERSION;

    private UserInfoSQLiteManager(Context context) {
        this.context = context;

        MJLogger.d("UserInfoDB", "user db version " + " is " + dbVersion);
    }

    /**
     * Only pass a db that has an open transaction. endTransaction commits if
     * setTransactionSuccessful was called and rolls back otherwise, so a caller that hit an
     * exception before that call loses its changes here. The helper was opened for this one
     * operation and is closed with it.
     */
    private void closeDatabase(SQLiteDatabase db, UserInfoDBHelper helper) {
        if (db != null) {
            db.endTransaction();
            db.close();
        }
        if (helper != null) {
            helper.close();
        }
    }

    /**
     * Maps each UserInfo field to its column for insert or update. Password, names, type, status,
     * email, mobile, sex, birth, sign and city name go through encryptField. Ids, account, login
     * type, URLs, times, membership numbers, counts and VipSign are stored as they are.
     * getUserInfoBySnsId decrypts the same set, so moving a column between the two groups means
     * changing both places.
     */
    private ContentValues toContentValues(UserInfo userInfo) {
        ContentValues cv = new ContentValues();
        cv.put("SnsId", userInfo.sns_id);
        cv.put("UserId", userInfo.user_id);
        cv.put("Account", userInfo.account);
        cv.put("password", AccountEncryptTool.encryptField(userInfo.password));
        cv.put("LoginType", userInfo.login_type);

        cv.put("SnsName", AccountEncryptTool.encryptField(userInfo.sns_name));
        cv.put("Type", AccountEncryptTool.encryptField(userInfo.type));
        cv.put("Status", AccountEncryptTool.encryptField(userInfo.status));
        cv.put("CreateTime", userInfo.create_time);
        cv.put("FaceImageUrl", userInfo.face);
        cv.put("NickName", AccountEncryptTool.encryptField(userInfo.nick));
        cv.put("BackgroundUrl", userInfo.background_url);
        cv.put("Email", AccountEncryptTool.encryptField(userInfo.email));
        cv.put("Mobile", AccountEncryptTool.encryptField(userInfo.mobile));
        cv.put("Sex", AccountEncryptTool.encryptField(userInfo.sex));
        cv.put("Birth", AccountEncryptTool.encryptField(userInfo.birth));
        cv.put("Sign", AccountEncryptTool.encryptField(userInfo.sign));

        cv.put("CityName", AccountEncryptTool.encryptField(userInfo.city_name));
        cv.put("ExpireTime", userInfo.expire_time);
        cv.put("MemberLevel", userInfo.member_level);
        cv.put("IsVip", userInfo.is_vip);
        cv.put("IsExpire", userInfo.is_expire);
        cv.put("StartTime", userInfo.start_time);
        cv.put("Remain_Day", userInfo.remain_day);
        cv.put("IsPurchase", userInfo.is_purchase);
        cv.put("AttachTime", userInfo.attach_time);
        cv.put("MaxExpirationDays", userInfo.max_expiration_days);
        cv.put("MemberType", userInfo.member_type);
        cv.put("FollowedCount", userInfo.followed_count);
        cv.put("FollowingCount", userInfo.following_count);
        cv.put("VipSign", userInfo.vip_md5);
        cv.put("IsFreeAd", userInfo.is_adver_free);
        return cv;
    }

    /**
     * Shared by the single-column setters. It writes value unchanged into testColumn for every row
     * with this SnsId, so callers encrypt first where the column is encrypted. Returns true when
     * at least one row matched. An exception is logged and gives false, and the change is rolled
     * back because setTransactionSuccessful is skipped. Opening the database happens before the
     * try, so a failure there reaches the caller.
     */
    private synchronized boolean updateColumnBySnsId(String testColumn, String value, String snsId) {
        boolean result = false;
        UserInfoDBHelper helper = new UserInfoDBHelper(context, dbVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv;
            cv = new ContentValues();
            cv.put(testColumn, value);

            int num = db.update("UserInfo", cv, "SnsId=?", new String[]{snsId});
            if (num > 0) {
                result = true;
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("UserInfoDB", e);
        } finally {
            closeDatabase(db, helper);
        }
        return result;
    }

    /**
     * Synchronized so that two threads cannot each create an instance. A Context passed after the
     * first call is ignored.
     */
    public static synchronized UserInfoSQLiteManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoSQLiteManager(context);
        }
        return instance;
    }

    /**
     * Works on the caller's open database and transaction and neither begins nor closes anything,
     * so saveUserInfo's transaction governs whether the delete is kept. Every row with the SnsId
     * is removed, and failures are only logged.
     */
    public synchronized void deleteOtherInfo(SQLiteDatabase db, String snsId) {
        try {
            int num = db.delete("UserInfo", "SnsId=?", new String[]{snsId});
            if (num > 0) {
                MJLogger.e("UserInfoDB", "删除成功 共删除了 " + num + " 行");
            } else {
                MJLogger.e("UserInfoDB", "删除失败");
            }
        } catch (Exception e) {
            MJLogger.e("UserInfoDB", e);
        }
    }

    /**
     * Standalone delete in its own transaction. It returns true only when at least one row was
     * removed, so an unknown SnsId gives false.
     */
    public boolean deleteUserInfoBySnsId(String snsId) {
        boolean result = false;
        UserInfoDBHelper helper = new UserInfoDBHelper(context, dbVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int num = db.delete("UserInfo", "SnsId=?", new String[]{snsId});
            if (num > 0) {
                MJLogger.e("UserInfoDB", "删除成功 共删除了 " + num + " 行");
                result = true;
            } else {
                MJLogger.e("UserInfoDB", "删除失败");
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("UserInfoDB", e);
        } finally {
            closeDatabase(db, helper);
        }
        return result;
    }

    /**
     * Returns the user for sns_id, or null in three cases: no row matches, the read fails before
     * any row is built, or the VIP signature check fails.
     */
    public synchronized UserInfo getUserInfoBySnsId(String sns_id) {
        UserInfo user = null;
        SQLiteDatabase db = null;
        UserInfoDBHelper helper = new UserInfoDBHelper(context, dbVersion);
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            String query = "select * from UserInfo where SnsId=?";
            MJLogger.i("UserInfoDB", "query string " + query);
            cursor = db.rawQuery(query, new String[]{sns_id});
            // Each matching row replaces user, so with duplicate rows the last one returned wins.
            while (cursor.moveToNext()) {
                user = new UserInfo();
                user.sns_id = cursor.getString(cursor.getColumnIndexOrThrow("SnsId"));
                user.user_id = cursor.getString(cursor.getColumnIndexOrThrow("UserId"));

                user.sns_name = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("SnsName")));
                user.type = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("Type")));
                user.status = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("Status")));
                user.create_time = cursor.getString(cursor.getColumnIndexOrThrow("CreateTime"));
                user.face = cursor.getString(cursor.getColumnIndexOrThrow("FaceImageUrl"));
                user.nick = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("NickName")));
                user.background_url = cursor.getString(cursor.getColumnIndexOrThrow("BackgroundUrl"));
                user.email = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("Email")));
                user.mobile = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("Mobile")));
                user.sex = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("Sex")));
                user.birth = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("Birth")));
                user.sign = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("Sign")));
                // Column 0 is read by position as the row id, unlike the named lookups around it.
                user.sqlId = cursor.getInt(0);
                // 扩展字段，用于账号直接登录
                user.account = cursor.getString(cursor.getColumnIndexOrThrow("Account"));
                user.login_type = cursor.getString(cursor.getColumnIndexOrThrow("LoginType"));
                user.password = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("password")));
                // city_id is filled from the column named id.
                user.city_id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                // Follower counts are read at fixed positions 18 and 19, so they depend on the
                // table's column order rather than on column names.
                user.followed_count = cursor.getString(18);
                user.following_count = cursor.getString(19);
                user.sns_name = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("SnsName")));
                user.city_name = AccountEncryptTool.decryptField(cursor.getString(cursor.getColumnIndexOrThrow("CityName")));
                user.expire_time = cursor.getString(cursor.getColumnIndexOrThrow("ExpireTime"));
                user.member_level = cursor.getString(cursor.getColumnIndexOrThrow("MemberLevel"));
                user.is_vip = cursor.getString(cursor.getColumnIndexOrThrow("IsVip"));
                user.is_expire = cursor.getString(cursor.getColumnIndexOrThrow("IsExpire"));
                user.start_time = cursor.getString(cursor.getColumnIndexOrThrow("StartTime"));
                user.remain_day = cursor.getString(cursor.getColumnIndexOrThrow("Remain_Day"));
                // Any nonzero stored value counts as purchased.
                user.is_purchase = cursor.getInt(cursor.getColumnIndexOrThrow("IsPurchase")) == 0 ? false : true;
                user.attach_time = cursor.getLong(cursor.getColumnIndexOrThrow("AttachTime"));
                user.max_expiration_days = cursor.getLong(cursor.getColumnIndexOrThrow("MaxExpirationDays"));
                user.member_type = cursor.getInt(cursor.getColumnIndexOrThrow("MemberType"));
                user.vip_md5 = cursor.getString(cursor.getColumnIndexOrThrow("VipSign"));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("UserInfoDB", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db, helper);
        }
        ProcessPrefer processPrefer = new ProcessPrefer();
        // When no user was found, the cached VIP flag is cleared before null is returned.
        if (user != null) {
            MJLogger.i("UserInfoDB", user.toString());
        } else {
            processPrefer.setIsVip(false);
            return user;
        }
        // A VIP user is kept only when the sign from getVipMD5() equals the stored VipSign. A
        // mismatch clears the flag and drops the whole user, so the caller gets null as if no row
        // existed. Non-VIP users are returned with the flag cleared.
        if (user.isVip()) {
            if (!user.getVipMD5().equals(user.vip_md5)) {
                processPrefer.setIsVip(false);
                user = null;
            } else {
                processPrefer.setIsVip(true);
            }
        } else {
            processPrefer.setIsVip(false);
        }
        return user;
    }

    /**
     * Does nothing for a null user or an empty sns_id. Otherwise it updates the row for that
     * SnsId, or inserts one when none exists.
     */
    public synchronized void saveUserInfo(UserInfo t) {
        if (t == null || TextUtils.isEmpty(t.sns_id)) {
            return;
        }
        SQLiteDatabase db = null;
        UserInfoDBHelper helper = null;
        try {
            helper = new UserInfoDBHelper(context, dbVersion);
            db = helper.getWritableDatabase();
            db.beginTransaction();

            ContentValues cv = toContentValues(t);
            BaseProcessSafePreference processSafePreference = new ProcessPrefer();
            // NEED_DELETE defaults to true, so the first save in a fresh preference store removes
            // every existing row for this SnsId and then turns the flag off. The update below then
            // matches 0 rows and an insert follows.
            if (processSafePreference.getBoolean(ProcessPrefer.KeyConstant.NEED_DELETE, true)) {
                deleteOtherInfo(db, t.sns_id);
                processSafePreference.setBoolean(ProcessPrefer.KeyConstant.NEED_DELETE, false);
            }
            int num = db.update("UserInfo", cv, "SnsId=?", new String[]{t.sns_id});
            // Example: with two duplicate rows, update returns 2, both rows are deleted and one
            // fresh row is inserted, leaving a single row. When exactly 1 row matches, the update
            // alone stands.
            if (num <= 0) {
                db.insert("UserInfo", null, cv);
            } else if (num > 1) {
                deleteOtherInfo(db, t.sns_id);
                db.insert("UserInfo", null, cv);
            }
            db.setTransactionSuccessful();

            // Runs only when every step above succeeded, which keeps the mobile in ProcessPrefer
            // in step with the saved record.
            ProcessPrefer pp = new ProcessPrefer();
            pp.setMobile(t.mobile);

            MJLogger.d("UserInfoDB", "save user info successfully");
        } catch (Exception e) {
            MJLogger.e("UserInfoDB", e);
        } finally {
            // Closing is skipped unless both the helper and the database were obtained.
            if (db != null && helper != null) {
                closeDatabase(db, helper);
            }
        }
    }

    /**
     * Birth is stored encrypted, matching toContentValues.
     */
    public boolean updateBirthBySnsId(String sns_id, String birth) {
        return updateColumnBySnsId("Birth", AccountEncryptTool.encryptField(birth), sns_id);
    }

    /**
     * FaceImageUrl is a plain column, so the URL is written as given.
     */
    public boolean updateFaceBySnsId(String sns_id, String face) {
        return updateColumnBySnsId("FaceImageUrl", face, sns_id);
    }

    /**
     * Same flow as updateColumnBySnsId, with result logging. The mobile is encrypted before
     * writing, and the copy in ProcessPrefer is left unchanged.
     */
    public synchronized boolean updateMobileBySnsId(String sns_id, String mobile) {
        boolean result = false;
        UserInfoDBHelper helper = new UserInfoDBHelper(context, dbVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("Mobile", AccountEncryptTool.encryptField(mobile));
            int num = db.update("UserInfo", cv, "SnsId=?", new String[]{sns_id});
            if (num > 0) {
                MJLogger.e("UserInfoDB", "更新 mobile 成功");
                result = true;
            } else {
                MJLogger.e("UserInfoDB", "更新 mobile 失败");
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            MJLogger.e("UserInfoDB", e);
        } finally {
            closeDatabase(db, helper);
        }
        return result;
    }

    public boolean updateNickBySnsId(String sns_id, String nick) {
        return updateColumnBySnsId("NickName", AccountEncryptTool.encryptField(nick), sns_id);
    }

    /**
     * The password column holds encrypted text so that getUserInfoBySnsId can decrypt it like the
     * rest.
     */
    public boolean updatePasswordBySnsId(String sns_id, String pwd) {
        return updateColumnBySnsId("password", AccountEncryptTool.encryptField(pwd), sns_id);
    }

    public boolean updateSexBySnsId(String sns_id, String sex) {
        return updateColumnBySnsId("Sex", AccountEncryptTool.encryptField(sex), sns_id);
    }

    public boolean updateSignBySnsId(String sns_id, String sign) {
        return updateColumnBySnsId("Sign", AccountEncryptTool.encryptField(sign), sns_id);
    }

    // Stores nothing; always reports success.
    public boolean updatePwdStatusBySnsId(String sns_id, String status) {
        return true;
    }
}
