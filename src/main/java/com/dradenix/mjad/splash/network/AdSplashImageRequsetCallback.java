/*
 * Stores a splash image carried in an ad response's base64 image field, writing its bytes to the
 * splash's filePath. onRequestSucceed makes sure the splash directory exists. If a non-empty file
 * is already there, it calls onHandlerSuccess at once; otherwise it writes the response bytes and
 * then reports success. If writing or closing fails, the entry named like the splash's file is
 * deleted from the splash directory. The other callbacks have empty bodies.
 */
package com.dradenix.mjad.splash.network;

import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.splash.data.AdSplash;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.FileOutputStream;

public class AdSplashImageRequsetCallback extends AdRequestCallback<AdSplash> {
    /**
     * Kept in a field so the finally block can close it after a full or partial write.
     */
    private FileOutputStream outputStream = null;
    private AdSplash splash;

    public AdSplashImageRequsetCallback(AdSplash splash) {
        this.splash = splash;
        setNeedMainThread(false);
    }

    @Override
    public void onSuccess(AdSplash result, String payload) {

    }

    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse adResponse) {
        String filePath = splash.filePath;

        //如果目录不存在，创建它
        File folder = new File(AdUtil.getPathSplashAd());
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                MJLogger.w("AdSplashImageRequsetCallback", "File mkdirs failed");
            }
        }
        File file = new File(filePath);
        // Any non-empty existing file counts as done without checking its content; a zero-length
        // file gets rewritten.
        if (file.exists() && file.length() > 0) {
            onHandlerSuccess(splash);
            return;
        }

        try {
            // With no image in the response, or zero bytes, nothing is written and no success is
            // reported.
            if (adResponse != null && adResponse.hasBase64Img()) {
                byte[] bitmapArray = adResponse.getBase64Img().toByteArray();
                if (bitmapArray != null && bitmapArray.length > 0) {
                    // The createNewFile result is ignored because FileOutputStream creates or
                    // truncates the file anyway.
                    file.createNewFile();
                    outputStream = new FileOutputStream(file);
                    outputStream.write(bitmapArray, 0, bitmapArray.length);
                    outputStream.flush();
                    // Success is reported before the stream is closed in finally, so a close
                    // failure can still delete the file afterwards.
                    onHandlerSuccess(splash);
                    MJLogger.i("AdSplashImageRequsetCallback", "凹凸曼下载成功");
                }
            }
        } catch (Exception e) {
            MJLogger.e("AdSplashImageRequsetCallback", e);
            // Removes the partly written file so the next response does not hit the non-empty-file
            // shortcut above.
            deleteSplashFiles(splash.id, AdUtil.getPathSplashAd());
        } finally {
            if (this.outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    MJLogger.e("AdSplashImageRequsetCallback", e);
                    deleteSplashFiles(splash.id, AdUtil.getPathSplashAd());
                }
            }
        }

    }

    @Override
    public void onRequestErr(ERROR_CODE err) {
    }

    @Override
    public void onFailed(ERROR_CODE err, String message) {
    }

    /**
     * Removes only the entry named like this splash's image file. Returns true when that file was
     * deleted or the path is missing or not a directory, and false otherwise.
     */
    private boolean deleteSplashFiles(long id, String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] mds = file.list();
                for (String md : mds) {
                    MJLogger.i("AdSplashRequestCallback", "sea delete :" + md);
                    // Entries are compared by name only, against the last segment of
                    // splash.filePath.
                    if (!TextUtils.isEmpty(md) && md.equals(new File(splash.filePath).getName())) {
                        File mdfile;
                        if (path.endsWith(File.separator)) {
                            mdfile = new File(path + md);
                        } else {
                            mdfile = new File(path + File.separator + md);
                        }
                        if (mdfile.isFile()) {
                            if (mdfile.delete()) {
                                return true;
                            }
                        }
                        break;
                    }
                }
                // Reached when no entry has that name or when its delete failed.
                return false;
            }
        }
        return true;
    }
}
