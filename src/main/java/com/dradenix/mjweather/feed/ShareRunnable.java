package com.dradenix.mjweather.feed;

/**
 * Starts the share for ShareProgressListener on the UI thread.
 */
class ShareRunnable implements Runnable {
    final ShareProgressListener listener;

    ShareRunnable(ShareProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.shareManager.doShare(listener.shareData);
    }
}
