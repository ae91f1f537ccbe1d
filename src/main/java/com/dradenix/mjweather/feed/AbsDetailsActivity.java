/*
 * Base activity for the article and video detail screens, shared through a RecyclerView whose
 * adapter the subclass supplies and whose rows hold the web content, comments, similar
 * recommendations and ads. Subclasses do the network work: detail header, comment pages, praise,
 * sending and deleting comments, and sharing. The callbacks built here feed the results back into
 * the adapter and the bottom bar. Comment pages load in order, driven by mPageIndex, mPageCursor
 * and the commentIsRequesting guard, and the first page starts on the first scroll event. Similar
 * recommendations and stream ads are fetched in parallel and merged by whichever callback finishes
 * last. Posting a comment runs through the input screen and, if needed, the login screen via
 * onActivityResult.
 */
package com.dradenix.mjweather.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dradenix.account.data.AccountProvider;
import com.dradenix.areamanagement.MJAreaManager;
import com.dradenix.base.ISwitchFrontAndBack;
import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.http.fdsapi.FeedSimilarRequest;
import com.dradenix.http.fdsapi.entity.FeedComment;
import com.dradenix.http.fdsapi.entity.FeedPraise;
import com.dradenix.http.fdsapi.entity.ShareJS;
import com.dradenix.http.fdsapi.entity.SimilarRecommendList;
import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.location.MJLocationSource;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.provider.HistoryLocationHelper;
import com.dradenix.mjad.MojiAdRequest;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.data.AdFeedArticleStreamParamManager;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.network.AdFeedStreamRequestCallBack;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.common.view.FeedAdView;
import com.dradenix.mjad.enumdata.ERROR_CODE;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.enumdata.MojiAdPositionStat;
import com.dradenix.mjad.statistics.AdStatistics;
import com.dradenix.mjweather.feed.adapter.AbsDetailAdapter;
import com.dradenix.mjweather.feed.adapter.DetailAdapter;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import com.dradenix.mjweather.feed.view.CommentNumView;
import com.dradenix.mjweather.feed.view.FeedDetailRecyclerView;
import com.dradenix.mjweather.feed.view.FeedDetailWebView;
import com.dradenix.mjweather.ipc.impl.OnReplyCommentListener;
import com.dradenix.mjweather.ipc.view.ActionDownListenerLinearLayout;
import com.dradenix.mjweather.ipc.view.MenuPopWindow;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.praise.PraiseView;
import com.dradenix.pulltorefresh.PullToFreshContainer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.sharemanager.LoginManager;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.StatusManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.toast.PatchedToast;
import com.dradenix.weatherprovider.provider.WeatherProvider;
import com.dradenix.webview.BrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文详情，和视频详情共用
 */
public abstract class AbsDetailsActivity extends FeedBaseFragmentActivity implements ActionDownListenerLinearLayout.OnActionDownListener, MenuPopWindow.OnMenuItemClickListener, View.OnClickListener, ISwitchFrontAndBack {
    /**
     * Keys for the launch Intent extras. initView reads the feed id, url, title, rec json and
     * from-type keys.
     */
    public static final String FEEDDETAIL_FEED_ID = "feeddetail_feed_id";
    public static final String FEEDDETAIL_FEED_URL = "feeddetail_feed_url";
    public static final String FEEDDETAIL_TITLE = "feeddetail_title";
    public static final String FEEDDETAIL_REC_JSON = "feeddetail_rec_json";
    public static final String FEEDDETAIL_FROM_TYPE = "feeddetail_from_type";
    public static final String FEEDDETAIL_HEIGHT = "feeddetail_height";
    public static final String FEEDDETAIL_WIDTH = "feeddetail_width";
    public static final String FEEDDETAIL_SIMILAR_RECOMMEND = "feeddetail_similar_recommend";
    /**
     * Values passed to requestComment: PAGE_NEW when the first page is being reloaded, PAGE_NEXT
     * for the "load more" footer.
     */
    public static final int PAGE_NEW = 0;
    public static final int PAGE_NEXT = 1;
    public static final String TAG = AbsDetailsActivity.class.getSimpleName();
    /**
     * Type code passed to sendPraise from the praise button.
     */
    protected final int PRAISE = 1;
    private ActionDownListenerLinearLayout rootLayout;
    /**
     * Together with mFeedUrl this forms the statistics key used throughout: the url when it is
     * non-empty, otherwise the id as a decimal string.
     */
    protected long mFeedId;
    protected String mFeedUrl;
    protected String mActivityTitle;
    protected String mRecJson;
    protected long mStartTime;
    /**
     * Holds the comments loaded so far, in page order. loadComments empties it whenever mPageIndex
     * is 0, and onCommentsLoaded appends each new page.
     */
    protected List<FeedComment.Comment> mCommentList = new ArrayList<>();
    /**
     * Taken from each comment response and set back to null when a fresh first page starts.
     */
    protected String mPageCursor;
    protected AbsDetailAdapter mAdapter;
    protected String mSourceUrl;
    // 图文、视频详情专用
    protected FeedDetailRecyclerView mRecyclerView;
    protected MJMultipleStatusLayout mStatusLayout;
    protected TextView mEditContent;
    protected CommentNumView mCommentNumView;
    protected ImageView mShareBtn;
    protected ShareManager mShareManager;
    protected PullToFreshContainer mPullToFreshContainer;
    protected CommonAdView commonAdView;
    /**
     * Position passed to commonAdView.loadPositionData and to the ad statistics call on idle
     * scroll. Each use checks it for null first.
     */
    protected AdCommonInterface.AdPosition adPosition = AdCommonInterface.AdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE;
    MenuPopWindow menuPopWindow;
    /**
     * First and last visible adapter positions, refreshed only when scrolling goes idle.
     * refreshCommonAd's visibility check reads these same values.
     */
    protected int firstPosition;
    protected int lastPosition;

