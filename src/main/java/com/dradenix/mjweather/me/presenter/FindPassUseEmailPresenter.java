/*
 * Handles password recovery by email: it checks whether an account name exists and asks the server
 * to send a recovery email, showing loading state and errors on the view. The recovery call
 * returns a bare string code, and checkServerError maps numeric codes to messages.
 * checkAccountExist reports existence or failure to the view, and reuses its own failure path when
 * the response is not OK.
 */
package com.dradenix.mjweather.me.presenter;

import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.ValidateResultEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.view.IFindPassUseEmailView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.toast.MJTipHelper;

/**
 * 使用邮箱找回密码
 */

public class FindPassUseEmailPresenter extends BaseAccountPresenter<AccountApi, IFindPassUseEmailView> {


    public FindPassUseEmailPresenter(IFindPassUseEmailView IFindPassUseEmailView) {
        super(IFindPassUseEmailView);
    }

    @Override
    protected AccountApi instanceApi() {
        return new AccountApi();
    }

    /**
     * 发送邮件，找回密码
     *
     * @param email
     */
    public void sendEmailForFindPass(String email) {
        mView.showLoading("请稍等...");
        mApi.sendEmailForFindPass(email, new MJHttpCallback<String>() {

            @Override
            protected void onSuccess(String s) {
                mView.hideLoading();
                // The server answers with a numeric string where "0" means the email was sent; any
                // other value is parsed as an error code. For example, "2" shows the
                // account-not-exist message, while a non-numeric reply such as "abc" fails parsing
                // and becomes -1, the unknown-error message.
                if ("0".equals(s)) {
                    mView.sendEmailSuccess();
                } else {
                    try {
                        int code = Integer.parseInt(s);
                        checkServerError(code);
                    } catch (Exception e) {
                        checkServerError(-1);
                    }

                }
            }

            @Override
            protected void onFailed(MJException e) {
                // A network failure only hides loading; no error message reaches the view.
                mView.hideLoading();
            }
        });
    }

    /**
     * @param code 服务端返回的错误码
     */
    public void checkServerError(int code) {
        // Any code without a case, including -1 from an unparseable reply, shows the generic
        // unknown-error message.
        switch (code) {
            case 1:
                mView.onErrorShow("参数错误");
                break;
            case 2:
                mView.onErrorShow(getString(R.string.account_not_exist));
                break;
            case 3:
                mView.onErrorShow(getString(R.string.account_repeat));
                break;
            case 20:
                mView.onErrorShow(getString(R.string.error_server_exception));
                break;
            case 30:
                mView.onErrorShow(getString(R.string.account_illegal));
                break;
            default:
                mView.onErrorShow(getString(R.string.unknow_exception));
                break;
        }
    }

    public void checkAccountExist(final String name) {
        mView.showLoading();
        mApi.validateAccount(name, new MJHttpCallback<ValidateResultEntity>() {
            @Override
            protected void onSuccess(ValidateResultEntity baseResultEntity) {
                mView.hideLoading();
                // A response that is not OK goes through onFailed(null), so the user sees the same
                // network-error tip and accountExistFailed as for a real request failure.
                if (baseResultEntity.OK()) {
                    mView.accountExist(baseResultEntity.is_exist, name);
                } else {
                    onFailed(null);
                }
            }

            @Override
            protected void onFailed(MJException e) {
                mView.hideLoading();
                MJTipHelper.showTextTip(AppDelegate.getAppContext(), R.string.network_exception);
                mView.accountExistFailed();
            }
        });
    }
}
