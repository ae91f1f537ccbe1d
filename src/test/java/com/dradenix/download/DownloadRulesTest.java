/*
 * Checks failure rules of MJDownLoadManager against the local StubServer. A request for an absent
 * remote file and a request whose target path is a directory both return false from
 * startDownloadSync and are recorded as FAILED in getRunningModels under their request id. The
 * missing-file request must also leave no file or .tmp behind. The first test then downloads one
 * address five times and expects a sixth request for it to be refused without creating its file.
 */
package com.dradenix.download;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 rules: a failed download leaves no file and is listed as failed; one address is downloaded at most five times a day. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DownloadRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void aMissingFileFailsCleanlyAndTheSixthDownloadOfADayIsRefused() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        MJDownLoadManager manager = MJDownLoadManager.getInstance();

        File missing = new File(app.getFilesDir(), "missing.zip");
        MJDownloadRequest gone = new MJDownloadRequest("https://feed.api.example/no/such.zip", missing.getPath());
        // A remote path the server does not have must make the synchronous call return false.
        assertFalse(manager.startDownloadSync(gone));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(missing.exists());
        assertFalse(new File(missing.getPath() + ".tmp").exists());
        // The failed request must still be kept in getRunningModels under its id; if get returned
        // null, the chained call would throw instead.
        assertEquals(DownloadModel.DownloadStatus.FAILED,
                manager.getRunningModels().get(gone.getRequestId()).getDownloadStatus());

        String url = "https://feed.api.example/img/rain.png";
        // Five different targets for the same url, each expected to succeed, so the limit is
        // counted per address rather than per target file.
        for (int i = 0; i < 5; i++) {
            File target = new File(app.getFilesDir(), "rain" + i + ".png");
            assertTrue("download " + (i + 1), manager.startDownloadSync(new MJDownloadRequest(url, target.getPath())));
        }
        File sixth = new File(app.getFilesDir(), "rain5.png");
        // The sixth request for the same url returns false and writes nothing to its target.
        assertFalse(manager.startDownloadSync(new MJDownloadRequest(url, sixth.getPath())));
        assertFalse(sixth.exists());
        // Runs any main-looper work posted by the downloads before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDownloadThatCannotBeCopiedToItsTargetIsListedAsFailed() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new DefaultPrefer().setShowedAgree();
        MJDownLoadManager manager = MJDownLoadManager.getInstance();
        // the target path is a folder, so the downloaded file is not copied there
        File folder = new File(app.getFilesDir(), "cloud.png");
        // mkdirs returns true only when it created the directory, so the path did not exist
        // before.
        assertTrue(folder.mkdirs());
        MJDownloadRequest request = new MJDownloadRequest("https://feed.api.example/img/cloud.png", folder.getPath());
        // The download has a directory as its destination, and the call must report failure.
        assertFalse(manager.startDownloadSync(request));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadModel.DownloadStatus.FAILED,
                manager.getRunningModels().get(request.getRequestId()).getDownloadStatus());
    }
}
