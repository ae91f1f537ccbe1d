package com.dradenix.mjweather.feed;

import com.dradenix.requestcore.ProgressListener;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.sharedata.ShareData;

/**
 * Progress listener for the share-icon download. When done, it records the local file as the QQ
 * image and posts the share to the UI thread through runOnUiThread.
 */
class ShareProgressListener implements ProgressListener {
    final ZakerDetailsActivity activity;
    final ShareData shareData;
    final String picPath;
    final ShareManager.ShareType shareType;

    ShareProgressListener(ZakerDetailsActivity activity,ShareData shareData,String picPath,ShareManager.ShareType shareType){
        this.activity=activity;
        this.shareData=shareData;
        this.picPath=picPath;
        this.shareType=shareType;
    }
    @Override
    public void update(long bytesRead, long contentLength, boolean done) {

        if (done) {
            shareData.qq_imageUrl = picPath;
            activity. runOnUiThread(new ShareRunnable(this));
        }
    }
}
