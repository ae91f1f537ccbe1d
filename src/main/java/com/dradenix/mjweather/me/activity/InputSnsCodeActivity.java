/*
 * Runs the screen where the user enters the six-digit SMS code sent to the mobile number carried
 * in the intent. The "extra_data_type" extra picks what the action button does: log in with the
 * code, validate the mobile for a password reset, bind a phone, or bind and then set a password.
 * The presenter answers through the IInputSnsCodeView callbacks, and login success is a chain:
 * onLoginSuccess saves the login info, saveLoginInfoSuccess requests the user info,
 * getUserInfoSuccess stores it, and saveUserInfoSuccess navigates or posts a login event. A
 * 60-second countdown started in onCreate controls when the resend label accepts clicks. Bus
 * events for a password reset, a cancelled find-pass or an account change close the screen.
 */
package com.dradenix.mjweather.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.account.data.UserInfo;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.presenter.InputSnsCodePresenter;
import com.dradenix.mjweather.me.view.IInputSnsCodeView;
import com.dradenix.opevent.ChangeAccountEvent;
import com.dradenix.push.info.PushInfoSynchronous;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.preferences.AccountPrefer;
import com.dradenix.tool.toast.MJTipHelper;
import com.dradenix.webview.event.BindPhoneEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入验证码Activity
 */

public class InputSnsCodeActivity extends BaseAccountInputActivity<InputSnsCodePresenter> implements IInputSnsCodeView, View.OnClickListener {

    private TextView mPointView;
    private EditText mInputSnsCode;
    private TextView mTvAction;
    private TextView mTvErrorPoint;
    private TextView mTvReSend;
    private ImageView mClear;
    /**
     * Holds one of the PENDING_TYPE constants. Any value outside 1, 2, 3, 5, 7 and 8 makes the
     * action button do nothing.
     */
    private int mPendingType;
    public static final int PENDING_TYPE_FOR_SNS_LOGIN = 1;
    public static final int PENDING_TYPE_FOR_FIND_PASS = 2;
    public static final int PENDING_TYPE_FOR_BIND_PHONE = 3;
    public static final int PENDING_TYPE_FOR_MANAGER_ACCOUNT = 5;
    public static final int PENDING_TYPE_FOR_UPDATE_BIND_PHONE = 7; // 更新绑定手机号
    public static final int PENDING_TYPE_FOR_BIND_SETPASSWORD = 8; // 通过手机号设置密码
    private ResendCodeTimer mResendTimer;
    /**
     * Read from the "close_after_bind" extra in onCreate and passed on only to the bind-phone
     * result screen.
     */
    private boolean mCloseAfterBind = false;
    private int mDirectClose = 0; // 为1时绑定成功后不跳转结果页

    @Override
    protected int getResLayoutId() {
        final Intent intent = getIntent();
        // If there is no intent, mPendingType keeps its field default 0, which matches no type. A
        // missing extra gives PENDING_TYPE_FOR_SNS_LOGIN.
        if (intent != null) {
            mPendingType = intent.getIntExtra("extra_data_type", PENDING_TYPE_FOR_SNS_LOGIN);
        }
        return R.layout.activity_account_input_sns_code;
    }

    @Override
    protected void setUpView() {
        mPointView = (TextView) findViewById(R.id.tv_point);
        mTvReSend = (TextView) findViewById(R.id.tv_remind);
        mTvAction = (TextView) findViewById(R.id.tv_action_login);
        mInputSnsCode = (EditText) findViewById(R.id.edit_verification_code);
        mClear = (ImageView) findViewById(R.id.iv_input_clear);
        mTvErrorPoint = (TextView) findViewById(R.id.tv_error_info);
        String mobile = getPresenter().getIntentMobile(getIntent());
        String point = getString(R.string.login_send_code_suc);
        point = String.format(point, mobile);
        mPointView.setText(point);
        // The action button is enabled only when exactly 6 characters are entered. The watcher
        // below repeats this check after every edit so the button state stays in sync.
        if (mInputSnsCode.getText().length() == 6) {
            mTvAction.setEnabled(true);
        } else {
            mTvAction.setEnabled(false);
        }
        if (TextUtils.isEmpty(mInputSnsCode.getText().toString())) {
            mClear.setVisibility(View.INVISIBLE);
        }
        // Only afterTextChanged does work: it shows the clear icon when the field has text and
        // re-applies the length-6 rule to the action button.
        mInputSnsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    mClear.setVisibility(View.INVISIBLE);
                } else {
                    mClear.setVisibility(View.VISIBLE);
                }
                if (s.length() == 6) {
                    mTvAction.setEnabled(true);
                } else {
                    mTvAction.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected boolean needTransparentStatusBar() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for 60000 ms in total and ticks every 1000 ms, so the label counts down in whole
        // seconds.
        mResendTimer = new ResendCodeTimer(60000L, 1000L);
        // Starts at once because LoginBySnsCodeActivity opens this screen only after a code has
        // been sent.
        restartCountdown();
        mCloseAfterBind = getIntent().getBooleanExtra("close_after_bind", false);
        mDirectClose = getIntent().getIntExtra("direct_close", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mResendTimer != null) {
            // Cancelling stops pending ticks, so they cannot update views after the activity is
            // gone.
            mResendTimer.cancel();
        }
    }

