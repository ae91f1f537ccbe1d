/*
 * Moves buffered event lines from EventWriterImpl into the log file and then uploads that file. It
 * copies and clears the writer's string cache and its invalid-entity list, each under its own
 * lock, so other threads can keep adding while the file work runs. Writing the file, zipping it
 * and uploading it all happen under AbsEventLogWriter.FILE_LOCK. That lock is held for the whole
 * step, so no other holder of it can touch lla.log partway through.
 */
package com.dradenix.statistics.upload;

import android.text.TextUtils;

import com.dradenix.http.upload.UploadLogFile;
import com.dradenix.statistics.AbsEventLogWriter;
import com.dradenix.statistics.EventWriterImpl;
import com.dradenix.statistics.entity.InvalidEntity;
import com.dradenix.statistics.fliter.LogConfigPreferences;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class EventLogUploadTask implements Runnable {
    private AbsEventLogWriter writer;

    @Override
    public void run() {
        writer = EventWriterImpl.getInstance();
        flushAndUpload();
    }

    // write cached logs to file, then zip and upload the log file
    private void flushAndUpload() {
        List<String> sharedCache;
        synchronized (writer.getCache()) {
            // The copy and the clear happen inside one lock, so no line is lost or taken twice
            // between them.
            sharedCache = new ArrayList<String>(writer.getCache());
            writer.getCache().clear();
        }

        List<InvalidEntity> sharedInvalidEntities = null;
        synchronized (writer.getInvalidEntities()) {
            Vector<InvalidEntity> invalidEntities = writer.getInvalidEntities();
            if (invalidEntities != null && !invalidEntities.isEmpty()) {
                sharedInvalidEntities = new ArrayList<InvalidEntity>(invalidEntities);
                invalidEntities.clear();
            }
        }

        if (sharedInvalidEntities != null && !sharedInvalidEntities.isEmpty()) {
            for (InvalidEntity entity : sharedInvalidEntities) {
                if (entity != null && entity.eventEntity != null) {
                    // Each entity becomes one line after the cached lines. An RT entity whose JSON
                    // is null adds an empty string.
                    String result = entity.toString();
                    sharedCache.add(result);
                    MJLogger.i("EventServerHelper", result);
                }
            }
        }

        synchronized (AbsEventLogWriter.FILE_LOCK) {
            if (!sharedCache.isEmpty()) {
                boolean success = writer.writeFile(sharedCache);
                // If the write fails, the lines go back into the writer's cache for a later run
                // instead of being dropped.
                if (!success && !sharedCache.isEmpty()) {
                    synchronized (writer.getCache()) {
                        writer.getCache().addAll(sharedCache);
                        sharedCache.clear();
                    }
                }
            }

            File origin = null;
            File desFile = null;
            boolean uploadFileAndDelete = false;
            try {
                origin = new File(writer.getEventLogPath(), "lla.log");
                // A missing or empty lla.log skips both zipping and upload.
                if (origin.exists() && 0 != origin.length()) {
                    desFile = new File(writer.getUploadEventLogPath(), "lla.zip");
                    boolean success = writer.zip(origin, desFile);
                    if (success) {
                        // Any non-empty response body counts as a successful upload.
                        uploadFileAndDelete = uploadZipFile(desFile);
                        if (uploadFileAndDelete) {
                            MJLogger.i("UploadRunnable", "upload event log success");
                            // 只有上传日志成功，才删除原始日志
                            if (!origin.delete()) {
                                MJLogger.w("UploadRunnable", "old event log file delete failed after upload success");
                            }
                            new LogConfigPreferences(AppDelegate.getAppContext()).setLastEventUploadTime(System.currentTimeMillis());
                        }
                    }
                    // 删除本次压缩的文件
                    if (!desFile.delete()) {
                        MJLogger.w("UploadRunnable", "old event log zip file delete failed");
                    }
                }
            } catch (Exception e) {
                MJLogger.e("UploadRunnable", e);
                // desFile is set only after the log file is found, so null here means nothing was
                // zipped.
                if (desFile != null && !desFile.delete()) {
                    MJLogger.w("UploadRunnable", "old event log zip file delete failed after exception:");
                }
            }
        }
    }

    private boolean uploadZipFile(File file) {
        String responseString = new UploadLogFile(file).executeSync();
        return !TextUtils.isEmpty(responseString);
    }
}
