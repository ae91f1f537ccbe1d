/*
 * Change-password screen built on BasePassEditActivity. The old and new password fields drive
 * their clear icons and the submit button. A submit tap trims both values and runs the presenter's
 * checks before modifyPass. showResetPassSuc shows a tip, updateUserPasswordSuccess closes the
 * screen, and the forgot link opens the phone-based recovery screen.
 */
package com.dradenix.mjweather.me.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.SimpleTextWatcher;
import com.dradenix.mjweather.me.presenter.ModifyPassPresenter;
import com.dradenix.mjweather.me.view.IModifyPassView;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.toast.MJTipHelper;

/**
 * 修改密码：输入原密码和新密码
 */
public class ModifyPassActivity extends BasePassEditActivity<ModifyPassPresenter> implements IModifyPassView {

    @Override
    protected ModifyPassPresenter instancePresenter() {
        return new ModifyPassPresenter(this);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // One watcher serves both fields and recomputes all three states on any edit.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each clear icon follows its own field; submit needs both fields.
                mDeleteOld.setVisibility(TextUtils.isEmpty(etInputOldPassword.getText()) ? View.INVISIBLE : View.VISIBLE);
                mDeleteNew.setVisibility(TextUtils.isEmpty(etInputPass.getText()) ? View.INVISIBLE : View.VISIBLE);
                tvAction.setEnabled(!TextUtils.isEmpty(etInputOldPassword.getText()) && !TextUtils.isEmpty(etInputPass.getText()));
            }
        };
        etInputOldPassword.addTextChangedListener(watcher);
        etInputPass.addTextChangedListener(watcher);
        // The watcher only runs on edits, so the button starts disabled for the empty form.
        tvAction.setEnabled(false);
        clearErrorView();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_set_pass);
    }

    @Override
    public void clearErrorView() {
        tvErrorOldPassword.setVisibility(View.GONE);
        tvErrorOldPassword.setText("");
        tvErrorNewPassword.setVisibility(View.GONE);
        tvErrorNewPassword.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            String oldPass = etInputOldPassword.getText().toString().trim();
            String newPass = etInputPass.getText().toString().trim();
            getPresenter().prepareExecuteAction();
            // && stops at the first failed check, so the new password is not checked while the old
            // one fails. A field holding only spaces enables the button but reaches the checks as
            // "".
            if (getPresenter().checkOldPass(oldPass) && getPresenter().checkPassValue(newPass)) {
                getPresenter().modifyPass(oldPass, newPass);
            }
        } else if (v.getId() == R.id.tv_password_forget) {
            // 忘记原密码：通过手机验证码找回
            startActivity(new Intent(this, FindPassUsePhoneActivity.class));
        }
    }

    @Override
    public void showResetPassSuc() {
        // Uses the application context, so the tip does not need this activity.
        MJTipHelper.showTextTip(AppDelegate.getAppContext(), R.string.password_set_success);
    }

    @Override
    public void updateUserPasswordSuccess() {
        finish();
    }
}
