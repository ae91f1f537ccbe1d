/*
 * Shows a feed video's detail screen: a web view plays the feed page above a recycler list whose
 * header, similar items and comments come from VideoAdapter. initView finds the views, defers
 * loading when on a non-Wi-Fi connection, and builds the web view; initData attaches the
 * similar-item listener and calls loadData, which requests the detail header and then loads
 * mFeedUrl. The chrome client's fullscreen callback swaps the video and non-video layouts and the
 * window flags. A connectivity receiver pauses playback when the device leaves Wi-Fi. Clicking a
 * similar item reuses this activity by replacing the feed fields, rebuilding the web view and
 * loading again.
 */
package com.dradenix.mjweather.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.http.fdsapi.FeedCommentAddRequest;
import com.dradenix.http.fdsapi.FeedCommentDelRequest;
import com.dradenix.http.fdsapi.FeedCommentListRequest;
import com.dradenix.http.fdsapi.FeedDetailRequest;
import com.dradenix.http.fdsapi.FeedPraiseRequest;
import com.dradenix.http.fdsapi.entity.FeedDetails;
import com.dradenix.http.fdsapi.entity.FeedExpand;
import com.dradenix.http.fdsapi.entity.SimilarRecommendList;
import com.dradenix.mjweather.feed.adapter.AbsDetailAdapter;
import com.dradenix.mjweather.feed.adapter.VideoAdapter;
import com.dradenix.mjweather.ipc.view.ScrollMakerLinearLayout;
import com.dradenix.praise.PraiseView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.webview.webview.VideoEnabledWebChromeClient;
import com.dradenix.webview.webview.VideoEnabledWebView;

public class VideoDetailsActivity extends AbsDetailsActivity implements VideoAdapter.OnVideoSimilarItemClickListener {
    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Video size in pixels, used only for its aspect ratio when sizing the player; falls back to
     * screen width by 211 density-scaled pixels when either value is zero.
     */
    private int videoWidth, videoHeight;
    private String previousPageUrl; // 上一次加载的页面url
    private String currentPageUrl; // 当前页面url
    private View titleBackView, noWifiView, retryView, noWifiPlayView, errorTipView, errorView;
    /**
     * Set by NetChangeReceiver after it pauses the web view on leaving Wi-Fi; tells the no-Wi-Fi
     * play button to resume the paused view instead of loading the URL again.
     */
    private boolean needReloadOnResume;
    private NetChangeReceiver netChangeReceiver;
    /**
     * False while the first load waits for the user on a non-Wi-Fi connection; loadVideoUrl does
     * nothing until it is true again.
     */
    private boolean urlLoadEnabled = true;
    /**
     * Becomes true once loadUrl has been issued; NetChangeReceiver ignores network changes before
     * that.
     */
    private boolean urlLoaded;
    private ViewGroup nonVideoLayout, videoLayout;
    /**
     * Mirrors the last fullscreen toggle; onBackPressed steps back in web history only while it is
     * true.
     */
    private boolean fullscreen;
    private int feedCategory;
    /**
     * Set by scrollToComment and cleared on the next idle scroll state, after the alignment step
     * in the scroll listener.
     */
    boolean pendingScrollToComment;

    /**
     * Timestamp from onResume; onPause reports the time since then as the viewing duration.
     */
    private long resumeTime;
    private int categoryId;
    private String categoryName;
    /**
     * True between onResume and onPause; the autoplay script in onPageFinished runs only while it
     * is set.
     */
    private boolean resumed;

