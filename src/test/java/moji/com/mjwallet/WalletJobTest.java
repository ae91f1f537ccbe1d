/*
 * Robolectric tests that drive the wallet activities against StubServer, which the class starts
 * once. Before each test the network permissions are granted and the DefaultPrefer flag is set;
 * after each test the user is logged out through GoldTestLogin. Server replies arrive
 * asynchronously, so each step polls with MainLooper.waitFor on a condition read through text(),
 * then asserts that condition so a miss reports the expected value. The first test runs one chain
 * in order: balance, saved receipt account, withdrawal confirmed by SMS code, its progress row and
 * the lowered balance. The feedback test checks the amount in the server's state file.
 */
package moji.com.mjwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.gold.GoldTestLogin;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.tool.preferences.DefaultPrefer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import moji.com.mjwallet.feedback.WithdrawalFeedBackActivity;
import moji.com.mjwallet.main.WalletMainActivity;
import moji.com.mjwallet.progress.ExtractProgressActivity;
import stubserver.StubServer;

/**
 * J34: the wallet shows the balance of the pay service (encrypted requests through the host stand-in of the
 * native library); with a receipt account saved, a withdrawal confirmed by the SMS code is listed in the progress
 * and taken off the balance.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WalletJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Granted on the shadow application, so permission checks made while requests run see both
        // permissions as granted.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
    }

    @After
    public void tearDown() throws Exception {
        // The merge test opens its screen without logging in first, so it depends on no session
        // surviving from an earlier test.
        GoldTestLogin.logout();
    }

    private static String text(Activity activity, int id) {
        View v = activity.findViewById(id);
        // Gives "" for a missing view or a view that is not a TextView, so the polling conditions
        // evaluate to false instead of throwing before the view exists.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** A tap after the app's double-click guard (Utils.canClick, wall-clock) has passed. */
    private static void tap(View view) throws InterruptedException {
        // A real sleep is used because the guard measures wall-clock time, which idling the main
        // looper does not move forward.
        Thread.sleep(1100);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void balanceShowsAndAWithdrawalIsListedInTheProgress() throws Exception {
        GoldTestLogin.login();
        Application app = ApplicationProvider.getApplicationContext();

        // as the me tab's wallet cell does (ToolGridAdapter); stubs/data/wallet/wallet.json: 16.80 yuan
        WalletMainActivity main = Robolectric.buildActivity(WalletMainActivity.class, new Intent(app, WalletMainActivity.class)).setup().get();
        MainLooper.waitFor(() -> "16.80".equals(text(main, R.id.tv_balance)), 10000);
        assertEquals("16.80", text(main, R.id.tv_balance));

        // the receipt account, as the withdraw page's account row opens it
        WalletAccountManageActivity account = Robolectric.buildActivity(WalletAccountManageActivity.class,
                new Intent(app, WalletAccountManageActivity.class)).setup().get();
        ((EditText) account.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) account.findViewById(R.id.et_account_number)).setText("13800138000");
        tap(account.findViewById(R.id.btn_save_account));
        // The account activity finishing is the sign the test takes that the save went through.
        MainLooper.waitFor(account::isFinishing, 10000);
        assertTrue("receipt account not saved", account.isFinishing());

        CashExtractInfoActivity extract = Robolectric.buildActivity(CashExtractInfoActivity.class,
                new Intent(app, CashExtractInfoActivity.class)).setup().get();
        // Waits for the saved number to show, which proves this page read the account saved in the
        // step before.
        MainLooper.waitFor(() -> text(extract, R.id.tv_account).contains("13800138000"), 10000);
        assertTrue(text(extract, R.id.tv_account).contains("张三"));
        ((EditText) extract.findViewById(R.id.et_withdraw_amount)).setText("10");
        tap(extract.findViewById(R.id.btn_withdraw));
        // The SMS code field may appear in the activity's own views or in an InputSmsCodeFragment;
        // the wait accepts either.
        MainLooper.waitFor(() -> extract.findViewById(R.id.et_sms_code) != null || findInFragments(extract) != null, 10000);
        View smsRoot = findInFragments(extract);
        // the stand-in pay service accepts the code of its data file (no SMS is sent)
        ((EditText) smsRoot.findViewById(R.id.et_sms_code)).setText("123456");
        tap(smsRoot.findViewById(R.id.btn_sms_confirm));
        MainLooper.waitFor(extract::isFinishing, 10000);
        assertTrue("withdrawal not submitted", extract.isFinishing());

        ExtractProgressActivity progress = Robolectric.buildActivity(ExtractProgressActivity.class,
                new Intent(app, ExtractProgressActivity.class)).setup().get();
        MainLooper.waitFor(() -> progress.findViewById(R.id.tv_extract_fee) != null, 10000);
        // The 10 typed above comes back formatted with two decimals.
        assertEquals("提现10.00元", text(progress, R.id.tv_extract_fee));

        // A newly built activity requests the balance again: 16.80 less the 10.00 withdrawn is
        // 6.80.
        WalletMainActivity again = Robolectric.buildActivity(WalletMainActivity.class, new Intent(app, WalletMainActivity.class)).setup().get();
        MainLooper.waitFor(() -> "6.80".equals(text(again, R.id.tv_balance)), 10000);
        assertEquals("6.80", text(again, R.id.tv_balance));
    }

    @Test
    public void mergeOpenedLoggedOutShowsTheBalanceOnceTheUserLogsIn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        WalletMergeActivity merge = Robolectric.buildActivity(WalletMergeActivity.class, new Intent(app, WalletMergeActivity.class)).setup().get();
        // While logged out, the merge screen starts another activity for a result. The test keeps
        // that intent, logs in and hands the intent back with RESULT_OK; Robolectric matches it to
        // its request code through that same intent.
        Intent login = shadowOf(merge).getNextStartedActivityForResult().intent;
        GoldTestLogin.login();
        shadowOf(merge).receiveResult(login, Activity.RESULT_OK, null);
        // stubs/data/wallet/wallet.json: the old wallet holds 5.20 yuan
        MainLooper.waitFor(() -> "5.20".equals(text(merge, R.id.tv_balance)), 10000);
        assertEquals("5.20", text(merge, R.id.tv_balance));
    }

    @Test
    public void withdrawalFeedbackSubmitsTheTypedAmountInFen() throws Exception {
        GoldTestLogin.login();
        Application app = ApplicationProvider.getApplicationContext();
        WithdrawalFeedBackActivity feedback = Robolectric.buildActivity(WithdrawalFeedBackActivity.class,
                new Intent(app, WithdrawalFeedBackActivity.class)).setup().get();
        ((EditText) feedback.findViewById(R.id.etPhone)).setText("13800138000");
        ((EditText) feedback.findViewById(R.id.etName)).setText("张三");
        ((EditText) feedback.findViewById(R.id.etPayAccount)).setText("13800138000");
        // 16.80 as a float times 100 is 1679.9999
        ((EditText) feedback.findViewById(R.id.etGoldCount)).setText("16.80");
        tap(feedback.findViewById(R.id.btnConfirm));
        MainLooper.waitFor(feedback::isFinishing, 10000);
        assertTrue("feedback not submitted", feedback.isFinishing());
        // Reads the wallet state that the server wrote under its uploads directory after the
        // submission.
        String state = new String(Files.readAllBytes(new File(StubServer.uploadsDir(), "state/wallet.json").toPath()),
                StandardCharsets.UTF_8);
        // 16.80 must reach the server as 1680 fen, not a truncated 1679. The trailing comma makes
        // sure the number ends there, so 16800 would not match either.
        assertTrue(state, state.contains("\"extract_fee\":1680,"));
    }

    private static View findInFragments(CashExtractInfoActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only when its view exists and already holds the SMS field, so the
            // result stays null while the fragment is still being created; the wait above relies
            // on this.
            if (f instanceof InputSmsCodeFragment && f.getView() != null && f.getView().findViewById(R.id.et_sms_code) != null) {
                return f.getView();
            }
        }
        return null;
    }
}
