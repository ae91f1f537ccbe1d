/*
 * Drives a login screen with two input modes, chosen by viewType: an SMS-code mobile form (1) and
 * a username/password form (2), plus a one-key type (4) whose server errors are not displayed.
 * initView finds the shared views and builds the agreement checkbox with two clickable links. It
 * then attaches the bottom LoginBottomViewControl and sets up the form that viewType selects,
 * handing the bottom control the intent flags that initParams read. For types 2 and 4, presenter
 * callbacks form a chain: onLoginSuccess saves login info, saveLoginInfoSuccess fetches user info,
 * getUserInfoSuccess stores it, and saveUserInfoSuccess syncs push info. That last step then opens
 * the supplement page or posts the login-success bus event. Logins from the bottom bar are gated
 * on the agreement checkbox.
 */
package com.dradenix.mjweather.me.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.CycleInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.dradenix.account.data.UserInfo;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.control.MJDialogRadioTwoControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.dialog.type.ETypeRadio;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.SimpleTextWatcher;
import com.dradenix.mjweather.me.control.LoginBottomViewControl;
import com.dradenix.mjweather.me.listener.PhoneTextWatcher;
import com.dradenix.mjweather.me.presenter.BaseMobileInputPresenter;
import com.dradenix.mjweather.me.presenter.LoginByUsernamePresenter;
import com.dradenix.mjweather.me.view.ILoginBySnsCodeView;
import com.dradenix.mjweather.me.view.ILoginByUsernameView;
import com.dradenix.opevent.ChangeAccountEvent;
import com.dradenix.push.info.PushInfoSynchronous;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.AccountPrefer;
import com.dradenix.tool.preferences.units.SettingCenter;
import com.dradenix.webview.BrowserActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面父类
 *
 */
