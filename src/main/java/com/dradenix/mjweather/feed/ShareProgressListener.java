package com.dradenix.mjweather.feed;

import com.dradenix.requestcore.ProgressListener;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.sharedata.ShareData;

class ShareProgressListener implements ProgressListener {
    final FeedSubjectDetailActivity activity;
    final ShareData shareData;
    final String filePath;
    final ShareManager shareManager;

    ShareProgressListener(FeedSubjectDetailActivity activity, ShareData shareData, String filePath, ShareManager shareManager) {
        this.activity = activity;
        this.shareData = shareData;
        this.filePath = filePath;
        this.shareManager = shareManager;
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
