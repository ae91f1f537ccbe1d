/*
 * Downloads a zip archive over HTTP into a local folder and extracts it there as a background
 * task, publishing progress from 0 to 100. doInBackground streams the response into destDir +
 * fileName and covers the first half of the progress range. It then passes the file and the
 * reported content length to unZip, which extracts each entry and covers the second half. The
 * result is true only when both steps end without an I/O error and every entry resolves inside the
 * destination. destDir must end with a separator, because paths are joined by plain string
 * concatenation.
 */
package com.dradenix.mjweather.assshop.voice.task;

import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.task.MJAsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownLoadAndUnzipTask extends MJAsyncTask<String, Integer, Boolean> {

    private static final String TAG = "DownLoadAndUnzipTask";

    private String downloadUrl;
    private String destDir;
    private String fileName;

    /**
     * 异步下载任务
     *
     * @param downloadUrl 下载地址
     * @param destDir     存放文件夹
     * @param fileName    文件名
     */
    public DownLoadAndUnzipTask(String downloadUrl, String destDir, String fileName) {
        super(ThreadPriority.NORMAL);
        this.downloadUrl = downloadUrl;
        this.destDir = destDir;
        this.fileName = fileName;
    }

    /**
     * Extracts every entry of sourceFile under destpath. It returns false at the first entry that
     * cannot be written or that resolves outside destpath, and entries written before that stay on
     * disk. filesize only feeds progress, and destpath must end with a separator.
     */
    public boolean unZip(String sourceFile, String destpath, long filesize) {
        int bufsize = 1024;
        String entryfile = "";
        FileInputStream fis = null;
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        long donefilesize = 0L;
        try {
            fis = new FileInputStream(sourceFile);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            File file = new File(destpath);
            // The destination is created when absent, and the method fails only if it still cannot
            // be made.
            if ((!file.exists() || !file.isDirectory()) && !file.mkdirs()) {
                return false;
            }
            byte[] buffer = new byte[bufsize];

            while ((entry = zis.getNextEntry()) != null) {
                entryfile = entry.getName();
                // Compressed sizes are summed so they compare with the archive size.
                // getCompressedSize may be -1 when the entry header does not record it.
                donefilesize += entry.getCompressedSize();
                // Canonical paths resolve ".." and links, so a name such as "../x" is rejected
                // before anything is created.
                if (!isInsideDir(file, new File(destpath + entryfile))) {
                    return false;
                }
                if (entry.isDirectory()) {
                    File dir = new File(destpath + entryfile);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = new File(destpath + entryfile).getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                // The stream is reset for each entry so the finally block closes only this entry's
                // stream. closeEntry runs there as well, before the next getNextEntry.
                fos = null;
                try {
                    fos = new FileOutputStream(destpath + entryfile, false);
                    int c;
                    while ((c = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, c);
                    }
                } catch (IOException ex) {
                    MJLogger.e(TAG, ex);
                    return false;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                            zis.closeEntry();
                        } catch (IOException ex) {
                            MJLogger.e(TAG, ex);
                        }
                    }
                }
                // Maps extraction onto 50 to 100. With filesize 40960 and 20480 compressed bytes
                // done, 20480 / 40960 * 50 + 50 = 75. An unknown length (-1) pins progress at 50,
                // and the cap holds the value at 100 when compressed sizes exceed filesize.
                float progress = filesize > 0 ? (float) donefilesize / filesize * 50.0f + 50.0f : 50.0f;
                if (progress > 100.0f) {
                    progress = 100.0f;
                }
                publishProgress((int) progress);

            }
        } catch (IOException ex) {
            MJLogger.e(TAG, ex);
            return false;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException ex) {
                    MJLogger.e(TAG, ex);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    MJLogger.e(TAG, ex);
                }
            }
        }
        return true;
    }

    /**
     * Returns true when target is dir itself or lies beneath it. The added separator keeps a
     * sibling such as "/data/voice2" from matching the base "/data/voice".
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        InputStream is = null;
        OutputStream os = null;
        int filesize = -1;
        try {
            byte[] buffer = new byte[4096];
            File zipFileName = new File(destDir + fileName);
            URL url = new URL(downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(2 * 1000);
            conn.setReadTimeout(2 * 1000);
            filesize = conn.getContentLength();
            int donefilesize = 0;
            os = new FileOutputStream(zipFileName);
            is = conn.getInputStream();
            int c;
            while ((c = is.read(buffer)) != -1) {
                // This counts bytes written so far.
                donefilesize += c;
                os.write(buffer, 0, c);
                // Example: filesize 40960 after 20480 bytes gives 20480 * 100 / 40960 = 50,
                // published as 25. The download fills the first half.
                int progress = filesize > 0 ? (int) ((long) donefilesize * 100 / filesize) : 0;
                progress = progress > 100 ? 100 : progress;
                publishProgress(progress / 2);
            }

            return unZip(zipFileName.getAbsolutePath(), destDir, filesize);

        } catch (MalformedURLException e) {
            MJLogger.e(TAG, e);
            return Boolean.FALSE;
        } catch (IOException e) {
            MJLogger.e(TAG, e);
            return Boolean.FALSE;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    MJLogger.e(TAG, e);
                }
            }
        }
    }
}
