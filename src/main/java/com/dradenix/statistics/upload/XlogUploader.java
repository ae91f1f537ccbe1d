/*
 * Decides, from a uuid given to saveConfig, whether to pack and upload the log directory, and does
 * the packing. XlogPreference keeps the last uuid and its success flag, and saveConfig compares
 * the new uuid against the stored one. Uploads go to checkUpload, which queues an
 * UploadXlogRunnable; that runnable calls doPackLog to flush the Log appender, remove older packs
 * and zip the log directory.
 */
package com.dradenix.statistics.upload;

import android.content.Context;
import android.text.TextUtils;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.Log;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.MJPools;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class XlogUploader {

    public static void saveConfig(long newUUID) {
        XlogPreference preference = new XlogPreference(AppDelegate.getAppContext());
        long oldUUID = preference.getUUID();
        // There are three cases. 0 clears the stored id. The stored id seen again uploads only if
        // its flag is false. Any other id is stored with flag false and then uploaded. For
        // example, with stored 5, a new 5 whose flag is true does nothing, while a new 7 stores 7
        // and uploads.
        if (0 == newUUID) {
            // 不上传
            MJLogger.i("XlogUploader", "saveConfig " + newUUID + " no need upload, delete old id");
            preference.resetUUID(oldUUID);
        } else if (oldUUID == newUUID) {
            // 重复uuid
            // 1.未上传成功，再次上传
            // 2.已经上传成功，不做处理
            boolean uuidStatus = preference.getUUIDStatus(newUUID);
            if (!uuidStatus) {
                MJLogger.i("XlogUploader", "saveConfig " + newUUID + " id same and not success, try upload again");
                checkUpload(newUUID, preference);
            } else {
                MJLogger.i("XlogUploader", "saveConfig " + newUUID + " id same but already success, do nothing");
            }
        } else {
            // 新uuid
            // 1.保存，上传
            MJLogger.i("XlogUploader", "saveConfig " + newUUID + " new id, try upload");
            preference.addUUID(newUUID);
            //上传默认状态为false，请求接口成功后，状态设置为true，下次不会重复上传
            preference.saveUUIDStatus(newUUID, false);
            checkUpload(newUUID, preference);
        }
    }

    private static void checkUpload(long uuid, XlogPreference preference) {
        MJLogger.i("XlogUploader", "checkUpload " + uuid);
        if (0 == uuid) {
            return;
        }
        // The flag is read again, so an id that has already uploaded is never queued.
        boolean uuidStatus = preference.getUUIDStatus(uuid);
        if (!uuidStatus) {
            MJLogger.i("XlogUploader", "checkUpload " + uuid + " not success, try upload");
            XlogUploader.upLoadXlog(uuid);
        }
    }

    public static void upLoadXlog(long uuid) {
        // Runs on the EVENT pool at low priority and returns at once.
        MJPools.executeWithMJThreadPool(new UploadXlogRunnable(uuid), ThreadType.EVENT, ThreadPriority.LOW);
    }

    /**
     * Uploads in the calling thread. It returns the server's resId, "already success" for a uuid
     * that has already uploaded, or null on failure.
     */
    public static String uploadXlogSync(long uuid){
        UploadXlogRunnable uploadXlogRunnable = new UploadXlogRunnable(uuid);
        return uploadXlogRunnable.uploadXlogNow();
    }

    // 打包日志文件只保存一份
    public static File doPackLog(Context context) {
        if (context == null) {
            return null;
        }
        // 首先刷新xlog，防止有遗漏
        Log.appenderFlush(true);
        File dir = new File(FilePathUtil.getLogPath());
        final String id = new ProcessPrefer().getUserID();
        // 删除曾经打包过的、文件名含用户id的文件
        if (!TextUtils.isEmpty(id)) {
            // Every file in the log directory's parent whose name contains the user id is deleted,
            // so earlier packs do not pile up. delete ends up true only if every deletion
            // succeeded.
            File[] files = dir.getParentFile().listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.contains(id);
                }
            });
            if (files != null && files.length > 0) {
                boolean delete = true;
                for (File file : files) {
                    delete &= file.delete();
                }
                MJLogger.i("XlogUploader", "delete old log file:" + delete);
            }
        }
        // The zip is named userId_millis.zip and placed in the parent of the log directory,
        // outside the folder being zipped. An empty id gives a name that starts with an
        // underscore, and in that case no old packs are deleted.
        File zipLogFile = new File(dir.getParentFile(), id + "_" + System.currentTimeMillis() + ".zip");
        boolean zipSuccess = zipLogs(zipLogFile);
        MJLogger.i("XlogUploader", "zipSuccess:" + zipSuccess);
        return zipSuccess ? zipLogFile : null;
    }

    private static boolean zipLogs(File destFile) {
        if (destFile == null) {
            return false;
        }
        File file = new File(FilePathUtil.getLogPath());
        boolean result = false;
        try {
            result = FileTool.zip(file, destFile);
        } catch (IOException e) {
            MJLogger.e("XlogUploader", e);
        }
        return result;
    }
}
