/*
 * Requests an SMS verification code for binding a mobile number to a social-login account, with a
 * loading indicator and result callbacks on the bound view. The base presenter supplies mView and
 * mApi, and instanceApi gives it an AccountApi. Each of the three handled outcomes hides the
 * loading indicator first. It then either passes the result entity to the view or shows a tip.
 */
package com.dradenix.mjweather.me.presenter;

import android.text.TextUtils;

import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.SMSCodeByUserIdResultEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.SimpleHttpCallback;
import com.dradenix.mjweather.me.view.IBindMobileDetailView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.toast.MJTipHelper;

public class BindMobileDetailPresenter extends BaseAccountPresenter<AccountApi, IBindMobileDetailView> {

    public BindMobileDetailPresenter(IBindMobileDetailView IBindMobileDetailView) {
        super(IBindMobileDetailView);
    }

    @Override
    protected AccountApi instanceApi() {
        return new AccountApi();
    }

    public void getValidateCode(String snsId, String mobile) {
        mView.showLoading(getString(R.string
                .progress_sending));
        // Note the argument order: mobile comes before snsId, the reverse of this method's
        // parameters. The two zero arguments are passed to getSMSCodeBySnsId as they are.
        mApi.getSMSCodeBySnsId(mobile, snsId, 0, 0, new SimpleHttpCallback<SMSCodeByUserIdResultEntity>(this) {
            @Override
            protected void checkResultSuccess(SMSCodeByUserIdResultEntity baseResultEntity) {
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
                // A check failure with no description shows no tip, so the view only has its
                // loading hidden.
                if (rs != null && !TextUtils.isEmpty(rs.getDesc())) {
                    MJTipHelper.showTextTip(AppDelegate.getAppContext(), rs.getDesc());
                }
            }
        });
    }
}
