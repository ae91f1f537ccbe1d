/*
 * Static helpers that build explicit Intents, or one router request, for the app's screens and
 * start them, so callers never assemble extra keys themselves. Each method fills in the extras its
 * target reads, sometimes adds launch flags, and calls startActivity or startActivityForResult on
 * the given Context. The class holds no state. The only values shared between methods are the
 * three extra-key constants and the -99 city id used when no current area exists. Several methods
 * cast the Context to Activity to set a transition animation, so those need an Activity caller.
 */
package com.dradenix.mjweather;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjweather.alert.WeatherAlertActivity;
import com.dradenix.mjweather.aqi.AQIActivity;
import com.dradenix.mjweather.me.activity.BindMobileActivity;
import com.dradenix.mjweather.me.activity.FindPassUseEmailActivity;
import com.dradenix.mjweather.me.activity.FindPassUsePhoneActivity;
import com.dradenix.mjweather.me.activity.InputSnsCodeActivity;
import com.dradenix.mjweather.me.activity.LoginByOneKeyActivity;
import com.dradenix.mjweather.me.activity.LoginBySnsCodeActivity;
import com.dradenix.mjweather.me.activity.ModifyPassActivity;
import com.dradenix.mjweather.me.activity.ResetPassActivity;
import com.dradenix.mjweather.me.activity.ResultForBindPhoneActivity;
import com.dradenix.mjweather.message.activity.MsgCenterActivity;
import com.dradenix.mjweather.message.activity.MsgDetailActivity;
import com.dradenix.mjweather.setting.activity.SettingActivity;
import com.dradenix.mjweather.weather.condition.WeatherCorrectActivity;
import com.dradenix.router.MJRouter;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.weatherprovider.data.Aqi;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.garvenia.area.AreaManageActivity;

/**
 * 界面跳转过程中的页面参数传递
 */

public class NavigationManager {
	/**
	 * Extra key for a boolean that says whether the bind-phone flow should close after binding;
	 * the InputSnsCode and ResultForBindPhone launchers here write it.
	 */
	public static final String CLOSE_AFTER_BIND = "close_after_bind";
	/**
	 * Extra key for the int action or type code, shared by the InputSnsCodeActivity and
	 * ResultForBindPhoneActivity launchers, so both sides must agree on this one name.
	 */
	public static final String EXTRA_DATA_TYPE = "extra_data_type";
	/**
	 * Extra key for the pending-action int; only the three-argument gotoSnsCodeLoginActivity
	 * writes it, unlike the SMS-code launchers, which use EXTRA_DATA_TYPE.
	 */
	public static final String KEY_FOR_PENDING_ACTION = "pending_action_type"; //动作标示

	/**
	 * 通过自定义的Action来打开账号管理的Fragment（编辑资料）
	 *
	 * @param context activity上下文
	 */
	public static void gotoAccountInfoFragment(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		// The data is a bare token, not a scheme URI; it is the only thing that tells this launch
		// apart from the other SettingActivity launches, so changing the string changes which page
		// the intent asks for.
		intent.setData(Uri.parse("setting_person_info_detail"));
		context.startActivity(intent);
	}

	/**
	 * 通过自定义的Action来打开账号管理的Fragment（完善资料）
	 *
	 * @param context activity上下文
	 */
	public static void gotoAccountInfoSupplementFragment(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		intent.setData(Uri.parse("setting_person_info_supplement"));
		context.startActivity(intent);
	}

	/**
	 * 通过自定义的Action来打开客户端设置的Fragment
	 *
	 * @param context activity上下文
	 */
	public static void gotoSettingFragment(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		intent.setData(Uri.parse("setting_fragment"));
		context.startActivity(intent);
	}