public abstract class BaseLoginActivity extends BaseAccountInputActivity<LoginByUsernamePresenter> implements
		ILoginBySnsCodeView, ILoginByUsernameView {
	/**
	 * Each template takes one positional argument; AgreementClickableSpan fills it with a region
	 * code derived from the current app language.
	 */
	protected final String AGREEMENT_URL_CN = "https://agreement.example/tpd/agreement/agreement-zh_%1$s.html?appshare=0";
	protected final String PRIVACY_URL_CN = "https://agreement.example/tpd/agreement/jisuban/privacy-zh_%1$s.html";
	/**
	 * With type 2, this is the only type for which the presenter callbacks below continue the
	 * login chain.
	 */
	public static final int VIEW_TYPE_ONE_KEY = 4;
	/**
	 * Intent extra keys; initView reads EXTRA_DATA_FROM and checkEvent reads LOGIN_SOURCE, and the
	 * flag keys below are read by initParams with 0 as the default.
	 */
	public static final String EXTRA_DATA_FROM = "extra_data_from";
	public static final String LOGIN_SOURCE = "login_source";
	/* 是否隐藏本应用账号登录按钮--0：不隐藏  1：隐藏 */
	public static final String HIDE_MOJI = "hide_moji";
	/* 是否隐藏“跳过”--0：不隐藏  1：隐藏 */
	public static final String HIDE_SKIP = "hide_skip";
	/* 是否点击登录后直接关闭该页面--0：不关闭  1：关闭*/
	public static final String DIRECT_CLOSE = "direct_close";
	/* 是否是绑定手机 1:是 0：否 */
	public static final String BIND_MOBILE = "bind_mobile";
	protected MJTitleBar mjTitleBar;
	protected TextView tvActionLogin, mTitleTextView;
	protected TextView tv_error_info, tvPasswordForget;
	protected CheckBox cbTreaty;
	protected View vTreatyLayout, vTreatyTip;
	protected EditText etLoginInput, etLoginInputAccount, etLoginInputPassword;
	protected String title;
	protected ViewStub vsSnsCode, vsUserName;
	protected View viewSnsCode, viewUserName;
	protected LoginBottomViewControl loginBottomViewControl;
	/**
	 * Selects the form: 1 runs initSnsCodeLoginView, 2 runs initNameLoginView, and 1 and 3 show
	 * the server's description on errors; getInputMobile only reads input when this is 1.
	 */
	protected int viewType = 1;
	protected BaseMobileInputPresenter baseMobileInputPresenter;
	protected LinearLayout bottomLayout;
	protected ImageView ivInputSnsCodeClear, ivInputClear;
	protected ImageView mForgetPass;
	/**
	 * Defaults to 1 unless the "pending_source_type" extra is present, and is passed unchanged to
	 * the bottom control.
	 */
	protected int mPendingSourceType = 1;
	/**
	 * Replaced in checkEvent by the "lite_source" extra, keeping 6 when that extra is absent.
	 */
	protected int mLiteSource = 6;
	protected String mFrom;
	/* 是否隐藏本应用账号登录按钮--0：不隐藏  1：隐藏 */
	protected int mHideMoji;
	/* 是否隐藏“跳过”--0：不隐藏  1：隐藏 */
	protected int mHideSkip;
	/* 是否点击登录后直接关闭该页面--0：不关闭  1：关闭*/
	protected int mDirectClose;
	/* 是否是绑定手机 1:是 0：否 */
	protected int mBindMobile;
	/**
	 * Fetched lazily on the first agreement link click and reused after that.
	 */
	protected SettingCenter settingCenter;

	private void checkLoginSource() {
		String source = getIntent().getStringExtra(LOGIN_SOURCE);
		if (!TextUtils.isEmpty(source)) {
			boolean mIsFromMemberPay = "member_pay".equals(source) ? true : false;
			if (mIsFromMemberPay) {
				//来自会员支付登录
			}
		}
	}

	/**
	 * Sends action-button clicks to onClick; the guard is needed because tvActionLogin is only
	 * assigned in initView.
	 */
	@Override
	protected void addListener() {
		if (tvActionLogin != null) {
			tvActionLogin.setOnClickListener(this);
		}
	}

	/**
	 * Delivered on the main thread by EventBus; empties the account field, and is skipped when the
	 * username form was never set up and the field is still null.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeAccount(ChangeAccountEvent changeAccountEvent) {
		if (etLoginInputAccount != null) {
			etLoginInputAccount.setText(null);
		}
	}

	/**
	 * Called from onCreate right after super; only mLiteSource is changed here.
	 */
	protected void checkEvent() {
		Intent intent = getIntent();
		if (null != intent) {
			String source = intent.getStringExtra(LOGIN_SOURCE);
			if (!TextUtils.isEmpty(source)) {
				boolean mIsFromMemberPay = "member_pay".equals(source) ? true : false;
				if (mIsFromMemberPay) {
				}
			}
			mLiteSource = intent.getIntExtra("lite_source", 6);
		}
	}

	@Override
	public void clearErrorView() {
		tv_error_info.setVisibility(View.GONE);

		tv_error_info.setText("");
	}

	@Override
	public void dealResponseResult(IResult result, boolean mIsForegroundLogin) {
		super.dealResponseResult(result, mIsForegroundLogin);
		switch (viewType) {
			case 1:
			case 3:
				showErrorView(result.getDesc());
				break;
			case VIEW_TYPE_ONE_KEY:
				break;
			default:
				int resultCode = result.getCode();
				switch (resultCode) {
					case 3:
						//提示密码不正确
						showErrorView(getString(R.string.error_password));
						requestFocusInputView(etLoginInputPassword);
						//顶起键盘
						DeviceTool.showKeyboard(etLoginInputPassword);
						break;
					case 2:
						//提示用户名不正确
						showErrorView(getString(R.string.error_username));
						requestFocusInputView(etLoginInputAccount);
						//顶起键盘
						DeviceTool.showKeyboard(etLoginInputAccount);
						break;
					case 10:
						showErrorView(result.getDesc());
						break;
				}
		}
	}

	@Override
	public void eventLoginSuccess(BusEventCommon.LoginSuccessEvent loginSuccessEvent) {
		// The result is set before the superclass handles the event, so the caller still receives
		// RESULT_OK if that handling finishes the activity.
		setResult(RESULT_OK);
		super.eventLoginSuccess(loginSuccessEvent);
	}

	/**
	 * This is a no-op until initSnsCodeLoginView has created the SMS presenter.
	 */
	protected void executeSendCodeAction(String mobile) {
		if (null != baseMobileInputPresenter) {
			baseMobileInputPresenter.getValidateCode(mobile);
			checkLoginSource();
		}
	}

	@Override
	public void finish() {
		// The keyboard is hidden from the mobile field only if the SMS form was set up; otherwise
		// etLoginInput is null.
		super.finish();
		if (etLoginInput != null) {
			DeviceTool.hideKeyboard(etLoginInput);
		}
	}

	@Override
	protected TextView getErrorView() {
		return tv_error_info;
	}

	/**
	 * Removes the display spaces from the mobile field, e.g. "138 0013 8000" becomes
	 * "13800138000"; for any viewType other than 1 it returns "".
	 */
	protected String getInputMobile() {
		String mobileInput = "";
		if (viewType == 1) {
			mobileInput = etLoginInput.getText().toString().trim().replace(" ", "");
		}
		return mobileInput;
	}

	@Override
	public void getUserInfoSuccess(UserInfoEntity userInfoEntity, int thirdType) {
		if (viewType == 2 ||
				viewType == VIEW_TYPE_ONE_KEY) {
			getPresenter().saveUserInfoToDB(userInfoEntity, thirdType);
		}
	}

	/**
	 * Requires viewUserName to hold the username layout, and requires initView to have set
	 * tvActionLogin and loginBottomViewControl, since every lookup and call goes through them.
	 */
	protected void initNameLoginView() {
		etLoginInputAccount = (EditText) viewUserName.findViewById(R.id.et_login_input_account);
		tvPasswordForget = (TextView) viewUserName.findViewById(R.id.tv_password_forget);
		etLoginInputPassword = (EditText) viewUserName.findViewById(R.id.et_login_input_password);
		ivInputClear = (ImageView) viewUserName.findViewById(R.id.iv_input_clear);
		mForgetPass = (ImageView) viewUserName.findViewById(R.id.iv_input_clear_forget_pass);
		tvPasswordForget.setOnClickListener(this);
		ivInputClear.setOnClickListener(this);
		mForgetPass.setOnClickListener(this);
		// The account clear icon is visible only while the field has at least one character.
		etLoginInputAccount.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					ivInputClear.setVisibility(View.VISIBLE);
				} else {
					ivInputClear.setVisibility(View.GONE);
				}
			}
		});
		etLoginInputAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					clearErrorView();
				}
			}
		});
		//密码框获得焦点时清除错误提示并校验账号
		etLoginInputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					clearErrorView();
					getPresenter().checkPhone(etLoginInputAccount.getText().toString().trim());
				}
			}
		});
		// mForgetPass, the icon with id iv_input_clear_forget_pass, is shown only while the
		// password is non-empty; clicking it empties the password in onClick.
		etLoginInputPassword.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					mForgetPass.setVisibility(View.VISIBLE);
				} else {
					mForgetPass.setVisibility(View.GONE);
				}
			}
		});
		// The password always starts empty, while the account is prefilled from the presenter's
		// saved history with the cursor placed at its end.
		etLoginInputPassword.setText("");
		String historyAccount = getPresenter().getHistoryLoginInfo();
		if (!TextUtils.isEmpty(historyAccount)) {
			etLoginInputAccount.setText(historyAccount);
			etLoginInputAccount.setSelection(historyAccount.length());
			ivInputClear.setVisibility(View.VISIBLE);
		}
		tvActionLogin.setText(getResources().getString(R.string.action_login));

		loginBottomViewControl.setViewType(viewType);
	}

	/**
	 * This must run before initView, which passes these values to the bottom control. Every flag
	 * defaults to 0 when its extra is missing.
	 */
	protected void initParams() {
		Intent intent = getIntent();
		if (intent != null) {
			mHideMoji = intent.getIntExtra(HIDE_MOJI, 0);
			mHideSkip = intent.getIntExtra(HIDE_SKIP, 0);
			mDirectClose = intent.getIntExtra(DIRECT_CLOSE, 0);
			mBindMobile = intent.getIntExtra(BIND_MOBILE, 0);
			mPendingSourceType = intent.getIntExtra("pending_source_type", 1);
		}
	}

	/**
	 * Requires viewSnsCode to hold the SMS layout. The mobile presenter is created once and kept
	 * across calls, and the action button switches to send-code text.
	 */
	protected void initSnsCodeLoginView() {
		if (null == baseMobileInputPresenter) {
			baseMobileInputPresenter = new BaseMobileInputPresenter(this);
		}
		ivInputSnsCodeClear = (ImageView) viewSnsCode.findViewById(R.id.iv_input_snscode_clear);
		etLoginInput = (EditText) viewSnsCode.findViewById(R.id.et_login_input);
		tvActionLogin.setText(getResources().getString(R.string.action_send_code));
		etLoginInput.addTextChangedListener(new PhoneTextWatcher(etLoginInput, tvActionLogin, ivInputSnsCodeClear));
		String historyAccount = AccountPrefer.getInstance().getHistoryLoginName();
		// Only a saved name with no "@", starting with "1" and at least 7 characters long is
		// reformatted as 3-4-rest with spaces. Example: "13812345678" becomes "138 1234 5678", and
		// a 7-character name ends with a trailing space because substring(7) is empty.
		if (historyAccount != null && !historyAccount.contains("@") && historyAccount.startsWith("1")
				&& historyAccount.length() >= 7) {
			StringBuffer stringBuffer = new StringBuffer(historyAccount.substring(0, 3)).append(" ")
					.append(historyAccount.substring(3, 7)).append(" ").append(historyAccount.substring(7));
			etLoginInput.setText(stringBuffer.toString());
		} else {
			etLoginInput.setText(etLoginInput.getText().toString());
		}
		ivInputSnsCodeClear.setOnClickListener(this);

		loginBottomViewControl.setViewType(viewType);
	}

	@Override
	protected TextView getErrorView(int errorType) {
		return tv_error_info;
	}

	protected void initView(@ColorInt int controlTitleBarColor, int pageColor) {
		mjTitleBar = (MJTitleBar) findViewById(R.id.login_by_username_titlebar);
		mTitleTextView = (TextView) findViewById(R.id.know_cool);
		tv_error_info = (TextView) findViewById(R.id.tv_error_info);
		tv_error_info.setVisibility(View.GONE);
		tvActionLogin = (TextView) findViewById(R.id.tv_action_login);
		vTreatyLayout = findViewById(R.id.ll_treaty_layout);
		cbTreaty = (CheckBox) findViewById(R.id.cb_treaty);
		vTreatyTip = findViewById(R.id.treaty_tip);

		final TextView tvCheckBox = (TextView) findViewById(R.id.tv_checkbox);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(getString(R.string.agree_userservice_agreement));
		// The offsets are fixed character ranges, 10–16 and 17–23, inside
		// agree_userservice_agreement, so they must match where the two link words sit in that
		// string. The first range links the agreement template and the second links the privacy
		// template.
		spannableStringBuilder.setSpan(new AgreementClickableSpan(controlTitleBarColor, AGREEMENT_URL_CN), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(new AgreementClickableSpan(controlTitleBarColor, PRIVACY_URL_CN), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvCheckBox.setText(spannableStringBuilder);
		// A transparent highlight avoids a colored flash when a link is tapped. LinkMovementMethod
		// is what lets the ClickableSpans receive clicks at all.
		tvCheckBox.setHighlightColor(getResources().getColor(R.color.transparent));
		tvCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
		tvCheckBox.setText(spannableStringBuilder);
		// Tapping either the label or the whole treaty row toggles the checkbox.
		tvCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = cbTreaty.isChecked();
				cbTreaty.setChecked(!isChecked);
			}
		});

		vTreatyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = cbTreaty.isChecked();
				cbTreaty.setChecked(!isChecked);
			}
		});

		// The checkbox hit rectangle is grown by 100 px on every side, so a 40×40 px rect becomes
		// 240×240 px, and the enlarged area is given to the parent and grandparent as a
		// TouchDelegate.
		Rect delegateArea = new Rect();
		cbTreaty.getHitRect(delegateArea);
		delegateArea.left -= 100;
		delegateArea.right += 100;
		delegateArea.top -= 100;
		delegateArea.bottom += 100;
		TouchDelegate touchDelegate = new TouchDelegate(delegateArea, cbTreaty);
		if (View.class.isInstance(cbTreaty.getParent())) {
			((View) cbTreaty.getParent()).setTouchDelegate(touchDelegate);
			if (View.class.isInstance(cbTreaty.getParent())) {
				((View) cbTreaty.getParent().getParent()).setTouchDelegate(touchDelegate);
			}
		}
		// Any change of state hides the tip and logs the new state, tagged "2" for the username
		// form and "1" for all other types.
		cbTreaty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				vTreatyTip.setVisibility(View.GONE);
				String fromType = (viewType == 2) ? "2" : "1";
				EventManager.getInstance().notifEventWithProperty(EVENT_TAG.MAIN_LOGIN_ME_LOGINAGREEMENT_CK, fromType, isChecked);
			}
		});
		vsUserName = (ViewStub) findViewById(R.id.vs_login_username);
		vsSnsCode = (ViewStub) findViewById(R.id.vs_login_snscode);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
		loginBottomViewControl = new LoginBottomViewControl(this);
		loginBottomViewControl.setParams(mHideSkip, mDirectClose, mBindMobile, mPendingSourceType);
		// The bottom bar's login gate returns the checkbox state; when it is unchecked, the treaty
		// row also shakes before false is returned.
		loginBottomViewControl.setLoginThreeViewControlInterface(new LoginBottomViewControl.LoginThreeViewControlInterface() {
			@Override
			public Boolean isLogin(View v) {
				boolean isChecked = cbTreaty.isChecked();
				if (!isChecked) {
					startShakeAnimation();
				}
				return cbTreaty.isChecked();
			}
		});
		// createView must return a LinearLayout, because its result is cast to one here.
		View bottoView = loginBottomViewControl.createView();
		((LinearLayout) bottoView).setGravity(Gravity.CENTER_HORIZONTAL);
		bottomLayout.addView(bottoView);

		// The source extra is forwarded to the bottom control only when it is non-empty.
		Intent intent = getIntent();
		if (intent != null) {
			mFrom = intent.getStringExtra(BaseLoginActivity.EXTRA_DATA_FROM);
			if (!TextUtils.isEmpty(mFrom)) {
				loginBottomViewControl.setFrom(mFrom);
			}
		}

		// A mobile number from the intent is applied after initSnsCodeLoginView, so it replaces
		// any prefilled history number.
		if (viewType == 1) {
			initSnsCodeLoginView();
			String initMobile = getPresenter().getIntentMobile(getIntent());
			if (!TextUtils.isEmpty(initMobile)) {
				etLoginInput.setText(initMobile);
				etLoginInput.setSelection(initMobile.length());
			}

			loginBottomViewControl.setViewType(viewType);

		}
		if (viewType == 2) {
			loginBottomViewControl.setViewType(viewType);
			initNameLoginView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = new Bundle();
		bundle.putInt("requestCode", requestCode);
		bundle.putInt("resultCode", resultCode);
		bundle.putParcelable("data", data);
		Bus.getInstance().post("eventWeiboOnActivityForResult", bundle);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_input_snscode_clear) {
			etLoginInput.setText("");
			clearErrorView();
		} else if (id == R.id.tv_password_forget) {
			//找回密码
			int[] tags = {R.string.login_mobile_check, R.string.login_email_check};
			int[] colorIDs = {R.color.setting_color_first, R.color.setting_color_first};
			int[] backgroundIds = {R.drawable.find_pass_phone_selector,
					R.drawable.find_pass_email_selector};
			new MJDialogRadioTwoControl.Builder(BaseLoginActivity.this)
					.radioTextResources(tags)
					.radioTextColor(colorIDs)
					.radioBackgroundResources(backgroundIds)
					.onRadioOne(new MJDialogRadioTwoControl.SingleRadioButtonCallback() {
						@Override
						public void onClick(@NonNull MJDialog dialog, @NonNull ETypeRadio which) {
							NavigationManager.gotoFindPassUsePhoneActivity(BaseLoginActivity.this);
						}
					})
					.onRadioTwo(new MJDialogRadioTwoControl.SingleRadioButtonCallback() {
						@Override
						public void onClick(@NonNull MJDialog dialog, @NonNull ETypeRadio which) {
							NavigationManager.gotoFindPassUseEmailActivity(BaseLoginActivity.this);
						}
					})
					.title(R.string.login_find_password_hint)
					.show();
		} else if (id == R.id.iv_input_clear) {
			etLoginInputAccount.setText("");
			clearErrorView();
			// The event argument distinguishes the clear icons: "0" for the account clear and "1"
			// for the password clear.
			EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_ALOGINNOCLEAR_CK, "0");
		} else if (id == R.id.iv_input_clear_forget_pass) {
			etLoginInputPassword.setText(null);
			clearErrorView();
			EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_ALOGINNOCLEAR_CK, "1");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when initView never ran, so the bottom control is released only if it was created.
		if (null != loginBottomViewControl) {
			loginBottomViewControl.onDestroy();
		}
	}

	@Override
	protected boolean useDefaultPendingTransition() {
		return false;
	}

	@Override
	protected LoginByUsernamePresenter instancePresenter() {
		return new LoginByUsernamePresenter(this);
	}

	@Override
	public void accountExist(boolean first, String account) {

	}

	@Override
	public void accountExistFailed() {
	}

	@Override
	public void getValidateCodeSuccessThirdPart(MJBaseRespRc mjBaseRespRc) {
	}

	@Override
	public void onLoginFailed() {
		if (viewType == 2 ||
				viewType == VIEW_TYPE_ONE_KEY) {
			getPresenter().onLoginFailed();
		}
	}

	@Override
	public void onLoginSuccess(LoginResultEntity loginResultEntity, int thirdType) {
		if (viewType == 2 ||
				viewType == VIEW_TYPE_ONE_KEY) {
			getPresenter().saveLoginInfo(loginResultEntity, thirdType);
		}
	}

	/**
	 * The field is made focusable, including in touch mode, before requestFocus, because
	 * requestFocus has no effect on a view that cannot take focus.
	 */
	protected void requestFocusInputView(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}

	@Override
	public void saveLoginInfoFail() {
	}

	@Override
	public void saveLoginInfoSuccess(LoginResultEntity loginResultEntity, int thirdType) {
		if (viewType == 2 ||
				viewType == VIEW_TYPE_ONE_KEY) {
			getPresenter().getUserInfo(1, "", loginResultEntity.access_token, thirdType);
		}
	}

	@Override
	public void saveUserInfoSuccess(UserInfo userInfo) {
		new PushInfoSynchronous().syncAllPushInfo();
		if (viewType == 2) {
			DeviceTool.hideKeyboard(etLoginInputPassword);
			String username = etLoginInputAccount.getText().toString().trim();
			if (!TextUtils.isEmpty(username)) {
				getPresenter().saveHistLoginInfo(username);
			}
		}

		// A first login opens the account supplement page unless DIRECT_CLOSE was 1; every other
		// case posts "eventLoginSuccess" on the Bus with the user info.
		if(getPresenter().isFirstLogin() && mDirectClose != 1) {
			NavigationManager.gotoAccountInfoSupplementFragment(this);
		} else {
			Bus.getInstance().postEvent("eventLoginSuccess", new BusEventCommon.LoginSuccessEvent(userInfo));
		}
	}

	@Override
	public void showErrorView(String errorInfo) {
		tv_error_info.setText(errorInfo);
		tv_error_info.setVisibility(View.VISIBLE);
	}

	@Override
	public void showMobileHasBeenBindPoint() {
		new MJDialogDefaultControl.Builder(this)
				.content(R.string.bind_phone_has_been_binded)
				.positiveText(R.string.login_change_account)
				.onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
						if (null != baseMobileInputPresenter) {
							baseMobileInputPresenter.getValidateCodeThirdPard(getInputMobile());
						}
					}
				})
				.negativeText(R.string.login_cancel)
				.show();
	}

	@Override
	public void showMobileHasBeenRegisteredPoint() {
	}

	/**
	 * True while a shake is running, so repeated taps on the gate do not stack animations.
	 */
	private boolean isShaking = false;

	/**
	 * Draws a link in the given color with no underline; clicking it opens BrowserActivity on the
	 * template filled for the current region.
	 */
	public class AgreementClickableSpan extends ClickableSpan {
		@ColorInt
		private int textColor;

		private String urlTemplate;

		public AgreementClickableSpan(@ColorInt int textColor, String urlTemplate) {
			this.textColor = textColor;
			this.urlTemplate = urlTemplate;
		}

		@Override
		public void onClick(@NonNull View widget) {
			if (settingCenter == null) {
				settingCenter = SettingCenter.getInstance();
			}
			// "CN" is the default region. A language name of "HK" or "TW" fills in that code
			// instead, so "TW" gives the TW page, while every other language keeps CN.
			String url = String
					.format(urlTemplate, "CN");
			String language = settingCenter
					.getCurrentLanguage().name();
			if ("HK".equals(language)) {
				url = String.format(urlTemplate, "HK");
			} else if ("TW".equals(language)) {
				url = String.format(urlTemplate, "TW");
			}
			Intent intent = new Intent(BaseLoginActivity.this, BrowserActivity.class);
			// The constructor argument is only a capacity hint; a single entry is stored.
			Bundle b = new Bundle(5);
			b.putString("target_url", url);
			intent.putExtras(b);
			startActivity(intent);
		}


		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(textColor);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Runs only when the treaty row exists and no shake is in progress. CycleInterpolator(3) turns
	 * the 4 dp shift into three back-and-forth swings over 500 ms, after which the tip is shown.
	 */
	protected void startShakeAnimation() {
		if (vTreatyLayout == null) {
			return;
		}
		if (isShaking) {
			return;
		}
		isShaking = true;
		vTreatyLayout.animate()
				.translationXBy(DeviceTool.dp2px(4.0F))
				.setInterpolator(new CycleInterpolator(3.0F))
				.setDuration(500L)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						isShaking = false;
						if (vTreatyTip == null) {
							return;
						}
						// The previous hide task, stored in the tip's tag, is cancelled first.
						// Each shake therefore restarts the full 2-second display instead of an
						// older task hiding the tip early.
						Object tag = vTreatyTip.getTag();
						if (tag instanceof Runnable) {
							vTreatyTip.removeCallbacks((Runnable) tag);
						}
						vTreatyTip.setVisibility(View.VISIBLE);
						Runnable task = new Runnable() {
							@Override
							public void run() {
								if (vTreatyTip != null) {
									vTreatyTip.setVisibility(View.GONE);
								}
							}
						};
						vTreatyTip.setTag(task);
						vTreatyTip.postDelayed(task, 2000L);
					}
				}).start();
	}
}