    /**
     * Number of comment pages loaded since the last reset. Zero means the next load starts from an
     * empty list. Loads at index 0 and 1 ask for 15 items and later ones ask for 30.
     */
    protected int mPageIndex = 0;
    protected int mPageSize = 0;
    /**
     * Set by scrollWebToComment. The idle scroll callback clears it and calls recyclerToScroll to
     * finish lining up the comment header.
     */
    protected boolean isScrollToComment;
    protected boolean isScrollToBottom;
    protected boolean isLoadingCommentList;
    /**
     * Guard that lets only one comment request run at a time. It is set in loadComments and
     * cleared by onCommentsLoaded or resetCommentLoading.
     */
    protected boolean commentIsRequesting = false;
    /**
     * Holds -100 when the launch Intent does not carry the extra.
     */
    protected int mFromType;
    /**
     * Keeps the first comment load from scrolling the page to the comments. Later reloads, such as
     * after posting or deleting, do scroll there.
     */
    private boolean isFirstCommentLoad = true;
    /**
     * Handles the adapter's row actions: praise, write comment, open the source page, open a
     * category list, load more comments, share, and avatar taps. Each action except the category
     * jump first records the click statistic.
     */
    private AbsDetailAdapter.OnUserHandlerListener userHandlerListener = new AbsDetailAdapter.OnUserHandlerListener() {
        @Override
        public void onPraise(PraiseView praiseView) {
            // A view that is already praised only shows a toast and sends no request.
            if (praiseView.isPraised()) {
                ToastTool.showToast(R.string.u_praised_already);
                return;
            }
            statisticsClick();
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_TOP, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl);
            sendPraise(PRAISE, praiseView);
        }

        @Override
        public void onComment() {
            statisticsClick();
            // A new top-level comment has no target, so the nick is null and the id is 0.
            startComment(null, 0);
        }


        @Override
        public void onCheckOriginal() {
            statisticsClick();
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_ORIGINAL, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl);
            // Opens the article's source URL in the built-in browser. This activity stays open,
            // unlike jumpInsideBrowser.
            Intent intent1 = new Intent(AbsDetailsActivity.this, BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from_state", "from_feeddetailsactivity");
            bundle.putString("target_url", mSourceUrl);
            intent1.putExtras(bundle);
            startActivity(intent1);
        }


