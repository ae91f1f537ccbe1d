package com.dradenix.sharemanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29: sharing a page to a WeChat friend hands WeChat a web-page message through the WeChat SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** The signing certificate of the WeChat client that the WeChat SDK checks before it talks to it. */
    static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";

    /** Puts a WeChat client on the phone: its package, signature and the open SDK level it reports. */
    static void installWeChat(Application app, int sdkLevel) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", sdkLevel);
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** Shares and waits for the share callback: [0] success, [1] the share type told to H5 pages. */
    static Object[] share(Activity activity, ShareManager.ShareType type, ShareData data) throws InterruptedException {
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
        for (int i = 0; i < 300 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    static ShareData pageShare() {
        ShareData data = new ShareData();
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
        while ((sent = shadowOf(app).getNextStartedActivity()) != null) {
            if (sent.getComponent() != null && "com.tencent.mm".equals(sent.getComponent().getPackageName())) {
                return new SendMessageToWX.Req(sent.getExtras());
            }
        }
        return null;
    }

    @Test
    public void sharingAPageToAFriendSendsWeChatItsLinkTitleAndText() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        installWeChat(app, com.tencent.mm.opensdk.constants.Build.SDK_INT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Object[] result = share(activity, ShareManager.ShareType.WX_FRIEND, pageShare());
        assertEquals(Boolean.TRUE, result[0]);
        assertEquals(ShareManager.ShareType.WX_FRIEND, result[1]);

        SendMessageToWX.Req req = sentToWeChat(app);
        assertNotNull("nothing was handed to WeChat", req);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("今日天气", req.message.title);
        assertEquals("晴转多云 25°", req.message.description);
        assertEquals("https://h5.weatherapp.example/weather/index?code=1&cityId=101",
                ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(req.message.thumbData.length > 0);
    }
}
