/*
 * Recovers a password by phone on top of BaseMobileInputActivity. executeSendCodeAction first
 * checks whether the account exists. If it does, a validation code is requested, and on success
 * the SMS-code input screen opens; if not, a dialog offers registration. The screen stays open
 * during the code step and closes only when a bus event reports a reset, a cancel or an account
 * change. Server responses are shown as text in the error view.
 */
package com.dradenix.mjweather.me.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.opevent.ChangeAccountEvent;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过手机找回密码
 */
public class FindPassUsePhoneActivity extends BaseMobileInputActivity {

    /**
     * Finishes when the reset completes in the following screen, so going back does not return to
     * this step.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void eventResetPassSuccess(BusEventCommon.ResetPassSuccessEvent event) {
        this.finish();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void eventCancelFindPass(BusEventCommon.CancelFindPassByMobile event) {
        this.finish();
    }


    @Override
    public void getValidateCodeSuccess(MJBaseRespRc model) {
        // This screen stays open underneath; the bus handlers in this class finish it later.
        NavigationManager.gotoInputSnsCodeActivity(this, this.getInputMobile(), 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(this.etLoginInput.getText().toString())) {
            // 8 is View.GONE. The icon is only hidden here and is never shown again by this
            // method.
            this.ivInputClear.setVisibility(8);
        }
    }

    @Override
    protected void configView() {
        this.title.setText(this.getString(R.string.setting_phone_find_password));
        // 4 is View.INVISIBLE, which hides the hint but keeps its layout space.
        this.tvPointInfo.setVisibility(4);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected TextView getErrorView() {
        return this.tvErrorInfo;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void changeAccount(ChangeAccountEvent event) {
        this.finish();
    }

    @Override
    public void dealResponseResult(IResult model, boolean useTip) {
        super.dealResponseResult(model, useTip);
        // 0 is View.VISIBLE. After base handling, the response description is shown as the error
        // text.
        this.tvErrorInfo.setVisibility(0);
        this.tvErrorInfo.setText(model.getDesc());
    }

    @Override
    protected void onBackClick() {

    }

    @Override
    protected void executeSendCodeAction(String validate) {
        // No code is sent directly; the existence check comes first and its answer arrives in
        // accountExist.
        this.getPresenter().checkAccountExist(validate);
    }


    /**
     * An existing account has a code requested for the same number. Otherwise the same
     * registration prompt as the email screen appears, and it cannot be cancelled by back.
     */
    @Override
    public void accountExist(boolean isExist, String accountValue) {
        if (isExist) {
            this.getPresenter().getValidateCode(accountValue);
        } else {
            new MJDialogDefaultControl.Builder(this)
                    .title(R.string.text_point)
                    .content(getString(R.string.no_registe_moji))
                    .contentGravity(1)
                    .positiveText(getString(R.string.goto_registe))
                    .negativeText(getString(R.string.login_cancel))
                    .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                            /**
                             * 用户选择去注册
                             */
                            NavigationManager.gotoSnsCodeLoginActivity(FindPassUsePhoneActivity.this);
                        }
                    }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                    dialog.dismiss();
                }
            })
                    .cancelable(false)
                    .build()
                    .show();
        }
    }

    @Override
    public void accountExistFailed() {

    }

    @Override
    public void getValidateCodeSuccessThirdPart(MJBaseRespRc model) {

    }
}
