package com.dradenix.mjweather.feed;

/**
 * Starts the share for ShareProgressListener on the UI thread. With a manager of its own the
 * listener shares through it; else the zaker detail page's manager is used, and a null shareType
 * uses the overload without a type.
 */
class ShareRunnable implements Runnable {
    final ShareProgressListener listener;

    ShareRunnable(ShareProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.shareManager != null) {
            listener.shareManager.doShare(listener.shareData);
        } else if (listener.shareType == null) {
            listener.zakerActivity.mShareManager.doShare(listener.shareData);
        } else {
            listener.zakerActivity.mShareManager.doShare(listener.shareType, listener.shareData);
        }
    }
}
