package com.dradenix.mjweather.gold;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.testsupport.NewProcess;

/**
 * Logs a test user in and out for the gold and task-center tests. The request layer reads the
 * session from MJProperty's one ProcessPrefer, made once per JVM on the first test's application;
 * it is pointed at this test's application first (NewProcess), where the session is written.
 */
public final class GoldTestLogin {

    private GoldTestLogin() {
    }

    /** A new account of the stand-in gold service; returns its sns id. */
    public static String login() throws Exception {
        String snsId = String.valueOf(70000000L + System.nanoTime() % 10000000L);
        NewProcess.requestSession();
        AccountProvider.getInstance().saveLoginInfo("s-" + snsId, snsId, "t-" + snsId, false);
        return snsId;
    }

    public static void logout() throws Exception {
        NewProcess.requestSession();
        AccountProvider.getInstance().logout(ApplicationProvider.getApplicationContext());
    }
}
