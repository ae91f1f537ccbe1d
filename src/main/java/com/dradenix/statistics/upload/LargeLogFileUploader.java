/*
 * Implements the large-file hook of DeleteTimeOutLogFile. It acts only on Wi-Fi and for a sampled
 * share of calls set by ProcessPrefer; it then zips the given log file beside itself and uploads
 * the zip. Any failure is caught and logged, so the caller never sees an exception from here.
 */
package com.dradenix.statistics.upload;

import com.google.gson.GsonBuilder;
import com.dradenix.http.upload.UploadXLogFile;
import com.dradenix.http.upload.UploadXlogResp;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.DeleteTimeOutLogFile;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.File;
import java.util.Random;

public class LargeLogFileUploader implements DeleteTimeOutLogFile.ILargeLogFileUpdater {
    /**
     * 在WiFi下按服务器配置的比例压缩并上传过大的日志文件
     * @param file
     */
    @Override
    public void uploadLargeLogFile(File file) {
        try {
            if (!DeviceTool.isWifi()) {
                MJLogger.i("LargeLogFileUploader", "not in wifi abort");
                return;
            }
            ProcessPrefer preferences = new ProcessPrefer();
            int uploadRate = preferences.getUploadLargeLog();
            // randomInt lies in 0..9999999, and the upload goes ahead when it is at most
            // uploadRate. For example, an uploadRate of 100000 lets about 1% of calls through, 0
            // lets about one in ten million through, and a negative rate lets none through.
            int randomInt = new Random().nextInt(10000000);
            if(randomInt > uploadRate){
                MJLogger.i("LargeLogFileUploader", "server config random not valid, random:"+randomInt + ", config:" + uploadRate);
                return;
            }
            String deviceId = preferences.getUserID();
            // The zip is named userId_millis_big.zip and sits in the log file's own directory.
            File zipFile = new File(file.getParentFile(), deviceId + "_" + System.currentTimeMillis() + "_big" + ".zip");
            FileTool.zip(file, zipFile);
            String response = new UploadXLogFile(zipFile).executeSync();
            UploadXlogResp rsp = null;
            try {
                rsp = new GsonBuilder().create().fromJson(response, UploadXlogResp.class);
            } catch (Throwable e) {
                MJLogger.e("LargeLogFileUploader", e);
            }
            // Code 0 in the parsed reply means success, and the outcome is only logged.
            boolean success = (rsp != null && rsp.getCode() == 0);
            MJLogger.i("LargeLogFileUploader", "uploadXlogSync upload success:" + success + ", response:" + response);
        } catch (Throwable throwable) {
            MJLogger.e("LargeLogFileUploader", throwable);
        }
    }
}
