// Stand-in for the WeChat client app on the phone (package com.tencent.mm), which the WeChat open SDK the app
// ships talks to. install() puts it on the phone: its package with the signing certificate the SDK checks
// before it hands anything over, and the open SDK level the client reports (-Dstub.wechat=installed does it
// for a run). What the app sends reaches it as the activity the SDK starts in its package; message() reads
// the SDK's request back from that intent and describe() tells it in a line (scene, message type, title,
// description, link, picture sizes), as the start command prints it. It answers nothing back.
package stubphone;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import static org.robolectric.Shadows.shadowOf;

public final class WeChatClient {

    public static final String PACKAGE = "com.tencent.mm";
    public static final String SETTING = "stub.wechat";

    /** The signing certificate of the WeChat client that the WeChat SDK checks before it talks to it. */
    static final String CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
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

    private WeChatClient() {
    }

    /**
     * Puts a WeChat client on the phone: its package, signature and the open SDK level it reports, and the activity
     * the SDK hands messages to.
     */
    public static void install(Context context, int sdkLevel) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = PACKAGE;
        wx.signatures = new Signature[]{new Signature(CERT)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = PACKAGE;
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", sdkLevel);
        shadowOf(context.getPackageManager()).installPackage(wx);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName(PACKAGE, ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME));
    }

    /** Whether the activity the app started is in the WeChat client. */
    public static boolean isFor(Intent started) {
        return started.getComponent() != null && PACKAGE.equals(started.getComponent().getPackageName());
    }

    /** The message the app handed to WeChat with that start, or null when it is another request. */
    public static SendMessageToWX.Req message(Intent started) {
        Bundle extras = started.getExtras();
        if (!isFor(started) || extras == null || extras.getInt("_wxapi_command_type") != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return null;
        }
        return new SendMessageToWX.Req(extras);
    }

    /** What the app handed to WeChat, in a line. */
    public static String describe(Intent started) {
        SendMessageToWX.Req req = message(started);
        if (req == null) {
            Bundle extras = started.getExtras();
            return "request " + (extras == null ? "?" : extras.getInt("_wxapi_command_type")) + " to " + started.getComponent().getClassName();
        }
        WXMediaMessage m = req.message;
        String scene = req.scene == SendMessageToWX.Req.WXSceneSession ? "friend (session)"
                : req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "scene " + req.scene;
        StringBuilder sb = new StringBuilder("message to ").append(scene);
        if (m == null) return sb.append(", no message").toString();
        WXMediaMessage.IMediaObject o = m.mediaObject;
        sb.append(", type ").append(m.getType()).append(o == null ? "" : " (" + o.getClass().getSimpleName() + ")");
        sb.append(", title \"").append(m.title).append("\", description \"").append(m.description).append('"');
        if (o instanceof WXWebpageObject) sb.append(", link ").append(((WXWebpageObject) o).webpageUrl);
        if (o instanceof WXMusicObject) sb.append(", link ").append(((WXMusicObject) o).musicUrl);
        if (o instanceof WXVideoObject) sb.append(", link ").append(((WXVideoObject) o).videoUrl);
        if (o instanceof WXTextObject) sb.append(", text \"").append(((WXTextObject) o).text).append('"');
        if (o instanceof WXImageObject) {
            WXImageObject image = (WXImageObject) o;
            if (image.imageData != null) sb.append(", image ").append(size(image.imageData));
            if (image.imagePath != null) sb.append(", image file ").append(image.imagePath)
                    .append(' ').append(size(readAll(image.imagePath)));
        }
        sb.append(", thumb ").append(m.thumbData == null ? "none" : size(m.thumbData));
        return sb.toString();
    }

    private static byte[] readAll(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    private static String size(byte[] picture) {
        if (picture == null) return "(unreadable)";
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, o);
        return o.outWidth + "x" + o.outHeight + " (" + picture.length + " bytes)";
    }
}
