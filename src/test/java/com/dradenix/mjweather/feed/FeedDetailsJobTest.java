/*
 * Drives ZakerDetailsActivity against the StubServer with a login made through AccountApi. Uploads
 * go to their own folder for the class and are restored afterwards. Before each test, tips, the
 * request session and the user store are reset, and the user is logged out after it. idle()
 * alternates main-looper time with real sleeps so that network threads and main-thread callbacks
 * both make progress. login() waits on the SMS-code callback and then stores the session.
 * lastTip() reads the latest toast. answerInput() sends back the result the comment input screen
 * would return. The tests cover loading, refused and sent comments, praise, a WeChat share and
 * inner spaces.
 */
package com.dradenix.mjweather.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.account.data.AccountProvider;
import com.dradenix.domain.api.AccountApi;
import com.dradenix.http.ugc.bean.account.LoginResultEntity;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.feed.view.CommentNumView;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.praise.PraiseView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.dradenix.testsupport.MainLooper;
import com.dradenix.testsupport.NewProcess;
import com.dradenix.testsupport.StandInUploads;

import stubphone.WeChatClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J27: an item's detail page from the feed list: its page and comments, an empty comment refused, a sent comment listed,
 * praise counted, and a share to a WeChat friend handing WeChat the article's link.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedDetailsJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // comments the test adds go to a folder of its own
        StandInUploads.ownFolder("feed-uploads");
        StubServer.start();
    }

    @AfterClass
    public static void restoreUploads() {
        // Undoes StandInUploads.ownFolder once every test of the class has run.
        StandInUploads.restore();
    }

    /** No tip of an earlier test still counted as showing; the requests carry this test's session. */
    @Before
    public void setUp() throws Exception {
        NewProcess.tips();
        NewProcess.requestSession();
        NewProcess.userStore();
    }

    @After
    public void logout() {
        // Logging out after each test means the next test's login starts with no stored account.
        AccountProvider.getInstance().logout(ApplicationProvider.getApplicationContext());
    }

    static void idle(int rounds) throws InterruptedException {
        // Each round gives the main looper 20 ms of clock time and the real threads 20 ms of wall
        // time. For example, idle(40) advances both by about 800 ms.
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    static void login(String phone) throws Exception {
        final LoginResultEntity[] result = new LoginResultEntity[1];
        new AccountApi().loginBySMSCode(phone, "123456", new MJHttpCallback<LoginResultEntity>() {
            @Override
            protected void onSuccess(LoginResultEntity entity) {
                result[0] = entity;
            }

            @Override
            protected void onFailed(MJException e) {
                // A failed login raises an AssertionError from the callback, so the test stops
                // instead of waiting out all the rounds.
                throw new AssertionError(e);
            }
        });
        // The loop ends as soon as onSuccess fills the holder, or after 500 rounds, which is about
        // 10 s of real time.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            idle(1);
        }
        assertNotNull("no login", result[0]);
        // The session, sns id, token and VIP flag are stored through AccountProvider, so requests
        // made later in the test carry this login.
        AccountProvider.getInstance().saveLoginInfo(result[0].session_id, result[0].sns_id, result[0].access_token, result[0].isVip());
    }

    /** The text of the last tip: the app's tips are toasts with a view of their own. */
    static String lastTip() throws InterruptedException {
        // Forty idle rounds come first, so a toast posted by a pending callback is shown before it
        // is read; null means no toast appeared at all.
        idle(40);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A plain toast gives its text directly; otherwise the first non-empty TextView in the
        // toast's own view tree is returned.
        if (ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        List<View> views = new ArrayList<>();
        FeedJobTest.collect(toast.getView(), views);
        for (View v : views) {
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).length() > 0) {
                return ((android.widget.TextView) v).getText().toString();
            }
        }
        return null;
    }

    /** The input screen's answer as FeedDetailCommentInputActivity gives it back. */
    private static void answerInput(Activity details, String text) {
        Intent started = shadowOf(details).getNextStartedActivity();
        assertNotNull("the comment input was not opened", started);
        assertEquals(FeedDetailCommentInputActivity.class.getName(), started.getComponent().getClassName());
        // The comment text and a comment id of 0 go under the same keys the input screen uses when
        // it returns.
        Intent result = new Intent().putExtra("key_comment_key", text).putExtra("key_comment_id", 0L);
        // receiveResult sends this result to the details activity as the answer to the intent it
        // started.
        shadowOf(details).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void articleOpensRefusesAnEmptyCommentListsASentOneAndTakesPraiseAndAShare() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        // WeChatClient is installed with the WeChat SDK level, so that the share has an app to
        // hand its request to.
        WeChatClient.install(app, com.tencent.mm.opensdk.constants.Build.SDK_INT);
        // the phone's shared storage is mounted (the share picture goes through it)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The login comes before the page is built, so commenting and praising in this test run
        // with a session.
        login("13800138026");

        // as the list's jumpZaker starts it for "今日天气早知道"
        Intent intent = new Intent(app, ZakerDetailsActivity.class)
                .putExtra("feeddetail_feed_id", 1001L)
                .putExtra("feeddetail_feed_url", "https://feed.api.example/article/1001.html")
                .putExtra("feeddetail_from_type", 0);
        ZakerDetailsActivity details = Robolectric.buildActivity(ZakerDetailsActivity.class, intent).setup().get();
        // A hundred idle rounds, about 2 s of both clocks, let the page's first requests go out
        // before the views are searched.
        idle(100);
        // the page itself, loaded from the stand-in server by the web view stand-in: the loading view gives way to it
        List<View> views = new ArrayList<>();
        FeedJobTest.collect(details.getWindow().getDecorView(), views);
        WebView page = null;
        // The whole window is searched, and the last WebView found is the one whose URL and title
        // are checked.
        for (View v : views) {
            if (v instanceof WebView) {
                page = (WebView) v;
            }
        }
        assertNotNull("no web view for the article", page);
        assertEquals("https://feed.api.example/article/1001.html", page.getUrl());
        MJMultipleStatusLayout status = (MJMultipleStatusLayout) details.findViewById(R.id.status_layout);
        // The status layout stops showing its loading view once the article has loaded; the title
        // is read only after that.
        assertTrue("the article did not load", MainLooper.waitFor(() -> !status.isShowLoading(), 10000));
        assertEquals("今日天气早知道", page.getTitle());
        CommentNumView count = (CommentNumView) details.findViewById(R.id.v_comment_num);
        // comments.json holds one comment on this item
        assertTrue(FeedJobTest.texts(count).toString(), FeedJobTest.texts(count).contains("1"));

        details.findViewById(R.id.edit_comment).performClick();
        // A comment of only spaces must be refused, with the text_not_null tip.
        answerInput(details, "   ");
        assertEquals(app.getString(R.string.text_not_null), lastTip());

        details.findViewById(R.id.edit_comment).performClick();
        answerInput(details, "这条资讯很有用");
        // The idle gives the comment's request time to finish before the success tip and the new
        // count are read.
        idle(100);
        assertEquals("评论成功！", lastTip());
        // The count goes from the one stored comment to 2, and the comment text is polled for in
        // the list.
        assertTrue(FeedJobTest.texts(count).toString(), FeedJobTest.texts(count).contains("2"));
        assertTrue("the sent comment is not listed: " + FeedJobTest.texts(details.getWindow().getDecorView()),
                FeedJobTest.waitForText(details.getWindow().getDecorView(), "这条资讯很有用"));
        // Sending a comment leaves the details page open.
        assertFalse(details.isFinishing());

        // praise: counted by the server and shown
        PraiseView praise = (PraiseView) details.findViewById(R.id.view_praise);
        praise.performClick();
        // Both the praised state and the count text are polled for, because the server answers
        // asynchronously.
        assertTrue(praise.getText().toString(), MainLooper.waitFor(() -> praise.isPraised() && praise.getText().toString().contains("1"), 10000));

        // share to a WeChat friend: the page's 微信好友 button hands WeChat the article's link, with no platform choice
        details.findViewById(R.id.tv_weixin).performClick();
        idle(10);
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        // The share starts WeChat through the application context, so the app's started intents
        // are drained until WeChatClient recognises one and decodes its request.
        assertTrue("nothing handed to WeChat", MainLooper.waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && WeChatClient.isFor(started)) sent[0] = WeChatClient.message(started);
            return sent[0] != null;
        }, 10000));
        // WXSceneSession is the chat-with-a-friend scene, so no other platform or scene was
        // chosen.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent[0].scene);
        assertEquals("https://feed.api.example/article/1001.html", ((WXWebpageObject) sent[0].message.mediaObject).webpageUrl);
    }

    /** A comment with spaces between its words is sent and listed as typed. */
    @Test
    public void aCommentKeepsTheSpacesBetweenItsWords() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        login("13800138027");
        Intent intent = new Intent(app, ZakerDetailsActivity.class).putExtra("feeddetail_feed_id", 1002L)
                .putExtra("feeddetail_feed_url", "https://feed.api.example/article/1002.html").putExtra("feeddetail_from_type", 0);
        ZakerDetailsActivity details = Robolectric.buildActivity(ZakerDetailsActivity.class, intent).setup().get();
        MJMultipleStatusLayout status = (MJMultipleStatusLayout) details.findViewById(R.id.status_layout);
        assertTrue("the article did not load", MainLooper.waitFor(() -> !status.isShowLoading(), 10000));

        details.findViewById(R.id.edit_comment).performClick();
        // The inner space must survive sending; the exact text "雨 停了" is polled for in the list.
        answerInput(details, "雨 停了");
        assertTrue("the sent comment is not listed as typed: " + FeedJobTest.texts(details.getWindow().getDecorView()),
                FeedJobTest.waitForText(details.getWindow().getDecorView(), "雨 停了"));
    }
}
