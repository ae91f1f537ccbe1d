package com.dradenix.mjweather.gold;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.requestcore.MJProperty;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.lang.reflect.Field;

/**
 * Logs a test user in and out for the gold and task-center tests. The request layer reads the
 * session from MJProperty's one ProcessPrefer, made once per JVM on the first test's application;
 * Robolectric gives every test a new application, so the session is written there too.
 */
public final class GoldTestLogin {

    private GoldTestLogin() {
    }

    private static ProcessPrefer requestPrefer() throws Exception {
        Field f = MJProperty.class.getDeclaredField("processPrefer");
        f.setAccessible(true);
        return (ProcessPrefer) f.get(null);
    }

    /** A new account of the stand-in gold service; returns its sns id. */
    public static String login() throws Exception {
        String snsId = String.valueOf(70000000L + System.nanoTime() % 10000000L);
        AccountProvider.getInstance().saveLoginInfo("s-" + snsId, snsId, "t-" + snsId, false);
        ProcessPrefer prefer = requestPrefer();
        prefer.setSessionId("s-" + snsId);
        prefer.setSnsId(snsId);
        return snsId;
    }

    public static void logout() throws Exception {
        AccountProvider.getInstance().logout(ApplicationProvider.getApplicationContext());
        ProcessPrefer prefer = requestPrefer();
        prefer.setSessionId("");
        prefer.setSnsId("");
    }
}
