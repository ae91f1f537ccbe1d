/*
 * A RelativeLayout that hosts the view built by SplashViewCreater and forwards the creater's
 * finish, video and visibility callbacks to the host's OnFinishListener. Each constructor builds
 * the creater and adds its view. setData shows a splash directly. setDataFromBackground first
 * loads third-party SDK ads when the ad asks for it, then picks what to show from the SDK
 * callback. releaseAdView drops the creater, after which show requests report
 * onSplashFinish(false) and send statistics events. It also queues two time-throttled disk
 * cleanups on an IO pool: expired splash files with their DB rows, and old APK downloads.
 */
package com.dradenix.mjad.splash.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dradenix.mjad.common.preload.MD5Parser;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.splash.bid.SplashSDKDownloadControl;
import com.dradenix.mjad.splash.data.AdMojiSplash;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashShakeInfo;
import com.dradenix.mjad.splash.data.AdSplashThird;
import com.dradenix.mjad.splash.data.AdSplashVideo;
import com.dradenix.mjad.splash.db.SplashDbManager;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.AdStatisticsUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *  广告视图，供AD使用
 */
public class SplashAdView extends RelativeLayout implements SplashViewCreater.OnFinishListener, SplashViewCreater.OnViewShowListener {
    private OnFinishListener finishListener;
    private SplashViewCreater mViewCreater;
    /**
     * Passed to the creater in initCreater, so it must be set before that call; only the boolean
     * constructor changes it from true.
     */
    private boolean showDefault = true;
    /**
     * Once detached, releaseAdView skips removeAllViews.
     */
    private boolean detached;
    /**
     * Set through splashStarted, either by the creater's onSplashStarted callback or by a direct
     * call.
     */
    private boolean mStarted = false;


    public SplashAdView(Context context) {
        // Chains to the AttributeSet constructor, so showDefault keeps its default of true.
        this(context, null);
    }

    public SplashAdView(Context context, boolean showDefault) {
        super(context);
        this.showDefault = showDefault;
        initCreater();
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCreater();
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCreater();
    }

