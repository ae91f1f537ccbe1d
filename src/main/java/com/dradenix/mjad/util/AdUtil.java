/*
 * Provides static helpers for the ad module: log formatting, view fades, close-button sizing,
 * device and system detection, splash-ad eligibility checks, SDK title and description rules, and
 * click routing. The setMojiClick overloads all fill in defaults and call the sixteen-argument
 * version, which applies coordinate macros and then dispatches on open type and skip type to an
 * external intent, an in-app route, the downloader or a web page. Shared static state is limited
 * to processPrefer, which the preference readers recreate if it is null, and the two fade
 * animations used by showAction and hiddenAction. Most helpers treat null or empty input as a
 * quiet default rather than an error.
 */
package com.dradenix.mjad.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dradenix.badge.BadgeType;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.IResetIntentParams;
import com.dradenix.mjad.base.data.AdIconInfo;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.base.network.MojiAdAppDownload;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.mjad.splash.data.AdSplashs;
import com.dradenix.open.OpenNewPage;
import com.dradenix.router.MJRouter;
import com.dradenix.router.Postcard;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {

    /**
     * Shared across all views: every showAction call replaces showAnimation and every hiddenAction
     * call replaces hideAnimation. Both methods hold the class lock while doing so, so starting a
     * fade on one view cancels a fade of the same kind still running on another view.
     */
    private static AlphaAnimation showAnimation;
    private static AlphaAnimation hideAnimation;
    public static boolean PLAY_WITHOUT_WIFI = false;
    public static long lastToast;
    /**
     * Resolved once when the class is initialized; getPathDynamicBgAd asks FilePathUtil again on
     * each call instead of reading this field.
     */
    public static final String PATH_DYNAMIC_BG_AD = FilePathUtil.getDynamicAd();
    /**
     * Used by getChannel, getAppVersion, getSplashTime and useLocalSplashData. The field is not
     * final, so each of them recreates it if it has been set to null.
     */
    static ProcessPrefer processPrefer = new ProcessPrefer();

    /**
     * These are the non-empty values getSystem can return; getPhoneModelCode compares only against
     * SYS_MIUI.
     */
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";


    /**
     * 长日志按1024个字符分段打印
     */
    private static void logLongMessage(String tag, String msg) {
        // Splits the message into chunks of at most 1024 characters. For a 2500-character message
        // the loop logs 1024 and then 1024, and the remaining 452 are logged after the loop.
        if (msg.length() <= 1024) {
            MJLogger.d(tag, msg);
        } else {
            String logContent = msg;
            while (logContent.length() > 1024) {
                String l = logContent.substring(0, 1024);
                logContent = logContent.substring(1024);
                MJLogger.d(tag, l);
            }
            MJLogger.d(tag, logContent);
        }
    }


    /**
     * 防止Activity销毁导致崩溃
     */
    public static boolean activityIsAlive(View view) {
        // A null view, or a view with no context, counts as not alive.
        if (view == null || view.getContext() == null) {
            return false;
        }
        // A context that is not an Activity, such as the application context, counts as alive;
        // only an Activity is checked for finishing or destroyed.
        return view.getContext() instanceof Activity ? activityIsAlive(view.getContext()) : true;
    }

    /**
     * 传入context，判断有没有finish，或者destroy
     */
    public static boolean activityIsAlive(Context context) {
        // Starts as alive, so any context that is not an Activity, null included, yields true.
        boolean alive = true;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                alive = false;
            }
        }
        return alive;
    }

    /**
     * 淡出后隐藏
     */
    public static void alphaToCloseView(final View view, final long time) {
        // Only a visible view is faded. An INVISIBLE or GONE view is left untouched, and no hide
        // is scheduled.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(time);
        // Fill-after is off, so when the animation ends the view draws at full alpha again; the
        // delayed runnable below is what actually hides it.
        alpha.setFillAfter(false);
        view.startAnimation(alpha);
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread. The hide is posted for the same number of milliseconds as
        // the fade lasts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The preference is read when the delay expires, not when the fade starts. With
                // the avatar switch on, the view fades out and then shows again at full alpha.
                DefaultPrefer defaultPrefer = new DefaultPrefer();
                if (!defaultPrefer.getAvatarSwitch()) {
                    view.setVisibility(View.GONE);
                }
            }
        }, time);
    }

    /**
     * Reads a system property through reflection on the hidden
     * android.os.SystemProperties.get(String, String). Any failure, such as the class or method
     * not being found or the invoke throwing, leaves defaultValue as the result.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the receiver argument is ignored; c is passed only because invoke
            // needs one.
            value = (String) (get.invoke(c, propName, value));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 广告数据的日志字符串
     */
    public static String adCommonLog(AdCommon adCommon) {
        // Null input returns an empty string. An exception while building the text returns the
        // placeholder "adCommon{}" below.
        if (adCommon == null) {
            return "";
        }
        try {
            // Null string fields print as "null" through StringBuilder.append. The enum fields and
            // the image and icon URLs are checked first and print as empty when absent.
            return new StringBuilder()
                    .append("adCommon{")
                    .append("id=").append(adCommon.id)
                    .append(", appId='").append(adCommon.appId).append('\'')
                    .append(", adRequeestId='").append(adCommon.adRequeestId).append('\'')
                    .append(", position=").append(adCommon.position != null && !TextUtils.isEmpty(adCommon.position.name()) ? adCommon.position.name() : "")
                    .append(", adPositionStat=").append(adCommon.adPositionStat != null && !TextUtils.isEmpty(adCommon.adPositionStat.name()) ? adCommon.adPositionStat.name() : "")
                    .append(", sessionId='").append(adCommon.sessionId).append('\'')
                    .append(", title='").append(adCommon.title).append('\'')
                    .append(", description='").append(adCommon.description).append('\'')
                    .append(", adStyle='").append(adCommon.adStyle)
                    .append(", imageInfo=").append(adCommon.imageInfo != null && !TextUtils.isEmpty(adCommon.imageInfo.imageUrl) ? adCommon.imageInfo.imageUrl : "")
                    .append(", iconInfo=").append(adCommon.iconInfo != null && !TextUtils.isEmpty(adCommon.iconInfo.iconUrl) ? adCommon.iconInfo.iconUrl : "")
                    .append(", index='").append(adCommon.index)
                    .append(", priority='").append(adCommon.priority)
                    .append('}').toString();
        } catch (Exception e) {
            MJLogger.e("adCommon", e);
        }
        return "adCommon{}";
    }

    /**
     * 通用分割线
     */
    public static synchronized void mjAdLog(String level, String msg) {
        // Both a level and a message are required; if either is null or empty, nothing is logged.
        if (TextUtils.isEmpty(level) || TextUtils.isEmpty(msg)) {
            return;
        }
        // The method is synchronized on AdUtil.class, so the start marker, thread name, message
        // chunks and end marker of one call do not interleave with those of another mjAdLog call.
        StringBuffer buffer = new StringBuffer();
        // The tag is "mj_ad_" plus the level, so level "splash" gives "mj_ad_splash".
        String tag = buffer.append("mj_ad_").append(level).toString();
        try {
            MJLogger.d(tag, "----------------------分割线 start------------------------");
            MJLogger.d(tag, "Thread: " + Thread.currentThread().getName());
            logLongMessage(tag, msg);
            MJLogger.d(tag, "----------------------分割线 end--------------------------");
        } catch (Exception e) {
            MJLogger.e(tag, e);
        }
    }

    /**
     * 编辑关闭按钮的大小和padding
     */
    public static void editCloseBtnPadding(AdCommon adCommon, ImageView close_btn) {
        // A missing button or missing ad data leaves the view untouched.
        if (close_btn == null || adCommon == null) {
            return;
        }
        MJLogger.d("closeBtn", "adCommon.close_btn_show:" + adCommon.close_btn_show);
        if (adCommon.close_btn_show) {
            close_btn.setVisibility(View.VISIBLE);
            //关闭按钮
            Drawable close_btn_drawable = close_btn.getDrawable();
            int w = 0;
            int h = 0;
            int curShowW = 0;
            int curShowH = 0;
            // Without a drawable both intrinsic sizes stay 0, so w == h and the button is treated
            // as the 20 by 20 square.
            if (close_btn_drawable != null) {
                w = close_btn_drawable.getIntrinsicWidth();
                h = close_btn_drawable.getIntrinsicHeight();
            }
            // Sets the reference size: a square drawable (w == h) counts as 20x20, and any other
            // drawable counts as a 2:1 rectangle of 40x20. The rectangle branch below depends on
            // this 2:1 ratio when it halves or doubles one side.
            curShowW = w == h ? 20 : 40;
            curShowH = 20;
            MJLogger.d("closeBtn", "curShowW:" + curShowW);
            MJLogger.d("closeBtn", "curShowH:" + curShowH);
            // A server size of zero or below falls back to the reference size, and then neither
            // strict comparison on that axis holds.
            int serverWDp = adCommon.close_btn_width > 0 ? adCommon.close_btn_width : curShowW;
            int serverHDp = adCommon.close_btn_height > 0 ? adCommon.close_btn_height : curShowH;
            MJLogger.d("closeBtn", "serverWDp:" + serverWDp);
            MJLogger.d("closeBtn", "serverHDp:" + serverHDp);
            // Only strict comparisons are used. When either server side equals its reference side,
            // for example a width of 20 on a square button, none of the four branches runs and the
            // button keeps its current size and padding.
            if (serverWDp < curShowW && serverHDp < curShowH) {
                //服务器关闭按钮小于图片，按比例缩放编辑关闭按钮大小
                ViewGroup.LayoutParams lp2 = close_btn.getLayoutParams();
                // Square reference: both sides take the smaller server side so the icon is not
                // stretched. For example, server 12x16 gives 12x12.
                if (curShowW == curShowH) {
                    //如果正方形，取最小边长，一定要保证正方形，不被拉伸
                    if (serverWDp < serverHDp) {
                        lp2.width = serverWDp;
                        lp2.height = serverWDp;
                    } else {
                        lp2.width = serverHDp;
                        lp2.height = serverHDp;
                    }
                } else {
                    //长方形，按比例缩小
                    if ((float) curShowW / serverWDp >= (float) curShowH / serverHDp) {
                        lp2.width = serverWDp;
                        lp2.height = serverWDp / 2;
                    } else {
                        lp2.width = serverHDp * 2;
                        lp2.height = serverHDp;
                    }
                }
                close_btn.setLayoutParams(lp2);
            } else if (serverWDp < curShowW && serverHDp > curShowH) {
                //长方形自适应，只改变padding
                int h_ = serverHDp - curShowH;
                int reh = h_ > 0 ? (int) (h_ / 2.0f) : 0;// 超出部分的高度
                close_btn.setPadding(0, reh, 0, h_ > 0 ? (int) (h_ / 2.0f) : 0);
            } else if (serverWDp > curShowW && serverHDp < curShowH) {
                //长方形自适应，只改变padding
                int w_ = serverWDp - curShowW;
                int rew = w_ > 0 ? (int) (w_ / 2.0f) : 0;// 超出部分的宽度
                close_btn.setPadding(rew, 0, w_ > 0 ? (int) (w_ / 2.0f) : 0, 0);
            } else if (serverWDp > curShowW && serverHDp > curShowH) {
                //两边都大于,自适应的padding也要跟着改变
                int w_ = serverWDp - curShowW;
                int reh = serverHDp - curShowH;
                int rew = w_ > 0 ? (int) (w_ / 2.0f) : 0;// 超出部分的宽度
                int reh_ = reh > 0 ? (int) (reh / 2.0f) : 0;// 超出部分的高度
                close_btn.setPadding(rew, reh_, w_ > 0 ? (int) (w_ / 2.0f) : 0, reh > 0 ? (int) (reh / 2.0f) : 0);
            }
        } else {
            // When the ad does not ask for a close button, the button is hidden and no sizing is
            // done.
            close_btn.setVisibility(View.GONE);
        }
    }

    /**
     * gdt生命周期
     */
    public static void gdtOnResume(AdCommon adCommon) {
        // Forwards the host's resume to the ad object in gdtDataAd; a missing AdCommon or a
        // missing ad object is ignored.
        if (adCommon != null && adCommon.gdtDataAd != null) {
            adCommon.gdtDataAd.resume();
        }
    }


    /**
     * gdt生命周期
     */
    public static void gdtOnDestroy(AdCommon adCommon) {
        // Releases the gdtDataAd object. The field on adCommon is not cleared here, so it still
        // references the destroyed object.
        if (adCommon != null && adCommon.gdtDataAd != null) {
            adCommon.gdtDataAd.destroy();
        }
    }

    /**
     * moji data to new data
     */
    public static MojiAdSkipType getAdCommonSkipType(AdCommonInterface.SkipType moji) {
        // Null input, and any constant other than SKIPIN and SKIPOUT, maps to
        // MojiAdSkipType.SKIPIN.
        if (moji != null) {
            switch (moji) {
                case SKIPIN:
                    return MojiAdSkipType.SKIPIN;
                case SKIPOUT:
                    return MojiAdSkipType.SKIPOUT;
                default:
                    return MojiAdSkipType.SKIPIN;
            }
        }
        return MojiAdSkipType.SKIPIN;
    }

    /**
     * 判断是否为feed流banner样式
     */
    public static boolean checkAdStyleIsFeedBanner(MojiAdPosition position, int adStyle) {
        // Both conditions must hold: AdDispatcher.checkPosIsFeedBanner must accept the position,
        // and adStyle must be 3, 5 or 6. Any other style at such a position returns false.
        if (AdDispatcher.checkPosIsFeedBanner(position)) {
            if (adStyle == 3 || adStyle == 5 || adStyle == 6) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取广告位id
     */
    public static String getAdId(AdSplashs splash) {
        // Returns the numeric value of adPositionStat as text, or "-1" when the splash or its
        // statistics position is missing.
        return splash != null && splash.adPositionStat != null ? String.valueOf(splash.adPositionStat.getmValue()) : "-1";
    }

    /**
     * 获取广告位id
     */
    public static String getAdId(AdMojiSplash splash) {
        // Unlike the other overloads, this one also requires the wrapped mojiSpalsh object;
        // without it the result is "-1".
        return splash != null && splash.mojiSpalsh != null && splash.adPositionStat != null ? String.valueOf(splash.adPositionStat.getmValue()) : "-1";
    }


    /**
     * 获取广告位id
     */
    public static String getAdId(AdSplash splash) {
        return splash != null && splash.adPositionStat != null ? String.valueOf(splash.adPositionStat.getmValue()) : "-1";
    }

    /**
     * 获取广告位id
     */
    public static String getAdId(AdSplashVideo splash) {
        return splash != null && splash.adPositionStat != null ? String.valueOf(splash.adPositionStat.getmValue()) : "-1";
    }


    /**
     * Always returns a new AdImageInfo. Null input gives an object with default field values
     * rather than null.
     */
    public static AdImageInfo getAdImageInfo(AdCommonInterface.ImageInfo info) {
        AdImageInfo result = new AdImageInfo();
        if (info != null) {
            result.imageId = info.getImageId();
            result.imageUrl = info.getImageUrl();
            result.width = info.getWidth();
            result.height = info.getHeight();
        }
        return result;
    }

    /**
     * 判断手机系统
     */
    public static String getSystem() {
        // Loads build.prop from Environment.getRootDirectory() as Java properties and checks keys
        // in a fixed order: SYS_MIUI first, then SYS_EMUI, then SYS_FLYME, and the first match
        // wins. If the file cannot be opened or read, the IOException is caught and the empty
        // string is returned without running any check.
        String SYS = "";
        try {
            Properties properties = new Properties();
            // try-with-resources closes the stream even when load throws.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }

            if (properties.getProperty("ro.miui.ui.version.code", null) != null
                || properties.getProperty("ro.miui.ui.version.name", null) != null
                || properties.getProperty("ro.miui.internal.storage", null) != null) {
                SYS = SYS_MIUI;
            } else if (properties.getProperty("ro.build.hw_emui_api_level", null) != null
                       || properties.getProperty("ro.build.version.emui", null) != null
                       || properties.getProperty("ro.confg.hw_systemversion", null) != null) {
                SYS = SYS_EMUI;
            } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                SYS = SYS_FLYME;
            } else {
                SYS = "";
            }
            return SYS;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SYS;
    }

    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 判断手机型号
     */
    public static int getPhoneModelCode() {
        // Maps the result of getSystem: an empty result gives 0, SYS_MIUI gives 1, and SYS_EMUI or
        // SYS_FLYME both give -1.
        String sys = getSystem();
        if (TextUtils.isEmpty(sys)) {
            return 0;
        } else if (sys.equals(SYS_MIUI)) {
            return 1;
        }
        return -1;
    }

    /**
     * 返回小红点对应的type
     */
    public static BadgeType getRedDotType(MojiAdPosition position) {
        // Only three positions have a badge type. Every other position, and null, returns null, so
        // callers must handle a missing type.
        if (position != null) {
            switch (position) {
                case POS_MY_PAGE_DYNAMIC_MENU:
                    return BadgeType.MESSAGE_NUM_AD;
                case POS_VOICE_BROADCAST_UNDER:
                    return BadgeType.MESSAGE_NUM_TAOBAO;
                case POS_GAME_GATE:
                    return BadgeType.MESSAGE_HOMEPAGE_FEED_ENTRY;
                default:

                    return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取App安装渠道，开发模式下取开发渠道
     */
    public static String getChannel() {
        // Recreates the shared instance if it has been cleared.
        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }
        // In develop mode the separate DEVELOP_CHANNEL key is read instead of CHANNEL; both fall
        // back to "29999" when unset.
        if (MJLogger.isDevelopMode()) {
            return processPrefer.getString(ProcessPrefer.KeyConstant.DEVELOP_CHANNEL, "29999");
        }
        return processPrefer.getString(ProcessPrefer.KeyConstant.CHANNEL, "29999");
    }

    public static String getAppVersion() {
        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }
        // AD_VERSION is never written; the installed version code is the fallback.
        return processPrefer.getString(ProcessPrefer.KeyConstant.AD_VERSION, String.valueOf(DeviceTool.getAppVersionCode()));
    }

    /**
     * 开屏时长，开发模式下可配置
     */
    public static long getSplashTime() {
        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }
        // Release builds always use 900. Only develop mode reads an override, which also defaults
        // to 900.
        if (MJLogger.isDevelopMode()) {
            return processPrefer.getLong(ProcessPrefer.KeyConstant.DEVELOP_SPLASH_TIME, 900);
        } else {
            return 900;
        }
    }

    /**
     * 开发人员使用本地串
     */
    public static boolean useLocalSplashData() {
        if (processPrefer == null) {
            processPrefer = new ProcessPrefer();
        }
        // Outside develop mode the stored flag is ignored and the result is false.
        return MJLogger.isDevelopMode() ? processPrefer.getBoolean(ProcessPrefer.KeyConstant.DEVELOP_SPLASH_LOCAL, false) : false;
    }

    /**
     * Json类型的String转List
     */
    public static List<String> staticsJsonParseList(String statics) {
        // Returns null for empty input and for malformed JSON. For example, the text ["a","b"]
        // gives a two-element list of a and b.
        if (TextUtils.isEmpty(statics)) {
            return null;
        }
        List<String> staticsList = null;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<String> at runtime, so
            // Gson can build a list of strings.
            java.lang.reflect.Type myToken = new TypeToken<List<String>>() {
            }.getType();
            staticsList = gson.fromJson(statics, myToken);
        } catch (JsonSyntaxException e) {
            MJLogger.e("AdUtil", e);
        }
        return staticsList;
    }

    /**
     * 单个String转Json类型的String
     */
    public static String staticsEmptyListParseJson(String statics) {
        // An empty or null argument produces an empty list, which staticsListParseJson turns into
        // null, so this never returns "[]". A single value x gives ["x"].
        List<String> staticsList = new ArrayList<>();
        if (!TextUtils.isEmpty(statics)) {
            staticsList.add(statics);
        }
        return staticsListParseJson(staticsList);
    }


    /**
     * List转Json类型的String
     */
    public static String staticsListParseJson(List<String> staticsList) {
        // A null or empty list returns null rather than an empty JSON array.
        if (staticsList == null || staticsList.isEmpty()) {
            return null;
        }
        String jsonStatics = null;
        try {
            Gson gson = new Gson();
            jsonStatics = gson.toJson(staticsList);
        } catch (Exception e) {
            MJLogger.e("AdUtil", e);
        }
        return jsonStatics;
    }

    /**
     * List转成以分隔符连接的String
     */
    public static String listToString(List list, String separator) {
        // Wraps the joined elements in brackets and prints null elements as empty text. For
        // example, [1, null, 3] with "," gives "[1,,3]", and an empty list gives "[]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(list.get(i) == null ? "" : list.get(i).toString());
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * id和sessionId参数
     */
    public static String getParams(AdSplashVideo adSplashVideo) {
        // Null input returns null. A JSONException from put is logged and also returns null.
        if (adSplashVideo == null) {
            return null;
        }
        try {
            // With org.json, putting a null value removes the key, so a null sessionId is left out
            // of the output.
            return new JSONObject()
                    .put("id", adSplashVideo.id)
                    .put("sessionId", adSplashVideo.sessionId)
                    .toString();
        } catch (Exception e) {
            MJLogger.e("AdUtil", e);
        }
        return null;
    }


    /**
     * id、md5和sessionId参数
     */
    public static String getParamsWithMd5(AdSplashVideo adSplashVideo) {
        // Follows the same pattern as getParams, adding md5 between id and sessionId.
        if (adSplashVideo == null) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("id", adSplashVideo.id)
                    .put("md5", adSplashVideo.md5)
                    .put("sessionId", adSplashVideo.sessionId)
                    .toString();
        } catch (Exception e) {
            MJLogger.e("AdUtil", e);
        }
        return null;
    }

    public static String getImgCacheUgc() {
        return FilePathUtil.getDirUgcImgCache();
    }

    public static String getPathCacheHolderAd() {
        // This helper, like getPathDynamicMonaAd, getPathVideoAd and getPathSplashAd, appends an
        // "ad" subfolder and FilePathUtil's separator to a base directory that FilePathUtil
        // supplies.
        return FilePathUtil.getDirMjHolderAd() + "ad" + FilePathUtil.FILE_URL_SEPARATOR;
    }

    /**
     * 动态人物广告路径
     */
    public static String getPathDynamicMonaAd() {
        return FilePathUtil.getDirDynamicMona() + "ad" + FilePathUtil.FILE_URL_SEPARATOR;
    }

    /**
     * 获取下载App的保存路径。
     *
     * @return 下载App保存路径
     */
    public static String getPathSdDownloadFile() {
        return FilePathUtil.getDirDownload();
    }

    /**
     * 获得视频广告路径
     */
    public static String getPathVideoAd() {
        return FilePathUtil.getDirVideo() + "ad" + FilePathUtil.FILE_URL_SEPARATOR;
    }

    /**
     * 动态背景广告路径
     */
    public static String getPathDynamicBgAd() {
        // Unlike the other path helpers, no "ad" subfolder is appended here, and the value is
        // fetched on every call rather than read from PATH_DYNAMIC_BG_AD.
        return FilePathUtil.getDynamicAd();
    }

    /**
     * 开屏广告路径
     */
    public static String getPathSplashAd() {
        return FilePathUtil.getDirSplash() + "ad" + FilePathUtil.FILE_URL_SEPARATOR;
    }

    /**
     * 从设置SP中读取是否使用广告背景
     */
    public static synchronized boolean isUseAdBg() {
        // Starts false, so an exception or missing preferences yields false. A readable preference
        // file without the key yields true, the default passed to getBoolean.
        boolean adBgSetting = false;
        try {
            SharedPreferences mPrefer = PreferenceManager
                    .getDefaultSharedPreferences(AppDelegate.getAppContext());
            if (mPrefer != null) {
                adBgSetting = mPrefer.getBoolean("setting_personality_function_weather_background_default", true);
            }
        } catch (Exception e) {
        }
        return adBgSetting;
    }


    /**
     * 淡入显示
     */
    public static synchronized void showAction(View view, long time) {
        // A null view or a negative duration is ignored. A duration of 0 still starts the
        // animation and sets VISIBLE when it ends.
        if (view == null || time < 0) {
            return;
        }
        // Cancelling the shared previous fade-in stops it on whatever view it was running, so only
        // one fade-in is tracked at a time.
        if (showAnimation != null) {
            showAnimation.cancel();
        }

        showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(time);
        // Fill-after keeps the view at full alpha once the animation ends. Visibility is switched
        // to VISIBLE only in onAnimationEnd, not before the animation starts.
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(showAnimation);
    }

    /**
     * 淡出隐藏
     */
    public static synchronized void hiddenAction(View view, long time) {
        if (view == null || time < 0) {
            return;
        }
        // Cancels the shared previous fade-out on whatever view it was running, just as showAction
        // does for fade-ins.
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }

        hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(time);
        // Fill-after holds alpha at 0 after the animation, and the view becomes GONE only in
        // onAnimationEnd.
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(hideAnimation);
    }

    /**
     * 获取图片
     */
    public static Bitmap getBitmapByFile(File file, int reqWidth, int reqHeight, boolean isRgb565) {
        // Decodes in two passes: a bounds-only pass reads the image size, and then the real decode
        // uses a sample size chosen from the requested size.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // When the bounds pass reports a non-positive size, for example for a file that cannot
            // be decoded, null is returned before any pixel memory is allocated.
            if (options.mCancel || options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            MJLogger.d("bt_splash", "压缩前图片的大小宽度为" + options.outWidth + ",    高度为" + options.outHeight);
            MJLogger.d("bt_splash", "reqWidth:" + reqWidth + ",    reqHeight:" + reqHeight);

            // Calculate inSampleSize
            // Raw height and width of image
            final int width = options.outWidth;
            final int height = options.outHeight;
            int inSampleSize = 1;
            // An image no larger than the request in either direction keeps inSampleSize 1.
            if (height > reqHeight || width > reqWidth) {
                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = reqHeight != 0 ? (int) Math.ceil((float) height / (float) reqHeight) : 1;
                final int widthRatio = reqWidth != 0 ? (int) Math.ceil((float) width / (float) reqWidth) : 1;
                // Choose the smallest ratio as inSampleSize value, this will
                // guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            // Under memory pressure, or on a low-end device, the computed value is replaced by 2,
            // whether it was 1 or larger than 2.
            if (isLowMemory(AppDelegate.getAppContext()) || DeviceTool.isLowEndDevice()) {
                inSampleSize = 2;
            }
            options.inSampleSize = inSampleSize;
            if (isRgb565) {
                // RGB_565 uses 2 bytes per pixel instead of 4, halving memory but dropping the
                // alpha channel.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
            }
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // The second pass allocates the bitmap; a null result is returned as is.
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bmp != null) {
                MJLogger.d("bt_splash", "压缩后图片的大小" + bmp.getByteCount() / 1024 + "KB" + "    宽度为" + bmp.getWidth() + "高度为" + bmp.getHeight() + ",     inSampleSize:" + options.inSampleSize);
            }
            return bmp;
        } catch (Exception ex) {
            MJLogger.e("bt_splash", ex);
        }
        return null;
    }

    /**
     * 是否处于低内存状态，取不到内存信息时按低内存处理
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = null;
        // Below API 23 the manager is never looked up, so those versions always report low memory,
        // and getBitmapByFile always uses a sample size of 2 there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // lowMemory is true when the system considers itself low on memory.
            return memoryInfo.lowMemory;
        }
        return true;
    }

    /**
     * 获取miui广告服务的版本号
     */
    public static long getMIUIMSAVersionCode() {
        // Returns 0 when the package is not installed, because the NameNotFoundException from
        // getPackageInfo is caught and logged.
        PackageManager manager = null;
        long version = 0;
        manager = AppDelegate.getAppContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo("com.miui.systemAdSolution",
                    PackageManager.GET_SIGNING_CERTIFICATES);
            if (info != null) {
                //系统版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    version = info.getLongVersionCode();
                } else {
                    version = (long) info.versionCode;
                }
            }
        } catch (Exception e) {
            MJLogger.e("splash", e.getMessage());
        }
        return version;
    }

    /**
     * 判断是miui系统并且miui广告服务的版本号不小于2019090401时展示小米开屏
     */
    public static boolean doXiaomiSplash() {
        // The log line repeats the decision made on the next line, so getMIUIMSAVersionCode is
        // queried twice per call.
        MJLogger.v("zdxsplashbid", "   MIUI版本   " + DeviceTool.getMIUIVersion() + "     miui  -ad -versioncode" + getMIUIMSAVersionCode() + "   是否展示小米开屏  " + (DeviceTool.getMIUIVersion() > 0 && getMIUIMSAVersionCode() >= 2019090401));
        return DeviceTool.getMIUIVersion() > 0 && getMIUIMSAVersionCode() >= 2019090401;
    }

    /**
     * 屏幕高宽比在16:9到2.3之间
     */
    public static boolean checkShowByScreenSize() {
        // Divides screen height by width. 1080x2340 gives 2.167 (true), 1080x1920 gives about
        // 1.7778, which is the lower bound, and 1080x2520 gives 2.333 (false). A zero width gives
        // Infinity or NaN, and both fail the range test.
        float ratio = DeviceTool.getScreenHeight() * 1.0F / DeviceTool.getScreenWidth() * 1.0F;
        MJLogger.v("zdxbgv2", "  屏幕尺寸---  " + ratio + "     h-" + DeviceTool.getScreenHeight() + "  w-  " + DeviceTool.getScreenWidth() + "    " + (ratio >= 1.7777778F && ratio <= 2.3));
        return ratio >= 1.7777778F && ratio <= 2.3;
    }

    /**
     * feed流sdk标题和描述处理
     */
    public static AdCommon parseFeedBannerSDK(AdCommon adCommon) {
        // Changes and returns the AdCommon it is given while holding the class lock. adCommon must
        // not be null, because its fields are read without a check. Positions or styles that are
        // not feed banners are returned unchanged.
        synchronized (AdUtil.class) {
            //title,des都为空的时候，不展示广告，返回null
            String find_detail = DeviceTool.getStringById(R.string.ad_click_find_detail);
            // For feed banners: if both texts are empty, the result is null. An empty title with
            // the description "Big sale" gets the find-detail text as its title. The title "Big
            // sale" with an empty description moves to the description, and find-detail becomes
            // the title. A title already equal to find-detail, with no description, moves to the
            // description and the title is cleared. Two texts whose first five characters match
            // get find-detail as the title.
            if (AdUtil.checkAdStyleIsFeedBanner(adCommon.position, adCommon.adStyle)) {
                if (TextUtils.isEmpty(adCommon.title) && TextUtils.isEmpty(adCommon.description)) {
                    // Returning null tells the caller not to show this ad.
                    adCommon = null;
                } else if (TextUtils.isEmpty(adCommon.title) && !TextUtils.isEmpty(adCommon.description) && !TextUtils.equals(find_detail, adCommon.description)) {
                    //title为空,des不为空,取查看详情,除非备用文本和des相同
                    adCommon.title = find_detail;
                } else if (!TextUtils.isEmpty(adCommon.title) && TextUtils.isEmpty(adCommon.description) && !TextUtils.equals(find_detail, adCommon.title)) {
                    //title不为空,des为空,交换,除非备用文本和title相同
                    adCommon.description = adCommon.title;
                    adCommon.title = find_detail;
                } else if (!TextUtils.isEmpty(adCommon.title) && TextUtils.isEmpty(adCommon.description) && TextUtils.equals(find_detail, adCommon.title)) {
                    //title为查看详情,des为空,移到des并清空title
                    adCommon.description = adCommon.title;
                    adCommon.title = "";
                } else if (!TextUtils.isEmpty(adCommon.title) && !TextUtils.isEmpty(adCommon.description) && !TextUtils.equals(find_detail, adCommon.title)
                           && !TextUtils.equals(find_detail, adCommon.description) && adCommon.title.length() >= 5 && adCommon.description.length() >= 5
                           && TextUtils.equals(adCommon.title.substring(0, 5), adCommon.description.substring(0, 5))) {
                    //前五个字相同，标题为查看详情
                    adCommon.title = find_detail;
                }
            }
            // Any case not matched above, such as two different texts longer than five characters,
            // leaves both fields as they were.
            return adCommon;
        }
    }

    /**
     * 解析SDK描述
     */
    public static String parseSDKDes(String title, String description) {
        // Changes only the description. Title "Summer offer" with an empty description gives the
        // find-detail text. "Summer offer" with "Summer deals" shares "Summe", so it also gives
        // find-detail. Title and description both "Hi", shorter than five characters, give
        // find-detail. Any other input returns the description as given.
        String find_detail = DeviceTool.getStringById(R.string.ad_click_find_detail);
        //描述为空，标题不为空，取查看详情，除非备用文本和标题相同
        if (!TextUtils.isEmpty(title) && !TextUtils.equals(find_detail, title) && TextUtils.isEmpty(description)) {
            description = find_detail;
        }
        //两边都不为空
        else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.equals(find_detail, title)
                 && !TextUtils.equals(find_detail, description) && title.length() >= 5 && description.length() >= 5
                 && TextUtils.equals(title.substring(0, 5), description.substring(0, 5))) {
            //两边取前5个，相同，取查看详情
            description = find_detail;
        }
        //如果两边都不为空且都短于5个字，内容相同，取查看详情
        else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && title.length() < 5 && description.length() < 5
                 && TextUtils.equals(title, description)) {
            description = find_detail;
        }
        return description;
    }

    /**
     * 解析SDK标题
     */
    public static String parseSDKTitle(String title, String description) {
        // Changes only the title. Both texts empty gives find-detail. An empty title with a
        // description other than find-detail also gives find-detail. A non-empty title is returned
        // as given, and an empty title whose description equals find-detail stays empty.
        String find_detail = DeviceTool.getStringById(R.string.ad_click_find_detail);
        //如果两边都为空，取查看详情
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(description)) {
            title = find_detail;
        }
        //标题为空，描述不为空，取查看详情
        else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && !TextUtils.equals(find_detail, description)) {
            title = find_detail;
        }
        return title;
    }

    /**
     * 判断是否为今天
     */
    public static boolean isToday(Date date) {

        // Compares year, month and day of month using the default time zone, so two times just
        // before and just after local midnight count as different days.
        Calendar nowCal = Calendar.getInstance();//今天
        Calendar targetCal = Calendar.getInstance();//指定日期
        nowCal.setTime(new Date());
        targetCal.setTime(date);
        boolean isSameYear = nowCal.get(Calendar.YEAR) == targetCal.get(Calendar.YEAR); //是否同一年
        boolean isSameMonth = nowCal.get(Calendar.MONTH) == targetCal.get(Calendar.MONTH); //是否同一月
        boolean isSameDay = nowCal.get(Calendar.DAY_OF_MONTH) == targetCal.get(Calendar.DAY_OF_MONTH);// 是否同一天
        if (isSameYear && isSameMonth && isSameDay) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 今天没有关闭过该广告位才展示
     */
    public static boolean isNeedShowAd(AdCommonInterface.AdPosition position) {
        if (position != null) {
            long closeTime = new MojiAdPreference().getMojiCloseAdInfo(position.name());
            // The close time is stored per position name, and the ad is shown unless that time
            // falls on the current local day. A time from any earlier day allows the ad, and so
            // does a stored value of 0, which becomes the epoch.
            return !isToday(new Date(closeTime));
        }
        // A null position returns false, so the ad is not shown.
        return false;
    }

    /**
     * 今天没有关闭过该广告位才展示
     */
    public static boolean isNeedShowAd(AdCommon adCommon) {
        if (adCommon != null && adCommon.position != null) {
            long closeTime = new MojiAdPreference().getMojiCloseAdInfo(adCommon.position.name());
            return !isToday(new Date(closeTime));
        }
        return false;
    }

    /**
     * C2S竞价广告为空或价格低于底价
     */
    public static boolean isUnValidC2SSplashAd(AdSplashThird adSplashThird) {
        // A null ad counts as invalid. Any ad that is not a C2S bid passes without a price check.
        if (adSplashThird == null) {
            return true;
        }
        if (!AdDispatcher.isC2SAd(adSplashThird.biddingType)) {
            return false;
        }

        // adPrice is the floor price; the price each partner reports must be at least this value.
        int budePrice = adSplashThird.adPrice;
        try {
            // A null partener makes this switch throw, and the catch turns that into invalid.
            // Partners not listed here fall through to valid.
            switch (adSplashThird.partener) {
                case PARTENER_GDT:
                    if (adSplashThird.gdtFullSplashAd != null) {
                        if (adSplashThird.gdtFullSplashAd.getECPM() < budePrice) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                    break;
                case PARTENER_BAIDU:
                    if (adSplashThird.baiduSplashAd != null) {
                        if (!TextUtils.isEmpty(adSplashThird.baiduSplashAd.getECPMLevel())) {
                            // The level text is parsed as an integer; text that is not a number
                            // throws and is treated as invalid.
                            int ECPMLevel = Integer.parseInt(adSplashThird.baiduSplashAd.getECPMLevel());
                            if (ECPMLevel < budePrice) {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                    break;
                case PARTENER_TOUTIAO:
                    if (adSplashThird.ttSplashAd != null) {
                        // The "price" entry of getMediaExtraInfo is cast to int. A missing entry
                        // is invalid, and a value that is not an Integer throws into the catch,
                        // which is also invalid.
                        if (adSplashThird.ttSplashAd.getMediaExtraInfo().get("price") == null) {
                            return true;
                        } else {
                            if ((int) adSplashThird.ttSplashAd.getMediaExtraInfo().get("price") < budePrice) {
                                return true;
                            }
                        }
                    } else {
                        return true;
                    }
                    break;
            }
        } catch (Exception ex) {
            MJLogger.e("LoadSDKWithBidPrice", "getPrice error: " + ex.getMessage());
            // Any failure while reading a price counts as invalid, so the ad is not used.
            return true;
        }
        return false;
    }

    /**
     * 判断sdk是否有可用广告
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean sdkSplashAdAvail(AdSplashThird adSplashThird) {
        if (adSplashThird == null) {
            return false;
        }
        // A C2S bid below the floor is rejected before readiness is checked.
        if (isUnValidC2SSplashAd(adSplashThird)) {
            return false;
        }
        boolean result = false;
        // Requires hasSDKAdReady and a loaded object for the partner. PARTENER_GDT and
        // PARTENER_TOUTIAO also need splashShowType 3; PARTENER_BAIDU accepts any show type.
        if (adSplashThird.hasSDKAdReady) {
            if (AdUtil.isThirdGdtFullScreenAd(adSplashThird) && adSplashThird.gdtFullSplashAd != null) {
                result = true;
            } else if (AdUtil.isThirdTouTiaoFullScreenAd(adSplashThird) && adSplashThird.ttSplashAd != null) {
                result = true;
            } else if (AdUtil.isThirdBaiduScreenAd(adSplashThird) && adSplashThird.baiduSplashAd != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否是广点通的全屏开屏
     */
    public static boolean isThirdGdtFullScreenAd(AdSplashThird adSplashThird) {
        if (adSplashThird == null) {
            return false;
        }
        return adSplashThird.partener == ThirdAdPartener.PARTENER_GDT && adSplashThird.splashShowType == 3;
    }

    /**
     * 是否是百度的开屏
     */
    public static boolean isThirdBaiduScreenAd(AdSplashThird adSplashThird) {
        if (adSplashThird == null) {
            return false;
        }
        return adSplashThird.partener == ThirdAdPartener.PARTENER_BAIDU;
    }

    /**
     * 是否是头条的全屏开屏
     */
    public static boolean isThirdTouTiaoFullScreenAd(AdSplashThird adSplashThird) {
        if (adSplashThird == null) {
            return false;
        }
        return adSplashThird.partener == ThirdAdPartener.PARTENER_TOUTIAO && adSplashThird.splashShowType == 3;
    }

    /**
     * 是否是激励视频
     */
    public static boolean isRewardVideoAd(MojiAdPosition mojiAdPosition) {
        // True only for the four INCOMEVIDEO positions; null returns false.
        return mojiAdPosition == MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO
               || mojiAdPosition == MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_ONE
               || mojiAdPosition == MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_TWO
               || mojiAdPosition == MojiAdPosition.POS_WEATHER_ANDLITE_INCOMEVIDEO_THREE;

    }


    /**
     * Click path for a loaded ad. It passes the ad's coordinate flag, view size, touch points,
     * title, open, skip and SDK types, and position to the full overload, with pageType 0.
     * adCommon must not be null.
     */
    public static void setMojiClick(Context context, AdCommon adCommon, IResetIntentParams resetIntentParams) {
        setMojiClick(context, adCommon.clickUrl,
                adCommon.addCoordinate, adCommon.viewWidth, adCommon.adViewHeight, adCommon.down_x, adCommon.down_y, adCommon.up_x, adCommon.up_y
                , adCommon.title, adCommon.openType, adCommon.skipType, adCommon.sdkType, adCommon.position, resetIntentParams, 0);
    }

    /**
     * 不带坐标和标题的点击跳转
     *
     * @param clickUrl 点击跳转url
     */
    public static void setMojiClick(Context context, String clickUrl, MojiAdOpenType openType, MojiAdSkipType skipType, MojiAdSdkType sdkType, IResetIntentParams resetIntentParams,
                                    int pageType) {
        // Convenience form without coordinates, title or position. addCoordinate 0 means no macro
        // replacement, and the position check for the game gate never matches.
        setMojiClick(context, clickUrl, 0,
                0, 0, 0, 0, 0, 0, "", openType, skipType, sdkType, null, resetIntentParams, pageType);
    }

    /**
     * 点击url可为JSON串，从中解析打开类型、sdk类型和url
     *
     * @param clickUrl      点击跳转url
     */
    public static void setMojiClick(Context context, String clickUrl, MojiAdSkipType skipType, int showClickType) {
        // Accepts either a plain URL or a JSON object with open_type, sdk_type and url. For
        // {"open_type":1,"url":"x"} it opens x as OPEN_NATIVE with a null SDK type. A plain URL
        // fails JSON parsing, so it is used as is with OPEN_DEFAULT_URL.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        MojiAdOpenType openType = MojiAdOpenType.OPEN_DEFAULT_URL;
        MojiAdSdkType sdkType = null;
        String defaultUrl = clickUrl;

        try {
            JSONObject clickObj = new JSONObject(clickUrl);
            if (clickObj.has("open_type")) {
                openType = getOpenTypeById(clickObj.getInt("open_type"));
            }
            if (clickObj.has("sdk_type")) {
                sdkType = getSdkTypeById(clickObj.getInt("sdk_type"));
            }
            if (clickObj.has("url")) {
                defaultUrl = clickObj.getString("url");
            }
        } catch (JSONException e) {
            MJLogger.e("zdxnative", e);
        }
        // No reset-params callback is passed, so on this path an OPEN_NATIVE URL containing "a01"
        // opens nothing. showClickType is passed as the pageType.
        setMojiClick(context, defaultUrl, 0,
                0, 0, 0, 0, 0, 0, "", openType, skipType, sdkType, null, null, showClickType);
    }

    public static void setMojiClick(Context context, String clickUrl, MojiAdOpenType openType, MojiAdSkipType skipType, MojiAdSdkType sdkType, IResetIntentParams resetIntentParams) {
        setMojiClick(context, clickUrl, 0,
                0, 0, 0, 0, 0, 0, "", openType, skipType, sdkType, null, resetIntentParams, 0);
    }


    /**
     * 点击需要加坐标时把数据替换进url
     *
     * @param clickUrl      点击跳转Url
     * @param addCoordinate 是否添加坐标
     * @param width         点击区域宽度
     * @param height        点击区域高度
     * @param down_x        点下down
     * @param down_y        点下down
     * @param up_x          抬起up
     * @param up_y          抬起up
     * @param position      点击的点位，根据按钮点位不同做不同处理
     */
    public static void setMojiClick(Context context, String clickUrl, int addCoordinate, int width, int height, int down_x, int down_y, int up_x, int up_y, String title, MojiAdOpenType openType, MojiAdSkipType skipType, MojiAdSdkType sdkType, MojiAdPosition position, IResetIntentParams resetIntentParams, int pageType) {
        // With addCoordinate 1, each placeholder becomes its number; for example, __DOWN_X__ with
        // down_x 120 becomes 120. replaceAll reads the placeholder as a regular expression, which
        // is harmless here because it holds only letters and underscores.
        if (addCoordinate == 1 && !TextUtils.isEmpty(clickUrl)) {
            clickUrl = clickUrl.replaceAll("__WIDTH__", String.valueOf(width))
                    .replaceAll("__HEIGHT__", String.valueOf(height))
                    .replaceAll("__DOWN_X__", String.valueOf(down_x))
                    .replaceAll("__DOWN_Y__", String.valueOf(down_y))
                    .replaceAll("__UP_X__", String.valueOf(up_x))
                    .replaceAll("__UP_Y__", String.valueOf(up_y));
        }
        // Dispatches on openType. OPEN_MINI_PROGRAM has no case, so such clicks do nothing here.
        switch (openType) {
            case OPEN_DEFAULT_URL:
                // SKIPOUT hands the URL to another app through ACTION_VIEW. If no activity can
                // handle it, the URL is only logged. Skip types other than SKIPOUT and SKIPIN do
                // nothing.
                if (skipType == MojiAdSkipType.SKIPOUT) {
                    if (!TextUtils.isEmpty(clickUrl)) {
                        Intent webIntent = new Intent();
                        webIntent.setAction("android.intent.action.VIEW");
                        webIntent.setData(Uri.parse(clickUrl.trim()));
                        if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                            // Starting an activity from a context that is not an Activity requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            if (!(context instanceof Activity)) {
                                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(webIntent);
                        } else {
                            MJLogger.d("AdClickDataControl", "clickurl:" + clickUrl);
                        }
                    }
                } else if (skipType == MojiAdSkipType.SKIPIN) {
                    // SKIPIN opens inside the app, and the URL content picks the target. A feed
                    // marker routes to the feed detail page, a .apk suffix or the download marker
                    // starts the in-app downloader, and anything else opens a web page through
                    // openH5Url.
                    if (!TextUtils.isEmpty(clickUrl)) {
                        //支持原生动态列表广告的点击跳转
                        if (clickUrl.contains("opentype=feeds")) {
                            // The URL is trimmed before routing, and the title is attached only
                            // when present.
                            Postcard postcard = MJRouter.getInstance().build("feed/feedDetail");
                            postcard.withString("feeddetail_feed_url", clickUrl.trim());
                            if (!TextUtils.isEmpty(title)) {
                                postcard.withString("feeddetail_title", title);
                            }
                            postcard.start(context);
                        } else if (clickUrl.endsWith(".apk") || clickUrl.contains("download=MJWeather")) {
                            MojiAdAppDownload.getInstance().startDownLoad(clickUrl, null, context, null);
                        } else {
                            openH5Url(context, clickUrl, pageType);
                        }
                    }
                }
                break;
            case OPEN_NATIVE:
                if (!TextUtils.isEmpty(clickUrl)) {
                    //针对游戏金刚位点击后跳到ZAKER  (格式 {"ids":"f","markets":"","opentype":"feeds"})
                    if (position != null && position == MojiAdPosition.POS_GAME_GATE
                            && clickUrl.contains("\"ids\":\"f\"")) {
                        // Only the game-gate position, with an ids value of f in the JSON text,
                        // routes to the feed/zakerRoot page; routing errors are logged.
                        try {
                            MJRouter.getInstance().build("feed/zakerRoot").start(context);
                        } catch (Exception e) {
                            MJLogger.e("zdxnative", e);
                        }
                    } else if (clickUrl.contains("a01")) {
                        // A URL containing "a01" opens the ad/native page only when
                        // resetIntentParams supplies a bundle with a non-empty ad_native_params
                        // list. Otherwise the reason is logged and nothing opens.
                        try {
                            if (resetIntentParams != null) {
                                Intent intent = new Intent();
                                // 没有Activity的情况下，需要添加他参数
                                if (!(context instanceof Activity)) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                // The bundle is obtained from the callback at click time and
                                // passed whole to the route.
                                Bundle bundle = resetIntentParams.resetIntent();
                                if (bundle != null) {
                                    List<?> list = bundle.getParcelableArrayList("ad_native_params");
                                    if (list != null && list.size() > 0) {
                                        MJRouter.getInstance().build("ad/native")
                                                .withBundle(bundle)
                                                .start(context);
                                    } else {
                                        MJLogger.v("zdxnative", " ---AdClickDataControl  AD_NATIVE_PARAMS参数为空，不能跳转native页面");
                                    }
                                } else if (bundle == null) {
                                    MJLogger.v("zdxnative", " ---AdClickDataControl  缺失BUNDLE 参数，不能跳转native页面");
                                } else {
                                    MJLogger.v("zdxnative", " ---AdClickDataControl  AdNativeActivity不可达，不能跳转native页面");
                                }
                            }
                        } catch (Exception e) {
                            MJLogger.e("zdxnative", e);
                        }
                    } else {
                        // Any other native URL goes to OpenNewPage, which is built with the
                        // application context rather than the context passed in.
                        OpenNewPage openPage = new OpenNewPage(AppDelegate.getAppContext());
                        openPage.jumpToNewPage(clickUrl);
                    }
                }
                break;
            case OPEN_SDK:
                // For OPEN_SDK only OPEN_URL is handled; OPEN_JD and OPEN_TAOBAO clicks do nothing
                // here. The web page opens with nocrypt set to true and no property_type.
                if (sdkType == MojiAdSdkType.OPEN_URL && !TextUtils.isEmpty(clickUrl)) {
                    Postcard postcard = MJRouter.getInstance().build("web/activity");
                    postcard.withString("target_url", clickUrl);
                    postcard.withBoolean("nocrypt", true);
                    postcard.start(context);
                }
                break;
        }
    }

    /**
     * Maps the open_type number from click JSON: 0 to 3 map in order, and any other value falls
     * back to OPEN_DEFAULT_URL.
     */
    public static MojiAdOpenType getOpenTypeById(int id) {
        switch (id) {
            case 0:
                return MojiAdOpenType.OPEN_DEFAULT_URL;
            case 1:
                return MojiAdOpenType.OPEN_NATIVE;
            case 2:
                return MojiAdOpenType.OPEN_SDK;
            case 3:
                return MojiAdOpenType.OPEN_MINI_PROGRAM;
            default:
                return MojiAdOpenType.OPEN_DEFAULT_URL;
        }
    }

    /**
     * Maps sdk_type numbers; unknown values fall back to OPEN_URL, the same result as 0.
     */
    public static MojiAdSdkType getSdkTypeById(int id) {
        switch (id) {
            case 0:
                return MojiAdSdkType.OPEN_URL;
            case 1:
                return MojiAdSdkType.OPEN_JD;
            case 2:
                return MojiAdSdkType.OPEN_TAOBAO;
            default:
                return MojiAdSdkType.OPEN_URL;
        }
    }

    /**
     * 根据id 返回广告名称
     */
    public static String parseAdPlatform(long fillAdid, ThirdAdPartener partener) {
        // The (long) cast applies to 1e11 before the multiplication, so the bounds are
        // 500000000000, 400000000000, 200000000000 and 100000000000 as longs. Each bound is
        // exclusive: 450000000000 gives mj_2, exactly 500000000000 also gives mj_2, and
        // 250000000000 gives "sdk_" plus the partner id, or an empty string without a partner.
        // Zero or negative ids give the empty string.
        if (fillAdid > (long) 1e11 * 5) {
            return "mj_1";
        } else if (fillAdid > (long) 1e11 * 4) {
            return "mj_2";
        } else if (fillAdid > (long) 1e11 * 2) {
            return partener != null ? "sdk_" + partener.getId() : "";
        } else if (fillAdid > (long) 1e11) {
            return "api";
        } else if (fillAdid > 0) {
            return "mj_3";
        } else {
            return "";
        }
    }


    @SuppressWarnings("ConstantConditions")
    public static void openH5Url(Context context, String url, int pageType) {
        // Empty URLs are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Postcard postcard = MJRouter.getInstance().build("web/activity");
        postcard.withString("target_url", url);
        // property_type is attached only for a positive pageType, so 0 leaves the web page at its
        // default.
        if (pageType > 0) {
            postcard.withInt("property_type", pageType);
        }
        postcard.withBoolean("nocrypt", true);
        postcard.start(context);
    }

    /**
     * 选中与未选中状态的颜色
     */
    public static ColorStateList parseSelectorColor(int colorValue, int selectedColorValue) {
        // ColorStateList uses the first state set that matches, in array order. A selected view
        // matches the first entry and gets selectedColorValue. Any view that is not selected
        // matches the third entry, so it gets colorValue.
        int[] colorValues = {selectedColorValue, colorValue, colorValue, colorValue};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{-android.R.attr.state_focused};
        states[2] = new int[]{-android.R.attr.state_selected};
        states[3] = new int[]{-android.R.attr.state_pressed};
        return new ColorStateList(states, colorValues);
    }

    /**
     * 解析颜色字符串，失败返回0
     */
    public static int parseColor(String color) {
        // 0 serves as the failure value, and it is also the integer for fully transparent black,
        // #00000000.
        int backgroundColor = 0;
        if (TextUtils.isEmpty(color)) {
            return backgroundColor;
        }
        MJLogger.d("ColorDrawable", "转换之前：  " + color);
        color = color.trim();
        // Text without a leading # is not parsed and returns 0, so "ff0000" gives 0 while
        // "#ff0000" gives opaque red. A failure from Color.parseColor is logged and also returns
        // 0.
        if (color.startsWith("#")) {
            try {
                backgroundColor = Color.parseColor(color);
            } catch (Exception e) {
                //只处理8位和6位的颜色，如果不是就忽略
                MJLogger.e("ColorDrawable", e);
                return 0;
            }
        }
        return backgroundColor;
    }

    /**
     * 是否是透明色
     */
    public static boolean isColorTransparent(String color) {
        // Empty text, text that cannot be parsed and #00000000 all give true, since each returns
        // 0. Another alpha-0 color such as #00ff0000 is non-zero and gives false.
        int result = parseColor(color);
        return result == 0;
    }


    /**
     * 替换请求体中的子渠道宏，并替换指定key的值
     */
    public static String replaceValue(String rquestBody, String key, String value, int mode) {
        String jsonData = rquestBody;
        String replayKey = key;
        // A positive mode fills the __AD_SUBPARTNER__ macro. Modes 8, 15 and 22 are first mapped
        // to 1, 7 and 2, and other values are written as they are. A mode of 0 or below leaves the
        // macro untouched.
        if (mode > 0) {
            if (mode == 8) {
                mode = 1;
            } else if (mode == 15) {
                mode = 7;
            } else if (mode == 22) {
                mode = 2;
            }
            jsonData = rquestBody.replace("__AD_SUBPARTNER__", String.valueOf(mode));
        }
        // If the text parses as a JSON object, an existing key is given value as a string. For
        // example, mode 15 with body {"sp":"__AD_SUBPARTNER__","price":"0"}, key price and value
        // 12 gives {"sp":"7","price":"12"}. A missing key leaves the object unchanged.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if (jsonObject.has(replayKey)) {
                MJLogger.i("bidreplaceprice", "宏替换前的价格：" + jsonObject.get(replayKey));
                jsonObject.put(replayKey, value);
                MJLogger.i("bidreplaceprice", "宏替换后的价格：" + jsonObject.get(replayKey));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that is not a JSON object is returned with only the macro replaced.
        return jsonData;
    }

    /**
     * Copies id, URL, width and height into a new AdIconInfo; null input gives null.
     */
    public static AdIconInfo parseImageToIcon(AdImageInfo imageInfo) {
        if (imageInfo == null) {
            return null;
        }
        AdIconInfo iconInfo = new AdIconInfo();
        iconInfo.iconId = imageInfo.imageId;
        iconInfo.iconUrl = imageInfo.imageUrl;
        iconInfo.width = imageInfo.width;
        iconInfo.height = imageInfo.height;
        return iconInfo;
    }

    public static boolean isGDTAd(Object object) {
        // instanceof already rejects null. Only an AdCommon whose partener is PARTENER_GDT
        // qualifies.
        if (object != null && object instanceof AdCommon) {
            AdCommon adCommon = (AdCommon) object;
            if (adCommon.partener != null && adCommon.partener == ThirdAdPartener.PARTENER_GDT) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是不是含有x86得cpu
     */
    public static boolean hasX86CPU() {
        // Checks the primary and secondary ABI names first, then scans /proc/cpuinfo line by line
        // for x86 in either case. CPU_ABI2 is read by reflection, and if that read throws, the
        // method returns false before the cpuinfo scan.
        String abi = Build.CPU_ABI;
        String abi2;
        try {
            abi2 = (String) Build.class.getDeclaredField("CPU_ABI2").get(null);
        } catch (Exception e) {
            return false;
        }
        if (abi.startsWith("x86") || abi.startsWith("X86") || abi2.startsWith("x86") || abi2.startsWith("X86")) {
            return true;
        }
        // Both readers are closed by try-with-resources; a read error is logged and the method
        // returns false.
        try (FileReader filereader = new FileReader("/proc/cpuinfo"); BufferedReader brKernalInfo = new BufferedReader(filereader)) {
            String line;
            while ((line = brKernalInfo.readLine()) != null) {
                if (line.contains("x86") || line.contains("X86")) {
                    return true;
                }
            }
        } catch (IOException e) {
            MJLogger.e("adutil", e);
        }
        return false;
    }

    /**
     * 判断是否可以折叠
     */
    public static boolean isFoldDevice() {
        String model = Build.MODEL;
        // Exact names in foldDeviceModels match first; otherwise models starting with SM-F9 or
        // SM-W202 count as foldable. The comparison is case-sensitive.
        return foldDeviceModels.contains(model) || (!TextUtils.isEmpty(model) && (model.startsWith("SM-F9") || model.startsWith("SM-W202")));
    }

    /**
     * Reads bytes[1] to bytes[4] as a big-endian int and ignores bytes[0], so the array needs at
     * least five elements. For example, {x, 0x00, 0x00, 0x01, 0x02} gives 258, and a bytes[1] of
     * 0x80 or higher makes the result negative.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int num = 0;
        for (int i = 1; i < 5; i++) {
            num += (bytes[i] & 0xFF) << (4 - i) * 8;
        }
        return num;
    }

    /**
     * Exact model names checked by isFoldDevice. Double-brace initialization creates an anonymous
     * ArrayList subclass that is filled when the class is initialized.
     */
    static List<String> foldDeviceModels = new ArrayList<String>() {
        {
            add("TAH-AN00");
            add("TAH-AN00m");
            add("TAH-N29");
            add("TAH-N29m");
            add("RLI-AN00");
            add("RLI-N29");
            add("RHA-AN00m");
            add("RHA-N29m");
        }
    };

}
