/*
 * Backs the detail list of a video feed entry, which is built on AbsDetailAdapter. Rows run in a
 * fixed order: an empty header, a title row with likes, similar videos, a comment header, one row
 * per comment, a footer, and an optional category-tag row. The title row shows one of two layouts.
 * If the source's app can be downloaded and is not installed, it shows a download prompt;
 * otherwise it shows the source logo and name. Tapping the like button sends a praise request, and
 * on success the reply updates both the shared like fields and the view.
 */
package com.dradenix.mjweather.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.http.fdsapi.FeedPraiseRequest;
import com.dradenix.http.fdsapi.entity.FeedComment;
import com.dradenix.http.fdsapi.entity.FeedDetails;
import com.dradenix.http.fdsapi.entity.FeedPraise;
import com.dradenix.http.fdsapi.entity.SimilarRecommendList;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.mjweather.ipc.utils.GlobalUtils;
import com.dradenix.praise.PraiseView;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;
import com.dradenix.webview.BrowserActivity;

import java.util.List;

/**
 * Row positions here must agree with getItemCount: the four fixed rows come first, then the
 * comments, then the footer and the optional tag row.
 */
public class VideoAdapter extends AbsDetailAdapter {

    /**
     * Lets the host screen react when a similar-video item is tapped; this adapter only relays the
     * tap.
     */
    public interface OnVideoSimilarItemClickListener {
        void onVideoSimilarItemClicked(SimilarRecommendList.Item data);
    }

    /**
     * Stays null until setOnVideoSimilarItemClickListener is called, and while null, taps on
     * similar items are dropped.
     */
    private OnVideoSimilarItemClickListener similarItemClickListener;

    public void setOnVideoSimilarItemClickListener(OnVideoSimilarItemClickListener listener) {
        similarItemClickListener = listener;
    }

    public VideoAdapter(Context context, List<FeedComment.Comment> commentList, CommonAdView adView) {
        super(context, commentList, adView);
    }

