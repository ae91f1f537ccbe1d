/*
 * Backs a detail page's RecyclerView, where one list mixes a header, a praise block, a shared
 * banner ad, a block of similar recommendations with ads mixed in, a comment header, comments, a
 * load-more footer and a category tag. Row types come from getItemViewType, which this class calls
 * but does not override. Subclasses supply the header and praise holders and the praise binding.
 * The setters store page data and refresh single rows or the whole list. onCreateViewHolder
 * inflates a holder for each type and onBindViewHolder fills it. The footer view, the listeners
 * and the ad-show flags are shared across binds.
 */
package com.dradenix.mjweather.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.http.fdsapi.entity.FeedComment;
import com.dradenix.http.fdsapi.entity.FeedDetails;
import com.dradenix.http.fdsapi.entity.SimilarRecommendList;
import com.dradenix.imageview.RoundImageView;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.CommonAdView;
import com.dradenix.mjad.common.view.FeedAdView;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.feed.FeedDetailsActivity;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.ZakerDetailsActivity;
import com.dradenix.mjweather.feed.details.ArticleDetailsActivity;
import com.dradenix.mjweather.feed.utils.DateUtils;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import com.dradenix.mjweather.feed.utils.TextsUtils;
import com.dradenix.mjweather.feed.view.ReplayCommentView;
import com.dradenix.mjweather.ipc.impl.OnReplyCommentListener;
import com.dradenix.mjweather.ipc.utils.GlobalUtils;
import com.dradenix.mjweather.ipc.view.CommentFooterView;
import com.dradenix.praise.PraiseView;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.sharemanager.ShareManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功 能：详情评论适配器
 */
