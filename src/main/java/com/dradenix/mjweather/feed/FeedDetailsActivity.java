/*
 * Article detail screen built on AbsDetailsActivity. It loads the feed page into a DetailAdapter,
 * fetches similar items and comments, and sends comments and praise for mFeedUrl. The share button
 * stays hidden until the adapter's web view reports share info through onWebViewLoadFinished; that
 * info is stored and later used by share. onPause reports the reading time with a source tag taken
 * from the URL.
 */
package com.dradenix.mjweather.feed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.http.fdsapi.NativeCommentAddRequest;
import com.dradenix.http.fdsapi.NativeCommentDelRequest;
import com.dradenix.http.fdsapi.NativeCommentListRequest;
import com.dradenix.http.fdsapi.NativePraiseRequest;
import com.dradenix.http.fdsapi.entity.ShareJS;
import com.dradenix.mjweather.feed.adapter.AbsDetailAdapter;
import com.dradenix.mjweather.feed.adapter.DetailAdapter;
import com.dradenix.praise.PraiseView;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页
 */
public class FeedDetailsActivity extends AbsDetailsActivity {

    /**
     * Latest share info from the web view. It stays null until a non-null one arrives, and until
     * then share refuses to run.
     */
    private ShareJS shareJs;

    @Override
    protected void initEvent() {
        super.initEvent();
        ((DetailAdapter) mAdapter).setWebViewLoadFinishedListener(new DetailAdapter.onWebViewLoadFinishedListener() {
            @Override
            public void onFinished(ShareJS shareJS) {
                onWebViewLoadFinished(shareJS);
            }
        });
    }

