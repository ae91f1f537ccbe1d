/*
 * Turns the server's splash-ad response into a displayable splash result and reports each stage to
 * the statistics helpers. On success, onRequestSucceed removes invalidated cached ads on an IO
 * thread and stores wait and interval settings with fallbacks. It then parses the detail into
 * self-served AdSplash entries and third-party AdSplashThird entries. buildSplashData picks a
 * ready self ad, and downloadAndShowSplash verifies or downloads its image, delivers an
 * AdMojiSplash through onHandlerSuccess, loads its bitmaps and preloads the other ads. The
 * inherited sessionId tags every statistic and parsed object, and the background flag from
 * setBackground stops bitmap decoding.
 */
package com.dradenix.mjad.splash.network;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dradenix.base.adDownloadStat.DownloadMonitors;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.SplashTimeHolder;
import com.dradenix.mjad.base.adskip.LinkNode;
import com.dradenix.mjad.base.data.AdSkipParams;
import com.dradenix.mjad.base.data.WeChatMiniProgram;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.bid.AdDataTransition;
import com.dradenix.mjad.common.preload.MD5Parser;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdNetType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.enumdata.MojiAdShowType;
import com.dradenix.mjad.enumdata.MojiAdSkipType;
import com.dradenix.mjad.enumdata.ThirdAdPartener;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.OneshotStateManager;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashShakeInfo;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.splash.data.AdSplashs;
import com.dradenix.mjad.splash.data.LocationInfo;
import com.dradenix.mjad.splash.db.SplashDbManager;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjad.tab.TabAdRequestManager;
import com.dradenix.mjad.util.AdDispatcher;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdMJUtils;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FastBlur;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告请求的回调及数据处理
 */

public abstract class AdSplashRequestCallback extends AdRequestCallback<AdMojiSplash> {

    private static final String TAG = "AdSplashRequestCallback";

    /**
     * Set through setBackground. While true, loadSplashBitmap returns before decoding any bitmap,
     * so the flag must be set before the cached path or a download callback reaches that method.
     */
    private boolean background;

    /**
     * Failure path: emits the request-failed event and passes the error code straight to
     * onHandlerFailed. No preference or timing value is touched, so previously stored settings
     * stay in force.
     */
    @Override
    public void onRequestErr(ERROR_CODE code) {
        MJLogger.i("zdxsplashbid", "开屏广告请求失败");
        AdStatisticsUtil.getInstance().notifyEvent("6", null);
        onHandlerFailed(code);
    }

    /**
     * Runs in a fixed order: stamp the socket end time, remove invalid ids, parse and store
     * settings, close the request timer, build the display result, then count the show. A null
     * response is tolerated: every response access is null-guarded, and the else branch stores the
     * 2000 default wait and sends the no-detail event.
     */
    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
        AdStatisticsUtil.getInstance().notifyEvent("5", null);
        MJLogger.v("zdxsplashbid", "开屏接口已经消耗的时间-- " +
                (System.currentTimeMillis() - TabAdRequestManager.INSTANCE.getSplashStartTime()));
        // Stamped before any parsing, so the recorded socket end time does not include the work
        // below.
        SplashTimeHolder.setsSocketEndTime(System.currentTimeMillis());

        MJLogger.i("zdxsplashbid", "请求成功");
        MojiAdPreference adPreference = new MojiAdPreference();
        // Both a non-null list and a positive count are required. Deletion runs on an IO pool
        // thread so file and database work stays off the calling thread. For each id the local
        // file check runs before the row is deleted, with a fresh SplashDbManager for each call.
        if (response != null && response.getInvalidAdvertIdList() != null && response.getInvalidAdvertIdCount() > 0) {
            MJPools.executeWithMJThreadPool(() -> {
                List<Long> invalidId = response.getInvalidAdvertIdList();
                for (long id : invalidId) {
                    new SplashDbManager().checkAndDeleteLocalFile(id);
                    new SplashDbManager().deleteData(id);
                }

            }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
        }
        // Stays null when the response has no detail, which buildSplashData turns into a null
        // result.
        AdSplashs adSplashs = null;
        if (response != null && response.hasAdSplashDetail() && response.getAdSplashDetail() != null) {
            AdCommonInterface.AdSplashDetail ad = response.getAdSplashDetail();//自投广告
            // When the server asks for a clear, the rotation state resets: today's shown ids
            // become null and the show count becomes 0. countSplashShow runs at the end of this
            // method, so with its flag set the count restarts at 1 instead of continuing.
            if (ad.hasIsClearLastIds() && ad.getIsClearLastIds()) {
                MJLogger.d(TAG, "sea splash 轮播-AdSplashRequestCallback-走了清零");
                adPreference.saveTodaySplashAdIds(null);
                adPreference.saveSplashShowCount(0);//轮播
            }
            // parseSplashDetail always returns a new object, so adSplashs can be dereferenced
            // here. Its third-party list is null when the detail has no controller, hence the
            // check before binding c2s control.
            adSplashs = parseSplashDetail(ad);//自投广告解析
            List<AdSplashThird> adSplashThirdList = adSplashs.thirdAdSplashs;
            if (adSplashThirdList != null) {
                bindC2sControl(response, adSplashThirdList);
            }
            AdStatisticsUtil.getInstance().notifyEvent("7", AdUtil.getAdId(adSplashs));
            ProcessPrefer processPrefer = new ProcessPrefer();
            // Falls back to 2000 when the value is missing or not positive. For example, a
            // returned 0 is stored as 2000, while 1500 is stored as is.
            if (ad.hasAdSplashWaitTime() && ad.getAdSplashWaitTime() > 0) {
                MJLogger.d("zdxsplashbid", "setSplashRequestWaitTime() WaitTime:" + ad.getAdSplashWaitTime());
                adPreference.setSplashRequestWaitTime(ad.getAdSplashWaitTime());
            } else {
                MJLogger.d("zdxsplashbid", "setSplashRequestWaitTime() WaitTime:" + 2000);
                adPreference.setSplashRequestWaitTime(2000);
            }

            // Unlike the other settings, the SDK allowance is taken whenever the field is present,
            // including 0 or negative values. Only an absent field gets the default 200.
            if (ad.hasSdkAllowance()) {
                processPrefer.setSplashSdkAllowanceTime(ad.getSdkAllowance());
            } else {
                processPrefer.setSplashSdkAllowanceTime(200);
            }

            // The returned value is multiplied by 60 before storing, so 5 is saved as 300. An
            // absent or non-positive value stores 10 * 60 = 600, which the log describes as ten
            // minutes.
            if (ad.hasHotstartIntervalTime() && ad.getHotstartIntervalTime() > 0) {
                MJLogger.v(TAG, " 前后台切换请求时间间隔 接口返回值 " + ad.getHotstartIntervalTime() * 60);
                processPrefer.setSplashHotStartIntervalTime(ad.getHotstartIntervalTime() * 60);
            } else {
                MJLogger.v(TAG, " 前后台切换请求时间间隔 接口未返回，或者数据小于=0 认为不合法，重置为10分钟 " + ad.getHotstartIntervalTime() * 60);
                processPrefer.setSplashHotStartIntervalTime(10 * 60);
            }
            MJLogger.v(TAG, " 前后台切换请求时间间隔 存入processprefer的值 " + processPrefer.getSplashHotStartIntervalTime());


            // Same rule as the wait time: only a positive value is kept, otherwise 2000 is stored.
            if (ad.hasHotWaitingTime() && ad.getHotWaitingTime() > 0) {
                processPrefer.setSplashHotWaitingTime(ad.getHotWaitingTime());
                MJLogger.v(TAG, " 前后台切换请求等待超时时间 接口返回值 " + ad.getHotWaitingTime());
            } else {
                processPrefer.setSplashHotWaitingTime(2000L);
                MJLogger.v(TAG, " 前后台切换请求等待超时时间 返回值不合法恢复默认值 2000 ");
            }
            // Written only when present; otherwise the value stored by an earlier response
            // remains.
            if (ad.hasShadeStatus()) {
                processPrefer.setAdSplashShadeStats(ad.getShadeStatus());
                MJLogger.i(TAG, " 开屏广告拦截点击事件：" + ad.getShadeStatus());
            }
        } else {
            MJLogger.d("zdxsplashbid", "setSplashRequestWaitTime() WaitTime:" + 2000);
            adPreference.setSplashRequestWaitTime(2000);
            AdStatisticsUtil.getInstance().notifyEvent("51", null);
        }
        // The request timer is closed before buildSplashData. Image downloads started there are
        // timed separately through startRequestSplashImg and endRequestSplashImg.
        AdStatistics.getInstance().endRequestSplashAd(sessionId, System.currentTimeMillis());

        // Returns null for a missing or unavailable response. In the SDK-priority case,
        // buildSplashData has already called onHandlerSuccess itself.
        AdMojiSplash splashs = buildSplashData(adSplashs);
        // Empty result: onHandlerSuccess is still called, possibly with null, so the caller hears
        // back, and the session is marked as having no splash ad.
        if (splashs == null || splashs.adPositionStat == null ||
                splashs.adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
            onHandlerSuccess(splashs);
            AdStatistics.getInstance().noSplashAd(sessionId);
            MJLogger.i(TAG, "sea splash 轮播-AdSplashRequestCallback-无数据");
        } else {
            // For an SDK-priority result or a chosen self ad, nothing is delivered here; delivery,
            // if any, is left to buildSplashData or to downloadAndShowSplash and its download
            // callbacks. Otherwise the object, with mojiSpalsh null, is handed over as a no-ad
            // result.
            if (splashs.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY || splashs.mojiSpalsh != null) {
                MJLogger.i(TAG, "sea splash 轮播-AdSplashRequestCallback-有数据");
            } else {
                onHandlerSuccess(splashs);
                AdStatistics.getInstance().noSplashAd(sessionId);
                MJLogger.i(TAG, "sea splash 轮播-AdSplashRequestCallback-无数据");
            }
        }
        // Runs on every successful response, whether or not an ad is shown; countSplashShow itself
        // decides whether to count.
        countSplashShow(adPreference);//计算展示个数


    }

