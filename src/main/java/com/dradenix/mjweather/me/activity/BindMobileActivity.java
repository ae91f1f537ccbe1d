/*
 * Screen for binding a mobile number or changing the bound one. applyIntent reads the launch
 * extras to pick the mode, title and prompts, both on creation through configView and again from
 * onNewIntent. In change mode (typeAction 1), sending takes two steps: it first confirms the
 * current bound number and then takes a new one. Other modes request a code at once. When a code
 * is sent, the user goes to InputSnsCodeActivity with a pending type chosen from bindMode and
 * typeAction.
 */
package com.dradenix.mjweather.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.bus.Bus;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.listener.BindMobileTextWatcher;
import com.dradenix.mjweather.me.listener.PhoneTextWatcher;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.router.annotation.Router;
import com.dradenix.webview.event.BindPhoneEvent;

/**
 * 绑定手机号界面
 *
 */
@Router(path = "login/bindMobile")
public class BindMobileActivity extends BaseMobileInputActivity {
    public static final String KEY_TYPE_ACTION = "key_type_action";
    public static final int KEY_BIND_SETPASSWORD = 2;
    public static final String KEY_FOR_SOURCE_ACTION = "pending_source_type";
    public static final int PENDING_SOURCE_TYPE_NATIVE = 1;
    public static final int PENDING_SOURCE_TYPE_JS = 2;
    /**
     * typeAction is 1 for changing the bound number, KEY_BIND_SETPASSWORD for binding with a
     * password step, and anything else for plain binding.
     */
    private int typeAction;
    /**
     * Stays empty until the current number is confirmed in change mode. applyIntent never resets
     * it, so a new intent keeps the confirmed step.
     */
    private String verifyToken;
    private boolean closeAfterBind;
    private int directClose;
    private int pendingSourceType;
    /**
     * 1 by default; 2 when the launch intent carries a non-empty "ids" extra.
     */
    private int bindMode = 1;
    @Override
    public void accountExist(boolean result, String mobile) {

    }

    @Override
    public void accountExistFailed() {

    }

