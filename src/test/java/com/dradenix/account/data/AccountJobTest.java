/*
 * Drives the account flow through Robolectric. AccountApi sends an SMS-code login, first with a
 * wrong code and then with the right one, to a server started once for the class. The login is
 * saved into AccountProvider, the user info is fetched and stored, the sex is changed on the
 * profile settings screen, and the user logs out. Asynchronous callbacks are awaited by idling the
 * main looper in a bounded poll. A second test checks that the SMS login screen leaves its input
 * empty when the last login name is "1234".
 */
package com.dradenix.account.data;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.mjweather.me.activity.LoginBySnsCodeActivity;
import com.dradenix.mjweather.setting.activity.SettingActivity;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.settingpreference.pref.MJPreferenceWithValue;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.preferences.AccountPrefer;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: logging in by SMS code against the stand-in sign-in service, keeping the user, setting its sex on the profile screen, logging out. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountJobTest {

    /**
     * Used for both login calls and checked against the bound mobile once the user info is stored.
     */
    private static final String PHONE = "13800138007";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before every test in the class; setUp then gives each test its own session
        // and user store.
        StubServer.start();
    }

    /** The requests carry this test's session, the user store is this test's database. */
    @Before
    public void setUp() throws Exception {
        NewProcess.requestSession();
        NewProcess.userStore();
    }

    /** Waits for an asynchronous callback: [0] the result, [1] the failure. */
    private static class Wait<M> extends MJHttpCallback<M> {
        /**
         * Both fields start null, and await stops as soon as either is set.
         */
        M result;
        MJException failure;

        @Override
        protected void onFailed(MJException exception) {
            failure = exception;
        }

        @Override
        protected void onSuccess(M m) {
            result = m;
        }

        Wait<M> await() throws InterruptedException {
            // Polls at most 500 rounds with a 20 ms sleep each, about ten seconds. On a timeout it
            // returns with both fields still null, so the caller's assertions fail instead of
            // hanging.
            for (int i = 0; i < 500 && result == null && failure == null; i++) {
                // Under Robolectric, work posted to the main looper runs only when it is idled, so
                // callbacks delivered there arrive during this call.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return this;
        }
    }

    @Test
    public void smsLoginRefusesAWrongCodeThenLogsInKeepsTheProfileAndLogsOut() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted before any request is made, so the app reports these network permissions as
        // held.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        AccountApi api = new AccountApi();

        Wait<LoginResultEntity> wrong = new Wait<>();
        api.loginBySMSCode(PHONE, "000000", wrong);
        wrong.await();
        // A wrong code must still produce a result rather than a failure; a null here means the
        // wait timed out.
        assertNotNull("no answer to a wrong code", wrong.result);
        // the refusal comes back as the entity's rc code, which the login screen checks
        assertFalse(wrong.result.OK());
        assertEquals(601, wrong.result.getCode());

        Wait<LoginResultEntity> right = new Wait<>();
        api.loginBySMSCode(PHONE, "123456", right);
        right.await();
        // The message shows the failure's text, so a failed login can be told apart from a
        // timeout.
        assertNull(String.valueOf(right.failure), right.failure);
        LoginResultEntity login = right.result;
        assertTrue(login.OK());
        assertFalse(login.sns_id.isEmpty());

        AccountProvider account = AccountProvider.getInstance();
        // Marks the session as logged in; the profile itself is stored separately further down.
        account.saveLoginInfo(login.session_id, login.sns_id, login.access_token, login.isVip());
        assertTrue(account.isLogin());

        // The one-element array lets the anonymous callback record whichever of its three outcomes
        // arrives, and the loop below waits until the slot is filled.
        final Object[] info = new Object[1];
        api.getInfo(0, "", login.access_token, new MJCallbackBase<UserInfoEntity>() {
            @Override
            protected void onFailed(MJException exception) {
                info[0] = exception;
            }

            @Override
            protected void onSuccess(UserInfoEntity entity) {
                info[0] = entity;
            }

            // Recording a rejected response too ends the wait at once and puts the result in the
            // assertion message.
            @Override
            protected void onResponseCheckFail(IResult result) {
                info[0] = result;
            }
        });
        // Uses the same bound as Wait.await.
        for (int i = 0; i < 500 && info[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(info[0]), info[0] instanceof UserInfoEntity);
        // Saved before the checks on account, which expect the current user to carry this sns_id
        // and PHONE.
        UserInfoSQLiteManager.getInstance(app).saveUserInfo(AccountUtils.warpUserInfoForDB((UserInfoEntity) info[0]));
        assertEquals(login.sns_id, account.getCurrentUserInfo().sns_id);
        assertEquals(PHONE, account.getBindMobile());

        // the profile screen: 女 tapped once in the sex dialog and saved goes to the service, then to the user kept here
        SettingActivity profile = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class).setData(Uri.parse("setting_person_info_detail"))).setup().get();
        // The fragment in fl_container is cast to PreferenceFragment so the sex preference can be
        // looked up by its key.
        Preference sex = ((PreferenceFragment) profile.getFragmentManager().findFragmentById(R.id.fl_container))
                .findPreference("pref_key_setting_account_sex");
        // Calls the listener directly instead of clicking the view; this opens the dialog that
        // ShadowDialog.getLatestDialog returns next.
        sex.getOnPreferenceClickListener().onPreferenceClick(sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.view_woman).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // Waits up to 10000 ms for the stored row's sex to become "2".
        assertTrue(MainLooper.waitFor(() -> "2".equals(UserInfoSQLiteManager.getInstance(app).getUserInfoBySnsId(login.sns_id).sex), 10000));
        assertEquals("女", String.valueOf(((MJPreferenceWithValue) sex).getValue()));

        // Logout must clear the login state, the current user and the stored row for this sns_id.
        account.logout(app);
        assertFalse(account.isLogin());
        assertNull(account.getCurrentUserInfo());
        assertNull(UserInfoSQLiteManager.getInstance(app).getUserInfoBySnsId(login.sns_id));
    }

    @Test
    public void theSmsLoginScreenOpensAfterAShortUserNameThatStartsWithOne() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // the last login was by the user name "1234" (LoginPresenter.saveHistLoginInfo): no phone number to fill in
        AccountPrefer.getInstance().setHistoryLoginName("1234");
        // The history name is reset to empty in finally, even when the assertion fails, so later
        // tests do not inherit it.
        try {
            LoginBySnsCodeActivity login = Robolectric.buildActivity(LoginBySnsCodeActivity.class).setup().get();
            // The input is expected to stay empty.
            assertEquals("", ((EditText) login.findViewById(R.id.et_login_input)).getText().toString());
        } finally {
            AccountPrefer.getInstance().setHistoryLoginName("");
        }
    }
}
