/*
 * Runs a login screen with two modes, SMS-code login (viewType 1) and account/password login
 * (viewType 2), each inflated from its own ViewStub and switched by the title-bar action. In code
 * mode the action button checks the phone, the agreement checkbox and the network, then sends a
 * code; getValidateCodeSuccess then opens InputSnsCodeActivity for an SNS login. In password mode
 * the same checks run on the credentials, and the presenter's login is called directly. Each mode
 * switch reports exposure statistics, and a DyLoginEntryEvent makes later switches also report
 * that entry.
 */
package com.dradenix.mjweather.me.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenix.http.ugc.bean.account.LoginParams;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.event.DyLoginEntryEvent;
import com.dradenix.mjweather.me.presenter.LoginConfigHelper;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.router.annotation.Router;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.toast.MJTipHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机验证码/账号密码登录界面
 */
@Router(path = "login/snsCode")
public class LoginBySnsCodeActivity extends BaseLoginActivity implements View.OnClickListener {
    public static final String FROM_LOGIN_GIFT = "from_login_gift";
    public static final String NEED_SHOW_BACK_ICON = "need_show_back_icon";
    /**
     * Set from the NEED_SHOW_BACK_ICON extra. It chooses both the title-bar icon and the exit
     * animation.
     */
    private boolean mShowBackIcon = false;
    /**
     * Becomes true once a DyLoginEntryEvent arrives. After that, each mode init reports the entry:
     * "1" for the code view and "2" for the password view.
     */
    private boolean mDyShown = false;



    /**
     * 获取验证码成功
     */
    @Override
    public void getValidateCodeSuccess(MJBaseRespRc response) {
        Intent intent = new Intent(this, InputSnsCodeActivity.class);
        intent.putExtra("mobile", getInputMobile());
        // Forwards the typed mobile, the SNS-login type so the next screen logs in with the code,
        // mFrom, and the caller's login_source.
        intent.putExtra("extra_data_type", InputSnsCodeActivity.PENDING_TYPE_FOR_SNS_LOGIN);
        intent.putExtra("extra_data_from", mFrom);
        intent.putExtra("login_source", getIntent().getStringExtra("login_source"));
        startActivity(intent);
    }