    @Override
    protected InputSnsCodePresenter instancePresenter() {
        return new InputSnsCodePresenter(this);
    }

    @Override
    protected void addListener() {
        mTvReSend.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mTvAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_input_clear:
                mInputSnsCode.setText("");
                break;
            case R.id.tv_action_login:
                clearErrorView();
                // Login and account-manager types both log in with the mobile and the code.
                if (mPendingType == PENDING_TYPE_FOR_SNS_LOGIN ||
                        mPendingType == PENDING_TYPE_FOR_MANAGER_ACCOUNT) {
                    getPresenter().loginBySnsCode(getPresenter().getIntentMobile(getIntent()),
                            mInputSnsCode.getText().toString());
                } else if (mPendingType == PENDING_TYPE_FOR_FIND_PASS) {
                    getPresenter().validateMobileWithCode(getPresenter()
                            .getIntentMobile(getIntent()), mInputSnsCode.getText().toString());
                } else if (mPendingType == PENDING_TYPE_FOR_BIND_PHONE) {
                    // The bind and update-bind types make the same call with an empty third
                    // argument. They differ only in bindPhoneSuccess, where the update type
                    // reports action 2.
                    getPresenter().bindPhone(getPresenter().getIntentMobile(getIntent()),
                            mInputSnsCode.getText().toString(), "");
                } else if (mPendingType == PENDING_TYPE_FOR_UPDATE_BIND_PHONE) {
                    getPresenter().bindPhone(getPresenter().getIntentMobile(getIntent()),
                            mInputSnsCode.getText().toString(), "");
                } else if (mPendingType == PENDING_TYPE_FOR_BIND_SETPASSWORD) {
                    getPresenter().bindSetPasPhone(getPresenter().getIntentMobile(getIntent()), mInputSnsCode.getText().toString());
                }
                break;
            case R.id.tv_remind:
                mTvReSend.requestFocus();
                // Resend works only after onFinish has set the label to the "send again" text.
                // While the countdown shows seconds, the click returns early.
                if (!mTvReSend.getText().toString().equals(getString(R.string
                        .login_send_again))) {
                    return;
                }
                getPresenter().getValidateCode(getPresenter().getIntentMobile(getIntent()));
                break;
            default:
                break;
        }
    }

    @Override
    public void getValidateCodeSuccess(MJBaseRespRc response) {
        // Restarting the 60-second countdown blocks another resend until it finishes.
        restartCountdown();
    }

    @Override
    public void getUserInfoSuccess(UserInfoEntity entity, int loginType) {
        getPresenter().saveUserInfoToDB(entity, loginType);
    }

    @Override
    public void saveUserInfoSuccess(UserInfo vo) {
        new PushInfoSynchronous().syncAllPushInfo();
        final String mobile = getPresenter().getIntentMobile(getIntent());
        // The mobile is stored in the login history only when the intent carries a non-empty one.
        if (!TextUtils.isEmpty(mobile)) {
            getPresenter().saveHistLoginInfo(mobile);
        }
        // On a first login the user goes to the supplement screen, and this screen neither posts
        // the login event nor finishes. Otherwise "eventLoginSuccess" is posted and the screen
        // closes.
        if (getPresenter().isFirstLogin()) {
            NavigationManager.gotoAccountInfoSupplementFragment(this);
        } else {
            Bus.getInstance().postEvent("eventLoginSuccess", new BusEventCommon.LoginSuccessEvent(vo));
            finish();
        }

    }

    @Override
    public void saveUserMobileInfoToLocalDBFail() {

    }

    @Override
    public void saveLoginInfoSuccess(LoginResultEntity entity, int loginType) {
        // Uses the access token from the login result to request the user profile. The next step
        // of the login chain is getUserInfoSuccess.
        getPresenter().getUserInfo(1, "", entity.access_token,
                loginType);
    }

    @Override
    public void saveLoginInfoFail() {
        MJTipHelper.showTextTip(this, "保存用户信息失败了");
    }

    @Override
    public void validateMobileSuccess() {
        // Only the find-pass type continues; it opens the reset screen with the mobile and the
        // code as typed.
        if (mPendingType == PENDING_TYPE_FOR_FIND_PASS) {
            NavigationManager.gotoResetassActivity(this, getPresenter().getIntentMobile(getIntent()),
                    mInputSnsCode.getText().toString());
        }
    }

    @Override
    public void validateMobileFail(String errorinfo) {
        mTvErrorPoint.setVisibility(View.VISIBLE);
        // An empty error message falls back to the generic invalid-code text.
        if (TextUtils.isEmpty(errorinfo)) {
            mTvErrorPoint.setText(R.string.error_sns_code_invalid);
        } else {
            mTvErrorPoint.setText(errorinfo);
        }
    }

    @Override
    public void onLoginSuccess(LoginResultEntity entity, int loginType) {
        getPresenter().saveLoginInfo(entity, loginType);
        final String mobile = getPresenter().getIntentMobile(getIntent());
        // The history name is written right away and does not wait for the save started on the
        // line above.
        AccountPrefer.getInstance().setHistoryLoginName(mobile);
        handleLoginSource(true);
    }

    private void handleLoginSource(final boolean success) {
        String loginSource = getIntent().getStringExtra("login_source");
        if (!TextUtils.isEmpty(loginSource)) {
            "member_pay".equals(loginSource);
        }
    }

    @Override
    public void dealRequestError(MJException e) {
        super.dealRequestError(e);
        // 什么也不做，不覆盖原来的逻辑
    }

    @Override
    public void dealResponseResult(IResult data, boolean isNetData) {
        // Every result routed here puts its description in the error label and hides the "code
        // sent to" prompt.
        super.dealResponseResult(data, isNetData);
        mTvErrorPoint.setVisibility(View.VISIBLE);
        mTvErrorPoint.setText(data.getDesc());
        mPointView.setVisibility(View.INVISIBLE);
    }

    private void clearErrorView() {
        // Only the text is cleared, so the label keeps whatever visibility it had.
        mTvErrorPoint.setText("");
    }

    @Override
    public void onLoginFailed() {
        getPresenter().onLoginFailed();
        handleLoginSource(false);
    }


    /**
     * An inner, non-static class so its callbacks can update the activity's resend label.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // This exact text is what onClick compares against before it allows a resend.
            mTvReSend.setText(R.string.login_send_again);
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: for example, 42,500 ms left shows 42.
            Long second = millisUntilFinished / 1000L;
            String format = getString(R.string.login_point_left_time);
            String str = String.format(format, second);
            mTvReSend.setText(str);
            // Sets the grey colour on every tick. onFinish does not change the colour, so the
            // "send again" text keeps it.
            mTvReSend.setTextColor(InputSnsCodeActivity.this.getResources().getColor(R.color
                    .color_ff666666));
        }
    }

    private void restartCountdown() {
        // Cancelling first clears the ticks of a countdown that is still running, so start begins
        // one fresh 60-second run instead of overlapping two.
        mResendTimer.cancel();
        mResendTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation in a dialog that cannot be dismissed outside its buttons.
        // Positive closes the screen, and negative only closes the dialog.
        new MJDialogDefaultControl.Builder(this).title(R.string.text_point)
                .content(R.string.point_sns_code_delay).positiveText(R.string.back)
                .negativeText(R.string.action_cancel).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog, ETypeAction which) {
                InputSnsCodeActivity.this.finish();
            }
        }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
            @Override
            public void onClick(MJDialog dialog, ETypeAction action) {
                dialog.dismiss();
            }
        }).cancelable(false)
                .build().show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventResetPassSuccess(BusEventCommon.ResetPassSuccessEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCancelFindPass(BusEventCommon.CancelFindPassByMobile event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeAccount(ChangeAccountEvent event) {
        finish();
    }

    @Override
    public void bindPhoneSuccess(String mobile, String token) {
        // The posted event carries the mobile from the intent, while the navigation below uses the
        // mobile passed into this callback.
        BusEventCommon.BindPhoneSuccessEvent event = new BusEventCommon.BindPhoneSuccessEvent(new BusEventCommon
                .BusEventStringData(getPresenter().getIntentMobile(getIntent())));
        Bus.getInstance().postEvent("eventUpdateBindPhoneSuccess", event);
        finish();
        int action = 1;
        // The source type defaults to 1. Source 2 only posts a BindPhoneEvent and opens no further
        // screen.
        final int sourceType = getIntent().getIntExtra("pending_source_type", 1);
        if (sourceType == 2) {
            Bus.getInstance().post(new BindPhoneEvent(1, mobile));
        } else {
            // The result screen gets action 2 for an update of the bound phone and 1 for every
            // other type.
            if (mPendingType == PENDING_TYPE_FOR_UPDATE_BIND_PHONE) {
                action = 2;
            }
            if (mPendingType == PENDING_TYPE_FOR_BIND_SETPASSWORD) {
                // The bind-and-set-password type opens the reset screen with the returned token
                // instead of the result screen.
                NavigationManager.gotoResetassActivity(this,token);
            } else {
                // Setting direct_close to 1 skips the result screen, so the flow simply closes.
                if (mDirectClose != 1) {
                    NavigationManager.gotoResultForBindPhoneActivity(this, mobile, action, mCloseAfterBind);
                }
            }
        }
        finish();
    }
}
