/*
 * Keeps the signed-in user's profile and membership data in a local SQLite table. onCreate builds
 * the table. On an upgrade, onUpgrade walks each version step, and for steps 2 and 3
 * migrateUserInfoTable does the work. It reads the current SNS id's row with the reader matching
 * that step's columns, drops and recreates the table, then writes the row back through
 * saveUserInfoForFillBit. Failures inside the migration are logged, not thrown.
 */
package com.dradenix.account.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

public class UserInfoDBHelper extends SQLiteOpenHelper{

	private static final String TAG = "USER_DB";

	/**
	 * The file name is fixed, no cursor factory is used, and the version passed in is what
	 * triggers onUpgrade.
	 */
	public UserInfoDBHelper(Context context, int version) {
		super(context, "mojiSnsUser.db", null, version);
	}

	/**
	 * 数据库版本升级
	 */	@Override	
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    MJLogger.i(TAG, "onUpgrade: " + oldVersion + ":" + newVersion);
		// Both bounds are inclusive, so the starting version's step runs too. Going from 1 to 3
		// visits 1 (nothing), 2 and 3, and going from 2 to 3 also migrates at both 2 and 3.
		for(int i=oldVersion;i<=newVersion;i++){
	        // Only steps 2 and 3 rebuild the table; every other step is passed over.
	        switch(i){
	        	case 2:
	        	case 3:
	        		migrateUserInfoTable(db, i);
	        		break;
	        	default:
	        		break;
		    }
	    }
	}
	
    /**
     * 比较版本并做表的迁移
     * @param db
     * @param version
     */
	private void migrateUserInfoTable(SQLiteDatabase db, int version) {
		MJLogger.i(TAG, "updateTabeV2: -------------------------");
		UserInfo user = null;
		try {
			// A version below 3 reads only the basic columns, while 3 also reads the membership
			// columns. Any other value leaves user null, so the table is rebuilt empty.
			if(version < 3) {
			   ProcessPrefer wp = new ProcessPrefer();
			   String snsID = wp.getSnsId();
				user = queryLegacyUserInfo(db, snsID, "UserInfo");
			} else if(version == 3) {
				ProcessPrefer wp = new ProcessPrefer();
				String snsID = wp.getSnsId();
				user = queryExtendedUserInfo(db, snsID, "UserInfo");
			}
			// The row has to be read before this drop, because afterwards the table holds only
			// onCreate's empty schema. If the read gave null, the user's data is gone.
			db.execSQL("DROP TABLE IF EXISTS UserInfo");
			onCreate(db);
			if(user != null) {
				MJLogger.i(TAG, "updateTabeV2: UserInfo:" + user.toString());
				saveUserInfoForFillBit(db, user);
			}
		} catch (Exception e) {
			// A failure while dropping, recreating or reinserting is only logged, so the upgrade
			// carries on and the table may be left recreated but empty.
			MJLogger.e(TAG, e);
		}
	}

	/**
	 * Writes the given user info into the UserInfo table; errors are only logged.
	 * 
	 * @param db
	 * @param user
	 * @throws Exception 
	 */

	public void saveUserInfoForFillBit(SQLiteDatabase db, UserInfo user) throws Exception {
		// The column list and the placeholders both count 29 and must stay in the same order as
		// the argument array. id is filled by AUTOINCREMENT, and Account, LoginType, password and
		// CityId are never written here.
		String strSql = "insert into UserInfo (SnsId, UserId, SnsName, Type, Status, CreateTime, FaceImageUrl, " +
				"NickName, BackgroundUrl, Email, Mobile, Sex, Birth, Sign, CityName, ExpireTime, " +
				"MemberLevel, IsVip, IsExpire, StartTime, Remain_Day, IsPurchase, AttachTime, " +
				"MaxExpirationDays, MemberType, FollowedCount, FollowingCount, VipSign, IsFreeAd ) " +
				"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			MJLogger.i(TAG, "insert " + strSql);
			// Field and column names differ in places, for example vip_md5 goes to VipSign and
			// is_adver_free to IsFreeAd. Fields the readers never set are written with whatever
			// UserInfo holds by default.
			db.execSQL(strSql, new Object[] {user.sns_id,user.user_id,user.sns_name,user.type, user.status,
					user.create_time,user.face, user.nick,user.background_url,user.email,user.mobile, 
					user.sex,user.birth,user.sign,user.city_name,
					user.expire_time,user.member_level,user.is_vip,user.is_expire,user.start_time, user.remain_day,
					user.is_purchase, user.attach_time, user.max_expiration_days, user.member_type,
					user.followed_count, user.following_count, user.vip_md5, user.is_adver_free});
			MJLogger.i(TAG, "save user info successfully");
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		}
	}
	
	/**
	 * Queries user info from database, including the membership columns.
	 * @param db
	 * @param snsId
	 * @param tableName
	 * @return
	 */
	private UserInfo queryExtendedUserInfo(SQLiteDatabase db, String snsId, String tableName) {
		Cursor cursor = null;
		UserInfo user = null;
		String query;
		try {
			// The table name is joined into the SQL text, while the id is bound as a parameter.
			query = "select * from " + tableName + " where SnsId=?";
			MJLogger.i(TAG, "query string " + query);
			cursor = db.rawQuery(query, new String[] {snsId});
			// Each matching row replaces user, so with several rows for one id the last one wins;
			// with no rows the result stays null.
			while (cursor.moveToNext()) {
				// The object exists before its columns are read, so a missing column makes
				// getColumnIndexOrThrow throw and a partly filled user is returned instead of
				// null.
				user = new UserInfo();
				user.sns_id = cursor.getString(cursor.getColumnIndexOrThrow("SnsId"));
				user.user_id = cursor.getString(cursor.getColumnIndexOrThrow("UserId"));
				user.sns_name = cursor.getString(cursor.getColumnIndexOrThrow("SnsName"));
				user.type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
				user.status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
				user.create_time = cursor.getString(cursor.getColumnIndexOrThrow("CreateTime"));
				user.face = cursor.getString(cursor.getColumnIndexOrThrow("FaceImageUrl"));
				user.nick = cursor.getString(cursor.getColumnIndexOrThrow("NickName"));
				user.background_url = cursor.getString(cursor.getColumnIndexOrThrow("BackgroundUrl"));
				user.email = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
				user.mobile = cursor.getString(cursor.getColumnIndexOrThrow("Mobile"));
				user.sex = cursor.getString(cursor.getColumnIndexOrThrow("Sex"));
				user.birth = cursor.getString(cursor.getColumnIndexOrThrow("Birth"));
				user.sign = cursor.getString(cursor.getColumnIndexOrThrow("Sign"));
				user.city_name = cursor.getString(cursor.getColumnIndexOrThrow("CityName"));
				// From here on come the membership columns the legacy reader lacks, 23 columns in
				// all. Remain_Day, IsPurchase, AttachTime, MaxExpirationDays, MemberType and
				// IsFreeAd are still not read.
				user.expire_time = cursor.getString(cursor.getColumnIndexOrThrow("ExpireTime"));
				user.member_level = cursor.getString(cursor.getColumnIndexOrThrow("MemberLevel"));
				user.is_vip = cursor.getString(cursor.getColumnIndexOrThrow("IsVip"));
				user.is_expire = cursor.getString(cursor.getColumnIndexOrThrow("IsExpire"));
				user.start_time = cursor.getString(cursor.getColumnIndexOrThrow("StartTime"));
				user.followed_count = cursor.getString(cursor.getColumnIndexOrThrow("FollowedCount"));
				user.following_count = cursor.getString(cursor.getColumnIndexOrThrow("FollowingCount"));
				user.vip_md5 = cursor.getString(cursor.getColumnIndexOrThrow("VipSign"));
			}
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		} finally {
			// The finally block closes the cursor on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}
	
	/**
	 * Queries user info from database, basic columns only.
	 * @param db
	 * @param snsId
	 * @param tableName
	 * @return
	 */
	private UserInfo queryLegacyUserInfo(SQLiteDatabase db, String snsId, String tableName) {
		Cursor cursor = null;
		UserInfo user = null;
		String query;
		try {
			query = "select * from " + tableName + " where SnsId=?";
			MJLogger.i(TAG, "query string " + query);
			cursor = db.rawQuery(query, new String[] {snsId});
			// Only the 16 basic columns are read, and the same last-row-wins and partial-object
			// rules as the extended reader apply.
			while (cursor.moveToNext()) {
				user = new UserInfo();
				user.sns_id = cursor.getString(cursor.getColumnIndexOrThrow("SnsId"));
				user.user_id = cursor.getString(cursor.getColumnIndexOrThrow("UserId"));
				user.sns_name = cursor.getString(cursor.getColumnIndexOrThrow("SnsName"));
				user.type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
				user.status = cursor.getString(cursor.getColumnIndexOrThrow("Status"));
				user.create_time = cursor.getString(cursor.getColumnIndexOrThrow("CreateTime"));
				user.face = cursor.getString(cursor.getColumnIndexOrThrow("FaceImageUrl"));
				user.nick = cursor.getString(cursor.getColumnIndexOrThrow("NickName"));
				user.background_url = cursor.getString(cursor.getColumnIndexOrThrow("BackgroundUrl"));
				user.email = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
				user.mobile = cursor.getString(cursor.getColumnIndexOrThrow("Mobile"));
				user.sex = cursor.getString(cursor.getColumnIndexOrThrow("Sex"));
				user.birth = cursor.getString(cursor.getColumnIndexOrThrow("Birth"));
				user.sign = cursor.getString(cursor.getColumnIndexOrThrow("Sign"));
				user.followed_count = cursor.getString(cursor.getColumnIndexOrThrow("FollowedCount"));
				user.following_count = cursor.getString(cursor.getColumnIndexOrThrow("FollowingCount"));
			}
		} catch (Exception e) {
			MJLogger.e(TAG, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		MJLogger.d(TAG, "数据库 onCreate ");
		// IF NOT EXISTS leaves an existing table untouched, so the newest schema appears during an
		// upgrade only because migrateUserInfoTable drops the table first. SQLite does not enforce
		// the varchar lengths, and IsPurchase is the only integer column besides id.
		db.execSQL("CREATE TABLE IF NOT EXISTS UserInfo" +
				"(id integer PRIMARY KEY AUTOINCREMENT NOT NULL,SnsId varchar(40),UserId varchar(40),NickName varchar(40), " +
				"Account varchar(40),LoginType varchar(20),password varchar(200), FaceImageUrl varchar(200),Type varchar(20)," +
				"Status varchar(20),CreateTime varchar(20),BackgroundUrl varchar(200),Email varchar(40),Mobile varchar(40),Sex varchar(10),Birth varchar(40),Sign varchar(40),CityId varchar(40)," +
				"FollowedCount varchar(40),FollowingCount varchar(40),SnsName varchar(40),CityName varchar(40)," +
				"ExpireTime varchar(40),MemberLevel varchar(40), IsVip varchar(40),IsExpire varchar(40)," +
				"StartTime varchar(40), Remain_Day varchar(40), IsPurchase integer," +
				"AttachTime varchar(40),MaxExpirationDays varchar(40),MemberType varchar(10),VipSign varchar(40),IsFreeAd varchar(10))");
		MJLogger.d(TAG, "数据库新建成功 ");
	}

}
