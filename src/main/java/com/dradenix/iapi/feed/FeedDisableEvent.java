/*
 * Event object carrying one flag for whether the feed should be shown.
 */
package com.dradenix.iapi.feed;

public class FeedDisableEvent {
    public boolean isShowFeed;

    public FeedDisableEvent(boolean isShowFeed) {
        this.isShowFeed = isShowFeed;
    }
}
