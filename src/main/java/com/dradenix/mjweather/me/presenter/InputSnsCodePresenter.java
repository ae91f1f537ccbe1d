/*
 * Covers the SMS-code flows: requesting a code, validating a code for a mobile, binding a mobile
 * with or without setting a password, and logging in with a code. A successful bind hands off to
 * UpdateMobileTask, which writes the mobile into the local user database in the background.
 * Through BindResultCallback it then hides loading and reports success or failure to the view.
 * Code login stores the phone in account, and warpUserInfo later stamps it onto the user record it
 * builds.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import com.dradenix.account.data.UserInfo;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.http.ugc.bean.account.BindMobileBean;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.http.ugc.bean.account.ValidateResultEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mjweather.me.view.IInputSnsCodeView;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.toast.MJTipHelper;

/**
 * @Description 短信验证码相关：获取验证码、校验手机号验证码、绑定手机号以及验证码登录
 */

public class InputSnsCodePresenter extends LoginPresenter<IInputSnsCodeView> {
    /**
     * Package-visible so UpdateMobileTask can reach the database manager through the presenter.
     */
    UserInfoSQLiteManager userInfoManager;
    /**
     * Phone number from the last loginBySnsCode call; it stays null until then, which makes
     * warpUserInfo return null.
     */
    private String account;

    public InputSnsCodePresenter(IInputSnsCodeView iInputSnsCodeView) {
        super(iInputSnsCodeView);
        userInfoManager = UserInfoSQLiteManager.getInstance(getContext());
    }


    public void getValidateCode(String mobile) {
        mView.showLoading(getString(R.string
                .progress_sending));
        mApi.getValidateCode(mobile, new SimpleHttpCallback<MJBaseRespRc>(this) {
            @Override
            protected void checkResultSuccess(MJBaseRespRc baseResultEntity) {
                mView.hideLoading();
                mView.getValidateCodeSuccess(baseResultEntity);

            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), "请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult rs) {
                super.onResponseCheckFail(rs);
                mView.hideLoading();
                if (rs != null && !TextUtils.isEmpty(rs.getDesc())) {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), rs.getDesc());
                }
            }
        });
    }

    public void validateMobileWithCode(final String mobile, String code) {
        mView.showLoading(getString(R.string.progress_validateing), SHORTEST_LOADING_TIME);
        mApi.validate(mobile, code, new SimpleHttpCallback<ValidateResultEntity>(this, false) {
            @Override
            protected void checkResultSuccess(final ValidateResultEntity entity) {
                // The result is delivered only after the loading dialog has been dismissed, so the
                // next screen or error message does not overlap the dialog.
                mView.hideLoading(new ILoadingCallback() {
                    @Override
                    public void onDialogDismiss() {
                        // A successful response can still reject the code: is_available false is
                        // reported as a validation failure with no message.
                        if (entity.is_available) {
                            mView.validateMobileSuccess();
                        } else {
                            mView.validateMobileFail(null);
                        }
                    }
                });
            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), "请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult rs) {
                super.onResponseCheckFail(rs);
                mView.hideLoading();
                if (rs != null && !TextUtils.isEmpty(rs.getDesc())) {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), rs.getDesc());
                }
            }
        });

    }


    public void bindPhone(final String phone, final String psw, String wxId) {
        mView.showLoading(getString(R.string.progress_validateing), SHORTEST_LOADING_TIME);
        mApi.bindPhone(phone, psw, new SimpleHttpCallback<MJBaseRespRc>(this) {
            @Override
            protected void checkResultSuccess(MJBaseRespRc baseResultEntity) {
                // Loading stays visible here, and UpdateMobileTask hides it after the local
                // database write. An empty secret is passed because this bind response carries
                // none.
                updateMobileInBackground(phone,"");
            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), "请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult rs) {
                super.onResponseCheckFail(rs);
                mView.hideLoading();
                if (rs != null && !TextUtils.isEmpty(rs.getDesc())) {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), rs.getDesc());
                }
            }
        });
    }

    /**
     * 绑定手机号并设置密码
     *
     * @param mobile
     * @param psw
     */
    public void bindSetPasPhone(final String mobile, String psw) {
        mView.showLoading(getString(R.string.progress_validateing), SHORTEST_LOADING_TIME);
        mApi.bindSetPasPhone(mobile, psw, new SimpleHttpCallback<BindMobileBean>(this) {

            @Override
            protected void checkResultSuccess(BindMobileBean bindMobileResultEntity) {
                // The secret returned by the server travels through the task so the view receives
                // it in bindPhoneSuccess.
                updateMobileInBackground(mobile,bindMobileResultEntity.secret);
            }

            @Override
            protected void onFailed(MJException e) {
                super.onFailed(e);
            }

            @Override
            protected void onResponseCheckFail(IResult rs) {
                // A check failure reports the server description when a result is present, then a
                // local-save failure, before hiding loading.
                if (rs != null) {
                    mView.validateMobileFail(rs.getDesc());
                }
                mView.saveUserMobileInfoToLocalDBFail();
                mView.hideLoading();
            }

        });
    }

    private void updateMobileInBackground(final String mobile,String secret) {
        // Runs the database update in a task; its result comes back through onPostExecute.
        new UpdateMobileTask(this, ThreadPriority.NORMAL, mobile, secret).execute(ThreadType.NORMAL_THREAD);
    }

    @Override
    public UserInfo warpUserInfo(UserInfoEntity userInfo) {
        // Without a phone from loginBySnsCode there is no account to record, so no UserInfo is
        // built.
        if (TextUtils.isEmpty(account)) {
            return null;
        }

        UserInfo result = AccountUtils.warpUserInfoForDB(userInfo);
        result.account = account;
        return result;
    }

    public void loginBySnsCode(String phone, String psw) {
        // Set before the request so warpUserInfo can copy it onto the user record when login
        // succeeds.
        account = phone;
        mView.showLoading(getString(R.string.progress_validateing), SHORTEST_LOADING_TIME);
        // Passes false and 0 to getLoginCallback, whereas the username login passes true and the
        // user type.
        mApi.loginBySMSCode(phone, psw, getLoginCallback(false, 0));
    }

}