    /**
     * Attaches to each third-party entry the c2s control whose position id equals the entry's
     * position value. The inner loop does not stop at a match, so if two controls share a position
     * the later one in the response wins. Entries with a null position or no match keep their
     * c2sControl unchanged.
     */
    private void bindC2sControl(AdCommonInterface.AdResponse response, final List<AdSplashThird> thirdAdSplashs) {
        for (final AdSplashThird third : thirdAdSplashs) {
            if (response.getC2SControlCount() > 0) {
                for (AdCommonInterface.C2sControl c2sControl : response.getC2SControlList()) {
                    if (c2sControl == null) {
                        continue;
                    }
                    if (third.position != null && third.position.value == c2sControl.getPositionId()) {
                        third.c2sControl = AdDataTransition.getC2sControl(c2sControl);
                    }
                }
            }
        }


    }

    /*
     * 包装成广告数据结构
     */
    private AdMojiSplash buildSplashData(AdSplashs splashs) {

        // Missing or unavailable data yields null. The event for this case is sent only when a
        // response object exists to take the ad id from.
        if (splashs == null || splashs.adPositionStat == null || splashs.adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
            MJLogger.i(TAG, "no data need to be download");
            if (splashs != null) {

                AdStatisticsUtil.getInstance().notifyEvent("8", AdUtil.getAdId(splashs));
            }
            return null;
        }
        AdStatisticsUtil.getInstance().notifyEvent("9", AdUtil.getAdId(splashs));

        // The result carries the session and position status; mojiSpalsh is filled from the self
        // ads below.
        final AdMojiSplash splash = new AdMojiSplash();
        splash.sessionId = sessionId;
        splash.adPositionStat = splashs.adPositionStat;
        // isSplashReadyToShow runs on every self ad, not just until the first hit, because it also
        // fills md5 and filePath and deletes corrupt cached files, which preloadSplashes relies
        // on. Each ready ad overwrites the previous one, so the last ready ad in server order is
        // chosen; with ads A, B, C where A and C are ready, C is chosen.
        if (splashs.adSplashMojis != null && !splashs.adSplashMojis.isEmpty()) {
            AdStatisticsUtil.getInstance().notifyEvent("11", AdUtil.getAdId(splashs));
            for (final AdSplash adSplash : splashs.adSplashMojis) {
                if (isSplashReadyToShow(adSplash)) {
                    splash.mojiSpalsh = adSplash;
                }
            }
            // Called even when no ad is ready; it then only preloads. The whole list is saved to
            // the database on a normal pool thread, independent of the downloads.
            downloadAndShowSplash(splashs, splash);
            MJPools.executeWithMJThreadPool(() -> new SplashDbManager().saveData(splashs.adSplashMojis), ThreadType.NORMAL_THREAD, ThreadPriority.NORMAL);
        }
        // SDK priority delivers at once, with the third-party list and the bidding delay attached.
        // A self ad may still be written into this same object later by the download callback,
        // which the log describes as data used for backfill.
        if (splashs.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            AdStatisticsUtil.getInstance().notifyEvent("10", AdUtil.getAdId(splashs));
            MJLogger.v("zdxsplashbid", "   downLoadAdSplash  SDK splash");
            splash.adSplashThirds = splashs.thirdAdSplashs;
            splash.thirdAdDelayTime = splashs.thirdAdDelayTime;
            onHandlerSuccess(splash);
        }

        // Returned in the SDK case as well. The caller then sees AD_THIRD_SDK_PRIORITY and does
        // not deliver a second time.
        return splash;
    }

    /**
     * 判断当前的缓存是否真正有效
     *
     * @param adSplash 开屏广告信息
     * @return true 自投广告在有效期内且摇一摇素材校验通过
     * false 其它情况
     */
    private boolean isSplashReadyToShow(AdSplash adSplash) {
        // Only type 1 ads can be reported ready. Other types return false but still get md5 and
        // filePath filled, which preloading needs. A true result does not require the main image
        // to exist yet; downloadAndShowSplash checks that and downloads when needed.
        if (adSplash == null) {
            return false;
        }
        //缓存图片信息无效
        if (adSplash.imageInfo == null || TextUtils.isEmpty(adSplash.imageInfo.imageUrl)) {
            return false;
        }
        MJLogger.v(TAG, "   获取开屏md5和文件名字前   图片链接-- " + adSplash.imageInfo.imageUrl);
        // Stays empty when the parsed map has no filename, so the path then points at the splash
        // directory itself.
        String fileName = "";
//        字段MaterialMd5（如果该字段为不空不null，则长度为32位）的话切割md5:do53gf623perd2rev1500265503.jpg,转为filename：md5+.jpg
        if (adSplash.adPositionStat != null && adSplash.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                && !TextUtils.isEmpty(adSplash.materialMD5) && adSplash.materialMD5.length() == 32) {
            // An API-priority ad with a 32-character server md5 uses that md5 as both checksum and
            // file name. An image URL whose suffix MD5Parser reads as .jpg gives the name md5 +
            // .jpg.
            adSplash.md5 = adSplash.materialMD5;
            String fileType = new MD5Parser().getFileSuffix(adSplash.imageInfo.imageUrl);
            fileName = adSplash.materialMD5 + fileType;
            MJLogger.v("AdSplashRequestCallback1", " API广告使用服务端下发的校验参数 MD5  " + adSplash.md5 + "  图片链接- " + adSplash.imageInfo.imageUrl + "   filename- " + fileName);
        } else {

            // Otherwise md5 and file name come from MD5Parser parsing the image URL. A null or
            // empty map makes the ad not ready and leaves md5 and filePath as they were.
            Map splashInfo = new MD5Parser().parse(adSplash.imageInfo.imageUrl);
            if (splashInfo == null || splashInfo.isEmpty()) {
                MJLogger.v(TAG, "   获取开屏md5和文件名字出异常");
                return false;
            }
            if (splashInfo.containsKey("md5")) {
                adSplash.md5 = (String) splashInfo.get("md5");
            }
            if (splashInfo.containsKey("filename")) {
                fileName = (String) splashInfo.get("filename");
            }
        }
        // filePath is set from here on even when the ad turns out not ready, so later steps can
        // check it or download to it.
        String path = AdUtil.getPathSplashAd() + fileName;
        MJLogger.v(TAG, "   获取开屏md5和文件名字  --" + adSplash.md5 + "     " + path);
        adSplash.filePath = path;
        File file = new File(adSplash.filePath);
        // endTime is in milliseconds, because parseSelfSplashes multiplies by 1000.
        // !after(endTime) keeps the end instant itself inclusive.
        Date endTime = new Date(adSplash.endTime);
        Date currentTime = new Date();
        // checkShakeImages runs once for this log line and again in the condition below. Either
        // run may delete a corrupt shake file, so the log call has side effects.
        MJLogger.v(TAG, "  check images for shake is exist - " + checkShakeImages(adSplash.adSplashShakeInfoList));
        // Ready means type 1, not past the end time, and every shake image either absent or
        // matching its md5. The main image file is not required here.
        if (adSplash.type == 1 && !currentTime.after(endTime) && checkShakeImages(adSplash.adSplashShakeInfoList)) {
            //时间段内
            MJLogger.d(TAG, "能合法展示的广告--id- " + adSplash.id + "  path- " + adSplash.filePath);
            return true;
        } else if (file.exists()) {
            if (!AdFileUtil.checkFilePassword(file, adSplash.md5)) {
                MJLogger.d(TAG, "md5 error");
                file.delete();
            }
        }
        return false;
    }

