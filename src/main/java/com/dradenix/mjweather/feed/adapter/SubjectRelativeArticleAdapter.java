/*
 * Builds one scrolling topic page in a RecyclerView from a topic detail and a paged comment list.
 * The rows are a header image with lead text, an optional vote panel, a block of related articles,
 * a comment header, one row per comment and a load-more footer. upData supplies the topic and
 * updataCommentList supplies each comment page; both end in a full refresh, and the comment page
 * also sets the footer state. Row positions are fixed, so getItemCount and getItemViewType must
 * agree on that layout. The adapter registers with EventBus when constructed so that comment-count
 * events can update the related rows, and unRegister releases it; footer and sofa clicks call into
 * the hosting FeedSubjectDetailActivity, which the context must be.
 */
package com.dradenix.mjweather.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.http.fdsapi.entity.FeedSubjectDetail;
import com.dradenix.http.fdsapi.entity.SubjectComment;
import com.dradenix.imageview.RoundImageView;
import com.dradenix.mjweather.feed.FeedSubjectDetailActivity;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.VideoDetailsActivity;
import com.dradenix.mjweather.feed.ZakerDetailsActivity;
import com.dradenix.mjweather.feed.event.UpdateCommentCountEvent;
import com.dradenix.mjweather.feed.utils.DateUtils;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import com.dradenix.mjweather.feed.utils.TextsUtils;
import com.dradenix.mjweather.feed.view.ReplayCommentView;
import com.dradenix.mjweather.feed.view.VoteView;
import com.dradenix.mjweather.ipc.impl.OnReplyCommentListener;
import com.dradenix.mjweather.ipc.view.CommentFooterView;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view-type constants also serve as arithmetic in getItemCount, getItemViewType and the
 * comment index, so renumbering them changes the row layout as well as the types.
 */
