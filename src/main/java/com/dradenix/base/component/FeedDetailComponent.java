/*
 * Returns a new ComponentName on each call for the feed details activity class, combining the
 * stored Context's package with the fixed class name.
 */
package com.dradenix.base.component;

import android.content.ComponentName;
import android.content.Context;

public class FeedDetailComponent {
    /**
     * 动态详情
     */
    private static final String FEED_DETAIL_COMPONENT = "com.dradenix.mjweather.feed.FeedDetailsActivity";
    private Context context;

    public FeedDetailComponent(Context context) {
        this.context = context;
    }

    public ComponentName getFeedDetilComponent() {
        return new ComponentName(this.context, FEED_DETAIL_COMPONENT);
    }
}
