/*
 * Downloads files that a WebView asks for through the system DownloadManager into a Download
 * folder on external storage, and launches an install intent for each one that finishes
 * successfully. DownloadStartListener is the entry point: it checks that storage is mounted and
 * the network is connected, and asks for confirmation when not on Wi-Fi. downloadFromUrl then
 * picks a file name, and downLoadApp warns when the same URI path was already requested.
 * startDownload registers the completion receiver, enqueues the request and records its id. The
 * pendingDownloads map and the downloadedPaths set are static, so they are shared by every
 * instance; the receiver removes each finished id and unregisters itself once no ids remain.
 */
package com.dradenix.webview.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.dradenix.dialog.MJDialog;
import com.dradenix.dialog.control.MJDialogDefaultControl;
import com.dradenix.dialog.type.ETypeAction;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.MD5Util;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MJDownLoad {
    /**
     * URI paths passed to startDownload during this process; nothing here ever removes an entry,
     * so a repeat warning also covers downloads that already finished or failed.
     */
    private static HashSet<String> downloadedPaths;
    private Context context;
    private DownloadStartListener downloadListener = null;
    /**
     * Worked out when the object is built, from the external storage root at that moment.
     */
    private String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
    /**
     * Listens for ACTION_DOWNLOAD_COMPLETE; startDownload registers it before each enqueue, so a
     * fast completion is not missed.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra falls back to 0 when it is absent, and 0 is treated as carrying no id.
            long downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            if (downloadedId == 0)
                return;
            // The map is created lazily by putPending, so a broadcast that arrives before any
            // enqueue has succeeded finds null.
            if (pendingDownloads == null) {
                return;
            }
            // Completion broadcasts are system-wide, so ids that this class did not enqueue are
            // ignored.
            if (pendingDownloads.containsKey(downloadedId)) {
                // The entry is removed whatever the outcome, so a failed download also counts
                // toward unregistering the receiver.
                PendingDownload pendingDownload = pendingDownloads.remove(downloadedId);
                if (pendingDownload != null && pendingDownload.file != null && isDownloadSuccessful(context, downloadedId)) {
                    try {
                        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
                        installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        FileTool.processIntentToInstall(installApkIntent, pendingDownload.file, pendingDownload.fileName);
                        context.startActivity(installApkIntent);
                    } catch (Throwable e) {
                        MJLogger.e("MJDownload", e);
                    }
                    Toast.makeText(context, context.getString(R.string.download_done) + pendingDownload.file.getPath(), Toast.LENGTH_LONG).show();
                }
                // With two downloads in flight, the first completion leaves the receiver
                // registered for the second.
                if (pendingDownloads.isEmpty()) {
                    try {
                        context.unregisterReceiver(downloadReceiver);
                    } catch (Exception e) {
                        MJLogger.e("MJDownload", e);
                    }
                }
            }
        }
    };

    public MJDownLoad(Context context) {
        this.context = context;
    }

    /**
     * Maps a DownloadManager id, as returned by enqueue and sent back as EXTRA_DOWNLOAD_ID, to the
     * file it writes.
     */
    private static HashMap<Long, PendingDownload> pendingDownloads;

    @SuppressLint("UseSparseArrays")
    private static void putPending(long id, File file, String fileName) {
        if (pendingDownloads == null) {
            pendingDownloads = new HashMap<>();
        }

        pendingDownloads.put(id, new PendingDownload(file, fileName));
    }

    private static class PendingDownload {
        File file;

        String fileName;

        PendingDownload(File file, String fileName) {
            this.file = file;
            this.fileName = fileName;
        }
    }

    private void ensureDownloadedPaths() {
        if (downloadedPaths == null) {
            downloadedPaths = new HashSet<>();
        }
    }

    @SuppressLint("NewApi")
    private static boolean isDownloadSuccessful(Context context, long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return false;
        }
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void startDownload(Uri uri, String fileName, String mimetype) {
        ensureDownloadedPaths();
        // The path is recorded before the try block, so even a request whose enqueue throws counts
        // as already requested next time.
        downloadedPaths.add(uri.getPath());
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        try {
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            final DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(true);

            File downloadingFolder = new File(downloadDir);
            if (!downloadingFolder.exists()) {
                if (!downloadingFolder.mkdirs()) {
                    MJLogger.w("MJDownload", "Downloading folder mkdirs failed");
                }
            }
            File target = new File(downloadDir, fileName);
            // Any file with the same name is deleted so the new download takes its place; a failed
            // delete is only logged and the enqueue still goes ahead.
            if (target.exists()) {
                if (!target.delete()) {
                    MJLogger.w("MJDownload", "Existing file delete failed");
                }
            }
            request.setDestinationUri(Uri.fromFile(target));

            long downloadId = downloadManager.enqueue(request);
            putPending(downloadId, target, mimetype);
            Toast.makeText(context, R.string.network_downloading, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            MJLogger.e("MJDownload", e);
            // On failure the receiver is unregistered only when no other download is pending, so
            // those still get their completion handling.
            if (pendingDownloads == null || pendingDownloads.isEmpty()) {
                try {
                    context.unregisterReceiver(downloadReceiver);
                } catch (Exception ex) {
                    MJLogger.e("MJDownload", ex);
                }
            }
        }
    }

    private void downloadFromUrl(final String url, String mimetype) {
        Uri uri = Uri.parse(url);
        String fileName = resolveFileName(uri);
        downLoadApp(uri, fileName, mimetype);
    }

    private String resolveFileName(Uri uri) {
        // Any URL containing "calendar" anywhere, including the host or the query, gets this fixed
        // name.
        if (uri.toString().contains("calendar")) {
            return "wannianli.apk";
        }

        if (uri.getPath() != null) {
            String path = uri.getPath();
            // Example: path "/files/my-app_v2.apk" gives "my-app_v2.apk", and keepAlphanumeric
            // turns it into "myappv2apk", so the dot before the extension is lost too; a path
            // ending in "/" skips this branch.
            if (path.contains("/") && path.lastIndexOf("/") + 1 < path.length()) {
                String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                fileName = keepAlphanumeric(fileName);
                if (!TextUtils.isEmpty(fileName)) {
                    return fileName;
                }
            }
        }
        // Fallback name: the MD5 of the current time in milliseconds, so it differs between calls.
        return MD5Util.encryptToMD5(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Steps are powers of 1024. Examples: 512 gives "512.00B", 1536 gives "1.50KB", 1048575 gives
     * "1024.00KB". Zero or negative, as WebView reports for an unknown length, gives "0B".
     */
    private String formatSize(long size) {
        if (size <= 0)
            return "0B";
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }

    /**
     * Keeps only ASCII letters and digits; for example "报告.pdf" becomes "pdf", and a name with
     * none of them becomes empty.
     */
    private String keepAlphanumeric(String in) {
        Pattern p = Pattern.compile("[a-zA-Z0-9]");
        Matcher matcher = p.matcher(in);
        StringBuilder stringBuilder = new StringBuilder();
        while (matcher.find()) {
            stringBuilder.append(matcher.group());
        }
        return stringBuilder.toString();
    }

    public void downLoadApp(final Uri uri, final String fileName, final String mimetype) {
        ensureDownloadedPaths();
        // A repeated path shows a confirm dialog; OK downloads again, Cancel only shows a toast.
        if (downloadedPaths.contains(uri.getPath())) {
            new MJDialogDefaultControl.Builder(context)
                    .title(R.string.hint).content(R.string.download_redundant)
                    .positiveText(R.string.ok).negativeText(R.string.cancel)
                    .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                        @Override
                        public void onClick(MJDialog dialog, ETypeAction which) {
                            startDownload(uri, fileName, mimetype);
                        }
                    }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                @Override
                public void onClick(MJDialog MJDialog, ETypeAction which) {
                    Toast.makeText(context, R.string.download_cancel, Toast.LENGTH_SHORT).show();
                }
            }).show();
        } else {
            startDownload(uri, fileName, mimetype);
        }
    }

    public class DownloadStartListener implements DownloadListener {

        /**
         * The constructor is private, so listeners come only from getDownloadListener.
         */
        private DownloadStartListener() {
        }

        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, final String mimetype, long size) {
            // Checks run in this order: storage mounted, then connected, then Wi-Fi; only the
            // Wi-Fi case asks before starting.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(context, R.string.rc_nosdcardOrProtocted, Toast.LENGTH_LONG).show();
            } else if (!DeviceTool.isConnected()) {
                Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
            } else if (!DeviceTool.isConnectWifi()) {
                new MJDialogDefaultControl.Builder(context)
                        .title(R.string.hint)
                        .content(String.format(context.getString(R.string.download_no_wifi_data_use), formatSize(size)))
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onPositive(new MJDialogDefaultControl.SingleButtonCallback() {
                            @Override
                            public void onClick(MJDialog dialog, ETypeAction which) {
                                downloadFromUrl(url, mimetype);
                            }
                        }).onNegative(new MJDialogDefaultControl.SingleButtonCallback() {
                    @Override
                    public void onClick(MJDialog MJDialog, ETypeAction which) {
                        Toast.makeText(context, R.string.download_cancel, Toast.LENGTH_SHORT).show();
                    }
                }).show();
            } else {
                downloadFromUrl(url, mimetype);
            }
        }
    }

    public DownloadStartListener getDownloadListener() {
        // When the field is null, a new listener is built on each call and not stored.
        if (downloadListener != null)
            return downloadListener;

        return new DownloadStartListener();
    }
}