    /**
     * Only when mFromType is 0 are the category id and name from the detail response returned to
     * the caller; any other value finishes with no result.
     */
    private void finishWithResult() {
        if (mFromType == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle(5);
            bundle.putInt("target_channel_categoryid", categoryId);
            bundle.putString("target_channel_category_name", categoryName);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Reverses enterFullscreen: clears the fullscreen and keep-screen-on flags, restores system UI
     * and shows the back button again; does nothing once the activity is finishing.
     */
    private void exitFullscreen() {
        if (isFinishing()) {
            return;
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        titleBackView.setVisibility(View.VISIBLE);
    }

    private void initWebView() {
        webView = new VideoEnabledWebView(getApplicationContext());
        webView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (videoWidth > 0 && videoHeight > 0) {
            // Height keeps the video's aspect ratio at full screen width, e.g. 1280x720 on a
            // 1080-pixel screen gives 720/1280*1080 = 607.5, truncated to 607.
            params.height = (int)(videoHeight * 1.0f / videoWidth * DeviceTool.getScreenWidth());
            nonVideoLayout.setLayoutParams(params);
        }
        // The same params instance sizes both nonVideoLayout and the web view; index 0 makes the
        // web view the first child, so the layout's other children draw above it.
        nonVideoLayout.addView(webView, 0, params);
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Page titles are the only load-error signal used here; see handlePageTitle.
                handlePageTitle(pageTitle);
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreenLocal) {
                // Entering fullscreen sets the window flags and shows videoLayout; leaving clears
                // them and hides it, and the flag is stored afterwards for onBackPressed.
                if (fullscreenLocal) {
                    enterFullscreen();
                    videoLayout.setVisibility(View.VISIBLE);
                } else {
                    exitFullscreen();
                    videoLayout.setVisibility(View.GONE);
                }
                fullscreen = fullscreenLocal;
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new VideoWebViewClient());
    }

    /**
     * An empty title is treated as no network; a title containing a 404 marker or one of the two
     * Chinese error phrases shows the load-error view when connected and the no-network view
     * otherwise; any other title leaves the views alone.
     */
    private void handlePageTitle(String pageTitle) {
        if (TextUtils.isEmpty(pageTitle)) {
            showNoNetworkErrorView();
        } else {
            if (pageTitle.contains("找不到网页") || pageTitle.contains("404 Not Found") || pageTitle.contains("404: Not Found") || pageTitle.contains("加载失败")) {
                if (DeviceTool.isConnected()) {
                    showLoadErrorView();
                } else {
                    showNoNetworkErrorView();
                }
            }
        }
    }

    private void hideNoWifiView() {
        noWifiView.setVisibility(View.GONE);
    }

    /**
     * Used both on first display and after a similar-item click: the header request runs first,
     * then the web view loads the feed URL.
     */
    private void loadData() {
        requestDetailHeader();
        loadVideoUrl();
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    private void enterFullscreen() {
        if (isFinishing()) {
            return;
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(attrs);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        titleBackView.setVisibility(View.GONE);
    }

    /**
     * Listens for the CONNECTIVITY_CHANGE broadcast; registered from initArgs and unregistered in
     * onDestroy.
     */
    private void registerNetChangeReceiver() {
        netChangeReceiver = new NetChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netChangeReceiver, intentFilter);
    }

    /**
     * Detaches the view from its parent before stopping and destroying it. The field still refers
     * to the destroyed view until initWebView assigns a new one.
     */
    private void destroyWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * No-Wi-Fi prompt only: the error and retry views are hidden so just the play-anyway button
     * remains.
     */
    private void showNoWifiView() {
        errorView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.VISIBLE);
    }

    /**
     * Error area with the retry button but without the error tip.
     */
    private void showNoNetworkErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorTipView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        noWifiView.setVisibility(View.GONE);
    }

    /**
     * Error area with the error tip but without the retry button.
     */
    private void showLoadErrorView() {
        errorView.setVisibility(View.VISIBLE);
        errorTipView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.GONE);
    }

    /**
     * Skipped when the URL is empty or loading is deferred for a non-Wi-Fi connection; otherwise
     * marks the URL as loaded so network changes are watched from then on.
     */
    private void loadVideoUrl() {
        if (!TextUtils.isEmpty(mFeedUrl) && urlLoadEnabled) {
            MJLogger.i("VideoDetailsActivity", "url---" + mFeedUrl);
            webView.loadUrl(mFeedUrl);
            urlLoaded = true;
        }
    }

