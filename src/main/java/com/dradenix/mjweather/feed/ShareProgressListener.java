package com.dradenix.mjweather.feed;

import android.app.Activity;

import com.dradenix.requestcore.ProgressListener;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.sharedata.ShareData;

/**
 * Progress listener for the share-icon download. When done, it records the local file as the QQ
 * image and posts the share to the UI thread through runOnUiThread.
 * The topic page passes its own ShareManager; the zaker detail page passes a share type, and the
 * runnable then reads the page's current mShareManager.
 */
class ShareProgressListener implements ProgressListener {
    final Activity activity;
    final ShareData shareData;
    final String filePath;
    final ShareManager shareManager;
    final ZakerDetailsActivity zakerActivity;
    final ShareManager.ShareType shareType;

    ShareProgressListener(FeedSubjectDetailActivity activity, ShareData shareData, String filePath, ShareManager shareManager) {
        this.activity = activity;
        this.shareData = shareData;
        this.filePath = filePath;
        this.shareManager = shareManager;
        this.zakerActivity = null;
        this.shareType = null;
    }

    ShareProgressListener(ZakerDetailsActivity activity, ShareData shareData, String picPath, ShareManager.ShareType shareType) {
        this.activity = activity;
        this.shareData = shareData;
        this.filePath = picPath;
        this.shareManager = null;
        this.zakerActivity = activity;
        this.shareType = shareType;
    }

    @Override
    public void update(long allsize, long progress, boolean finish) {
        // When the download finishes, the share is posted to the UI thread with qq_imageUrl
        // pointing at the downloaded file.
        if (finish) {
            shareData.qq_imageUrl = filePath;
            activity.runOnUiThread(new ShareRunnable(this));
        }
    }
}
