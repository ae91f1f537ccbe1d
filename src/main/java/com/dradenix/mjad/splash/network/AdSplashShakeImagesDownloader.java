/*
 * Downloads every shake image of a splash ad plus the splash's main image, and tells the listener
 * once all are on disk. Each image becomes an RxJava source on the io scheduler that emits a
 * single "" and completes. MD5Parser reads the file name and md5 from the image URL. A file
 * already present under the splash ad directory is reused; otherwise it is downloaded
 * synchronously and checked against the md5. Each source fills in md5, local path and a
 * Picasso-decoded bitmap on its AdSplashShakeInfo. When all sources succeed, the main image's
 * results are copied onto the AdSplash on the main thread.
 */
package com.dradenix.mjad.splash.network;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dradenix.mjad.common.preload.MD5Parser;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.splash.data.AdSplashShakeInfo;
import com.dradenix.mjad.util.AdFileUtil;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.requestcore.DownloadRequest;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开屏摇一摇 图片 下载
 */
public class AdSplashShakeImagesDownloader {

    private String logTag = "zdxsplashshake";

    /**
     * All work starts here; when the splash or its shake list is null or empty nothing is started
     * and the listener is never called.
     */
    public AdSplashShakeImagesDownloader(AdSplash splash, AdSplashDownloadListener downloadListener) {

        if (splash != null && splash.adSplashShakeInfoList != null && !splash.adSplashShakeInfoList.isEmpty()) {

            List<Observable<String>> sources = new ArrayList<>();
            for (AdSplashShakeInfo shakeInfo : splash.adSplashShakeInfoList) {
                sources.add(buildDownloadObservable(shakeInfo));
            }
            // The main image is wrapped in a synthetic shake info so it goes through the same
            // parse, download and verify path; it is added last, so 3 shake items give 4 sources.
            AdSplashShakeInfo shakeInfo = new AdSplashShakeInfo();
            shakeInfo.setImageInfo(splash.imageInfo);
            sources.add(buildDownloadObservable(shakeInfo));

            MJLogger.v(logTag, " 摇一摇素材下载--  " + sources.size());
            // zip fires onNext once every source has emitted its single item, and the combined
            // value is ignored; the first error from any source ends the whole download through
            // onError; callbacks run on the main thread.
            Observable.zip(sources, (os) -> "").observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Object>() {
                @Override
                public void onNext(Object result) {
                    MJLogger.v(logTag, " 摇一摇素材下载-- 全部成功 ");
                    if (shakeInfo != null) {
                        // buildDownloadObservable sets these fields on shakeInfo whether the main
                        // image was downloaded or was already on disk.
                        splash.imageInfo = shakeInfo.getImageInfo();
                        // May be null, because a failed Picasso decode is only logged and the
                        // source still succeeds.
                        splash.bitmap = shakeInfo.getLocalFileBitmap();
                        splash.filePath = shakeInfo.getLocalFilePath();
                        splash.md5 = shakeInfo.getMd5();
                    }
                    if (downloadListener != null) {

                        downloadListener.onSuccess(splash);
                    }

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    MJLogger.v(logTag, " 摇一摇素材下载-- 出错 " + (e != null ? e.getMessage() : ""));
                    if (downloadListener != null) {
                        downloadListener.onFailed(splash);
                    }

                }
            });
        }
    }


    /**
     * Returns a source that emits "" and completes once the image is local, or errors on an
     * invalid URL, a failed download or an md5 mismatch.
     */
    private Observable<String> buildDownloadObservable(AdSplashShakeInfo shakeInfo) {


        boolean isParamsError = false;
        if (shakeInfo == null || shakeInfo.getImageInfo() == null || TextUtils.isEmpty(shakeInfo.getImageInfo().imageUrl)) {
            isParamsError = true;
        }


        MD5Parser md5Parser = new MD5Parser();
        // The parser only runs when the URL is present; a null or empty map, or a missing md5 or
        // filename, marks the input invalid.
        Map<String, String> md5Map = isParamsError ? null : md5Parser.parse(shakeInfo.getImageInfo().imageUrl);

        if (isParamsError || md5Map == null || md5Map.isEmpty() || !md5Map.containsKey("md5") || !md5Map.containsKey("md5") || TextUtils.isEmpty(md5Map.get("md5")) || TextUtils.isEmpty(md5Map.get("filename"))) {
            isParamsError = true;
        }

        if (isParamsError) {
            // An invalid image yields a source that fails on subscription, so zip reports the
            // whole batch as failed.
            return Observable.create((emitter) -> {
                if (!emitter.isDisposed()) {

                    emitter.onError(new Exception("url链接不合法"));
                }
            });
        }


        String md5 = md5Map.get("md5");
        String fileName = md5Map.get("filename");
        MJLogger.v("AdSplashRequestCallback", "   获取开屏摇一摇素材的 md5和文件名字  --" + md5 + "     " + fileName);
        // The cache file name comes from the URL, so the same URL always maps to the same file and
        // a present file skips the download.
        File oldFile = new File(AdUtil.getPathSplashAd() + fileName);
        if (oldFile.exists()) {
            // Wrapped in flatMap with subscribeOn(io) so Picasso's blocking get(), which refuses
            // to run on the main thread, runs on a background thread.
            return Observable.just(shakeInfo.getImageInfo().imageUrl).flatMap((url) -> Observable.<String>create((emitter) -> {
                shakeInfo.setMd5(md5);
                shakeInfo.setLocalFilePath(oldFile.getPath());
                try {
                    shakeInfo.setLocalFileBitmap(Picasso.with(AppDelegate.getAppContext()).load(oldFile).get());
                } catch (Exception e) {
                    MJLogger.e(logTag, e);
                }
                if (!emitter.isDisposed()) {

                    emitter.onNext("");
                    emitter.onComplete();
                }
            })).subscribeOn(Schedulers.io());
        }


        // A missing file is downloaded lazily on the io scheduler through createDownloadSource.
        return Observable
                .just(shakeInfo.getImageInfo().imageUrl)
                .flatMap((url) -> createDownloadSource(fileName, shakeInfo, md5, url)).subscribeOn(Schedulers.io());
    }


    /**
     * 图片下载
     */
    private void downloadImage(String fileName, AdSplashShakeInfo shakeInfo, String md5, ObservableEmitter emitter) throws Exception {
        // downloadSync blocks the calling io thread until one of the callbacks below has run and
        // reported through the emitter.
        final File file = new File(AdUtil.getPathSplashAd() + fileName);


        DownloadRequest downloadRequest = new DownloadRequest(file, shakeInfo.getImageInfo().imageUrl);
        downloadRequest.downloadSync(new DownloadRequest.DownloadCallback() {
            @Override
            public void onSuccess() {
                // A file that fails the md5 check is deleted so the existence check in
                // buildDownloadObservable will not reuse it on a later run.
                if (!AdFileUtil.checkFilePassword(file, md5)) {
                    MJLogger.i(logTag, " " + shakeInfo.getImageInfo().imageUrl+ "   开屏摇一摇素材下载成功  但校验失败  " + file.getPath());
                    FileTool.deleteFile(file.getAbsolutePath());
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("md5校验不合法"));
                    }
                } else {

                    if (shakeInfo != null && file != null && file.exists()) {
                        shakeInfo.setMd5(md5);
                        shakeInfo.setLocalFilePath(file.getPath());
                        try {

                            Bitmap bitmap = Picasso.with(AppDelegate.getAppContext()).load(file).get();
                            shakeInfo.setLocalFileBitmap(bitmap);
                        } catch (Exception e) {
                            MJLogger.e(logTag, e);
                        }
                    }
                    MJLogger.i(logTag, file.getPath() + " 开屏摇一摇素材下载成功   校验成功 " + Thread.currentThread().getName());
                    if (!emitter.isDisposed()) {

                        emitter.onNext("");
                        emitter.onComplete();
                    }
                }
            }

            @Override
            public void onFailed() {
                if (!emitter.isDisposed()) {

                    // The partial or failed file is deleted after the error so a later attempt
                    // downloads it again rather than treating it as cached.
                    emitter.onError(new Exception("url  下载失败"));
                }
                if (file != null) {
                    FileTool.deleteFile(file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * 下载
     */
    private ObservableSource createDownloadSource(String fileName, AdSplashShakeInfo shakeInfo, String md5, String url) throws Exception {
        // The download starts only when the source is subscribed, once per subscription.
        return Observable.create((emitter) -> {
            downloadImage(fileName, shakeInfo, md5, emitter);
        });
    }
}