        @Override
        public void goFeedListPage(int cate, String name) {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_CATEGORYL_CLICK);
            Intent intent = new Intent(AbsDetailsActivity.this, ZakerRootActivity.class);
            intent.putExtra("target_channel_categoryid", cate);
            intent.putExtra("target_channel_category_name", name);
            startActivity(intent);
        }

        @Override
        public void onLoadMoreComment() {
            statisticsClick();   //点击加载更多  评论的加载
            loadComments(PAGE_NEXT);
        }

        @Override
        public void onShare(ShareManager.ShareType type) {
            // Sharing needs a connection. When offline it only shows the network toast.
            if (!DeviceTool.isConnected()) {
                Toast.makeText(AppDelegate.getAppContext(), com.dradenix.http.R.string.network_exception, Toast.LENGTH_SHORT).show();
                return;
            }
            statisticsClick();
            share(type);
        }

        @Override
        public void onFaceClick(FeedComment.Comment comment) {
            //评论头像点击统计
            statisticsClick();
        }
    };
    /**
     * Switches the status layout from loading to content once the web view reports more than 50
     * percent progress, so the page can appear before it fully loads.
     */
    private AbsDetailAdapter.OnWebViewProgressChangedListener webViewProgressListener = new AbsDetailAdapter.OnWebViewProgressChangedListener() {
        @Override
        public void onWebViewProgressChanged(int progress) {
            if (progress > 50) {
                mStatusLayout.showContentView();
            }
        }
    };
    private CountDownTimer taskTimer;
    private View bottomCommentInput;

    /**
     * Shows the long-press menu on a comment. The popup is created lazily, and a tap is ignored
     * while it is already showing. A logged-in user's own comment, matched by comparing the
     * comment's sns id as a string, gets "delete". Any other comment gets "reply" only when it is
     * a FeedComment.Comment.
     */
    private OnReplyCommentListener replyCommentListener = new OnReplyCommentListener() {

        @Override
        public void onReplyComment(View view, CommentImpl comment) {
            if (menuPopWindow == null) {
                menuPopWindow = new MenuPopWindow(AbsDetailsActivity.this);
                menuPopWindow.setOnMenuItemClickListener(AbsDetailsActivity.this);
            }
            if (!menuPopWindow.isShowing()) {
                if (AccountProvider.getInstance().isLogin()) {
                    String snsId = AccountProvider.getInstance().getSnsId();

                    if (String.valueOf(comment.getSnsID()).equals(snsId)) {
                        menuPopWindow.show(view, DeviceTool.getStringById(R.string.delete), comment);
                    } else if (comment instanceof FeedComment.Comment) {
                        menuPopWindow.show(view, DeviceTool.getStringById(R.string.reply), comment);
                    }

                } else if (comment instanceof FeedComment.Comment) {
                    menuPopWindow.show(view, DeviceTool.getStringById(R.string.reply), comment);
                }
            }
        }
    };
    /**
     * Shared by requestSimilar's two callbacks, so the later one can merge. mergeAdsIntoSimilar
     * inserts ad placeholders into this list in place.
     */
    List<SimilarRecommendList.Item> similarItems = new ArrayList<>();
    ArrayList<AdCommon> feedAds = new ArrayList<>();

    /**
     * Marks the view as praised and pushes the server's count to both the view and the adapter.
     */
    private void applyPraise(int praiseNum, PraiseView praiseView) {
        praiseView.praise();
        praiseView.setPraiseNum(praiseNum);
        mAdapter.setPraiseNum(praiseNum, true);
    }

    // 信息流广告可见
    private void updateAdFeedVisibility(boolean visible) {

        // Records exposure for each stream ad view held by the adapter. When visible is false,
        // every ad is recorded as not shown. Otherwise an ad view that is VISIBLE counts as on
        // screen when its top y on screen lies between titleBarHeight minus viewHeight (0 if the
        // height is 0) and screenHeight minus titleBarHeight.
        List<FeedAdView> list = mAdapter.getAdFeedViewList();
        if (list != null && list.size() > 0) {
            int height = 0;
            if (titleBar != null) {
                height = titleBar.getHeight();
            }
            for (int i = 0; i < list.size(); i++) {
                final FeedAdView fav = list.get(i);
                if (fav != null) {
                    if (!visible) {
                        fav.recordShow(false, false);
                    } else if (fav.getVisibility() == View.VISIBLE) {
                        int[] xy = new int[2];
                        fav.getLocationOnScreen(xy);
                        int viewHeight = fav.getHeight();
                        // Example: title bar 100 px, ad 300 px, screen 1920 px. The top must fall
                        // between -200 and 1820, meaning the ad's bottom sits below the title bar
                        // and its top sits above the lower limit.
                        if (xy[1] < DeviceTool.getScreenHeight() - height && xy[1] > (viewHeight == 0 ? 0 : height - viewHeight)) {
                            if (fav.getVisibility() == View.VISIBLE) {
                                fav.recordShow(true, true);
                            }
                        } else {
                            // Off-screen ads are recorded as hidden and their video playback is
                            // told to stop.
                            fav.recordShow(false, true);
                            fav.videoAdControl(false);
                        }
                    }
                }
            }

        }
    }

    /**
     * Failure path: clears the request guard so a retry can start, and sets footer status 2.
     */
    private void resetCommentLoading() {
        commentIsRequesting = false;
        mAdapter.refreshFooterStatus(2);
    }

    /**
     * Single entry point for comment requests; the argument is passed through to requestComment.
     * Calls made while a request is outstanding are dropped. Page size depends on pages already
     * loaded: mPageIndex 0 or 1 gives 15, and 2 or more gives 30. At page index 0 the list,
     * adapter and cursor are reset before the request goes out.
     */
    private void loadComments(int i) {
        if (commentIsRequesting) {
            return;
        }
        commentIsRequesting = true;
        mPageSize = mPageIndex >= 2 ? 30 : 15;
        if (mPageIndex == 0) {
            mCommentList.clear();
            mAdapter.notifyDataSetChanged();
            mPageCursor = null;
            // The first load comes from the initial scroll, so it must not pull the user down to
            // the comments. Every later reset does.
            if (!isFirstCommentLoad) {
                scrollToComment();

            }
            if (isFirstCommentLoad) {
                isFirstCommentLoad = false;
            }

        }
        requestComment(i);
    }

    /**
     * Appends a page and picks the footer state. The footer shows 4 when nothing was ever loaded
     * or when the loaded count has reached the server total, and 3 otherwise. Example with a total
     * of 40: 15 loaded gives 3, 30 gives 3, 40 gives 4. A praise count of 0 leaves the adapter's
     * praise state unchanged.
     */
    private void onCommentsLoaded(FeedComment feedComment) {
        int size = mCommentList.size();
        mPageCursor = feedComment.page_cursor;
        mAdapter.setCommentNum(feedComment.comment_number);
        mCommentNumView.setCommentNum(feedComment.comment_number);
        // 点赞数
        int praiseNumber = feedComment.praise_number;
        if (praiseNumber > 0) {
            mAdapter.setPraiseNum(praiseNumber, feedComment.is_praised);
        }
        mCommentList.addAll(feedComment.comment_list);
        // 评论列表有数据变化时
        if (mCommentList.size() - size > 0) {
            mAdapter.notifyDataSetChanged();
        }
        //评论列表没有更多
        if (size == 0 && mCommentList.size() == 0) {
            mAdapter.refreshFooterStatus(4);
        } else if (mCommentList.size() >= feedComment.comment_number) {
            mAdapter.refreshFooterStatus(4);
        } else {
            mAdapter.refreshFooterStatus(3);
        }

        // Advance the page index and release the guard only after the list has been updated, so a
        // "load more" tap cannot run ahead of this page.
        mPageIndex++;
        commentIsRequesting = false;

        // 通知评论数更新
        EventBus.getDefault().post(new UpdateCommentCountEvent(feedComment.comment_number, mFeedId, mFeedUrl));
    }

    /**
     * Scrolls the list by the view's current top offset, which brings that view's top to the top
     * of the RecyclerView. Nothing happens if it is already there.
     */
    private void scrollByViewTop(View view) {
        final int top = view.getTop();
        if (top != 0) {
            mRecyclerView.smoothScrollBy(0, top);
        }
    }

    /**
     * The comment section is only reachable once the embedded web view is scrolled to its end. The
     * flag lets the idle callback finish the alignment after the smooth scroll toward adapter
     * position 2.
     */
    private void scrollWebToComment(final FeedDetailWebView webView) {
        isScrollToComment = true;

        webView.scrollToBottom();
        mRecyclerView.smoothScrollToPosition(2);
    }

    /**
     * Called after a successful post. The counters are bumped by one locally at once. Resetting
     * mPageIndex to 0 makes loadComments clear the list and fetch page one, whose total then
     * overwrites the local count.
     */
    private void onCommentSent() {
        scrollToComment();
        hideLoadingView();
        mEditContent.setText("");
        mCommentNumView.refreshCommentNumAdd();
        mAdapter.refreshCommentNumAdd();
        mPageIndex = 0;
        // 加载第一页评论
        loadComments(PAGE_NEW);
    }

    /**
     * Opens the comment input screen with request code 101 and passes the reply target's nick and
     * id. The earlier result is discarded so a later login result (100) cannot resend stale text.
     */
    private void startComment(String atText, long atId) {
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_WRITE);
        commentResultIntent = null;
        Intent intent = new Intent(AbsDetailsActivity.this, FeedDetailCommentInputActivity.class);
        intent.putExtra("key_comment_id", atId);
        intent.putExtra("key_comment_nick", atText);
        startActivityForResult(intent, 101);


    }

    /**
     * Same reset-and-reload pattern as onCommentSent, but with the counters decremented.
     */
    private void onCommentDeleted() {
        mCommentNumView.refreshCommentNumRemove();
        mAdapter.refreshCommentNumRemove();
        mPageIndex = 0;
        loadComments(PAGE_NEW);
        Toast.makeText(AbsDetailsActivity.this, R.string.delete_success, Toast.LENGTH_LONG).show();
    }


    /**
     * Comment page request. The callback from getCommentCallback sends results to onCommentsLoaded
     * or resetCommentLoading.
     */
    protected abstract void requestComment(int index);

    protected abstract void deleteComment(CommentImpl comment);

    protected abstract void sendPraise(final int type, final PraiseView praiseView);

    protected abstract void sendComment(final String commentContent, final long atId);

    /**
     * 详情接口请求
     */
    protected abstract void requestDetailHeader();


    /**
     * Called once, from initView, before any listener is attached.
     */
    protected abstract AbsDetailAdapter getAdapter();


    /**
     * Set by scrollToTop when the list itself must scroll up first. The scroll listener clears it
     * and scrolls the web view's own content to the top.
     */
    protected boolean isWebViewToTop;

    protected abstract int getLayoutRes();

    protected abstract void share(ShareManager.ShareType shareType);

    /**
     * Adds the share icon to the title bar. Its clicks go to onClick under R.id.iv_share.
     */
    private void initShareButton() {
        addTitleBarView(LayoutInflater.from(this).inflate(R.layout.titlebar_expand_feed_details, null));
        mShareBtn = (ImageView) findViewById(R.id.iv_share);
        mShareBtn.setImageResource(R.drawable.title_share_selector);
        mShareBtn.setOnClickListener(this);
    }

    /**
     * Asks the RecyclerView to create its web view if it has none yet.
     */
    private void ensureWebViewInit() {
        // 确保webView被初始化
        if (mRecyclerView != null) {
            MJLogger.d("FeedTask", "initWebView ");
            if (mRecyclerView.getWebView() == null) {
                mRecyclerView.initWebView();
            }
        }
    }

    /**
     * Set by the similar-recommendation callback and read by the ad callback, so each side can
     * tell whether the other has already finished.
     */
    volatile boolean similarLoaded = false;

    /**
     * Starts the similar-recommendation request and the stream-ad request together. Whichever
     * finishes second calls mergeAdsIntoSimilar, provided there are ads. If similar items arrive
     * first or no ads are available, the adapter gets the plain list with an empty ad map.
     */
    protected void requestSimilar(final long feedID, final long familyID, final String feedUrl, final int categoryID) {
        new FeedSimilarRequest(feedID, familyID, feedUrl, categoryID).execute(new MJHttpCallback<String>() {
            @Override
            protected void onSuccess(String mjBaseRespRc) {
                //详情页相似推荐
                Gson gson = new Gson();
                SimilarRecommendList similarRecommendList = new SimilarRecommendList();
                try {
                    JSONObject jsonObject = new JSONObject(mjBaseRespRc);
                    if (jsonObject.has("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element of "list" is parsed on its own with Gson. Its
                            // feed_expand field holds a JSON string that is parsed a second time
                            // into expand.
                            SimilarRecommendList.Item item = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), SimilarRecommendList.Item.class);
                            if (!TextUtils.isEmpty(item.feed_expand)) {
                                item.expand = gson.fromJson(item.feed_expand, SimilarRecommendList.Item.Expand.class);
                            }
                            similarRecommendList.list.add(item);
                        }
                    }
                } catch (JSONException e) {
                    MJLogger.e(TAG, e);
                }
                similarItems = similarRecommendList.list;
                if (adsLoaded && feedAds.size() > 0) {
                    mergeAdsIntoSimilar(similarItems, feedAds, "");
                } else {
                    mAdapter.setSimilarData(similarItems, new HashMap<Integer, AdCommon>(), "");
                }
                similarLoaded = true;
            }

            @Override
            protected void onFailed(MJException e) {

            }
        });
        // Cleared before the ad request, so ads from an earlier call cannot be merged into this
        // result.
        feedAds.clear();
        new MojiAdRequest(this).getFeedArticleStream(AdFeedArticleStreamParamManager.getInstance().getFeedintervals(),
                AdFeedArticleStreamParamManager.getInstance().getAvertIDs(), this, new AdFeedStreamRequestCallBack() {
                    @Override
                    public void onSuccess(List<AdCommon> feeds, String mojiTraceID) {
                        // The stored advert ids and intervals are replaced. Intervals are rebuilt
                        // from the accepted ads below.
                        AdFeedArticleStreamParamManager.getInstance().clearAdvertIDs();
                        AdFeedArticleStreamParamManager.getInstance().clearFeedIntervals();
                        feedAds.clear();
                        if (feeds != null && !feeds.isEmpty()) {
                            for (AdCommon ad : feeds) {
                                // Only available ads for the article-stream position are kept.
                                if (ad == null || ad.adPositionStat == MojiAdPositionStat.AD_UNAVAILABLE
                                        || ad.position != MojiAdPosition.POS_FEED_ARTICLE_STREAM) {
                                    continue;
                                }
                                if (ad.feedIntervals != null && !ad.feedIntervals.isEmpty()) {
                                    AdFeedArticleStreamParamManager.getInstance().addFeedIntervals(ad.feedIntervals);
                                }
                                feedAds.add(ad);
                            }
                        }
                        adsLoaded = true;
                        if (similarLoaded && feedAds.size() > 0) {
                            mergeAdsIntoSimilar(AbsDetailsActivity.this.similarItems, AbsDetailsActivity.this.feedAds, mojiTraceID);
                        }
                    }

                    @Override
                    public void onFailed(ERROR_CODE errorCode, String mojiTraceID) {
                        // On failure the list is left empty and adsLoaded stays false, so the
                        // similar callback shows recommendations without ads.
                        feedAds.clear();
                    }
                });
    }

    volatile boolean adsLoaded = false;

    /**
     * 将广告按其位置插入相似推荐列表
     *
     * @param similar 相似推荐，是广告插入参照
     * @param as      广告
     * @param trace   广告请求的trace id
     */
    private synchronized void mergeAdsIntoSimilar(List<SimilarRecommendList.Item> similar, List<AdCommon> as, String trace) {
        if (similar.size() > 0) {
            Map<Integer, AdCommon> adMap = new HashMap<>();
            List<Long> apiedAds = new ArrayList<>();
            //移除位置超出相似推荐列表的广告
            for (Iterator<AdCommon> it = feedAds.iterator(); it.hasNext(); ) {
                AdCommon ac = it.next();
                if (ac == null || ac.index <= similar.size()) {
                    continue;
                }
                if (ac.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    apiedAds.add(ac.id);
                    it.remove();
                } else if (ac.advertId > 0) {
                    apiedAds.add(ac.advertId);
                    it.remove();
                }

            }

            // Inserts a placeholder item for each ad with a non-negative id. indexOffset shifts
            // later positions by the placeholders already inserted. Example: 5 items with ads at
            // index 1 and 3 gives inserts at 1 (size 6) and then 4 (size 7). An index equal to the
            // current size is appended.
            int indexOffset = 0;
            for (AdCommon ad : feedAds) {
                if (ad.id < 0) {
                    continue;
                }
                SimilarRecommendList s = new SimilarRecommendList();
                SimilarRecommendList.Item ai = s.new Item();
                ai.adIndex = (int) ad.index;
                // The map is keyed by the ad's own index. The adapter receives it with the list
                // and the trace id.
                adMap.put(ai.adIndex, ad);

                if (ad.index + indexOffset < similar.size()) {//插入到列表中间
                    similar.add((int) ad.index + indexOffset, ai);
                    indexOffset++;

                } else if (ad.index + indexOffset == similar.size()) {//正好在末尾的加入到最后
                    similar.add(ai);
                    indexOffset++;
                }
            }
            if (apiedAds.size() > 0) {
                AdFeedArticleStreamParamManager.getInstance().addAdvertIDs(apiedAds);
            }
            mAdapter.setSimilarData(similar, adMap, trace);

        } else {
            ArrayList<Long> apiedAds = new ArrayList<>();
            for (AdCommon ad : as) {
                if (ad != null && ad.adPositionStat != MojiAdPositionStat.AD_UNAVAILABLE) {
                    if (ad.adPositionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        apiedAds.add(ad.id);
                    } else if (ad.advertId > 0) {
                        apiedAds.add(ad.advertId);
                    }
                }
            }
            AdFeedArticleStreamParamManager.getInstance().addAdvertIDs(apiedAds);
        }
    }

    /**
     * Dispatch on jumpType: 0 loads the URL in the adapter's web view, 1 opens the built-in
     * browser, 2 hands it to the system. Any other value does nothing. An empty URL only shows the
     * network toast.
     */
    protected void loadUrl(String url, int jumpType, DetailAdapter adapter) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(AppDelegate.getAppContext(), com.dradenix.http.R.string.network_exception, Toast.LENGTH_SHORT).show();
            return;
        }
        if (jumpType == 0) {
            adapter.loadUrl(url, mRecyclerView);
        } else if (jumpType == 1) {
            jumpInsideBrowser(url);
        } else if (jumpType == 2) {
            openUrlExternally(url);
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent in a new task, then finishes this screen.
     */
    private void openUrlExternally(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        finish();
    }

    // 使用内置浏览页打开
    protected void jumpInsideBrowser(String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("target_url", url);
        bundle.putString("title", mActivityTitle);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * The last result from the comment input screen. It is kept so that after login returns
     * (request 100) the same text and target id can be sent.
     */
    private Intent commentResultIntent;

    /**
     * Request 100 is login: on success the saved input is sent. Request 101 is the comment input
     * screen: its text and reply id go to onSend. Any other request code goes to the share
     * manager, if one exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) { // 登录返回


            if (resultCode == RESULT_OK) {
                if (commentResultIntent != null) {
                    long id = commentResultIntent.getLongExtra("key_comment_id", 0);
                    onSend(commentResultIntent.getStringExtra("key_comment_key"), id);
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK && data != null) {
                commentResultIntent = data;
                long id = data.getLongExtra("key_comment_id", 0);
                onSend(data.getStringExtra("key_comment_key"), id);
            }
        } else {
            if (mShareManager != null) {
                mShareManager.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Bottom comment-count view scrolls to the comments. The edit box opens input for a new
     * top-level comment. The share icon shares with no preset type. Tapping the title bar scrolls
     * to the top.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.v_comment_num) {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_RIGHTCOMMENT_CLICK, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl);
            scrollToComment();
        } else if (id == R.id.edit_comment) {
            startComment("", 0);
        } else if (id == R.id.iv_share) {
            statisticsClick();
            share(null);
        } else if (id == R.id.rl_title_bar) {
            scrollToTop();
        }
    }

    /**
     * Adapter position 0 is a LinearLayout whose first child is the web view, and position 2 is
     * the comment header. If the web view has reached its bottom and the header is laid out, the
     * list scrolls by the header's offset. Otherwise the web view is scrolled to its end first.
     * When row 0 is not laid out, only the header's position is used.
     */
    protected void scrollToComment() {
        statisticsClick();
        final LinearLayout cell = (LinearLayout) mRecyclerView.getLayoutManager().findViewByPosition(0);
        if (cell != null) {
            FeedDetailWebView webView = (FeedDetailWebView) cell.getChildAt(0);
            if (webView != null) {
                if (webView.getStatus() == FeedDetailWebView.STATUS_BOTTOM) {
                    View commentTitle = mRecyclerView.getLayoutManager().findViewByPosition(2);
                    if (commentTitle != null) {
                        scrollByViewTop(commentTitle);
                    } else {
                        scrollWebToComment(webView);
                    }
                } else {
                    scrollWebToComment(webView);
                }
            }
        } else {
            View commentTitle = mRecyclerView.getLayoutManager().findViewByPosition(2);
            if (commentTitle != null) {
                scrollByViewTop(commentTitle);
            } else {
                mRecyclerView.smoothScrollToPosition(2);
            }
        }

    }

    /**
     * 滚动到顶部
     */
    protected void scrollToTop() {
        if (mRecyclerView.isTop()) {
            final FeedDetailWebView webView = mRecyclerView.getWebView();
            if (webView != null) {
                final int interval = webView.getBottom();
                if (interval > 0) {
                    isWebViewToTop = true;
                    mRecyclerView.smoothScrollBy(0, interval * (-1));
                } else {
                    webView.scrollToTop();
                }
            }
        } else {
            mRecyclerView.setScrollToTop(true);
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    // 评论
    protected MJHttpCallback<MJBaseRespRc> getSendCommentCallback(final boolean notify) {
        return new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onFailed(MJException e) {
                hideLoadingView();
            }

            @Override
            protected void onSuccess(MJBaseRespRc rc) {
                ToastTool.showToast("评论成功！");
                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_COMMENT, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl);
                onCommentSent();
            }
        };
    }

    // 删除评论
    protected MJHttpCallback<MJBaseRespRc> getDeleteCommentCallback(final boolean notify) {
        return new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onSuccess(MJBaseRespRc rc) {
                onCommentDeleted();
            }

            @Override
            protected void onFailed(MJException e) {
            }
        };
    }

    /**
     * The server may fill either praise_number or praise_count, so the larger one is used. For
     * example, 0 and 12 gives 12.
     */
    protected MJHttpCallback<FeedPraise> getSendPraiseCallBack(final PraiseView praiseView, final boolean notify) {
        return new MJHttpCallback<FeedPraise>() {
            @Override
            protected void onSuccess(FeedPraise praise) {
                applyPraise(Math.max(praise.praise_number, praise.praise_count), praiseView);
            }

            @Override
            protected void onFailed(MJException e) {
            }
        };
    }

    /**
     * Both outcomes clear isLoadingCommentList. Failure also releases commentIsRequesting and sets
     * footer status 2.
     */
    protected MJHttpCallback<FeedComment> getCommentCallback() {
        return new MJHttpCallback<FeedComment>() {
            @Override
            protected void onSuccess(FeedComment feedComment) {
                isLoadingCommentList = false;
                onCommentsLoaded(feedComment);
            }

            @Override
            protected void onFailed(MJException e) {
                isLoadingCommentList = false;
                resetCommentLoading();
            }
        };
    }

    protected int getCityId() {
        return MJAreaManager.getCurrentAreaRealId(this);
    }

    /**
     * Builds a display name from the last stored location. When province and city are the same
     * non-empty name, the district is appended instead: province "A", city "A", district "B" gives
     * "AB", while province "P" and city "C" give "PC". With no stored location the result is the
     * empty string.
     */
    protected String getCityName() {
        String cityName = "";
        MJLocation location = HistoryLocationHelper.getHistoryLocation(WeatherProvider.getContext(), MJLocationSource.AMAP_LOCATION);
        if (location != null) {
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            if (!TextUtils.isEmpty(province) && province.equals(city)) {
                cityName = city + (district == null ? "" : district);
            } else {
                cityName = (province == null ? "" : province) + city;
            }
        }
        return cityName;
    }


    /**
     * A touch on the root layout first dismisses an open comment menu. Returning true marks the
     * touch as used for that.
     */
    @Override
    public boolean onActionDown() {
        if (menuPopWindow != null && menuPopWindow.isShowing()) {
            menuPopWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Retry path for the no-network view: reissues the detail request and calls the reloadVideo
     * hook.
     */
    protected void retry() {
        showLoadingView("正在载入...", 1000);
        hideLoadingView();
        requestDetailHeader();
        reloadVideo();
    }

    /**
     * Shows the share button and enables the bottom comment input, which initView disabled until
     * the page finishes loading.
     */
    protected void onWebViewLoadFinished(ShareJS shareJS) {
        mShareBtn.setVisibility(View.VISIBLE);
        if (bottomCommentInput != null)
            bottomCommentInput.setEnabled(true);
        ensureWebViewInit();
    }

    /**
     * Hook for subclasses, called from retry. Empty here.
     */
    public void reloadVideo() {
    }

    /**
     * Uses the third attached child, not adapter position 2, and scrolls by its top offset. It
     * runs after the smooth scroll has stopped, when the comment header should be the third
     * visible row.
     */
    protected void recyclerToScroll() {
        final View cell = mRecyclerView.getChildAt(2);
        if (cell != null) {
            final int top = cell.getTop();
            if (top != 0) {
                mRecyclerView.smoothScrollBy(0, top);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this activity for foreground and background switches, then starts a 3-second
        // countdown. The 1-second ticks do nothing.
        super.onCreate(savedInstanceState);
        mISwitchFrontAndBack = this;
        startTime(3000, 1000);
    }

    @Override
    protected void initWindow() {
        setContentView(getLayoutRes());


    }

    /**
     * 启动定时器
     */
    public void startTime(long millisInFuture, long countDownInterval) {
        if (taskTimer == null) {
            taskTimer = new CountDownTimer(millisInFuture, countDownInterval) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    MJLogger.d(TAG, "countdown finished, optask!");
                    FeedDetailWebView webView;
                    if (mRecyclerView != null) {
                        webView = mRecyclerView.getWebView();
                        if (webView != null) {
                            webView.setHasReachTaskTime(true);
                            webView.opTask();
                        } else {
                            MJLogger.d(TAG, "webView is null， failed to opTask");
                        }
                    }

                }
            };
        }
        taskTimer.start();
    }

    /**
     * Binds the views, then creates the adapter before setFeedId, which needs it. The bottom input
     * is disabled until onWebViewLoadFinished. The status layout starts in the loading state, or
     * the no-network state when offline.
     */
    @Override
    @SuppressLint("CutPasteId")
    protected void initView() {
        rootLayout = (ActionDownListenerLinearLayout) findViewById(R.id.ll_root);
        if (rootLayout != null) {
            rootLayout.setOnActionDownListener(this);
        }
        mStatusLayout = (MJMultipleStatusLayout) findViewById(R.id.status_layout);
        commonAdView = new CommonAdView(this);
        mPullToFreshContainer = (PullToFreshContainer) findViewById(R.id.feed_detail_container);
        if (mPullToFreshContainer != null) {
            mPullToFreshContainer.setCancelPullToRefresh(true);
            mPullToFreshContainer.setFeedDetail(true);
        }


        mRecyclerView = (FeedDetailRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setTitleView(findViewById(R.id.rl_title_bar));
        mEditContent = (TextView) findViewById(R.id.edit_comment);
        mCommentNumView = (CommentNumView) findViewById(R.id.v_comment_num);
        // 1: 竖直方向
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, 1, false));
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);

        bottomCommentInput = findViewById(R.id.ll_bottom_comment_input);
        if (bottomCommentInput != null) {
            bottomCommentInput.setEnabled(false);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing id falls back to 0 and a missing from-type to -100.
            mFeedId = intent.getLongExtra(FEEDDETAIL_FEED_ID, 0);
            mFeedUrl = intent.getStringExtra(FEEDDETAIL_FEED_URL);
            mActivityTitle = intent.getStringExtra(FEEDDETAIL_TITLE);
            mRecJson = intent.getStringExtra(FEEDDETAIL_REC_JSON);
            mFromType = intent.getIntExtra(FEEDDETAIL_FROM_TYPE, -100);

        }
        // The same url-or-id key used by the statistics calls.
        mAdapter.setFeedId(TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl);
        if (DeviceTool.isConnected()) {
            mStatusLayout.showLoadingView();
        } else {
            mStatusLayout.showNoNetworkView();
        }
    }

    /**
     * Sets up the title bar, the share button and the title text. Title bar clicks go to onClick
     * and scroll to the top.
     */
    protected void initTitle() {
        initTitleBar();
        initShareButton();
        setTitleText(getString(R.string.moji_feed));
        findViewById(R.id.rl_title_bar).setOnClickListener(this);
    }

    /**
     * Scroll handling: when scrolling goes idle, ad exposure is recorded and pending scroll
     * follow-ups run. The first onScrolled callback starts comment loading and the common ad.
     */
    @Override
    protected void initEvent() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             *
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state, 0 when idle.
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                // State 0 is idle. The visible range is computed once here and shared by the
                // common ad check, the stream-ad check and refreshCommonAd.
                if (newState == 0) {
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                    lastPosition = mLayoutManager.findLastVisibleItemPosition();
                    boolean show = false;
                    if (mAdapter != null && mAdapter.adPosition >= firstPosition && mAdapter.adPosition <= lastPosition && commonAdView != null && commonAdView.getVisibility() == View.VISIBLE) {
                        show = true;
                        commonAdView.recordShow(true, false);
                    } else {
                        if (commonAdView != null) {
                            commonAdView.recordShow(false, false);
                        }
                    }
                    if (mAdapter != null && mAdapter.adSimilarPosition >= firstPosition && mAdapter.adSimilarPosition <= lastPosition) {
                        updateAdFeedVisibility(true);
                    } else {
                        updateAdFeedVisibility(false);
                    }
                    if (adPosition != null) {
                        AdStatistics.getInstance().sendCommonStatistics(adPosition.getNumber(), show);
                    }
                }
                if (newState == 0) {
                    if (isScrollToComment) {
                        isScrollToComment = false;
                        recyclerToScroll();
                    }
                }
                // Checked on every state change, not only when idle, so the web view is reset as
                // soon as the scroll state first changes after scrollToTop set the flag.
                if (isWebViewToTop) {
                    isWebViewToTop = false;
                    mRecyclerView.getWebView().scrollToTop();
                }


            }

            // RecyclerView also calls onScrolled with zero deltas after a layout pass. This can
            // start the first comment page and the common ad before any user scroll.
            private boolean firstScroll = true;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (firstScroll) {
                    firstScroll = false;
                    mPageIndex = PAGE_NEW;
                    loadComments(PAGE_NEW);
                    refreshCommonAd();
                }
            }
        });

        // A press on the comment-count view is also sent to the RecyclerView, and release triggers
        // a click. Returning false leaves the view's own touch handling in place.
        if (mCommentNumView != null) {
            mCommentNumView.setOnClickListener(this);
            mCommentNumView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        mRecyclerView.dispatchTouchEvent(event);
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                    return false;
                }
            });
        }
        // Adapter callbacks are attached after the adapter exists. initView must run before
        // initEvent.
        mAdapter.setOnUserHandlerListener(userHandlerListener);
        mAdapter.setOnReplyCommentListener(replyCommentListener);
        mAdapter.setOnWebViewProgressChangedListener(webViewProgressListener);

        if (mEditContent != null)
            mEditContent.setOnClickListener(this);

        // 没网点击重试
        mStatusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }


    /**
     * A vertical layout manager that catches IndexOutOfBoundsException thrown during child layout,
     * which leaves that layout pass incomplete instead of crashing.
     */
    public class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context) {
            super(context);
        }

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                // 此处捕获异常，并不做任何事情，不打印
            }
        }

    }


    /**
     * Sends the FEEDS_DETAIL_WRITE event, the same tag startComment reports.
     */
    protected void statisticsClick() {
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_WRITE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (menuPopWindow != null) {
            menuPopWindow = null;
        }
        cancelTaskTime();
    }

    public void cancelTaskTime() {
        if (taskTimer != null) {
            taskTimer.cancel();
        }
    }

    @Override
    public void onMenuItemClick(String action, CommentImpl impl) {
        if (action.equals(DeviceTool.getStringById(R.string.reply))) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("property1", impl.getId());
                jsonObject.put("property2", impl.getSnsID());
            } catch (JSONException e) {
                MJLogger.e(TAG, e);
            }
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_REPLY_COMMENT, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl, jsonObject);
            if (impl == null) {
                startComment("", 0);
            } else {
                startComment(impl.getNick(), impl.getId());
            }
        } else if (action.equals(DeviceTool.getStringById(R.string.delete))) {
            this.deleteComment(impl);
        }
    }

    /**
     * Reports the time spent since onResume, under a separate event for video details. The
     * adapter's web view is then paused, its URL is saved, and a blank document is loaded.
     * onResume reloads the saved URL. Exceptions here are only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        long duration = System.currentTimeMillis() - mStartTime;
        if (this instanceof VideoDetailsActivity) {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_VIDEO_DURATION, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl, duration);
        } else {
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_DURATION, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl, duration);
        }


        // webview的暂停操作
        try {
            if (mAdapter != null && mAdapter instanceof DetailAdapter) {
                final WebView webView = ((DetailAdapter) mAdapter).getWebView();
                if (webView != null) {
                    webView.onPause();
                    savedWebUrl = webView.getUrl();
                    webView.loadData("about:blank", "text/html", "utf-8");
                }
            }
        } catch (Exception e) {
            MJLogger.i(TAG, e.getMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mStartTime = System.currentTimeMillis();
        StatusManager statusManager = new StatusManager(this);
        boolean isWeiXinInstalled = statusManager.isInstalled(LoginManager.LoginType.WX_LOGIN);
        statusManager.isInstalled(LoginManager.LoginType.QQ_LOGIN);
        mAdapter.setIsInstallWeiXin(isWeiXinInstalled);

        if (mAdapter instanceof DetailAdapter) {
            WebView webView = ((DetailAdapter) mAdapter).getWebView();
            if (webView != null) {
                webView.onResume();
                if (!TextUtils.isEmpty(savedWebUrl)) {
                    webView.loadUrl(savedWebUrl);
                }
            }
        }


    }

    /**
     * URL recorded in onPause and reloaded in onResume. While empty, no reload happens.
     */
    private String savedWebUrl;

    /**
     * comment must not be null, since trim is called on it. A logged-in user with a connection
     * goes straight to sendComment. Otherwise the login dialog opens with request 100, and
     * onActivityResult resends from commentResultIntent when login succeeds.
     */
    public void onSend(String comment, long id) {
        statisticsClick();
        // Only leading and trailing whitespace is removed, and the trimmed text is what gets
        // sent. The length must be 1 to 499 characters after trimming.
        String text = comment.trim();
        if (text.length() < 1) {
            PatchedToast.makeText(AbsDetailsActivity.this, R.string.text_not_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (text.length() >= 500) {
            PatchedToast.makeText(AbsDetailsActivity.this, R.string.content_is_too_more, Toast.LENGTH_SHORT).show();
            return;
        }
        if (AccountProvider.getInstance().isLogin()) {
            if (DeviceTool.isConnected()) {
                sendComment(text, id);
            } else {
                PatchedToast.makeText(AbsDetailsActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent();
            intent.setClassName(AbsDetailsActivity.this, "com.dradenix.mjweather.me.activity.LoginDialogActivity");
            startActivityForResult(intent, 100);
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_LOGIN);
        }
    }

    @Override
    public void onForeToBackground() {

    }

    /**
     * Returning to the foreground reloads the common ad.
     */
    @Override
    public void onBackToForeground() {
        refreshCommonAd();
    }

    /**
     * Loads the common ad for adPosition. A close by tap refreshes the adapter so its rows are
     * rebuilt. When the ad becomes visible, exposure is recorded with the same range test as the
     * idle scroll callback, using the last idle positions.
     */
    private void refreshCommonAd() {
        if (commonAdView != null && adPosition != null)
            commonAdView.loadPositionData(adPosition, new AbsCommonViewVisibleListenerImpl(commonAdView) {
                @Override
                public void onAdCommonViewGone(MojiAdGoneType type) {
                    if (type == MojiAdGoneType.GONE_WITH_CLICK_CLOSE) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onAdCommonViewVisible() {
                    if (mAdapter != null && mAdapter.adPosition >= firstPosition && mAdapter.adPosition <= lastPosition && commonAdView != null && commonAdView.getVisibility() == View.VISIBLE) {
                        commonAdView.recordShow(true, true);
                        return;
                    }
                    if (commonAdView != null) {
                        commonAdView.recordShow(false, true);
                    }
                }
            });
    }

}
