/*
 * Base screen for password editing. It binds the fields of the modify-password layout and maps an
 * error index to the old- or new-password error line. It also wires clear icons that empty each
 * field. Clicks on the action button and on the forgot-password link go to the subclass's onClick.
 */
package com.dradenix.mjweather.me.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.presenter.BasePassEditPresenter;
import com.dradenix.mjweather.me.view.IEditPassView;
import com.dradenix.titlebar.MJTitleBar;

/**
 * 密码输入的基类
 *
 */
public abstract class BasePassEditActivity<P extends BasePassEditPresenter> extends BaseAccountInputActivity<P> implements IEditPassView {
    protected TextView tvPasswordForget;
    protected RelativeLayout rlInputOldPassword;
    protected EditText etInputOldPassword;

    protected EditText etInputPass;
    protected TextView tvAction;
    protected TextView tvErrorOldPassword;
    protected TextView tvErrorNewPassword;
    protected ImageView mDeleteOld, mDeleteNew;

    @Override
    protected int getResLayoutId() {
        return R.layout.activity_modify_pass;
    }

    @Override
    protected TextView getErrorView(int index) {
        // Index 1 is the old-password error and 2 the new-password error; any other index,
        // including 0, falls back to the old-password line.
        if (index == 1)
            return tvErrorOldPassword;
        else if (index == 2)
            return tvErrorNewPassword;
        else
            return tvErrorOldPassword;
    }

    @Override
    protected void addListener() {
        tvAction.setOnClickListener(this);
    }

    /**
     * 设置控件
     */
    @Override
    protected void setUpView() {
        MJTitleBar titleBar = findViewById(R.id.mj_title_bar);
        tvPasswordForget = findViewById(R.id.tv_password_forget);
        etInputOldPassword = findViewById(R.id.et_login_input_old_password);
        rlInputOldPassword = findViewById(R.id.rl_input_old_password);
        etInputPass = findViewById(R.id.et_input_pass);
        tvAction = findViewById(R.id.tv_action);
        tvErrorOldPassword = findViewById(R.id.tv_error_old_password);
        tvErrorNewPassword = findViewById(R.id.tv_error_new_password);
        mDeleteOld = findViewById(R.id.iv_input_clear_old);
        mDeleteNew = findViewById(R.id.iv_input_clear_new);
        // The forgot-password link is wired here, while addListener attaches only the action
        // button; both clicks reach the same onClick.
        tvPasswordForget.setOnClickListener(this);
        mDeleteNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) leaves the field empty, which onResume later treats as empty when
                // it decides whether to hide the clear icon.
                etInputPass.setText(null);
            }
        });
        mDeleteOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInputOldPassword.setText(null);
            }
        });
    }

    protected abstract String getTitleText();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation is requested in onDestroy, after the base class has run its own teardown.
        this.overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead_time_0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear icons are hidden for empty fields when the screen resumes; this method only hides
        // them and never makes them visible.
        if (TextUtils.isEmpty(etInputPass.getText())) {
            mDeleteNew.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(etInputOldPassword.getText())) {
            mDeleteOld.setVisibility(View.INVISIBLE);
        }
    }
}