public class SubjectRelativeArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 标头
    private static final int VIEW_TYPE_SUBJECT_HEAD = 1;
    // 投票
    private static final int VIEW_TYPE_SUBJECT_VOTE = 2;
    // 相关文章
    private static final int VIEW_TYPE_SIMILAR_LIST = 3;
    // 评论头部
    private static final int VIEW_TYPE_COMMENT_HEADER = 4;
    // 评论
    private static final int VIEW_TYPE_COMMENT = 5;
    // 评论尾部
    private static final int VIEW_TYPE_COMMENT_FOOTER = 6;

    /**
     * Stays false until the vote row has been bound once and is set true after every vote bind, so
     * setVoteSate receives false only on the first bind.
     */
    private boolean voteInitialized;
    /**
     * context
     */
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Assigned by the FooterHolder constructor, so it is null until the footer row is first
     * created; refreshFooterStatus checks for null, and the footer bind branch relies on its own
     * holder having set it.
     */
    private CommentFooterView footerView;
    /**
     * Holds references to the same Article objects as subjectDetail.feed_list, so changing
     * comment_number here changes what the related block shows on its next bind; each upData call
     * appends without clearing.
     */
    private final ArrayList<FeedSubjectDetail.Article> articles = new ArrayList<>();
    /**
     * Comment pages accumulated in order; adapter position p (p ≥ 4) shows comments.get(p - 4).
     */
    private final ArrayList<SubjectComment.Comment> comments = new ArrayList<>();
    private FeedSubjectDetail subjectDetail;
    private OnReplyCommentListener replyCommentListener;
    /**
     * Server-reported total, shown in the comment header and compared with comments.size() to
     * decide when no more pages remain.
     */
    private int commentTotal;
    /**
     * 专题ID
     */
    private final long subjectId;

    /**
     * Last footer status, reapplied on every footer bind so a rebound footer shows the current
     * state; it starts at 1, the same value a footer click sets before it requests more.
     */
    public int mFooterStatus = 1;

    /**
     * Registration happens immediately, so every instance must later call unRegister or the
     * default EventBus keeps a reference to it.
     */
    public SubjectRelativeArticleAdapter(Context context, long subjectId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.subjectId = subjectId;
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a new formatter on each call, using the default locale and time zone; the
     * epoch-millisecond value is boxed to Long and printed as month-day hour:minute.
     */
    private static String formatDate(long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(time);
    }

    @Override
    public int getItemCount() {
        // No rows at all until upData has delivered a topic.
        if (subjectDetail == null) {
            return 0;
        }

        // 判断是否显示评论
        if (subjectDetail.is_comment == 1) {
            // 有评论的情况
            return comments.size() != 0 ? VIEW_TYPE_COMMENT + comments.size() :
                    VIEW_TYPE_COMMENT;
        } else {
            // 没有评论的情况
            return 3;
        }
    }

    /**
     * Example with 2 comments and comments enabled: getItemCount is 7, positions 4 and 5 are
     * comments and 6 is the footer; with no comments, position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_SUBJECT_HEAD;
        } else if (position == 1) {
            return VIEW_TYPE_SUBJECT_VOTE;
        } else if (position == 2) {
            return VIEW_TYPE_SIMILAR_LIST;
        } else if (position == 3) {
            return VIEW_TYPE_COMMENT_HEADER;
        } else if (position > 3 && comments.size() > 0 && position <
                VIEW_TYPE_COMMENT_HEADER + comments.size()) {
            // Example: with 3 comments, positions 4 to 6 satisfy position < 4 + 3, and position 7
            // falls through to the footer.
            return VIEW_TYPE_COMMENT;
        } else {
            return VIEW_TYPE_COMMENT_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the position, so each branch trusts
        // onCreateViewHolder to have built the matching holder for that position.
        if (holder instanceof VoteHolder) {
            VoteHolder voteHolder = (VoteHolder) holder;
            if (subjectDetail != null) {
                RecyclerView.LayoutParams params;
                // 判断是否有投票
                if (subjectDetail.is_vote == 1) {
                    // Full-width, wrap-content parameters with dp margins, applied only when the
                    // topic carries a vote.
                    params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                            .MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DeviceTool.dp2px(10);
                    params.rightMargin = DeviceTool.dp2px(10);
                    params.bottomMargin = DeviceTool.dp2px(21);
                    params.topMargin = DeviceTool.dp2px(20);
                    voteHolder.voteView.setSubjectId(subjectId);
                    voteHolder.voteView.setVoteTitle(subjectDetail.vote_title);
                    voteHolder.voteView.setVotedType(subjectDetail.voted_type);
                    voteHolder.voteView.setVoteSate(subjectDetail.has_vote, voteInitialized);
                    voteHolder.voteView.setOptionOneName(subjectDetail.vote_ans1);
                    voteHolder.voteView.setOptionTwoName(subjectDetail.vote_ans2);
                    voteHolder.voteView.setAgreeRedNum(subjectDetail.ans1_stat);
                    voteHolder.voteView.setAgreeBlueNum(subjectDetail.ans2_stat);
                    voteHolder.voteView.setOneIcon(subjectDetail.vote_icon1);
                    voteHolder.voteView.setTwoIcon(subjectDetail.vote_icon2);
                } else {
                    // A zero-height row hides the vote panel but keeps position 1 occupied, so the
                    // related block and comments stay at their fixed positions.
                    params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                            .MATCH_PARENT, 0);
                }
                // Set even when no vote is shown, so a vote that appears on a later bind is passed
                // true.
                voteInitialized = true;
                voteHolder.voteView.setLayoutParams(params);
            }
        } else if (holder instanceof SubjectHeadHolder) {
            SubjectHeadHolder subjectHeadHolder = (SubjectHeadHolder) holder;
            if (subjectDetail != null) {
                // Scales the picture to screen width while keeping its aspect ratio: width 750 on
                // a 1080 px screen gives v ≈ 0.694, so height 400 becomes about 576 px.
                float v = (((float) subjectDetail.width) / DeviceTool.getScreenWidth());
                int imgHeight = (int) (subjectDetail.height / v);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, imgHeight);
                subjectHeadHolder.picView.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(subjectDetail.picture_url)) {
                    subjectHeadHolder.picView.setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(context, subjectDetail.picture_url, subjectHeadHolder
                            .picView, R.drawable.zaker_default_image);
                } else {
                    subjectHeadHolder.picView.setVisibility(View.GONE);
                }
                // The lead label string is prepended to the topic description before the colour
                // span is applied.
                String text = DeviceTool.getStringById(R.string.lead_text) + subjectDetail
                        .sub_desc;
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        DeviceTool.getColorById(R.color.lead_text_color));
                // Colours characters 0 to 3 only, which requires the combined text to be at least
                // four characters long, or setSpan throws.
                builder.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subjectHeadHolder.leadView.setText(builder);

            }
        } else if (holder instanceof SimilarHolder) {
            SimilarHolder similarHolder = (SimilarHolder) holder;
            RecyclerView.LayoutParams params;

            // A missing or empty article list collapses the row to zero height in place of
            // removing it, like the vote row.
            if (subjectDetail == null || subjectDetail.feed_list == null) {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0);
            } else if (subjectDetail.feed_list.size() <= 0) {

                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0);
            } else {
                params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);

                // Rows are rebuilt on every bind, for example after notifyItemChanged(2), so old
                // rows must be removed first or they would be appended twice.
                similarHolder.similarLayout.removeAllViews();
                for (int count = 0; count < subjectDetail.feed_list.size(); count++) {

                    final FeedSubjectDetail.Article article = subjectDetail.feed_list.get(count);
                    View itemView = inflater.inflate(R.layout.details_item_similar_item,
                            null);
                    ImageView imgView = (ImageView) itemView.findViewById(R.id.iv_pic);
                    TextView titleTV = (TextView) itemView.findViewById(R.id.tv_title);
                    TextView timeTV = (TextView) itemView.findViewById(R.id.tv_source);
                    TextView reCmtNumTV = (TextView) itemView.findViewById(R.id
                            .tv_recommend_comment_num);
                    // Show types 7 and 9 are treated as video: the play icon, duration and play
                    // count are shown, and a click opens the video screen.
                    if (article.show_type == 7 || article.show_type == 9) {
                        // 显示播放时长
                        itemView.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
                        TextView tvPlayTime = (TextView) itemView.findViewById(R.id.tv_play_time);
                        tvPlayTime.setVisibility(View.VISIBLE);
                        tvPlayTime.setText(article.time);
                        // 播放数
                        if (article.browse_number == 0) {
                            // A count of zero hides the counter instead of showing "0".
                            reCmtNumTV.setVisibility(View.GONE);
                        } else {
                            reCmtNumTV.setVisibility(View.VISIBLE);
                            reCmtNumTV.setText(article.browse_number + itemView.getContext()
                                    .getResources().getString(R.string.paly_num));
                        }
                    } else {
                        // Non-video rows hide the play icon and duration and show the comment
                        // count, which updateCommentCount can change.
                        itemView.findViewById(R.id.iv_play).setVisibility(View.GONE);
                        itemView.findViewById(R.id.tv_play_time).setVisibility(View.GONE);
                        // 评论数
                        if (article.comment_number == 0) {
                            reCmtNumTV.setVisibility(View.GONE);
                        } else {
                            reCmtNumTV.setVisibility(View.VISIBLE);
                            reCmtNumTV.setText(article.comment_number + DeviceTool.getStringById(R
                                    .string.feed_comment_num));
                        }
                    }

                    // Only the first image is used; without any image the default drawable is set
                    // so a recycled image is not left behind.
                    if (article.image_info != null && article.image_info.size() > 0) {
                        ImageUtils.loadImage(context, article.image_info.get(0).full_image_url,
                                imgView, R.drawable.zaker_default_image);
                    } else {
                        imgView.setImageResource(R.drawable.zaker_default_image);
                    }

                    titleTV.setText(article.feed_title);
                    timeTV.setVisibility(TextUtils.isEmpty("" + article.create_time) ? View.GONE :
                            View.VISIBLE);
                    timeTV.setText(formatDate(article.create_time));

                    // The tv_time view holds the tag_new label, shown in red only when the tag is
                    // non-empty.
                    TextView tagNew = (TextView) itemView.findViewById(R.id.tv_time);
                    tagNew.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(article.tag_new)) {
                        tagNew.setTextColor(ResourceUtils.getColorById(context,
                                R.color.tag_text_red));
                        tagNew.setText(article.tag_new);
                    } else {
                        tagNew.setVisibility(View.GONE);
                    }
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (article.show_type == 7 || article.show_type == 9) {
                                    Intent intent = new Intent(context,
                                            VideoDetailsActivity.class);
                                    // The video screen receives the feed id, title, recommendation
                                    // JSON, source type 6, feed URL and video size; the article
                                    // screen receives only id, title and source type.
                                    Bundle bundle = new Bundle(5);
                                    bundle.clear();
                                    bundle.putLong("feeddetail_feed_id", article.feed_id);
                                    bundle.putString("feeddetail_title", "晴空资讯");
                                    bundle.putString("feeddetail_rec_json", article
                                            .rec_json);
                                    bundle.putInt("feeddetail_from_type", 6);
                                    bundle.putString("feeddetail_feed_url", article
                                            .full_feed_url);
                                    bundle.putInt("feeddetail_height", article
                                            .video_h);
                                    bundle.putInt("feeddetail_width", article
                                            .video_w);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, ZakerDetailsActivity
                                            .class);
                                    intent.putExtra("feeddetail_feed_id", article
                                            .feed_id);
                                    intent.putExtra("feeddetail_title", "晴空资讯");
                                    intent.putExtra("feeddetail_from_type", 6);
                                    context.startActivity(intent);
                                }
                                // Recorded after either launch with the topic id; any exception in
                                // the handler is logged, so a click never propagates an exception.
                                EventManager.getInstance().notifEvent(EVENT_TAG
                                        .FEEDS_TOPIC_DETAIL, "" + subjectId);

                            } catch (Exception e) {
                                MJLogger.e("SubjectArt", e.getMessage());
                            }
                        }
                    });
                    similarHolder.similarLayout.addView(itemView);
                }
            }
            // Applied in every case, so the row's height always matches whether articles exist.
            similarHolder.rootView.setLayoutParams(params);
        } else if (holder instanceof CommentHeaderHolder) {
            CommentHeaderHolder headerHolder = (CommentHeaderHolder) holder;
            // With no comments the sofa prompt is shown and the count is cleared; otherwise the
            // prompt is hidden and the server total is shown in parentheses.
            if (comments.size() == 0) {
                headerHolder.sofaLayout.setVisibility(View.VISIBLE);
                headerHolder.titleView.setText(R.string.comment_area);
                headerHolder.numView.setText("");
                headerHolder.sofaView.setOnClickListener(sofaClickListener);
            } else {
                headerHolder.sofaLayout.setVisibility(View.GONE);
                headerHolder.titleView.setText(R.string.area_comment);
                headerHolder.numView.setText("(" + commentTotal + ")");
            }
        } else if (holder instanceof CommentHolder) {
            CommentHolder commentHolder = (CommentHolder) holder;
            // Subtracting 4 maps the first comment position back to index 0.
            final SubjectComment.Comment comment = comments.get(position -
                    VIEW_TYPE_COMMENT_HEADER);
            // A null entry hides its row but keeps the position, so later comments are not
            // shifted.
            if (comment != null) {
                commentHolder.itemView.setVisibility(View.VISIBLE);
                loadFace(comment.face, commentHolder.faceView);
                commentHolder.nameView.setText(comment.nick);
                commentHolder.timeView.setText(DateUtils.formatTime(comment.create_time));
                commentHolder.contentView.setText(TextsUtils.getEmojiText(context, comment
                        .comment));
                if (TextUtils.isEmpty(comment.city_name)) {
                    commentHolder.addressView.setVisibility(View.GONE);
                } else {
                    commentHolder.addressView.setVisibility(View.VISIBLE);
                    commentHolder.addressView.setText(comment.city_name);
                }
                // The reply view is shown only when nested replies exist; otherwise it is hidden
                // so a recycled row does not show another comment's replies.
                if (comment.reply_comment_list != null && comment.reply_comment_list.size() > 0) {
                    commentHolder.replyView.setVisibility(View.VISIBLE);
                    commentHolder.replyView.setData(comment.getReplyCommentList());
                } else {
                    commentHolder.replyView.setVisibility(View.GONE);
                }
                commentHolder.faceView.setTag(comment);
                // The listener field is read at click time, so setting it after this bind still
                // takes effect for content clicks.
                commentHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (replyCommentListener != null) {
                            replyCommentListener.onReplyComment(v, comment);
                        }
                    }
                });
                commentHolder.faceView.setTag(comment);
            } else {
                commentHolder.itemView.setVisibility(View.GONE);
            }
        } else {
            // The footer is hidden while no comments are loaded, even if a status was set.
            footerView.setVisibility(comments == null || comments.size() <= 0 ? View.GONE :
                    View.VISIBLE);
            footerView.refreshStatus(mFooterStatus);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SUBJECT_HEAD) {
            View view = inflater.inflate(R.layout.feed_subject_head, parent, false);
            return new SubjectHeadHolder(view);
        } else if (viewType == VIEW_TYPE_SUBJECT_VOTE) {
            View view = inflater.inflate(R.layout.feed_subject_vote_item, parent, false);
            return new VoteHolder(view);
        } else if (viewType == VIEW_TYPE_SIMILAR_LIST) {
            View view = inflater.inflate(R.layout.details_item_similar, parent, false);
            return new SimilarHolder(view);
        } else if (viewType == VIEW_TYPE_COMMENT_HEADER) {
            View view = inflater.inflate(R.layout.details_item_comment_header, parent, false);
            return new CommentHeaderHolder(view);
        } else if (viewType == VIEW_TYPE_COMMENT) {
            View view = inflater.inflate(R.layout.details_item_comment, parent, false);
            return new CommentHolder(view);
        } else {
            return new FooterHolder(new CommentFooterView(context));
        }
    }

    /**
     * An empty URL sets the placeholder directly instead of starting a load; otherwise the same
     * drawable serves as the placeholder during loading.
     */
    private void loadFace(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.feed_details_comment_item_face);
        } else {
            ImageUtils.loadImage(context, url, imageView, R.drawable.feed_details_comment_item_face);
        }
    }

    /**
     * 刷新footer状态
     */
    public void refreshFooterStatus(int status) {
        // Stored first so footers bound later pick it up, then pushed to the current footer if one
        // exists.
        mFooterStatus = status;
        if (footerView != null) {
            footerView.refreshStatus(status);
        }
        // Rebinds every row, including the header count and footer visibility.
        notifyDataSetChanged();
    }

    /**
     * CommentHolder hands this listener to its reply view only when the holder is created, so it
     * must be set before comment rows are first created for nested replies to get it.
     */
    public void setOnReplyCommentListener(OnReplyCommentListener listener) {
        this.replyCommentListener = listener;
    }

    /**
     * Wraps the related-articles row; its list container and header are made visible once here,
     * and each bind fills the container.
     */
    class SimilarHolder extends RecyclerView.ViewHolder {
        private final LinearLayout similarLayout;
        private final RelativeLayout headerLayout;
        private final View rootView;

        public SimilarHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            similarLayout = (LinearLayout) rootView.findViewById(R.id.ll_similar_recommend_layout);
            similarLayout.setVisibility(View.VISIBLE);
            headerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_header);
            headerLayout.setVisibility(View.VISIBLE);
            TextView TitleTV = (TextView) rootView.findViewById(R.id.tv_relative_feed);
            TitleTV.setText(R.string.relative_feed);
        }
    }

    /**
     * Holds the comment header's title, count and sofa prompt; the background and sofa button
     * styling are set once at creation.
     */
    class CommentHeaderHolder extends RecyclerView.ViewHolder {
        private final FrameLayout sofaLayout;
        private final TextView titleView;
        private final TextView numView;
        private final TextView sofaView;

        public CommentHeaderHolder(View itemView) {
            super(itemView);
            sofaLayout = (FrameLayout) itemView.findViewById(R.id.v_rob_sofa);
            itemView.findViewById(R.id.fl_background).setBackgroundResource(R.color.white);
            titleView = (TextView) itemView.findViewById(R.id.tv_comment_title);
            numView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            sofaView = (TextView) itemView.findViewById(R.id.tv_sofa);
            sofaView.setBackgroundResource(R.drawable.button_bg_sofa_subject_selector);
        }
    }

    /**
     * Caches the views of one comment row; lineView is looked up but not used in binding.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        private final RoundImageView faceView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView contentView;
        private final TextView addressView;
        private final ReplayCommentView replyView;
        private final View itemView;
        private final View lineView;

        public CommentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            faceView = (RoundImageView) itemView.findViewById(R.id.riv_item_face);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_content);
            addressView = (TextView) itemView.findViewById(R.id.tv_item_address);
            lineView = itemView.findViewById(R.id.v_line);
            replyView = (ReplayCommentView) itemView.findViewById(R.id.view_reply_comment);
            // Captures the listener value at creation time; a later setOnReplyCommentListener does
            // not reach reply views already created.
            replyView.setOnReplyCommentListener(replyCommentListener);
        }
    }

    class VoteHolder extends RecyclerView.ViewHolder {
        private final VoteView voteView;

        public VoteHolder(View itemView) {
            super(itemView);
            voteView = (VoteView) itemView.findViewById(R.id.vote_view);
        }
    }

    class SubjectHeadHolder extends RecyclerView.ViewHolder {
        private final ImageView picView;
        private final TextView leadView;

        public SubjectHeadHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.iv_subject_pic);
            leadView = (TextView) itemView.findViewById(R.id.tv_subject_lead);
        }
    }

    /**
     * Creating a footer overwrites the adapter's footerView field, so only the most recently
     * created footer receives status updates outside binding.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
            footerView = (CommentFooterView) itemView;
            footerView.setVisibility(View.GONE);
            footerView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only when canLoadMore returns true does the footer switch to status 1 and
                    // ask the activity for the next page; the cast fails unless the context is
                    // FeedSubjectDetailActivity.
                    if (footerView.canLoadMore()) {
                        footerView.refreshStatus(1);
                        //通知加载更多
                        ((FeedSubjectDetailActivity) context).requestCommentList();
                    }
                }
            });
        }
    }

    /**
     * 取消注册EventBus
     */
    public void unRegister() {
        // Must be called when the host is done with the adapter, to undo the registration made in
        // the constructor.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新界面
     */
    public void upData(FeedSubjectDetail info) {
        // A null topic is ignored and leaves the current page unchanged.
        if (info == null) {
            return;
        }
        subjectDetail = info;
        // The topic's article list is appended to articles so updateCommentCount can find those
        // objects by feed id.
        if (info.feed_list != null) {
            articles.addAll(info.feed_list);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新已经拉取下来的评论
     */
    public void updataCommentList(ArrayList<SubjectComment.Comment> list, int totalSize, int
            loadingCount) {
        // A null page is ignored and leaves the total, the list and the footer unchanged.
        if (list == null) {
            return;
        }
        commentTotal = totalSize;
        // A loadingCount of 0 means a fresh first page, so earlier comments are replaced; any
        // other value appends.
        if (loadingCount == 0) {
            comments.clear();
        }
        comments.addAll(list);
        // With a total of 40, pages of 15, 15 and 10 give status 3, 3, then 4 because 10 < 15;
        // with a total of 30, the second page of 15 reaches 30 and gives 4.
        if (list.size() < 15 || comments.size() == totalSize) {
            //没有更多评论
            refreshFooterStatus(4);
        } else {
            refreshFooterStatus(3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentCount(UpdateCommentCountEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can safely trigger a rebind.
        if (event == null) {
            return;
        }
        // Every collected article with a matching id is updated, including duplicates from
        // repeated upData calls.
        for (FeedSubjectDetail.Article article : articles) {
            if (article.feed_id == event.feedID) {
                article.comment_number = event.count;
            }
        }
        // Position 2 is always the related-articles row, so rebinding it redraws the changed
        // counts.
        notifyItemChanged(2);
    }

    /**
     * Opens a new top-level comment in the hosting activity; it is attached only when no comments
     * exist.
     */
    private final View.OnClickListener sofaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id check limits the action to the sofa button; the context must be
            // FeedSubjectDetailActivity for the cast to succeed.
            if (v.getId() == R.id.tv_sofa) {
                ((FeedSubjectDetailActivity) context).startComment(null, 0L);
            }
        }
    };
}
