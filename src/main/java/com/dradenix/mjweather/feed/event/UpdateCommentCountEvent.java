/*
 * Immutable event carrying a comment count for the feed with the given id.
 */
package com.dradenix.mjweather.feed.event;

public class UpdateCommentCountEvent {
    public final int count;
    public final long feedID;

    public UpdateCommentCountEvent(int count, long feedID, String dbUrl) {
        this.count = count;
        this.feedID = feedID;
    }
}
