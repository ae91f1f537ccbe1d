/*
 * Account management screen. onCreate looks up the preference rows, asks the presenter to check
 * the account safe level, builds a LoginManager for Sina binding and registers on the bus;
 * onDestroy unregisters. The presenter fills the rows through fillView and setAccountSafeLevel.
 * Clicks are dispatched by preference key to phone binding, logout, social binding or account
 * closing. Bus events forward activity results to LoginManager and trigger a presenter refresh
 * after a phone is bound.
 */
package com.dradenix.mjweather.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfo;
import com.dradenix.bus.Bus;
import com.dradenix.bus.event.BusEventCommon;
import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.http.ugc.bean.account.LoginDYResultEntity;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.activity.CloseAccountActivity;
import com.dradenix.mjweather.setting.LoginTypeKey;
import com.dradenix.mjweather.setting.event.BindSinaEvent;
import com.dradenix.mjweather.setting.event.BusEventName;
import com.dradenix.mjweather.setting.presenter.AccountManageCenterPresenter;
import com.dradenix.mjweather.setting.view.IAccountManageCenterView;
import com.dradenix.push.info.PushInfoSynchronous;
import com.dradenix.settingpreference.pref.MJPreferenceCategoryWithSafeLevel;
import com.dradenix.settingpreference.pref.MJPreferenceWithCenterText;
import com.dradenix.settingpreference.pref.MJPreferenceWithValue;
import com.dradenix.sharemanager.LoginManager;
import com.dradenix.sharemanager.ShareUtils.SPShareSDKUtil;
import com.dradenix.sharemanager.interfaces.ILoginCallback;
import com.dradenix.sharemanager.sharedata.ThirdLoginInfo;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.Utils;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.SettingPrefer;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设置中心的账号信息
 */