	/**
	 * 打开天气预警页面
	 *
	 * @param p_context 上下文context
	 */
	public static void gotoAlertActivity(Context p_context) {
		Intent intentWarning = new Intent(p_context, WeatherAlertActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as the
		// application context, which Android otherwise rejects.
		intentWarning.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The caller is sent as the enum's ordinal int, so reordering WeatherAlertActivity.CALLER
		// changes the number the receiver gets.
		intentWarning.putExtra("caller", WeatherAlertActivity.CALLER.MAIN.ordinal());
		p_context.startActivity(intentWarning);
	}

	/**
	 * 打开空气质量页面
	 *
	 * @param p_context 上下文
	 */
	public static void gotoAqiActivity(Context p_context) {
		// With no current area the city id stays -99, and the weather lookup below uses that value
		// as is.
		AreaInfo area = MJAreaManager.getCurrentArea(p_context);
		int cityId = -99;
		if (area != null) {
			cityId = area.cityId;
		}
		Weather weather = WeatherProvider.getInstance().getWeather(cityId);
		// Opens the page only when cached weather has an AQI whose mValue is above zero; for
		// example, a null weather or an mValue of 0 returns without starting anything and without
		// telling the caller.
		if ((weather != null) && (weather.mDetail != null) && (weather.mDetail.mAqi != null) && weather.mDetail.mAqi.mValue > 0) {
			Intent intent = new Intent(p_context, AQIActivity.class);
			intent.putExtra("CITY_ID", cityId);
			intent.putExtra("CITY_AQI", weather.mDetail.mAqi);
			// "task" marks this entry point; the overload below sends "main" under the same FROM
			// key.
			intent.putExtra("FROM", "task");
			p_context.startActivity(intent);
		}
	}

	/**
	 * 从首页打开指定城市的空气质量页面
	 *
	 * @param p_context 上下文
	 * @param cityId    城市id
	 * @param aqi       该城市的空气质量数据
	 */
	public static void gotoAqiActivity(Context p_context, int cityId, Aqi aqi) {
		// Unlike the one-argument version, this does no checks: aqi may be null and is passed
		// straight through as the CITY_AQI extra.
		Intent intent = new Intent(p_context, AQIActivity.class);
		intent.putExtra("CITY_ID", cityId);
		intent.putExtra("CITY_AQI", aqi);
		intent.putExtra("FROM", "main");
		p_context.startActivity(intent);
	}

	public static void gotoAqiRankActivity(Context context, AreaInfo info, long date){
	}

	/**
	 * 打开城市管理页面
	 *
	 * @param p_activity    当前Activity
	 * @param caller        调用方
	 * @param p_requestCode 请求码
	 */
	public static void gotoAreaManageActivity(Activity p_activity, int caller, int p_requestCode) {
		// A null Activity is ignored instead of throwing.
		if (p_activity == null) {
			return;
		}
		try {
			Intent intent = new Intent(p_activity, AreaManageActivity.class);
			intent.putExtra("caller", caller);
			// The result comes back to p_activity's onActivityResult with p_requestCode, and the
			// transition must be set right after the start call to take effect.
			p_activity.startActivityForResult(intent, p_requestCode);
			p_activity.overridePendingTransition(R.anim.activity_open_left_in, R.anim.empty_instead);
		} catch (ClassCastException e) {
			// The exception is logged, then the retry below reuses the same request code and
			// animation.
			MJLogger.e("NavigationManager", e);
			// 出错时不带调用方参数再打开一次
			p_activity.startActivityForResult(new Intent(p_activity, AreaManageActivity.class), p_requestCode);
			p_activity.overridePendingTransition(R.anim.activity_open_left_in, R.anim.empty_instead);
		}
	}

	/**
	 * 打开绑定手机的Activity
	 *
	 * @param p_content 上下文
	 */

	public static void gotoBindPhoneActivity(Context p_content) {
		p_content.startActivity(new Intent(p_content, BindMobileActivity.class));
	}

	/**
	 * 打开天气纠错页面
	 *
	 * @param p_context 上下文
	 */
	public static void gotoConditionActivity(Context p_context) {
		Intent intentCorrect = new Intent(p_context, WeatherCorrectActivity.class);
		intentCorrect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Same CALLER.MAIN ordinal and NEW_TASK flag as gotoAlertActivity, under the same "caller"
		// key.
		intentCorrect.putExtra("caller", WeatherAlertActivity.CALLER.MAIN.ordinal());
		p_context.startActivity(intentCorrect);
	}

	/**
	 * 跳到邮箱找回密码页面
	 *
	 * @param p_context Activity
	 */
	public static void gotoFindPassUseEmailActivity(Context p_context) {
		final Intent intent = new Intent(p_context, FindPassUseEmailActivity.class);
		// The Context must be an Activity: the following line casts it to apply the slide-up
		// transition, and any other Context type throws ClassCastException there.
		p_context.startActivity(intent);
		((Activity) p_context).overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead_time_0);
	}

