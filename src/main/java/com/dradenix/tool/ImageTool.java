/*
 * Wraps Picasso image loading into ImageViews and Targets, and copies a local file into the shared
 * MediaStore images collection. All loads use one application Context captured when the class is
 * first loaded. The URL-based loadImage overloads lead into two main variants. One switches
 * Picasso to offline-only when DeviceTool reports no connection. The other sets a placeholder and
 * shows only that placeholder for an empty URL. Because the Context is read in a static
 * initializer, AppDelegate.initContext must run before this class is first used, or class
 * initialization fails.
 */
package com.dradenix.tool;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageTool {

    /**
     * Read once at class load; if the Context is unset, getAppContext throws, and that surfaces as
     * an ExceptionInInitializerError.
     */
    private static Context appContext = AppDelegate.getAppContext();

    public static void cancleRequest(ImageView imageView) {
        // Cancels any pending load for the view and clears what it shows, so a recycled view does
        // not keep a stale image.
        Picasso.with(appContext).cancelRequest(imageView);
        imageView.setImageDrawable(null);
    }

    public static void fetch(int resId) {
        // Loads into Picasso's cache without any target.
        Picasso.with(appContext).load(resId).fetch();
    }

    public static void insetData2Dcim(File inputFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            ContentResolver localContentResolver = AppDelegate.getAppContext().getContentResolver();
            ContentValues localContentValues = new ContentValues();
            // MediaStore date columns are in seconds, hence the division by 1000.
            long dateTaken = System.currentTimeMillis() / 1000;
            localContentValues.put("mime_type", "image/jpeg");
            localContentValues.put("date_added", dateTaken);
            localContentValues.put("date_modified", dateTaken);
            // Inserts a row holding only the MIME type and dates, then streams the image bytes
            // into the URI it returns. A null URI or an unreadable file throws, and the error is
            // logged.
            Uri insertUri = localContentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    localContentValues); // 核心语句
            out = localContentResolver.openOutputStream(insertUri);
            in = new FileInputStream(inputFile); // 参数为本地待插入的图和存储路径
            // Copies in 4096-byte chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            MJLogger.e("ImageTool", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    MJLogger.e("ImageTool", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    MJLogger.e("ImageTool", e);
                }
            }
        }
    }

    /**
     * The placeholder id is used only as the error image, not while loading.
     */
    public static void loadFile(ImageView imageView, File file, int placeholderId) {
        Picasso.with(appContext)
                .load(file)
                .error(placeholderId)
                .into(imageView);
    }

    /**
     * 加载图片，并且支持fit，支持网络判断
     *
     * @param imageUrl  图片地址
     * @param imageView 控件
     */
    public static void loadImage(ImageView imageView, String imageUrl) {
        loadImage(imageView, imageUrl, null);
    }

    public static void loadImageNotFit(ImageView imageView, String imageUrl, int resId) {
        // A null or empty URL is ignored, and the view keeps its current image.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(appContext).load(imageUrl)
                    .placeholder(resId)
                    .into(imageView);
        }
    }

    public static void fetch(File fileUrl) {
        Picasso.with(appContext).load(fileUrl).fetch();
    }

    /**
     * 加载图片，并且支持fit，支持网络判断
     *
     * @param imageUrl  图片地址
     * @param imageView 控件
     */
    public static void loadImage(ImageView imageView, String imageUrl, Callback callback) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // The offline policy makes Picasso use only cached copies, so an uncached image fails
            // and the callback gets onError.
            if (DeviceTool.isConnected()) {
                Picasso.with(appContext).load(imageUrl).fit()
                        .into(imageView, callback);
            } else {
                Picasso.with(appContext).load(imageUrl).fit()
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .into(imageView, callback);
            }
        }
    }

    public static void loadImageNotFit(ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(appContext).load(imageUrl)
                    .into(imageView);
        }
    }

    /**
     * 加载图片，并且支持fit，支持占位图
     *
     * @param imageUrl    图片地址
     * @param imageView   控件
     * @param placeholder 占位图
     */
    public static void loadImage(ImageView imageView, String imageUrl, Callback callback, int placeholder) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // fit resizes to the view's bounds. This variant makes no connectivity check, unlike
            // the three-argument one with a callback.
            Picasso.with(appContext).load(imageUrl).fit()
                    .placeholder(placeholder)
                    .into(imageView, callback);
        } else {
            // 当图片的uri为空时设置占位图.
            imageView.setImageResource(placeholder);
        }
    }

    /**
     * 只显示占位图
     *
     * @param imageView   控件
     * @param placeholder 占位图
     */
    public static void loadImage(ImageView imageView, int placeholder) {
        // Passes a null URL, so the chain ends in the four-argument overload, which shows only the
        // placeholder.
        loadImage(imageView, null, placeholder);
    }

    /**
     * 加载图片，并且支持fit，支持占位图
     *
     * @param imageUrl    图片地址
     * @param imageView   控件
     * @param placeholder 占位图
     */
    public static void loadImage(ImageView imageView, String imageUrl, int placeholder) {
        loadImage(imageView, imageUrl, null, placeholder);
    }

    public static void loadImage(String imageUrl, Target target) {
        // Picasso holds the Target weakly, so a Target referenced nowhere else may be collected
        // before the load is delivered.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(appContext)
                    .load(imageUrl)
                    .into(target);
        }
    }

    /**
     * A Target whose callbacks do nothing, for callers that only need a load to run, such as
     * loadImage(String, Target) used just to fill the cache.
     */
    public static class EmptyTarget implements Target {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }
}
