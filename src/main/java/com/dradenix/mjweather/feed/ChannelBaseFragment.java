/*
 * Shows a category's news feed in a RecyclerView, loads pages from RecommendRequest, and merges
 * feed-stream ads into them. loadFeed starts an ad request and a feed request side by side. The
 * ads collect in mAdList, and the feed success handler passes the feed list through insertAds,
 * which places the ads by index. It then appends or prepends the result into the section lists and
 * hands off to the abstract refreshAdapter. Ad views on screen are tracked by adapter position in
 * adViewMap, so their show state can be reported and released when scrolling, refreshing or
 * pausing. Subclasses supply the RecyclerView setup, the adapter refresh and the tip display.
 */
package com.dradenix.mjweather.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dradenix.http.fdsapi.RecommendRequest;
import com.dradenix.http.fdsapi.entity.FeedExpand;
import com.dradenix.http.fdsapi.entity.ZakerBaseFeed;
import com.dradenix.http.fdsapi.entity.ZakerList;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.AdFeedStreamDetailParamManager;
import com.dradenix.mjad.common.data.AdFeedStreamParamManager;
import com.dradenix.mjad.common.data.FeedInterval;
import com.dradenix.mjad.common.network.AdFeedStreamRequest;
import com.dradenix.mjad.common.network.AdFeedStreamRequestCallBack;
import com.dradenix.mjad.common.view.FeedAdView;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.feed.adapter.BaseZakerListAdapter;
import com.dradenix.mjweather.feed.adapter.ChannelCommendFragmentListAdapter;
import com.dradenix.mjweather.feed.adapter.ChannelZakerFragmentListAdapter;
import com.dradenix.mjweather.feed.data.ZakerFeed;
import com.dradenix.mjweather.feed.details.ArticleDetailsActivity;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import com.dradenix.mjweather.feed.utils.FeedUtils;
import com.dradenix.mjweather.feed.utils.JsonUtils;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.pulltorefresh.PullRefresher;
import com.dradenix.pulltorefresh.PullToFreshContainer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.BrowserActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelBaseFragment extends FeedBaseFragment {

    /**
     * Argument key whose string value is compared with the ad position numbers in onCreateView to
     * pick the ad slot this fragment requests.
     */
    public static final String AD_POSITION="ad_position";
    /**
     * Read from the "needPullToFresh" argument, default true, and passed to setCanScroll on the
     * pull container.
     */
    private boolean needPullToRefresh;
    /**
     * Server paging cursor. An empty value makes the next request non-incremental (flag 0). The
     * retry button resets it to "" so the list is rebuilt from the start.
     */
    private String pageCursor;
    private int cityId;
    protected String mCardTitle;
    /**
     * Set by the subclass inside setupRecyclerView. onCreateView only wires the last-position
     * listener and category id when it is non-null by then.
     */
    protected BaseZakerListAdapter mAdapter;
    protected int mCategoryId;
    private PullToFreshContainer pullContainer;
    private View contentView;
    private TextView updateCountView;
    protected RecyclerView mRecyclerView;
    private MJMultipleStatusLayout statusLayout;
    private long resumeTime;

    /**
     * Pull types passed to loadFeed. They choose whether results replace, append to or prepend to
     * the lists, and which event code is reported.
     */
    protected static final int RE_NEW = 0;
    protected static final int PULL_UP = 1;
    protected static final int PULL_DOWN = 2;
    protected static final int PULL_LAST_POSITION = 3;
    protected static final int TAB_CLICK = 4;
    /**
     * Timestamp written into publish_time of every prepended item. It is taken once, on the first
     * prependFeeds call with a non-null list, and then kept for the fragment's life.
     */
    private long publishTimeBase;
    private boolean firstLoad = true;//首次下拉加载时记录基准发布时间

    /**
     * Section lists the adapter reads. loadFeed refills them and then calls reOrganizeData and
     * refreshAdapter.
     */
    protected ArrayList<ZakerFeed> mBannerList = new ArrayList<>();//猜你喜欢上面banner内容
    protected ArrayList<ZakerFeed> mTopList = new ArrayList<>();//猜你喜欢下面置顶内容
    protected ArrayList<ZakerFeed> mZakerList = new ArrayList<>();
    protected ArrayList<ZakerFeed> mSquareRecommendList = new ArrayList<>();
    protected ArrayList<ZakerFeed> mSquareList = new ArrayList<>();
    protected ArrayList<ZakerFeed> mTopicList = new ArrayList<>();
    /**
     * Ads returned by the current ad request. insertAds consumes and clears them, and loadFeed
     * clears them before each new request.
     */
    protected ArrayList<AdCommon> mAdList = new ArrayList<>();
    /**
     * Advert ids collected from the latest ad response. When the feed was already merged, they are
     * pushed to the param manager for de-duplication on later requests.
     */
    protected ArrayList<Long> mAvertIDs=new ArrayList<>();

    protected int mFromType;

    /**
     * Session id from the latest ad callback, success or failure. It is stamped on each inserted
     * ad item.
     */
    protected String mSessionId ;

    /**
     * Drives the shrinking of the update-count banner. showUpdateTip cancels pending collapse
     * messages before scheduling a new one, and onDestroy removes everything.
     */
    private Handler messageHandler = new UpdateCountHandler(getActivity());

    /**
     * Set true once insertAds has run for the current load. The ad callback checks it to tell
     * whether the feed response was handled before the ads arrived.
     */
    private boolean adListLoaded;

    /**
     * Animates the update-count view closed. Each what=1 message takes 8 px off the height and
     * reposts itself after 8 ms, until the height is under 5 px and the view is hidden. For
     * example, a 50 px view steps 42, 34, 26, 18, 10, 2 and then goes GONE.
     */
    private static class UpdateCountHandler extends Handler {

        public UpdateCountHandler(Context context) {
            Context weakContext = new WeakReference<>(context).get();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    View countView = (View) msg.obj;
                    ViewGroup.LayoutParams params = countView
                            .getLayoutParams();
                    if (params.height < 5) {
                        countView.setVisibility(View.GONE);
                    } else {
                        // The view's LayoutParams object is changed in place, and requestLayout
                        // makes the new height take effect before the next step.
                        params.height -= 8;
                        countView.requestLayout();
                        UpdateCountHandler.this.sendMessageDelayed(UpdateCountHandler.this.obtainMessage(1, countView), 8);
                    }
                    break;
            }
        }
    }

    /**
     * Ad slot this fragment requests. It defaults to the information stream, and onCreateView
     * switches it to details when the argument matches that slot's number.
     */
    private AdCommonInterface.AdPosition adPosition = AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION;
    /**
     * Ad views currently reported as shown, keyed by adapter position. Entries are added by
     * recordAdView and removed by recycleAdViewsOutside.
     */
    private HashMap<Integer, FeedAdView> adViewMap = new HashMap<>();

    /**
     * Converts the raw feed list and weaves the pending ads into it. The ads are sorted by index,
     * ads that cannot fit are dropped, and each remaining ad is inserted at index plus the number
     * already inserted. The ad list and advert ids are cleared afterwards. If no ads are pending,
     * the converted feeds come back unchanged and mAvertIDs is left as it is.
     */
    private ArrayList<ZakerFeed> insertAds(ArrayList<ZakerBaseFeed> list, int pullType, String sessionId) {
        ArrayList<ZakerFeed> arrayList = FeedUtils.translateZakerFeedList(list);
        final String feedSession = sessionId;
        // Marked before the early return, so the ad callback knows the feed merge has happened
        // even when no ads had arrived yet.
        adListLoaded = true;

        if(mAdList == null || mAdList.size() <= 0 ){
            return arrayList;
        }
        // For prepended loads, the index is counted from the end of the new batch. With 10 feeds,
        // index 3 becomes 7, and index 12 gives -2, which is clamped to 0.
        if (pullType == PULL_DOWN) {
            if(arrayList != null && arrayList.size() > 0) {
                int listsize = arrayList.size();
                for (int i = 0; i < mAdList.size(); i++) {
                    int tempNum = listsize - (int) mAdList.get(i).index;
                    mAdList.get(i).index = (long) (tempNum >= 0 ? tempNum : 0);
                }
            }
        }

        // Bubble sort on index in ascending order. Insertion below relies on this order, because
        // every earlier insert shifts later positions by one.
        if(arrayList != null && arrayList.size() > 0) {
            //按 index 升序排序
            for (int i = 0; i < mAdList.size(); i++) {
                for (int j = 0; j < mAdList.size() - 1; j++) {

                    if (mAdList.get(j).index > mAdList.get(j+1).index) {
                        AdCommon commonDataTemp = mAdList.get(j);
                        mAdList.set(j, mAdList.get(j+1));
                        mAdList.set(j+1, commonDataTemp);
                    }
                }
            }

            // Ads whose index lies beyond the batch size are removed. Third-party priority ads are
            // remembered by id and other ads by advertId when it is positive, so the manager can
            // exclude them next time. Out-of-range ads matching neither case stay and are skipped
            // during insertion.
            List<Long> invalidAdvertlist = new ArrayList<Long>();
            for (Iterator<AdCommon> it = mAdList.iterator(); it.hasNext();) {
                AdCommon oAdCommonData = it.next();
                if (oAdCommonData != null && oAdCommonData.index > arrayList.size()) {
                    if (oAdCommonData.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        invalidAdvertlist.add(oAdCommonData.id); //第三方广告位置不合法  把 ad_id 记录下来 下次请求是在入参种带上 并删除该条广告内容
                        it.remove();
                    } else if ( oAdCommonData.advertId > 0) {
                        invalidAdvertlist.add(oAdCommonData.advertId); //第三方广告位置不合法  把 advert_id 记录下来 下次请求是在入参种带上 并删除该条广告内容
                        it.remove();
                    }
                }
            }

            // Counts ads already placed, because each placed ad pushes later slots down by one.
            // With 5 feeds and indices 1 and 3, the first ad lands at 1 and the second at 3+1=4.
            // An index equal to the current size appends, and a larger one is skipped without
            // counting.
            int insertedCount = 0;
            for (AdCommon oAdCommonData : mAdList) {
                if (oAdCommonData.id >= 0) {
                    ZakerFeed feedAd = new ZakerFeed();
                    // show_type -2 marks an ad item. linkFeedIds checks for this value to leave
                    // ads out of neighbour linking.
                    feedAd.show_type = -2;
                    feedAd.sessionId = feedSession;
                    feedAd.adCommon = oAdCommonData;
                    if ((oAdCommonData.index + insertedCount) < arrayList.size()) {
                        arrayList.add((int) oAdCommonData.index + insertedCount, feedAd);
                    } else if ((oAdCommonData.index + insertedCount) == arrayList.size()) {
                        arrayList.add(feedAd);
                    } else {
                        //数组越界 不合法数据不处理
                        continue;
                    }
                    insertedCount++;
                }
            }

            // Ads dropped as unplaceable are handed to the manager that matches this fragment's
            // slot. Any other slot value records nothing.
            if (invalidAdvertlist.size() > 0 ) {
                if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION) {
                    AdFeedStreamParamManager.getInstance().addAdvertIDs(invalidAdvertlist);
                } else if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_DETAILS) {
                    AdFeedStreamDetailParamManager.getInstance().addAdvertIDs(invalidAdvertlist);
                }
            }
        }

        // Both lists are emptied after a merge, so an ad batch is used by one feed batch only.
        mAdList.clear();
        mAvertIDs.clear();
        return arrayList;
    }

    /**
     * Reports the view as shown and remembers it by adapter position, so a later recycle pass can
     * report it hidden.
     */
    private void recordAdView(FeedAdView feedAdView, int position) {
        feedAdView.recordShow(true,false);
        adViewMap.put(position, feedAdView);
    }
    /**
     * Walks adapter positions start..end and turns each into a child index by subtracting the
     * first visible position. For example, first visible 12 and position 14 give child 2. Holders
     * from either adapter's AdViewHolder type with a non-null ad view are recorded.
     */
    private void recordVisibleAdViews(int start, int end, LinearLayoutManager layoutManager) {
        int firstItemIndex = layoutManager.findFirstVisibleItemPosition();

        for (int i = start; i <= end; i++) {
            int index = i - firstItemIndex;
            if (index >= 0 && index < mRecyclerView.getChildCount()) {
                View child = mRecyclerView.getChildAt(index);
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);

                if (holder != null && holder instanceof ChannelCommendFragmentListAdapter.AdViewHolder) {
                    FeedAdView feedAdView = ((ChannelCommendFragmentListAdapter.AdViewHolder) holder).feedAdView;
                    if (feedAdView != null) {
                        recordAdView(feedAdView, i);
                    }
                }

                if (holder != null && holder instanceof ChannelZakerFragmentListAdapter.AdViewHolder) {
                    FeedAdView feedAdView = ((ChannelZakerFragmentListAdapter.AdViewHolder) holder).feedAdView;
                    if (feedAdView != null) {
                        recordAdView(feedAdView, i);
                    }
                }
            }
        }
    }

    /**
     * Reports hidden and forgets every tracked ad whose position lies outside [startIndex,
     * endIndex]. Passing (-1, -1) releases all of them, because every stored position is at least
     * 0.
     */
    private void recycleAdViewsOutside(int startIndex, int endIndex) {
        Iterator<Map.Entry<Integer, FeedAdView>> iterator = adViewMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FeedAdView> item = iterator.next();
            int position = item.getKey();
            if (position < startIndex || position > endIndex) {
                FeedAdView adView = item.getValue();
                adView.recordShow(false,false); //回收非可见区域广告
                iterator.remove();
            }
        }
    }

    /**
     * Guards loadFeed against overlapping loads. It is cleared only in the three feed-request
     * callbacks, so a request that never calls back blocks all later loads.
     */
    private boolean loadingInProgress;

    /**
     * Starts the ad request and the feed request for one load of the given type, with number as
     * the page size. The two requests finish in either order. The feed callback merges whatever
     * ads have arrived, updates the section lists, shows tips, reports statistics and refreshes
     * the adapter.
     */
    private void loadFeed(final int pullType, final int number) {
        if (loadingInProgress) {
            return;
        } else {
            loadingInProgress = true;
        }

        //首次加载或点击Tab更新内容 强刷失败显示网络异常
        if (pullType == RE_NEW || pullType == TAB_CLICK) {
            // Only full reloads swap the whole page to the no-network view. Other loads keep the
            // current content and show the banner tip instead.
            if (!DeviceTool.isConnected()) {
                statusLayout.showNoNetworkView();
            } else {
                statusLayout.showContentView();
            }
        }

        if (pullType != PULL_UP) {
            if (!DeviceTool.isConnected()) {
                showUpdateTip("当前网络异常，请检查网络设置");
            }
        }


        // Resets the ad state before the request, so ads left over from an earlier load are not
        // merged into this one.
        adListLoaded = false;
        mAdList.clear();
        //请求广告数据
        //先准备参数
        AdCommonInterface.AdPosition adPosition = ChannelBaseFragment.this.adPosition;
        //策略
        List<FeedInterval> feedIntervals = null;
        // The interval policy and the de-duplication ids come from the manager for this fragment's
        // slot. Any other slot leaves both null.
        if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION) {
            feedIntervals = AdFeedStreamParamManager.getInstance().getFeedIntervals(mCategoryId);
        } else if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_DETAILS) {
            feedIntervals = AdFeedStreamDetailParamManager.getInstance().getFeedIntervals(mCategoryId);
        }
        //第三方去重广告ids
        ArrayList<Long> advertIDs = null;
        if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION) {
            advertIDs = AdFeedStreamParamManager.getInstance().getAdvertIDs();
        } else if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_DETAILS) {
            advertIDs = AdFeedStreamDetailParamManager.getInstance().getAdvertIDs();
        }
      // The final flag is true for every load except PULL_UP. The cast assumes the fragment's
      // context is an Activity.
      AdFeedStreamRequest request = new AdFeedStreamRequest((Activity) getContext(), adPosition, feedIntervals, mCategoryId, advertIDs, pullType != PULL_UP);
        request.getAdInfo(new AdFeedStreamRequestCallBack() {
            @Override
            public void onFailed(ERROR_CODE error, String sessionID) {
                mSessionId = sessionID;
                mAdList.clear();
                MJLogger.v("feedad3", "   ERROR_CODE  "+ error.toString());
            }

            @Override
            public void onSuccess(List<AdCommon> adCommons, String sessionID) {
                // A successful response resets the stored de-duplication ids for this slot before
                // the new ones are gathered below.
                mSessionId = sessionID;
                if(adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION) {
                    AdFeedStreamParamManager.getInstance().resetAdvertIDs();
                }else if(adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_DETAILS){
                    AdFeedStreamDetailParamManager.getInstance().resetAdvertIDs();
                }
                // Usable ads update the per-category interval policy of the slot they report, then
                // are added unless a first-screen banner with the same index is already listed.
                // Their id is also collected: the SDK id for third-party priority ads, or a
                // positive advertId otherwise.
                if (adCommons != null && !adCommons.isEmpty()) {
                    for (AdCommon common : adCommons) {
                        if (common != null && common.adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE){
                            if (common.feedIntervals != null && !common.feedIntervals.isEmpty()) {
                                if(common.position == MojiAdPosition.POS_FEED_STREAM_INFORMATION) {
                                    AdFeedStreamParamManager.getInstance().setFeedIntervals(mCategoryId,common.feedIntervals);
                                }else if(common.position == MojiAdPosition.POS_FEED_STREAM_DETAILS){
                                    AdFeedStreamDetailParamManager.getInstance().setFeedIntervals(mCategoryId,common.feedIntervals);
                                }
                            }
                            boolean haslocationBanner = false;
                            if(mAdList.size() > 0){
                                for (int i = 0; i < mAdList.size(); i++) {
                                    if(mAdList.get(i).position == MojiAdPosition.POS_FEED_FIRST_SCREEN_BANNER && mAdList.get(i).index == common.index){
                                        haslocationBanner= true;
                                    }
                                }
                            }
                            if (!haslocationBanner) {
                                //去重处理
                                mAdList.add(common);
                            }

                            if (common.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                                mAvertIDs.add(common.id);
                            } else if (common.advertId > 0) {
                                mAvertIDs.add(common.advertId);
                            }
                        }
                    }
                    // When the feed merge has already run, the collected ids are saved at once. If
                    // the feed arrives later, insertAds clears mAvertIDs after merging, and these
                    // ids are not saved.
                    if (adListLoaded) { //广告数据是异步加载的 可能先于ReqFeeds完成 也可能后于ReqFeeds完成 需要判断下 在所有数据都加载成功后进行全局处理操作
                        //保存本次所有返回advertID
                        if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION) {
                            AdFeedStreamParamManager.getInstance().addAdvertIDs(mAvertIDs);
                        } else if (adPosition == AdCommonInterface.AdPosition.POS_FEED_STREAM_DETAILS) {
                            AdFeedStreamDetailParamManager.getInstance().addAdvertIDs(mAvertIDs);
                        }
                    }
                }
            }
        });


        // Shows the loading tip, which takes effect only while the fragment is added.
        showTipById(R.string.feed_loading);

        // With a non-empty cursor the request asks for increment mode 1. Otherwise it asks for 0,
        // which is a fresh page.
        final boolean isIncrement = !TextUtils.isEmpty(pageCursor);
        RecommendRequest recommendRequest = new RecommendRequest(mCategoryId, cityId, isIncrement ? 1 : 0, number, pageCursor);
        recommendRequest.execute(new MJCallbackBase<ZakerList>() {

            @Override
            protected void onSuccess(ZakerList response) {
                pullContainer.onComplete();
                // The cursor from this response feeds the next request, whatever its pull type.
                pageCursor = response.page_cursor;
                // Event payload carrying the category id under property1.
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("property1", mCategoryId);
                } catch (JSONException e) {
                    MJLogger.e("ChannelBaseFragment",e);
                }

                // Number of ads inserted into this batch, clamped at 0. It is added to the feed
                // count shown in the update tip.
                int adOffset = 0;
                switch (pullType) {
                    // A full reload empties every section before filling it, so the list shows
                    // only this response.
                    case RE_NEW:
                        mBannerList.clear();
                        mTopList.clear();
                        mZakerList.clear();
                        mSquareRecommendList.clear();
                        mSquareList.clear();
                        mTopicList.clear();
                        appendFeeds(FeedUtils.translateZakerFeedList(response.recommend_banner_list), mBannerList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.top_list), mTopList);
                        ArrayList<ZakerFeed> adfeed = insertAds(response.feed_list, RE_NEW, mSessionId);//插入广告数据,添加在列表中
                        if(response != null && response.feed_list != null && adfeed != null ) {
                            // For example, 8 feeds merged with 2 ads give 10 items and an offset
                            // of 2.
                            adOffset = adfeed.size() - response.feed_list.size();
                            if( adOffset < 0)
                            {
                                adOffset =0;//表示只有广告没有内容
                            }
                        }
                        appendFeeds(adfeed,mZakerList);
                        linkFeedIds(mZakerList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.mq_square_recommend_list), mSquareRecommendList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.mq_square_list), mSquareList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.mq_topic_list), mTopicList);
                        if(mFromType == 1){
                            // Event code "0" marks a full load. mFromType 1 reports under the
                            // new-load tag.
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_LOAD, "0", mJsonObject);
                        }else {
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_LOAD, "0", mJsonObject);
                        }
                        break;
                    case PULL_UP:
                        // Paging down appends to the existing sections, but the banner section is
                        // replaced rather than extended.
                        mBannerList.clear();
                        appendFeeds(FeedUtils.translateZakerFeedList(response.recommend_banner_list), mBannerList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.top_list), mTopList);
                        ArrayList<ZakerFeed> adfeed1 = insertAds(response.feed_list, PULL_UP, mSessionId);//插入广告数据,添加在列表中
                        appendFeeds(adfeed1, mZakerList);
                        linkFeedIds(mZakerList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.mq_square_recommend_list), mSquareRecommendList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.mq_square_list), mSquareList);
                        appendFeeds(FeedUtils.translateZakerFeedList(response.mq_topic_list), mTopicList);
                        if(mFromType == 1){
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_LOAD, "2", mJsonObject);
                        }else {
                            // Event code "2" marks loading more.
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_LOAD, "2", mJsonObject);
                        }
                        break;
                    // Pull-down, last-position refresh and tab click all prepend. insertAds is
                    // called with PULL_DOWN for each of them, so ad indices are counted from the
                    // end.
                    case PULL_DOWN:
                    case PULL_LAST_POSITION:
                    case TAB_CLICK:
                        mBannerList.clear();
                        prependFeeds(FeedUtils.translateZakerFeedList(response.recommend_banner_list), mBannerList);
                        prependFeeds(FeedUtils.translateZakerFeedList(response.top_list), mTopList);
                        ArrayList<ZakerFeed> adfeed2 = insertAds(response.feed_list, PULL_DOWN, mSessionId);//插入广告数据,添加在列表中（需要根据count个数正序插）  考虑刷新 也需要带入上次缓存的广告ids
                        if(response != null && response.feed_list != null && adfeed2 != null ) {
                            adOffset = adfeed2.size() - response.feed_list.size();
                            if( adOffset < 0)
                            {
                                adOffset =0;//表示只有广告没有内容
                            }
                        }
                        // When the server marks the result as current, every last-position flag is
                        // cleared and set on the present head item. Because the new batch is
                        // prepended afterwards, the flag ends up on the first old item, just below
                        // the fresh ones.
                        if (response.is_current != 0) {//如果当前是最新的，则取消原来的
                            if (mZakerList.size() > 0) {
                                Iterator<ZakerFeed> iterator = mZakerList.iterator();
                                while (iterator.hasNext()) {
                                    ZakerFeed feed = iterator.next();
                                    if (feed.is_last_position == true) {
                                        feed.is_last_position = false;
                                    }
                                }
                                mZakerList.get(0).is_last_position = true;
                            }
                        }
                        prependFeeds(adfeed2, mZakerList);
                        // Prepending changes each item's neighbours, so the previous/next ids are
                        // rebuilt over the whole list.
                        linkFeedIds(mZakerList); //下拉刷新 也要重新绑定关联关系
                        prependFeeds(FeedUtils.translateZakerFeedList(response.mq_square_recommend_list), mSquareRecommendList);
                        prependFeeds(FeedUtils.translateZakerFeedList(response.mq_square_list), mSquareList);
                        prependFeeds(FeedUtils.translateZakerFeedList(response.mq_topic_list), mTopicList);
                        // Event code "1" for pull-down, "3" for the last-position refresh and "4"
                        // for a tab click.
                        String type = "1";
                        if (pullType == PULL_LAST_POSITION) {
                            type = "3";
                        } else if (pullType == TAB_CLICK) {
                            type = "4";
                        }
                        if(mFromType == 1){
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_LOAD, type, mJsonObject);
                        }else {
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_LOAD, type, mJsonObject);
                        }

                        break;
                }

                // An empty or missing feed list shows the no-more tip, even though other sections
                // may have received items.
                if (response.feed_list == null || response.feed_list.size() == 0) {
                    showTipById(R.string.no_more);
                }
                // Sums the items in all sections of the response for the update banner, counting
                // ads through adOffset. For example, 8 feeds with 2 ads, 1 top item and 2 banners
                // give 13. Paging down shows no banner.
                if (pullType != PULL_UP) {
                    int resultCount = 0;
                    int num = 0;
                    if (null == response.feed_list) {
                        num = 0;
                    } else {
                        num = response.feed_list.size() + adOffset;
                    }
                    resultCount += num;
                    if (null == response.top_list) {
                        num = 0;
                    } else {
                        num = response.top_list.size();
                    }
                    resultCount += num;
                    if (null == response.recommend_banner_list) {
                        num = 0;
                    } else {
                        num = response.recommend_banner_list.size();
                    }
                    resultCount += num;
                    if (null == response.mq_square_recommend_list) {
                        num = 0;
                    } else {
                        num = response.mq_square_recommend_list.size();
                    }
                    resultCount += num;

                    if (null == response.mq_square_list) {
                        num = 0;
                    } else {
                        num = response.mq_square_list.size();
                    }
                    resultCount += num;
                    if (null == response.mq_topic_list) {
                        num = 0;
                    } else {
                        num = response.mq_topic_list.size();
                    }
                    resultCount += num;

                    showUpdateTip("为您更新了" + resultCount + "条新内容");

                    // One operation event per load is reported if any feed has reco_type 1. The
                    // loop stops at the first match.
                    boolean hasOperation = false;
                    if (response.feed_list != null) {
                        Iterator<ZakerBaseFeed> iterator = response.feed_list.iterator();
                        while (iterator.hasNext()) {
                            ZakerBaseFeed feed = iterator.next();
                            if (feed.reco_type == 1) {
                                hasOperation = true;
                                break;
                            }
                        }
                       if (hasOperation) {
                           EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_OPERATION, mCategoryId + "");
                       }
                    }

                }
                // Subclasses rearrange the sections here before the adapter redraws.
                reOrganizeData(pullType);
                statusLayout.showContentView();
                refreshAdapter();
                // Every prepending pull type re-records ads. Prepending shifts every adapter
                // position, so all tracked views are first released and the visible ones recorded again.
                if (pullType == PULL_DOWN || pullType == PULL_LAST_POSITION || pullType == TAB_CLICK) { //下拉刷新后重新记录可见区域的广告
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int startIndex = layoutManager.findFirstVisibleItemPosition();
                    int endIndex = layoutManager.findLastVisibleItemPosition();

                    // Everything is released first and the visible range then recorded again, so
                    // views that now sit at shifted positions are tracked under their new keys.
                    recycleAdViewsOutside(-1, -1);
                    recordVisibleAdViews(startIndex, endIndex, layoutManager);
                }
                // Cleared last, after the lists and adapter are updated, so a scroll-triggered
                // load cannot start while this response is still being merged.
                loadingInProgress = false;
            }

            @Override
            protected void onFailed(MJException error) {
                // A failed full reload replaces the page with the no-network view. Other loads
                // only show a tip and keep their content.
                if (pullType == RE_NEW) {
                    statusLayout.showNoNetworkView();
                } else {
                    showTipById(R.string.network_connect_fail);
                }
                if (pullType != PULL_UP) {
                    showUpdateTip("当前网络异常，请检查网络设置");
                }
                // Ends the pull animation and releases the load guard, so the user can retry.
                pullContainer.onComplete();
                loadingInProgress = false;
            }

            @Override
            protected void onResponseCheckFail(IResult response) {
                // A response that fails the server check shows the server error view for a full
                // reload and a tip otherwise. The banner tip needs the fragment to be added,
                // because it reads a resource string.
                if (pullType == RE_NEW) {
                    statusLayout.showServerErrorView();
                } else {
                    showTipById(R.string.error_view_hint);
                }
                if (pullType != PULL_UP && isAdded()) {
                    showUpdateTip(getString(R.string.error_view_hint));
                }
                pullContainer.onComplete();
                loadingInProgress = false;
            }
        });
    }

    /**
     * Stores the feed ids of the items directly before and after each non-ad item, or 0 at the
     * ends. A neighbour that is an ad also gives 0, so in A, ad, B the next of A and the previous
     * of B are both 0.
     */
    private void linkFeedIds(ArrayList<ZakerFeed> arrayList) {
        int len = arrayList.size();
        for (int i = 0; i < len; i++) {
            if (arrayList.get(i).show_type != -2) {//广告位 省略
                int j = i - 1;
                ZakerBaseFeed feed = null;
                long pre = 0;
                if (j >= 0 && (feed = arrayList.get(j)).show_type != -2) {
                    pre = feed.feed_id;
                }
                j = i + 1;
                long next = 0;
                if (j < len && (feed = arrayList.get(j)).show_type != -2) {
                    next = feed.feed_id;
                }
                arrayList.get(i).previous_feed_id = pre;
                arrayList.get(i).next_feed_id = next;
            }
        }
    }

    /**
     * Adds items in their original order and parses feed_expand into FeedExpand only when the
     * string is non-empty. A null list adds nothing.
     */
    private void appendFeeds(ArrayList<ZakerFeed> list, ArrayList<ZakerFeed> arrayList) {
        if (list != null) {
            Iterator<ZakerFeed> iterator = list.iterator();
            while (iterator.hasNext()) {
                ZakerFeed feed = iterator.next();
                if (TextUtils.isEmpty(feed.feed_expand) != true) {
                    feed.feedExpand = (FeedExpand) JsonUtils.jsonStr2Object(feed.feed_expand, FeedExpand.class);
                }
                arrayList.add(feed);
            }
        }
    }

    /**
     * Inserts each item at index 0, so a batch a, b, c ends up as c, b, a at the head. Unlike
     * appendFeeds, it parses feed_expand without an emptiness check and overwrites publish_time
     * with the shared base time.
     */
    private void prependFeeds(ArrayList<ZakerFeed> list, ArrayList<ZakerFeed> arrayList) {
        if (list != null) {

            if (firstLoad) {
                //第一次拉取终点设为第一次打开界面时间
                firstLoad = false;
                publishTimeBase = new Date().getTime();
            }
            Iterator<ZakerFeed> iterator = list.iterator();
            while (iterator.hasNext()) {
                ZakerFeed feed = iterator.next();
                feed.feedExpand = (FeedExpand) JsonUtils.jsonStr2Object(feed.feed_expand, FeedExpand.class);
                //下拉获得的条目都使用同一个基准发布时间，并插到列表头部
                feed.publish_time = publishTimeBase;
                arrayList.add(0, feed);
            }
        }
    }

    /**
     * Subclasses must create and attach the adapter and a LinearLayoutManager here. Scroll
     * handling, ad tracking and onAttach cast the layout manager to that type.
     */
    abstract void setupRecyclerView();

    abstract void refreshAdapter();


    abstract void showTip(String tip);

    /**
     * Shows a message in the update-count banner at 25 dp height and schedules it to collapse
     * after 3000 ms. Removing pending collapse messages first makes a new tip restart the full
     * three seconds.
     */
    private void showUpdateTip(String tip) {
        messageHandler.removeMessages(1);
        View updateView = updateCountView;
        updateView.getLayoutParams().height = DeviceTool.dp2px(25);
        updateView.requestLayout();
        updateCountView.setVisibility(View.VISIBLE);
        updateCountView.setText(tip);
        Message message = messageHandler.obtainMessage(1, updateCountView);
        messageHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Resolving a resource string needs the fragment to be attached, so the tip is dropped when it
     * is not.
     */
    private void showTipById(int resId) {
        if (isAdded()) {
            showTip(getString(resId));
        }
    }

    /**
     * On re-attach with an existing list, a banner event is reported with the first banner's id
     * when the first visible item has view type 0 and banners are loaded. The first attach has no
     * RecyclerView yet, so nothing is sent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            int firstIndex = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (mRecyclerView.getAdapter().getItemViewType(firstIndex) == 0 && mBannerList.size() > 0) {
                JSONObject mJsonObject = new JSONObject();
                ZakerFeed feed = mBannerList.get(0);
                try {
                    mJsonObject.put("property1", feed.banner_id);
                } catch (JSONException e) {
                    MJLogger.e("ChannelBaseFragment",e);
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_BANNER, mCategoryId + "", mJsonObject);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is built only once. Later calls return the cached contentView, so arguments,
        // listeners, EventBus registration and the first load all happen a single time per
        // fragment instance.
        if (contentView == null) {
            Bundle args = getArguments();
            if (args != null) {
                mCategoryId = args.getInt("categoryId");
                cityId = args.getInt("cityId");
                mCardTitle = args.getString("cardTitle");
                needPullToRefresh = args.getBoolean("needPullToFresh", true);
                mFromType = args.getInt("fromType", 0);
                if (args.getString(AD_POSITION) != null) {
                    String pos = args.getString(AD_POSITION);
                    if (!TextUtils.isEmpty(pos)) {
                        // The slot argument is matched against each slot's number as text. An
                        // unmatched value keeps the default information slot.
                        if (pos.equals("" + AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION.getNumber())) {
                            adPosition = AdCommonInterface.AdPosition.POS_FEED_STREAM_INFORMATION;
                        } else if (pos.equals("" + AdCommonInterface.AdPosition.POS_FEED_STREAM_DETAILS.getNumber())) {
                            adPosition = AdCommonInterface.AdPosition.POS_FEED_STREAM_DETAILS;
                        }
                    }
                }
            }
            // Registration pairs with the unregister in onDestroy, and is needed for the
            // updateCommentCount subscriber to receive events.
            EventBus.getDefault().register(this);
            contentView = inflater.inflate(R.layout.fragment_zaker_list, viewGroup, false);
            updateCountView = (TextView) contentView.findViewById(R.id.update_item_count);
            pullContainer = (PullToFreshContainer) contentView.findViewById(R.id.pulltofreshcontainer);
            pullContainer.setCanScroll(needPullToRefresh);
            pullContainer.setTextColor(0xCD4294EA);
            statusLayout =  (MJMultipleStatusLayout) contentView.findViewById(R.id.status_layout);
            mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
            // Must run before the listener and category id are given to mAdapter below, because
            // the subclass creates the adapter here.
            setupRecyclerView();
            statusLayout.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry resets the cursor so the reload starts a fresh page.
                    showLoadingTip("正在载入...",1000);
                    prepareRetry();
                    pageCursor = "";
                    loadFeed(RE_NEW, 10);
                }
            });
            pullContainer.setOnRefreshListener(new PullRefresher.OnContainerRefreshListener() {

                @Override
                public void onContainerRefresh() {
                    // A user pull on the container prepends newer items.
                    loadFeed(PULL_DOWN, 10);
                }

                @Override
                public void onRefreshComplete() {
                }
            });
            if (mAdapter != null) {
                mAdapter.setLastPositionClickListener(new BaseZakerListAdapter.OnLastPositionClickListener() {
                    @Override
                    public void onClick() {
                        refreshDataByLastPosition(PULL_LAST_POSITION);
                    }
                });
            }
            // Loads more when the user nears the end, and keeps ad tracking in line with the
            // visible range after scrolling stops.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                private boolean isNearEnd;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // 0: 停止滚动, 2: 惯性滚动
                    if (newState == 0 || newState == 2) {
                        if (isNearEnd) {
                            loadFeed(PULL_UP, 10);
                        }
                    }
                    // Once scrolling is idle, ads that left the screen are reported hidden and the
                    // ads now visible are recorded.
                    if (newState == 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int startIndex = layoutManager.findFirstVisibleItemPosition();
                        int endIndex = layoutManager.findLastVisibleItemPosition();

                        recycleAdViewsOutside(startIndex, endIndex);
                        recordVisibleAdViews(startIndex, endIndex, layoutManager);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int endIndex = layoutManager.findLastVisibleItemPosition();
                    // Near the end means the last visible position is within the final five items.
                    // For example, with 30 items, position 25 or later sets the flag.
                    if (endIndex >= ((layoutManager.getItemCount()) - 5)) {//滑到底了 上拉加载内容
                        isNearEnd = true;
                    } else {
                        isNearEnd = false;
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.setCategoryId(mCategoryId);
            }

            // Shows the refreshing state without calling the refresh listener, so the first full
            // load is not paired with a second pull-down load.
            pullContainer.doRefreshWithOutListener();
            loadFeed(RE_NEW, 10);
        }
        return contentView;
    }


    /**
     * Reports the time since the last onResume as the stay duration. Video channels report under
     * their own tag and others under the index tag.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        long currentTime = System.currentTimeMillis();
        long topicDuration = currentTime - resumeTime;
        if (updateCountView != null) {
            updateCountView.setVisibility(View.GONE);
        }
        if (this instanceof ChannelVideoFragment) {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_VIDEO_DURATION, mCategoryId + "", topicDuration);
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_INDEX_DURATION, mCategoryId + "", topicDuration);
        }
        // Drops the pending banner collapse, so the handler does not touch the view after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Lets the host sync ad tracking. false reports every tracked ad hidden, and true rebuilds
     * tracking for the visible range.
     */
    public void checkCurrentAdViews(boolean needUpdate){
        if(mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int startIndex = layoutManager.findFirstVisibleItemPosition();
            int endIndex = layoutManager.findLastVisibleItemPosition();
            if (!needUpdate) {
                recycleAdViewsOutside(-1, -1);
            } else {
                recycleAdViewsOutside(startIndex, endIndex);
                recordVisibleAdViews(startIndex, endIndex, layoutManager);
            }
        }
    }

    /**
     * Show types 7 and 9 open the video detail screen. Other items open the article screen when
     * from_type is 4 or more, and the other detail screen otherwise.
     */
    protected void jumpDetail(ZakerFeed bundle,boolean isFirst) {
        switch (bundle.show_type) {
            case 7:
            case 9:
                jumpVideoDatail(bundle,isFirst);
                break;
            default:
                if(bundle.from_type >= 4){
                    jumpArticle(bundle,isFirst);
                }else{
                    jumpZaker(bundle,isFirst);
                }
                break;
        }
    }
    /**
     * The detail screens receive the same extras. The from-type extra is 0 for the first page and
     * 3 otherwise. Video details start through the host activity with request code 10, and any
     * exception while launching is only logged.
     */
    protected void jumpVideoDatail(ZakerFeed bundle,boolean isFirstPage) {
        try {
            Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
            Bundle extras = new Bundle(5);
            extras.clear();
            extras.putLong("feeddetail_feed_id", new Long(bundle.feed_id));
            extras.putString("feeddetail_title", "示例新闻");
            extras.putString("feeddetail_rec_json", bundle.rec_json);
            extras.putInt("feeddetail_from_type", isFirstPage==true?0:3);
            extras.putString("feeddetail_feed_url",bundle.full_feed_url);
            extras.putInt("feeddetail_height",bundle.video_h);
            extras.putInt("feeddetail_width",bundle.video_w);
            intent.putExtras(extras);
            getActivity().startActivityForResult(intent, 10);
        } catch (Exception e) {
            MJLogger.e("ChannelBaseFragment",e.getMessage());
        }
    }

    protected void jumpArticle(ZakerFeed bundle,boolean isFirstPage) {
        Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
        Bundle extras = new Bundle(5);
        extras.clear();
        extras.putLong("feeddetail_feed_id", new Long(bundle.feed_id));
        extras.putString("feeddetail_title", "示例新闻");
        extras.putString("feeddetail_rec_json", bundle.rec_json);
        extras.putInt("feeddetail_from_type", isFirstPage == true ? 0 : 3);
        extras.putString("feeddetail_feed_url", bundle.full_feed_url);
        extras.putInt("feeddetail_height", bundle.video_h);
        extras.putInt("feeddetail_width", bundle.video_w);
        intent.putExtras(extras);
        startActivity(intent);
    }

    protected void jumpZaker(ZakerFeed bundle,boolean isFirstPage){
        Intent intent = new Intent(getActivity(), ZakerDetailsActivity.class);
        Bundle extras = new Bundle(5);
        extras.clear();
        extras.putLong("feeddetail_feed_id", new Long(bundle.feed_id));
        extras.putString("feeddetail_title", "示例新闻");
        extras.putString("feeddetail_rec_json", bundle.rec_json);
        extras.putInt("feeddetail_from_type", isFirstPage==true?0:3);
        extras.putString("feeddetail_feed_url",bundle.full_feed_url);
        extras.putInt("feeddetail_height",bundle.video_h);
        extras.putInt("feeddetail_width",bundle.video_w);
        intent.putExtras(extras);
        startActivity(intent);
    }
    /**
     * Opens the in-app browser titled with this card's title.
     */
    protected void jumpInsideBrowser(String url) {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        Bundle extras = new Bundle(5);
        extras.putString("target_url", url);
        extras.putString("title", mCardTitle);
        intent.putExtras(extras);
        startActivity(intent);
    }
    /**
     * Hands the URL to any app that can view it, in a new task.
     */
    protected void jumpOutsideBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Walks every tracked ad view and decides by its on-screen position whether to start or stop
     * its media.
     */
    public void stopVideoPlay(Boolean play) {
        // 遍历map,动态停止信息流中的视频播放
        Iterator<Map.Entry<Integer, FeedAdView>> iterator = adViewMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            FeedAdView adView = (FeedAdView) entry.getValue();
            int[] location = new int[2];
            if( adView != null) {
                // Only the y coordinate is used. For example, with a 1920 px screen and a 300 px
                // tall ad, a top at 800 counts as on screen, while a top at 200, less than its own
                // height, does not.
                adView.getLocationOnScreen(location);
                int height = adView.getHeight();
                // An ad counts as on screen when its top y is below the screen height and greater
                // than its own height. On-screen ads get crystalAdControl only when play is true.
                // All others get play for both controls.
                if(location[1] < DeviceTool.getScreenHeight() && location[1] > (height == 0 ? 0 : height)
                        && adView.getVisibility() == View.VISIBLE){
                    // 该FeedAdView的view可见时，选择启动
                    if(play) {
                        adView.crystalAdControl(play);
                    }
                }else{
                    // 判断view不可见时，选择停止
                    adView.crystalAdControl(play);
                    adView.videoAdControl(play);
                }
            }
        }
    }

    /**
     * Jumps to the top, shows the refreshing state, and reloads with the given pull type, which
     * prepends new items.
     */
    public void refreshDataByLastPosition(int pullType){
        mRecyclerView.scrollToPosition(0);
        pullContainer.doRefreshWithOutListener();
        loadFeed(pullType, 10);
    }

    /**
     * Builds a ParameterizedType with no owner, so Gson can deserialize a generic type whose item
     * class is only known at run time.
     */
    static ParameterizedType newParameterizedType(final Class rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            public Type getOwnerType() {
                return null;
            }

            public Type getRawType() {
                return rawType;
            }
        };
    }

    /**
     * Parses JSON into ZakerList with the given class as its type argument. A new Gson is created
     * on each call.
     */
    public static ZakerList fromJson(String jsonString, Class zakerFeedItemClass) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, newParameterizedType(ZakerList.class, zakerFeedItemClass));
    }

    /**
     * Empty hook called after each successful load, before the adapter refresh. Subclasses
     * override it to rearrange the section lists.
     */
    protected void reOrganizeData(int pulltype){

    }

    /**
     *     通过
     *     EventBus.getDefault().register(this);
     *     以及
     *     EventBus.getDefault().unregister(this);
     *     的方式去管理事件的订阅以及取消订阅
     *     注意添加@Subscribe注解， 否则会
     *     AbstractSubscriberInfo :class java.lang.Object does not define a on event handling method!
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void updateCommentCount(UpdateCommentCountEvent event){
        // Feed items are matched by feed_id. Banner items are matched when the decimal id appears
        // anywhere in native_param, and their subject or plain comment count is updated depending
        // on whether native_param mentions subject_id.
        if(event != null) {
            Iterator<ZakerFeed> iterator = mZakerList.iterator();
            while (iterator.hasNext()) {
                ZakerFeed feed = iterator.next();
                if (feed.feed_id == event.feedID) {
                    feed.comment_number = event.count;
                }
            }
            Iterator<ZakerFeed> iterator2 = mBannerList.iterator();
            while (iterator2.hasNext()) {
                ZakerFeed feed = iterator2.next();
                if (feed.native_param.contains(String.valueOf(event.feedID))) {
                    if (feed.native_param.contains("subject_id")) {
                        feed.subject_cmcount = event.count;
                    } else {
                        feed.comment_count = event.count;
                    }
                }
            }
        }
    }
}
