/*
 * Shares weather-app content to WeChat, either into a friend chat or onto the timeline, through
 * the WeChat open SDK. doShare stores the data, target type, callback and application context in
 * fields, then startShare registers the API, checks that the installed WeChat is usable, and runs
 * a ShareTask on an IO thread. The task either sends a picture only (a local file first, then a
 * downloaded URL) or a webpage message with a thumbnail, falling back to plain text when no bitmap
 * can be loaded. Every send sets the timeline scene only when the target is the timeline and the
 * installed app supports it. Analytics events carry 1 when content was loaded and 2 on failure,
 * and the callback receives the task's boolean result.
 */
package com.dradenix.sharemanager.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dradenix.base.WeatherDrawable;
import com.dradenix.sharemanager.R;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager.ShareType;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.sharemanager.interfaces.IShare;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareConfig;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-share state lives in instance fields set by doShare; doShare must run before any other
 * instance method, since context, wxApi and shareData are read without null checks.
 */
public class WXShare implements IShare {
    private static String logTag = "WXShare";
    /**
     * Fallback link used by getLinkUrl whenever wx_link_url is empty.
     */
    public static final String WEBSITE_OF_WX_SHARE = "https://mall.weather.example/appmall/downloadlink";
    // 支持分享到朋友圈的最低微信 API 版本
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    private Context context;
    /**
     * Created once in registerWxApp and reused for later shares on the same instance.
     */
    private IWXAPI wxApi;
    private ShareData shareData; // 要分享的对象
    private ShareType shareType; // 判别是分享微信好友还是微信朋友圈
    private IShareCallback shareCallback; // 微信分享的回执
    /**
     * Copy of data.share_act_type, used only to tag analytics events.
     */
    private int shareActType;

