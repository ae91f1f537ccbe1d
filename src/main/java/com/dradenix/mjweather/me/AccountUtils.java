/*
 * Static helpers for account screens. They read server flag fields, where 1 means set, convert
 * numeric sex codes to display text, and copy a UserInfoEntity into a UserInfo record for storage.
 * The flag checks return false for a null entity, so a missing response reads the same as a flag
 * that is not set.
 */
package com.dradenix.mjweather.me;

import com.dradenix.account.data.UserInfo;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.SMSCodeByUserIdResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.R;
import com.dradenix.requestcore.MJException;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

public class AccountUtils {
	/**
	 * True only when first_login equals 1; any other value, or a null entity, gives false.
	 */
	public static boolean isFirstLogin(LoginResultEntity loginResultEntity) {
		if (loginResultEntity == null) {
			return false;
		}
		return loginResultEntity.first_login == 1;
	}

	/**
	 * 更换手机号：是否别人已经绑手机
	 * 
	 * @return true:已绑定
	 */
	public static boolean isMobileHasBeenBindedByOther(SMSCodeByUserIdResultEntity entity) {
		if (entity == null) {
			return false;
		}
		return entity.is_binded == 1;
	}

	/**
	 * 绑定手机/更换手机号：手机号是否注册
	 * 
	 * @return true:注册
	 */
	public static boolean isMobileHasBeenRegisteredByOther(SMSCodeByUserIdResultEntity entity) {
		if (entity == null) {
			return false;
		}
		return entity.is_registered == 1;
	}

	/** 性别获取 */
	public static String getSexText(String sex) throws MJException {
		try {
			// "1" gives the male text and "2" the female text, matching getSexManValue and
			// getSexWomanValue. Any other number, including the "-1" from getSexNullValue, gives
			// "". Non-numeric input such as "m", or null, throws NumberFormatException, which is
			// rethrown wrapped in an MJException.
			switch (Integer.parseInt(sex)) {
			case 1:
				return DeviceTool.getStringById(R.string.sex_man);

			case 2:
				return DeviceTool.getStringById(R.string.sex_woman);

			default:
				return "";

			}
		} catch (NumberFormatException e) {
			MJLogger.e("sex", "sex is char and deal with return empty");
			throw new MJException(e);
		}
	}

	/** 女性性别字段：接口请求参数 */
	public static String getSexWomanValue() {
		return "2";
	}

	public static String getSexManValue() {
		return "1";
	}
	public static String getSexNullValue() {
		return "-1";
	}


	/**
	 * Field-by-field copy; user must not be null. The entity's city goes into city_name. vip_md5
	 * is computed from userInfo after every field above is copied but before is_adver_free, so
	 * moving that line changes which fields are already set when getVipMD5 runs.
	 */
	public static UserInfo warpUserInfoForDB(UserInfoEntity user) {
		UserInfo userInfo = new UserInfo();
		userInfo.sns_id = user.sns_id;
		userInfo.user_id = user.user_id;
		userInfo.sns_name = user.sns_name;
		userInfo.status = user.status;
		userInfo.create_time = user.create_time;
		userInfo.face = user.face;
		userInfo.nick = user.nick;
		userInfo.background_url = user.background_url;
		userInfo.email = user.email;
		userInfo.mobile = user.mobile;

		userInfo.sex = user.sex;
		userInfo.birth = user.birth;
		userInfo.city_name = user.city;
		userInfo.sign = user.sign;
		userInfo.followed_count = user.followed_count;
		userInfo.following_count = user.following_count;
		userInfo.password = user.password;
		userInfo.expire_time = user.expire_time;
		userInfo.member_level = user.member_level;
		userInfo.is_vip = user.is_vip;
		userInfo.is_expire = user.is_expire;
		userInfo.start_time = user.start_time;
		userInfo.remain_day = user.remain_day;
		userInfo.is_purchase = user.is_purchase;
		userInfo.attach_time = user.attach_time;
		userInfo.max_expiration_days = user.max_expiration_days;
		userInfo.member_type = user.member_type;
		userInfo.vip_md5 = userInfo.getVipMD5();
		userInfo.is_adver_free = user.is_adver_free;

		return userInfo;
	}
}
