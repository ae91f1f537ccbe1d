/*
 * Helpers for the photo flow that check image types, and turn URIs into paths, names and
 * extensions. They also copy streams into files and create files in the temp, crop and compress
 * folders from Constants. notifyMediaStoreUpdate adds a saved image to the media store on a pool
 * thread, then copies its EXIF data through convertContentUriToFilePath and copyExif. addExifInfo
 * starts a one-time location request, and cleanTempDir removes day-old temp entries. Most failures
 * are logged and turned into null or false.
 */
package com.dradenix.photo.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dradenix.location.MJLocationManager;
import com.dradenix.location.options.MJLocationOptions;
import com.dradenix.photo.R;
import com.dradenix.photo.location.LocationListener;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.toast.PatchedToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Shows the not-an-image toast and returns false for an empty argument, or when the lowercased
     * argument is not found inside the extension list string.
     */
    public static boolean checkMimeType(Context context, String filePath) {
        boolean isChecked = false;
        if (TextUtils.isEmpty(filePath)) {
            PatchedToast.makeText(context, context.getResources().getText(R.string.tip_type_not_image),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (".jpg|.gif|.png|.bmp|.jpeg|.webp|".contains(filePath.toLowerCase())) {
            isChecked = true;
        } else {
            PatchedToast.makeText(context, context.getResources().getText(R.string.tip_type_not_image),
                    Toast.LENGTH_SHORT).show();
        }
        return isChecked;
    }

    /**
     * 拷贝图片的exif信息到目标文件
     */
    public static void copyExif(String srcFile, String targetFile) throws Exception {
        ExifInterface srcExif = new ExifInterface(srcFile);
        ExifInterface targetExif = new ExifInterface(targetFile);
        // Every public ExifInterface field named TAG... holds a tag name string; each one the
        // source has is set on the target. saveAttributes then writes the target file once.
        Field[] fields = ExifInterface.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            if (TextUtils.isEmpty(name) || !name.startsWith("TAG")) {
                continue;
            }
            // Static fields ignore the object passed to get.
            String field = fields[i].get(ExifInterface.class).toString();
            String value = srcExif.getAttribute(field);
            if (value != null) {
                targetExif.setAttribute(field, value);
            }
        }
        targetExif.saveAttributes();
    }

    public static String getMimeType(Activity activity, Uri uri) {
        String type;
        // Returns an extension such as jpg, not a MIME type. Content URIs ask the resolver first
        // and fall back to the path; other schemes go the other way round. The result can be null
        // or empty when both fail.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            if (TextUtils.isEmpty(type)) {
                // Let's check the file's extension
                type = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath()))
                        .toString());
            }
        } else {
            type = MimeTypeMap.getFileExtensionFromUrl(Uri
                    .fromFile(new File(uri.getPath())).toString());
            if (TextUtils.isEmpty(type)) {
                // Let's check the file's mime type
                final MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            }
        }
        return type;
    }


    /**
     * 判断是不是一张图片
     */
    public static boolean isPicture(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            int lastDot = fileName.lastIndexOf(".");
            // lastDot > 0 rejects names with no dot or starting with one; for example, IMG_1.JPEG
            // gives .jpeg, which matches.
            if (lastDot > 0) {
                String end = fileName.substring(lastDot);
                end = end.toLowerCase();
                if (".jpg|.gif|.png|.bmp|.jpeg|.webp|".contains(end)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void inputStreamToFile(InputStream ins, File file) throws Exception {
        if (file == null) {
            throw new Exception("保存选择的的文件失败");
        }
        // Copies in 10 KB chunks into a new or truncated file. An IOException is rethrown as a
        // plain Exception with a fixed message, and finally closes the input stream once the copy
        // has begun.
        try (FileOutputStream os = new FileOutputStream(file)) {
            int bytesRead = 0;
            byte[] buffer = new byte[10 * 1024];
            while ((bytesRead = ins.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            throw new Exception("保存选择的的文件失败");
        } finally {
            try {
                ins.close();
            } catch (IOException e) {
                MJLogger.e("FileUtils", e);
            }
        }
    }


    public static String convertContentUriToFilePath(ContentResolver contentResolver, Uri srcUri) {
        // From Android Q on, null is returned at once; a null cursor or a missing DATA column also
        // gives null, and finally closes the cursor.
        if (DeviceTool.isSDKHigQ()) {
            //can not access to file path
            MJLogger.e("FileUtils", "Android SDK >= Q, can not convert content uri to file path");
            return null;
        }
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = contentResolver.query(srcUri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(projection[0]);
            if (column_index == -1) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    /**
     * 文件大小格式化
     */
    public static String getFileSizeDescription(long fileS) {// 转换文件大小
        StringBuffer fileSizeString = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.0");
        // 1024 and up gets one decimal and a unit, so 1536 gives 1.5KB and 1048576 gives 1.0MB.
        // Below that come whole bytes such as 512B, and zero or negative gives 0B.
        if (fileS >= 1024 * 1024) {
            fileSizeString.append(df.format(fileS / (double) (1024 * 1024)));
            fileSizeString.append("MB");
        } else if (fileS >= 1024) {
            fileSizeString.append(df.format(fileS / (double) 1024));
            fileSizeString.append("KB");
        } else if (fileS < 1024) {
            if (fileS <= 0) {
                fileSizeString.append("0B");
            } else {
                fileSizeString.append((int) fileS);
                fileSizeString.append("B");
            }
        }
        return fileSizeString.toString();
    }


    /**
     * 获取文件名称
     */
    public static String getFileNameByUri(Uri uri) {
        String filePath = uri.getPath();
        File file = new File(filePath);
        String fileName = file.getName();
        // Only the last extension is dropped, so photo.tar.gz gives photo.tar; an empty name
        // becomes name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "name";
        } else {
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
        }
        return fileName;
    }


    public static final String getFileProviderName(Context context) {
        return context.getPackageName() + ".storage.fileprovider";
    }

    public static File getTempFile(String fileName, String fileExt) {
        // Creates missing parent folders and an empty file; an existing file is returned as it is,
        // not emptied. Creation failures are only logged, so the File may not exist.
        File tempFile = new File(FilePathUtil.getRootMobile(), Constants._MOJI_TEMP_ + fileName + "." + fileExt);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException exception) {
                MJLogger.e("FileUtils", exception);
            }
        }
        return tempFile;
    }

    public static File getCompressTempFile(String fileName, String fileExt) {
        // Same steps as getTempFile, in the compress folder.
        File tempFile = new File(FilePathUtil.getRootMobile(), Constants._MOJI_TEMP_COMPRESS_ + fileName + "." + fileExt);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException exception) {
                MJLogger.e("FileUtils", exception);
            }
        }
        return tempFile;
    }


    public static File getCropTempFile(String fileName, String fileExt) {
        // Same steps as getTempFile, in the crop folder.
        File tempFile = new File(FilePathUtil.getRootMobile(), Constants._MOJI_TEMP_CROP_ + fileName + "." + fileExt);
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException exception) {
                MJLogger.e("FileUtils", exception);
            }
        }
        return tempFile;
    }


    public static String getRealPath(Context context, Uri filepath) {
        String filePath = null;
        // Reads DATA from the first row; no row gives null, and any exception is logged and gives
        // null.
        try (Cursor cursor = context.getContentResolver().query(filepath, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                //根据列索引获取图片路径
                filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            MJLogger.e("getRealPath", e);
        }
        return filePath;
    }

    public static void addExifInfo(Context ctx, Uri uri, LocationListener.OnLocationCompleteListener listener) {
        MJLocationManager locationManager = new MJLocationManager();
        MJLocationOptions locationOptions = new MJLocationOptions();
        // One high-accuracy fix with address lookup, no mock locations and a 5001 ms timeout; the
        // result goes to a LocationListener built from the context, URI and callback.
        locationOptions.allowMockLocation = false;
        locationOptions.forceWifiScan = false;
        locationOptions.locationOnce = true;
        locationOptions.needAddress = true;
        locationOptions.locationTimeOut = 5000l + 1L;
        locationOptions.interval = 2000L;
        locationOptions.killProcess = false;
        locationOptions.mode = MJLocationOptions.MJLocationMode.High_Accuracy;
        LocationListener locationListener = new LocationListener(ctx, uri, listener);
        locationManager.startLocation(ctx, MJLocationManager.DEFAULT_SOURCE, locationOptions, locationListener);

    }

    public static void notifyMediaStoreUpdate(final Context ctx, final Uri uri) {
        // Runs on the shared pool, off the caller's thread. insertImage adds the file to the media
        // store and returns a content URI string, which is turned back into a path so the
        // original's EXIF tags can be copied onto it; any exception is only logged.
        MJPools.executeWithMJThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentResolver contentResolver = ctx.getContentResolver();
                    final String insertImage = MediaStore.Images.Media.insertImage(contentResolver, uri.getPath(), null,
                            null);

                    final Uri newUri = Uri.parse(insertImage);
                    final String filePath = convertContentUriToFilePath(contentResolver, newUri);
                    FileUtils.copyExif(uri.getPath(), filePath);
                } catch (Exception e) {
                    MJLogger.e("FileUtils", e);
                }
            }
        });
    }

    public static void cleanTempDir() {
        // Deletes only direct entries last modified over 24 hours (86,400,000 ms) ago; the crop
        // and compress subfolders are entries too, and File.delete removes a folder only when it
        // is empty.
        File directory = new File(FilePathUtil.getRootMobile(), Constants._MOJI_TEMP_);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (int i = 0; i < files.length; i++) {

                long lastModifiedTime = files[i].lastModified();

                if (System.currentTimeMillis() - lastModifiedTime > 1000 * 60 * 60 * 24) {
                    files[i].delete();
                }

            }
        }

    }
}