    @Override
    protected void initNameLoginView() {
        if (vsSnsCode != null) {
            vsSnsCode.setVisibility(View.GONE);
        }
        // ViewStub.inflate throws once the stub has been inflated. On later switches the catch
        // path calls setVisibility on the stub, which makes the view inflated earlier visible
        // again.
        try {
            viewUserName = vsUserName.inflate();
        } catch (Exception e) {
            vsUserName.setVisibility(View.VISIBLE);
        }

        // A non-empty title, such as one from LoginConfigHelper in setUpView, overrides the
        // default mode title.
        if (TextUtils.isEmpty(title)) {
            mTitleTextView.setText(R.string.login_by_email_mobile_title);
        } else {
            mTitleTextView.setText(title);
        }
        super.initNameLoginView();
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_LOGINPAGE_SW, String.valueOf(mLiteSource), EventParams.getProperty
                ("3"));
        // 密码登录界面曝光的埋点
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_ACCOUNTPWD_SW);
        if(mDyShown){
        reportDyEntry("2");}
    }

    @Override
    protected void initSnsCodeLoginView() {
        if (vsUserName != null) {
            vsUserName.setVisibility(View.GONE);
        }
        try {
            viewSnsCode = vsSnsCode.inflate();
        } catch (Exception e) {
            vsSnsCode.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(title)) {
            // When mHideMoji is 1 and no title is configured, the code view shows an empty title.
            if(mHideMoji==1){
                mTitleTextView.setText("");
            }else{
                mTitleTextView.setText(R.string.login_content);
            }
        } else {
            mTitleTextView.setText(title);
        }
        super.initSnsCodeLoginView();
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_LOGINPAGE_SW, String.valueOf(mLiteSource), EventParams.getProperty
                ("2"));
        // 登录页面曝光的埋点
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_SMSVERIFICATION_SW);
        if(mDyShown){
            reportDyEntry("1");}
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.activity_account_email_phone_login;
    }



    @Override
    public void onBackPressed() {
        // Finishes explicitly so the exit animation can be chosen: a left slide-out when the back
        // icon is shown, a bottom slide-out otherwise.
        super.onBackPressed();
        finish();
        if (mShowBackIcon) {
            overridePendingTransition(R.anim.anim_empty_instead, R.anim.activity_close_left_out);
        } else {
            overridePendingTransition(R.anim.anim_empty_instead, R.anim.activity_close_bottom_out);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_action_login:
                clearErrorView();

                // The checks run in this order and stop at the first failure: a valid phone, then
                // the agreement checkbox (an unticked box shakes), then network access.
                if (viewType == 1) {
                    // 隐藏软键盘
                    DeviceTool.hideKeyboard(etLoginInput);

                    String phone = getInputMobile();
                    // 验证手机号合法性
                    boolean isPhoneVal = baseMobileInputPresenter
                            .validatePhoneInput(phone);
                    if (!isPhoneVal) {
                        return;
                    }
                    if (!cbTreaty.isChecked()) {
                        startShakeAnimation();
                        return;
                    }

                    if (!DeviceTool.isConnected()) {
                        MJTipHelper.showTextTip(this, getString(R.string.no_net));
                        return;
                    }
                    executeSendCodeAction(phone);
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_CLOGINSEND_CK);
                } else {
                    // Both values are trimmed before checkLoginParam validates them and before
                    // they are sent.
                    String loginName = etLoginInputAccount.getText().toString()
                            .trim();
                    String password = etLoginInputPassword.getText().toString()
                            .trim();
                    DeviceTool.hideKeyboard(etLoginInputPassword);
                    // 账号密码校验
                    boolean result = getPresenter().checkLoginParam(loginName, password);
                    if (!result) {
                        return;
                    }
                    if (!cbTreaty.isChecked()) {
                        startShakeAnimation();
                        return;
                    }

                    if (!DeviceTool.isConnected()) {
                        MJTipHelper.showTextTip(this, getString(R.string.no_net));
                        return;
                    }
                    LoginParams params = new LoginParams();
                    params.login_name = loginName;
                    params.login_pwd = password;
                    params.user_type = 0;
                    getPresenter().login(params, mFrom);
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_ALOGIN_CK);
                }

                break;
        }
    }

    private void reportDyEntry(String type){
        EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_DOUYINLOGINENTRY_SW, type);
    }


    @Override
    protected void onResume() {
        super.onResume();
        loginBottomViewControl.onResume();
        // On resume, the clear icon is hidden in code mode when the mobile field is empty.
        if (viewType == 1&&TextUtils.isEmpty(etLoginInput.getText().toString())) {// 手机验证码
            this.ivInputSnsCodeClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDyEntryShowEvent(DyLoginEntryEvent event){
        mDyShown=true;
        // Always reports "1", whichever mode is showing when the event arrives.
        reportDyEntry("1");
    }

    @Override
    protected void setUpView() {
        initParams();
        initView(0xFF409AFF, 0);
        // The close icon is the default. It is replaced with a back arrow only when the extra asks
        // for it.
        mjTitleBar.setBackIconResource(R.drawable.icon_close_title_bar);
        final Intent intent = getIntent();
        if (intent != null) {
            mShowBackIcon = intent.getBooleanExtra(NEED_SHOW_BACK_ICON, false);
            if (mShowBackIcon) {
                mjTitleBar.setBackIconResource(R.drawable.icon_title_black_back);
            }
        }
        mjTitleBar.setOnClickBackListener(new MJTitleBar.OnClickBack() {
            @Override
            public void onClick(View v) {
                // 退出
                String type = viewType == 2 ? "1" : "0";
                EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_LOGINBACK_CK, type);
                onBackPressed();
            }
        });
        mjTitleBar.addAction(new MJTitleBar.ActionText(R.string.login_by_email_mobile_title) {

            @Override
            public void performAction(View view) {
                // Clears the error label on every switch so a message from one mode does not show
                // in the other.
                tv_error_info.setText("");
                tv_error_info.setVisibility(View.GONE);
                //sns txt->name txt
                if (viewType == 1) {
                    viewType = 2;
                    initNameLoginView();
                    ((TextView) view).setText(R.string.login_mobile_login);

                    // 切换登陆方式：注册手机号登录/密码登录
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_CUTWAY_CK, "1");
                } else {
                    viewType = 1;
                    initSnsCodeLoginView();
                    ((TextView) view).setText(R.string.login_by_email_mobile_title);
                    // 切换登陆方式：注册手机号登录/密码登录
                    EventManager.getInstance().notifEvent(EVENT_TAG.MAIN_LOGIN_ME_CUTWAY_CK, "0");
                }
            }
        });
        // Stores a configured title in title so that later calls to initSnsCodeLoginView and
        // initNameLoginView keep it, and sets it now if the title view already exists.
        String titleString = new LoginConfigHelper().getTitle();
        if (!TextUtils.isEmpty(titleString)) {
            title = titleString;
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }
    }

    @Override
    public void saveLoginInfoSuccess(LoginResultEntity entity, int loginType) {
        super.saveLoginInfoSuccess(entity, loginType);
    }



}
