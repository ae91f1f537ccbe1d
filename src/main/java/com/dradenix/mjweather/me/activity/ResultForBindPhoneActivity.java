/*
 * Shows the phone number just bound. Its back view is hidden, so the title bar's finish action is
 * the on-screen way out. The boolean extra close_after_bind decides that action: true simply
 * closes this activity, while false or absent goes to the account settings page through the
 * clear-navigation helper.
 */
package com.dradenix.mjweather.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.presenter.DefaultAccountPresenter;
import com.dradenix.titlebar.MJTitleBar;

/**
 * 功能：绑定成功后页面<br>
 * 使用方式：<br>
 * 参数1.手机号码<br>
 * 参数2.是否直接关闭该页面
 */
public class ResultForBindPhoneActivity extends BaseAccountInputActivity<DefaultAccountPresenter> {
    private TextView mobileText;//手机号码
    private MJTitleBar titleBar;
    /**
     * Intent extra holding the number shown in mobileText.
     */
    public static final String INTENT_MOBILE = "intent_mobile";
    //绑定手机页标志
    public static final int BIND_PHONE = 1;
    //换绑手机页标志
    public static final int UPDATE_BIND_PHONE = 2;
    //是否直接关闭该页面
    private boolean closeAfterBind = false;

    @Override
    protected int getResLayoutId() {
        return R.layout.activity_account_result_bind_phone;
    }

    @Override
    protected DefaultAccountPresenter instancePresenter() {
        return new DefaultAccountPresenter(this);
    }

    @Override
    protected void setUpView() {
        titleBar = (MJTitleBar) findViewById(R.id.title_bar);
        titleBar.setActionTextColor(R.color.color_ff4294ea);
        titleBar.hideBackView();
        MJTitleBar.ActionText actionText = new MJTitleBar.ActionText(getString(R.string.action_finish)) {
            @Override
            public void performAction(View view) {
                // Read from the intent later in setUpView, after this action is built but before
                // it can be tapped.
                if (closeAfterBind) {
                    finish();
                } else {
                    NavigationManager.gotoSettingAccountFragmentWithClear(ResultForBindPhoneActivity.this);
                }
            }
        };
        titleBar.addAction(actionText);

        mobileText = (TextView) findViewById(R.id.mobile);
        Intent intent = getIntent();
        if (intent != null) {
            String mobile = intent.getStringExtra(INTENT_MOBILE);
            mobileText.setText(mobile);
            // Defaults to false when the extra is missing; with a null intent neither the text nor
            // the flag is set.
            closeAfterBind = intent.getBooleanExtra("close_after_bind", false);
        }
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onClick(View v) {

    }
}
