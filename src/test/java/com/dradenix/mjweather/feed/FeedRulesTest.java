package com.dradenix.mjweather.feed;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.http.fdsapi.entity.FeedManagerSubscribeItem;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.feed.utils.ChannelController;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.testsupport.StandInUploads;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the feed jobs: a logged-out user's channel order is kept on the device and merged with the server's; one vote per topic. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedRulesTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInUploads.ownFolder("feed-rules");
        StubServer.start();
    }

    @AfterClass
    public static void restoreUploads() {
        StandInUploads.restore();
    }

    @Before
    public void setUp() throws Exception {
        NewProcess.feedClicks();
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
    }

    @After
    public void tearDown() {
        ChannelController.getInstance().clearItems();
    }

    private static List<Integer> ids(List<FeedManagerSubscribeItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (FeedManagerSubscribeItem item : items) {
            ids.add(item.categoryId);
        }
        return ids;
    }

    @Test
    public void loggedOutChannelOrderIsKeptAndChannelsTheServerDroppedGo() throws Exception {
        // the order the user left last time: 生活 first, 推荐, and a channel the server no longer has
        ChannelController.getInstance().saveAddCacheList(Arrays.asList(
                new FeedManagerSubscribeItem("生活", 4), new FeedManagerSubscribeItem("推荐", 1), new FeedManagerSubscribeItem("旧频道", 99)));
        ActivityController<ChannelManageActivity> controller = Robolectric.buildActivity(ChannelManageActivity.class, new Intent(app, ChannelManageActivity.class)).setup();
        View root = controller.get().getWindow().getDecorView();
        assertTrue("channels not loaded: " + FeedJobTest.texts(root), FeedJobTest.waitForText(root, "科普"));
        List<String> shown = FeedJobTest.texts(root);
        // mine: the cached order without the dropped channel; the server's others follow as not subscribed
        assertTrue(shown.toString(), shown.indexOf("生活") < shown.indexOf("推荐"));
        assertTrue(shown.toString(), !shown.contains("旧频道"));
        assertTrue(shown.toString(), shown.indexOf("推荐") < shown.indexOf("天气") && shown.indexOf("推荐") < shown.indexOf("科普"));

        // leaving the screen keeps the merged list on the device
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList(4, 1), ids(ChannelController.getInstance().getAddCacheList()));
    }

    @Test
    public void aTopicIsVotedOnceAndTheCountsIncludeTheVote() throws Exception {
        Intent intent = new Intent(app, FeedSubjectDetailActivity.class).putExtra("subject_id", 1L);
        FeedSubjectDetailActivity topic = Robolectric.buildActivity(FeedSubjectDetailActivity.class, intent).setup().get();
        View root = topic.getWindow().getDecorView();
        assertTrue("topic not shown: " + FeedJobTest.texts(root), FeedJobTest.waitForText(root, "下雨天和下雪天，你选哪个？"));
        // and its comments (comments.json holds one): their list, come later, binds the vote row again from the topic
        // as loaded, which would undo a vote made in between
        assertTrue("comments not loaded: " + FeedJobTest.texts(root), FeedJobTest.waitForText(topic.findViewById(R.id.v_comment_num), "1"));

        View red = topic.findViewById(R.id.ll_red);
        assertNotNull(red);
        red.performClick();
        // subjects.json: 12 for 下雨天, 18 for 下雪天; the vote adds one to 下雨天
        assertTrue("vote not counted: " + FeedJobTest.texts(root), FeedJobTest.waitForText(root, "13人"));
        assertTrue(FeedJobTest.texts(root).contains("18人"));

        Thread.sleep(600); // past the double-tap guard
        topic.findViewById(R.id.ll_blue).performClick();
        assertEquals(app.getString(R.string.feed_subject_voted), ShadowToast.getTextOfLatestToast());

        // opened again, the page shows the vote as the server keeps it
        FeedSubjectDetailActivity again = Robolectric.buildActivity(FeedSubjectDetailActivity.class, intent).setup().get();
        View root2 = again.getWindow().getDecorView();
        assertTrue("kept vote not shown: " + FeedJobTest.texts(root2), FeedJobTest.waitForText(root2, "13人"));
        Thread.sleep(600);
        again.findViewById(R.id.ll_red).performClick();
        assertEquals(app.getString(R.string.feed_subject_voted), ShadowToast.getTextOfLatestToast());
    }
}