	/**
	 * 跳到手机找回密码页面
	 *
	 * @param p_context Activity
	 */
	public static void gotoFindPassUsePhoneActivity(Context p_context) {
		final Intent intent = new Intent(p_context, FindPassUsePhoneActivity.class);
		// As in the email variant, an Activity Context is required for the cast after this call.
		p_context.startActivity(intent);
		((Activity) p_context).overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead_time_0);
	}

	/**
	 * 开通输入短信验证码页面
	 *
	 * @param p_context       Activity
	 * @param p_mobile        用于显示手机号
	 * @param p_actionOnReply 决定了回复验证码后，应该做什么
	 */
	public static void gotoInputSnsCodeActivity(Context p_context, String p_mobile, int p_actionOnReply) {
		final Intent intent = new Intent(p_context, InputSnsCodeActivity.class);
		// p_mobile is shown on the code page; it goes under "mobile", while the result-page
		// launchers use "intent_mobile".
		intent.putExtra("mobile", p_mobile);
		// The action goes under EXTRA_DATA_TYPE, the key InputSnsCodeActivity reads.
		intent.putExtra(EXTRA_DATA_TYPE, p_actionOnReply);
		p_context.startActivity(intent);
	}

	/**
	 * 开通输入短信验证码页面
	 *
	 * @param p_context       Activity
	 * @param p_mobile        用于显示手机号
	 * @param p_actionOnReply 决定了回复验证码后，应该做什么
	 * @param finishAfterBind 绑定成功后是否关闭页面
	 */
	public static void gotoInputSnsCodeActivity(Context p_context, String p_mobile, int p_actionOnReply, boolean
			finishAfterBind) {
		final Intent intent = new Intent(p_context, InputSnsCodeActivity.class);
		intent.putExtra("mobile", p_mobile);
		intent.putExtra(EXTRA_DATA_TYPE, p_actionOnReply);
		// This overload differs from the two-argument one only by this flag. Java picks it when
		// the fourth argument is a boolean, while a String fourth argument picks the secret
		// overload instead.
		intent.putExtra(CLOSE_AFTER_BIND, finishAfterBind);
		p_context.startActivity(intent);
	}

	/**
	 * 消息中心
	 *
	 * @param p_context 上下文
	 */
	public static void gotoMsgCenterActivity(Context p_context) {
		Intent intent = new Intent();
		intent.setClass(p_context, MsgCenterActivity.class);
		p_context.startActivity(intent);
	}

	/**
	 * 打开类型为1的消息详情
	 *
	 * @param context 上下文
	 */

	public static void gotoMoMessage(Context context) {
		// Shortcut for message type 1, passed on as OwnerMessageTypes.
		gotoMsgDetailActivity(context, 1);
	}

	/**
	 * 跳转到修改密码页面
	 *
	 * @param p_context 当前对应的Activity
	 * @param p_mobile  手机号
	 * @param p_sns_code 短信验证码
	 */

	public static void gotoModifyPassActivity(Context p_context, String p_mobile, String p_sns_code) {

		Intent intent = new Intent(p_context, ModifyPassActivity.class);
		intent.putExtra("mobile", p_mobile);
		intent.putExtra("sns_code", p_sns_code);
		// Needs an Activity Context for the transition cast that follows.
		p_context.startActivity(intent);
		((Activity) p_context).overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead_time_0);
	}

	/**
	 * 消息列表详情
	 *
	 * @param p_context 上下文
	 * @param type      消息类型
	 */

	public static void gotoMsgDetailActivity(Context p_context, int type) {
		Intent intent = new Intent(p_context, MsgDetailActivity.class);
		intent.putExtra("OwnerMessageTypes", type);
		p_context.startActivity(intent);

	}

	/**
	 * 进入快捷配置权限界面
	 *
	 * @param p_activity   当前Activity
	 * @param p_request_id 请求码
	 */
	public static void gotoPermissionSetting(Activity p_activity, int p_request_id) {
		try {
			Intent intent = new Intent(android.provider.Settings
					.ACTION_APPLICATION_DETAILS_SETTINGS);
			// "package:" plus this app's package name points the system application-details screen
			// at this app, where the user can change its permissions.
			intent.setData(Uri.parse("package:" +
					p_activity.getPackageName()));
			// The settings screen's return lands in p_activity's onActivityResult with
			// p_request_id; if no such screen exists, the exception is only logged and no result
			// arrives.
			p_activity.startActivityForResult(intent, p_request_id);
		} catch (ActivityNotFoundException e) {
			MJLogger.e("NavigationManager", e);
		}
	}

	/**
	 * 进入重置密码
	 *
	 * @param p_context 上下文
	 * @param p_secret  传给重置密码页面的secret
	 */
	public static void gotoResetassActivity(Context p_context, String p_secret) {
		Intent intent = new Intent(p_context, ResetPassActivity.class);
		// This overload sends only key_secret, while the three-argument one sends mobile and
		// sns_code instead, so ResetPassActivity gets one set of keys or the other.
		intent.putExtra("key_secret", p_secret);
		// An Activity Context is required for the transition cast on the next line.
		p_context.startActivity(intent);
		((Activity) p_context).overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead_time_0);
	}

	/**
	 * 打开绑定成功页面
	 *
	 * @param p_context          上下文
	 * @param p_mobile           输入的手机号
	 * @param p_actionType       界面展现的Type
	 * @param p_finish_all_after 绑定后是否关闭页面
	 */
	public static void gotoResultForBindPhoneActivity(Context p_context, String p_mobile, int p_actionType, boolean
			p_finish_all_after) {
		final Intent intent = new Intent(p_context, ResultForBindPhoneActivity.class);
		intent.putExtra("intent_mobile", p_mobile);
		// The three-argument overload further down leaves this extra out, so on that path the
		// receiver gets no EXTRA_DATA_TYPE.
		intent.putExtra(EXTRA_DATA_TYPE, p_actionType);
		intent.putExtra(CLOSE_AFTER_BIND, p_finish_all_after);
		p_context.startActivity(intent);
	}

	/**
	 * 进入带清栈动作的 帐号管理页面
	 *
	 * @param p_context 上下文
	 */
	public static void gotoSettingAccountFragmentWithClear(Context p_context) {
		Intent intent = new Intent(p_context, SettingActivity.class);
		intent.setData(Uri.parse("setting_item_account_manage"));
		// With FLAG_ACTIVITY_CLEAR_TOP, if a SettingActivity is already in the task, the
		// activities above it are finished and this intent goes to that instance instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		p_context.startActivity(intent);
	}

	/**
	 * 打开设置页面
	 *
	 * @param p_context 上下文context
	 */
	public static void gotoSettingActivity(Context p_context) {
		p_context.startActivity(new Intent(p_context, SettingActivity.class));
	}

	/**
	 * 通过Uri来打开设置页面的指定Fragment
	 *
	 * @param p_context 上下文字段
	 * @param uri       Fragment 对应的Uri
	 */
	public static void gotoSettingActivityWithData(Context p_context, String uri) {
		Intent intent = new Intent(p_context, SettingActivity.class);
		// Any string is accepted; it is parsed the same way as the fixed tokens such as
		// "setting_weather_alert" in the launchers around it.
		intent.setData(Uri.parse(uri));
		p_context.startActivity(intent);
	}

	/**
	 * 进入开发者控制台
	 *
	 * @param p_context 上下文
	 */
	public static void gotoSettingDevelopConsoleFragment(Context p_context) {
		Intent intent = new Intent(p_context, SettingActivity.class);
		intent.setData(Uri.parse("setting_develop_console"));
		p_context.startActivity(intent);
	}

	/**
	 * 进入天气提醒设置
	 *
	 * @param p_context 上下文
	 */
	public static void gotoSettingWeatherAlertFragment(Context p_context) {
		Intent intent = new Intent(p_context, SettingActivity.class);
		intent.setData(Uri.parse("setting_weather_alert"));
		p_context.startActivity(intent);
	}

	/**
	 * 跳转到一键登录页面
	 *
	 * @param p_context       Activity
	 * @param p_actionOnReply 决定了回复验证码后，应该做什么
	 * @param liteSource      登录来源
	 */
	public static void gotoSnsCodeLoginActivity(Context p_context, int p_actionOnReply, int liteSource) {
		final Intent intent = new Intent(p_context, LoginByOneKeyActivity.class);
		// The action code goes under KEY_FOR_PENDING_ACTION here, not under EXTRA_DATA_TYPE as in
		// the SMS-code launchers.
		intent.putExtra(KEY_FOR_PENDING_ACTION, p_actionOnReply);
		intent.putExtra("lite_source", liteSource);
		p_context.startActivity(intent);
	}

	public static void jumpDailyDetailActivity(Context context) {
		AreaInfo area = MJAreaManager.getCurrentArea(context);
		// Same -99 fallback as gotoAqiActivity when no current area is set.
		int cityId = -99;
		if (area != null) {
			cityId = area.cityId;
		}
		// Opened through MJRouter by path instead of by class; it passes today=1, tomorrow=0 and
		// the resolved city id.
		MJRouter.getInstance().build("main/dailyDetail")
				.withInt("today", 1)
				.withInt("tomorrow", 0)
				.withInt("city_id", cityId)
				.start(context);
	}

	/**
	 * 打开绑定手机的activity
	 *
	 * @param p_context 上下文
	 * @param titleName 页面标题
	 */
	public static void gotoBindPhoneActivity(Context p_context, String titleName) {
		Intent intent = new Intent(p_context, BindMobileActivity.class);
		intent.putExtra("titleName", titleName);
		p_context.startActivity(intent);
	}

	/**
	 * 跳转到一键登录页面
	 *
	 * @param p_context  Activity
	 * @param liteSource 登录来源
	 */
	public static void gotoLoginByMessageActivity(Context p_context, int liteSource) {
		final Intent intent = new Intent(p_context, LoginByOneKeyActivity.class);
		// Carries only lite_source, so LoginByOneKeyActivity gets no pending action on this path.
		intent.putExtra("lite_source", liteSource);
		p_context.startActivity(intent);
	}

	/**
	 * 跳转到一键登录页面
	 *
	 * @param p_context               Activity
	 * @param newliveview_login_value 新实况页面的登录值
	 * @param liteSource              登录来源
	 */
	public static void gotoLoginByMessageActivity(Context p_context, String newliveview_login_value, int liteSource) {
		final Intent intent = new Intent(p_context, LoginByOneKeyActivity.class);
		// Same target and lite_source as the overload above, plus the new-live-view login value
		// string.
		intent.putExtra("newliveview_login_value", newliveview_login_value);
		intent.putExtra("lite_source", liteSource);
		p_context.startActivity(intent);
	}

	/**
	 * 跳转到重置密码页面
	 *
	 * @param p_context 当前对应的Activity
	 * @param p_mobile  手机号
	 * @param p_secret  短信验证码
	 */
	public static void gotoResetassActivity(Context p_context, String p_mobile, String p_secret) {

		Intent intent = new Intent(p_context, ResetPassActivity.class);
		intent.putExtra("mobile", p_mobile);
		// p_secret is stored under sns_code, not under key_secret as in the two-argument overload.
		intent.putExtra("sns_code", p_secret);
		p_context.startActivity(intent);
		((Activity) p_context).overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead_time_0);
	}

	/**
	 * 打开绑定成功页面
	 *
	 * @param p_context          上下文
	 * @param p_mobile           输入的手机号
	 * @param p_finish_all_after 绑定后是否关闭页面
	 */
	public static void gotoResultForBindPhoneActivity(Context p_context, String p_mobile, boolean p_finish_all_after) {
		final Intent intent = new Intent(p_context, ResultForBindPhoneActivity.class);
		intent.putExtra("intent_mobile", p_mobile);
		// Sends no EXTRA_DATA_TYPE, unlike the four-argument overload.
		intent.putExtra(CLOSE_AFTER_BIND, p_finish_all_after);
		p_context.startActivity(intent);
	}

	/**
	 * 开通输入短信验证码页面
	 *
	 * @param p_context       Activity上下文
	 * @param p_mobile        用于显示手机号
	 * @param p_actionOnReply 决定了回复验证码后，应该做什么
	 * @param secret          传给验证码页面的secret
	 */
	public static void gotoInputSnsCodeActivity(Context p_context, String p_mobile, int p_actionOnReply, String secret) {
		final Intent intent = new Intent(p_context, InputSnsCodeActivity.class);
		intent.putExtra("mobile", p_mobile);
		intent.putExtra(EXTRA_DATA_TYPE, p_actionOnReply);
		// Adds the secret under "secret"; the other extras match the two-argument overload.
		intent.putExtra("secret", secret);
		p_context.startActivity(intent);
	}

	/**
	 * 进入短信验证登录页面
	 *
	 * @param p_context Activity
	 */
	public static void gotoSnsCodeLoginActivity(Context p_context) {
		// Launches LoginBySnsCodeActivity with no extras, unlike the three-argument overload of
		// the same name, which opens LoginByOneKeyActivity.
		p_context.startActivity(new Intent(p_context, LoginBySnsCodeActivity.class));
	}
}
