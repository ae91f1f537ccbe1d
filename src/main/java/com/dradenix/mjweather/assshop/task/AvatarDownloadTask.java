/*
 * Downloads one avatar package in the background, installs it under a directory named from the
 * avatar prefix, and splits its images, reporting progress to an OnDownLoadListener on a 0–1000
 * scale. doInBackground runs three phases, each given at most two attempts: downloadZip, then
 * unZipFile2 for an official zip or copyFile for a png, then AvatarImageUtil.spliteDownloadPic.
 * downloadZip must run first because it sets downloadFilePath, which the later phases read. The
 * fields isDownloadPhase and totalSizeKb tell onProgressUpdate how to scale each published value.
 * cancelDownload is checked between network reads to stop the work early.
 */
package com.dradenix.mjweather.assshop.task;

import android.text.TextUtils;

import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AvatarDownloadTask extends MJAsyncTask<Void, Integer, Boolean> {
    private final String logTag = AvatarDownloadTask.class.getSimpleName();
    private OnDownLoadListener listener;
    /**
     * Download size in KB, used as the divisor for download progress; 0 means the size is unknown
     * and progress stays 0.
     */
    private int totalSizeKb;
    private AvatarInfo avatarInfo;
    /**
     * Local path of the fetched file (.zip or .png), set by downloadZip and read later by
     * doInBackground.
     */
    private String downloadFilePath;
    /**
     * Chooses the progress formula: two-value publishes while true, single-value publishes once
     * doInBackground sets it false.
     */
    private boolean isDownloadPhase = true;

    public AvatarDownloadTask(AvatarInfo avatarInfo, OnDownLoadListener listener) {
        super(ThreadPriority.NORMAL);
        this.avatarInfo = avatarInfo;
        this.listener = listener;
    }

    /**
     * 复制单个文件，原文件不存在时也视为成功
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    private boolean copyFile(String oldPath, String newPath) {
        boolean isCopySuccess = true;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                inStream = new FileInputStream(oldPath); // 读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024 * 8];
                int byteread; // 读取的字节数
                while ((byteread = inStream.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
            }
        } catch (Exception e) {
            isCopySuccess = false;
            MJLogger.e(logTag, "copyFile Exception " + e.getMessage());
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                MJLogger.w(logTag, e.getMessage());
            }
        }
        return isCopySuccess;
    }

    /**
     * 删除指定文件夹下所有文件
     *
     * @param path String 文件夹路径 如 c:/fqf
     */
    private boolean deleteContents(String path) {
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] filePath = dir.list();
            for (String name : filePath) {
                File temp;
                if (path.endsWith(File.separator)) {
                    temp = new File(path + name);
                } else {
                    temp = new File(path + File.separator + name);
                }
                // Plain files are deleted here; a failed delete is only logged and the loop goes
                // on.
                if (temp.isFile() && !temp.delete()) {
                    MJLogger.w(logTag, "File delete failed");
                }
                if (temp.isDirectory()) {
                    // This recursion is mutual: deleteFolder calls deleteContents again on the
                    // now-empty folder before removing the folder itself.
                    deleteContents(path + "/" + name);// 先删除文件夹里面的文件
                    deleteFolder(path + "/" + name);// 再删除空文件夹
                }
            }
        }
        // Returns true whatever was deleted, so callers cannot detect partial failure from this
        // value.
        return true;
    }

    /**
     * 删除文件
     *
     * @param file File 要删除的文件
     * @return boolean
     */
    private boolean deleteFile(File file) {
        // Returns false for a null or missing file, as it does for a failed delete, so false does
        // not tell the caller whether the file existed.
        if (file != null && file.exists()) {
            try {
                if (!file.delete()) {
                    MJLogger.w(logTag, "File delete failed");
                    return false;
                }
                return true;
            } catch (Exception e) {
                MJLogger.e(logTag, "delFile Exception " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param uri String 文件路径 如 c:/fqf.txt
     * @return boolean
     */
    private boolean deleteFileByPath(String uri) {
        boolean result = false;
        try {
            File file = new File(uri);
            result = deleteFile(file);
            return result;
        } catch (Exception e) {
            MJLogger.e(logTag, "delFile Exception " + e.getMessage());
        }
        return result;
    }

    /**
     * 删除文件夹
     *
     * @param path String 文件夹路径 如 c:/fqf
     * @return boolean
     */
    private boolean deleteFolder(String path) {
        boolean result = false;
        try {
            // result is the deleteContents value, which is always true, so this returns true
            // unless the folder delete fails or throws.
            result = deleteContents(path);
            if (!new File(path).delete()) {
                MJLogger.w(logTag, "File delete failed");
                return false;
            }
        } catch (Exception e) {
            MJLogger.e(logTag, "delFolder Exception " + e.getMessage());
        }
        return result;
    }

    private boolean downloadZip() {
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        // An empty durl stays "", so new URL fails below and the attempt returns false through the
        // catch.
        String d_url = "";
        if (!TextUtils.isEmpty(avatarInfo.durl)) {
            d_url = avatarInfo.durl;
        }
        MJLogger.v("dev_tag", "downloadZip: " + d_url);

        // 下载目录: AVATAR_FILE_PATH + avatar + prefix
        File fileDir = new File(AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarInfo.prefix + "/");
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            MJLogger.w(logTag, "File mkdirs failed");
        }
        // 判断是官网的avatar下载下来zip，还是从缩略图下载下来png
        if (avatarInfo.type == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id && d_url.endsWith("zip")) {
            downloadFilePath = AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarInfo.id + ".zip";
        } else {
            downloadFilePath = AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarInfo.id + ".png";
        }
        File file = new File(downloadFilePath);
        // Any earlier download at this path is removed so the new bytes replace it rather than
        // mixing with it.
        if (fileExists(downloadFilePath)) {
            deleteFileByPath(downloadFilePath);
        }
        try {
            if (!file.exists() && !file.createNewFile()) {
                MJLogger.w(logTag, "File create failed");
            }
            // Cancellation is checked before connecting, after the response code, and before each
            // chunk is written; returning from inside the try still runs the finally that closes
            // the streams.
            if (cancelDownload) {
                return false;
            }
            URL url = new URL(d_url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            // Only HTTP 200 is accepted; any other code ends this attempt with false and leaves
            // retrying to doInBackground.
            if (conn.getResponseCode() == 200) {
                int contentLength = conn.getContentLength();
                isDownloadPhase = true;
                // getContentLength returns -1 when the length is unknown, and -1 / 1024 is 0 in
                // integer division, so totalSizeKb becomes 0.
                totalSizeKb = contentLength / 1024;
                if (cancelDownload) {
                    return false;
                }
                // Publishes (total KB, 0); onProgressUpdate reads only values[1] in this phase, so
                // this shows as 0.
                this.publishProgress(contentLength / 1024, 0);
                is = conn.getInputStream();
            } else {
                return false;
            }
            if (is != null) {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int temp;
                int progress = 0;
                while ((temp = is.read(buffer)) != -1) {
                    if (cancelDownload) {
                        return false;
                    }
                    fos.write(buffer, 0, temp);
                    progress += temp;
                    // Cumulative KB so far; with totalSizeKb 2000 and 1,024,000 bytes read,
                    // values[1] is 1000 and the UI gets 1000/2000*800 = 400.
                    this.publishProgress(0, progress / 1024);
                }
                // When an avatar config already exists for this id and prefix, the prefix
                // directory is emptied so extraction writes into a clean folder.
                if (AvatarImageUtil.isAvatarConfigExisted(avatarInfo.id, avatarInfo.prefix)) {
                    deleteContents(AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarInfo.prefix + "/");
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            MJLogger.e(logTag, e.getMessage());
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    MJLogger.e(logTag, e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    MJLogger.e(logTag, e);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return true;
    }


    private boolean fileExists(String filePath) {
        try {
            File f = new File(filePath);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 解压zip
     *
     * @param zipPath 待解压的zip路径
     * @param descDir 要解压到的文件夹
     * @return 解压是否成功
     */
    private boolean unZipFile2(final String zipPath, final String descDir) {
        MJLogger.v("dev_tag", "unZipFile() called with: " + "filePath = [" + zipPath + "], folderPath = [" + descDir + "]");
        ZipFile zipfile = null;
        try {
            File zipFile = new File(zipPath);
            File descDirFle = new File(descDir);
            if (!descDirFle.exists() && !descDirFle.mkdirs()) {
                MJLogger.w(logTag, "File mkdirs failed");
            }
            // The trailing separator makes the prefix test below match only paths inside descDir,
            // not a sibling whose name merely starts with the same text.
            String descCanonicalPath = descDirFle.getCanonicalPath() + File.separator;
            zipfile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> zipInputStream = zipfile.entries();
            ZipEntry zipEntry;
            //遍历整个zip文件，压缩包中既有文件夹又有文件
            while (zipInputStream.hasMoreElements()) {
                zipEntry = zipInputStream.nextElement();
                String str = descDir + File.separator + zipEntry.getName();
                MJLogger.d(logTag, "str:" + str);
                // GB2312解码设置
                str = new String(str.getBytes("8859_1"), "GB2312");
                // 直接创建输入文件路径
                File newFile = new File(str);
                // Entries whose resolved path leaves the target directory are logged and skipped;
                // extraction continues with the next entry.
                if (!newFile.getCanonicalPath().startsWith(descCanonicalPath)) {
                    MJLogger.w(logTag, "Zip entry outside target dir: " + zipEntry.getName());
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    newFile.mkdirs();
                    continue;
                }
                // 如果文件不存在就创建
                if (!newFile.exists()) {
                    File fileParent = newFile.getParentFile();
                    //如果父文件夹不存在就创建
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }

                    if (!newFile.createNewFile()) {
                        MJLogger.w(logTag, "File create failed");
                    }
                }
                // writeZipEntry rethrows a failed entry write, so unZipFile2 then returns false.
                writeZipEntry(zipfile, zipEntry, newFile);
            }
            // Reached only after every entry is handled; any exception, including one rethrown by
            // writeZipEntry, falls to the catch and yields false.
            return true;
        } catch (Exception e) {
            MJLogger.v("dev_tag", "unZipFile: " + e);
            MJLogger.e(logTag, "zipFile Exception " + e.getMessage());
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                MJLogger.w(logTag, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Streams one entry into descFile with an 8 KB buffer, overwriting its contents; the output is
     * flushed and closed in finally even after a failed read.
     */
    private void writeZipEntry(ZipFile zipFile, ZipEntry zipEntry, File descFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = zipFile.getInputStream(zipEntry);
            out = new FileOutputStream(descFile);
            byte[] buf = new byte[1024 * 8];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            MJLogger.w(logTag, e.getMessage());
            throw new RuntimeException(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                MJLogger.w(logTag, e.getMessage());
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
                MJLogger.w(logTag, e.getMessage());
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // isWorking is set true here and cleared in both onPostExecute and onCancelled, so it
        // marks a task between start and finish.
        isWorking = true;
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (avatarInfo == null) {
            return false;
        }

        boolean isDownloadSucc = false;//下载结果
        boolean isCopySuccess = false;//拷贝结果
        boolean isAllSuccess = false;//下载，拷贝，分割都成功了

        int avatarId = avatarInfo.id;
        String avatarPrefix = avatarInfo.prefix;

        // 下载，最多尝试两次
        int count = 0;
        // Each attempt calls downloadZip again, which deletes and recreates the target file, so a
        // half-written first try does not carry over.
        while (!isDownloadSucc && count < 2) {
            count++;
            isDownloadSucc = downloadZip();
        }
        if (!isDownloadSucc) {
            MJLogger.w(logTag, "Avatar download failed!");
            return false;
        }
        // From here on every publishProgress call sends a single value, which onProgressUpdate
        // maps into 800–1000.
        isDownloadPhase = false;

        // 官方的zip需要解压，否则直接拷贝png
        count = 0;
        while (!isCopySuccess && count < 2) {
            count++;
            // The same type and extension test as in downloadZip, so a zip is unpacked into the
            // prefix directory and a png is copied in as an image file instead.
            if (avatarInfo.type == AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.id && downloadFilePath.endsWith("zip")) {
                isCopySuccess = unZipFile2(downloadFilePath, AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarPrefix);
            } else {
                // isCopySuccess comes only from this copy; the result of the extra below-7 copy is
                // not checked.
                isCopySuccess = copyFile(downloadFilePath, AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarPrefix + "/avatarDefault7_" + avatarInfo.prefix + ".png");
                if (AvatarImageUtil.isBelow7()) {
                    // 版本小于7时，还需要拷一个avatarDefault_xxx.png
                    copyFile(downloadFilePath, AvatarImageUtil.AVATAR_FILE_PATH + "avatar" + avatarPrefix + "/avatarDefault_" + avatarInfo.prefix + ".png");
                }
            }
        }
        if (!isCopySuccess) {
            MJLogger.w(logTag, "Avatar unzip failed!");
            return false;
        }
        // Shown as 800 + 50 = 850.
        this.publishProgress(50);

        //分割
        if (AvatarImageUtil.isAvatarFileNotExisted(AvatarImageUtil.getAvatarId(), avatarPrefix, avatarInfo.type)) {
            AvatarImageUtil.SpliteProgressListener listener = new AvatarImageUtil.SpliteProgressListener() {
                @Override
                public void progressUpdate(double progress) {
                    progress = progress * 150;
                    int intProgress = (int) Math.floor(progress);
                    // Maps split progress into 49–199; a reported 0.5 gives floor(75) = 75, then
                    // 50 + 75 - 1 = 124, shown as 924.
                    int updateProgress = 50 + intProgress - 1;
                    AvatarDownloadTask.this.publishProgress(updateProgress);
                }
            };

            count = 0;
            while (!isAllSuccess && count < 2) {
                count++;
                // The split runs under AvatarImageUtil.LOCK, so it never overlaps other code that
                // holds the same lock.
                synchronized (AvatarImageUtil.LOCK) {
                    isAllSuccess = AvatarImageUtil.spliteDownloadPic(AvatarImageUtil.getAvatarConfigFilePath(avatarPrefix), avatarPrefix, avatarId, listener);
                }
            }
            if (!isAllSuccess) {
                MJLogger.w(logTag, "Avatar splite failed!");
                return false;
            }
            // The downloaded file is deleted only after a successful split; on the no-split path
            // it stays on disk.
            deleteFileByPath(downloadFilePath);
            // Final value 200 is shown as exactly 1000.
            this.publishProgress(200);
        } else {
            isAllSuccess = isCopySuccess;
        }
        return isAllSuccess;
    }

    /**
     * Volatile because it is written on the callback thread, or by outside callers since it is
     * public, and read by the background download loop.
     */
    public volatile boolean cancelDownload = false;
    public volatile boolean isWorking = false;


    @Override
    protected void onCancelled(Boolean result) {
        super.onCancelled(result);
        if (avatarInfo != null) {
            // Only a false result resets the avatar's stored progress to 0.
            if (!result) {
                avatarInfo.progress = 0;
            }
        }
        // Also stops any further progress callbacks, since onProgressUpdate ignores updates once
        // this is true.
        cancelDownload = true;
        totalSizeKb = 0;
        if (listener != null) {
            listener.onDownCancel();
        }
        isWorking = false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Network exception tips
        if (!result) {
            // The network toast appears for any false result, whichever phase failed.
            ToastTool.showToast(R.string.network_exception);
        }
        totalSizeKb = 0;
        if (listener != null) {
            listener.onDownFinished(result);
        }
        isWorking = false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        float progress;
        if (!cancelDownload) {
            if (isDownloadPhase) {
                // Download phase: values[1] is KB so far, scaled into 0–800; a 0 size keeps
                // progress at 0 rather than dividing by zero.
                progress = totalSizeKb > 0 ? (float) values[1] / totalSizeKb * 800 : 0;
            } else {
                // Later phases: values[0] runs 49–200, giving 849–1000.
                progress = 800 + values[0];
            }
            if (listener != null) {
                listener.onProgressUpdate(progress);
            }
        }
    }

    /**
     * onProgressUpdate receives values from 0 to 1000; onDownFinished or onDownCancel ends each
     * run.
     */
    public interface OnDownLoadListener {
        void onDownFinished(boolean isSucc);

        void onDownCancel();

        void onProgressUpdate(float progress);
    }
}
