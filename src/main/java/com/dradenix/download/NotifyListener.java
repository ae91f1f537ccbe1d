/*
 * Shows download progress in one system notification with a fixed id, shared by every download
 * this listener type follows. A static map holds the last percent shown per request id; its size
 * decides whether the notification names a single download with its percent or shows a generic
 * several-downloads title. Any end of a download removes that download's entry and cancels the
 * notification; the next progress update from another download posts it again. Tapping it opens
 * the download list screen.
 */
package com.dradenix.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dradenix.mjdownload.R;
import com.dradenix.tool.AppDelegate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class NotifyListener implements MJDownloadStatusListener {

    /**
     * Static, so all NotifyListener instances, one per request built with a notification, see each
     * other's entries.
     */
    private static final Map<Long, Integer> notifiedProgress = new ConcurrentHashMap<>();

    @Override
    public void onDownloadCancel(MJDownloadRequest request) {
        notifiedProgress.remove(request.getRequestId());
        ((NotificationManager) AppDelegate.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(5678);
    }

    @Override
    public void onDownloadComplete(MJDownloadRequest request) {
        ((NotificationManager) AppDelegate.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(5678);
        notifiedProgress.remove(request.getRequestId());
    }

    @Override
    public void onDownloadFailed(MJDownloadRequest request, int httpCode, String errorMessage) {
        ((NotificationManager) AppDelegate.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(5678);
        notifiedProgress.remove(request.getRequestId());
    }

    @Override
    public void onProgress(final MJDownloadRequest request, long current, long total, final int progress) {
        Integer notifiedProgressValue = notifiedProgress.get(request.getRequestId());
        // A repeat of the last shown percent is skipped, so 41, 41, 42 updates the notification
        // twice.
        if (null != notifiedProgressValue && progress == notifiedProgressValue) {
            return;
        }
        notifiedProgress.put(request.getRequestId(), progress);
        String text;
        String title;
        Intent intent = new Intent(AppDelegate.getAppContext(), DownloadManageActivity.class);
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TOP brings
        // back an existing list screen instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and refresh one pending
        // intent.
        PendingIntent startDownLoadIntent = PendingIntent
                .getActivity(AppDelegate.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Size 1 means only this download is tracked; with two downloads running, the map holds
        // two ids and the generic title with empty text is shown.
        if (notifiedProgress.size() == 1) {
            title = request.getTitle();
            text = AppDelegate.getAppContext().getString(R.string.already_download) + progress + " %";
        } else {
            title = AppDelegate.getAppContext().getString(R.string.downloading_more);
            text = "";
        }
        NotificationManager mNotificationManager =
                (NotificationManager) AppDelegate.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; recreating the same id on each update does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager != null) {
                // The id of the channel.
                String id = "download";

                // The user-visible name of the channel.
                CharSequence name = "下载内容";
                String description = "下载内容提醒";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                final NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                // Configure the notification channel.
                mChannel.setDescription(description);
                // The importance passed to the system is this DEFAULT value, replacing the HIGH
                // given to the constructor.
                mChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                mChannel.setShowBadge(false);
                mChannel.enableLights(false);
                mChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }
        Notification.Builder builder = new Notification.Builder(AppDelegate.getAppContext()).setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.moji_icon_transparent)
                .setContentIntent(startDownLoadIntent)
                .setLargeIcon(BitmapFactory
                        .decodeResource(AppDelegate.getAppContext().getResources(), R.drawable.notification_icon));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the id of the channel created above.
            builder.setChannelId("download");
        }
        Notification seNotification = builder.build();
        if (mNotificationManager != null) {
            // Reusing the id replaces the previous notification instead of adding one.
            mNotificationManager.notify(5678, seNotification);
        }
    }
}