    private void unregisterNetChangeReceiver() {
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
        }
    }

    @Override
    protected void deleteComment(CommentImpl comment) {
        new FeedCommentDelRequest(comment).execute(getDeleteCommentCallback(true));
    }

    @Override
    protected AbsDetailAdapter getAdapter() {
        return new VideoAdapter(this, mCommentList, commonAdView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feed_video_details;
    }

    /**
     * The receiver is registered before super.initArgs. With no size extras, a density of 3 gives
     * a height of 633 pixels at full screen width; a null intent leaves both values at 0.
     */
    @Override
    protected void initArgs() {
        registerNetChangeReceiver();
        super.initArgs();
        Intent intent = getIntent();
        if (intent != null) {
            videoWidth = intent.getIntExtra("feeddetail_width", 0);
            videoHeight = intent.getIntExtra("feeddetail_height", 0);
            if (videoWidth == 0 || videoHeight == 0) {
                videoWidth = DeviceTool.getScreenWidth();
                videoHeight = (int)(DeviceTool.getDensity() * 211);
            }
        }
    }

    @Override
    protected void initData() {
        ((VideoAdapter)mAdapter).setOnVideoSimilarItemClickListener(this);
        mRecyclerView.setIsNormal(true);
        loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // Tapping play on the no-Wi-Fi prompt allows loading; if the receiver paused a running
        // video, the web view is resumed, otherwise the URL is loaded for the first time.
        noWifiPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlLoadEnabled = true;
                hideNoWifiView();
                if (needReloadOnResume) {
                    webView.onResume();
                    needReloadOnResume = false;
                } else {
                    loadVideoUrl();
                }
            }
        });
        titleBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Finishes the scroll started by scrollToComment: when the first visible row is a
                // ScrollMakerLinearLayout, scrolls by the last visible row's top so that row meets
                // the top edge. The flag clears either way.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollToComment) {
                    LinearLayoutManager lm = (LinearLayoutManager)mRecyclerView.getLayoutManager();
                    int first = lm.findFirstVisibleItemPosition();
                    View firstView = mRecyclerView.getLayoutManager().findViewByPosition(first);
                    if (firstView instanceof ScrollMakerLinearLayout) {
                        int last = lm.findLastVisibleItemPosition();
                        View lastView = mRecyclerView.getLayoutManager().findViewByPosition(last);
                        if (lastView != null) {
                            int top = lastView.getTop();
                            if (top != 0) {
                                mRecyclerView.smoothScrollBy(0, top);
                            }
                        }
                    }
                    pendingScrollToComment = false;
                }
                // Loads more comments when scrolling stops or settles near the bottom and no
                // request is in flight; footer status 1 is shown before the request, and status 4
                // stops further loading.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (isScrollToBottom && !isLoadingCommentList) {
                        // footer status 4: all comments loaded
                        if (mAdapter.mFooterStatus == 4) {
                            return;
                        }
                        mAdapter.refreshFooterStatus(1);
                        requestComment(1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem;
                LinearLayoutManager lm = (LinearLayoutManager)recyclerView.getLayoutManager();
                lastVisibleItem = lm.findLastVisibleItemPosition();
                int totalItemCount = lm.getItemCount();
                // Near the bottom means within the last five positions, e.g. with 20 items a last
                // visible position of 15 counts, since 15 >= 20 - 5.
                if (lastVisibleItem >= totalItemCount - 5) {
                    isScrollToBottom = true;
                } else {
                    isScrollToBottom = false;
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        titleBackView = findViewById(R.id.iv_title_back);
        errorView = findViewById(R.id.rl_video_error);
        errorView.setVisibility(View.GONE);
        errorTipView = findViewById(R.id.iv_video_url_errer_tip);
        retryView = findViewById(R.id.iv_play);
        noWifiView = findViewById(R.id.v_tip_no_wifi);
        noWifiPlayView = findViewById(R.id.iv_tip_no_wifi);
        videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
        nonVideoLayout = (ViewGroup)findViewById(R.id.nonVideoLayout);
        // Only a connected non-Wi-Fi network defers loading; with no connection loading stays
        // enabled and requestDetailHeader shows the no-network state instead.
        if (DeviceTool.isConnected() && !DeviceTool.isWifi()) {
            urlLoadEnabled = false;
            showNoWifiView();
        }
        initWebView();
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the back press first; if it does not consume it, web history is
        // used only in fullscreen, otherwise the screen finishes with its result.
        if (webChromeClient.onBackPressed()) {
        } else {
            if (webView.canGoBack() && fullscreen) {
                if (!TextUtils.isEmpty(currentPageUrl)) {
                }
                webView.goBack();
            } else {
                finishWithResult();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the web view before unregistering the receiver and calling the base class.
        destroyWebView();
        unregisterNetChangeReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (webView != null) {
            webView.onPause();
        }
        // Viewing time is the milliseconds since the last onResume, reported with the feed id as a
        // string.
        long diff = System.currentTimeMillis() - resumeTime;
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_VIDEO_DURATION, mFeedId + "", diff);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        resumeTime = System.currentTimeMillis();
        resumed = true;
    }

    @Override
    public void onVideoSimilarItemClicked(SimilarRecommendList.Item item) {
        mFeedUrl = item.full_feed_url;
        mRecJson = item.rec_json;
        videoWidth = item.video_w;
        videoHeight = item.video_h;
        mFeedId = item.feed_id;
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = DeviceTool.getScreenWidth();
            videoHeight = (int)(DeviceTool.getDensity() * 211);
        }
        mAdapter.clear();
        destroyWebView();
        initWebView();
        showLoadingView("正在载入...", 0L);
        loadData();
    }

    @Override
    public void reloadVideo() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void requestComment(int page) {
        // Marks a request in flight so the scroll listener does not start another one.
        isLoadingCommentList = true;
        new FeedCommentListRequest(mFeedId, page, mPageSize, mPageCursor, 0).execute(getCommentCallback());
    }

    @Override
    protected void requestDetailHeader() {
        // Offline, the status layout and the video area both show the no-network state and no
        // request is sent.
        if (DeviceTool.isConnected()) {
            mStatusLayout.showLoadingView();
            hideErrorView();
            new FeedDetailRequest(mFeedId, mRecJson, mFromType).execute(new MJHttpCallback<FeedDetails>() {
                @Override
                public void onSuccess(FeedDetails feedDetails) {
                    // The content view is shown before validation; a missing result or missing
                    // feed_expand then goes to onFailed, which switches to the server-error view.
                    mStatusLayout.showContentView();
                    hideLoadingView();
                    if (feedDetails.feedResBean == null) {
                        onFailed(new MJException(1005));
                        return;
                    }
                    if (feedDetails.feedResBean.feed_expand == null) {
                        onFailed(new MJException(1005));
                        return;
                    }
                    // feed_expand holds JSON text, which Gson parses into the FeedExpand object
                    // that supplies the source URL and logo below.
                    feedDetails.feedResBean.feedExpand = new Gson().fromJson(feedDetails.feedResBean.feed_expand, FeedExpand.class);
                    mAdapter.setClientInfo(feedDetails.feedResBean.video_info);
                    feedCategory = feedDetails.feedResBean.feed_category;
                    FeedExpand feedExpand = feedDetails.feedResBean.feedExpand;
                    String url = feedExpand.thirdUrl;
                    mSourceUrl = feedExpand.sourceUrl;
                    mAdapter.setShowFeedCategoryTag(false);
                    categoryId = feedDetails.feedResBean.category_id;
                    categoryName = feedDetails.feedResBean.category_name;
                    mAdapter.setFeedCategory(categoryName);
                    mAdapter.setFeedCategoryId(categoryId);
                    mCommentNumView.setCommentNum(feedDetails.feedResBean.comment_number);
                    mAdapter.setPraiseNum(feedDetails.feedResBean.praise_number, feedDetails.feedResBean.is_praise);
                    mAdapter.setCommentNum(feedDetails.feedResBean.comment_number);
                    mAdapter.setLogo(feedDetails.feedResBean.feedExpand.logo);
                    mAdapter.setSourceUrl(mSourceUrl);
                    mAdapter.setBrowseNumber(feedDetails.feedResBean.browse_number);
                    mAdapter.setSourceName(feedDetails.feedResBean.source);
                    mAdapter.setFeedTitle(feedDetails.feedResBean.feed_title);
                    mAdapter.setFeedId(feedDetails.feedResBean.feed_id + "");
                    mAdapter.setFeedUrl(mFeedUrl);
                    mAdapter.notifyDataSetChanged();
                    // Similar items are requested only after a successful header, using the
                    // category from this response.
                    requestSimilar(mFeedId, feedCategory, mRecJson, 0);
                }

                @Override
                public void onFailed(MJException e) {
                    mStatusLayout.showServerErrorView();
                    hideLoadingView();
                }
            });
        } else {
            mStatusLayout.showNoNetworkView();
            showNoNetworkErrorView();
            hideLoadingView();
        }
    }

    @Override
    protected void scrollToComment() {
        // Position 3 is fixed; because smoothScrollToPosition may stop short of exact alignment,
        // the flag lets the idle handler in initEvent finish it.
        mRecyclerView.smoothScrollToPosition(3);
        pendingScrollToComment = true;
    }

    @Override
    protected void sendComment(String content, long replyCommentId) {
        new FeedCommentAddRequest(mFeedId, replyCommentId, content, "", 0, 0, getCityId(), getCityName()).execute(getSendCommentCallback(true));
    }

    @Override
    protected void sendPraise(int state, PraiseView praiseView) {
        new FeedPraiseRequest(mFeedId, state).execute(getSendPraiseCallBack(praiseView, true));
    }

    @Override
    protected void share(ShareManager.ShareType type) {
    }

    /**
     * Tracks the current and previous page URLs and tries to autoplay the video after each page
     * finishes.
     */
    private class VideoWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished URL that contains the current one, such as the same page with a query
            // added, keeps the current URL; any other URL becomes current and clears the previous
            // one.
            if (TextUtils.isEmpty(currentPageUrl) || !url.contains(currentPageUrl)) {
                currentPageUrl = url;
                previousPageUrl = null;
            }
            // Autoplay runs only on Wi-Fi, on devices passing isSDKHigh4_4, and while the activity
            // is resumed; the script plays the first video element if the page has one.
            if (DeviceTool.isWifi() && DeviceTool.isSDKHigh4_4() && resumed) {
                String js = "javascript:";
                String videoStr = "var video = document.getElementsByTagName('video')[0];";
                js += videoStr;
                js += "if (video != undefined) {";
                js += "video.play();";
                js += "}";
                view.loadUrl(js);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same web view and reported as handled by
            // returning true.
            view.loadUrl(url);
            // Moving to an http URL outside the current page stores the current page as previous,
            // unless it is already stored.
            if (TextUtils.isEmpty(currentPageUrl) || url.contains(currentPageUrl)) {
            } else {
                if (url.startsWith("http")) {
                    if (TextUtils.isEmpty(previousPageUrl) || !previousPageUrl.equals(currentPageUrl)) {
                        previousPageUrl = currentPageUrl;
                    }
                }
            }
            return true;
        }
    }

    public class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts once per pause: only after a URL has loaded and when the new network is
            // connected but not Wi-Fi; returning to Wi-Fi leaves the prompt for the user to
            // dismiss.
            if (!DeviceTool.isWifi() && DeviceTool.isConnected() && urlLoaded && !needReloadOnResume) {
                needReloadOnResume = true;
                webView.onPause();
                showNoWifiView();
            }
        }
    }
}
