/*
 * Shared base for account presenters that have input forms. It hashes passwords, reads account
 * values from Intent extras, and checks phone and email input locally, reporting problems as
 * toasts or through the view. It also saves login results to AccountProvider. Subclasses supply
 * the API object through instanceApi.
 */
package com.dradenix.mjweather.me.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.view.IBaseAccountInputView;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.EncryptTool;
import com.dradenix.tool.RegexUtil;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.toast.MJTipHelper;

import java.util.regex.Pattern;

/**
 * 带界面Presenter基类
 */
public abstract class BaseAccountPresenter<A, V extends IBaseAccountInputView> extends BasePresenter<A, V> {
	/**
	 * Intent extra keys read back by the getIntent helpers below.
	 */
	public static final String KEY_BUNDLE_ACCOUNT_MOBILE = "mobile";
	public static final String KEY_BUNDLE_ACCOUNT_EMAIL = "email";
	public static final String KEY_BUNDLE_ACCOUNT_SNS_CODE = "sns_code";
	/**
	 * Minimum loading time that subclasses pass to showLoading together with a progress message.
	 */
	protected static final int SHORTEST_LOADING_TIME = 1000;

	public BaseAccountPresenter(V view) {
		super(view);
	}

	/**
	 * 加密处理
	 *
	 * @param originPass 原始密码
	 * @return 加密后密码
	 */
	public final String encryptMJPsw(String originPass) {
		// Hashes the password with the fixed suffix "_moji" appended, so "abc" is hashed as
		// "abc_moji".
		return EncryptTool.encryptToMD5(originPass + "_" + "moji");
	}

	public String getIntentEmail(Intent intent) {
		return getIntentExtra(intent, KEY_BUNDLE_ACCOUNT_EMAIL);
	}

	public String getIntentMobile(Intent intent) {
		return getIntentExtra(intent, KEY_BUNDLE_ACCOUNT_MOBILE);
	}

	public String getIntentSnsCode(Intent intent) {
		return getIntentExtra(intent, KEY_BUNDLE_ACCOUNT_SNS_CODE);
	}

	/**
	 * Returns null for a null intent or a missing key, so callers need only a null check.
	 */
	private String getIntentExtra(Intent intent, String key) {
		if (intent == null) {
			return null;
		}
		if (!intent.hasExtra(key)) {
			return null;
		}

		return intent.getStringExtra(key);
	}

	protected final String getString(int stringId) {
		return getContext().getString(stringId);
	}

	private ProcessPrefer processPrefer = new ProcessPrefer();

	/**
	 * 验证手机号码
	 *
	 * @param phoneStr
	 * @return
	 */
	public boolean validatePhoneInput(String phoneStr) {
		// Connectivity is checked first, so an offline user sees the network tip even for empty
		// input; each failure shows exactly one toast and returns false.
		if (!DeviceTool.isConnected()) {
			MJTipHelper.showTextTip(AppDelegate.getAppContext(), getStringById(R.string.network_exception));
			return false;
		}

		if (TextUtils.isEmpty(phoneStr)) {
			MJTipHelper.showTextTip(AppDelegate.getAppContext(), getStringById(R.string.phone_not_null));
			return false;
		}

		if (!RegexUtil.isPhoneNumber(phoneStr)) {
			MJTipHelper.showTextTip(AppDelegate.getAppContext(), getStringById(R.string.account_not_norm_phone_num));
			return false;
		}
		return true;
	}

	/**
	 * 通过resId固定资源字符串
	 *
	 * @param resId
	 * @return
	 */
	private String getStringById(int resId) {
		return getContext().getString(resId);
	}

	/**
	 * 验证邮箱格式
	 *
	 */
	public boolean checkEmailValueByLocal(String mEmail) {
		String patter1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(patter1);
		if (TextUtils.isEmpty(mEmail)) {
			((IBaseAccountInputView) mView).onErrorShow(getString(R.string.account_null));
			return false;
		}
		if (!pattern.matcher(mEmail).matches()) {
			((IBaseAccountInputView) mView).onErrorShow(getString(R.string.account_mail_register_account_norm));
			return false;
		}
		return true;
	}

    /*验证邮箱格式*/
	public boolean checkEmailValueByLocalWithListener(String mEmail, ErrorListener mListener) {
		// Same checks as checkEmailValueByLocal, but each failure also calls mListener, which must
		// therefore be non-null whenever the input is rejected.
		String patter1 = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern pattern = Pattern.compile(patter1);
		if (TextUtils.isEmpty(mEmail)) {
			((IBaseAccountInputView) mView).onErrorShow(getString(R.string.account_null));
			mListener.onError(getString(R.string.account_null));
			return false;
		}
		if (!pattern.matcher(mEmail).matches()) {
			((IBaseAccountInputView) mView).onErrorShow(getString(R.string.account_mail_register_account_norm));
			mListener.onError(getString(R.string.account_mail_register_account_norm));
			return false;
		}
		return true;
	}

	protected void saveLoginInfoSupportMultipleProcess(LoginResultEntity result) {
		// Stores the session id, sns id, access token and VIP flag from the login result through
		// AccountProvider.
		AccountProvider.getInstance().saveLoginInfo(result.session_id, result.sns_id, result.access_token, result.isVip());
	}


	/**
	 * Reads the sns id from this presenter's own ProcessPrefer.
	 */
	public String getSnsId() {
		return	processPrefer.getSnsId();
	}

	public interface ErrorListener{
		void onError(String  message);
	}
}
