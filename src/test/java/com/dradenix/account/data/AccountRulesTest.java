/*
 * Checks account rules under Robolectric: login state follows the saved session and the stored
 * user until logout, a stored VIP flag only counts when its signature matches the row, and phone
 * numbers are validated and formatted as they are typed. Each test starts on a fresh user store
 * from NewProcess, then drives AccountProvider, UserInfoSQLiteManager, RegexUtil and
 * BindMobileTextWatcher directly and asserts on what they return or leave in ProcessPrefer.
 */
package com.dradenix.account.data;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.me.listener.BindMobileTextWatcher;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.tool.RegexUtil;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules: login state bookkeeping, the VIP signature check, phone validation. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Builds a user whose vip_md5 is computed from its own fields after they are set, so the
     * signature matches the row as saved; changing a field afterwards, as the VIP test does
     * through SQL, leaves a signature that no longer matches.
     */
    private static UserInfo user(String snsId, String isVip) {
        UserInfo user = new UserInfo();
        user.sns_id = snsId;
        user.nick = "nick-" + snsId;
        user.mobile = "13900139000";
        user.is_vip = isVip;
        user.expire_time = "2099-01-01";
        user.vip_md5 = user.getVipMD5();
        return user;
    }

    /** The user store on this test's database (not on the one of the test that used it first). */
    @Before
    public void setUp() throws Exception {
        NewProcess.userStore();
    }

    @Test
    public void loginStateFollowsTheSessionAndTheStoredUserUntilLogout() {
        Application app = ApplicationProvider.getApplicationContext();
        AccountProvider account = AccountProvider.getInstance();
        UserInfoSQLiteManager store = UserInfoSQLiteManager.getInstance(app);
        // Nothing saved yet: not logged in, no current user, and the bound mobile is an empty
        // string rather than null.
        assertFalse(account.isLogin());
        assertNull(account.getCurrentUserInfo());
        assertEquals("", account.getBindMobile());

        // a user without an sns id has no row key and is not kept
        UserInfo nameless = user("", "0");
        store.saveUserInfo(nameless);

        // Login needs both the session saved here and a stored row whose sns id matches the one
        // passed (7001); only then does the current user resolve.
        account.saveLoginInfo("session-1", "7001", "token-1", false);
        store.saveUserInfo(user("7001", "0"));
        assertTrue(account.isLogin());
        assertEquals("nick-7001", account.getCurrentUserInfo().nick);
        assertEquals("13900139000", account.getBindMobile());

        // Logout is expected to delete the user's row and clear the access token in ProcessPrefer,
        // not just the login flag.
        account.logout(app);
        assertFalse(account.isLogin());
        assertNull(store.getUserInfoBySnsId("7001"));
        assertEquals("", new ProcessPrefer().getAccessToken());
    }

    @Test
    public void aVipFlagIsTrustedOnlyWithItsSignature() {
        Application app = ApplicationProvider.getApplicationContext();
        UserInfoSQLiteManager store = UserInfoSQLiteManager.getInstance(app);
        store.saveUserInfo(user("7002", "1"));
        assertNotNull(store.getUserInfoBySnsId("7002"));
        // Saving a VIP user with a matching signature also sets the VIP flag in ProcessPrefer.
        assertTrue(new ProcessPrefer().getIsVip());

        store.saveUserInfo(user("7003", "0"));
        // Flips IsVip behind the store's back with raw SQL, opening the schema version the store
        // uses, so the signature saved with the row no longer matches.
        SQLiteDatabase db = new UserInfoDBHelper(app, UserInfoSQLiteManager.V5_V6_USER_DB_VERSION).getWritableDatabase();
        db.execSQL("UPDATE UserInfo SET IsVip='1' WHERE SnsId='7003'");
        db.close();
        // A row whose signature fails is read as absent, and the VIP flag in preferences is
        // cleared with it.
        assertNull(store.getUserInfoBySnsId("7003"));
        assertFalse(new ProcessPrefer().getIsVip());
    }

    @Test
    public void phoneNumbersAreElevenDigitsFromOneThreeToOneNineAndTheFieldEnablesOnlyThen() {
        assertTrue(RegexUtil.isPhoneNumber("13800138000"));
        // Surrounding spaces are ignored; a second digit of 2, a length of 10 or 12, and the empty
        // string are all rejected.
        assertTrue(RegexUtil.isPhoneNumber(" 19912345678 "));
        assertFalse(RegexUtil.isPhoneNumber("12800138000"));
        assertFalse(RegexUtil.isPhoneNumber("1380013800"));
        assertFalse(RegexUtil.isPhoneNumber("138001380001"));
        assertFalse(RegexUtil.isPhoneNumber(""));

        Application app = ApplicationProvider.getApplicationContext();
        EditText input = new EditText(app);
        View send = new View(app);
        // The watcher gets the input, the send view and an icon view; it enables the send view
        // once the text holds a valid number.
        input.addTextChangedListener(new BindMobileTextWatcher(input, send, new ImageView(app)));
        // typed one digit at a time, as a keyboard does
        for (char c : "1380013800".toCharArray()) {
            input.append(String.valueOf(c));
        }
        // Ten digits are still invalid, so send stays disabled.
        assertFalse(send.isEnabled());
        input.append("0");
        // The eleventh digit completes the number, which the watcher regroups 3-4-4 with spaces,
        // and the spaced text still counts as valid.
        assertEquals("138 0013 8000", input.getText().toString());
        assertTrue(send.isEnabled());
    }
}
