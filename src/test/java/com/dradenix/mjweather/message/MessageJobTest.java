/*
 * Tests the message centre against StubServer: the unread badge count, opening the notice list
 * from the me tab, and paging until the list shows its no-more text. It then checks that the count
 * turns 0 once the notices are listed, and tests the contact form on one notice: its input checks,
 * a single send, and the saved details when reopened. The helpers walk the shown view tree for
 * TextViews by their text, and idle moves main-looper time and real time forward together so both
 * looper work and request threads proceed. A second test builds one adapter row directly and taps
 * its areas with a target that is not a number.
 */
package com.dradenix.mjweather.message;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.badge.BadgeType;
import com.dradenix.badge.RedPointData;
import com.dradenix.http.ugc.bean.MoMsgInfo;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.message.activity.MsgDetailActivity;
import com.dradenix.mjweather.message.adapter.MsgMoDetailAdapter;
import com.dradenix.pulltorefresh.PullToFreshContainer;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.StandInUploads;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Data;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the unread count of the notices, the notices opened from the me tab, paged to the end (then read), and the contact form of a notice that asks for it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Uploads for this class go to their own folder, which restoreUploads undoes after the
        // class.
        StandInUploads.ownFolder("msg-uploads");
        StubServer.start();
    }

    @AfterClass
    public static void restoreUploads() {
        StandInUploads.restore();
    }

    /**
     * Each round moves the main looper's clock forward 20 ms and then sleeps 20 ms of real time,
     * so 100 rounds is about 2 s of each.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Walks depth-first, visiting each parent before its children. Only TextViews where isShown is
     * true are added, so hidden views and views under hidden parents never match.
     */
    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first collected TextView whose whole text equals the given text, in visiting
     * order, or null when there is none.
     */
    private static TextView find(View root, String text) {
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        for (TextView v : all) {
            if (text.equals(v.getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        List<String> texts = new ArrayList<>();
        for (TextView v : all) {
            texts.add(v.getText().toString());
        }
        return texts;
    }

    /**
     * Tries for up to 500 idle rounds, about 10 s, until the text shows somewhere under root.
     */
    private static TextView waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle(1);
            TextView v = find(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static int unread() {
        // The count that loadUnRedPoint stores for the notice badge type.
        return RedPointData.getInstance().getMsgNumByType(BadgeType.MESSAGE_XIAOMO_COUNT);
    }

    /**
     * Fills the three fields and taps submit; the caller checks the toast that results.
     */
    private static void commit(Dialog form, String name, String phone, String address) {
        ((EditText) form.findViewById(R.id.et_mo_msg_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_mo_msg_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_mo_msg_address)).setText(address);
        form.findViewById(R.id.tv_mo_msg_commit).performClick();
    }

    @Test
    public void noticesPageToTheEndAndTheContactFormIsCheckedAndSentOnce() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();

        // the badge's count: the stand-in's unread notices, all 12 until the message centre lists them
        RedPointManager.getInstance().loadUnRedPoint();
        // waitFor reports whether the condition held within 10000 ms, and the assertion message
        // carries the last count seen.
        assertTrue("unread notices: " + unread(), MainLooper.waitFor(() -> unread() == 12, 10000));

        // the me tab's notice button
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity is enough as the caller: only the intent that gotoMoMessage starts is
        // checked, and it is then used to build the list screen.
        NavigationManager.gotoMoMessage(me);
        Intent started = shadowOf(me).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity notices = Robolectric.buildActivity(MsgDetailActivity.class, started).setup().get();
        View root = notices.getWindow().getDecorView();
        ListView list = (ListView) notices.findViewById(R.id.lv_message);
        // 12 notices: the first page of 10, and once its end shows, the last 2 and then no more
        for (int i = 0; i < 500 && find(root, app.getString(R.string.no_more)) == null; i++) {
            idle(1);
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                list.setSelection(list.getAdapter().getCount() - 1);
            }
        }
        assertNotNull("paging did not reach the end: " + texts(root), find(root, app.getString(R.string.no_more)));
        assertNotNull(find(root, "早安问候"));
        // The adapter count includes footer rows, so they are subtracted; with one footer, 13 - 1
        // gives the 12 notices.
        assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
        list.setSelection(0);
        // Scrolls back to the top and waits, because find only sees shown views and the newest
        // title must be on screen.
        assertNotNull("newest notice not first: " + texts(root), waitFor(root, "寒潮预警提醒"));
        // listed, they are read: the count asked again is 0
        RedPointData.getInstance().setMsgNum(BadgeType.MESSAGE_XIAOMO_COUNT, 12);
        RedPointManager.getInstance().loadUnRedPoint();
        assertTrue("read notices still counted: " + unread(), MainLooper.waitFor(() -> unread() == 0, 10000));

        // "填写收货信息" asks for contact details
        list.setSelection(3);
        TextView title = waitFor(root, "填写收货信息");
        assertNotNull(title);
        // Climbs from the title until the parent is the ListView itself, so the link and the click
        // area are searched only within this notice's row.
        View row = title;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        TextView input = find(row, app.getString(R.string.msg_mo_click_input_info));
        assertNotNull("no input link on the row", input);
        // Tapping this row's detail area opens the contact form dialog.
        row.findViewById(R.id.ll_msg_mo_check_detail).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertNotNull("contact form not shown", form);

        // An empty name is refused with its own toast. The next call gives a 10-digit phone,
        // 1380013800, which is refused as not right.
        commit(form, "", "13800138000", "北京市");
        assertEquals(app.getString(R.string.msg_mo_name_not_null), ShadowToast.getTextOfLatestToast());
        commit(form, "张三", "1380013800", "北京市");
        assertEquals(app.getString(R.string.msg_mo_phone_not_right), ShadowToast.getTextOfLatestToast());
        commit(form, "张三", "13800138000", "北京市海淀区");
        // About 2 s of idling for the send to return and its toast to show.
        idle(100);
        assertEquals(app.getString(R.string.short_time_feedback_success), ShadowToast.getTextOfLatestToast());
        // Reads the entry the server recorded under 504 in its msg_feedback state and checks that
        // the phone and address that were sent are the ones last typed.
        Map<String, Object> sent = Data.obj(Data.state("msg_feedback"), "504");
        assertEquals("13800138000", sent.get("tel"));
        assertEquals("北京市海淀区", sent.get("address"));

        // the same details for the same notice are not sent again
        row.findViewById(R.id.ll_msg_mo_check_detail).performClick();
        // The reopened form comes back filled with the saved name, and submitting it unchanged
        // shows the same-content toast instead of sending.
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((EditText) again.findViewById(R.id.et_mo_msg_name)).getText().toString());
        again.findViewById(R.id.tv_mo_msg_commit).performClick();
        assertEquals(app.getString(R.string.msg_same), ShadowToast.getTextOfLatestToast());

        // pulled again after the end: the first page is listed anew, and its footer says loading, not "no more"
        again.dismiss();
        list.setSelection(0);
        ((PullToFreshContainer) notices.findViewById(R.id.ptfc_msg)).doRefresh();
        // Waits until there are exactly 10 rows besides the footer, showing that the refresh
        // replaced the list with the first page instead of adding to it.
        for (int i = 0; i < 500 && list.getAdapter().getCount() - list.getFooterViewsCount() != 10; i++) {
            idle(1);
        }
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The footer is the adapter's last item; building a fresh view for it reads its current
        // text without scrolling.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(app.getString(R.string.msg_loading), ((TextView) footer.findViewById(R.id.loadingTv)).getText().toString());
    }

    @Test
    public void anArticleNoticeWithoutANumberOpensNothingWhenTapped() {
        // A bare activity hosts the adapter, so neither the list screen nor the server is needed.
        Activity notices = Robolectric.buildActivity(Activity.class).setup().get();
        MoMsgInfo msg = new MoMsgInfo();
        msg.targetType = 2;
        msg.title = "推荐文章";
        msg.targetInfo = "";
        List<MoMsgInfo> list = new ArrayList<>();
        list.add(msg);
        MsgMoDetailAdapter adapter = new MsgMoDetailAdapter(notices, list);
        // The row is built straight from the adapter, with a new ListView as its parent.
        View row = adapter.getView(0, null, new ListView(notices));
        // its bottom area, with no id at all; its top area, with an id that is no number
        row.findViewById(R.id.ll_msg_mo_check_detail).performClick();
        msg.targetInfo = "1002a";
        row.findViewById(R.id.ll_mo_msg_top).performClick();
        // Intents started from an activity queue up until read, so one null check covers both
        // taps.
        assertNull(shadowOf(notices).getNextStartedActivity());
    }
}
