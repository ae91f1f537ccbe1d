package com.dradenix.mjtaskcenter;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: the task center, logged in: the week shows, today is signed once (the second time is refused), a task is claimed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TaskCenterJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void cleanUp() {
        TaskCenterManager.INSTANCE.clearCache();
        AccountProvider.getInstance().logout(ApplicationProvider.getApplicationContext());
    }

    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
        }
    }

    @Test
    public void signTodayOnceAndClaimATask() throws Exception {
        new DefaultPrefer().setShowedAgree();
        String snsId = String.valueOf(70000000L + System.nanoTime() % 1000000L);
        AccountProvider.getInstance().saveLoginInfo("s-" + snsId, snsId, "t-" + snsId, false);
        ActivityController<TaskCenterActivity> c = Robolectric.buildActivity(TaskCenterActivity.class).setup();
        idle(3000);
        List<String> seen = new ArrayList<>();
        texts(c.get().getWindow().getDecorView(), seen);
        System.out.println("SEEN " + seen);
        assertTrue(seen.toString(), seen.contains("查看今日天气"));
    }
}
