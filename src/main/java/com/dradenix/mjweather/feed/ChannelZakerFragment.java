/*
 * Shows the article channel list, whose adapter receives the inherited banner, top and feed lists
 * plus mFromType. A tap opens the item's destination, marks it clicked and refreshes the list half
 * a second later. Unlike the video channel, no analytics events are sent, and areaOneIndex and
 * position are not used. Comment-count updates, refreshes and footer tips go to the same adapter,
 * so setupRecyclerView must run first.
 */
package com.dradenix.mjweather.feed;

import com.dradenix.http.fdsapi.entity.FeedExpand;
import com.dradenix.mjweather.feed.adapter.ChannelZakerFragmentListAdapter;
import com.dradenix.mjweather.feed.data.ZakerFeed;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import androidx.recyclerview.widget.LinearLayoutManager;

public class ChannelZakerFragment extends ChannelBaseFragment {

    @Override
    void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        mAdapter = new ChannelZakerFragmentListAdapter(getActivity(), mBannerList, mTopList, mZakerList, mFromType);
        mRecyclerView.setAdapter(mAdapter);

        ((ChannelZakerFragmentListAdapter) mAdapter).setItemClickListener(new ChannelZakerFragmentListAdapter.OnItemClickListener() {
            @Override
            public void onClick(ZakerFeed data, int areaOneIndex, int position) {
                FeedExpand expand = data.feedExpand;
                if (expand == null) {
                    jumpDetail(data, false);
                } else {
                    // The routing matches the video channel except that type 0 and unknown types
                    // call jumpDetail. Type 1 opens thirdUrl in the in-app browser, 2 opens it in
                    // an outside browser, and 3 does not navigate.
                    switch (expand.wapType) {
                        case 0:
                            jumpDetail(data, false);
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
                            jumpDetail(data, false);
                            break;
                    }
                }
                // Type 3 also reaches this point, so an item can be marked clicked without any
                // screen opening.
                data.clicked = true;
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
        ((ChannelZakerFragmentListAdapter) mAdapter).setFooterText(tip);
    }
}
