package com.dradenix.mjweather.feed;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjweather.feed.adapter.ChannelZakerFragmentListAdapter;
import com.dradenix.mjweather.feed.data.ZakerFeed;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the feed tab shows the user's channels and the first channel's items, and loads the next page at the end. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static List<String> texts(View root) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<String> texts = new ArrayList<>();
        for (View v : all) {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    /** Runs the main looper until the text shows under root (or about 10 s). */
    static boolean waitForText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (texts(root).contains(text)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static RecyclerView listShowing(View root, String title) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        RecyclerView deepest = null;
        for (View v : all) {
            // the channel pager is a RecyclerView too: take the innermost list (views are in tree order)
            if (v instanceof RecyclerView && v.isShown() && texts(v).contains(title)) {
                deepest = (RecyclerView) v;
            }
        }
        return deepest;
    }

    /** What a fling to the end does: scroll there, then the scroll comes to rest. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        list.scrollBy(0, 1);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void feedTabShowsTheChannelsAndItemsAndLoadsMoreAtTheEnd() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZakerRootFragment(), "feed").commitNow();
        View root = host.findViewById(android.R.id.content);

        assertTrue("first item of the recommend channel not shown: " + texts(root), waitForText(root, "今日天气早知道"));
        // the subscribed channels of the stand-in, in order; 科普 and 旅行 are not subscribed
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.indexOf("推荐") < shown.indexOf("天气") && shown.indexOf("天气") < shown.indexOf("视频")
                && shown.indexOf("视频") < shown.indexOf("生活"));
        assertTrue(shown.toString(), !shown.contains("科普") && !shown.contains("旅行"));

        RecyclerView list = listShowing(root, "今日天气早知道");
        assertNotNull(list);
        int firstPage = list.getAdapter().getItemCount();
        scrollToEnd(list);
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == firstPage; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // the second page (items 11 to 20 of the channel) is appended after the first
        assertEquals(firstPage + 10, list.getAdapter().getItemCount());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("next page not shown: " + texts(list), waitForText(list, "一场春雨一场暖（4）"));
        // swiped down at its top (a banner row of height 0 first), the list asks the channel again and tells the count
        // (its items 21 to 25, after the cursor of the second page)
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(texts(root).toString(), texts(root).stream().noneMatch(t -> t.startsWith("为您更新了")));
        View pull = (View) list.getParent();
        for (int y = 0; y <= 600; y += 60) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, 100 + y, 0));
        }
        assertTrue("no refresh: " + texts(root), waitForText(root, "为您更新了5条新内容"));
    }

    /** A video row bound where a tagged one was (a recycled row) starts its source at the row's left. */
    @Test
    public void aVideoRowWithoutATagStartsItsSourceAtTheLeft() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ZakerFeed> feeds = new ArrayList<>();
        for (String tag : Arrays.asList("热门", null)) {
            ZakerFeed feed = new ZakerFeed();
            feed.show_type = 7;
            feed.feed_title = "视频";
            feed.source = "天气";
            feed.tag_new = tag;
            feeds.add(feed);
        }
        ChannelZakerFragmentListAdapter adapter = new ChannelZakerFragmentListAdapter(host, new ArrayList<>(), new ArrayList<>(), feeds, 0);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 2);
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.itemView.layout(0, 0, 1080, row.itemView.getMeasuredHeight());
        assertEquals(0, row.itemView.findViewById(R.id.tv_source).getLeft());
    }
}