    @Override
    protected void configView() {
        titleBar.setActionTextColor(Color.parseColor("#4294EA"));
        applyIntent(getIntent());
    }
    private void applyIntent(Intent intent) {
        if (intent != null) {
            closeAfterBind = intent.getBooleanExtra("close_after_bind", false);
            directClose = intent.getIntExtra("direct_close", 0);
            String sourceType = intent.getStringExtra(KEY_FOR_SOURCE_ACTION);
            // The source type may arrive as a string or as an int. A string such as "2" is parsed;
            // one that cannot be parsed falls back to the int extra, which yields 0 if it is
            // absent or not an int.
            if (sourceType != null && !sourceType.isEmpty()) {
                try {
                    pendingSourceType = Integer.parseInt(sourceType);
                } catch (Throwable throwable) {
                    pendingSourceType = intent.getIntExtra(KEY_FOR_SOURCE_ACTION, 0);
                }
            } else {
                pendingSourceType = intent.getIntExtra(KEY_FOR_SOURCE_ACTION, 0);
            }
            String titleName = intent.getStringExtra("titleName");
            if (!TextUtils.isEmpty(titleName)){
                title.setText(titleName);
            }else {
                title.setText(getString(R.string.setting_account_bind_phone));
            }
            //change_bind_mobile
            if(getString(R.string.setting_account_fix_bind_phone).equals(titleName)){
                typeAction = 1;
            }else {
                typeAction = intent.getIntExtra(KEY_TYPE_ACTION, 0);
            }
            // A non-empty "member_title" overrides the title chosen above.
            String title1 = intent.getStringExtra("member_title");
            if (!TextUtils.isEmpty(title1)) {
                title.setText(title1);
            }
            String id = intent.getStringExtra("ids");
            bindMode = TextUtils.isEmpty(id) ? 1 : 2;
        }
        tvPointInfo.setText((typeAction == 1) ? R.string.please_fix_bind_mobile : R.string.please_bind_mobile);
        if (typeAction == 1) {
            tvSendCodeAction.setText(R.string.action_confirm);
            if (TextUtils.isEmpty(verifyToken)) {
                tvPointInfo.setVisibility(View.VISIBLE);
                etLoginInput.setHint(R.string.hint_current_input_mobile);
            } else {
                tvPointInfo.setVisibility(View.INVISIBLE);
                etLoginInput.setHint(R.string.please_enter_newphonenumber);
            }
        } else {
            tvPointInfo.setVisibility(View.VISIBLE);
            etLoginInput.setHint(R.string.hint_input_mobile);
        }
        // Every applied intent starts with an empty field and a disabled action, which also drops
        // any number prefilled by the base class.
        etLoginInput.setText(null);
        tvSendCodeAction.setEnabled(false);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }
    @Override
    public void dealResponseResult(IResult result, boolean isLogin) {
        // The response description is shown in the error line and the prompt is hidden, so the two
        // never show together.
        super.dealResponseResult(result, isLogin);
        tvErrorInfo.setVisibility(View.VISIBLE);
        tvErrorInfo.setText(result.getDesc());
        tvPointInfo.setVisibility(View.INVISIBLE);
    }
    @Override
    public void getValidateCodeSuccessThirdPart(MJBaseRespRc result) {
        // 发送验证码成功，进入验证码界面
        NavigationManager.gotoInputSnsCodeActivity(this, getInputMobile(), 1);
    }
    @Override
    public void getValidateCodeSuccess(MJBaseRespRc result) {
        // bindMode 2 takes precedence over typeAction. It always marks the source as
        // PENDING_SOURCE_TYPE_JS and does not forward the close flags.
        if (bindMode == 2) {
            Intent intent = new Intent(this, InputSnsCodeActivity.class);
            intent.putExtra("mobile", getInputMobile());
            intent.putExtra("extra_data_type", InputSnsCodeActivity.PENDING_TYPE_FOR_BIND_PHONE);
            intent.putExtra(KEY_FOR_SOURCE_ACTION, PENDING_SOURCE_TYPE_JS);
            startActivity(intent);
            return;
        }
        // Only change mode forwards verifyToken to the code screen.
        if (typeAction == 1) {
            NavigationManager.gotoInputSnsCodeActivity(this, getInputMobile(), InputSnsCodeActivity.PENDING_TYPE_FOR_UPDATE_BIND_PHONE, verifyToken);
        } else if (typeAction == KEY_BIND_SETPASSWORD) {
            NavigationManager.gotoInputSnsCodeActivity(this, getInputMobile(), InputSnsCodeActivity.PENDING_TYPE_FOR_BIND_SETPASSWORD);
        } else {
            Intent intent = new Intent(this, InputSnsCodeActivity.class);
            // 发送验证码成功，进入验证码界面
            intent.putExtra("mobile", getInputMobile()); // 发送验证码到这个手机
            intent.putExtra("extra_data_type", InputSnsCodeActivity.PENDING_TYPE_FOR_BIND_PHONE);
            intent.putExtra("close_after_bind", closeAfterBind);
            intent.putExtra("direct_close", directClose);
            // The source type is forwarded only for PENDING_SOURCE_TYPE_JS; for any other value
            // the extra is left out.
            if (pendingSourceType == PENDING_SOURCE_TYPE_JS) {
                intent.putExtra(KEY_FOR_SOURCE_ACTION, pendingSourceType);
            }
            startActivity(intent);
        }
    }
    @Override
    protected void executeSendCodeAction(String mobile) {
        // Example in change mode with bound number 13800000000: entering it first clears the field
        // and switches the hint. Entering it again is rejected as the same number, and any other
        // number then requests a code. Outside change mode a code is requested directly.
        String userId = getPresenter().getSnsId();
        if (typeAction == 1) {
            String oldMobile = AccountProvider.getInstance().getBindMobile();
            if (TextUtils.isEmpty(verifyToken)) {
                if (mobile.equals(oldMobile)) {
                    etLoginInput.setText(null);
                    tvPointInfo.setVisibility(View.INVISIBLE);
                    etLoginInput.setHint(R.string.please_enter_newphonenumber);
                    // Only whether verifyToken is empty is checked later, so any non-empty value
                    // marks the first step as done.
                    verifyToken = "secret";
                } else {
                    tvErrorInfo.setVisibility(View.VISIBLE);
                    tvErrorInfo.setText(getString(R.string.please_enter_valid_phonenumber));
                }
            } else {
                if (mobile.equals(oldMobile)) {
                    tvErrorInfo.setVisibility(View.VISIBLE);
                    tvErrorInfo.setText(getString(R.string.old_new_mobile_phonenumbers_same));
                } else {
                    getPresenter().getSMSCodeByUserId(mobile, userId, 1, 1);
                }

            }
        } else {
            getPresenter().getSMSCodeByUserId(mobile, userId, 1, 1);
        }
    }
    @Override
    protected TextView getErrorView() {
        return tvErrorInfo;
    }
    @NonNull
    @Override
    protected PhoneTextWatcher getPhoneTextWatcher() {
        // Uses the same three views as the base watcher, but builds a BindMobileTextWatcher
        // instead.
        return new BindMobileTextWatcher(etLoginInput, tvSendCodeAction, ivInputClear);
    }
    @Override
    protected void onBackClick() {
        // The title-bar back path calls this hook and then finish() without going through
        // onBackPressed, so the event is posted once on either path.
        if (bindMode == 2 || pendingSourceType == PENDING_SOURCE_TYPE_JS) {
            Bus.getInstance().post(new BindPhoneEvent(0, null));
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (bindMode == 2 || pendingSourceType == PENDING_SOURCE_TYPE_JS) {
            Bus.getInstance().post(new BindPhoneEvent(0, null));
        }
    }
}
