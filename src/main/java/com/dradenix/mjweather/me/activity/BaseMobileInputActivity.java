/*
 * Base phone-number entry screen. setUpView inflates the input row, prefills the last login name
 * when it looks like a mobile number, then hands over to the subclass through configView. Tapping
 * the action button clears the old error, strips spaces from the input, lets the presenter
 * validate it and checks the network. It then calls executeSendCodeAction, which subclasses may
 * replace. Presenter results come back through the view interface, for example the dialog offered
 * when the number is already bound.
 */
package com.dradenix.mjweather.me.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.listener.PhoneTextWatcher;
import com.dradenix.mjweather.me.presenter.BaseMobileInputPresenter;
import com.dradenix.mjweather.me.view.ILoginBySnsCodeView;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.preferences.AccountPrefer;
import com.dradenix.tool.toast.MJTipHelper;

/**
 * 输入手机号码的基类
 *
 */
public abstract class BaseMobileInputActivity extends BaseAccountInputActivity<BaseMobileInputPresenter> implements View.OnClickListener, ILoginBySnsCodeView {

    /**
     * These fields are filled in setUpView and used by subclasses, so they stay null until
     * onCreate has run it.
     */
    protected MJTitleBar titleBar;

    protected TextView title;
    protected TextView tvPointInfo;

    protected ImageView ivInputClear;

    protected EditText etLoginInput;
    protected TextView tvErrorInfo;
    protected TextView tvSendCodeAction;

    protected TextView tvOtherCheck;

    protected abstract void configView();

    @Override
    protected int getResLayoutId() {
        return R.layout.activity_account_phone_validate_view;
    }

    /**
     * 设置各种控件和内容
     */
    @Override
    public void setUpView() {
        titleBar = findViewById(R.id.title_bar);
        title = findViewById(R.id.know_cool);
        tvPointInfo = findViewById(R.id.tv_hint);
        // The input row lives in a ViewStub. inflate() replaces the stub with its layout and
        // returns that layout's root, and it can succeed only once per stub. The clear icon and
        // the edit text are therefore looked up inside the returned root.
        ViewStub stub = findViewById(R.id.vs_login_snscode);
        View inputContainer;
        try {
            inputContainer = stub.inflate();
        } catch (Exception e) {
            stub.setVisibility(View.VISIBLE);
            inputContainer = null;
        }
        ivInputClear = inputContainer.findViewById(R.id.iv_input_snscode_clear);
        etLoginInput = inputContainer.findViewById(R.id.et_login_input);

        tvErrorInfo = findViewById(R.id.tv_error_info);
        clearErrorView();
        tvSendCodeAction = findViewById(R.id.tv_action);

        tvOtherCheck = findViewById(R.id.tv_other_check);
        tvOtherCheck.setVisibility(View.GONE);
        String lastLogin = AccountPrefer.getInstance().getHistoryLoginName();
        // Only a last login name that looks like a mobile number is prefilled: it has no '@',
        // starts with "1" and has at least seven characters. It is split 3-4-rest, so
        // "13812345678" becomes "138 1234 5678".
        if (null != lastLogin && !lastLogin.contains("@") && lastLogin.startsWith("1") && lastLogin.length() >= 7) {
            String temp = lastLogin.substring(0, 3) + " " + lastLogin.substring(3, 7) + " " + lastLogin.substring(7);
            etLoginInput.setText(temp);
        }
        // configView runs after the prefill, so a subclass that resets the input there replaces
        // the prefilled number; BindMobileActivity does this.
        configView();
        // The title-bar back button runs the subclass's onBackClick hook first, then closes with
        // the same slide-down animation as the system back key.
        titleBar.setOnClickBackListener(new MJTitleBar.OnClickBack() {
            @Override
            public void onClick(View backView) {
                onBackClick();
                finish();
                overridePendingTransition(R.anim.anim_empty_instead, R.anim.activity_close_bottom_out);
            }
        });

    }

    @Override
    public void addListener() {
        tvSendCodeAction.setOnClickListener(this);
        etLoginInput.addTextChangedListener(getPhoneTextWatcher());
        ivInputClear.setOnClickListener(this);
    }

    /**
     * Hook for subclasses to supply a different watcher; it receives the field, the action button
     * and the clear icon.
     */
    @NonNull
    protected PhoneTextWatcher getPhoneTextWatcher() {
        return new PhoneTextWatcher(etLoginInput, tvSendCodeAction, ivInputClear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                clearErrorView();
                DeviceTool.hideKeyboard(etLoginInput);
                final String inputMobile = getInputMobile();
                // Validation comes before the network check, so an invalid number stops here
                // without checking connectivity.
                if (!getPresenter().validatePhoneInput(inputMobile)) {
                    return;
                }
                if (!DeviceTool.isConnected()) {
                    MJTipHelper.showTextTip(this, R.string.network_exception);
                    return;
                }
                executeSendCodeAction(inputMobile);
                break;
            case R.id.iv_input_snscode_clear:
                etLoginInput.setText("");
                clearErrorView();
                break;
        }
    }

    protected abstract void onBackClick();

    /**
     * Spaces inserted for display are removed, so "138 1234 5678" becomes "13812345678" before
     * validation and sending.
     */
    protected String getInputMobile() {
        return etLoginInput.getText().toString().trim().replace(" ", "");
    }

    protected void executeSendCodeAction(String mobile) {
        getPresenter().getValidateCode(mobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clear icon is shown only while the field has text, and this is checked again each
        // time the screen returns to the foreground.
        if (TextUtils.isEmpty(etLoginInput.getText().toString())) {
            ivInputClear.setVisibility(View.GONE);
        } else {
            ivInputClear.setVisibility(View.VISIBLE);
        }
    }

    public void clearErrorView() {
        // GONE rather than INVISIBLE, so an empty error line takes no space, unlike the base
        // class's hide.
        tvErrorInfo.setVisibility(View.GONE);
        tvErrorInfo.setText("");
    }

    @Override
    protected BaseMobileInputPresenter instancePresenter() {
        return new BaseMobileInputPresenter(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_empty_instead, R.anim.activity_close_bottom_out);
    }

    @Override
    public void showMobileHasBeenBindPoint() {
        // Dialog for a number that is already bound. The positive button requests a code for the
        // current input through the presenter's third-party path; no callback is attached to the
        // negative button.
        new MJDialogDefaultControl.Builder(BaseMobileInputActivity.this)
                .content(R.string.bind_phone_has_been_binded)
                .positiveText(R.string.login_change_account)
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        getPresenter().getValidateCodeThirdPard(getInputMobile());
                    }
                }).negativeText(R.string.login_cancel)
                .show();
    }

    @Override
    public void showMobileHasBeenRegisteredPoint() {
    }

}
