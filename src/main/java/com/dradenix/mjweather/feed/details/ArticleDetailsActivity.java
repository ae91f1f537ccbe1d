/*
 * Article detail screen that renders the feed URL in the adapter's web view and offers sharing
 * only once the page reports its share info. The web-view-finished listener stores a ShareJS and
 * reveals the share button. share builds ShareData from that info, or from defaults. It then
 * fetches an image and writes it to a file on an IO thread before handing the data to a new
 * ShareManager. Header, comment and praise hooks of the base class do nothing here.
 */
package com.dradenix.mjweather.feed.details;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.http.fdsapi.CommentImpl;
import com.dradenix.http.fdsapi.entity.ShareJS;
import com.dradenix.mjweather.feed.AbsDetailsActivity;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.adapter.AbsDetailAdapter;
import com.dradenix.mjweather.feed.adapter.ArticleAdapter;
import com.dradenix.praise.PraiseView;
import com.dradenix.sharemanager.ShareFromType;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.sharemanager.sharedata.ShareData;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.FilePathUtil;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class ArticleDetailsActivity extends AbsDetailsActivity {
    /**
     * Stays null until the page delivers share info; share() then falls back to default text and a
     * default image URL.
     */
    private ShareJS shareJs;
    /**
     * Assigned only in getAdapter, so initView, initEvent and initData depend on it having run
     * first.
     */
    private ArticleAdapter adapter;

    @Override
    protected void initData() {
        // With no URL, nothing is loaded and neither the similar-feeds request nor the detail
        // event is sent.
        if (TextUtils.isEmpty(mFeedUrl)) {
            return;
        }

        adapter.loadUrl(mFeedUrl, mRecyclerView);
        requestSimilar(0, 0, "", 0);
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL, mFeedUrl);
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();
        adapter.setNeedJs(true);
        // Hidden until onWebViewLoadFinished receives a non-null ShareJS.
        mShareBtn.setVisibility(View.GONE);
    }


    @Override
    protected AbsDetailAdapter getAdapter() {
        adapter = new ArticleAdapter(this, mCommentList, commonAdView);

        return adapter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feed_article_details;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        adapter.setWebViewLoadFinishedListener(new ArticleAdapter.onWebViewLoadFinishedListener() {
            @Override
            public void onFinished(ShareJS shareJS) {
                onWebViewLoadFinished(shareJS);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.onStop();
        }
    }

    @Override
    protected void onWebViewLoadFinished(ShareJS js) {
        super.onWebViewLoadFinished(js);
        // A null result keeps the button hidden and any earlier shareJs.
        if (js != null) {
            this.shareJs = js;
            mShareBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Articles have no separate header, comment list or praise, so these hooks are left empty.
     */
    @Override
    protected void requestDetailHeader() {
    }

    @Override
    protected void requestComment(int page) {
    }

    @Override
    protected void share(ShareManager.ShareType shareType) {
        if (TextUtils.isEmpty(mFeedUrl)) {
            return;
        }
        // Used when no share info arrived or its description is empty.
        String content = "墨迹资讯";
        if (shareJs != null && !TextUtils.isEmpty(shareJs.mDes)) {
            content = shareJs.mDes;
        }

        final ShareData shareData = new ShareData();
        shareData.mOtherInfo = mFeedId + "";
        shareData.actionBarTitle = "墨迹资讯分享";
        shareData.share_act_type = ShareFromType.Feed.ordinal();
        shareData.content = content;
        // One string feeds every WeChat title and body field.
        shareData.wx_title = shareData.content;
        shareData.wx_content = shareData.content;
        shareData.wx_link_url = mFeedUrl;
        shareData.wx_timeline_content = shareData.content;
        shareData.wx_timeline_title = shareData.content;
        shareData.setHaveQRCode(true);

        // Picasso's get() loads synchronously and must not run on the main thread, so the download
        // and file write happen in the background. The ShareManager is created only after the
        // paths are set.
        new MJAsyncTask<Void, Void, Void>(ThreadPriority.NORMAL) {
            @Override
            protected Void doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    String url;
                    if (shareJs != null && !TextUtils.isEmpty(shareJs.mBigImgUrl)) {
                        url = shareJs.mBigImgUrl;
                    } else {
                        url = "http://www.share.example/images/share-logo.png";
                    }
                    bitmap = Picasso.with(AppDelegate.getAppContext()).load(url).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The name is fixed, so each share overwrites the previous image file; all three
                // image fields point at it.
                String path = FilePathUtil.getDirFeedShare() + "screen_shot_to_share.jpg";
                FileTool.writeBitmap(path, bitmap, 80);
                shareData.blog_pic_url = path;
                shareData.qq_imageUrl = path;
                shareData.wx_image_url = path;

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A fresh ShareManager is built per share and kept in the inherited field.
                mShareManager = new ShareManager(ArticleDetailsActivity.this, null);
                mShareManager.doShare(shareData);
            }
        }.execute(ThreadType.IO_THREAD);
    }

    @Override
    protected void sendComment(String msg, long replyId) {
    }

    @Override
    protected void deleteComment(CommentImpl feedComment) {
    }

    @Override
    protected void sendPraise(int position, PraiseView praiseView) {
    }
}
