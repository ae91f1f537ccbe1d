/*
 * Serves both setting a new password and recovering a lost one. The submit button is enabled only
 * while the input holds text. On submit the presenter checks the trimmed password, then calls
 * setPass when a secret came in the intent, or resetPass with the intent's mobile number and SMS
 * code otherwise. Success posts a bus event with that mobile, shows a tip and closes; back asks
 * for confirmation before posting a cancel event and closing.
 */
package com.dradenix.mjweather.me.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.presenter.ResetPassPresenter;
import com.dradenix.mjweather.me.view.IResetPassView;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.toast.MJTipHelper;

/**
 * 重新设置密码和找回密码的时候 都是走的这个页面
 */

public class ResetPassActivity extends BasePassEditActivity<ResetPassPresenter> implements IResetPassView {
    /**
     * Intent extra read in setUpView; when it is absent or empty, submit takes the recovery path.
     */
    public static final String KEY_SECRET = "key_secret";

    private String secret;

    @Override
    protected ResetPassPresenter instancePresenter() {
        return new ResetPassPresenter(this);
    }

    @Override
    protected void setUpView() {
        // Runs the base setup first; the input, buttons and error views used below are inherited
        // fields.
        super.setUpView();
        etInputPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // TextUtils.isEmpty covers both null and zero length. The text is not trimmed
                // here, so a single space enables the button, while onClick trims before checking.
                if (TextUtils.isEmpty(editable)) {
                    mDeleteNew.setVisibility(View.INVISIBLE);
                    tvAction.setEnabled(false);
                } else {
                    mDeleteNew.setVisibility(View.VISIBLE);
                    tvAction.setEnabled(true);
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            secret = intent.getStringExtra(KEY_SECRET);
        }
        // Only a new password is asked for, so the old-password row and its error line are hidden
        // and any new-password error is cleared.
        rlInputOldPassword.setVisibility(View.GONE);
        tvErrorOldPassword.setVisibility(View.GONE);
        clearErrorView();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_set_pass);
    }

    @Override
    public void clearErrorView() {
        tvErrorNewPassword.setVisibility(View.GONE);
        tvErrorNewPassword.setText("");
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirm dialog instead of leaving; the default back behaviour is not
        // called.
        MJDialog dialog = new MJDialogDefaultControl.Builder(this).title(R.string.point_info)
                .content(R.string.point_give_up_find_pass).positiveText(R.string.action_give_up_find).negativeText(
                        R.string.cancel).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        // Posted before finish with an empty-string payload, so listeners learn
                        // the recovery was abandoned.
                        Bus.getInstance().postEvent("eventCancelFindPass",
                                new BusEventCommon.CancelFindPassByMobile(new BusEventCommon.BusEventStringData("")));
                        finish();
                    }
                }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        dialog.dismiss();
                    }
                }).build();
        // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
        // be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 点击提交按钮，校验新密码后调用接口
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            String newPass = etInputPass.getText().toString().trim();
            // Runs on every submit before the check; if checkPassValue fails, no request is sent.
            getPresenter().prepareExecuteAction();
            if (getPresenter().checkPassValue(newPass)) {
                // isEmpty treats a missing extra and an empty string alike.
                if (TextUtils.isEmpty(secret)) {
                    // 外部调用的实现找回密码接口的调用
                    getPresenter().resetPass(getPresenter().getIntentMobile(getIntent()), getPresenter().getIntentSnsCode(getIntent()), newPass);
                } else {
                    // 直接设置密码的调用
                    getPresenter().setPass(secret, newPass);
                }
            }
        }
    }

    @Override
    public void resetPassSuccess() {
        DeviceTool.hideKeyboard(etInputPass);
        // The event carries the mobile from the intent and is posted before the tip and finish.
        Bus.getInstance().postEvent("eventResetPassSuccess", new BusEventCommon.ResetPassSuccessEvent(
                new BusEventCommon.BusEventStringData(getPresenter().getIntentMobile(getIntent()))));
        MJTipHelper.showTextTip(this, getString(R.string.password_set_success));
        finish();
    }
}
