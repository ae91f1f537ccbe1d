/*
 * Shows a vertical list of video feed items and handles taps on them. setupRecyclerView builds the
 * adapter over the inherited mZakerList and installs a click listener. Each tap first sends
 * analytics events, then picks a destination from the item's feedExpand, marks the item clicked
 * and refreshes the list shortly after. Comment-count updates, refresh requests and footer tips
 * all go to the same adapter, so setupRecyclerView must run before any of them.
 */
package com.dradenix.mjweather.feed;

import com.dradenix.http.fdsapi.entity.FeedExpand;
import com.dradenix.mjweather.feed.adapter.ChannelVideoFragmentAdapter;
import com.dradenix.mjweather.feed.data.ZakerFeed;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelVideoFragment extends ChannelBaseFragment {
    @Override
    void setupRecyclerView() {
        // The orientation argument 1 is LinearLayoutManager.VERTICAL, and false keeps the list
        // from being laid out in reverse.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        mAdapter = new ChannelVideoFragmentAdapter(getActivity(), mZakerList);
        mRecyclerView.setAdapter(mAdapter);

        ((ChannelVideoFragmentAdapter) mAdapter).setItemClickListener(new ChannelVideoFragmentAdapter.OnItemClickListener() {
            @Override
            public void onClick(ZakerFeed data) {
                // Carries the tapped item's own feed id plus the ids of the items before and after
                // it. A JSONException is only logged, and the events below are still sent with
                // whatever properties were put.
                JSONObject property = new JSONObject();
                try {
                    property.put("property1", data.feed_id);
                    property.put("property2", data.previous_feed_id);//上一篇feed_id
                    property.put("property3", data.next_feed_id);
                } catch (JSONException e) {
                    MJLogger.e("ChannelVideoFragment", e);
                }
                // An mFromType of 1 sends the NEW variants of the category click events, and any
                // other value sends the plain ones. In both branches the category id goes as a
                // string and is followed by a video-specific click event.
                if (mFromType == 1) {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_CLICK, "" + mCategoryId, property);
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_VIDEO_CLICK);
                } else {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_CLICK, "" + mCategoryId, property);
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_VIDEO_CLICK);
                }

                FeedExpand expand = data.feedExpand;
                if (expand == null) {
                    jumpVideoDatail(data, false);
                } else {
                    // A wapType of 0, any value not listed, or a null feedExpand opens the video
                    // detail. Type 1 opens thirdUrl in the in-app browser and 2 opens it in an
                    // outside browser. Type 3 navigates nowhere but still marks the item clicked
                    // below.
                    switch (expand.wapType) {
                        case 0:
                            jumpVideoDatail(data, false);
                            break;
                        case 1:
                            jumpInsideBrowser(expand.thirdUrl);
                            break;
                        case 2:
                            jumpOutsideBrowser(expand.thirdUrl);
                            break;
                        case 3:
                            break;
                        default:
                            jumpVideoDatail(data, false);
                            break;
                    }
                }
                data.clicked = true;
                // The flag is set at once, but the full adapter refresh that can redraw it is
                // posted to run 500 ms later on the view's message queue.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void updateCommentCount(UpdateCommentCountEvent event) {
        super.updateCommentCount(event);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void showTip(String tip) {
        ((ChannelVideoFragmentAdapter) mAdapter).setFooterText(tip);
    }
}
