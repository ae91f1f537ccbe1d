/*
 * Shows a channel's feed list and folds square-recommend and topic entries into the main feed
 * list, tagging them with show_type 101 and 102. The entry lists, adapter, category and source
 * type, and the detail and browser jumps come from ChannelBaseFragment. A tap logs click
 * statistics and then opens the topic screen, the detail page, or an inside or outside browser. It
 * then marks the feed clicked and redraws.
 */
package com.dradenix.mjweather.feed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dradenix.http.fdsapi.entity.FeedExpand;
import com.dradenix.mjweather.feed.adapter.ChannelCommendFragmentListAdapter;
import com.dradenix.mjweather.feed.data.ZakerFeed;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRommendFragment extends ChannelBaseFragment {

    public ChannelRommendFragment() {
        Bundle bundle = getArguments();
        if(bundle!=null && bundle.getString("ad_position")!=null) {
            String pvPosition = bundle.getString("ad_position");
        }

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void reOrganizeData(int from) {

        // New or pulled-up data appends the extra entries at the end. The other refresh modes
        // insert them at index 8.
        switch (from) {
            case RE_NEW:
            case PULL_UP:
                for (ZakerFeed feed : mSquareRecommendList) {
                    feed.show_type = 101;
                    mZakerList.add(feed);
                }

                for (ZakerFeed feed : mTopicList) {
                    feed.show_type = 102;
                    mZakerList.add(feed);
                }
                break;
            case PULL_DOWN:
            case PULL_LAST_POSITION:
            case TAB_CLICK:
                // Each insert at index 8 pushes earlier ones down, so the order reverses. With
                // recommend [A, B] and topics [T], indices 8 to 10 end up as T, B, A. Lists
                // shorter than 8 get no extra entries.
                if (mZakerList.size() >= 8) {
                    for (ZakerFeed feed : mSquareRecommendList) {
                        feed.show_type = 101;
                        mZakerList.add(8, feed);
                    }
                    for (ZakerFeed feed : mTopicList) {
                        feed.show_type = 102;
                        mZakerList.add(8, feed);
                    }
                }
                break;
            default:
                break;

        }
        // Cleared in every case, so entries that were not placed, including the short-list and
        // default cases, are discarded.
        mSquareRecommendList.clear();
        mTopicList.clear();
    }

    @Override
    void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives the base class's lists themselves, so reOrganizeData changes show
        // up on the next notify.
        mAdapter = new ChannelCommendFragmentListAdapter(getActivity(), mBannerList, mTopList, mZakerList, mFromType);
        mRecyclerView.setAdapter(mAdapter);
        ((ChannelCommendFragmentListAdapter) mAdapter).setItemClickListener(new ChannelCommendFragmentListAdapter.OnItemClickListener() {
            @Override
            public void onClick(ZakerFeed feed, int position) {
                // If a put fails the error is logged and the events still fire with whatever
                // properties were set.
                JSONObject props = new JSONObject();
                try {
                    props.put("property1", feed.feed_id);
                    props.put("property2", feed.previous_feed_id);
                    props.put("property3", feed.next_feed_id);
                } catch (JSONException e) {
                    MJLogger.e("ChannelRommendFragment", e);
                }

                // Source type 1 logs the NEW_CLICK tag, and any other value logs the plain click
                // tag.
                if (mFromType == 1) {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_CLICK, mCategoryId + "", props);
                } else {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_CLICK, mCategoryId + "", props);
                }

                // Operation-recommended feeds (reco_type 1) log one extra event on top of the
                // click event.
                if (feed.reco_type == 1) {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_OPERATION_CLICK, mCategoryId + "", props);
                }

                // A tap at position 10 opens TopicActivity by class name with feed.id as a string
                // extra, whatever the feed's wapType.
                if (position == 10) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(getActivity(), "com.dradenix.forum.ui.TopicActivity");
                    intent.setComponent(componentName);

                    intent.putExtra("topic_id", String.valueOf(feed.id));

                    getActivity().startActivity(intent);
                } else {

                    FeedExpand feedExpand = feed.feedExpand;
                    if (feedExpand == null) {
                        jumpDetail(feed, true);
                    } else {

                        // wapType 0 and unknown values open the detail page, 1 uses the in-app
                        // browser and 2 the external one. For 3 the tap navigates nowhere but
                        // still counts as a click.
                        switch (feedExpand.wapType) {
                            case 0:
                                jumpDetail(feed, true);
                                break;
                            case 1:
                                jumpInsideBrowser(feedExpand.thirdUrl);
                                break;
                            case 2:
                                jumpOutsideBrowser(feedExpand.thirdUrl);
                                break;
                            case 3:
                                break;
                            default:
                                jumpDetail(feed, true);
                                break;


                        }


                    }


                }

                // Set for every route, and the delayed full refresh then redraws the row in its
                // clicked state.
                feed.clicked = true;

                //Do the refresh asynchronously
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
        // Setting the same adapter again makes RecyclerView drop its current views before the full
        // rebind shows the new count.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Tips appear as the adapter's footer text rather than in a separate view.
     */
    @Override
    void showTip(String tip) {
        ((ChannelCommendFragmentListAdapter)mAdapter).setFooterText(tip);
    }
}