    @Override
    protected RecyclerView.ViewHolder getPraiseViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.details_video_title_item, parent, false);
        return new PraiseTitleViewHolder(view);
    }

    @Override
    protected void setNoCommonStyle(View detailsTitlelayout, View detailCommenTitle) {
        detailsTitlelayout.setBackgroundResource(R.color.white);
        detailCommenTitle.setBackgroundResource(R.color.c_f5f5f5);
    }

    @Override
    protected void bindPraiseHolder(RecyclerView.ViewHolder holder) {
        PraiseTitleViewHolder praiseHolder = (PraiseTitleViewHolder) holder;
        if (mClientInfo != null) {
            if (!TextUtils.isEmpty(mClientInfo.download_url) && !GlobalUtils.isAppInstalled(mContext, mClientInfo.package_str)) {
                praiseHolder.logoNameLayout.setVisibility(View.GONE);
                praiseHolder.noClientLayout.setVisibility(View.VISIBLE);
                praiseHolder.titleView.setText(mTitle);
                praiseHolder.playNumView.setText(GlobalUtils.calculateNumberResult(mBrowseNumber) + mContext.getString(R.string.paly_num));
                bindPraiseButton(praiseHolder);
                loadCircleLogo(praiseHolder.noClientLogoView, mLogo);
                // This assigns back into mSourceName, so later binds see the shortened value.
                // Re-cutting "abcdefghi…" still gives "abcdefghi…", so the result is stable.
                if (!TextUtils.isEmpty(mSourceName) && mSourceName.length() > 9) {
                    mSourceName = mSourceName.substring(0, 9);
                    mSourceName += "…";
                }
                praiseHolder.noClientTitleView.setText(mSourceName);
                String desc = mClientInfo.desc;
                // The description is cut only in a local copy: 12 characters become the first 10
                // plus "…".
                if (!TextUtils.isEmpty(desc) && desc.length() > 10) {
                    desc = desc.substring(0, 10) + "…";
                }
                praiseHolder.noClientDescView.setText(desc);
                praiseHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the download_url in the in-app browser rather than starting a
                        // download directly.
                        Intent i = new Intent(mContext, BrowserActivity.class);
                        Bundle mBundle = new Bundle(3);
                        mBundle.putString("target_url" , mClientInfo.download_url);
                        i.putExtras(mBundle);
                        mContext.startActivity(i);
                        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_VIDEO_DOWNLOAD_CLICK, mClientInfo.package_str + "");
                    }
                });
                praiseHolder.haveClientLayout.setPadding(0, 0, 0, 0);
                // Fires on every bind of this branch, so scrolling the row back into view reports
                // it again.
                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_VIDEO_DOWNLOAD, mClientInfo.package_str + "");
                // Returning here skips the default layout setup and its 12dp bottom padding.
                return;
            }
        }
        praiseHolder.logoNameLayout.setVisibility(View.VISIBLE);
        praiseHolder.noClientLayout.setVisibility(View.GONE);
        praiseHolder.titleView.setText(mTitle);
        if (!TextUtils.isEmpty(mSourceName) && mSourceName.length() > 9) {
            mSourceName = mSourceName.substring(0, 9);
            mSourceName += "…";
        }
        praiseHolder.sourceView.setText(mSourceName);
        praiseHolder.playNumView.setText(GlobalUtils.calculateNumberResult(mBrowseNumber) + mContext.getString(R.string.paly_num));
        loadCircleLogo(praiseHolder.logoView, mLogo);
        bindPraiseButton(praiseHolder);
        // Only the installed/no-client layout gets this bottom gap; the download-prompt branch
        // sets it to zero.
        praiseHolder.haveClientLayout.setPadding(0, 0, 0, DeviceTool.dp2px(12.0F));
    }

    /**
     * Shows the current like count and state, then wires the click to praiseFeed.
     */
    private void bindPraiseButton(PraiseTitleViewHolder holder) {
        holder.praiseView.setPraiseNum(mPraiseNum);
        holder.praiseView.setPraised(mIsPraised);
        holder.praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = 0;
                try {
                    // mFeedId must be a positive decimal number. Text that fails to parse leaves
                    // id at 0, so the click does nothing.
                    id = Long.parseLong(mFeedId);
                } catch (NumberFormatException e) {
                    // invalid feed id
                }
                if (id > 0) {
                    praiseFeed(id, holder.praiseView);
                }
            }
        });
    }

    /**
     * Tags the ImageView with the logo it last loaded, so a recycled holder showing the same logo
     * skips another image request. A null logo is treated as "" so the equals check and the tag
     * stay consistent.
     */
    private void loadCircleLogo(ImageView logoView, String logo) {
        if (logo == null) {
            logo = "";
        }
        if (!logo.equals((String) logoView.getTag())) {
            ImageUtils.loadCircleImage(mContext, logo, logoView, R.drawable.ic_default_img_circle);
            logoView.setTag(logo);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 3 comments there are 8 rows, or 9 when the category tag is shown.
        return mCommentList.size() + 5 + (isShowFeedCategoryTag ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_PRAISE;
        } else if (position == 2) {
            return TYPE_SIMILAR;
        } else if (position == 3) {
            return TYPE_COMMENT_HEADER;
        } else if (position == mCommentList.size() + 4) {
            return TYPE_FOOTER;
        } else if (position == mCommentList.size() + 5) {
            return TYPE_GO_FEED_CATEGORY_TAG;
        } else {
            return TYPE_COMMENT;
        }
    }

    @Override
    RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.video_detail_empty_header, parent, false);
        return new EmptyHeaderViewHolder(view);
    }

    @Override
    public void onVideoSimilarItemClicked(SimilarRecommendList.Item data) {
        if (similarItemClickListener != null) {
            similarItemClickListener.onVideoSimilarItemClicked(data);
        }
    }

    /**
     * Both statistics events fire before the request is sent, whatever its outcome. The second
     * event carries mFeedUrl, or the feed id when the URL is empty.
     */
    private void praiseFeed(long id, final PraiseView praiseView) {
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_WRITE);
        EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_TOP, TextUtils.isEmpty(mFeedUrl) ? ("" + mFeedId) : mFeedUrl);
        // The second argument, 1, is passed to FeedPraiseRequest unchanged alongside the feed id.
        new FeedPraiseRequest(id, 1).execute(new MJHttpCallback<FeedPraise>() {
            @Override
            protected void onSuccess(FeedPraise response) {
                // A reply that is not OK shows its description as a toast, and the like state and
                // count stay as they were.
                if (!response.OK()) {
                    ToastTool.showToast(response.getDesc());
                    onFailed(null);
                    return;
                }

                // Updates the shared fields as well as the view, so a later rebind through
                // bindPraiseButton keeps the liked state and new count.
                mIsPraised = true;
                praiseView.praise();
                mPraiseNum = response.praise_count;
                // A count of 0 shows the bare label "赞". Otherwise the formatted count is followed
                // by "人".
                praiseView.setPraiseNum(response.praise_count == 0 ? "赞" : GlobalUtils.calculateNumberResult(response.praise_count) + "人");
            }

            @Override
            protected void onFailed(MJException e) {
            }
        });
    }

    /**
     * Looks up every child view of both title layouts once, so bindPraiseHolder can switch between
     * them without further lookups.
     */
    class PraiseTitleViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView logoView;
        private final TextView sourceView;
        private final TextView playNumView;
        private final PraiseView praiseView;
        private final View logoNameLayout;
        private final View noClientLayout;
        private final ImageView noClientLogoView;
        private final TextView noClientTitleView;
        private final TextView noClientDescView;
        private final ImageView downloadButton;
        private final View haveClientLayout;

        public PraiseTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            logoView = itemView.findViewById(R.id.iv_logo);
            sourceView = itemView.findViewById(R.id.tv_source);
            playNumView = itemView.findViewById(R.id.tv_paly_num);
            praiseView = itemView.findViewById(R.id.view_praise);

            logoNameLayout = itemView.findViewById(R.id.ll_logo_name);
            noClientLayout = itemView.findViewById(R.id.ll_no_client);
            noClientLogoView = itemView.findViewById(R.id.iv_logo_no_client);
            noClientTitleView = itemView.findViewById(R.id.tv_title_no_client);
            noClientDescView = itemView.findViewById(R.id.tv_des_no_client);
            downloadButton = itemView.findViewById(R.id.btn_app_download);
            haveClientLayout = itemView.findViewById(R.id.ll_have_client);
        }
    }

    /**
     * Holds the header layout and needs no binding.
     */
    class EmptyHeaderViewHolder extends RecyclerView.ViewHolder {

        public EmptyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
