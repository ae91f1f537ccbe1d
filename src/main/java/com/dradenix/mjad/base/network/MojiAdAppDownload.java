/*
 * Downloads advertised app packages through the system DownloadManager and opens the installer
 * when one finishes, reporting start, end and failure to ad monitoring and to a download-stat
 * endpoint. Callers enter through startDownLoadWithEvent or startDownLoad, which either hand the
 * URL to a viewer or pass it to checkWifiAndDownload; that method checks storage, network,
 * duplicates and Wi-Fi before downLoadApp enqueues the request. downLoadApp records the returned
 * download id against the target file path and registers the completion receiver. The receiver
 * later looks that id up, reports the outcome and unregisters itself once no tracked ids remain.
 * Conversion data travels with the URL in pendingConversions until the enqueue succeeds, and is
 * then handed on keyed by file path.
 */
package com.dradenix.mjad.base.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dradenix.base.adDownloadStat.AdAppConversionEventData;
import com.dradenix.http.log.AdSDKConsumeTimeStatRequest;
import com.dradenix.mjad.R;
import com.dradenix.mjad.base.AdDialogActivity;
import com.dradenix.mjad.enumdata.PageType;
import com.dradenix.mjad.gdt.GdtAdConversionEventMananger;
import com.dradenix.mjad.preferences.MojiAdPreference;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.EVENT_RECEIVER;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance, so its maps and flags are shared by every caller in the
 * process.
 */
public class MojiAdAppDownload {
    /**
     * Only one listener is held, and setDownloadSuccessListener replaces any earlier one. It fires
     * only after a completed download whose file exists and whose installer intent did not throw.
     */
    private OnDownloadSuccessListener successListener;

