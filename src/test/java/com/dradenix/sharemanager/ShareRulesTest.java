/*
 * Runs several shares in a row on one application. It checks that a share without WeChat is
 * refused, that a timeline share carries the timeline texts, and that an old client gets the chat
 * scene instead. A second test checks that a QQ share reports failure instead of crashing. It uses
 * ShareJobTest's static helpers to share, build the page data and read what reached WeChat.
 */
package com.dradenix.sharemanager;

import android.app.Activity;
import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.sharemanager.sharedata.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubphone.WeChatClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29 rules: without WeChat nothing is sent and the user is told; a timeline share carries the
 * timeline texts, and goes to a chat instead when WeChat is too old for the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @Test
    public void noWeChatSendsNothingAndTheTimelineFallsBackToAChatOnAnOldWeChat() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No WeChatClient.install has run yet in this test, so the share is expected to show the
        // toast and start nothing for WeChat.
        ShareJobTest.share(activity, ShareManager.ShareType.WX_FRIEND_CIRCLE, ShareJobTest.pageShare());
        assertEquals("您还没有安装微信，请安装后再分享。", ShadowToast.getTextOfLatestToast());
        // sentToWeChat consumes the started intents, so each later check sees only what its own
        // share started.
        assertNull(ShareJobTest.sentToWeChat(app));

        WeChatClient.install(app, com.tencent.mm.opensdk.constants.Build.SDK_INT);
        ShareJobTest.share(activity, ShareManager.ShareType.WX_FRIEND_CIRCLE, ShareJobTest.pageShare());
        SendMessageToWX.Req timeline = ShareJobTest.sentToWeChat(app);
        assertNotNull(timeline);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals("朋友圈里的天气", timeline.message.title);
        assertEquals("晴转多云", timeline.message.description);

        // a client that talks to apps but predates the timeline API
        WeChatClient.install(app, com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT - 1);
        // Installing again replaces the reported version. One below TIMELINE_SUPPORTED_SDK_INT
        // makes the same timeline request go out with the session scene.
        ShareJobTest.share(activity, ShareManager.ShareType.WX_FRIEND_CIRCLE, ShareJobTest.pageShare());
        SendMessageToWX.Req old = ShareJobTest.sentToWeChat(app);
        assertNotNull(old);
        assertEquals(SendMessageToWX.Req.WXSceneSession, old.scene);
    }

    @Test
    public void aFirstShareToAnotherPlatformThatStampsTheQRCodeFailsWithoutACrash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareData data = ShareJobTest.pageShare();
        // With haveQRCode 0 and a QQ target, the share must end with a false success callback.
        // share returns as soon as slot 0 is set.
        data.haveQRCode = 0;
        Object[] result = ShareJobTest.share(activity, ShareManager.ShareType.QQ_FRIEND, data);
        assertEquals(Boolean.FALSE, result[0]);
    }
}
