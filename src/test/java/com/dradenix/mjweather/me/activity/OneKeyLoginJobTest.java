/*
 * Opens the one-key login screen with the verify SDK's phone property set to a number, then waits
 * for its dialog. It checks that the dialog shows the number masked, that a tap without the
 * agreement tick does not log in, and that a tap after the tick does. The tear-down clears the
 * property and logs out, so later tests start with no number and no session.
 */
package com.dradenix.mjweather.me.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.mjweather.R;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.mob.secverify.SecPure;

import org.junit.After;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 (one key): the dialog shows the SIM's masked number, the agreement tick is needed, then the token logs the user in. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OneKeyLoginJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        // Cleared here so later tests in this JVM do not see a number.
        System.clearProperty(SecPure.PROPERTY_PHONE);
        AccountProvider.getInstance().logout(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void oneKeyLoginShowsTheMaskedNumberAndLogsInAfterTheTick() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.READ_PHONE_STATE);
        new DefaultPrefer().setShowedAgree();
        // the start-up config of the stand-in turns one-key login on
        new ProcessPrefer().setOneClickLogin(true);
        // The SDK reads this property as the SIM's number, and the dialog shows it masked.
        System.setProperty(SecPure.PROPERTY_PHONE, "13800138000");

        // as the me tab's header does (NavigationManager.gotoLoginByMessageActivity)
        Intent intent = new Intent(app, LoginByOneKeyActivity.class).putExtra("lite_source", 0);
        LoginByOneKeyActivity activity = Robolectric.buildActivity(LoginByOneKeyActivity.class, intent).setup().get();
        Dialog dialog = null;
        // Runs up to 200 rounds of looper idling plus a 20 ms sleep, and stops only at a showing
        // dialog that has the number view, so any other dialog shown first is not taken for it.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.phoneNumber) != null) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull("no one-key dialog", dialog);
        // The mask keeps the first 3 and last 4 digits: 13800138000 becomes 138, then ****, then
        // 8000.
        assertEquals("138****8000", ((TextView) dialog.findViewById(R.id.phoneNumber)).getText().toString());

        View login = dialog.findViewById(R.id.tvLogBtn);
        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked after one idle, once the click has been handled on the main looper.
        assertFalse("logged in without the agreement tick", AccountProvider.getInstance().isLogin());

        ((CheckBox) dialog.findViewById(R.id.cbTreaty)).setChecked(true);
        Thread.sleep(1100); // the button ignores a second tap within half a second (Utils.canClick)
        login.performClick();
        // Polls for up to 500 rounds of 20 ms until the token exchange has stored a session.
        for (int i = 0; i < 500 && !AccountProvider.getInstance().isLogin(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the one-key token did not log in", AccountProvider.getInstance().isLogin());
        // The activity is only built so that its dialog shows; this check keeps it in use.
        assertNotNull(activity);
    }
}