public abstract class AbsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type ids. Several setters also pass these constants straight to notifyItemChanged as
     * adapter positions, so TYPE_PRAISE refreshes position 1 and TYPE_AD refreshes position 2.
     */
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_PRAISE = 1;
    protected static final int TYPE_AD = 2;
    protected static final int TYPE_SIMILAR = 3;
    protected static final int TYPE_COMMENT = 4;
    protected static final int TYPE_FOOTER = 5;
    protected static final int TYPE_COMMENT_HEADER = 6;
    protected static final int TYPE_GO_FEED_CATEGORY_TAG = 7;

    /**
     * Activity context, used for inflating the ad row, loading images, starting activities and
     * choosing event tags. destroy() sets it to null.
     */
    protected Context mContext;
    /**
     * Built from the application context rather than mContext, so rows inflated through it do not
     * get the activity's theme.
     */
    protected LayoutInflater mInflater;
    /**
     * Rows for the similar block. Items whose adIndex is a key of mIndexAdMap become ad views, the
     * rest become article or video cards.
     */
    protected List<SimilarRecommendList.Item> mSimilarList = new ArrayList<SimilarRecommendList.Item>();
    /**
     * Held by reference, not copied, so clear() and any change the caller makes act on the same
     * list.
     */
    protected List<FeedComment.Comment> mCommentList;
    /**
     * Maps an item's adIndex to the ad data loaded into that recommendation slot; setSimilarData
     * replaces it.
     */
    protected Map<Integer, AdCommon> mIndexAdMap = new HashMap<Integer, AdCommon>();
    /**
     * Tracks, for each ad index, whether its show has already been recorded, so rebinding the
     * similar block records each ad at most once per setSimilarData call.
     */
    protected Map<Integer, Boolean> mHasRecordMap = new HashMap<Integer, Boolean>();
    protected OnWebViewProgressChangedListener mOnWebViewProgressChangedListener;
    protected String mSourceName;
    protected String mLogo;
    protected String mFeedUrl;
    protected String mFeedId;
    protected FeedDetails.VideoClientInfo mClientInfo;
    protected boolean mIsPraised;
    protected boolean mIsInstallWeiXin;
    protected int mBrowseNumber;
    protected int mPraiseNum;
    protected int mCommentNum;
    protected String mTitle;
    protected String mSourceUrl;
    /**
     * Rebuilt on each full bind of the similar block, so it only holds the ad views of the latest
     * build.
     */
    protected List<FeedAdView> mAdFeedViewList = new ArrayList<FeedAdView>(); //zaker广告，和相关推荐放到一起

    public List<FeedAdView> getAdFeedViewList() {
        return mAdFeedViewList;
    }

    /**
     * One ad view moved between containers instead of being re-inflated. destroy() detaches it and
     * drops the reference.
     */
    protected CommonAdView commonAdView = null; //非zaker广告
    public int adPosition = -1;
    public int adSimilarPosition = -1;

    /**
     * Last status passed to refreshFooterStatus; the footer bind re-applies it to the view that is
     * currently shown.
     */
    public int mFooterStatus = 1;

    /**
     * Both are handed out when holders are built: the reply listener goes to each comment row's
     * reply view, and the footer field is set by the FooterViewHolder constructor.
     */
    private OnReplyCommentListener replyCommentListener;
    private CommentFooterView footerView;
    private OnUserHandlerListener userHandlerListener;
    /**
     * Only stored here; the bind code shown does not read it.
     */
    protected boolean isShowFeedCategoryTag;
    private String feedCategory;
    private String similarAdSource;

    public void setFeedCategoryId(int feedCategoryId) {
        this.feedCategoryId = feedCategoryId;
    }

    private int feedCategoryId;

    /**
     * The comment list is kept by reference. The ad view may not be null, because destroy() calls
     * getParent on it without a check.
     */
    public AbsDetailAdapter(Context context, List<FeedComment.Comment> list, CommonAdView mCommonAdView) {
        commonAdView = mCommonAdView;
        mContext = context;
        mCommentList = list;
        mInflater = LayoutInflater.from(AppDelegate.getAppContext());
    }

    /**
     * Empties the comment list (which is also the caller's list) and the similar list, then
     * redraws everything. The ad map and the recorded-show flags are left as they are.
     */
    public void clear() {
        mCommentList.clear();
        mSimilarList.clear();
        notifyDataSetChanged();
    }

    public void setOnReplyCommentListener(OnReplyCommentListener listener) {
        this.replyCommentListener = listener;
    }

    public void setOnUserHandlerListener(OnUserHandlerListener listener) {
        this.userHandlerListener = listener;
    }

    /**
     * Refreshes position TYPE_PRAISE (1), so the praise row can pick up the new logo.
     */
    public void setLogo(String logo) {
        mLogo = logo;
        notifyItemChanged(TYPE_PRAISE);
    }

    public void setSourceName(String sourceName) {
        mSourceName = sourceName;
    }

    public void setFeedTitle(String feedTitle) {
        mTitle = feedTitle;
        notifyItemChanged(TYPE_PRAISE);
    }

    public void setClientInfo(FeedDetails.VideoClientInfo client_info) {
        mClientInfo = client_info;
    }

    public void setPraiseNum(int praiseNum) {
        mPraiseNum = praiseNum;
        notifyItemChanged(TYPE_PRAISE);
    }

    /**
     * Stores the total count and refreshes position TYPE_AD (2). The comment header reads
     * mCommentNum as "(n)" the next time it binds.
     */
    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
        notifyItemChanged(TYPE_AD);
    }

    /**
     * Adds one to the count locally, so after posting a comment the header goes from "(5)" to
     * "(6)" without fetching the total again.
     */
    public void refreshCommentNumAdd() {
        mCommentNum++;
        notifyItemChanged(TYPE_AD);
    }

    /**
     * Subtracts one with no lower bound, so removing a comment from a count of 0 gives -1.
     */
    public void refreshCommentNumRemove() {
        mCommentNum--;
        notifyItemChanged(TYPE_AD);
    }

    /**
     * Updates the footer that is already built right away, then refreshes every row, so the footer
     * bind applies the same status again.
     */
    public void refreshFooterStatus(int status) {
        mFooterStatus = status;
        if (footerView != null) {
            footerView.refreshStatus(status);
        }
        notifyDataSetChanged();
    }

    public void setFeedId(String id) {
        mFeedId = id;
    }

    public void setIsInstallWeiXin(boolean flag) {
        mIsInstallWeiXin = flag;
    }

    public void setFeedUrl(String feedUrl) {
        mFeedUrl = feedUrl;
    }

    public void setSourceUrl(String url) {
        mSourceUrl = url;
        notifyItemChanged(TYPE_PRAISE);
    }

    public void setBrowseNumber(int browseNumber) {
        mBrowseNumber = browseNumber;
    }

    public void setOnWebViewProgressChangedListener(OnWebViewProgressChangedListener onWebViewProgressChangedListener) {
        mOnWebViewProgressChangedListener = onWebViewProgressChangedListener;
    }

    /**
     * Hook called from the CommentHeaderHolder constructor with the header background and sofa
     * button. It does nothing by default, so subclasses can restyle those views.
     */
    protected void setNoCommonStyle(View backgroundView, View sofaView) {
    }

    /**
     * Releases the context, the listeners and the shared ad view. Afterwards any bind that uses
     * mContext or commonAdView would fail, so no bind may follow this call.
     */
    public void destroy() {
        mContext = null;
        replyCommentListener = null;
        mOnUserHandlerClickListener = null;
        userHandlerListener = null;
        mOnWebViewProgressChangedListener = null;
        // Detaching by clearing the parent lets a later owner attach the ad view without an
        // existing-parent error.
        if (commonAdView.getParent() != null && commonAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) commonAdView.getParent()).removeAllViews();
        }
        commonAdView = null;
    }

    /**
     * Builds a holder for each view type. Header and praise holders come from the abstract
     * factories; the rest inflate their layouts here.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                return createHeaderViewHolder(parent);
            case TYPE_PRAISE:
                return getPraiseViewHolder(parent);
            case TYPE_AD:
                // This is the only row inflated with the activity context; the others use
                // mInflater.
                view = LayoutInflater.from(mContext).inflate(R.layout.details_item_ad, parent, false);
                return new ADViewHolder(view);
            case TYPE_SIMILAR:
                view = mInflater.inflate(R.layout.details_item_similar, parent, false);

                // Creating the similar holder counts as an exposure event. Video adapters log
                // their own tag, a FeedDetailsActivity host logs a push tag, an
                // ArticleDetailsActivity host attaches the feed URL and any other host attaches
                // the feed id.
                if (this instanceof VideoAdapter)
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_VIDEO_RECOMMEND);
                else if (mContext instanceof FeedDetailsActivity)
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_RECOMMEND_PUSH);
                else if (mContext instanceof ArticleDetailsActivity) {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_RECOMMEND, mFeedUrl);
                } else {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_RECOMMEND, mFeedId);
                }

                return new SimilarViewHolder(view);
            case TYPE_COMMENT:
                view = mInflater.inflate(R.layout.details_item_comment, parent, false);
                return new CommentViewHolder(view);
            case TYPE_FOOTER:
                // The footer is built in code. Its holder constructor stores it in the shared
                // footerView field and hides it at first.
                return new FooterViewHolder(new CommentFooterView(mContext));
            case TYPE_COMMENT_HEADER:
                view = mInflater.inflate(R.layout.details_item_comment_header, parent, false);
                return new CommentHeaderHolder(view);
            case TYPE_GO_FEED_CATEGORY_TAG:
                view = mInflater.inflate(R.layout.details_item_feed_category_tag, parent, false);
                return new FeedCategoryTagHolder(view);
        }
        // Any view type not listed falls back to a footer holder, which also replaces the shared
        // footerView field.
        return new FooterViewHolder(new CommentFooterView(mContext));
    }

    /**
     * Package-private abstract factory for the TYPE_HEADER row. onBindViewHolder has no
     * TYPE_HEADER case, so a subclass must fill the header itself.
     */
    abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup);

    protected abstract RecyclerView.ViewHolder getPraiseViewHolder(ViewGroup viewGroup);

    /**
     * Makes the category-tag exposure event fire once per adapter instance, however often the row
     * is rebound.
     */
    private boolean categoryEventSent = false;

    /**
     * Asks getItemViewType for the type again instead of using holder.getItemViewType. Each case
     * casts the holder to the class that onCreateViewHolder made for that type.
     */
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_PRAISE:
                bindPraiseHolder(holder);
                break;
            case TYPE_AD:
                ADViewHolder adViewHolder = (ADViewHolder) holder;
                // The shared ad view is attached again only when this container is empty or the ad
                // has been detached, so a holder that already shows it keeps it in place and the
                // ad does not reload.
                if (commonAdView != null && adViewHolder.adContainer != null && (adViewHolder.adContainer.getChildCount() == 0 || commonAdView.getParent() == null)) {
                    // A view can have only one parent. Clearing the old container first frees the
                    // ad before addView.
                    if (commonAdView.getParent() != null && commonAdView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) commonAdView.getParent()).removeAllViews();
                    }
                    // Clears anything else that sits in this container.
                    adViewHolder.adContainer.removeAllViews();
                    adViewHolder.adContainer.addView(commonAdView);
                }

                // The row follows the ad's own visibility, so a hidden ad leaves no gap and no
                // divider.
                if (commonAdView != null && commonAdView.getVisibility() == View.VISIBLE) {
                    adViewHolder.adContainer.setVisibility(View.VISIBLE);
                    // The divider shows only when the next row is a comment. For example, an ad
                    // followed by the comment header gets no line.
                    adViewHolder.dividerLineView.setVisibility(getItemViewType(position + 1) == TYPE_COMMENT ? View.VISIBLE : View.GONE);
                } else {
                    adViewHolder.adContainer.setVisibility(View.GONE);
                    adViewHolder.dividerLineView.setVisibility(View.GONE);
                }
                break;
            case TYPE_SIMILAR:
                SimilarViewHolder similarViewHolder = (SimilarViewHolder) holder;

                // An empty list hides the block but keeps the holder, so a later setSimilarData
                // can show it.
                if (mSimilarList.size() <= 0) {
                    similarViewHolder.headerLayout.setVisibility(View.GONE);
                    similarViewHolder.similarLayout.setVisibility(View.GONE);
                } else {
                    // A visible header means the block was already built for this holder, so
                    // rebinding skips the costly rebuild. New data after a setSimilarData call
                    // still shows up, because that call's full refresh rebinds the holder and this
                    // check uses the header's own visibility.
                    if (similarViewHolder.headerLayout.getVisibility() == View.VISIBLE) {
                        break;
                    }

                    similarViewHolder.headerLayout.setVisibility(View.VISIBLE);
                    similarViewHolder.similarLayout.setVisibility(View.VISIBLE);

                    if (this instanceof VideoAdapter) {
                        similarViewHolder.relativeFeedView.setText(R.string.recommend_splendid);
                    } else {
                        similarViewHolder.relativeFeedView.setText(R.string.similar_recommend);
                    }

                    // The block is rebuilt from nothing: old cards are removed and the ad view
                    // list is cleared before it is refilled in item order.
                    similarViewHolder.similarLayout.removeAllViews();
                    if (mAdFeedViewList != null) {
                        mAdFeedViewList.clear();
                    }
                    for (final SimilarRecommendList.Item item : mSimilarList) {
                        View view;
                        // An ad slot needs both a non-negative adIndex and a loaded ad in the map.
                        // If either is missing, the item falls through to the normal card
                        // branches.
                        if (item.adIndex > -1 && mIndexAdMap.containsKey(item.adIndex)) {
                            view = LayoutInflater.from(mContext).inflate(R.layout.item_zakerfragment_ad, null);
                            final FeedAdView feedAdView = (FeedAdView) view.findViewById(R.id.feedAdView);
                            if (mAdFeedViewList != null) {
                                mAdFeedViewList.add(feedAdView);
                            }
                            // The view is revealed only in the visible callback. The show is
                            // recorded once per ad index, and the flag set here stays true until
                            // setSimilarData resets it.
                            feedAdView.loadAd(mIndexAdMap.get(item.adIndex), new AbsCommonViewVisibleListenerImpl(feedAdView) {
                                @Override public void onAdCommonViewVisible() {
                                    feedAdView.setVisibility(View.VISIBLE);
                                    // Reads the flag that setSimilarData seeded with false for
                                    // each key in the ad map.
                                    if (mHasRecordMap != null && !mHasRecordMap.get(item.adIndex)) {
                                        feedAdView.recordShow(true, true);
                                        mHasRecordMap.put(item.adIndex, true);
                                    }
                                }

                                @Override public void onAdCommonViewGone(MojiAdGoneType type) {
                                }
                            },similarAdSource);
                        } else if (item.show_type == 9 || item.show_type == 7) {
                            // show_type 7 and 9 are drawn as video cards in the single-image
                            // layout with the time and comment-count fields hidden. A click goes
                            // to onVideoSimilarItemClicked, not to the article activity.
                            view = mInflater.inflate(R.layout.details_item_similar_item, null);
                            ImageView iv_pic3 = (ImageView) view.findViewById(R.id.iv_pic);
                            TextView tv_title3 = (TextView) view.findViewById(R.id.tv_title);
                            TextView tv_source3 = (TextView) view.findViewById(R.id.tv_source);
                            TextView recommendComment = (TextView) view.findViewById(R.id.tv_recommend_comment_num);
                            ImageView iv_paly = (ImageView) view.findViewById(R.id.iv_play);
                            TextView tv_play_time = (TextView) view.findViewById(R.id.tv_play_time);
                            TextView tv_paly_num = (TextView) view.findViewById(R.id.tv_paly_num);
                            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                            tv_time.setVisibility(View.GONE);
                            recommendComment.setVisibility(View.GONE);
                            tv_title3.setText(item.feed_title);
                            // Loads only the first image. With no image_info the image view keeps
                            // its layout default.
                            if (item.image_info != null && item.image_info.size() > 0) {
                                ImageUtils.loadImage(mContext, item.image_info.get(0).full_image_url, iv_pic3, R.drawable.zaker_default_image);
                            }
                            tv_source3.setVisibility(TextUtils.isEmpty(item.source) ? View.GONE : View.VISIBLE);
                            tv_source3.setText(item.source);
                            // GlobalUtils.calculateNumberResult formats the count before the
                            // play-count suffix is added. A count of 0 or less hides the field.
                            if (item.browse_number > 0) {
                                String resultStr = GlobalUtils.calculateNumberResult(item.browse_number);
                                resultStr += mContext.getString(R.string.paly_num);
                                tv_paly_num.setText(resultStr);
                            } else {
                                tv_paly_num.setVisibility(View.GONE);
                            }
                            // Fills the play-time field with item.time, left as given.
                            tv_play_time.setText(item.time);

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    AbsDetailAdapter.this.onVideoSimilarItemClicked(item);
                                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_VIDEO_RECOMMEND_CLICK);
                                }
                            });
                        } else {
                            // Picks the layout. Fewer than three images (including an empty list)
                            // use the single-image card with its video widgets hidden. Three or
                            // more images, or a null list, use the three-picture layout.
                            if (item.image_info != null && item.image_info.size() < 3) {
                                view = mInflater.inflate(R.layout.details_item_similar_item, null);
                                TextView tv_paly_num = (TextView) view.findViewById(R.id.tv_paly_num);
                                ImageView iv_paly = (ImageView) view.findViewById(R.id.iv_play);
                                TextView tv_play_time = (TextView) view.findViewById(R.id.tv_play_time);
                                tv_paly_num.setVisibility(View.GONE);
                                iv_paly.setVisibility(View.GONE);
                                tv_play_time.setVisibility(View.GONE);
                            } else {
                                // In this layout image 0 goes to iv_pic further down, and images 1
                                // and 2 go to iv_pic1 and iv_pic2. A null image list hides the
                                // image strip.
                                view = mInflater.inflate(R.layout.details_item_similar_pic3_item, null);
                                LinearLayout imageList = (LinearLayout) view.findViewById(R.id.ll_image_list);
                                if (item.image_info == null) {
                                    imageList.setVisibility(View.GONE);
                                } else {
                                    imageList.setVisibility(View.VISIBLE);
                                    ImageView iv_pic1 = (ImageView) view.findViewById(R.id.iv_pic1);
                                    ImageView iv_pic2 = (ImageView) view.findViewById(R.id.iv_pic2);
                                    ImageUtils.loadImage(mContext, item.image_info.get(1).full_image_url, iv_pic1, R.drawable.zaker_default_image);
                                    ImageUtils.loadImage(mContext, item.image_info.get(2).full_image_url, iv_pic2, R.drawable.zaker_default_image);
                                }
                            }

                            // These views share ids across both card layouts, so the shared fields
                            // below are bound once after either inflation.
                            ImageView iv_pic3 = (ImageView) view.findViewById(R.id.iv_pic);
                            TextView tv_title3 = (TextView) view.findViewById(R.id.tv_title);
                            TextView tv_source3 = (TextView) view.findViewById(R.id.tv_source);
                            TextView recommendComment = (TextView) view.findViewById(R.id.tv_recommend_comment_num);
                            if (item.image_info != null && item.image_info.size() > 0) {
                                ImageUtils.loadImage(mContext, item.image_info.get(0).full_image_url, iv_pic3, R.drawable.zaker_default_image);
                            }
                            tv_title3.setText(item.feed_title);
                            tv_source3.setVisibility(TextUtils.isEmpty(item.source) ? View.GONE : View.VISIBLE);
                            tv_source3.setText(item.source);
                            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                            // tv_time shows the "new" tag text in the tag color when there is one;
                            // otherwise it is hidden.
                            if (TextUtils.isEmpty(item.tag_new)) {
                                tv_time.setVisibility(View.GONE);
                            } else {
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setTextColor(ResourceUtils.getColorById(mContext, R.color.tag_text_red));
                                tv_time.setText(item.tag_new);
                            }
                            // The comment count appears only when it is not zero. For example, 12
                            // shows as 12 followed by the feed_comment_num string.
                            if (item.comment_number == 0) {
                                recommendComment.setVisibility(View.GONE);
                            } else {
                                recommendComment.setVisibility(View.VISIBLE);
                                recommendComment.setText(item.comment_number + DeviceTool.getStringById(R.string.feed_comment_num));
                            }

                            // A click opens the item's detail page, then reports the click with
                            // the item's feed id.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // Items with a positive feed_id open ZakerDetailsActivity, and
                                    // all others (0 or negative) open ArticleDetailsActivity. Both
                                    // get the same extras.
                                    Intent intent = new Intent(mContext, item.feed_id > 0?ZakerDetailsActivity.class:ArticleDetailsActivity.class);
                                    Bundle bundle = new Bundle(5);
                                    bundle.clear();
                                    bundle.putLong("feeddetail_feed_id", new Long(item.feed_id));
                                    bundle.putString("feeddetail_title", "示例资讯");
                                    bundle.putString("feeddetail_rec_json", item.rec_json);
                                    // from_type 2 and the similar_recommend flag of 1 are sent
                                    // with the extras, along with the item's rec_json and full
                                    // feed URL.
                                    bundle.putInt("feeddetail_from_type", 2);
                                    bundle.putInt("feeddetail_similar_recommend", 1);
                                    bundle.putString("feeddetail_feed_url", item.full_feed_url);
                                    intent.putExtras(bundle);
                                    mContext.startActivity(intent);
                                    reportSimilarClick(item);
                                }
                            });
                        }
                        similarViewHolder.similarLayout.addView(view);
                    }
                }
                break;

            case TYPE_COMMENT:
                final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                FeedComment.Comment comment;
                // The comment index is the adapter position minus TYPE_COMMENT (4), so position 4
                // reads mCommentList.get(0) and position 6 reads get(2). Both branches use the
                // same offset.
                if (this instanceof VideoAdapter) {
                    comment = (mCommentList.get(position - TYPE_COMMENT));
                } else {
                    comment = (mCommentList.get(position - TYPE_COMMENT));
                }

                // A null entry in the list hides the row instead of failing on a field.
                if (comment != null) {
                    commentViewHolder.rootView.setVisibility(View.VISIBLE);

                    loadFaceImage(comment.face, commentViewHolder.faceView);
                    commentViewHolder.nameView.setText(comment.nick);
                    commentViewHolder.timeView.setText(DateUtils.formatTime(comment.create_time));
                    commentViewHolder.contentView.setText(TextsUtils.getEmojiText(mContext, comment.comment));
                    if (TextUtils.isEmpty(comment.city_name)) {
                        commentViewHolder.addressView.setVisibility(View.GONE);
                    } else {
                        commentViewHolder.addressView.setVisibility(View.VISIBLE);
                        commentViewHolder.addressView.setText(comment.city_name);
                    }

                    // The nested reply view is shown only when the comment has replies. It gets
                    // its data from getReplyCommentList, not from the raw field.
                    if (comment.reply_comment_list != null && comment.reply_comment_list.size() > 0) {
                        commentViewHolder.replyCommentView.setVisibility(View.VISIBLE);
                        commentViewHolder.replyCommentView.setData(comment.getReplyCommentList());
                    } else {
                        commentViewHolder.replyCommentView.setVisibility(View.GONE);
                    }

                    // The face click handler reads the comment from this tag, so the tag must be
                    // reset on each bind because holders are recycled.
                    commentViewHolder.faceView.setTag(comment);
                    commentViewHolder.faceView.setOnClickListener(mOnUserHandlerClickListener);
                    final FeedComment.Comment clickedComment = comment;
                    // The listener keeps the comment for this bind, so tapping the text replies to
                    // the comment the row showed at that moment.
                    commentViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (replyCommentListener != null) {
                                replyCommentListener.onReplyComment(v, clickedComment);
                            }
                        }
                    });

                    commentViewHolder.faceView.setTag(comment);
                } else {
                    commentViewHolder.rootView.setVisibility(View.GONE);
                }

                break;
            case TYPE_FOOTER:
                // The footer bind works on the shared footerView field, not on the holder passed
                // in. The footer stays hidden while there are no comments, even if its row is
                // present.
                footerView.setVisibility(mCommentList == null || mCommentList.size() <= 0 ? View.GONE : View.VISIBLE);

                footerView.refreshStatus(mFooterStatus);
                break;
            case TYPE_COMMENT_HEADER:
                CommentHeaderHolder headerHolder = (CommentHeaderHolder) holder;
                // The "rob the sofa" prompt shows only when the loaded comment list is empty,
                // whatever mCommentNum says.
                headerHolder.robSofaView.setVisibility(mCommentList.size() == 0 ? View.VISIBLE : View.GONE);
                String result = "(" + mCommentNum + ")";
                headerHolder.commentNumView.setText(result);
                break;
            case TYPE_GO_FEED_CATEGORY_TAG:
                // The exposure event is sent on the first bind only; categoryEventSent stops it on
                // rebinds.
                if (!categoryEventSent) {
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_CATEGORYL);
                    categoryEventSent = true;
                }
                FeedCategoryTagHolder feedCategoryTagHolder = (FeedCategoryTagHolder) holder;

                // The "|" placeholder in the string resource is replaced by the category name. A
                // null feedCategory at this point makes replace throw.
                String resultTag = ResourceUtils.getStringById(R.string.feed_details_category_tag).replace("|", feedCategory);
                SpannableString spannableString = new SpannableString(resultTag);
                // The name is colored from the 「 index up to and including the 」, which is why the
                // end is given as end + 1. For text a「b」c that is indices 1 to 3, so the span [1,
                // 4) covers both brackets and the name.
                int start = resultTag.indexOf("「"), end = resultTag.indexOf("」");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4294ea")), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                feedCategoryTagHolder.tagView.setText(spannableString);

                // A tap on the tag goes through the shared handler to goFeedListPage with the
                // stored category id and name.
                feedCategoryTagHolder.tagView.setOnClickListener(mOnUserHandlerClickListener);
                break;
        }
    }

    /**
     * Subclasses fill the praise row. The count, praised flag, logo, title and source URL set here
     * are in protected fields for them to use.
     */
    protected abstract void bindPraiseHolder(RecyclerView.ViewHolder holder);

    /**
     * Replaces the similar data and full-refreshes so the similar holder can rebuild. The list
     * must not be null because addAll reads it.
     */
    public void setSimilarData(List<SimilarRecommendList.Item> list, Map<Integer, AdCommon> map,String adSource) {
        // Clears the current ad map before replacing it. When map is null, the empty map stays, so
        // no item turns into an ad slot.
        mIndexAdMap.clear();
        this.similarAdSource = adSource;
        if (map != null) {
            // Keeps the caller's map by reference, not a copy.
            mIndexAdMap = map;
            Iterator<Map.Entry<Integer, AdCommon>> it = map.entrySet().iterator();
            Map.Entry<Integer, AdCommon> entry;
            // Every ad index starts as not yet recorded, so the next time the block is shown each
            // loaded ad can record one show.
            mHasRecordMap.clear();
            while (it.hasNext()) {
                entry = it.next();
                mHasRecordMap.put(entry.getKey(), false);
            }
        }

        mSimilarList.clear();
        mSimilarList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Looks up the comment row views once per holder. Content and face clicks are wired on each
     * bind in onBindViewHolder.
     */
    protected class CommentViewHolder extends RecyclerView.ViewHolder {

        private ReplayCommentView replyCommentView;
        private RoundImageView faceView;
        private TextView nameView, timeView, contentView, addressView;
        private View dividerLineView;
        private View rootView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            faceView = (RoundImageView) itemView.findViewById(R.id.riv_item_face);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_content);
            addressView = (TextView) itemView.findViewById(R.id.tv_item_address);
            dividerLineView = itemView.findViewById(R.id.v_line);
            replyCommentView = (ReplayCommentView) itemView.findViewById(R.id.view_reply_comment);
            // Passes on the reply listener held at construction time. Holders made before
            // setOnReplyCommentListener was called keep the older value, so the listener should be
            // set before the list is first laid out.
            replyCommentView.setOnReplyCommentListener(replyCommentListener);
        }
    }

    /**
     * Holds the similar block's header and the container that the cards are added to on each
     * build.
     */
    protected class SimilarViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout similarLayout;
        private RelativeLayout headerLayout;
        private TextView relativeFeedView;

        public SimilarViewHolder(View view) {
            super(view);
            similarLayout = (LinearLayout) view.findViewById(R.id.ll_similar_recommend_layout);
            headerLayout = (RelativeLayout) view.findViewById(R.id.rl_header);
            relativeFeedView = (TextView) view.findViewById(R.id.tv_relative_feed);
        }
    }

    /**
     * Holds the container for the shared ad view and the divider under it.
     */
    protected class ADViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout adContainer;
        private View dividerLineView;

        public ADViewHolder(View view) {
            super(view);
            adContainer = (RelativeLayout) view.findViewById(R.id.rl_ad_view);
            dividerLineView = view.findViewById(R.id.v_line);
        }
    }

    /**
     * Sets the count and praised state together and refreshes position TYPE_PRAISE (1), so the
     * praise row can show both.
     */
    public void setPraiseNum(int num, boolean isPraised) {
        mPraiseNum = num;
        mIsPraised = isPraised;
        notifyItemChanged(TYPE_PRAISE);
    }

    /**
     * An empty or null avatar URL shows the default face directly. Otherwise the image loads with
     * the same default as placeholder.
     */
    private void loadFaceImage(String url, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.drawable.sns_face_default);
        } else {
            ImageUtils.loadImage(mContext, url, iv, R.drawable.sns_face_default);
        }
    }

    /**
     * Building this holder replaces the adapter-wide footerView. The footer bind and
     * refreshFooterStatus then act on the view made last.
     */
    protected class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerView = (CommentFooterView) itemView;
            // Starts hidden; the bind shows it once comments exist.
            footerView.setVisibility(View.GONE);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A load request is made only when the footer says more can load and a handler
                    // is set. The status is then set to 1 right away.
                    if (footerView.canLoadMore()) {
                        if (userHandlerListener != null) {
                            userHandlerListener.onLoadMoreComment();
                            footerView.refreshStatus(1);
                        }
                    }
                }
            });
        }
    }

    /**
     * One click handler shared by the praise, share, sofa, original-link, avatar and category-tag
     * views. It tells them apart by view id.
     */
    protected View.OnClickListener mOnUserHandlerClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // With no handler set, which is also the case after destroy(), every click is ignored.
            if (userHandlerListener != null) {
                int id = v.getId();
                if (id == R.id.view_praise) {
                    userHandlerListener.onPraise((PraiseView) v);
                } else if (id == R.id.tv_weixin_circle) {
                    userHandlerListener.onShare(ShareManager.ShareType.WX_FRIEND_CIRCLE);
                } else if (id == R.id.tv_weixin) {
                    userHandlerListener.onShare(ShareManager.ShareType.WX_FRIEND);
                } else if (id == R.id.tv_sofa) {
                    userHandlerListener.onComment();
                } else if (id == R.id.tv_check_original) {
                    userHandlerListener.onCheckOriginal();
                } else if (id == R.id.riv_item_face) {
                    // Reads the comment that onBindViewHolder stored as this avatar's tag.
                    userHandlerListener.onFaceClick((FeedComment.Comment) v.getTag());
                } else if (id == R.id.tv_tag) {
                    // Uses the category id from setFeedCategoryId and the name from
                    // setFeedCategory.
                    userHandlerListener.goFeedListPage(AbsDetailAdapter.this.feedCategoryId, AbsDetailAdapter.this.feedCategory);
                }
            }
        }
    };

    /**
     * Runs the setNoCommonStyle hook during construction, so a subclass's override takes effect
     * before the first bind.
     */
    protected class CommentHeaderHolder extends RecyclerView.ViewHolder {

        private TextView commentNumView;
        private View robSofaView, sofaView;
        private View backgroundView;

        public CommentHeaderHolder(View itemView) {
            super(itemView);
            commentNumView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            robSofaView = itemView.findViewById(R.id.v_rob_sofa);
            sofaView = itemView.findViewById(R.id.tv_sofa);
            backgroundView = itemView.findViewById(R.id.fl_background);
            setNoCommonStyle(backgroundView, sofaView);
            sofaView.setOnClickListener(mOnUserHandlerClickListener);
        }
    }

    protected class FeedCategoryTagHolder extends RecyclerView.ViewHolder {

        private TextView tagView;

        public FeedCategoryTagHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * Callbacks the host page implements for user actions started from these rows.
     */
    public interface OnUserHandlerListener {
        void onPraise(PraiseView view);

        void onShare(ShareManager.ShareType type);

        void onComment();

        void onCheckOriginal();

        void onFaceClick(FeedComment.Comment comment);

        void onLoadMoreComment();

        /**
         * Gets the category id and display name.
         */
        void goFeedListPage(int type, String title);
    }

    /**
     * Stored through its setter. This class never calls it, so the praise row and subclasses can
     * use it.
     */
    public interface OnWebViewProgressChangedListener {
        void onWebViewProgressChanged(int progress);
    }

    /**
     * Empty by default. Video cards in the similar block call it on click, so subclasses override
     * it to decide where the click goes.
     */
    public void onVideoSimilarItemClicked(SimilarRecommendList.Item item) {

    }

    /**
     * Sends the clicked item's feed id as property1. The event tag follows the same host check as
     * the exposure event in onCreateViewHolder.
     */
    private void reportSimilarClick(SimilarRecommendList.Item item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("property1", item.feed_id);
        } catch (JSONException e) {
            MJLogger.e("AbsDetailAdapter", e);
        }
        // A FeedDetailsActivity host sends only the push click tag, with no JSON. The other hosts
        // send the click tag with the feed URL or feed id plus the JSON.
        if (mContext instanceof FeedDetailsActivity)
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_RECOMMEND_PUSH_CLICK);
        else if (mContext instanceof ArticleDetailsActivity)
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_RECOMMEND_CLICK, mFeedUrl, jsonObject);
        else
            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_DETAIL_RECOMMEND_CLICK,
                    mFeedId, jsonObject);
    }

    /**
     * Sets the name placed into the category tag text and passed to goFeedListPage. It has to be
     * set before the tag row binds.
     */
    public void setFeedCategory(String feedCategory) {
        this.feedCategory = feedCategory;
    }

    /**
     * Only stored. The shown code does not read it, so the row order decides whether the tag row
     * appears.
     */
    public void setShowFeedCategoryTag(boolean isShowFeedCategoryTag) {
        this.isShowFeedCategoryTag = isShowFeedCategoryTag;
    }

}