public class AccountSettingCenterFragment extends BaseAccountFragment<AccountManageCenterPresenter> implements
        IAccountManageCenterView {

    /**
     * Request code for starting CloseAccountActivity; onActivityResult matches it so this screen
     * can close once the account is closed.
     */
    public static final int FINSH_REQUESTCODE = 100;


    /**
     * These rows are assigned from the preference XML by initPreferences2 in onCreate, and each
     * method that uses them assumes that lookup has already run.
     */
    MJPreferenceWithValue bindPhonePref;

    MJPreferenceWithCenterText logoutPref;
    MJPreferenceCategoryWithSafeLevel safeLevelPref;
    MJPreferenceWithValue closePref;

    /**
     * Created in onCreate and used to start a Sina login from the bind-social row; it receives the
     * forwarded activity result through eventBindSina.
     */
    private LoginManager loginManager;

    @Override
    protected String titleText() {
        return getString(R.string.setting_item_account_manage);
    }

    @Override
    protected AccountManageCenterPresenter instancePresenter() {
        return new AccountManageCenterPresenter(this);
    }

    @Override
    protected int xmlPreferences() {
        return R.xml.setting_account;
    }

    /**
     * Each cast assumes the XML declares that preference type for its key, otherwise a
     * ClassCastException is thrown; a key that is absent from the XML leaves its field null.
     */
    private void initPreferences2() {
        bindPhonePref = (MJPreferenceWithValue) findPreference("pref_key_setting_account_bind_phone");
        logoutPref = (MJPreferenceWithCenterText) findPreference("pref_key_setting_account_logout");
        safeLevelPref = (MJPreferenceCategoryWithSafeLevel) findPreference("pref_key_setting_account_safe_level");
        closePref = (MJPreferenceWithValue) findPreference("pref_key_setting_account_close");
    }

    /**
     * Only the three rows looked up here get this fragment as a click listener; the other keys
     * handled in onPreferenceClick reach it only if the base class attaches them.
     */
    @Override
    protected void addOnClickListener() {
        super.addOnClickListener();
        bindPhonePref.setOnPreferenceClickListener(this);
        logoutPref.setOnPreferenceClickListener(this);
        closePref.setOnPreferenceClickListener(this);
    }


    /**
     * Hands the request code, result code and data carried by a BindSinaEvent to LoginManager so
     * the Sina login started here can complete; a null event is ignored.
     */
    @Subscribe
    public void eventBindSina(BindSinaEvent bindSinaEvent) {
        if (bindSinaEvent != null) {
            loginManager.onActivityResult(bindSinaEvent.requestCode, bindSinaEvent.resultCode, bindSinaEvent.data);
        }

    }

    /**
     * The phone row's title records whether a number is bound, and onPreferenceClick compares that
     * title against the same string resources to choose which page to open.
     */
    @Override
    public void fillView(UserInfo userInfo) {
        super.fillView(userInfo);
        // For example, a stored mobile number shows as the value with the already-bound title; a
        // null or empty mobile gives an empty value and the bind prompt title.
        if (!Utils.isEmptyWithCheckNull(userInfo.mobile)) {
            bindPhonePref.setValue(userInfo.mobile);
            bindPhonePref.setTitle(R.string.setting_account_value_has_bind_phone);
        } else {
            bindPhonePref.setValue(getString(R.string.empty));
            bindPhonePref.setTitle(R.string.setting_account_value_bind_phone);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Replaces the default back handling so the back-click statistic is reported before the
        // activity closes.
        getTitleBar().setOnClickBackListener(new MJTitleBar.OnClickBack() {
            @Override
            public void onClick(View v) {
                EventManager.getInstance().notifEvent(EVENT_TAG.ACCOUNT_SETTING_BACK_CLICK);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the close-account result code from that request finishes this screen; any other
        // result code leaves it open.
        if (requestCode == FINSH_REQUESTCODE) {
            if (resultCode == CloseAccountActivity.CLOSEACCOUNT_RESULTCODE) {
            /*处理覆盖，关闭当前页面的业务*/
                getActivity().finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are looked up before the safe-level check so that safeLevelPref is already
        // set when setAccountSafeLevel delivers a level.
        initPreferences2();
        getPresenter().checkAccountSafeLevel();
        loginManager = new LoginManager(getActivity(), new ILoginCallback() {
            @Override
            public void onLoginCallback(boolean isCancel, String message, ThirdLoginInfo thirdLoginInfo) {
                // Only a cancelled login is recorded, through setBingBlogStat(true); other results
                // change no state here.
                if (isCancel) {
                    SettingPrefer.getInstance().setBingBlogStat(true);
                }
            }

            @Override
            public void onDyLoginCallBack(boolean isCancel, String message, LoginDYResultEntity entity) {

            }
        });
        // Registration lets the @Subscribe handlers receive BindSinaEvent and
        // BindPhoneSuccessEvent, and it is paired with unRegister in onDestroy.
        Bus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getInstance().unRegister(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "pref_key_setting_account_bind_phone":
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_ACCOUNT_PHONE);
                String titleString = preference.getTitle().toString();
                // The stored login type reads as -1 when it has never been set, and logout writes
                // -1 back.
                int loginType = new DefaultPrefer().getInt(new LoginTypeKey(), -1);
                // Three outcomes: bound title with login type 0 opens the fix page; the
                // bind-prompt title opens the bind page; any other case, such as a bound title
                // with login type -1, also opens the fix page.
                if (titleString.equals(getString(R.string.setting_account_value_has_bind_phone)) &&
                        loginType == 0) {
                    NavigationManager.gotoBindPhoneActivity(getActivity(),
                            this.getString(R.string.setting_account_fix_bind_phone));
                } else if (titleString.equals(getString(R.string.setting_account_value_bind_phone))) {
                    NavigationManager.gotoBindPhoneActivity(getActivity(),
                            this.getString(R.string.setting_account_bind_phone));
                } else {
                    NavigationManager.gotoBindPhoneActivity(getActivity(),
                            this.getString(R.string.setting_account_fix_bind_phone));
                }
                break;
            case "pref_key_setting_account_password":
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_ACCOUNT_CHANGEPSD);
                break;
            case "pref_key_setting_account_logout":
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_ACCOUNT_EXIT);
                MJDialogDefaultControl.Builder builder = new MJDialogDefaultControl.Builder(getActivity());
                builder.title(R.string.hint).
                        content(R.string.dialog_point_exit_login).
                        positiveText(R.string.action_exit_app).
                        negativeText(R.string.cancel).onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(MJDialog dialog, ETypeAction which) {
                        // These steps run only from the positive button, and cancelling changes
                        // nothing. The logout event is posted first, then analytics sign-off,
                        // share data clearing, account logout and push resync run, and the login
                        // type is reset to -1 before the screen closes.
                        Bus.getInstance().postEvent(BusEventName.EVENT_LOGOUT_SUCCESS, new BusEventCommon.LogoutSuccessEvent(new BusEventCommon.BusEventStringData("")));
                        MobclickAgent.onProfileSignOff();
                        new SPShareSDKUtil(AppDelegate.getAppContext()).logOutClear();
                        AccountProvider.getInstance().logout(getActivity());
                        new PushInfoSynchronous().syncAllPushInfo();
                        new DefaultPrefer().setInt(new LoginTypeKey(),-1);
                        getActivity().finish();
                    }
                }).build().show();
                break;
            case "pref_key_setting_account_bind_social":
                // When getBindBlogStat is false, a Sina login starts and its result comes back
                // through eventBindSina; otherwise onSocialBound runs.
                if (!SettingPrefer.getInstance().getBindBlogStat()) {
                    loginManager.login(LoginManager.LoginType.SINA_LOGIN);
                    EventManager.getInstance().notifEvent(EVENT_TAG.ACCOUNT_SETTING_SINAWEIBO_CLICK);
                } else {
                    onSocialBound();
                }
                break;
            case "pref_key_setting_account_close":
                EventManager.getInstance().notifEvent(EVENT_TAG.ME_SET_ACCOUNT_CANCEL_CLICK);
                Intent intent = new Intent(getActivity(), CloseAccountActivity.class);
                // Started for a result with FINSH_REQUESTCODE so that onActivityResult can close
                // this screen after the account is closed; the transition slides the new page in
                // from the bottom.
                startActivityForResult(intent, FINSH_REQUESTCODE);
                getActivity().overridePendingTransition(R.anim.open_activity_bottom_in, R.anim.empty_instead_time_0);

                break;
            default:
                break;
        }

        // The base handler runs for every key, including those handled above, and its value is
        // what this method returns.
        return super.onPreferenceClick(preference);
    }

    private void onSocialBound() {
    }

    @Override
    public void setAccountSafeLevel(int level) {
        // View callback that passes the level straight to the safe-level category row.
        safeLevelPref.setLevel(level);
    }

    @Subscribe
    public void eventUpdateBindPhoneSuccess(BusEventCommon.BindPhoneSuccessEvent event) {
        // After a phone is bound, this asks the presenter to run its onResume again so that it
        // reloads whatever it loads on resume.
        getPresenter().onResume();
    }


}
