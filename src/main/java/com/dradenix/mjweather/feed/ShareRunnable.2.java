package com.dradenix.mjweather.feed;

/**
 * Runs the share on the UI thread. A null shareType uses the overload without a type.
 */
class ShareRunnable  implements Runnable {
    final ShareProgressListener listener;

    ShareRunnable(ShareProgressListener listener){
        this.listener=listener;
    }
    @Override
    public void run() {
        if (listener.shareType == null) {
            listener.activity.mShareManager.doShare(listener.shareData);
        } else {
            listener.activity.mShareManager.doShare(listener.shareType, listener.shareData);
        }

    }
}