    /**
     * 绘制分享到微信的天气图片
     */
    public static Bitmap drawWeatherPicForWX() {
        // Stays null and is returned as-is when the current area has no weather or no detail,
        // which sends callers to their own fallback.
        Bitmap shareBitmap = null;
        int areaID = new ProcessPrefer().getCurrentAreaId();
        Weather weather = WeatherProvider.getInstance().getWeather(areaID);
        if (weather == null || weather.mDetail == null) {
            return shareBitmap;
        }
        boolean isDay = weather.mDetail.isDay();
        int iconIndex = weather.mDetail.mCondition.mIcon;

        WeatherDrawable mWeatherDrawable = new WeatherDrawable(iconIndex);
        Drawable drawableBg = null;
        // The day background is used whatever isDay is; isDay only picks the icon variant.
        drawableBg = AppDelegate.getAppContext().getResources().getDrawable(R.drawable.wx_share_day);

        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 创建bitmap画布
        shareBitmap = Bitmap.createBitmap(DeviceTool.dp2px(75), DeviceTool.dp2px(75), Bitmap.Config.ARGB_8888);
        // 创建Canvas类
        Canvas canvas = new Canvas(shareBitmap);
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, the
        // background drawable included.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        if (null != drawableBg) {
            drawableBg.setBounds(0, 0, DeviceTool.dp2px(75), DeviceTool.dp2px(75));
            drawableBg.draw(canvas);
        }
        // 创建图片
        Bitmap weatherPic = BitmapFactory.decodeResource(AppDelegate.getAppContext().getResources(),
                mWeatherDrawable.getWeatherDrawable(isDay));
        // The icon is scaled to the full 75dp square, so the x offset works out to 0; with
        // dp2px(75) = 150, it is 150/2 - 150/2 = 0.
        Bitmap newWeatherPic = Bitmap.createScaledBitmap(weatherPic, DeviceTool.dp2px(75), DeviceTool.dp2px(75),
                true);
        canvas.drawBitmap(newWeatherPic, DeviceTool.dp2px(75) / 2 - newWeatherPic.getWidth() / 2, 0, mPaint);
        // Only the intermediate bitmaps are recycled; shareBitmap goes back to the caller, who
        // owns it.
        ShareUtil.recycledBitmap(newWeatherPic);
        ShareUtil.recycledBitmap(weatherPic);
        return shareBitmap;
    }

    /**
     * 获取朋友圈分享的内容
     */
    private String getShareContent() {
        // Any type other than the two WeChat targets gets an empty description.
        String desc = "";
        if (shareType == ShareType.WX_FRIEND) {
            desc = shareData.wx_content;
        } else if (shareType == ShareType.WX_FRIEND_CIRCLE) {
            // The choice is keyed on wx_timeline_title, so timeline content is used only when a
            // timeline title is set; otherwise the friend text is reused.
            desc = ShareUtil.isNull(shareData.wx_timeline_title) ? shareData.wx_content : shareData.wx_timeline_content;
        }
        return desc;
    }

    /**
     * 判断是分享到对话，还是朋友圈
     */
    private boolean shouldShareToTimeline() {
        if (shareType == ShareType.WX_FRIEND) {
            return false;
        } else if (shareType == ShareType.WX_FRIEND_CIRCLE) {
            // A timeline target falls back to the chat scene when the installed WeChat reports an
            // API level below TIMELINE_SUPPORTED_VERSION.
            return isTimelineApiSupported();
        }
        return false;
    }

    /**
     * 获取分享title
     */
    private String getShareTitle() {
        String title = "";
        if (shareType == ShareType.WX_FRIEND) {
            title = shareData.wx_title;
        } else if (shareType == ShareType.WX_FRIEND_CIRCLE) {
            title = ShareUtil.isNull(shareData.wx_timeline_title) ? shareData.wx_title : shareData.wx_timeline_title;
        }
        return title;
    }

    /**
     * @param desHeight 缩放的高度
     */
    private byte[] compressThumb(int desHeight, Bitmap bmp) {
        // Width is fixed at 120 px and the caller supplies the height that keeps the aspect ratio;
        // the scaled bitmap then goes through ShareUtil.compressImageTo32KB, whose bytes become
        // the thumbnail.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp, 120, desHeight, true);
        ByteArrayOutputStream output = ShareUtil.compressImageTo32KB(thumbBitmap);
        byte[] thumbData = output.toByteArray();
        return thumbData;
    }

    private String getLinkUrl(ShareData data) {
        String url = data.wx_link_url;
        if (ShareUtil.isNull(url)) {
            url = WEBSITE_OF_WX_SHARE;
        }
        return url;
    }

    /**
     * 创建分享到朋友圈/好友的请求
     *
     * @param isTimelineCb 判断是分享到对话，还是朋友圈
     * @param message      发送给微信的消息
     */
    private static SendMessageToWX.Req buildRequest(boolean isTimelineCb, WXMediaMessage message) {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" prefix plus the current millis tags the request; at 1000 ms it reads
        // "img1000".
        final String transaction = "img" + String.valueOf(System.currentTimeMillis()); // 用于识别请求的身份标识
        req.transaction = transaction;
        req.message = message;
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    /**
     * 加载微信分享的bitmap
     */
    private Bitmap loadShareBitmap() {
        // Returns null when any step throws (the error is logged), for WeatherAlertAct, or in the
        // default case when the SD card is not ready.
        Bitmap bitmap = null;
        try {
            // 分享的来源页面
            ShareFromType shareType = ShareFromType.values()[shareData.share_act_type];
            switch (shareType) {
                case WebviewAct:
                    // A web-view share falls back to the app icon when its image can't be loaded.
                    bitmap = loadWebImage();
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
                    }
                    break;
                case Forum:
                    // 分享到朋友圈或者其他分享路 . 会获取缩略图. 这里加载原始图即可
                    String url = shareData.wx_image_url;
                    if (url != null && url.startsWith("/")) {
                        url = "file://" + url;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        bitmap = Picasso.with(context).load(url).get();
                    } else {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
                    }
                    break;
                case MojiAbout:
                    // 分享到朋友圈或者其他分享路 . 会获取缩略图. 这里加载原始图即可
                    bitmap = BitmapFactory.decodeResource(AppDelegate.getAppContext().getResources(), R.mipmap.icon);
                    break;
                case AqiSortAct:
                    // 分享到朋友圈或者其他分享路 . 会获取缩略图. 这里加载原始图即可
                    bitmap = BitmapFactory.decodeResource(AppDelegate.getAppContext().getResources(), R.drawable.pm25_ranking);
                    break;
                case DailyDetail:
                case AqiAct:
                    String url0 = shareData.wx_image_url;
                    if (!TextUtils.isEmpty(url0)) {
                        if (url0.startsWith("/")) {
                            url0 = "file://" + url0;
                        }
                        bitmap = Picasso.with(context).load(url0).get();
                    } else {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
                    }
                    break;
                case PictureFragment:
                case WeatherMainAct:
                case WeatherScreen:
                    // The drawn weather picture may be null without weather data, in which case
                    // shareContent sends plain text.
                    bitmap = drawWeatherPicForWX();
                    break;
                case WeatherAlertAct: //预警
                    // Leaves the bitmap null, so shareContent falls back to a text-only message.
                    break;
                case H5SHARE:
                    bitmap = BitmapFactory.decodeResource(AppDelegate.getAppContext().getResources(), R.mipmap.icon);
                    break;
                default:
                    // Other sources load blog_pic_url, and only when the SD card is ready;
                    // otherwise the result stays null.
                    if (ShareUtil.isSDCardReady()) {
                        String url1 = shareData.blog_pic_url;
                        if (url1.startsWith("/")) {
                            // 对于以/开头的本地路径， 直接用file开头，Picasso加载器会处理
                            url1 = "file://" + url1;
                        }
                        bitmap = Picasso.with(context).load(url1).get();
                    }
                    break;
            }
            return bitmap;
        } catch (Throwable t) {
            MJLogger.e(logTag, t);
        }
        return bitmap;
    }

    private Bitmap loadWebImage() {
        String url = shareData.wx_image_url;
        if (url != null && url.startsWith("/")) {
            // 对于以/开头的本地路径， 直接用file开头，Picasso加载器会处理
            url = "file://" + url;
        }
        Bitmap bitmap = null;
        // Errors are caught and logged here, so the caller sees null and substitutes the app icon.
        try {
            bitmap = Picasso.with(context).load(url).get();
        } catch (Exception e) {
            MJLogger.e(logTag, e);
        }
        return bitmap;
    }

    private void registerWxApp() {
        // The API object is created once, but registerApp runs on every share.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, ShareConfig.getKeyWeixin(), true);
        }
        wxApi.registerApp(ShareConfig.getKeyWeixin());

    }

    private boolean isTimelineApiSupported() {
        // Reads the installed app's supported API level from wxApi, so registerWxApp must have run
        // first.
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        boolean supported = wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
        return supported;
    }

    private boolean isWeixinInstalled() {
        // Presence is decided by ShareUtil's package check for WeChat's package name.
        if (!ShareUtil.checkIsInstalledApk(context, "com.tencent.mm")) {
            return false;
        }
        return true;
    }

    private boolean checkWeixinAvailable() {
        // Availability is judged by comparing the supported API level with the SDK's MIN_SDK_INT;
        // only when that fails does the install check choose between the two messages. Both cases
        // report event 2, and the Toast is shown on the thread that called doShare.
        if (!isWxApiSupported()) {
            if (!isWeixinInstalled()) {
                Toast.makeText(context, "您还没有安装微信，请安装后再分享。", Toast.LENGTH_SHORT).show();
                reportShareEvent(2);
            } else {
                Toast.makeText(context, "抱歉，您现有的微信版本不支持分享，请下载4.0以上版本。", Toast.LENGTH_LONG).show();
                reportShareEvent(2);
            }
            return false;
        }
        return true;
    }

    private boolean isWxApiSupported() {
        if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            return false;
        }
        return true;
    }

    private void reportShareEvent(int result) {
        // WX_FRIEND maps to the chat tag and any other type to the timeline tag; the result goes
        // in as a string, so 1 becomes "1".
        EVENT_TAG tag = shareType == ShareType.WX_FRIEND ? EVENT_TAG.SHARE_WX : EVENT_TAG.SHARE_WX_TIMELINE;
        JSONObject duration;
        try {
            duration = new JSONObject().put("property1", result + "");
            EventManager.getInstance().notifEvent(tag, ShareUtil.getShareFromWhare(shareActType), duration);
        } catch (JSONException e) {
            MJLogger.e(logTag, e);
        }
    }

    private boolean sharePicFromUrl() throws Exception {
        // Downloads blog_pic_url through Picasso, blocking the background thread.
        String url = shareData.blog_pic_url;
        if (url.startsWith("/")) {
            // 对于以/开头的本地路径， 直接用file开头，Picasso加载器会处理
            url = "file://" + url;
        }
        Bitmap bitmap = Picasso.with(context).load(url).get();
        if (bitmap != null) {
            if (shareType == ShareType.WX_FRIEND_CIRCLE) {
                // 图片大于约5M时压缩
                if (ShareUtil.getBitmapSize(bitmap) / 1024 > 5000) {
                    bitmap = ShareUtil.compressImage(bitmap, 100);
                }
            }
            // Event 1 is reported before sending, so it records that the bitmap loaded, not what
            // sendReq returned.
            reportShareEvent(1);
            return sharePic2Weixin(bitmap);
        } else {
            reportShareEvent(2);
            return false;
        }
    }

    private boolean sharePicture() throws Exception {
        // The local wx_image_url file is tried first; any false result there (missing file, a
        // /data/ path, a caught exception or a refused send) leads to downloading blog_pic_url.
        if (tryShareUnCompressedPic()) {
            return true;
        } else {
            return sharePicFromUrl();
        }
    }

    private void startShare() {
        // Registration must come before the availability check, which reads wxApi. When WeChat is
        // unavailable no task runs, so the callback is never invoked.
        registerWxApp();
        if (!checkWeixinAvailable()) {
            return;
        } else {
            ShareTask shareTask = new ShareTask();
            shareTask.execute(ThreadType.IO_THREAD, new Void[0]);
        }
    }

    private boolean tryShareUnCompressedPic() {
        boolean shareSuccess = false;
        try {
            // A null wx_image_url makes the File constructor throw; the catch below turns that
            // into false.
            String imageUrl = shareData.wx_image_url;
            File file = new File(imageUrl);
            MJLogger.d("shareDebug", "tryShareUnCompressedPic: " + imageUrl);
            if (file.exists()) {
                String filePath = "";
                // 在7.0版本及以上的安卓手机中，我们需要授权来分享访问隐式的URL的文件，Clip
                // data item type URL not pointing to provider ，所有我们需要使用fileProvider
                // 在manifest.xml 申请一个provider,在res中添加一个xml用于描述要分享的路径
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final String auth = AppDelegate.getAppContext().getPackageName() + ".storage.fileprovider";
                    Uri imgUri = FileProvider.getUriForFile(AppDelegate.getAppContext(), auth, file);
                    AppDelegate.getAppContext().grantUriPermission("com.tencent.mm", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    filePath = imgUri.toString();
                } else {
                    filePath = file.getAbsolutePath();
                }
                if (TextUtils.isEmpty(filePath)) {
                    return shareSuccess;
                }
                return sharePic2Weixin(filePath);
            }
        } catch (Exception e) {
            MJLogger.e(logTag, e.getMessage());
        }
        return shareSuccess;
    }

    @Override
    public void doShare(ShareData data, final Activity pActivity, ShareType updateFlag,
                        IShareCallback callback) {
        // Only the application context is kept, so the background task doesn't hold on to the
        // Activity.
        this.context = pActivity.getApplicationContext();
        this.shareCallback = callback;
        this.shareData = data;
        this.shareActType = data.share_act_type;
        this.shareType = updateFlag;
        // Any other share type is ignored, with no share and no callback.
        if (updateFlag == ShareType.WX_FRIEND || updateFlag == ShareType.WX_FRIEND_CIRCLE) {
            startShare();
        }
    }

    /**
     * Activity results are not consumed here; the method always returns false.
     */
    @Override
    public boolean doShareCallback(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * 判断是那种方式的分享
     *
     */
    private class ShareTask extends MJAsyncTask<Void, Void, Boolean> {
        public ShareTask() {
            // Runs at high priority on the thread type passed to execute, the IO thread.
            super(ThreadPriority.HIGH);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Holds the send result; any exception thrown below leaves it false.
            boolean updateFlag = false;
            try {
                if (shareType == ShareType.WX_FRIEND) {
                    // A value of 1 picks a picture-only share; any other value sends text or a
                    // webpage message with a thumbnail.
                    if (shareData.wx_friend_only_pic == 1) {
                        updateFlag = sharePicture();
                    } else {
                        updateFlag = shareContent(false);
                    }
                } else if (shareType == ShareType.WX_FRIEND_CIRCLE) {
                    if (shareData.wx_timeline_only_pic == 1) {
                        updateFlag = sharePicture();
                    } else {
                        updateFlag = shareContent(false);
                    }
                }
            } catch (Exception e) {
                MJLogger.e(logTag, e);
                MJLogger.e(logTag, e);
            }
            return updateFlag;
        }

        private boolean shareContent(boolean shareToTimeLine) {
            // Event 1 is reported once loading finishes, whether or not a bitmap came back; a null
            // bitmap means a text-only message.
            Bitmap bitmap = loadShareBitmap();
            reportShareEvent(1);
            return bitmap != null ? sharePicWithText2Weixin(bitmap) : shareText2Weixin();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Both callbacks receive the same result and an empty message; the H5 variant also
            // gets the share type.
            if (shareCallback != null) {
                shareCallback.onShareCallback(success, "");
                shareCallback.onShareCallbackForH5(success, "", shareType);
            }
        }
    }


    /**
     * 分享文本
     */
    public boolean shareText2Weixin() {
        // Sends a text object whose text is also the description; this transaction is the bare
        // millis, with no "img" prefix.
        String text = getShareContent();
        WXMediaMessage msg = new WXMediaMessage();
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        msg.mediaObject = textObject;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Ensures the icon file exists under ShareConfig.sMojiDir, writing the app icon at JPEG
        // quality 80 only when it is missing.
        String path = ShareConfig.sMojiDir + "qq_share_moji_icon.jpg";
        File file = new File(path);
        if (!file.exists()) {
            MJLogger.d(logTag, "copy share_app_icon file");
            Bitmap mDefaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
            FileTool.writeBitmap(file, mDefaultBitmap, 80, true);
            mDefaultBitmap.recycle();
        }
        req.scene = shouldShareToTimeline() ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    /**
     * 分享图片文件及文本给微信（微信朋友圈支持显示文本和图片）
     *
     * @param desBitmap
     */
    public boolean sharePicWithText2Weixin(Bitmap desBitmap) {
        WXWebpageObject webPage = new WXWebpageObject();
        // The message is a webpage pointing at wx_link_url or the fallback link.
        webPage.webpageUrl = getLinkUrl(shareData);
        WXMediaMessage msg = new WXMediaMessage(webPage);
        // The thumbnail is 120 px wide with the aspect ratio kept; a 480x320 source gives 120 /
        // 480 * 320 = 80, so 120x80.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(desBitmap, 120,
                (int) (120.0F / desBitmap.getWidth() * desBitmap.getHeight()), true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A first JPEG pass at quality 80 is kept unless it exceeds 32768 bytes, in which case
        // ShareUtil recompresses it.
        thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        byte[] thumbData = baos.toByteArray();
        // 如果得到的数据大于32K，重新压缩一次
        if (thumbData.length > 32768) {
            baos = ShareUtil.compressImageTo32KB(thumbBitmap);
            thumbData = baos.toByteArray();
        }
        msg.title = getShareTitle(); // 分享的标题
        msg.description = getShareContent();// 分享的内容
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = new SendMessageToWX.Req(); // 发起一个分享请求
        req.transaction = String.valueOf(System.currentTimeMillis()); // 用于识别请求的身份标识
        req.message = msg;
        req.scene = shouldShareToTimeline() ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    /**
     * 分享图片及文本给微信（微信朋友圈支持显示文本和图片）
     *
     * @param filePath
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
    public boolean sharePic2Weixin(String filePath) throws Exception {
        WXImageObject imgObject = new WXImageObject();
        WXMediaMessage msg = new WXMediaMessage();
        // Paths under "/data/" are refused and logged, and the method returns false without
        // sending.
        if (filePath.startsWith("/data/")) {
            MJLogger.e("share", "不要把分享的图片放在app目录下！！");
            return false;
        }
        imgObject.imagePath = filePath;
        msg.mediaObject = imgObject;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decoding reads the image size without loading pixels; for 3000x2000,
        // scaleHeight is 120 / 3000 * 2000 = 80, and ShareUtil picks a sample size for 120x80
        // before the real decode.
        opts.inJustDecodeBounds = true;
        decodeSharedImage(filePath, opts);
        int scaleHeight = (int) (120.0F / opts.outWidth * opts.outHeight);
        opts.inSampleSize = ShareUtil.calculateInSampleSize(opts, 120, scaleHeight);
        opts.inJustDecodeBounds = false;
        Bitmap thumbBitmap = decodeSharedImage(filePath, opts);
        // compressThumb scales the sampled bitmap exactly to 120 x scaleHeight.
        byte[] thumbData = compressThumb(scaleHeight, thumbBitmap);
        msg.thumbData = thumbData;
        msg.description = getShareContent();
        msg.title = getShareTitle();
        SendMessageToWX.Req req = buildRequest(shouldShareToTimeline(), msg);
        return wxApi.sendReq(req);
    }

    private Bitmap decodeSharedImage(String filePath, BitmapFactory.Options opts) throws Exception {
        if (filePath.startsWith("content://")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(filePath));
            try {
                return BitmapFactory.decodeStream(in, null, opts);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 分享图片给微信（微信朋友圈支持显示文本和图片）
     *
     * @param bitmap
     */
    public boolean sharePic2Weixin(Bitmap bitmap) {
        // The full bitmap goes into the image object, and compressThumb makes a separate 120
        // px-wide thumbnail that keeps the aspect ratio.
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        int desHeight = (int) (120.0F / bitmap.getWidth() * bitmap.getHeight());
        byte[] thumbData = compressThumb(desHeight, bitmap);
        msg.thumbData = thumbData;
        SendMessageToWX.Req req = buildRequest(shouldShareToTimeline(), msg);
        return wxApi.sendReq(req);
    }
}
