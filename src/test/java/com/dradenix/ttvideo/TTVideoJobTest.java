/*
 * Hosts TTVideoFragment in an MJActivity and checks what the tab shows by collecting the visible
 * texts of the window. It covers the agreement being accepted, the agreement being refused, and no
 * network. open turns the tab flag on, marks the agreement as due, answers the latest dialog and
 * gathers the texts. cleanUp turns the flag off after each test, because
 * TabAdRequestManager.INSTANCE outlives one test.
 */
package com.dradenix.ttvideo;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.base.MJActivity;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: the short-video tab asks for the third-party agreement once, then shows the SDK's video stream; refused, it explains why. */
@RunWith(RobolectricTestRunner.class)
public class TTVideoJobTest {

    @After
    public void cleanUp() {
        TabAdRequestManager.INSTANCE.setShowTTVideoFragment(false);
    }

    private static void idle(int ms) throws InterruptedException {
        // Runs ms/20 rounds, rounded up, each idling the main looper and sleeping 20 ms, so posted
        // UI work and background threads both get time. idle(200) is ten rounds.
        for (int t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void texts(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so recursion stops there. Only
        // TextViews add text, in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<String> open(boolean agree) throws InterruptedException {
        TabAdRequestManager.INSTANCE.setShowTTVideoFragment(true);
        // Marks the third-party agreement as due, so the tab asks for it.
        new ProcessPrefer().setAlertTTViodeo(true);
        MJActivity host = Robolectric.buildActivity(MJActivity.class).setup().get();
        TTVideoFragment tab = new TTVideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle(200);
        // The latest dialog Robolectric recorded is taken as the agreement. The button ids come
        // from this module's R.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue("agreement asked", agreement != null && agreement.isShowing());
        agreement.findViewById(agree ? R.id.buttonDefaultPositive : R.id.buttonDefaultNegative).performClick();
        idle(1500);
        List<String> seen = new ArrayList<>();
        texts(host.getWindow().getDecorView(), seen);
        return seen;
    }

    @Test
    public void agreedTheTabShowsTheVideoStreamAndAsksNoMore() throws Exception {
        List<String> seen = open(true);
        // A text starting with "1/" is taken as the stream's position counter, so finding one
        // means the video stream is showing.
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("1/")));
        // Agreeing clears the flag, so the tab does not ask again.
        assertFalse(new ProcessPrefer().needAlertTTViodeo());
    }

    @Test
    public void refusedTheTabExplainsAndShowsNoVideo() throws Exception {
        List<String> seen = open(false);
        assertTrue(seen.toString(), seen.contains("未同意第三方服务协议，暂时无法观看小视频"));
        assertFalse(seen.toString(), seen.stream().anyMatch(s -> s.startsWith("1/")));
        // Refusing leaves the flag set, so the agreement is asked for again later.
        assertTrue(new ProcessPrefer().needAlertTTViodeo());
    }

    @Test
    public void offlineTheTabSaysSoAndOffersARetry() throws Exception {
        TabAdRequestManager.INSTANCE.setShowTTVideoFragment(true);
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the fragment sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        MJActivity host = Robolectric.buildActivity(MJActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TTVideoFragment()).commitNow();
        idle(200);
        List<String> seen = new ArrayList<>();
        texts(host.getWindow().getDecorView(), seen);
        assertTrue(seen.toString(), seen.contains("网络不可用") && seen.contains("点击重试"));
    }
}