    /**
     * Set when downLoadApp registers downloadReceiver and cleared when the receiver unregisters
     * itself. Registration therefore happens at most once while downloads are tracked.
     */
    private boolean receiverRegistered;
    /**
     * Keyed by download URL and created lazily in startDownLoadWithEvent, so it stays null until
     * that method runs; this is why every reader checks for null. Entries leave through
     * cleanAppConversionEvent when a download is abandoned, or through uploadPendingConversion
     * after a successful enqueue.
     */
    private HashMap<String, AdAppConversionEventData> pendingConversions;
    /**
     * Handles download-complete broadcasts for downloads this class enqueued. Broadcasts carrying
     * other ids skip straight to the unregister check at the end.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            // DownloadManager ids are positive, so the 0L default means the broadcast carried no
            // id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
            if (downloadId == 0L) {
                return;
            }
            // Removing the id here means a second broadcast for the same download finds no entry
            // and is ignored.
            if (downloadPaths.containsKey(downloadId)) {
                String filePath = downloadPaths.remove(Long.valueOf(downloadId));
                File file = new File(filePath);
                // Conversion data is looked up by file path, the same key uploadPendingConversion
                // passed to GdtAdConversionEventMananger. It can be null; in that case no monitor
                // event or stat is sent, but the installer still opens.
                AdAppConversionEventData adAppConversionEventData = new MojiAdPreference().getAdAppConversionEventData().get(filePath);
                if (intent.getAction() == DownloadManager.ACTION_DOWNLOAD_COMPLETE && file.exists()) {
                    try {
                        if (MJLogger.isDevelopMode()) {
                            MJLogger.d("zdxgdtload", "下载完成的文件名为：" + filePath);
                        }
                        // On success it sends an end event carrying the finish URL and params when
                        // monitors exist, or an empty URL otherwise. It then reports download stat
                        // 3 and uploads conversion code 7 for "gdt" data.
                        if (adAppConversionEventData != null) {
                            if (adAppConversionEventData.downloadMonitors != null) {
                                JSONObject mmaData = new JSONObject();
                                try {
                                    mmaData.put("use_mma", false);
                                    mmaData.put("mma_type", "other");
                                    mmaData.put("url", adAppConversionEventData.downloadMonitors.adStatDownFinishUrl);
                                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_DOWNLOAD_END, String.valueOf(adAppConversionEventData.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaData.toString()).setNewAdParams(adAppConversionEventData.downloadMonitors.adStatDownFinishParams));
                                } catch (JSONException e) {
                                    MJLogger.e("mma", e);
                                }
                            } else {
                                JSONObject mmaData2 = new JSONObject();
                                try {
                                    mmaData2.put("use_mma", false);
                                    mmaData2.put("mma_type", "other");
                                    mmaData2.put("url", "");
                                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_DOWNLOAD_END, String.valueOf(adAppConversionEventData.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaData2.toString()));
                                } catch (JSONException e) {
                                    MJLogger.e("mma", e);
                                }
                            }
                            reportDownloadStat(adAppConversionEventData, 3);
                            if ("gdt".equals(adAppConversionEventData.type)) {
                                MJLogger.v("zdxgdtload", " ----- 上报类型  7");
                                GdtAdConversionEventMananger.adAppConversionEventUpload(adAppConversionEventData, 7);
                            }
                        }
                        // Opens the downloaded file as an APK. FLAG_ACTIVITY_NEW_TASK is needed
                        // because the receiver's context need not be an Activity.
                        Intent intent2 = new Intent("android.intent.action.VIEW");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(AppDelegate.getAppContext(), AppDelegate.getAppContext().getPackageName() + ".storage.fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        if (uri != null) {
                            intent2.setDataAndType(uri, "application/vnd.android.package-archive");
                            context.startActivity(intent2);
                        }
                        // Any exception from building the URI or starting the activity is caught
                        // below, and the listener is then skipped.
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                    } catch (Exception e) {
                        MJLogger.e("MojiAdAppDownload", e);
                    }
                } else {
                    // Reached when the action differs or the file is missing. It reports stat 2
                    // and a fail event. The event uses the start monitor URL and params when
                    // monitors exist and an empty URL otherwise.
                    reportDownloadStat(adAppConversionEventData, 2);
                    if (adAppConversionEventData != null && adAppConversionEventData.downloadMonitors != null) {
                        JSONObject mmaData3 = new JSONObject();
                        try {
                            mmaData3.put("use_mma", false);
                            mmaData3.put("mma_type", "other");
                            mmaData3.put("url", adAppConversionEventData.downloadMonitors.adStatDownStartUrl);
                            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_DOWNLOAD_FAIL, String.valueOf(adAppConversionEventData.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaData3.toString()).setNewAdParams(adAppConversionEventData.downloadMonitors.adStatDownStartParams));
                        } catch (JSONException e) {
                            MJLogger.v("mma", "   " + e.toString());
                        }
                    } else if (adAppConversionEventData != null) {
                        JSONObject mmaData4 = new JSONObject();
                        try {
                            mmaData4.put("use_mma", false);
                            mmaData4.put("mma_type", "other");
                            mmaData4.put("url", "");
                            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_DOWNLOAD_FAIL, String.valueOf(adAppConversionEventData.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaData4.toString()));
                        } catch (JSONException e) {
                            MJLogger.v("mma", "   " + e.toString());
                        }
                    }
                }
            }
            MJLogger.d("zdxgdtload", "sea download app downloadIds size:" + downloadPaths.size());
            // Unregisters only after the last tracked download has been handled; downLoadApp
            // registers again for the next request.
            if (downloadPaths.isEmpty() && receiverRegistered) {
                MJLogger.d("zdxgdtload", "sea download app unregisterReceiver");
                receiverRegistered = false;
                if (context != null) {
                    context.unregisterReceiver(downloadReceiver);
                }
            }
        }
    };

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization guarantees that happens once.
     */
    private static class SingletonHolder {
        public static MojiAdAppDownload INSTANCE = new MojiAdAppDownload();
    }