    /**
     * Runs at most once per 648000000 ms (648000000 / 86400000 = 7.5 days); the timestamp is saved
     * before the job is queued, so a failed job is not retried until the next interval.
     */
    private void clearOldApkFiles() {
        final MojiAdPreference mojiAdPreference = new MojiAdPreference();
        long lastTime = mojiAdPreference.getDefaultDirClearTime();
        if ((System.currentTimeMillis() - lastTime) > 648000000L) {// 七天半
            mojiAdPreference.saveDefaultDirClearTime(System.currentTimeMillis());
            MJPools.executeWithMJThreadPool(() -> {
                try {
                    File file = new File(AdUtil.getPathSdDownloadFile());
                    if (file != null && file.exists() && file.isDirectory()) {
                        String[] files = file.list();
                        if (files != null && files.length > 0) {
                            for (String name : files) {
                                if (!TextUtils.isEmpty(name) && name.endsWith(".apk")) {
                                    File tmp = new File(AdUtil.getPathSdDownloadFile() + name);
                                    if (tmp.exists() && tmp.isFile()) {
                                        // 15 * 24 * 60 * 60 * 1000 = 1296000000 ms, which fits in
                                        // an int, so only .apk files untouched for over 15 days
                                        // are deleted.
                                        if ((System.currentTimeMillis() - tmp.lastModified()) > 15 * 24 * 60 * 60 * 1000) {
                                            tmp.delete();// 文件最后修改时间
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MJLogger.e("moji", e);
                }
            }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
        }
    }

    /**
     * 清理下载过的开屏缓存图片
     */
    private void clearSplashCache() {
        final MojiAdPreference mojiAdPreference = new MojiAdPreference();
        long lastTime = mojiAdPreference.getSplashClearTime();
        // 12 * 60 * 60 * 1000 = 43200000 ms; the time is saved first, so calls within that window
        // do nothing.
        if (((System.currentTimeMillis() - lastTime) > 12 * 60 * 60 * 1000)) {//12小时处理一次不需要的开屏
            mojiAdPreference.saveSplashClearTime(System.currentTimeMillis());
            MJPools.executeWithMJThreadPool(new Runnable() {
                @Override
                public void run() {
                    // The DB read and all file deletions run on the IO pool thread, not the UI
                    // thread.
                    List<AdSplash> datas = new SplashDbManager().getDatas();
                    if (datas != null && !datas.isEmpty()) {
                        for (AdSplash adSplash : datas) {
                            if (adSplash != null) {
                                Date endDate = new Date(adSplash.endTime);
                                Date currentDate = new Date();

                                // endTime is read as epoch milliseconds; an ad is expired once the
                                // current time is past it.
                                if (currentDate.after(endDate)) {//endDate<currentDate
                                    if (!TextUtils.isEmpty(adSplash.filePath)) {
                                        File localFile = new File(adSplash.filePath);
                                        if (localFile.exists()) {
                                            localFile.delete();
                                        }
                                    }

                                    if (adSplash.adSplashShakeInfoList != null && !adSplash.adSplashShakeInfoList.isEmpty()) {

                                        for (AdSplashShakeInfo shakeInfo : adSplash.adSplashShakeInfoList) {
                                            if (shakeInfo != null) {

                                                // When no local path was stored, it is rebuilt from
                                                // the URL's filename the same way the downloader
                                                // names files, so an image cached on disk is still
                                                // deleted.
                                                if (TextUtils.isEmpty(shakeInfo.getLocalFilePath())) {

                                                    if (shakeInfo.getImageInfo() != null && !TextUtils.isEmpty(shakeInfo.getImageInfo().imageUrl)) {

                                                        MD5Parser md52Parser = new MD5Parser();
                                                        Map<String, String> md5Map = md52Parser.parse(shakeInfo.getImageInfo().imageUrl);

                                                        if (md5Map != null && md5Map.containsKey("filename") && !TextUtils.isEmpty(md5Map.get("filename"))) {
                                                            String fileName = md5Map.get("filename");
                                                            shakeInfo.setLocalFilePath(AdUtil.getPathSplashAd() + fileName);
                                                        }
                                                    }
                                                }


                                                if (!TextUtils.isEmpty(shakeInfo.getLocalFilePath())) {
                                                    File localFile = new File(shakeInfo.getLocalFilePath());
                                                    if (localFile.exists()) {
                                                        localFile.delete();
                                                    }
                                                }
                                            }
                                        }
                                    }


                                    // The DB row is removed only after its main and shake image
                                    // files are deleted.
                                    new SplashDbManager().deleteData(adSplash.id);
                                }
                            }
                        }
                    }
                    // A second sweep deletes any file in the splash directory older than 14 days
                    // (1209600000 ms, fits in an int), including files of ads still in the DB.
                    File file = new File(AdUtil.getPathSplashAd());
                    if (file != null && file.exists() && file.isDirectory()) {
                        String[] files = file.list();
                        if (files != null && files.length > 0) {
                            for (String name : files) {
                                if (!TextUtils.isEmpty(name)) {
                                    File tmp = new File(AdUtil.getPathSplashAd() + name);
                                    if (tmp.exists() && tmp.isFile()) {
                                        if ((System.currentTimeMillis() - tmp.lastModified()) > 14 * 24 * 60 * 60 * 1000) {
                                            tmp.delete();// 文件最后修改时间
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs at the end of every cleanup pass, even when nothing was expired.
                    mojiAdPreference.clearDownloadSplashAdIds();

                }
            }, ThreadType.IO_THREAD, ThreadPriority.NORMAL);
        }
    }

    /**
     * The creater's view is added as this layout's only child, and this view registers as the
     * creater's finish and show listener.
     */
    private void initCreater() {
        mViewCreater = new SplashViewCreater(getContext());
        mViewCreater.setIfShowDefault(showDefault);
        addView(mViewCreater.createView(null, null));
        mViewCreater.setOnFinishListener(this);
        mViewCreater.setViewShowListener(this);

    }

    public boolean isSplashStarted() {
        return mStarted;
    }

    /**
     * After releaseAdView the creater is null, so the request ends at once with
     * onSplashFinish(false).
     */
    public void loadSDKData(AdMojiSplash mSplashAd, SplashSDKDownloadControl.ISplashThirdSDKCallBack iSplashThirdSDKCallBack) {
        if (mViewCreater != null) {
            mViewCreater.loadSDKData(mSplashAd, iSplashThirdSDKCallBack);
        } else {
            if (null != finishListener) {
                finishListener.onSplashFinish(false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;

    }

    @Override
    public void onSplashFinish(boolean success) {
        if (null != finishListener) {
            finishListener.onSplashFinish(success);

        }
    }

    @Override
    public void onSplashStarted() {
        splashStarted();
    }

    @Override
    public void onSplashVideo(AdSplashVideo video, boolean isMojiAd) {
        if (null != finishListener) {
            finishListener.onSplashVideo(video, isMojiAd);
        }

    }

    @Override
    public void onSplashVisible() {
        setVisibility(VISIBLE);
    }

    /**
     * Unlike releaseAdView, this keeps the creater and schedules no cleanup; it only detaches the
     * activity and removes child views.
     */
    public void release() {
        setActivity(null);
        removeAllViews();
    }

    /**
     * Nulling the creater makes later setData, loadSDKData and setDataFromBackground calls report
     * failure; each cleanup throttles itself through its saved timestamp.
     */
    public void releaseAdView() {
        if (mViewCreater != null) {
            mViewCreater.releaseAdView();
            mViewCreater = null;
        }

        if (!detached) {
            removeAllViews();
        }
        clearSplashCache();
        clearOldApkFiles();
    }

    public void setActivity(FragmentActivity activity) {
        if (mViewCreater != null) {
            mViewCreater.setActivity(activity);
        }
    }

    /**
     * Shows the ad with false as the second showSplash argument; without a creater the listener
     * gets false and event "55" is sent.
     */
    public void setData(AdMojiSplash mSplashAd, boolean ifRequest) {
        if (mViewCreater != null) {
            mViewCreater.showSplash(mSplashAd, false, ifRequest);
        } else {
            if (null != finishListener) {
                finishListener.onSplashFinish(false);
            }

            AdStatisticsUtil.getInstance().notifyEvent("55",AdUtil.getAdId(mSplashAd));
        }
    }


    /**
     * An invalid ad or a missing creater ends with onSplashFinish(false) and event "56", sent only
     * when a listener is set. An ad needing SDK download goes through loadSDKData. Any other ad
     * sends event "22" and is shown with (true, false).
     */
    public void setDataFromBackground(AdMojiSplash mSplashAd) {
        if (this.mViewCreater != null) {
            if (mSplashAd != null && mSplashAd.isValid()) {
                if (mSplashAd.checkDownloadSDK()) {
                    //前后台拉起请求前执行SDK竞价逻辑，APi竞价逻辑。

                    AdStatisticsUtil.getInstance().notifyEvent("21" , AdUtil.getAdId(mSplashAd) , AdUtil.getParams(mSplashAd.mojiSpalsh));

                    MJLogger.d("zdxsplashbid", "c 前后台切换执行SDK 下载逻辑");
                    // API or SDK success shows the ad with (true, false); SDK failure falls back
                    // to (true, true) when a boost ad or the cached ad is valid with its file,
                    // else finishes with false.
                    loadSDKData(mSplashAd, new SplashSDKDownloadControl.ISplashThirdSDKCallBack() {
                        @Override
                        public void onAPILoadSuccess(@Nullable AdSplash adSplash) {
                            MJLogger.i("zdxsplashbid", "API广告竞价成功  ");
                            // Checked again because releaseAdView may null the creater before this
                            // asynchronous callback arrives.
                            if (mViewCreater != null) {
                                mViewCreater.showSplash(mSplashAd, true, false);
                            }

                        }

                        @Override
                        public void onSDKLoadFailed(boolean boostEntry) {
                            AdStatisticsUtil.getInstance().notifyEvent("23" , AdUtil.getAdId(mSplashAd) , AdUtil.getParams(mSplashAd.mojiSpalsh));

                            MJLogger.d("zdxsplashbid", "c    sdk竞价失败 ");
                            // Both fallback branches make the same showSplash(mSplashAd, true,
                            // true) call and differ only in which validity check admits them.
                            if (mSplashAd.isBoostValid() && mSplashAd.isBoostFileValid()) {
                                MJLogger.d("zdxsplashbid", "c    sdk竞价失败,优先展示补量广告");
                                if (mViewCreater != null) {
                                    mViewCreater.showSplash(mSplashAd, true, true);
                                }
                            } else if (mSplashAd.isValid() && mSplashAd.isHasFile()) {//本次开屏是否需要展现,优先展示补量广告，补量广告展示失败，展示本地缓存的广告
                                MJLogger.d("zdxsplashbid", "c    sdk竞价失败,优先展示补量广告，补量广告展示失败，展示本地缓存的广告");
                                if (mViewCreater != null) {
                                    mViewCreater.showSplash(mSplashAd, true, true);
                                }
                            } else {
                                // Routed through this view's own onSplashFinish, which forwards to
                                // finishListener when one is set.
                                onSplashFinish(false);
                            }
                        }

                        @Override
                        public void onSDKLoadSuccess(AdSplashThird adSplashThird) {
                            MJLogger.d("zdxsplashbid", "c    SDK广告请求成功  ");
                            if (mViewCreater != null) {
                                mViewCreater.showSplash(mSplashAd, true, false);
                            }
                        }
                    });
                } else {
                    if (mViewCreater != null) {
                        //广告竞价逻辑。  只执行API竞价广告下载。
                        //本次开屏是否需要展现

                        AdStatisticsUtil.getInstance().notifyEvent("22" , AdUtil.getAdId(mSplashAd) , AdUtil.getParams(mSplashAd.mojiSpalsh));

                        mViewCreater.showSplash(mSplashAd, true, false);
                    } else {

                        AdStatisticsUtil.getInstance().notifyEvent("55",AdUtil.getAdId(mSplashAd));
                    }
                }
            } else {
                if (null != finishListener) {
                    finishListener.onSplashFinish(false);
                    AdStatisticsUtil.getInstance().notifyEvent("56",AdUtil.getAdId(mSplashAd));
                }
            }
        } else {
            if (null != finishListener) {
                finishListener.onSplashFinish(false);

                AdStatisticsUtil.getInstance().notifyEvent("56",AdUtil.getAdId(mSplashAd));
            }

        }
    }

    /**
     * Replaces any earlier listener; with null, finish and video callbacks are silently dropped.
     */
    public void setOnFinishListener(OnFinishListener l) {
        finishListener = l;
    }

    public void splashStarted() {
        mStarted = true;
    }

    /**
     * 开屏回调
     */
    public interface OnFinishListener {
        /**
         * 开屏结束
         */
        void onSplashFinish(boolean success);

        /**
         * 展示开屏视频
         */
        void onSplashVideo(AdSplashVideo splashVideo, boolean isMojiAd);
    }

}
