/*
 * Drives a feed article detail screen: it fetches the article header, fills the inherited adapter
 * and comment counter from it, loads the article page, and sends comment list, add, delete and
 * praise actions to their request classes. initData starts the flow through requestDetailHeader. A
 * successful header response stores the title, description, icon and link that share later reads,
 * so these fields stay null until a header load succeeds. share returns early while the loading
 * view is showing. initEvent, initView and the header callback cast mAdapter to DetailAdapter, so
 * they rely on getAdapter having built it.
 */
package com.dradenix.mjweather.feed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.http.fdsapi.FeedCommentAddRequest;
import com.dradenix.http.fdsapi.FeedCommentDelRequest;
import com.dradenix.http.fdsapi.FeedCommentListRequest;
import com.dradenix.http.fdsapi.FeedDetailRequest;
import com.dradenix.http.fdsapi.FeedPraiseRequest;
import com.dradenix.http.fdsapi.entity.FeedDetails;
import com.dradenix.http.fdsapi.entity.FeedExpand;
import com.dradenix.http.fdsapi.entity.ShareJS;
import com.dradenix.mjweather.feed.adapter.AbsDetailAdapter;
import com.dradenix.mjweather.feed.adapter.DetailAdapter;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import com.dradenix.praise.PraiseView;
import com.dradenix.requestcore.DownloadRequest;
import com.dradenix.requestcore.MJCallbackBase;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.interfaces.IShareCallback;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;

import java.io.File;

public class ZakerDetailsActivity extends AbsDetailsActivity {
    /**
     * Fixed file name for the bundled share icon, written into the feed share directory when the
     * article has no icon URL.
     */
    public static final String SCREEN_SHOT_TEMP_FILE_NAME = "screen_shot_to_share.jpg";
    /**分享标题*/
    private String shareTitle;
    /**分享链接*/
    private String feedUrl;
    /**分享icon*/
    private String iconUrl;
    /**
     * Category read from the header response and passed on to requestSimilar.
     */
    private int feedCategory;
    /**分享描述*/
    private String feedDescription;

    @Override
    protected void deleteComment(CommentImpl comment) {
        new FeedCommentDelRequest(comment).execute(getDeleteCommentCallback(true));
    }

    @Override
    protected AbsDetailAdapter getAdapter() {
        // The adapter is kept in mAdapter as well as returned, so the DetailAdapter casts
        // elsewhere in this class see this same instance.
        mAdapter = new DetailAdapter(this, mCommentList,commonAdView);
        return mAdapter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feed_details;
    }