    /**
     * 是否为摇一摇开屏: 展示类型为6, 且有图片链接和摇一摇素材
     */
    private boolean isShakeSplash(AdSplash adSplash) {
        // Routes ads in both downloadAndShowSplash and preloadSplashes. checkShakeImages, in
        // contrast, runs on any ad's shake list without this show-type check.
        return adSplash != null && adSplash.splashShowType == 6
                && adSplash.imageInfo != null && !TextUtils.isEmpty(adSplash.imageInfo.imageUrl)
                && adSplash.adSplashShakeInfoList != null && !adSplash.adSplashShakeInfoList.isEmpty();
    }

    /**
     * 校验摇一摇素材, 校验失败的本地文件会被删除
     *
     * @return 素材为空或全部校验通过时返回 true
     */
    private boolean checkShakeImages(List<AdSplashShakeInfo> shakeInfoList) {
        // A null or empty list counts as passing, so ads without shake material are not held back
        // by this check.
        if (shakeInfoList == null || shakeInfoList.isEmpty()) {
            return true;
        }
        for (AdSplashShakeInfo shakeInfo : shakeInfoList) {
            // A null entry, or one without an image URL, fails the whole ad immediately, and the
            // entries after it are not processed.
            if (shakeInfo == null || shakeInfo.getImageInfo() == null
                    || TextUtils.isEmpty(shakeInfo.getImageInfo().imageUrl)) {
                return false;
            }
            // Each entry's md5 and local path are derived from its URL and stored on the entry;
            // ensureShakeImages and loadSplashBitmap read them later.
            Map shakeFileInfo = new MD5Parser().parse(shakeInfo.getImageInfo().imageUrl);
            if (shakeFileInfo == null || shakeFileInfo.isEmpty()) {
                MJLogger.v(TAG, "   获取摇一摇可遍素材开屏md5和文件名字出异常");
                return false;
            }
            if (shakeFileInfo.containsKey("md5")) {
                shakeInfo.setMd5((String) shakeFileInfo.get("md5"));
            }
            String fileName = shakeFileInfo.containsKey("filename") ? (String) shakeFileInfo.get("filename") : "";
            String path = AdUtil.getPathSplashAd() + fileName;
            MJLogger.v(TAG, "   获取开屏摇一摇素材md5和文件名字  --" + shakeInfo.getMd5() + "     " + path);
            shakeInfo.setLocalFilePath(path);
            File file = new File(path);
            // A missing file passes, since it can still be downloaded. Only an existing file with
            // the wrong md5 fails, and it is deleted first. The return also stops the loop, so
            // later entries keep their earlier md5 and path.
            if (file.exists() && !AdFileUtil.checkFilePassword(file, shakeInfo.getMd5())) {
                MJLogger.d(TAG, "md5 error");
                file.delete();
                return false;
            }
        }
        return true;
    }

    /**
     * 缓存非自投展示的摇一摇开屏素材, 主图或任一摇一摇素材不存在时下载
     */
    private void ensureShakeImages(AdSplash adSplash, AdSplashDownloadListener listener) {
        // Type 1 ads are skipped because downloadAndShowSplash handles them. This path only caches
        // shake material for the other ads.
        if (!isShakeSplash(adSplash) || adSplash.type == 1) {
            return;
        }
        // md5 and filePath are normally filled by isSplashReadyToShow. They are derived again with
        // the same rules only when one of them is missing.
        if (TextUtils.isEmpty(adSplash.md5) || TextUtils.isEmpty(adSplash.filePath)) {
            if (adSplash.adPositionStat != null && adSplash.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                    && !TextUtils.isEmpty(adSplash.materialMD5) && adSplash.materialMD5.length() == 32) {
                adSplash.md5 = adSplash.materialMD5;
                adSplash.filePath = AdUtil.getPathSplashAd() + adSplash.materialMD5
                        + new MD5Parser().getFileSuffix(adSplash.imageInfo.imageUrl);
                MJLogger.v("AdSplashRequestCallback1", " 摇一摇素材 API广告使用服务端下发的校验参数 MD5  " + adSplash.md5 + "  文件名称- " + adSplash.filePath);
            } else {
                Map splashInfo = new MD5Parser().parse(adSplash.imageInfo.imageUrl);
                if (splashInfo != null && !splashInfo.isEmpty() && splashInfo.containsKey("md5") && splashInfo.containsKey("filename")) {
                    adSplash.md5 = (String) splashInfo.get("md5");
                    adSplash.filePath = AdUtil.getPathSplashAd() + (String) splashInfo.get("filename");
                }
            }
        }
        // A download is needed if the main image is missing, or, in the loop, if any shake entry
        // lacks a usable local path or file. The loop breaks at the first gap because the
        // downloader is given the whole ad.
        boolean needDownload = !new File(adSplash.filePath).exists();
        for (AdSplashShakeInfo shakeInfo : adSplash.adSplashShakeInfoList) {
            // A missing md5 or path on an entry is derived again from its URL. A URL that cannot
            // be parsed leaves the path empty, which then forces a download.
            if (shakeInfo != null && (TextUtils.isEmpty(shakeInfo.getMd5()) || TextUtils.isEmpty(shakeInfo.getLocalFilePath()))) {
                Map shakeFileInfo = shakeInfo.getImageInfo() == null ? null : new MD5Parser().parse(shakeInfo.getImageInfo().imageUrl);
                if (shakeFileInfo != null && !shakeFileInfo.isEmpty() && shakeFileInfo.containsKey("md5") && shakeFileInfo.containsKey("filename")) {
                    shakeInfo.setMd5((String) shakeFileInfo.get("md5"));
                    shakeInfo.setLocalFilePath(AdUtil.getPathSplashAd() + (String) shakeFileInfo.get("filename"));
                }
            }
            if (TextUtils.isEmpty(shakeInfo.getLocalFilePath()) || !new File(shakeInfo.getLocalFilePath()).exists()) {
                needDownload = true;
                break;
            }
        }
        // Only the constructor is called and no reference is kept, so results arrive only through
        // the listener. When everything is already cached, the listener succeeds synchronously
        // instead.
        if (needDownload) {
            new AdSplashShakeImagesDownloader(adSplash, listener);
            return;
        }
        if (listener != null) {
            listener.onSuccess(adSplash);
        }
    }

