/*
 * Drives ShareManager under Robolectric for a WeChat friend share and checks the request the app
 * handed to WeChat, read back through the WeChatClient helper. share builds a manager whose
 * callback fills a two-slot array, starts the share and runs the main looper until the success
 * slot is set. pageShare builds the H5 page data. sentToWeChat drains the activities the
 * application started and decodes the first one meant for WeChat. ShareRulesTest reuses all three
 * helpers.
 */
package com.dradenix.sharemanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubphone.WeChatClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: sharing a page to a WeChat friend hands WeChat a web-page message through the WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** Shares and waits for the share callback: [0] success, [1] the share type told to H5 pages. */
    static Object[] share(Activity activity, ShareManager.ShareType type, ShareData data) throws InterruptedException {
        // onShareCallback fills slot 0, which ends the wait loop below. onShareCallbackForH5 fills
        // slot 1, which stays null if that callback never runs.
        final Object[] result = new Object[2];
        ShareManager manager = new ShareManager(activity, new IShareCallback() {
            @Override
            public void onShareCallback(boolean success, String content) {
                result[0] = success;
            }

            @Override
            public void onShareCallbackForH5(boolean success, String content, ShareManager.ShareType shareType) {
                result[1] = shareType;
            }
        });
        manager.doShare(type, data);
        // The loop runs at most 300 rounds of 20 ms, about six seconds. Robolectric runs posted
        // main-looper work only when it is idled here. On timeout the array comes back with null
        // in slot 0, and the callers' asserts report it.
        for (int i = 0; i < 300 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    static ShareData pageShare() {
        ShareData data = new ShareData();
        // The act type is stored as the ordinal of ShareFromType.H5SHARE. haveQRCode is 1 here;
        // ShareRulesTest sets it to 0 for its QQ case.
        data.share_act_type = ShareFromType.H5SHARE.ordinal();
        data.haveQRCode = 1;
        data.wx_title = "今日天气";
        data.wx_content = "晴转多云 25°";
        data.wx_timeline_title = "朋友圈里的天气";
        data.wx_timeline_content = "晴转多云";
        data.wx_link_url = "https://h5.weatherapp.example/weather/index?code=1&cityId=101";
        return data;
    }

    /** The message the app handed to WeChat (the activity it started there), or null. */
    static SendMessageToWX.Req sentToWeChat(Application app) {
        Intent sent;
        // getNextStartedActivity consumes each intent it returns. Intents not meant for WeChat are
        // skipped and lost, and a later call sees only activities started after this one.
        while ((sent = shadowOf(app).getNextStartedActivity()) != null) {
            if (WeChatClient.isFor(sent)) {
                return WeChatClient.message(sent);
            }
        }
        return null;
    }

    @Test
    public void sharingAPageToAFriendSendsWeChatItsLinkTitleAndText() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Installs the WeChat client helper at the SDK's own version number. ShareRulesTest
        // installs a lower one to get a client that is too old for the timeline.
        WeChatClient.install(app, com.tencent.mm.opensdk.constants.Build.SDK_INT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Object[] result = share(activity, ShareManager.ShareType.WX_FRIEND, pageShare());
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals(ShareManager.ShareType.WX_FRIEND, result[1]);

        SendMessageToWX.Req req = sentToWeChat(app);
        assertNotNull("nothing was handed to WeChat", req);
        // WX_FRIEND must give the chat scene and carry wx_title and wx_content, not the timeline
        // texts.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("今日天气", req.message.title);
        assertEquals("晴转多云 25°", req.message.description);
        assertEquals("https://h5.weatherapp.example/weather/index?code=1&cityId=101",
                ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);
        // A thumbnail must have been produced even though pageShare sets no image.
        assertTrue(req.message.thumbData.length > 0);
    }
}
