package moji.com.mjwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.http.pcd.BalanceResp;
import com.dradenix.http.pcd.GetBalanceRequest;
import com.dradenix.mjweather.gold.GoldTestLogin;
import com.dradenix.mjweather.library.Digest;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.enc.EncHelper;
import com.dradenix.requestcore.helper.HttpPreference;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/** The encrypted requests of the pay service (POST_ENCRYPT_JSON, ResponseToDecryptEntityConverter, EncHelper). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WalletRequestRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        GoldTestLogin.login();
    }

    @After
    public void tearDown() throws Exception {
        GoldTestLogin.logout();
    }

    /** No keys yet: the body's write fetches them first, the sealed request and reply go through. */
    @Test
    public void firstRequestFetchesKeysAndTheSealedReplyIsRead() throws Exception {
        assertFalse(EncHelper.Companion.isValid());
        BalanceResp resp = new GetBalanceRequest(1).executeSyncOrThrowException();
        assertEquals(1680L, resp.getBalance());
        assertTrue(EncHelper.Companion.isValid());
    }

    /** A key the server does not know: it answers four 0xFF bytes, the app fails with 1007, fetches keys, the retry works. */
    @Test
    public void unknownKeyFailsWith1007AndTheNextRequestUsesNewKeys() throws Exception {
        new GetBalanceRequest(1).executeSyncOrThrowException();
        String before = new HttpPreference().getMS();
        Digest.getMS(); // the library makes a new session key the server never got
        try {
            new GetBalanceRequest(1).executeSyncOrThrowException();
            fail("a reply under an unknown key was read");
        } catch (MJException e) {
            assertEquals(1007, e.getCode());
        }
        assertNotEquals(before, new HttpPreference().getMS());
        assertEquals(1680L, new GetBalanceRequest(1).executeSyncOrThrowException().getBalance());
    }
}