    /**
     * Maps each enqueued download id to its destination path. recordDownload fills it; the
     * receiver and the stale-id pruning in checkWifiAndDownload empty it; isAlreadyDownloading
     * searches it by value to spot duplicate paths.
     */
    private HashMap<Long, String> downloadPaths = new HashMap<>();
    /**
     * Obtained from the application context when the singleton is built, so AppDelegate must
     * already hold a context by then.
     */
    private DownloadManager downloadManager = (DownloadManager) AppDelegate.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);

    private void recordDownload(long downloadId, String filePath) {
        downloadPaths.put(downloadId, filePath);
    }

    public interface OnDownloadSuccessListener {
        void onSuccess();
    }

    public static MojiAdAppDownload getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MojiAdAppDownload() {
    }

    /**
     * Builds uppercase hex with two digits per byte. Masking with 255 turns a signed byte into
     * 0–255, and one-digit results get a leading zero. For example, bytes {-1, 10} give "ff" and
     * "a"→"0a", producing "FF0A". A null array yields an empty string.
     */
    private String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 255);
                if (s.length() == 1) {
                    sb.append("0").append(s);
                } else {
                    sb.append(s);
                }
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Called after a successful enqueue. It passes the URL's pending conversion data to
     * GdtAdConversionEventMananger under the file path and uploads conversion code 5 for "gdt"
     * data. It then drops the URL entry so the data is not reused.
     */
    private void uploadPendingConversion(String url, String path) {
        HashMap<String, AdAppConversionEventData> hashMap = this.pendingConversions;
        if (hashMap != null && hashMap.containsKey(url)) {
            GdtAdConversionEventMananger.addAdAppConversionEvent(path, this.pendingConversions.get(url));
            if (this.pendingConversions.get(url) != null && "gdt".equals(this.pendingConversions.get(url).type)) {
                GdtAdConversionEventMananger.adAppConversionEventUpload(this.pendingConversions.get(url), 5);
            }
            this.pendingConversions.remove(url);
        }
    }

    /**
     * Names the local file after the URL, so the same URL always maps to the same path; this is
     * what lets isAlreadyDownloading detect a repeat request. If MD5 is unavailable the digest
     * stays null and the name collapses to ".apk".
     */
    private String md5FileName(String str) {
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes(Charset.forName("UTF-8")));
            digest = md5.digest();
        } catch (Exception e) {
            MJLogger.e("MojiAdAppDownload", e);
        }
        return toHexString(digest) + ".apk";
    }

    /**
     * Returns true when DownloadManager lists a pending or running download at filePath, or when
     * downloadPaths already tracks that path.
     */
    private boolean isAlreadyDownloading(DownloadManager manager, String filePath) {
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query();
        try {
            // pending or running downloads
            query.setFilterByStatus(3);
            cursor = manager.query(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = "";
                    // Above API 23 the path is parsed from the local URI column; older levels read
                    // the local filename column directly.
                    if (Build.VERSION.SDK_INT > 23) {
                        String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (!TextUtils.isEmpty(localUri)) {
                            Uri parse = Uri.parse(localUri);
                            if (parse != null) {
                                path = parse.getPath();
                                MJLogger.d("sea", "sea MojiAdAppDownload path:" + path);
                            }
                        }
                    } else {
                        path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    }
                    MJLogger.d("sea", "sea MojiAdAppDownload path2:" + path);
                    // The downloadPaths check does not depend on the row, so any row at all makes
                    // a tracked path count as downloading.
                    if ((!TextUtils.isEmpty(path) && !TextUtils.isEmpty(filePath) && filePath.equals(path))
                            || this.downloadPaths.containsValue(filePath)) {
                        return true;
                    }
                }
                // With a non-null cursor that has no rows this returns false without consulting
                // downloadPaths. Only a null cursor or a query error falls back to the map.
                return false;
            }
            if (this.downloadPaths.containsValue(filePath)) {
                MJLogger.d("sea", "sea dowanload app ids6:");
                return true;
            }
            return false;
        } catch (SQLiteException e) {
            MJLogger.e("MojiAdAppDownload", e);
            if (this.downloadPaths.containsValue(filePath)) {
                MJLogger.d("sea", "sea dowanload app ids6:");
                return true;
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Collects the ids of downloads whose status matches the filter mask. It returns an empty list
     * when the cursor is null or the query throws SQLiteException, and closes the cursor before
     * any return or rethrow.
     */
    private List<Long> queryDownloadIds(DownloadManager manager, int downloadStatus) {
        List<Long> downloadIds = new ArrayList<>();
        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query();
        try {
            query.setFilterByStatus(downloadStatus);
            cursor = manager.query(query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long filename = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                    MJLogger.d("sea", "sea download app filename:" + filename);
                    downloadIds.add(Long.valueOf(filename));
                }
            }
            if (cursor == null) {
                return downloadIds;
            }
            cursor.close();
            return downloadIds;
        } catch (SQLiteException e) {
            MJLogger.e("MojiAdAppDownload", e);
            if (cursor == null) {
                return downloadIds;
            }
            cursor.close();
            return downloadIds;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Posts one stat record to "ad/data2/downstat". This class passes 1 after enqueue, 2 on
     * failure and 3 on completion, and null data sends nothing.
     */
    private void reportDownloadStat(AdAppConversionEventData adAppConversionEventData, int downloadStat) {
        if (adAppConversionEventData == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("ad_id", String.valueOf(adAppConversionEventData.id));
            params.put("position", adAppConversionEventData.position);
            params.put("title", adAppConversionEventData.ad_title);
            params.put("unique_id", adAppConversionEventData.unique_id);
            params.put("down_stat_type", downloadStat);
            params.put("download_type", adAppConversionEventData.downloadType);
            params.put("advert_id", adAppConversionEventData.advertId);
            MJLogger.d("ad_download_stat", params.toString());
            new AdSDKConsumeTimeStatRequest(params, "ad/data2/downstat").execute();
        } catch (JSONException e) {
            MJLogger.e("MojiAdAppDownload", e);
        }
    }

    /**
     * Synchronized on the singleton, like downLoadApp and both start methods. Every path that ends
     * without a download drops the URL's pending conversion data: no storage, no network, already
     * downloading, or the dialog cancelled.
     */
    private synchronized void checkWifiAndDownload(final String url, final Context context, final AdAppConversionEventData adAppConversionEventEntity) {
        final Uri uri = Uri.parse(url);
        if (!Environment.getExternalStorageState().equals("mounted")) {
            ToastTool.showToast(R.string.rc_nosdcardOrProtocted);
            cleanAppConversionEvent(url);
            return;
        } else if (!DeviceTool.isConnected()) {
            ToastTool.showToast(R.string.network_exception);
            cleanAppConversionEvent(url);
            return;
        } else {
            // The same URL gives the same path, so two taps on one ad both resolve to the same
            // MD5-named file.
            final String filePath = AdUtil.getPathSdDownloadFile() + md5FileName(url);
            // failed, successful or paused downloads are no longer tracked
            List<Long> downloadIds = queryDownloadIds(this.downloadManager, 28);
            // Pruning runs before the duplicate check, so a stale entry in downloadPaths cannot
            // block a new download of the same path.
            if (downloadIds != null && !downloadIds.isEmpty()) {
                for (Long downloadId : downloadIds) {
                    if (this.downloadPaths.containsKey(Long.valueOf(downloadId.longValue()))) {
                        MJLogger.d("sea", "sea download app id:" + downloadId);
                        this.downloadPaths.remove(downloadId);
                    }
                }
            }
            boolean isDownloading = isAlreadyDownloading(this.downloadManager, filePath);
            if (isDownloading) {
                MJLogger.d("sea", "sea download app ids4");
                ToastTool.showToast(R.string.ad_network_downloading);
                cleanAppConversionEvent(url);
            } else if (DeviceTool.isWifi()) {
                downLoadApp(uri, filePath, adAppConversionEventEntity);
            } else if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                Intent intent = new Intent(context, AdDialogActivity.class);
                intent.putExtra("moji_ad_app_download_url", url);
                intent.putExtra("moji_ad_app_download_name", filePath);
                if (adAppConversionEventEntity != null) {
                    intent.putExtra("moji_ad_app_download_monitor", adAppConversionEventEntity);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Asks before downloading over a non-Wi-Fi connection. OK enqueues the download,
                // and Cancel drops the pending conversion.
                new AlertDialog.Builder(context).setTitle(R.string.hint).setMessage(R.string.download_no_wifi).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MojiAdAppDownload.this.downLoadApp(uri, filePath, adAppConversionEventEntity);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MojiAdAppDownload.this.cleanAppConversionEvent(url);
                        // Dismisses the dialog only while its Activity is still alive.
                        if (!((Activity) context).isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        }
    }

    /**
     * Does nothing when the pending map has not been created yet or the URL has no entry.
     */
    public void cleanAppConversionEvent(String url) {
        HashMap<String, AdAppConversionEventData> hashMap = this.pendingConversions;
        if (hashMap == null) {
            return;
        }
        hashMap.remove(url);
    }

    /**
     * Registers the receiver before enqueuing so the completion broadcast can be caught. Any
     * exception while building or enqueuing the request drops the URL's pending conversion and is
     * logged.
     */
    public synchronized void downLoadApp(Uri uri, String filePath, AdAppConversionEventData adAppConversionEventEntity) {
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            AppDelegate.getAppContext().registerReceiver(this.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        try {
            DownloadManager.Request loadRequest = new DownloadManager.Request(uri);
            loadRequest.setMimeType("application/vnd.android.package-archive");
            loadRequest.setAllowedOverRoaming(true);
            loadRequest.setAllowedNetworkTypes(3);
            loadRequest.setVisibleInDownloadsUi(true);
            loadRequest.setNotificationVisibility(1);
            // Creates the download directory if needed. A failed mkdirs is only logged, and the
            // enqueue still proceeds.
            File mFile = new File(AdUtil.getPathSdDownloadFile());
            if (!mFile.exists() && !mFile.mkdirs()) {
                MJLogger.d("MojiAdDownLoadApp", "File mkdirs failed");
            }
            // Deletes an earlier file at the same path before the new download is written there.
            File toFile = new File(filePath);
            if (toFile.exists() && toFile.delete()) {
                MJLogger.w("MojiAdDownLoadApp", "File delete success");
            }
            loadRequest.setDestinationUri(Uri.fromFile(toFile));
            // The returned id is what ties the later completion broadcast back to filePath.
            recordDownload(this.downloadManager.enqueue(loadRequest), filePath);
            ToastTool.showToast(R.string.ad_start_download);
            // The start event uses the start monitor URL and params when present, or an empty URL
            // otherwise. Null conversion data sends neither.
            if (adAppConversionEventEntity != null && adAppConversionEventEntity.downloadMonitors != null) {
                JSONObject mmaData = new JSONObject();
                try {
                    mmaData.put("use_mma", false);
                    mmaData.put("mma_type", "other");
                    mmaData.put("url", adAppConversionEventEntity.downloadMonitors.adStatDownStartUrl);
                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_DOWNLOAD_START, String.valueOf(adAppConversionEventEntity.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaData.toString()).setNewAdParams(adAppConversionEventEntity.downloadMonitors.adStatDownStartParams));
                } catch (JSONException e) {
                    MJLogger.v("mma", "   " + e.toString());
                }
            } else if (adAppConversionEventEntity != null) {
                JSONObject mmaData2 = new JSONObject();
                try {
                    mmaData2.put("use_mma", false);
                    mmaData2.put("mma_type", "other");
                    mmaData2.put("url", "");
                    EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_DOWNLOAD_START, String.valueOf(adAppConversionEventEntity.id), new EventParams().setParams(EVENT_RECEIVER.AD_MONITOR, mmaData2.toString()));
                } catch (JSONException e) {
                    MJLogger.v("mma", "   " + e.toString());
                }
            }
            reportDownloadStat(adAppConversionEventEntity, 1);
            // Keyed by uri.toString(), which must equal the URL string stored in
            // startDownLoadWithEvent for the entry to be found.
            uploadPendingConversion(uri.toString(), filePath);
        } catch (Exception ex) {
            cleanAppConversionEvent(uri.toString());
            MJLogger.e("MojiAdAppDownload", ex);
        }
    }

    public void setDownloadSuccessListener(OnDownloadSuccessListener listener) {
        this.successListener = listener;
    }

    /**
     * A URL is downloaded when the conversion data marks it as direct (isDownload and downloadType
     * both 1), when it ends in ".apk" or contains "download=MJWeather", or when the page type is
     * DOWNLOAD. Anything else has its pending conversion dropped and is opened with ACTION_VIEW
     * from the application context. url must not be null, since its methods are called.
     */
    public synchronized void startDownLoad(String url, AdAppConversionEventData adAppConversionEventEntity, Context context, PageType pageType) {
        if ((adAppConversionEventEntity != null && adAppConversionEventEntity.isDownload == 1 && adAppConversionEventEntity.downloadType == 1) || url.endsWith(".apk") || url.contains("download=MJWeather") || (pageType != null && pageType == PageType.DOWNLOAD)) {
            checkWifiAndDownload(url, context, adAppConversionEventEntity);
        } else {
            cleanAppConversionEvent(url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(270532608);
            AppDelegate.getAppContext().startActivity(intent);
        }
    }

    /**
     * Stores data under the URL before any check, so later steps can either hand it on or drop it.
     * "gdt" data skips the URL rules in startDownLoad and always goes to the download checks. data
     * must not be null, since its type is read.
     */
    public synchronized void startDownLoadWithEvent(String url, AdAppConversionEventData data, Context context, PageType type) {
        if (this.pendingConversions == null) {
            this.pendingConversions = new HashMap<>();
        }
        this.pendingConversions.put(url, data);
        if ("gdt".equals(data.type)) {
            checkWifiAndDownload(url, context, data);
        } else {
            startDownLoad(url, data, context, type);
        }
    }
}
