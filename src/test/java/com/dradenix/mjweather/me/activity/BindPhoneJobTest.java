/*
 * Runs the phone-bind, find-password and close-account screens against StubServer, which is
 * started once for the class. Before each test the request session and user store are pointed at
 * this test's application, and each test ends with a logout. The main test logs in by SMS code
 * through AccountApi and stores the session and user info. It then taps through
 * InputSnsCodeActivity in two modes and through CloseAccountActivity, turning the main looper
 * until each next screen or dialog appears. The second test only checks the input that
 * BindMobileActivity prefills after a short history login name.
 */
package com.dradenix.mjweather.me.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.account.data.UserInfoSQLiteManager;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.http.ugc.bean.account.UserInfoEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.me.AccountUtils;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.AbsBaseEntity;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.preferences.AccountPrefer;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Random;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J19: a logged-in user binds a new phone with the code on the code screen; the result page opens and the phone is kept;
 * the find-password code screen takes the right code on to the new password page; closing the account succeeds.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BindPhoneJobTest {

    /**
     * Started once per class; the network calls of both tests go to this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The requests carry this test's session, the user store is this test's database. */
    @Before
    public void setUp() throws Exception {
        // Needed before every test because the session preference is made once per JVM; without
        // this call, the session written here would land in another test's application.
        NewProcess.requestSession();
        NewProcess.userStore();
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so the next test always starts logged out.
        AccountProvider.getInstance().logout(ApplicationProvider.getApplicationContext());
    }

    /**
     * Adapts AccountApi's callback to a one-slot array, which a lambda can capture because the
     * array reference stays final. Each of the three outcomes writes into box[0], so a waiter
     * polls for non-null and then checks the type to learn which outcome arrived.
     */
    private static <M extends AbsBaseEntity> MJCallbackBase<M> into(final Object[] box) {
        return new MJCallbackBase<M>() {
            @Override
            protected void onFailed(MJException exception) {
                box[0] = exception;
            }

            @Override
            protected void onSuccess(M m) {
                box[0] = m;
            }

            @Override
            protected void onResponseCheckFail(IResult result) {
                // A response that arrived but failed its check is stored as the IResult itself, so
                // the instanceof assertion fails with that result as its message.
                box[0] = result;
            }
        };
    }

    @Test
    public void aNewPhoneIsBoundWithItsCodeAndTheResultPageOpens() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // logged in first, as the account settings screen requires
        AccountApi api = new AccountApi();
        Object[] login = new Object[1];
        api.loginBySMSCode("13800138019", "123456", BindPhoneJobTest.<LoginResultEntity>into(login));
        // Polls for up to 10000 ms until the callback has filled the slot.
        MainLooper.waitFor(() -> login[0] != null, 10000);
        assertTrue(String.valueOf(login[0]), login[0] instanceof LoginResultEntity);
        LoginResultEntity entity = (LoginResultEntity) login[0];
        // Stores the login as the app does after a login, so getBindMobile and the logout in
        // tearDown see a logged-in user.
        AccountProvider.getInstance().saveLoginInfo(entity.session_id, entity.sns_id, entity.access_token, entity.isVip());
        Object[] info = new Object[1];
        api.getInfo(0, "", entity.access_token, BindPhoneJobTest.<UserInfoEntity>into(info));
        MainLooper.waitFor(() -> info[0] != null, 10000);
        // Written into the user store that setUp pointed at this test's database.
        UserInfoSQLiteManager.getInstance(app).saveUserInfo(AccountUtils.warpUserInfoForDB((UserInfoEntity) info[0]));

        // a number no other account holds
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        // The extra selects the bind-phone flow. The random suffix is zero-padded to 8 digits, so
        // nextInt giving 42017 makes 13900042017, which keeps repeated runs from meeting a number
        // that is already bound.
        Intent intent = new Intent(app, InputSnsCodeActivity.class)
                .putExtra("extra_data_type", InputSnsCodeActivity.PENDING_TYPE_FOR_BIND_PHONE)
                .putExtra("mobile", phone);
        InputSnsCodeActivity screen = Robolectric.buildActivity(InputSnsCodeActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_verification_code)).setText("123456");
        screen.findViewById(R.id.tv_action_login).performClick();
        // nextStarted advances the looper in 50 ms steps for up to 500 rounds, so a result that
        // arrives late is still caught.
        Intent result = nextStarted(screen);
        assertNotNull("no result page", result);
        assertEquals(ResultForBindPhoneActivity.class.getName(), result.getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns, so a second non-null intent would
        // mean the result page was started twice.
        assertEquals("the result page opened twice", null, shadowOf(screen).getNextStartedActivity());
        assertEquals(phone, AccountProvider.getInstance().getBindMobile());

        // find password by this phone: the right code moves on to setting the new password
        Intent find = new Intent(app, InputSnsCodeActivity.class)
                .putExtra("extra_data_type", InputSnsCodeActivity.PENDING_TYPE_FOR_FIND_PASS)
                .putExtra("mobile", phone);
        // The same code screen, now in find-password mode, for the number that was just bound.
        InputSnsCodeActivity code = Robolectric.buildActivity(InputSnsCodeActivity.class, find).setup().get();
        ((EditText) code.findViewById(R.id.edit_verification_code)).setText("123456");
        code.findViewById(R.id.tv_action_login).performClick();
        Intent reset = nextStarted(code);
        assertNotNull("no new password page", reset);
        assertEquals(ResetPassActivity.class.getName(), reset.getComponent().getClassName());

        // closing the account: the confirmed request ends in the success dialog, not the refusal
        CloseAccountActivity close = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        // The close button opens a confirmation dialog, and that dialog's positive button sends
        // the request.
        close.findViewById(R.id.tv_close_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDefaultPositive).performClick();
        String success = app.getString(R.string.close_account_success);
        String shown = null;
        // Runs up to 500 rounds of 50 ms of looper time plus 20 ms of real sleep, stopping once
        // the latest dialog is showing with the success title. The latest dialog is read again
        // each round, and a hidden dialog or one without a title view counts as nothing shown.
        for (int i = 0; i < 500 && !success.equals(shown); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
            shown = title == null || !ShadowDialog.getLatestDialog().isShowing() ? null : title.getText().toString();
            Thread.sleep(20);
        }
        assertEquals("no success dialog after closing", success, shown);
    }

    @Test
    public void theBindPhoneScreenOpensAfterAShortUserNameThatStartsWithOne() throws Exception {
        new DefaultPrefer().setShowedAgree();
        // the last login was by the user name "1234" (LoginPresenter.saveHistLoginInfo): no phone number to fill in
        AccountPrefer.getInstance().setHistoryLoginName("1234");
        // The finally block resets the history name, so a failed assertion does not leave it
        // behind for later tests.
        try {
            BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
            // An empty input shows that the name was not taken as a phone number to fill in.
            assertEquals("", ((EditText) bind.findViewById(R.id.et_login_input)).getText().toString());
        } finally {
            AccountPrefer.getInstance().setHistoryLoginName("");
        }
    }

    /**
     * Returns the next activity that the screen started, or null after 500 rounds. Each round
     * moves looper time forward and also sleeps in real time, so work on request threads can
     * finish.
     */
    private static Intent nextStarted(android.app.Activity screen) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            // the loading tip stays at least a second before the result is handed on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started = shadowOf(screen).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        return started;
    }
}
