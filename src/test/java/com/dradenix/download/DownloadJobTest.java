/*
 * Runs one full download against the local StubServer and checks the result on disk, in the
 * notification manager and on DownloadManageActivity. A global listener samples notification 5678
 * on each progress callback, which captures the progress notification while the download runs;
 * after completion the test expects that id to be gone. The manage screen is created before the
 * download starts, and its adapter is walked afterwards, binding each row to find this download's
 * title and read its status text.
 */
package com.dradenix.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjdownload.R;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: a download from the stand-in server with its progress notification, shown done on the download screen. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, before the test makes any request.
        StubServer.start();
    }

    /** Remembers the progress notification as it stands while the download runs. */
    private static class NotificationWatcher implements MJDownloadStatusListener {
        /**
         * The last non-null notification seen; it stays null if no progress callback found one
         * posted.
         */
        Notification shown;

        @Override
        public void onDownloadCancel(MJDownloadRequest request) {
        }

        @Override
        public void onDownloadComplete(MJDownloadRequest request) {
        }

        @Override
        public void onDownloadFailed(MJDownloadRequest request, int httpCode, String errorMessage) {
        }

        @Override
        public void onProgress(MJDownloadRequest request, long current, long total, int progress) {
            NotificationManager nm = (NotificationManager) ApplicationProvider.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Looks up id 5678 in the shadow notification manager; null means it is not posted at
            // that moment, and the earlier capture is kept.
            Notification n = shadowOf(nm).getNotification(5678);
            if (n != null) {
                shown = n;
            }
        }
    }

    @Test
    public void downloadsTheFileShowsItsProgressNotificationAndListsItAsDone() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        // Records in DefaultPrefer that the agreement prompt was shown, before the screen and
        // download start.
        new DefaultPrefer().setShowedAgree();
        DownloadManageActivity screen = Robolectric.buildActivity(DownloadManageActivity.class).setup().get();
        NotificationWatcher watcher = new NotificationWatcher();
        // Removed in the finally block because the manager is a process-wide singleton and would
        // otherwise keep this listener.
        MJDownLoadManager.getInstance().addGlobalListener(watcher);
        File target = new File(app.getFilesDir(), "sun.png");
        MJDownloadRequest request = new MJDownloadRequest("https://feed.api.example/img/sun.png", target.getPath(),
                true, "晴天图片", null);
        try {
            assertTrue(MJDownLoadManager.getInstance().startDownloadSync(request));
            // Runs callbacks posted to the main looper by the download before the checks below.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MJDownLoadManager.getInstance().removeGlobalListener(watcher);
        }

        assertTrue(target.length() > 0);
        // No leftover .tmp file may remain beside the target after a successful download.
        assertFalse(new File(target.getPath() + ".tmp").exists());
        assertNotNull("no progress notification", watcher.shown);
        assertEquals("晴天图片", watcher.shown.extras.getString(Notification.EXTRA_TITLE));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Passes only when notification 5678 is no longer posted once the download has finished.
        assertNull("the progress notification stays after the download", shadowOf(nm).getNotification(5678));

        // the screen lists every download the manager has seen in this process: find this one
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        String status = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound by hand without layout, so every position is inspected
            // whether or not it is on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // Matches on the request's display title; if several rows share it, the last matching
            // row's status wins.
            if ("晴天图片".equals(((TextView) row.itemView.findViewById(R.id.tv_download_title)).getText().toString())) {
                status = ((TextView) row.itemView.findViewById(R.id.tv_download_status)).getText().toString();
            }
        }
        // status stays null when no row matched, which fails here.
        assertEquals(app.getString(R.string.download_status_success), status);
    }
}