    @Override
    protected void initData() {
        // The event carries the feed id turned into a string, and it is sent whether or not the
        // header request can start.
        requestDetailHeader();
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL, "" + mFeedId);
    }

    @Override
    protected void initEvent() {
        // The base setup runs first, then the web view load-finished signal is forwarded with its
        // ShareJS to onWebViewLoadFinished.
        super.initEvent();
        ((DetailAdapter) this.mAdapter).setWebViewLoadFinishedListener(new DetailAdapter.onWebViewLoadFinishedListener() {
            @Override
            public void onFinished(ShareJS shareJs) {
                ZakerDetailsActivity.this.onWebViewLoadFinished(shareJs);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        ((DetailAdapter) this.mAdapter).setNeedJs(false);
    }

    @Override
    protected void requestComment(int position) {
        // Paging is driven by the position argument together with the inherited page size and
        // cursor. The trailing 0 is passed through unchanged.
        new FeedCommentListRequest(mFeedId, position, mPageSize,mPageCursor,0).execute(getCommentCallback());
    }

    @Override
    protected void requestDetailHeader() {
        // The header is requested only when the device reports a connection. Offline, the
        // no-network view is shown at once and no request is made.
        boolean isConnected = DeviceTool.isConnected();
        if (isConnected) {
            mStatusLayout.showLoadingView();
            new FeedDetailRequest(mFeedId, mRecJson, mFromType ).execute(new MJCallbackBase<FeedDetails>() {
                @Override
                protected void onFailed(MJException e) {
                    ZakerDetailsActivity.this.mStatusLayout.showNoNetworkView();
                }

                @Override
                protected void onResponseCheckFail(IResult result) {
                    ZakerDetailsActivity.this.mStatusLayout.showServerErrorView();
                }

                @Override
                protected void onSuccess(FeedDetails feedDetails) {
                    FeedDetails.FeedResBean feedResBean = feedDetails.feedResBean;
                    if (feedResBean == null) {
                        // A missing resource bean or a missing raw feed_expand string is routed
                        // through onFailed, so the user sees the no-network view, not the
                        // server-error view.
                        onFailed(new MJException(1005));
                        return;
                    }
                    if(feedResBean.feed_expand==null){
                        onFailed(new MJException(1005));
                        return;
                    }
                    // feed_expand arrives as a JSON string. It is parsed with Gson into
                    // FeedExpand, and the later reads of thirdUrl, sourceUrl, logo, isCaputer and
                    // wapType depend on that parsed object.
                    feedResBean.feedExpand = new Gson().fromJson(feedDetails.feedResBean.feed_expand, FeedExpand.class);
                    ZakerDetailsActivity.this.feedCategory = feedDetails.feedResBean.feed_category;
                    // Similar items are requested as soon as the category is known, before the
                    // rest of the header is applied to the screen.
                    ZakerDetailsActivity.this.requestSimilar(mFeedId, ZakerDetailsActivity.this.feedCategory, ZakerDetailsActivity.this.mRecJson, 0);
                    ZakerDetailsActivity.this.feedDescription = feedDetails.feedResBean.feed_desc;
                    ZakerDetailsActivity.this.shareTitle = feedDetails.feedResBean.feed_title;
                    ZakerDetailsActivity.this.iconUrl = feedDetails.feedResBean.full_icon_url;
                    ZakerDetailsActivity.this.feedUrl = feedDetails.feedResBean.full_feed_url;
                    FeedExpand feedExpand = feedResBean.feedExpand;
                    String thirdUrl = feedExpand.thirdUrl;
                    mSourceUrl = feedExpand.sourceUrl;
                    // The category tag is set only when bottom_channel_flag is 1 and mFromType is
                    // neither 0 nor 3. For example, flag 1 with from type 2 shows the tag with the
                    // category name and id; flag 1 with from type 3 leaves the adapter unchanged.
                    if (feedResBean.bottom_channel_flag == 1)
                        switch (mFromType) {
                            case 0:
                            case 3:
                                break;
                            default:
                                mAdapter.setShowFeedCategoryTag(true);
                                ZakerDetailsActivity.this.mAdapter.setFeedCategory(feedDetails.feedResBean.category_name);
                                ZakerDetailsActivity.this.mAdapter.setFeedCategoryId(feedDetails.feedResBean.category_id);
                        }
                    // The comment count goes to both the bottom counter view and the adapter.
                    ZakerDetailsActivity.this.mCommentNumView.setCommentNum(feedDetails.feedResBean.comment_number);
                    ZakerDetailsActivity.this.mAdapter.setPraiseNum(feedDetails.feedResBean.praise_number, feedDetails.feedResBean.is_praise);
                    ZakerDetailsActivity.this.mAdapter.setCommentNum(feedDetails.feedResBean.comment_number);
                    ZakerDetailsActivity.this.mAdapter.setLogo(feedDetails.feedResBean.feedExpand.logo);
                    mAdapter.setSourceUrl(mSourceUrl);
                    boolean isCaputer = feedExpand.isCaputer == 1;
                    int wapType = feedExpand.wapType;
                    // feedUrl is replaced by thirdUrl only when isCaputer is 1 and thirdUrl is
                    // non-empty. The replaced value is also the link that share later uses. With
                    // isCaputer 0, full_feed_url is kept.
                    if (isCaputer && !TextUtils.isEmpty(thirdUrl))
                        ZakerDetailsActivity.this.feedUrl = thirdUrl;
                    loadUrl(ZakerDetailsActivity.this.feedUrl, wapType, (DetailAdapter) ZakerDetailsActivity.this.mAdapter);
                }
            });
        } else {
            mStatusLayout.showNoNetworkView();
        }
    }

    @Override
    protected void sendComment(String message, long commentId) {
        // commentId is passed straight to the request together with the message. The empty string
        // and the two zeros are fixed, and the current city id and name are appended.
        new FeedCommentAddRequest(mFeedId, commentId, message, "",
                0, 0, getCityId(), getCityName()).execute(getSendCommentCallback(true));
    }

    @Override
    protected void sendPraise(int isPraise, PraiseView praise) {
        new FeedPraiseRequest(mFeedId, isPraise).execute(getSendPraiseCallBack(praise, false));
    }

    @Override
    protected void share(final ShareManager.ShareType shareType) {
        // Share requests are ignored while the loading view is showing.
        if (mStatusLayout.isShowLoading()) {
            return;
        }
        final ShareData shareData = new ShareData();
        // The feed id is sent as a string in mOtherInfo. The WeChat and timeline fields reuse the
        // same title and description, SMS sharing is turned off and a QR code is requested.
        shareData.mOtherInfo = mFeedId + "";
        shareData.actionBarTitle = "云朵资讯分享";
        shareData.share_act_type = ShareFromType.Feed.ordinal();
        shareData.content = shareTitle;
        shareData.wx_title = shareTitle;
        shareData.wx_content = feedDescription;
        shareData.wx_link_url = feedUrl;
        shareData.wx_timeline_content=feedDescription;
        shareData.wx_timeline_title=shareTitle;
        shareData.isNeedSms = 0;
        shareData.setHaveQRCode(true);
        // Share results are received but not acted on.
        IShareCallback callback = new IShareCallback() {
            @Override
            public void onShareCallback(boolean success, String message) {
            }

            @Override
            public void onShareCallbackForH5(boolean success, String message, ShareManager.ShareType type) {
            }
        };
        // A new ShareManager is built on each call and replaces the one left by the previous
        // share.
        this.mShareManager = new ShareManager(ZakerDetailsActivity.this, callback);
        // With no icon URL, the bundled drawable is written with quality 80 to the fixed path.
        // That local path is used for all three image fields, and sharing starts at once with no
        // download.
        if (TextUtils.isEmpty(ZakerDetailsActivity.this.iconUrl)) {
            Bitmap bitmap = ResourceUtils.getBitmapById(ZakerDetailsActivity.this, R.drawable.moji_share_icon, null);
            String path = FilePathUtil.getDirFeedShare() + SCREEN_SHOT_TEMP_FILE_NAME;
            FileTool.writeBitmap(path, bitmap, 80);
            shareData.blog_pic_url = path;
            shareData.qq_imageUrl = path;
            shareData.wx_image_url = path;
            // A null shareType uses the one-argument doShare overload; otherwise the given type is
            // passed along.
            if (shareType == null) {
                ZakerDetailsActivity.this.mShareManager.doShare(shareData);
            } else {
                ZakerDetailsActivity.this.mShareManager.doShare(shareType, shareData);
            }
        } else {
            // With an icon URL, the share directory is created if absent and every file in it is
            // deleted first, including any earlier fallback icon, so downloaded images do not pile
            // up.
            String shareThero = iconUrl;
            String dirPath = FilePathUtil.getDirFeedShare();
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] fileArray = file.listFiles();
            if (fileArray != null) {
                for (File file2 : fileArray) {
                    file2.delete();
                }
            }
            // A timestamped name gives each download its own file, for example sharepic_ followed
            // by the current millis and .png.
            final String sharePath = file.getAbsolutePath() + File.separator + "sharepic_" + System.currentTimeMillis() + ".png";
            // The blog and WeChat fields get the remote icon URL, while QQ gets the local path
            // that the download writes to.
            shareData.blog_pic_url = shareThero;
            shareData.wx_image_url = shareThero;
            shareData.qq_imageUrl = sharePath;
            // Progress goes to ShareProgressListener with the same data, path and type. If the
            // download fails, sharing still goes ahead, using the same null-or-typed choice as the
            // bundled-icon branch.
            new DownloadRequest(sharePath, shareThero, new ShareProgressListener(ZakerDetailsActivity.this, shareData, sharePath, shareType)).download(new DownloadRequest.DownloadCallback() {
                @Override
                public void onFailed() {
                    if (shareType == null) {
                        ZakerDetailsActivity.this.mShareManager.doShare(shareData);
                    } else {
                        ZakerDetailsActivity.this.mShareManager.doShare(shareType, shareData);
                    }
                }

                @Override
                public void onSuccess() {

                }
            });
        }

    }
}
