/*
 * Abstract base for views that log in through third-party accounts and then finish the session
 * through AccountPresenter. LoginManager gathers the third-party credentials, and
 * ThirdLoginCallback turns them into LoginParams for presenter.login. The presenter's callbacks
 * then chain: onLoginSuccess saves the login, saveLoginInfoSuccess fetches the profile,
 * getUserInfoSuccess stores it, and saveUserInfoSuccess routes the user onward. WeChat results
 * arrive as bus events, received only between onCreate's register and onDestroy's unregister. Most
 * view callbacks here are empty so subclasses can override them.
 */
package com.dradenix.mjweather.me.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.account.data.UserInfo;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.helper.RealNameDialogHelper;
import com.dradenix.http.ugc.bean.account.LoginDYResultEntity;
import com.dradenix.http.ugc.bean.account.LoginParams;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjad.router.SecurityRouter;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.presenter.AccountPresenter;
import com.dradenix.mjweather.me.view.IMeTabHeadView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.sharemanager.LoginManager;
import com.dradenix.sharemanager.StatusManager;
import com.dradenix.sharemanager.event.WXLoginResultEvent;
import com.dradenix.sharemanager.interfaces.ILoginCallback;
import com.dradenix.sharemanager.sharedata.ThirdLoginInfo;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.Utils;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.toast.MJTipHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseThirdLoginViewControl extends MJMVPViewControl<UserInfo, AccountPresenter> implements View.OnClickListener, IMeTabHeadView{

    protected int mHideSkip;
    protected int mDirectClose;
    protected int mBindMobile;
    protected String mFrom;
    protected int mPendingSourceType;
    private Context appContext;
    protected final LoginManager loginManager;
    protected final StatusManager statusManager;
    /**
     * Starts true. Either login callback sets it to false after reporting any outcome, success or
     * failure, as long as the control is still alive.
     */
    protected boolean needCheckResult = true;

    public BaseThirdLoginViewControl(Context context) {
        super(context);
        // Each control keeps its own context. It must be an Activity,
        // because onDyLoginCallBack casts it to one.
        this.appContext = context;
        // The callback holds this control only through a WeakReference, so LoginManager does not
        // keep it alive. Results that arrive after it is collected are dropped.
        loginManager = new LoginManager((MJActivity) context, new ThirdLoginCallback(new WeakReference<>(this)));
        statusManager = new StatusManager((MJActivity) context);

    }

    @Override
    protected int getResLayoutId() {
        return 0;
    }

    @Override
    protected void onCreatedView(View view) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showOffLineView() {

    }

    @Override
    public void dealResponseResult(IResult result, boolean log) {

    }

    @Override
    public void dealRequestError(MJException e) {

    }

    @Override
    public void onErrorShow(String errorHint) {

    }

    @Override
    public void onErrorShow(String errorHint, int errorType) {

    }

    @Override
    public void onErrorHide() {

    }

    @Override
    public void onErrorHide(int errorType) {

    }

    @Override
    public void onBindViewData(UserInfo data) {

    }

    @Override
    public void fillUserHeadInfo(UserInfo data) {

    }


    @Subscribe
    public void eventWXLoginResult(WXLoginResultEvent event) {
        // A null or empty auth code is ignored. Otherwise the code is exchanged for account info
        // with the fixed type 6, and the outcome returns through ThirdLoginCallback.
        if (event != null && !Utils.isEmptyWithCheckNull(event.getResultCode())) {
            loginManager.getThirdLoginInfo(event.getResultCode(), 6);
        }
    }

    @Override
    public void onLoginFailed() {
        getPresenter().onLoginFailed();
    }

    @Override
    public void onLoginSuccess(LoginResultEntity data, int sourceType) {
        getPresenter().saveLoginInfo(data, sourceType);
    }

    @Override
    public void saveLoginInfoFail() {
        MJLogger.d("chao", "saveLoginInfoFail");
    }

    @Override
    public void saveLoginInfoSuccess(LoginResultEntity data, int sourceType) {
        // Second step of the chain: the new access token is used to fetch the profile, with the
        // fixed arguments 1 and "".
        getPresenter().getUserInfo(1, "", data.access_token, sourceType);
    }

    @Override
    public void getUserInfoSuccess(UserInfoEntity data, int sourceType) {
        // Before the DB save, the profile's password field is overwritten with the presenter's
        // encryption of a fixed string.
        data.password = getPresenter().encryptMJPsw("moji");
        getPresenter().saveUserInfoToDB(data, sourceType);
    }

    @Override
    public void saveUserInfoSuccess(UserInfo userInfo) {
        if (getPresenter().isFirstLogin()) {
            // 第一次登录跳转到补充账号信息页
            NavigationManager.gotoAccountInfoSupplementFragment(getContext());
        } else {
            // Defaults to the string "null", so a missing userInfo counts as having no phone, the
            // same as an empty or "null" mobile. That decides the dialog's condition below.
            String mobile = "null";
            if (userInfo != null) {
                mobile = userInfo.mobile;
            }
            // If show() returns false, the login event is posted right away. Otherwise it is
            // posted from the dismiss callback, and the positive button also opens phone binding.
            if (!new RealNameDialogHelper.Builder(getContext()).type(RealNameDialogHelper.Type.LOGIN).onPositive(new RealNameDialogHelper.PositiveCallback() {
                @Override
                public void onClick() {
                    NavigationManager.gotoBindPhoneActivity(getContext());
                }
            }).dismissCallback(new RealNameDialogHelper.DismissCallback() {
                @Override
                public void onDismiss() {
                    Bus.getInstance().postEvent("eventLoginSuccess", new BusEventCommon.LoginSuccessEvent(userInfo));
                }
            }).condition(TextUtils.isEmpty(mobile) || "null".equals(mobile)).show()){
                Bus.getInstance().postEvent("eventLoginSuccess", new BusEventCommon.LoginSuccessEvent(userInfo));
            }
        }

        // Runs on both branches, including the first-login redirect. It is empty here and filled
        // in by subclasses.
        fillUserHeadInfo(userInfo);
    }

    @Override
    public void showLoginSuccessTip() {
        MJTipHelper.showTextTip(AppDelegate.getAppContext(), R.string.login_success);
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        // Registers after super.onCreate, so eventWXLoginResult receives events only until
        // onDestroy unregisters.
        Bus.getInstance().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getInstance().unRegister(this);
    }


    @Override
    protected AccountPresenter instancePresenter() {
        return new AccountPresenter(this);
    }

    /**
     * Stores display flags for subclasses. mFrom is set separately by setFrom and passed to the
     * presenter's login.
     */
    public void setParams(int hideSkip, int directClose, int bindMobile, int pendingSourceType) {
        mHideSkip = hideSkip;
        mDirectClose = directClose;
        mBindMobile = bindMobile;
        mPendingSourceType = pendingSourceType;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    private static class ThirdLoginCallback implements ILoginCallback {

        private WeakReference<BaseThirdLoginViewControl> controlRef;

        public ThirdLoginCallback(WeakReference<BaseThirdLoginViewControl> controlRef) {
            this.controlRef = controlRef;
        }

        @Override
        public void onLoginCallback(boolean success, String errorDesc, ThirdLoginInfo info) {

            // If the control was collected, the result is dropped silently and needCheckResult is
            // left unchanged.
            BaseThirdLoginViewControl control = controlRef.get();
            if (control != null) {
                if (success) {
                    LoginParams params = new LoginParams();
                    params.access_token = info.access_token;
                    params.login_name = info.login_name;
                    params.login_pwd = info.login_pwd;
                    params.user_type = info.user_type;
                    params.nick = info.nick;
                    params.face = info.face;
                    params.sex = info.sex;
                    params.birth = info.birth;
                    params.sign = info.sign;
                    // The code field is copied only for user_type 14; all other fields are copied
                    // for every type.
                    if (info.user_type == 14) {
                        params.code = info.code;
                    }
                    control.getPresenter().login(params, control.mFrom);
                    MJLogger.d("chao", "onLoginCallback");
                } else {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), errorDesc);
                }
                MJLogger.d("me", "desc is " + errorDesc);
                control.needCheckResult = false;
            }
        }

        @Override
        public void onDyLoginCallBack(boolean success, String desc, LoginDYResultEntity loginInfo) {
            BaseThirdLoginViewControl control = controlRef.get();
            if (control == null) {
                return;
            }
            // Hides the loading indicator first, whatever the outcome.
            control.hideLoading();
            if (success) {
                if (loginInfo != null) {
                    if (loginInfo.OK()) {
                        // Only a successful, OK result with a non-empty auth_url opens the
                        // router's web page, started from the stored context cast to Activity.
                        // Every other path shows a tip: the server's desc when present, otherwise
                        // the generic failure text.
                        if (control.appContext != null && !TextUtils.isEmpty(loginInfo.auth_url)) {
                            SecurityRouter.getInstance()
                                    .build("web/activity")
                                    .withString("target_url", loginInfo.auth_url)
                                    .start((Activity) control.appContext);
                        } else {
                            MJTipHelper.showTextTip(AppDelegate.getAppContext(), "授权失败");
                        }
                    } else {
                        MJTipHelper.showTextTip(AppDelegate.getAppContext(), loginInfo.getDesc());
                    }
                } else {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), "授权失败");
                }
            } else {
                if (!TextUtils.isEmpty(desc)) {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), desc);
                } else {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), "授权失败");
                }
            }
            control.needCheckResult = false;
        }
    }
}
