/*
 * Recovers a password by email. setUpView finds the views and adds a text watcher that shows the
 * clear icon and enables the action button only while the input is non-empty. Tapping the action
 * trims the input and checks it locally through the presenter, then asks the presenter whether the
 * account exists. accountExist either has the recovery email sent or offers registration, and
 * sendEmailSuccess shows a dialog whose confirm closes the screen. Server responses pass through
 * dealResponseResult, which also hands the response code to the presenter.
 */
package com.dradenix.mjweather.me.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.presenter.FindPassUseEmailPresenter;
import com.dradenix.mjweather.me.view.IFindPassUseEmailView;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.titlebar.MJTitleBar;

/**
 * 邮箱找回密码
 *
 */
public class FindPassUseEmailActivity extends BaseAccountInputActivity<FindPassUseEmailPresenter> implements IFindPassUseEmailView {
    private EditText inputEditText;
    private TextView errorView;
    private TextView actionView;
    private MJTitleBar titleBar;
    private ImageView clearView;

    /**
     * accountValue is the trimmed input passed to checkAccountExist from onClick, so the email
     * that is sent matches what was validated.
     */
    @Override
    public void accountExist(boolean isExist, String accountValue) {
        if (isExist) {
            getPresenter().sendEmailForFindPass(accountValue);
        } else {
            // Unknown account: the dialog cannot be cancelled by back, so the user must choose.
            // Registering opens the SMS-code login screen and leaves this one open, while cancel
            // only dismisses the dialog.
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
                            NavigationManager.gotoSnsCodeLoginActivity(FindPassUseEmailActivity.this);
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
    protected void addListener() {
        actionView.setOnClickListener(this);
    }

    /**
     * Hides the error line and empties its text, so a stale message does not come back when the
     * view is shown again.
     */
    public void clearErrorView() {
        errorView.setVisibility(View.GONE);
        errorView.setText("");
    }

    @Override
    public void dealResponseResult(IResult model, boolean useTip) {
        // Base handling runs first; the code is then passed on so the presenter can react to
        // server-side errors.
        super.dealResponseResult(model, useTip);
        getPresenter().checkServerError(model.getCode());
    }

    @Override
    protected TextView getErrorView() {
        return errorView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same closing animation pair as the title-bar back button, so both exits look
        // alike.
        overridePendingTransition(R.anim.anim_empty_instead, R.anim.activity_close_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // Trimmed so leading or trailing spaces do not fail validation; nothing is sent if
                // the local check rejects the value.
                String input = inputEditText.getText().toString().trim();
                if (getPresenter().checkEmailValueByLocal(input)) {
                    getPresenter().checkAccountExist(input);
                }
                break;
            case R.id.email_clear:
                // The error is cleared first. setText(null) leaves the field empty and fires
                // afterTextChanged, which hides the clear icon and disables the action.
                clearErrorView();
                inputEditText.setText(null);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs button state on return, because the watcher fires only on edits. When text is
        // present only the action is enabled; the clear icon is not shown here.
        if (TextUtils.isEmpty(inputEditText.getText().toString())) {
            clearView.setVisibility(View.GONE);
            actionView.setEnabled(false);
        } else {
            actionView.setEnabled(true);
        }
    }

    @Override
    public void sendEmailSuccess() {
        // Neither back nor an outside touch closes this dialog, so confirming it, which finishes
        // the screen, is the only way out.
        new MJDialogDefaultControl.Builder(this)
                .title(R.string.point_info)
                .content(R.string.dialog_mag_send_email_success)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText(R.string.action_confirm)
                .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MJDialog dialog, @NonNull ETypeAction which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    protected void setUpView() {
        inputEditText = findViewById(R.id.et_login_input);
        errorView = findViewById(R.id.tv_error_info);
        // Cleared right after lookup so the screen opens with no error shown.
        clearErrorView();
        actionView = findViewById(R.id.tv_action);
        titleBar = findViewById(R.id.setting_phone_find_password_by_email);
        titleBar.setOnClickBackListener(new MJTitleBar.OnClickBack() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_empty_instead, R.anim.activity_close_bottom_out);
            }
        });
        clearView = findViewById(R.id.email_clear);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" shows the clear icon and enables the action, and
                // deleting back to "" hides the icon and disables the action again.
                if (TextUtils.isEmpty(s)) {
                    clearView.setVisibility(View.GONE);
                    actionView.setEnabled(false);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                    actionView.setEnabled(true);
                }
            }
        });
        // The clear icon shares the activity's onClick, which handles R.id.email_clear; the action
        // button is attached separately in addListener.
        clearView.setOnClickListener(this);
    }

    @Override
    protected FindPassUseEmailPresenter instancePresenter() {
        return new FindPassUseEmailPresenter(this);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.activity_account_find_pass_use_email;
    }
}
