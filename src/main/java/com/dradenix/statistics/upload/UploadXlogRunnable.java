/*
 * Packs the log directory through XlogUploader.doPackLog and uploads the zip. It then records
 * success per uuid in XlogPreference, so the same uuid is not uploaded twice. run does this on a
 * pool thread, and uploadXlogNow can also be called directly to get a result synchronously.
 */
package com.dradenix.statistics.upload;

import com.google.gson.GsonBuilder;
import com.dradenix.http.upload.UploadXLogFile;
import com.dradenix.http.upload.UploadXlogResp;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.io.File;

public class UploadXlogRunnable implements Runnable {
    private long uuid = 0;

    UploadXlogRunnable(long uuid) {
        this.uuid = uuid;
    }

    String uploadXlogNow() {
        XlogPreference xlogPreference = new XlogPreference(AppDelegate.getAppContext());
        // A uuid of 0 skips the already-uploaded check, so it always packs and uploads.
        if (0 != uuid) {
            boolean status = xlogPreference.getUUIDStatus(uuid);
            if (status) {
                // 已经上传过，不再上传
                MJLogger.i("UploadXlogRunnable", "uploadXlogSync " + uuid + " already success, abort");
                return "already success";
            }
        }
        File file = XlogUploader.doPackLog(AppDelegate.getAppContext());
        if (file != null && file.exists() && file.canRead()) {
            String response = new UploadXLogFile(file).executeSync();
            UploadXlogResp rsp = null;
            try {
                // A reply that does not parse leaves rsp null, which counts as a failure.
                rsp = new GsonBuilder().create().fromJson(response, UploadXlogResp.class);
            } catch (Throwable e) {
                MJLogger.e("UploadXlogRunnable", e);
            }
            boolean success = (rsp != null && rsp.getCode() == 0);
            MJLogger.w("UploadXlogRunnable", "uploadXlogSync " + uuid + " upload success:" + success + ", response:" + response);
            if (success) {
                xlogPreference.saveUUIDStatus(uuid, true);
            }
            // Returns the server's resId whenever a reply parsed, even when its code is not zero.
            // Returns null when parsing failed.
            return rsp == null ? null : rsp.resId;
        } else {
            // A failed or unreadable pack also returns null.
            MJLogger.w("UploadXlogRunnable", "uploadXlogSync " + uuid + " pack log file failed");
            return null;
        }
    }

    @Override
    public void run() {
        uploadXlogNow();
    }
}
