package com.dradenix.mjweather.gold;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.base.MJActivity;
import com.dradenix.bus.Bus;
import com.dradenix.http.goldcoin.GoldDisplayRequest;
import com.dradenix.http.goldcoin.MeGoldExplainRequest;
import com.dradenix.http.goldcoin.bean.MeGoldExplainDataResp;
import com.dradenix.http.goldcoin.bean.GoldDisplayDataResp;
import com.dradenix.http.goldcoin.bean.GoldReceiveDataResp;
import com.dradenix.mjweather.gold.control.GoldManager;
import com.dradenix.mjweather.gold.presenter.GoldReceivePresenter;
import com.dradenix.mjweather.gold.view.record.GoldRecord;
import com.dradenix.mjweather.gold.view.record.GoldRecordItem;
import com.dradenix.mjweather.gold.view.record.GoldRecordView;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.tool.action.ShowGoldCoinEvent;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J33: the floating coins of the weather tab: a tap receives one (dialog, the sums follow); the must-watch coin is
 * received after its video, once; not logged in, a tap asks to log in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoldJobTest {

    private List<View> coins;

    @Subscribe
    public void onCoins(ShowGoldCoinEvent event) {
        coins = event.getGoldCoinViews();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // install-time permissions of the manifest
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        Bus.getInstance().register(this);
    }

    @After
    public void tearDown() throws Exception {
        Bus.getInstance().unRegister(this);
        System.clearProperty("stub.gdt.rewardvideo");
        new DefaultPrefer().setIsReceivingGlod(false);
        GoldTestLogin.logout();
    }

    /** The weather tab's presenter asks for the coins and hands them to the manager, which makes their views. */
    private List<View> showCoins(GoldManager manager) throws Exception {
        coins = null;
        GoldDisplayDataResp resp = (GoldDisplayDataResp) new GoldDisplayRequest().executeSyncOrThrowException();
        manager.refreshGoldData(resp);
        MainLooper.waitFor(() -> coins != null, 12000);
        assertNotNull(coins);
        return coins;
    }

    /** A tap after the app's double-click guard (DeviceTool.canClick, wall-clock) has passed. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(1100);
        view.performClick();
    }

    @Test
    public void aTappedCoinIsReceivedAndCounted() throws Exception {
        GoldTestLogin.login();
        MJActivity weather = Robolectric.buildActivity(MJActivity.class).setup().get();
        List<View> shown = showCoins(new GoldManager(weather));
        assertTrue(shown.size() >= 2);

        // stubs/data/gold/gold.json: the first coin is worth 10
        tap(shown.get(0));
        MainLooper.waitFor(() -> !new DefaultPrefer().getIsReceivingGlod(), 12000);
        // the double-or-take dialog of the received coin shows
        assertNotNull(ShadowDialog.getLatestDialog());

        // the server took it: the next list holds it as received (gold_num -1), which the tab no longer shows
        GoldDisplayDataResp after = (GoldDisplayDataResp) new GoldDisplayRequest().executeSyncOrThrowException();
        assertEquals(-1, after.gold_list.get(0).gold_num);
        assertEquals(20, after.gold_list.get(1).gold_num);
        MeGoldExplainDataResp sums = (MeGoldExplainDataResp) new MeGoldExplainRequest().executeSyncOrThrowException();
        assertEquals(10, sums.sum_gold);
        assertEquals(10, sums.today_gold);
    }

    @Test
    public void theMustWatchCoinIsPaidOnceAfterItsVideo() throws Exception {
        GoldTestLogin.login();
        MJActivity weather = Robolectric.buildActivity(MJActivity.class).setup().get();
        // stubs/data/gold/gold.json: the third coin (50) is must_look
        List<View> shown = showCoins(new GoldManager(weather));
        assertEquals(3, shown.size());
        tap(shown.get(2));
        // the must-watch dialog; its button plays the video (the GDT stand-in's), then the coin is asked for
        Dialog mustWatch = ShadowDialog.getLatestDialog();
        assertNotNull(mustWatch);
        System.setProperty("stub.gdt.rewardvideo", "fill");
        Thread.sleep(1100);
        mustWatch.findViewById(moji.com.mjgoldcoin.R.id.fl_positive).performClick();
        MainLooper.waitFor(() -> todayGold() == 50, 12000);
        assertEquals(50, todayGold());
        GoldDisplayDataResp after = (GoldDisplayDataResp) new GoldDisplayRequest().executeSyncOrThrowException();
        assertEquals(-1, after.gold_list.get(2).gold_num);
    }

    private static long todayGold() {
        try {
            return ((MeGoldExplainDataResp) new MeGoldExplainRequest().executeSyncOrThrowException()).today_gold;
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void aCoinAskedForAfterFifteenSecondsGetsItsReply() throws Exception {
        GoldTestLogin.login();
        List<GoldReceiveDataResp> replies = Collections.synchronizedList(new ArrayList<>());
        GoldReceivePresenter presenter = new GoldReceivePresenter();
        presenter.addGoldRequestCallback(replies::add);
        // the presenter's 15 s guard runs out before the coin is asked for
        Thread.sleep(15500);
        presenter.requestGoldReceive(0, 10, 0, -1L);
        MainLooper.waitFor(() -> !replies.isEmpty() && replies.get(0) != null, 12000);
        assertEquals(1, replies.size());
        assertNotNull(replies.get(0));
        assertEquals(0, replies.get(0).getCode());
    }

    @Test
    public void notLoggedInATapAsksToLogIn() throws Exception {
        MJActivity weather = Robolectric.buildActivity(MJActivity.class).setup().get();
        List<View> shown = showCoins(new GoldManager(weather));
        assertTrue(shown.size() >= 2);
        tap(shown.get(0));
        Intent next = shadowOf(weather).getNextStartedActivity();
        assertNotNull("no login asked", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }

    /** A day of the gold record under a parent that only limits the height takes its rows' height, as in a list. */
    @Test
    public void aGoldRecordUnderAHeightLimitTakesItsRowsHeight() {
        MJActivity page = Robolectric.buildActivity(MJActivity.class).setup().get();
        GoldRecordView view = new GoldRecordView(page);
        view.setData(new GoldRecord("今天", Collections.singletonList(new GoldRecordItem("10:00", "签到", "10"))));
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int rows = view.getMeasuredHeight();
        view.measure(width, View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        assertEquals(rows, view.getMeasuredHeight());
    }

    /** A new day of the gold record set on a laid-out row of the same size is drawn again. */
    @Test
    public void aNewGoldRecordOnALaidOutRowIsDrawnAgain() {
        MJActivity page = Robolectric.buildActivity(MJActivity.class).setup().get();
        GoldRecordView view = new GoldRecordView(page);
        view.setData(new GoldRecord("今天", Collections.singletonList(new GoldRecordItem("10:00", "签到", "10"))));
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        shadowOf(view).clearWasInvalidated();
        view.setData(new GoldRecord("昨天", Collections.singletonList(new GoldRecordItem("09:00", "阅读", "20"))));
        assertTrue(shadowOf(view).wasInvalidated());
    }
}