    /**
     * 下载广告素材
     *
     * @param splashs         返回的广告数据
     * @param adMojiSplashObj 需要展示的数据
     */
    private void downloadAndShowSplash(final AdSplashs splashs, final AdMojiSplash adMojiSplashObj) {
        // Without a chosen ad there is nothing to show. The method sends the event only when a
        // self list exists, then still preloads the other ads.
        if (splashs == null ||
                adMojiSplashObj == null ||
                adMojiSplashObj.mojiSpalsh == null) {
            MJLogger.d(TAG, "sea Download splash 无需要展示 ");
            if (splashs != null && splashs.adSplashMojis != null) {
                AdStatisticsUtil.getInstance().notifyEvent("14", AdUtil.getAdId(splashs));
            }
            preloadSplashes(splashs);
            return;
        }
        // The chosen ad is always type 1, since isSplashReadyToShow accepts only that type.
        final AdSplash adSplash = adMojiSplashObj.mojiSpalsh;
        File file = new File(TextUtils.isEmpty(adSplash.filePath) ? "" : adSplash.filePath);
        Date endTime = new Date(adSplash.endTime);
        Date currentTime = new Date();
        // A cached file counts only when it exists and matches md5. A mismatch is not deleted here
        // and leads to a fresh download below.
        boolean isFileExist = file.exists() && AdFileUtil.checkFilePassword(file, adSplash.md5);
        //摇一摇素材特殊处理
        if (isShakeSplash(adMojiSplashObj.mojiSpalsh) && !currentTime.after(endTime)) {
            // Shake ads within their time take a separate path only when the network rule allows:
            // ALL_NETTYPE always, ONLY_WIFI only on wifi. Otherwise they fall through to the plain
            // image checks.
            if (adSplash.netType == MojiAdNetType.ALL_NETTYPE || (adSplash.netType == MojiAdNetType.ONLY_WIFI && DeviceTool.isWifi())) {
                // When the ad reports its local files valid, it is delivered at once.
                // loadSplashBitmap then fills bitmap fields on the object already handed to
                // onHandlerSuccess, and the rest are preloaded.
                if (adSplash.checkLocalFileValid() && adSplash.type == 1) {
                    MJLogger.d(TAG, "sea Download splash 不需要下载 展示 " + adMojiSplashObj.mojiSpalsh.id + "  path- " + adMojiSplashObj.mojiSpalsh.filePath);
                    onHandlerSuccess(adMojiSplashObj);
                    loadSplashBitmap(adMojiSplashObj);
                    preloadSplashes(splashs);
                    return;
                } else {
                    // The image timer starts only for a non-SDK result, the same case in which the
                    // success callback delivers.
                    if (adSplash.type == 1 &&
                            splashs.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        AdStatistics.getInstance().startRequestSplashImg(sessionId, System.currentTimeMillis());
                    }
                    // A new AdMojiSplash wraps the downloaded ad instead of reusing
                    // adMojiSplashObj. Both callbacks preload the other ads: the failure callback
                    // does so first, the success callback last.
                    new AdSplashShakeImagesDownloader(adMojiSplashObj.mojiSpalsh, new AdSplashDownloadListener() {
                        @Override
                        public void onFailed(AdSplash shakeFailedSplash) {
                            preloadSplashes(splashs);
                            if (shakeFailedSplash != null && shakeFailedSplash.type == 1) {
                                if (splashs != null && splashs.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                    AdStatistics.getInstance().requestSplashImgFail(sessionId);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(AdSplash shakeSuccessSplash) {
                            if (shakeSuccessSplash != null && shakeSuccessSplash.type == 1) {
                                if (splashs != null && splashs.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                    MJLogger.d(TAG, "sea Download splash http下载成功 展示 id-" + shakeSuccessSplash.id + " path-- " + shakeSuccessSplash.filePath);

                                    final AdMojiSplash adMojiSplash = new AdMojiSplash();
                                    adMojiSplash.sessionId = sessionId;
                                    adMojiSplash.adPositionStat = splashs.adPositionStat;
                                    adMojiSplash.mojiSpalsh = shakeSuccessSplash;

                                    AdStatistics.getInstance().endRequestSplashImg(sessionId, System.currentTimeMillis());

                                    onHandlerSuccess(adMojiSplash);
                                    loadSplashBitmap(adMojiSplash);

                                }
                            }
                            preloadSplashes(splashs);

                        }
                    });
                    return;
                }
            }
        }


        //是否在可展示时间内, 素材未下载时去下载
        if (!isFileExist && !currentTime.after(endTime)) {
            if (adSplash.netType == MojiAdNetType.ALL_NETTYPE || (adSplash.netType == MojiAdNetType.ONLY_WIFI && DeviceTool.isWifi())) {
                MJLogger.d(TAG, "sea Download splash " + adSplash.imageInfo.imageUrl);
                // For a non-SDK result the image timer starts and the md5-bearing event is sent.
                // For SDK priority a different event marks the backfill download.
                if (adSplash.type == 1 &&
                        splashs.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    AdStatistics.getInstance().startRequestSplashImg(sessionId, System.currentTimeMillis());
                    AdStatisticsUtil.getInstance().notifyEvent("13", AdUtil.getAdId(splashs), AdUtil.getParamsWithMd5(adSplash));
                } else {
                    AdStatisticsUtil.getInstance().notifyEvent("43", AdUtil.getAdId(splashs));

                }
                MJLogger.d(TAG, "sea Download splash http下载 id-" + adSplash.id + " path-- " + adSplash.filePath);
                // execute hands the download to an IO thread. The method returns at once, and
                // delivery happens only in onSuccess.
                new AdSplashDownLoadTask(adSplash, new AdSplashDownloadListener() {
                    @Override
                    public void onSuccess(AdSplash mSplash) {
                        // There are three outcomes. A non-SDK result delivers a fresh AdMojiSplash
                        // and loads its bitmaps. SDK priority stores the ad on the object already
                        // delivered in buildSplashData, without calling onHandlerSuccess again.
                        // Anything else only sends an event.
                        if (mSplash != null && mSplash.type == 1 &&
                                splashs != null && splashs.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {

                            MJLogger.d(TAG, "sea Download splash http下载成功 展示 id-" + mSplash.id + " path-- " + mSplash.filePath);

                            final AdMojiSplash adMojiSplash = new AdMojiSplash();
                            adMojiSplash.sessionId = sessionId;
                            adMojiSplash.adPositionStat = splashs.adPositionStat;
                            adMojiSplash.mojiSpalsh = mSplash;

                            AdStatistics.getInstance().endRequestSplashImg(sessionId, System.currentTimeMillis());
                            AdStatisticsUtil.getInstance().notifyEvent("15", AdUtil.getAdId(splashs), AdUtil.getParams(mSplash));

                            onHandlerSuccess(adMojiSplash);
                            loadSplashBitmap(adMojiSplash);

                        } else if (mSplash != null && mSplash.type == 1 && splashs != null && splashs.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                            if (adMojiSplashObj != null) {
                                // Mutates the object the SDK-priority result already handed to
                                // onHandlerSuccess, so holders of that object see the downloaded
                                // ad.
                                adMojiSplashObj.mojiSpalsh = mSplash;
                            }
                            MJLogger.d(TAG, "用于补量的开屏数据已经下载完成--" + mSplash.id + "  ");
                            AdStatisticsUtil.getInstance().notifyEvent("45", AdUtil.getAdId(splashs), AdUtil.getParams(mSplash));
                        } else {
                            AdStatisticsUtil.getInstance().notifyEvent("44", AdUtil.getAdId(splashs), AdUtil.getParams(mSplash));
                            MJLogger.d(TAG, "sea Download splash http下载成功 不展示");
                        }
                        preloadSplashes(splashs);

                    }

                    @Override
                    public void onFailed(AdSplash mSplash) {

                        // Failure stats split the same way. The image timer is failed only for a
                        // non-SDK result, where it had been started.
                        if (mSplash != null && mSplash.type == 1 &&
                                splashs != null && splashs.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                            AdStatistics.getInstance().requestSplashImgFail(sessionId);
                            AdStatisticsUtil.getInstance().notifyEvent("16", AdUtil.getAdId(splashs), AdUtil.getParams(mSplash));
                        } else {
                            AdStatisticsUtil.getInstance().notifyEvent("46", AdUtil.getAdId(splashs), AdUtil.getParams(mSplash));
                        }
                        preloadSplashes(splashs);

                    }
                }).execute(ThreadType.IO_THREAD);
                return;
            }
        }

        // 素材已下载且在有效期内, 直接展示缓存
        if (isFileExist && !currentTime.after(endTime) && adSplash.type == 1 && splashs.adPositionStat != MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
            MJLogger.d(TAG, "sea Download splash 不需要下载 展示 " + adMojiSplashObj.mojiSpalsh.id + "  path- " + adMojiSplashObj.mojiSpalsh.filePath);
            onHandlerSuccess(adMojiSplashObj);
            AdStatistics.getInstance().requestSplashImgFail(sessionId);
            AdStatisticsUtil.getInstance().notifyEvent("12", AdUtil.getAdId(splashs), AdUtil.getParamsWithMd5(adMojiSplashObj.mojiSpalsh));
            loadSplashBitmap(adMojiSplashObj);
            preloadSplashes(splashs);
            return;
        } else {
            MJLogger.d(TAG, "sea Download splash 不需要下载 不展示 ");
            AdStatisticsUtil.getInstance().notifyEvent("14", AdUtil.getAdId(splashs));
            preloadSplashes(splashs);
            return;
        }
    }


    /**
     * 预加载开屏广告数据, 不展示
     *
     * @param splashs 开屏广告数据源
     */
    private void preloadSplashes(final AdSplashs splashs) {
        // Downloads the non-type-1 ads so they are cached for later responses. A blank filePath
        // maps to new File(""), whose exists() is false, so such an ad is treated as not yet
        // downloaded.
        if (splashs == null ||
                splashs.adSplashMojis == null ||
                splashs.adSplashMojis.isEmpty()
                ) {
            return;
        }
        // One timestamp serves the whole loop, so every ad is compared against the same instant.
        Date currentTime = new Date();
        for (final AdSplash adSplash : splashs.adSplashMojis) {
            // Shake ads go to ensureShakeImages before the null and type checks. That method
            // returns early for type 1 ads, and this listener only logs.
            if (isShakeSplash(adSplash)) {
                ensureShakeImages(adSplash, new AdSplashDownloadListener() {
                    @Override
                    public void onFailed(AdSplash mSplash) {
                        MJLogger.v(TAG, "  images for shake cache failed ");
                    }

                    @Override
                    public void onSuccess(AdSplash mSplash) {
                        MJLogger.v(TAG, "  images for shake cache success ");
                    }
                });
                continue;
            }
            // Type 1 ads are left to downloadAndShowSplash and are never preloaded here.
            if (adSplash == null ||
                    adSplash.type == 1 ||
                    adSplash.imageInfo == null
                    || TextUtils.isEmpty(adSplash.imageInfo.imageUrl)) {
                continue;
            }
            File file = new File(TextUtils.isEmpty(adSplash.filePath) ? "" : adSplash.filePath);
            Date endTime = new Date(adSplash.endTime);
            //已下载广告数据,不预加载
            if (file.exists() || currentTime.after(endTime)) {
                continue;
            }
            // Same network rule as the display path: ALL_NETTYPE anywhere, ONLY_WIFI only when
            // DeviceTool reports wifi. Failures are ignored, so a file that is still missing is
            // tried again on a later response.
            if (adSplash.netType == MojiAdNetType.ALL_NETTYPE || (adSplash.netType == MojiAdNetType.ONLY_WIFI && DeviceTool.isWifi())) {
                MJLogger.d(TAG, "sea Download splash NoShow " + adSplash.imageInfo.imageUrl);
                MJLogger.d(TAG, "sea Download splash NoShow http下载 id- " + adSplash.id + "   path- " + adSplash.filePath);
                AdSplashDownLoadTask task = new AdSplashDownLoadTask(adSplash,
                        new AdSplashDownloadListener() {
                            @Override
                            public void onSuccess(AdSplash mSplash) {
                                MJLogger.d(TAG, "sea Download splash NoShow http  success");
                            }

                            @Override
                            public void onFailed(AdSplash mSplash) {
                            }
                        });
                task.execute(ThreadType.IO_THREAD);
            }
        }
    }

    /**
     * 累计开屏轮播展示个数
     *
     * @param adPreference 广告配置
     */
    private void countSplashShow(MojiAdPreference adPreference) {
        // The flag is cleared before the count is written, so one response adds at most one. With
        // a stored count of 3 and the flag set, 4 is saved, and later responses add nothing until
        // the flag is true again.
        if (adPreference.isNeedStatSplashCount()) {
            //是否计数
            adPreference.saveNeedStatSplashCount(false);
            int showCount = adPreference.getSplashShowCount() + 1;
            //展示计数
            adPreference.saveSplashShowCount(showCount);
            MJLogger.i(TAG, "sea splash 轮播-AdSplashRequestCallback-当前展示个数" + showCount);
        }
    }


    /**
     * 加载开屏图片、毛玻璃背景及摇一摇素材图片
     */
    private void loadSplashBitmap(final AdMojiSplash adMojiSplash) {
        // Decodes bitmaps into the AdSplash in place. The callers deliver the object first, so
        // consumers see these fields filled only after onHandlerSuccess returns.
        if (adMojiSplash == null ||
                adMojiSplash.mojiSpalsh == null ||
                TextUtils.isEmpty(adMojiSplash.mojiSpalsh.filePath)) {
            return;
        }
        File file = new File(adMojiSplash.mojiSpalsh.filePath);
        // Skipped while in background, for non-image show types, or when the file is missing or
        // fails its md5 check. The event for this case is not sent for show type 6.
        if (background || adMojiSplash.mojiSpalsh.showType != MojiAdShowType.SPLASH_IMAGE ||
                !file.exists() || !AdFileUtil.checkFilePassword(file, adMojiSplash.mojiSpalsh.md5)) {
            if (adMojiSplash != null && adMojiSplash.mojiSpalsh != null && adMojiSplash.mojiSpalsh.splashShowType != 6)
                AdStatisticsUtil.getInstance().notifyEvent("18", AdUtil.getAdId(adMojiSplash), AdUtil.getParamsWithMd5(adMojiSplash.mojiSpalsh));
            return;
        }
        //开屏类型为6是摇一摇，此处不统计
        if (adMojiSplash != null && adMojiSplash.mojiSpalsh != null && adMojiSplash.mojiSpalsh.splashShowType != 6)
            AdStatisticsUtil.getInstance().notifyEvent("17", AdUtil.getAdId(adMojiSplash), AdUtil.getParamsWithMd5(adMojiSplash.mojiSpalsh));
        MJLogger.d("bt_splash", "splashShowType:" + adMojiSplash.mojiSpalsh.splashShowType);
        // Screen size is passed as the target size to getBitmapByFile and reused for the shake
        // images below.
        int width = DeviceTool.getScreenWidth();
        int height = DeviceTool.getScreenHeight();
        adMojiSplash.mojiSpalsh.bitmap = AdUtil.getBitmapByFile(file, width, height, false);
        // Only show type 3 ads with API priority get a blurred copy. The result is compared by
        // reference: if doBlur throws, bitmap still points at the original, so bitmapShadow
        // becomes null instead of the sharp image.
        if (adMojiSplash != null
                && adMojiSplash.mojiSpalsh != null
                && adMojiSplash.mojiSpalsh.splashShowType == 3
                && adMojiSplash.adPositionStat != null
                && adMojiSplash.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
            Bitmap bitmap = adMojiSplash.mojiSpalsh.bitmap;
            try {
                bitmap = FastBlur.doBlur(bitmap, 60, 8, false);
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }

            if (bitmap == adMojiSplash.mojiSpalsh.bitmap) {
                MJLogger.i("zdxsplashbid", "毛玻璃图片生成失败:      " + adMojiSplash.mojiSpalsh.id);
                adMojiSplash.mojiSpalsh.bitmapShadow = null;
            } else {
                adMojiSplash.mojiSpalsh.bitmapShadow = bitmap;
            }
        }
        // A shake image is decoded only when its entry has a path and md5 and the file passes the
        // md5 check. Failing entries keep their previous bitmap.
        if (adMojiSplash.mojiSpalsh.adSplashShakeInfoList != null && !adMojiSplash.mojiSpalsh.adSplashShakeInfoList.isEmpty()) {
            for (AdSplashShakeInfo shakeInfo : adMojiSplash.mojiSpalsh.adSplashShakeInfoList) {
                if (shakeInfo != null
                        && !TextUtils.isEmpty(shakeInfo.getLocalFilePath())
                        && !TextUtils.isEmpty(shakeInfo.getMd5())) {
                    File file_shake = new File(shakeInfo.getLocalFilePath());
                    if (file_shake.exists() && AdFileUtil.checkFilePassword(file_shake, shakeInfo.getMd5())) {
                        shakeInfo.setLocalFileBitmap(AdUtil.getBitmapByFile(file_shake, width, height, false));
                    }
                }
            }
        }
    }

    /**
     * Null and any unlisted value both map to ONLY_WIFI, so an unknown network rule never permits
     * downloading without wifi.
     */
    private MojiAdNetType toMojiAdNetType(AdCommonInterface.NetTypeDownload netTypeDownload) {
        if (netTypeDownload == null) {
            return MojiAdNetType.ONLY_WIFI;
        }
        switch (netTypeDownload) {
            case ONLY_WIFI:
                return MojiAdNetType.ONLY_WIFI;
            case ALL_NETTYPE:
                return MojiAdNetType.ALL_NETTYPE;
            default:
                return MojiAdNetType.ONLY_WIFI;
        }
    }

    /**
     * The self list is parsed before the third-party list, and either may be null: the first
     * without descriptions, the second without a controller. The bidding wait time is copied
     * unchanged as the third-party delay.
     */
    private AdSplashs parseSplashDetail(AdCommonInterface.AdSplashDetail detail) {
        AdSplashs adSplashs = new AdSplashs();
        adSplashs.adPositionStat = getMojiAdPositionStat(detail.getPosStat());
        adSplashs.adSplashMojis = parseSelfSplashes(detail);
        adSplashs.thirdAdSplashs = parseThirdSplashes(detail);
        adSplashs.thirdAdDelayTime = detail.getBiddingWaitingTime();
        return adSplashs;
    }

    /**
     * 解析第三方SDK开屏配置
     */
    private List<AdSplashThird> parseThirdSplashes(AdCommonInterface.AdSplashDetail detail) {
        // hasController alone decides between null and a list. With the flag set but zero
        // controllers, an empty list is returned.
        if (!detail.hasController()) {
            return null;
        }
        List<AdSplashThird> thirdList = new ArrayList<>();
        int controllersCount = detail.getControllersCount();
        for (int index = 0; index < controllersCount; index++) {
            AdCommonInterface.ThirdAdControl control = detail.getControllers(index);
            AdSplashThird third = new AdSplashThird();
            if (control.hasAdPrice()) {
                third.adPrice = control.getAdPrice();
            }
            if (control.hasShadeType()) {
                int shadeType = control.getShadeType();
                // Shade type is normalized to 0, 2 or 4. Those values pass through, 9 and 13
                // become 4, and anything else becomes 2, so 7 gives 2. When the field is absent,
                // the AdSplashThird default stays.
                if (shadeType == 0 || shadeType == 2 || shadeType == 4) {
                    third.shadeType = shadeType;
                } else if (shadeType == 9 || shadeType == 13) {
                    third.shadeType = 4;
                } else {
                    third.shadeType = 2;
                }
            }
            if (control.hasClickType()) {
                third.clickType = control.getClickType();
            }
            if (control.hasBidCoefficient()) {
                third.bidCoefficient = control.getBidCoefficient();
            }
            // The timeout is taken only when positive; otherwise AdSplashThird's default is kept.
            if (control.hasSdkShowTimeout() && control.getSdkShowTimeout() > 0) {
                third.sdkShowTimeout = control.getSdkShowTimeout();
            }
            // Read from the detail, not the control, so every entry shares the same value.
            third.uploadSDKTime = detail.hasUploadSdktime() && detail.getUploadSdktime();
            third.position = getMojiAdPosition(control.getAdPosition());
            // Every controller is marked SDK priority, regardless of the detail's own status.
            AdCommonInterface.AdPositionStat sdkStat = AdCommonInterface.AdPositionStat.AD_THIRD_SDK_PRIORITY;
            third.adPositionStat = getMojiAdPositionStat(sdkStat);
            third.partener = ThirdAdPartener.getThirdPartener(control.getPartener());
            third.showType = getMojiAdShowType(control.getShowType());
            third.adRequeestId = control.getPartenerId();
            third.appId = control.getAppId();
            third.adShowParams = control.getAdStatShowParams();
            third.adClickParams = control.getAdStatClickParams();
            third.id = control.getAdId();
            third.splashShowType = control.getSplashShowType();
            third.isShowAdSign = control.getIsShowAdSign();
            third.sessionId = sessionId;
            third.addCoordinate = control.getAddCoordinate();
            third.priority = control.getPriority();
            // When the whole position is SDK priority, the ad id is reported to statistics once
            // per controller, in list order.
            if (detail.getPosStat() == sdkStat) {
                AdStatistics.getInstance().setSplashAdId(sessionId, third.id);
            }
            if (control.hasBiddingType()) {
                third.biddingType = control.getBiddingType();
            }
            if (control.hasManagePriority()) {
                third.managePriority = control.getManagePriority();
            }
            thirdList.add(third);
        }
        return thirdList;
    }

    /**
     * 解析自投开屏广告
     */
    private List<AdSplash> parseSelfSplashes(AdCommonInterface.AdSplashDetail detail) {
        // The notification-show flag is stored before the empty check, so it is saved even when no
        // description arrives. Null descriptions are skipped, and the list keeps server order,
        // which buildSplashData relies on when it picks the last ready ad.
        List<AdCommonInterface.AdSplashDescription> descriptionList = detail.getAdSplashDescriptionList();
        if (detail.hasIsShowAd()) {
            new MojiAdPreference().setIfShowSplashFromNotification(detail.getIsShowAd());
        }
        if (descriptionList == null || descriptionList.isEmpty()) {
            return null;
        }
        List<AdSplash> splashList = new ArrayList<>();
        for (AdCommonInterface.AdSplashDescription description : descriptionList) {
            if (description == null) {
                continue;
            }
            AdSplash splash = new AdSplash();
            if (description.hasManagePriority()) {
                splash.managePriority = description.getManagePriority();
            }
            if (description.hasIsFrostedGlass()) {
                splash.isFrostedGlass = description.getIsFrostedGlass();
            }
            MJLogger.i("zdxsplashbid", "isFrostedGlass：   " + splash.isFrostedGlass);
            if (description.hasAdPrice()) {
                splash.adPrice = description.getAdPrice();
            }
            if (description.hasShowAlert()) {
                splash.showAlert = description.getShowAlert();
            }
            if (description.hasIsCoordinateReplaced()) {
                splash.isCoordinateReplaced = description.getIsCoordinateReplaced();
            }
            if (description.hasShadeType()) {
                int shadeType = description.getShadeType();
                // Same normalization as parseThirdSplashes: 0, 2 and 4 are kept, 9 or 13 map to 4,
                // and all others map to 2.
                if (shadeType == 0 || shadeType == 2 || shadeType == 4) {
                    splash.shadeType = shadeType;
                } else if (shadeType == 9 || shadeType == 13) {
                    splash.shadeType = 4;
                } else {
                    splash.shadeType = 2;
                }
            }
            if (description.hasClickType()) {
                splash.clickType = description.getClickType();
            }
            splash.position = MojiAdPosition.POS_SPLASH;
            splash.id = description.getAdId();
            if (description.getOnshotDetail() != null) {
                splash.oneShotAdvertingId = description.getOnshotDetail().getOneshotAdvertingId();
            }
            splash.showType = getMojiAdShowType(description.getShowType());
            splash.showTime = description.getShowTime();
            if (description.hasMaterialMd5()) {
                splash.materialMD5 = description.getMaterialMd5();
            }
            // An entry is kept only with both an index and image info. The list is created
            // whenever the count is positive, so it can end up empty if every entry is dropped,
            // which isShakeSplash then rejects.
            if (description.getSplashShakeCount() > 0) {
                splash.adSplashShakeInfoList = new ArrayList<>();
                for (AdCommonInterface.SplashShake shake : description.getSplashShakeList()) {
                    if (shake != null && shake.hasImageIndex() && shake.hasImageInfo()) {
                        AdSplashShakeInfo shakeInfo = new AdSplashShakeInfo();
                        shakeInfo.setImageIndex(shake.getImageIndex());
                        shakeInfo.setImageInfo(getAdImageInfo(shake.getImageInfo()));
                        shakeInfo.setAdStatShowParams(shake.getAdStatShowParams());
                        shakeInfo.setShowStaticsUrl(shake.getShowStaticsUrl());
                        splash.adSplashShakeInfoList.add(shakeInfo);
                    }
                }
            }
            // The click URL may be a JSON object with open_type, sdk_type and url, or a plain
            // link. JSON without url keeps the whole string. A JSONException falls back to the raw
            // string.
            if (description.hasClickUrl()) {
                String clickUrl = description.getClickUrl();
                if (!TextUtils.isEmpty(clickUrl)) {
                    MJLogger.d("cl_splash_callback", "ad splash self open_type 、sdk_type 、url:" + clickUrl);
                    try {
                        JSONObject clickJson = new JSONObject(clickUrl);
                        if (clickJson.has("open_type")) {
                            splash.openType = getOpenTypeById(clickJson.getInt("open_type"));
                        }
                        if (clickJson.has("sdk_type")) {
                            splash.sdkType = getSdkTypeById(clickJson.getInt("sdk_type"));
                        }
                        if (clickJson.has("url")) {
                            splash.clickUrl = clickJson.getString("url");
                        } else {
                            splash.clickUrl = clickUrl;
                        }
                    } catch (JSONException e) {
                        MJLogger.e(TAG, e);
                        splash.clickUrl = clickUrl;
                    }
                }
            }
            if (description.hasIsDownload()) {
                splash.isDownload = description.getIsDownload();
            }
            if (description.hasDownloadType()) {
                splash.downloadType = description.getDownloadType();
            }
            if (description.hasAdvertId()) {
                splash.advertId = description.getAdvertId();
            }
            if (description.hasBidCoefficient()) {
                splash.bidCoefficient = description.getBidCoefficient();
            }
            // Read only for type 1 descriptions whose JSON has type 1 and a non-empty data array;
            // that sets the oneshot flag. Items with position_id 221 then set the float id, and
            // 106 the spirit id, each only with a non-empty adverting_id. A later matching item
            // overwrites an earlier one.
            if (description.hasOneshotPositionAdverting() && description.hasType() && description.getType() == 1) {
                try {
                    JSONObject oneshotJson = new JSONObject(description.getOneshotPositionAdverting());
                    if (oneshotJson.optInt("type") == 1) {
                        JSONArray oneshotArray = oneshotJson.optJSONArray("data");
                        if (oneshotArray != null && oneshotArray.length() > 0) {
                            OneshotStateManager.getInstance().setOneshot(true);
                            for (int index = 0; index < oneshotArray.length(); index++) {
                                JSONObject item = (JSONObject) oneshotArray.get(index);
                                if (item.optString("position_id").equals("221")
                                        && !TextUtils.isEmpty(item.optString("adverting_id"))) {
                                    OneshotStateManager.getInstance().setOneshotFloatId(item.optString("adverting_id"));
                                } else if (item.optString("position_id").equals("106")
                                        && !TextUtils.isEmpty(item.optString("adverting_id"))) {
                                    OneshotStateManager.getInstance().setOneshotSpiritId(item.optString("adverting_id"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // 解析失败时忽略 oneshot 配置
                }
            }
            // The mini program path reuses splash.clickUrl, so this block must stay after the
            // click URL parsing above.
            if (description.hasWeChatMiniApps()) {
                WeChatMiniProgram miniProgram = new WeChatMiniProgram();
                miniProgram.miniProgramPath = splash.clickUrl;
                miniProgram.miniProgramType = description.getWeChatMiniApps().getType();
                miniProgram.miniProgramUserName = description.getWeChatMiniApps().getMiniAppid();
                splash.weChatMiniProgram = miniProgram;
            }
            splash.clickArea = description.getClickArea();
            splash.imageInfo = getAdImageInfo(description.getImageInfo());
            if (description.hasShowStaticsUrl()) {
                splash.showStaticsUrl = description.getShowStaticsUrl();
            }
            // A non-empty multi-URL list overrides the single show URL, converted with
            // staticsListParseJson. Otherwise the single value, possibly null, goes through
            // staticsEmptyListParseJson. The click and close URLs below follow the same pattern.
            if (description.getMultiShowMonitorUrlCount() > 0) {
                List<String> urls = new ArrayList<>(description.getMultiShowMonitorUrlList());
                splash.multiShowStaticsUrls = urls;
                splash.showStaticsUrl = AdUtil.staticsListParseJson(urls);
            } else {
                splash.showStaticsUrl = AdUtil.staticsEmptyListParseJson(splash.showStaticsUrl);
            }
            if (description.hasClickStaticsUrl()) {
                splash.clickStaticsUrl = description.getClickStaticsUrl();
            }
            if (description.getMultiClickMonitorUrlCount() > 0) {
                List<String> urls = new ArrayList<>(description.getMultiClickMonitorUrlList());
                splash.multiClickStaticsUrls = urls;
                splash.clickStaticsUrl = AdUtil.staticsListParseJson(urls);
            } else {
                splash.clickStaticsUrl = AdUtil.staticsEmptyListParseJson(splash.clickStaticsUrl);
            }
            if (description.hasCloseStaticsUrl()) {
                splash.closeStaticsUrl = description.getCloseStaticsUrl();
            }
            if (description.getMultiCloseStaticsUrlCount() > 0) {
                List<String> urls = new ArrayList<>(description.getMultiCloseStaticsUrlList());
                splash.multiCloseStaticsUrls = urls;
                splash.closeStaticsUrl = AdUtil.staticsListParseJson(urls);
            } else {
                splash.closeStaticsUrl = AdUtil.staticsEmptyListParseJson(splash.closeStaticsUrl);
            }
            if (description.hasMonitorSend()) {
                splash.monitorSendType = getMojiAdMonitorType(description.getMonitorSend());
            }
            splash.adShowParams = description.getAdStatShowParams();
            splash.adClickParams = description.getAdStatClickParams();
            splash.netType = toMojiAdNetType(description.getNetType());
            // The long literal makes the multiplication long, so it cannot overflow int. For
            // example, 1500 becomes 1500000, which the Date comparisons treat as milliseconds.
            splash.startTime = description.getStartTime() * 1000L;
            splash.endTime = description.getEndTime() * 1000L;
            splash.type = description.getType();
            splash.uploadSDKTime = detail.hasUploadSdktime() && detail.getUploadSdktime();
            splash.addCoordinate = description.getAddCoordinate();
            // Type 1 ads report their id to statistics unless the position is SDK priority, and
            // take their position status from AdMJUtils by id. Every other type is treated as self
            // priority.
            if (splash.type == 1) {
                if (detail.getPosStat() != AdCommonInterface.AdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    AdStatistics.getInstance().setSplashAdId(sessionId, splash.id);
                }
                splash.adPositionStat = AdMJUtils.INSTANCE.adTypeById(splash.id);
            } else {
                splash.adPositionStat = MojiAdPositionStat.AD_SELF_PRIORITY;
            }
            splash.splashShowType = description.getSplashShowType();
            // The description fills both desc and title.
            if (description.hasDesc()) {
                splash.desc = description.getDesc();
                splash.title = description.getDesc();
            }
            splash.appStar = description.getAppStar();
            splash.pageType = description.getPageType();
            splash.isShowAdSign = description.getIsShowAdSign();
            splash.isShowLogo = description.getIsShowLogo();
            splash.logo = getAdImageInfo(description.getLogo());
            splash.sessionId = sessionId;
            splash.property_type = description.getPropertyType();
            if (description.hasAdvertiser()) {
                splash.advertiser = description.getAdvertiser();
            }
            if (description.hasConversionUrl()) {
                splash.conversionUrl = description.getConversionUrl();
            }
            // Each monitor field is copied only when present; the rest keep DownloadMonitors
            // defaults.
            if (description.hasDownloadMonitors()) {
                AdCommonInterface.DownloadMonitors monitors = description.getDownloadMonitors();
                if (monitors != null) {
                    splash.downloadMonitors = new DownloadMonitors();
                    if (monitors.hasAdStatDownStartUrl()) {
                        splash.downloadMonitors.setAdStatDownStartUrl(monitors.getAdStatDownStartUrl());
                    }
                    if (monitors.hasAdStatDownFinishUrl()) {
                        splash.downloadMonitors.setAdStatDownFinishUrl(monitors.getAdStatDownFinishUrl());
                    }
                    if (monitors.hasAdStatInstallFinishUrl()) {
                        splash.downloadMonitors.setAdStatInstallFinishUrl(monitors.getAdStatInstallFinishUrl());
                    }
                    if (monitors.hasAdStatDownStartParams()) {
                        splash.downloadMonitors.setAdStatDownStartParams(monitors.getAdStatDownStartParams());
                    }
                    if (monitors.hasAdStatDownFinishParams()) {
                        splash.downloadMonitors.setAdStatDownFinishParams(monitors.getAdStatDownFinishParams());
                    }
                    if (monitors.hasAdStatInstallFinishParams()) {
                        splash.downloadMonitors.setAdStatInstallFinishParams(monitors.getAdStatInstallFinishParams());
                    }
                    if (monitors.hasAdStatActiveParams()) {
                        splash.downloadMonitors.setAdStatActiveParams(monitors.getAdStatActiveParams());
                    }
                    if (monitors.hasAdStatOpenUrl()) {
                        splash.downloadMonitors.setAdStatOpenUrl(monitors.getAdStatOpenUrl());
                    }
                    if (monitors.hasAdStatOpenParams()) {
                        splash.downloadMonitors.setAdStatOpenParams(monitors.getAdStatOpenParams());
                    }
                    if (monitors.hasAdStatActiveUrl()) {
                        splash.downloadMonitors.setAdStatActiveUrl(monitors.getAdStatActiveUrl());
                    }
                }
            }
            // Rule type and city list are set independently. Null city entries are skipped, and
            // locationInfos stays unset when the count is zero.
            if (description.hasLocationRule()) {
                if (description.getLocationRule().hasType()) {
                    splash.locationRuleType = description.getLocationRule().getType();
                }
                if (description.getLocationRule().getLocationInfoCount() > 0) {
                    List<LocationInfo> locationInfos = new ArrayList<>();
                    for (AdCommonInterface.LocationInfo info : description.getLocationRule().getLocationInfoList()) {
                        if (info != null) {
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.cityId = info.getCityId();
                            locationInfo.level = info.getLevel();
                            locationInfos.add(locationInfo);
                        }
                    }
                    splash.locationInfos = locationInfos;
                }
            }
            if (description.hasSkipListShowMonitoring()) {
                splash.skipListShowMonitoring = description.getSkipListShowMonitoring();
            }
            // Same pattern as the show URLs: a non-empty combination list overrides the single
            // skip-list monitor.
            if (description.getCombinationMultiShowMonitorUrlCount() > 0) {
                List<String> urls = new ArrayList<>(description.getCombinationMultiShowMonitorUrlList());
                splash.combinationMultiSkipListShowMonitoring = urls;
                splash.skipListShowMonitoring = AdUtil.staticsListParseJson(urls);
            } else {
                splash.skipListShowMonitoring = AdUtil.staticsEmptyListParseJson(splash.skipListShowMonitoring);
            }
            // Each skip mode becomes an AdSkipParams, with priority -1 and skip type SKIPIN when
            // those fields are absent. Its click URL is parsed like the ad's, but a JSONException
            // leaves clickUrl and position unset. AdDispatcher.isVilidOpenTypeParam then decides
            // whether it is kept.
            List<AdCommonInterface.SkipModeNew> skipModeNewList = description.getSkipModeNewList();
            if (skipModeNewList != null && !skipModeNewList.isEmpty()) {
                List<AdSkipParams> skipParamsList = new ArrayList<>();
                for (AdCommonInterface.SkipModeNew skipMode : skipModeNewList) {
                    if (skipMode == null) {
                        continue;
                    }
                    AdSkipParams params = new AdSkipParams();
                    String clickUrl = skipMode.hasClickUrl() ? skipMode.getClickUrl() : "";
                    params.priority = skipMode.hasPriority() ? skipMode.getPriority() : -1;
                    params.skipType = skipMode.hasSkipType() ? getAdCommonSkipType(skipMode.getSkipType())
                            : MojiAdSkipType.SKIPIN;
                    if (skipMode.getCombinationClickMonitorUrlCount() > 0) {
                        List<String> urls = new ArrayList<>(skipMode.getCombinationClickMonitorUrlList());
                        params.combinationClickMonitoringConnection = urls;
                        params.clickMonitoringConnection = AdUtil.staticsListParseJson(urls);
                    }
                    if (!TextUtils.isEmpty(clickUrl)) {
                        try {
                            JSONObject clickJson = new JSONObject(clickUrl);
                            if (clickJson.has("open_type")) {
                                params.openType = getOpenTypeById(clickJson.getInt("open_type"));
                            }
                            if (clickJson.has("sdk_type")) {
                                params.sdkType = getSdkTypeById(clickJson.getInt("sdk_type"));
                            }
                            if (clickJson.has("url")) {
                                params.clickUrl = clickJson.getString("url");
                            } else {
                                params.clickUrl = clickUrl;
                            }
                            params.position = MojiAdPosition.POS_SPLASH;
                        } catch (JSONException e) {
                            MJLogger.e(TAG, e);
                        }
                    }
                    // The path comes from params.clickUrl, so it is set only when the click URL
                    // above was parsed.
                    if (skipMode.hasWeChatMiniApps()) {
                        params.weChatMiniProgram = toWeChatMiniProgram(skipMode.getWeChatMiniApps());
                        params.weChatMiniProgram.miniProgramPath = params.clickUrl;
                    }
                    if (AdDispatcher.isVilidOpenTypeParam(params)) {
                        skipParamsList.add(params);
                    }
                }
                if (!skipParamsList.isEmpty()) {
                    // 按优先级升序串成跳转链
                    Collections.sort(skipParamsList, new Comparator<AdSkipParams>() {
                        @Override
                        public int compare(AdSkipParams first, AdSkipParams second) {
                            // Subtraction puts smaller priorities first, so an absent priority
                            // (-1) comes before 0. Priorities 3, -1, 1 give the chain -1, 1, 3.
                            // Collections.sort is stable, so equal priorities keep server order.
                            return first.priority - second.priority;
                        }
                    });
                    // The first node becomes the head in paramsLinkNode, and each later node is
                    // passed to addNode on that head. An exception on one node is logged and that
                    // node is left out.
                    for (int index = 0; index < skipParamsList.size(); index++) {
                        try {
                            LinkNode<AdSkipParams> node = new LinkNode<>(skipParamsList.get(index));
                            LinkNode<AdSkipParams> paramsLinkNode = splash.paramsLinkNode;
                            if (paramsLinkNode == null) {
                                splash.paramsLinkNode = node;
                            } else {
                                paramsLinkNode.addNode(node);
                            }
                        } catch (Exception e) {
                            MJLogger.e(TAG, e);
                        }
                    }
                }
            }
            // Built from the fully populated splash, so it must stay after all fields are set. A
            // failure leaves defaultLinkNode unset, and the ad is still added.
            try {
                splash.defaultLinkNode = new LinkNode<>(AdDispatcher.getSkipParamsFromAd(splash));
            } catch (Exception e) {
                MJLogger.e(TAG, e);
            }
            splashList.add(splash);
        }
        return splashList;
    }

    /**
     * Copies only type and app id; the caller sets miniProgramPath. Null input gives null.
     */
    private WeChatMiniProgram toWeChatMiniProgram(AdCommonInterface.WeChatMiniApps miniApps) {
        if (miniApps == null) {
            return null;
        }
        WeChatMiniProgram miniProgram = new WeChatMiniProgram();
        miniProgram.miniProgramType = miniApps.getType();
        miniProgram.miniProgramUserName = miniApps.getMiniAppid();
        return miniProgram;
    }


    /**
     * Affects only later loadSplashBitmap calls, including those from download callbacks that
     * finish after this is set.
     */
    public void setBackground(boolean bg) {
        this.background = bg;
    }


}