    @Override
    protected void initData() {
        requestDetailHeader();
        requestSimilar(1L, 4L, "", 1);
        // This event is sent each time initData runs, with the feed URL as its value.
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_OTHER, mFeedUrl);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        // The button stays hidden until onWebViewLoadFinished gets share info from the page.
        mShareBtn.setVisibility(View.GONE);
        ((DetailAdapter) mAdapter).setNeedJs(true);
        mShareBtn.setVisibility(View.GONE);
        String where = getIntent().getStringExtra("where");
        if (!TextUtils.isEmpty(where)) {
            // Only a push source sends the push-open event, with the feed URL as property1. Any
            // other or empty value sends nothing here.
            if ("push".equals(where)) {
                JSONObject property = new JSONObject();
                try {
                    property.put("property1", mFeedUrl);
                } catch (JSONException e) {
                    MJLogger.e("FeedDetailsActivity", e);
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.PUSH_OPEN_SUCCESS, "xiaomo", property);
            }
        }
    }

    @Override
    protected void share(ShareManager.ShareType type) {
        // Taps are ignored while the loading view is showing.
        if (mStatusLayout.isShowLoading()) return;

        // Title, description and link must all come from the page. If any of them is null, a short
        // toast is shown and nothing is shared.
        if (shareJs == null || shareJs.mTitle == null || shareJs.mDes == null ||
                shareJs.mLink == null) {
            Toast.makeText(this, "获取分享信息失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgUrl = "http://www.weather.example/images/share-logo.png";
        // The image is chosen in this order: mBigImgUrl, then mImgUrl, then the fixed default.
        // Empty strings count as missing.
        if (!TextUtils.isEmpty(shareJs.mBigImgUrl)) imgUrl = shareJs.mBigImgUrl;
        else if (!TextUtils.isEmpty(shareJs.mImgUrl)) imgUrl = shareJs.mImgUrl;

        ShareData shareData = new ShareData();

        shareData.mOtherInfo = mFeedUrl;
        shareData.actionBarTitle = "墨记分享";
        shareData.share_act_type = ShareFromType.Operation.ordinal();

        // Title and description come from the page, but the shared link is mFeedUrl; mLink is only
        // checked for null above.
        shareData.content = shareData.wx_title = shareJs.mTitle;
        shareData.wx_content = shareData.wx_timeline_content = shareJs.mDes;
        shareData.wx_link_url = mFeedUrl;
        shareData.wx_image_url = imgUrl;
        shareData.wx_timeline_title = shareData.wx_title;
        shareData.isNeedSms = 0;
        shareData.setHaveQRCode(true);

        // A new ShareManager is created on every share and kept in mShareManager. Its callbacks do
        // nothing with the result.
        mShareManager = new ShareManager(this, new IShareCallback() {
            @Override
            public void onShareCallback(boolean isSuccess, String msg) {
            }

            @Override
            public void onShareCallbackForH5(boolean isSuccess, String msg,
                                             ShareManager.ShareType type) {
            }
        });

        // A null type calls doShare with the data alone, while a given type is passed to doShare
        // together with the data.
        if (type == null) {
            mShareManager.doShare(shareData);
        } else {
            mShareManager.doShare(type, shareData);
        }
    }

    @Override
    protected void onWebViewLoadFinished(ShareJS shareJS) {
        super.onWebViewLoadFinished(shareJS);
        // A null report leaves any earlier share info and the button state unchanged.
        if (shareJS != null) {
            this.shareJs = shareJS;
            mShareBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feed_details;
    }

    @Override
    protected void requestDetailHeader() {
        // When offline, only the no-network view is shown and no load is started.
        if (DeviceTool.isConnected()) {
            mStatusLayout.showLoadingView();
            loadUrl(mFeedUrl, 0, (DetailAdapter) mAdapter);
        } else {
            mStatusLayout.showNoNetworkView();
        }
    }

    @Override
    protected void requestComment(int page) {
        // Paging uses the requested page together with the inherited page size and cursor.
        new NativeCommentListRequest(mFeedUrl, page, mPageSize, mPageCursor).execute(getCommentCallback());
    }

    @Override
    protected void deleteComment(CommentImpl comment) {
        new NativeCommentDelRequest(comment).execute(getDeleteCommentCallback(false));
    }


    @Override
    protected void sendComment(String key, long parentId) {
        // parentId and key are passed straight through, along with the city id and name from the
        // base class.
        new NativeCommentAddRequest(mFeedUrl, parentId, key, "", 0, 0, getCityId(),
                getCityName()).execute(getSendCommentCallback(true));
    }

    @Override
    protected void sendPraise(int type, PraiseView view) {
        new NativePraiseRequest(mFeedUrl, type).execute(getSendPraiseCallBack(view, false));
    }

    @Override
    protected AbsDetailAdapter getAdapter() {
        return new DetailAdapter(this, mCommentList, commonAdView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        long endTime = System.currentTimeMillis();
        // This is the time elapsed since mStartTime. For example, an mStartTime of 10 000 and a
        // current time of 25 000 give 15 000 ms. The event is sent on every pause, and each report
        // measures from the same mStartTime.
        long searchTime = endTime - mStartTime;
        try {
            // Nothing is sent when the feed URL is empty.
            if (!TextUtils.isEmpty(mFeedUrl)) {
                JSONObject tempObject = new JSONObject();
                tempObject.put("property1", mFeedUrl);
                // The first matching marker wins, checked in the order push, banner, splash. For
                // example, a URL containing openfrom=banner is tagged banner, and a URL with none
                // of the markers is tagged feeds.
                if (mFeedUrl.contains("openfrom=push")) {
                    tempObject.put("property2", "push");
                } else if (mFeedUrl.contains("openfrom=banner")) {
                    tempObject.put("property2", "banner");
                } else if (mFeedUrl.contains("openfrom=splash")) {
                    tempObject.put("property2", "splash");
                } else {
                    tempObject.put("property2", "feeds");
                }
                EventManager.getInstance().notifEvent(EVENT_TAG.OPERATION_ARTICLE_STAY_TIME, "", searchTime, tempObject);
            }
        } catch (JSONException e) {
            MJLogger.e("FeedDetailsActivity", e);
        }
    }
}
