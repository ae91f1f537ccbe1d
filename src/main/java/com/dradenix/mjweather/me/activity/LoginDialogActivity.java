/*
 * A bottom-anchored login sheet shown before posting a comment, built in code from the
 * LoginDialogControl panel plus a phone-login row. They sit over a full-screen root whose taps
 * close the screen. The activity finishes with RESULT_OK either at once when already logged in, or
 * when a LoginSuccessEvent arrives; closing by an outside tap finishes without setting a result.
 * loginControl receives onCreate, onResume and onDestroy from the matching activity callbacks.
 */
package com.dradenix.mjweather.me.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.base.MJActivity;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.control.LoginDialogControl;
import com.dradenix.router.MJRouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯详情页评论前的登录弹窗：微信登录（LoginDialogControl）或手机号登录。
 * 登录成功后返回 RESULT_OK，调用方据此重新发送评论。
 */
public class LoginDialogActivity extends MJActivity implements View.OnClickListener {

    private LoginDialogControl loginControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Already logged in (e.g. in another screen meanwhile): nothing to ask.
        if (AccountProvider.getInstance().isLogin()) {
            // Returning before any view is built leaves loginControl null, which is why onResume
            // and onDestroy check it.
            setResult(RESULT_OK);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setOnClickListener(this);

        loginControl = new LoginDialogControl(this);
        View body = loginControl.createView();
        // A clickable panel consumes its own taps, so touches inside it do not fall through to the
        // root's listener and close the sheet.
        body.setClickable(true);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView phoneLogin = new TextView(this);
        phoneLogin.setId(R.id.tv_action_login);
        phoneLogin.setText(R.string.login_mobile_login);
        phoneLogin.setGravity(Gravity.CENTER);
        phoneLogin.setBackgroundColor(0xFFFFFFFF);
        // Converts 16 dp to pixels, so a density of 2 gives 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        phoneLogin.setPadding(pad, pad, pad, pad);
        phoneLogin.setOnClickListener(this);
        root.addView(phoneLogin, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Runs after setContentView, once the panel is in the window.
        loginControl.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginControl != null) {
            loginControl.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginControl != null) {
            loginControl.onDestroy();
        }
    }

    @Override
    protected boolean useEventBus() {
        // eventLoginSuccess depends on this activity being on the event bus, which this flag
        // requests.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action_login) {
            // 手机号验证码登录，成功后同样会收到登录成功事件
            MJRouter.getInstance().build("login/snsCode").start(this);
        } else {
            // 点击弹窗外部关闭
            finish();
        }
    }

    /**
     * Posted by the login controls and the login screens once the user info is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventLoginSuccess(BusEventCommon.LoginSuccessEvent event) {
        setResult(RESULT_OK);
        finish();
    }
}
