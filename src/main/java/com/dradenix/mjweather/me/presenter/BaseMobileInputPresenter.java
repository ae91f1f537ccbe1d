/*
 * Presenter for screens where a mobile number is entered to receive an SMS code. It checks whether
 * an account exists, checks whether a phone is already registered or bound by another user before
 * sending a code, and requests codes by phone number or by sns id. Each request first shows
 * loading. On success, loading is hidden with a callback, so the view is notified only after the
 * dialog is dismissed. Failures hide loading and show a toast or a view error.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.SMSCodeByUserIdResultEntity;
import com.dradenix.http.ugc.bean.account.ValidateResultEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mjweather.me.view.ILoginBySnsCodeView;
import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.toast.MJTipHelper;

public class BaseMobileInputPresenter extends BaseAccountPresenter<AccountApi, ILoginBySnsCodeView> {

    @Override
    protected AccountApi instanceApi() {
        return new AccountApi();
    }

    public BaseMobileInputPresenter(ILoginBySnsCodeView view) {
        super(view);
    }

    /**
     * 检验其它模块的账号是否存在
     */
    public void checkAccountExist(final String strUserAccount) {

        mView.showLoading();
        // Uses a plain MJHttpCallback, so a non-OK result is checked here and routed to onFailed,
        // which treats it like a network error and calls accountExistFailed.
        mApi.validateAccount(strUserAccount, new MJHttpCallback<ValidateResultEntity>() {
            @Override
            protected void onSuccess(ValidateResultEntity result) {
                mView.hideLoading();
                if (!result.OK()) {
                    onFailed(null);
                    return;
                }

                // Only reached for an OK result; passes the exist flag together with the account
                // that was checked.
                mView.accountExist(result.is_exist, strUserAccount);
            }

            @Override
            protected void onFailed(MJException e) {
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), R.string.network_exception);
                mView.accountExistFailed();
            }
        });
    }

    public void getSMSCodeByUserId(final String strPhone, String strSnsCode, int uid, int type) {
        mView.showLoading(getString(R.string.progress_validateing));
        // strSnsCode, uid and type are passed through unchanged; the callback is tied to this
        // presenter.
        mApi.getSMSCodeBySnsId(strPhone, strSnsCode, uid, type, new SimpleHttpCallback<SMSCodeByUserIdResultEntity>(this) {
            @Override
            protected void checkResultSuccess(SMSCodeByUserIdResultEntity result) {
                // Loading is hidden before the checks, since a successful check leads to
                // getValidateCode, which opens its own loading.
                mView.hideLoading();

				/*判断手机是否已被其他注册*/
				if(AccountUtils.isMobileHasBeenRegisteredByOther(result)) {
					mView.showMobileHasBeenBindPoint();
					return;
				}

				/*判断是否已被其他注册*/
                if (AccountUtils.isMobileHasBeenBindedByOther(result)) {
                    mView.showMobileHasBeenBindPoint();
                } else {
					//校验成功 获取验证码
                    getValidateCode(strPhone);
                }
            }

            @Override
            protected void onFailed(MJException e) {
                // super.onFailed runs first, then loading is hidden and a fixed failure text is
                // shown.
                super.onFailed(e);
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), "请求失败");
            }

            @Override
            protected void onResponseCheckFail(IResult baseEntity) {
                super.onResponseCheckFail(baseEntity);
                mView.hideLoading();
                // The server description is shown only when present; otherwise loading is hidden
                // without any message.
                if (baseEntity != null && !TextUtils.isEmpty(baseEntity.getDesc())) {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), baseEntity.getDesc());
                }
            }
        });
    }

    public void getValidateCode(final String phone) {
        mView.showLoading(getString(R.string.progress_sending), SHORTEST_LOADING_TIME);
        mApi.getValidateCode(phone, new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onFailed(MJException e) {
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), R.string.network_exception);
            }

            @Override
            protected void onSuccess(final MJBaseRespRc baseResp) {
                if (baseResp.OK()) {
                    // getValidateCodeSuccess is deferred to the dismiss callback, so the view
                    // reacts only after the loading dialog closes.
                    mView.hideLoading(new ILoadingCallback() {
                        @Override
                        public void onDialogDismiss() {
                            mView.getValidateCodeSuccess(baseResp);
                        }
                    });
                } else {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), baseResp.getDesc());
                    mView.hideLoading();
                }
            }
        });
    }

    /**
     * Same flow as the single-argument form, but forwards delaySeconds to the API and reports a
     * non-OK reply through the view's onErrorShow instead of a toast.
     */
    public void getValidateCode(final String phone, long delaySeconds) {
        mView.showLoading(getString(R.string.progress_sending), SHORTEST_LOADING_TIME);
        mApi.getValidateCode(phone, delaySeconds, new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onFailed(MJException e) {
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), R.string.network_exception);
            }

            @Override
            protected void onSuccess(final MJBaseRespRc baseResp) {
                if (baseResp.OK()) {
                    mView.hideLoading(new ILoadingCallback() {
                        @Override
                        public void onDialogDismiss() {
                            mView.getValidateCodeSuccess(baseResp);
                        }
                    });
                } else {
                    mView.onErrorShow(baseResp.getDesc());
                    mView.hideLoading();
                }
            }
        });
    }

    public void getValidateCodeThirdPard(String snsId) {
        mView.showLoading(getString(R.string.progress_sending), SHORTEST_LOADING_TIME);
        // Sends the sns id through the same single-argument getValidateCode API used for phone
        // numbers; the extra true argument is passed to SimpleHttpCallback as is.
        mApi.getValidateCode(snsId, new SimpleHttpCallback<MJBaseRespRc>(this, true) {
            @Override
            protected void checkResultSuccess(final MJBaseRespRc baseResp) {
                // Success notifies getValidateCodeSuccessThirdPart, again only after the loading
                // dialog is dismissed.
                mView.hideLoading(new ILoadingCallback() {
                    @Override
                    public void onDialogDismiss() {
                        mView.getValidateCodeSuccessThirdPart(baseResp);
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
            protected void onResponseCheckFail(IResult baseEntity) {
                super.onResponseCheckFail(baseEntity);
                mView.hideLoading();
                // Failed checks show the server description when it exists, while transport
                // failures show a fixed failure text.
                if (baseEntity != null && !TextUtils.isEmpty(baseEntity.getDesc())) {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), baseEntity.getDesc());
                }
            }
        });
    }
}
