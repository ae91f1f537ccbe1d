/*
 * Backs a RecyclerView for a feed channel page with one banner row at position 0, one row per top
 * feed, one row per content feed and a footer row at the end. getItemViewType maps each position
 * to a view type, using the position range and, for content feeds, the feed's show_type and image
 * count. onCreateViewHolder inflates a layout per type, and onBindViewHolder fills it from the
 * matching list using the same index arithmetic. Most row clicks are forwarded through
 * OnItemClickListener with an item type code, while banner clicks report statistics events and
 * open pages directly. The footer's views are captured when bound so setFooterText can update the
 * loading state later, and categoryId, set through setCategoryId, is sent with every statistics
 * event.
 */
package com.dradenix.mjweather.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.http.fdsapi.entity.ZakerBaseFeed;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;
import com.dradenix.mjad.common.view.FeedAdView;
import com.dradenix.mjad.enumdata.MojiAdGoneType;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.data.ZakerFeed;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.mjweather.ipc.utils.GlobalUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content rows take their view type from show_type, so a new show_type needs a branch in
 * getItemViewType, onCreateViewHolder and onBindViewHolder.
 */
public class ChannelCommendFragmentListAdapter extends BaseZakerListAdapter {

    /**
     * View type codes returned by getItemViewType. 8, 9 and 10 are also used as raw numbers and
     * share the footer layout in onCreateViewHolder.
     */
    private static final int TYPE_BIG_PIC = 0;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_ONE_IMAGE = 2;
    private static final int TYPE_THREE_IMAGE = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int TYPE_AD = 11;
    private static final int TYPE_VIDEO = 12;
    private static final int TYPE_VIDEO_WITH_POSTER = 13;

    /**
     * Only the first element is ever shown, as the banner at position 0; an empty list collapses
     * that row to zero height instead of removing it.
     */
    private List<ZakerFeed> bannerFeeds;


    /**
     * Occupies positions 1 to topFeeds.size(), so it shifts the content-feed index in every
     * content branch.
     */
    private List<ZakerFeed> topFeeds;

    /**
     * Indexed as position - 1 - topFeeds.size() by getItemViewType and onBindViewHolder.
     */
    private List<ZakerFeed> contentFeeds;

    private Context context;

    /**
     * Filled only when the footer row is bound; until then setFooterText has no views to update.
     */
    private TextView footerTextView;
    private ProgressBar footerProgressBar;

    private OnItemClickListener itemClickListener;

    /**
     * Sent as a string with every statistics event from this adapter.
     */
    private int categoryId;

    //频道类型，1为最新
    private int displayMode = 0;

    public interface OnItemClickListener {

        /**
         * @param itemType 1:顶部 2:中部图文1+2 3:中部图文0+3 12、13:视频
         */
        void onClick(ZakerFeed feed, int itemType);
    }


    /**
     * Takes the lists by reference and does not copy them, so changes to them take effect on the
     * next layout pass or notify call. A displayMode of 1 selects the "new" click event for the
     * banner.
     */
    public ChannelCommendFragmentListAdapter(Context context, List<ZakerFeed> bannerFeeds, List<ZakerFeed> topFeeds, List<ZakerFeed> contentFeeds, int displayMode) {
        this.context = new WeakReference<>(context).get();
        inflater = LayoutInflater.from(this.context);
        this.bannerFeeds = bannerFeeds;
        this.topFeeds = topFeeds;
        this.contentFeeds = contentFeeds;
        this.displayMode = displayMode;
    }


    @Override
    public int getItemCount() {
        // With all three lists empty the page shows no rows at all, not even the footer.
        if (0 == bannerFeeds.size() &&
                0 == topFeeds.size() &&
                0 == contentFeeds.size()) return 0;

        // Example: 3 top feeds and 5 content feeds give 10 rows: banner at 0, top at 1..3, content
        // at 4..8, footer at 9. The banner row is counted even when bannerFeeds is empty, since
        // onBindViewHolder collapses it.
        return 1 + 1 + topFeeds.size() + contentFeeds.size(); //大图区+底部+头部区+中部区
    }

    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case TYPE_BIG_PIC:
                view = inflater.inflate(R.layout.item_zakerfragment_top_big_pic, parent, false);
                // The banner exposure event fires when the holder is created, not on each bind,
                // and reports the first banner's banner_id as property1.
                if (bannerFeeds.size() > 0) {
                    JSONObject param = new JSONObject();
                    ZakerBaseFeed feed = bannerFeeds.get(0);
                    try {
                        param.put("property1", feed.banner_id);
                    } catch (JSONException e) {
                        MJLogger.e("ChannelCommendFragmentL", e);
                    }
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_BANNER, categoryId + "", param);
                }
                return new BigPicViewHolder(view);
            case TYPE_TOP:
                view = inflater.inflate(R.layout.item_zakerfragment_top, parent, false);
                return new TopViewHolder(view);
            case TYPE_ONE_IMAGE:
                view = inflater.inflate(R.layout.item_zakerfragment_zaker_1_2, parent, false);
                return new OneImageViewHolder(view);
            case TYPE_THREE_IMAGE:
                view = inflater.inflate(R.layout.item_zakerfragment_zaker_0_3, parent, false);
                return new ThreeImageViewHolder(view);
            // 8、9、10 同样使用底部布局
            case 8:
            case 9:
            case 10:
            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.item_zakerfragment_footer, parent, false);
                return new FooterViewHolder(view);
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.item_recommendfragment_video, parent, false);
                return new VideoViewHolder(view);
            case TYPE_VIDEO_WITH_POSTER:
                view = inflater.inflate(R.layout.item_recommendfragment_video_small, parent, false);
                return new SmallVideoViewHolder(view);
            case TYPE_AD:
                view = inflater.inflate(R.layout.item_zakerfragment_ad, parent, false);
                return new AdViewHolder(view);
            default:
                // Reached for -1, which getItemViewType returns for unknown show_type values,
                // giving a blank placeholder view.
                return new EmptyViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = holder.getItemViewType();

        // Number of top rows, subtracted with the banner row to turn a position into a
        // contentFeeds index.
        int count = topFeeds.size();
        switch (type) {
            case TYPE_BIG_PIC: {
                BigPicViewHolder viewHolder = (BigPicViewHolder) holder;
                if (0 == bannerFeeds.size()) {

                    // An empty banner list hides the row and forces its height to 0. The else
                    // branch restores the inflated layout params so a recycled holder shows again.
                    viewHolder.bannerRoot.setVisibility(View.GONE);
                    viewHolder.bannerRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                } else {
                    viewHolder.bannerRoot.setLayoutParams(viewHolder.bannerParams);
                    viewHolder.bannerRoot.setVisibility(View.VISIBLE);
                    final ZakerFeed feed = bannerFeeds.get(0);
                    // The banner height keeps the image's aspect ratio. Example: a 1080 px screen
                    // at density 3 gives w = 1080 - 60 = 1020, and a 750x400 image gives rate
                    // 0.533 and h = 544. A width of 0 leaves rate 0, so h is 0.
                    int padding = DeviceTool.dp2px(20F);
                    int w = DeviceTool.getScreenWidth() - padding;
                    float rate = 0;
                    if (feed.width != 0) {
                        rate = (feed.height / (float) feed.width);
                    }

                    int h = (int) (w * rate);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                    params.topMargin = DeviceTool.dp2px(9F);
                    viewHolder.bigPic.setLayoutParams(params);
                    // Reloads only if the URL differs from the one already on this ImageView.
                    loadImageIfChanged(viewHolder.bigPic, feed.banner_url);

                    viewHolder.commentView.setVisibility(View.GONE);
                    viewHolder.titleView.setText(feed.title);
                    // Clicked feeds are drawn in grey (0xFF999999), others in dark grey
                    // (0xFF323232); the click handler below sets clicked and refreshes.
                    viewHolder.titleView.setTextColor((feed.clicked ? 0xFF999999 : 0xFF323232));
                    if (!TextUtils.isEmpty(feed.content_source)) {
                        viewHolder.sourceView.setVisibility(View.VISIBLE);
                        viewHolder.sourceView.setText(feed.content_source);
                    } else {
                        viewHolder.sourceView.setVisibility(View.GONE);
                    }

                    if (feed.comment_count == 0 && feed.subject_cmcount == 0) {
                        viewHolder.commentView.setVisibility(View.GONE);
                    } else {
                        viewHolder.commentView.setVisibility(View.VISIBLE);
                        String commentText;
                        // Type 106 counts use subject_cmcount formatted by calculateNumberResult,
                        // with the vote suffix when subject_type is 1 and the comment suffix
                        // otherwise. Other types show the raw comment_count.
                        if (feed.type == 106) {
                            commentText = feed.subject_type == 1 ? GlobalUtils.calculateNumberResult(feed.subject_cmcount) + DeviceTool.getStringById(R.string.join_vote) : GlobalUtils.calculateNumberResult(feed.subject_cmcount) + DeviceTool.getStringById(R.string.feed_comment_num);
                        } else {
                            commentText = feed.comment_count + DeviceTool.getStringById(R.string.feed_comment_num);
                        }
                        viewHolder.commentView.setText(commentText);
                    }

                    if (TextUtils.isEmpty(feed.tag_new)) {
                        viewHolder.tagView.setVisibility(View.GONE);
                    } else {
                        viewHolder.tagView.setVisibility(View.VISIBLE);
                        viewHolder.tagView.setTextColor(DeviceTool.getColorById(R.color.tag_text_red));
                        viewHolder.tagView.setText(feed.tag_new);
                    }
                    viewHolder.bannerRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // displayMode 1 reports the "new" click event and anything else
                            // reports the normal one; the banner click event with banner_id
                            // follows in both cases.
                            if (1 == displayMode) {
                                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_CLICK, categoryId + "");
                            } else {
                                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_CLICK, categoryId + "");
                            }
                            JSONObject param = new JSONObject();
                            try {
                                param.put("property1", feed.banner_id);

                            } catch (JSONException e) {
                                MJLogger.e("ChannelCommendFragmentL", e);
                            }
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_BANNER_CLICK, categoryId + "", param);

                            // Types 101, 103, 104 and 106 open a native page from native_param,
                            // and 102 opens h5_url in a browser. 105 and unknown types only record
                            // the click.
                            switch (feed.type) {
                                case 101:
                                    openNewPage(context, feed.native_param);
                                    break;
                                case 102:
                                    openBrowser(context, feed.h5_url);
                                    break;
                                case 103:
                                    openNewPage(context, feed.native_param);
                                    break;
                                case 104:
                                    openNewPage(context, feed.native_param);
                                    break;
                                case 105:
                                    break;
                                case 106:
                                    openNewPage(context, feed.native_param);
                                    break;
                                default:
                                    break;
                            }
                            // Marks the feed as read and schedules a refresh, so the title is
                            // redrawn in grey on the next bind.
                            feed.clicked = true;
                            notifyDataSetChangedDelayed();
                        }
                    });
                }
            }
            break;
            case TYPE_TOP:
                TopViewHolder viewHolder = (TopViewHolder) holder;
                // Position 1 maps to topFeeds index 0, because the banner row comes first.
                final ZakerFeed feed = topFeeds.get(position - 1);
                viewHolder.titleView.setText(feed.feed_title);
                viewHolder.titleView.setTextColor((feed.clicked ? 0xFF999999 : 0xFF323232));
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClick(feed, 1);
                    }
                });
                break;
            case TYPE_ONE_IMAGE:
                OneImageViewHolder oneImageHolder = (OneImageViewHolder) holder;
                // Example: with 3 top feeds, position 4 maps to contentFeeds index 0.
                final ZakerFeed feedonImage = contentFeeds.get(position - 1 - count);

                bindCommonFields(oneImageHolder, feedonImage);

                // This type is only chosen for feeds with one or two images, so only the first
                // image is loaded.
                if (feedonImage.image_list.size() > 0) {
                    oneImageHolder.imageList.setVisibility(View.VISIBLE);
                    loadImageIfChanged(oneImageHolder.pic1, feedonImage.image_list.get(0).full_image_url);
                } else {
                    oneImageHolder.imageList.setVisibility(View.GONE);
                }

                oneImageHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClick(feedonImage, 2);
                    }
                });
                // The last-position strip, shown by bindCommonFields when is_last_position is set,
                // forwards to lastPositionClickListener if one is set.
                oneImageHolder.lastPositionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != lastPositionClickListener) {
                            lastPositionClickListener.onClick();
                        }
                    }
                });
                break;
            case TYPE_THREE_IMAGE:
                ThreeImageViewHolder threeImageHolder = (ThreeImageViewHolder) holder;
                final ZakerFeed threefeed = contentFeeds.get(position - 1 - count);

                bindCommonFields(threeImageHolder, threefeed);

                // Chosen for show_type 0 or 3 with zero or three or more images. Zero hides the
                // image strip, and three or more loads the first three images.
                int imgCount = threefeed.image_list.size();

                if (imgCount > 0) {
                    threeImageHolder.imageList.setVisibility(View.VISIBLE);
                    loadImageIfChanged(threeImageHolder.pic1, threefeed.image_list.get(0).full_image_url);

                } else {
                    threeImageHolder.imageList.setVisibility(View.GONE);
                }

                // With exactly one or two images this type is never chosen, so pic2 and pic3 are
                // skipped only in the zero-image case.
                if (imgCount > 2) {
                    loadImageIfChanged(threeImageHolder.pic2, threefeed.image_list.get(1).full_image_url);
                    loadImageIfChanged(threeImageHolder.pic3, threefeed.image_list.get(2).full_image_url);
                }
                threeImageHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClick(threefeed, 3);
                    }
                });
                threeImageHolder.lastPositionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != lastPositionClickListener) {
                            lastPositionClickListener.onClick();
                        }
                    }
                });
                break;
            case TYPE_FOOTER:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;

                // Keeps the most recently bound footer's views so setFooterText can reach them
                // outside a bind.
                footerTextView = footerHolder.footerText;
                footerProgressBar = footerHolder.loadingBar;
                break;
            case TYPE_VIDEO_WITH_POSTER:
            case TYPE_VIDEO: {
                BaseVideoViewHolder viewHolder1 = (BaseVideoViewHolder) holder;
                ZakerFeed feed1 = contentFeeds.get(position - 1 - count);
                // The click listener set once in BaseVideoViewHolder reads the feed and view type
                // from these tags, so a recycled holder dispatches for whichever feed was bound
                // last.
                viewHolder1.rootView.setTag(feed1);
                viewHolder1.rootView.setTag(R.id.v_root, type);
                viewHolder1.titleView.setText(feed1.feed_title);
                if (TextUtils.isEmpty(feed1.tag_new)) {
                    viewHolder1.tagView.setVisibility(View.GONE);
                } else {
                    viewHolder1.tagView.setVisibility(View.VISIBLE);
                    viewHolder1.tagView.setText(feed1.tag_new);
                }
                //封面
                if (type == TYPE_VIDEO_WITH_POSTER) {
                    // The small poster uses the first image_list entry and skips loading when the
                    // list or its first entry is null.
                    if (null != feed1.image_list && feed1.image_list.size() > 0) {
                        ZakerBaseFeed.Image image = feed1.image_list.get(0);
                        if (null != image) {
                            ImageUtils.loadImage(context, image.full_image_url, viewHolder1.posterView, R.drawable.zaker_default_image);
                        }
                    }
                } else {
                    // The large poster height follows banner_width / banner_height, with 1.78 as
                    // the default. Example: a 1080 px screen with the default rate gives a height
                    // of 606; banner 640x360 gives the same.
                    float rate = 1.78f;
                    int width = DeviceTool.getScreenWidth();
                    if (feed1.banner_height > 0 && feed1.banner_width > 0) {
                        rate = feed1.banner_width / (float) feed1.banner_height;
                    }
                    int height = (int) (width / rate);

                    ViewGroup.LayoutParams lp = viewHolder1.posterLayout.getLayoutParams();
                    lp.height = height;
                    viewHolder1.posterLayout.setLayoutParams(lp);
                    ImageUtils.loadImage(context, feed1.full_banner_url, viewHolder1.posterView, R.drawable.zaker_default_image);
                }
                //来源
                String source = feed1.source;
                // Sources longer than 9 characters are cut to their first 9 and given an ellipsis.
                if (!TextUtils.isEmpty(source) && source.length() > 9) {
                    source = source.substring(0, 9) + "…";
                }
                viewHolder1.sourceView.setText(source);
                //视频时长
                if (feed1.feedExpand != null) {
                    // Duration is formatted as minutes and seconds from feedExpand.time. Without
                    // feedExpand the text is cleared so a recycled row shows no old duration.
                    viewHolder1.timeView.setText(GlobalUtils.timeFormat2MMss(feed1.feedExpand.time));
                } else {
                    viewHolder1.timeView.setText("");
                }
                // The play count is shown only when positive, formatted by calculateNumberResult
                // and followed by the play-count string.
                if (feed1.browse_number > 0) {
                    viewHolder1.commentNumView.setVisibility(View.VISIBLE);
                    viewHolder1.commentNumView.setText(GlobalUtils.calculateNumberResult(feed1.browse_number) + context.getString(R.string.paly_num));
                } else {
                    viewHolder1.commentNumView.setVisibility(View.GONE);
                }

                viewHolder1.lastPositionLayout.setVisibility(feed1.is_last_position ? View.VISIBLE : View.GONE);
                break;
            }

            case TYPE_AD:
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                final ZakerFeed feed2 = contentFeeds.get(position - 1 - count);

                FeedAdView feedAdView = adViewHolder.feedAdView;
                // The ad view is made visible only once the ad reports itself visible. The gone
                // callback does nothing, and sessionId is passed through with the ad data.
                feedAdView.loadAd(feed2.adCommon, new AbsCommonViewVisibleListenerImpl(feedAdView) {
                    @Override
                    public void onAdCommonViewVisible() {
                        adViewHolder.feedAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdCommonViewGone(MojiAdGoneType goneType) {

                    }
                }, feed2.sessionId);
                break;
            default:
                break;
        }
    }

    /**
     * 加载图片 调用图片加载类
     */
    private void loadImageIfChanged(ImageView imgPic, String url) {
        // A null URL is replaced so the equals check and the loader get a non-null string.
        if (url == null) url = "";
        // The URL stored in the view's tag marks what is already loaded, so rebinding the same
        // feed does not reload or flicker the image.
        if (!url.equals(imgPic.getTag())) {
            ImageUtils.loadImage(context, url, imgPic, R.drawable.zaker_default_image);
            imgPic.setTag(url);
        }
    }

    // 绑定数据
    private void bindCommonFields(BaseListViewHolder holder, final ZakerFeed feed) {
        // Shared by the one-image and three-image rows: sets title and read colour, source,
        // comment count, corner tag and the last-position strip.
        holder.titleView.setText(feed.feed_title);
        holder.titleView.setTextColor(feed.clicked ? 0xFF999999 : 0xFF323232);
        if (TextUtils.isEmpty(feed.source)) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(feed.source);
        }

        // A comment_number of 0 hides the count; other values are formatted by
        // calculateNumberResult and given the comment suffix.
        if (feed.comment_number == 0) {
            holder.commentView.setVisibility(View.GONE);
        } else {
            holder.commentView.setVisibility(View.VISIBLE);
            String comText = GlobalUtils.calculateNumberResult(feed.comment_number) + DeviceTool.getStringById(R.string.feed_comment_num);
            holder.commentView.setText(comText);
        }

        if (TextUtils.isEmpty(feed.tag_new)) {
            holder.tagView.setVisibility(View.GONE);
        } else {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setTextColor(DeviceTool.getColorById(R.color.tag_text_red));
            holder.tagView.setText(feed.tag_new);
        }
        holder.lastPositionLayout.setVisibility(feed.is_last_position ? View.VISIBLE : View.GONE);
    }

    /**
     * 大图顶部部
     */
    class BigPicViewHolder extends BaseListViewHolder {

        private final ImageView bigPic;

        /**
         * Kept as a field because onBindViewHolder swaps its layout params to collapse or restore
         * the banner row.
         */
        private View bannerRoot;

        /**
         * The layout params the row had when created, reused to restore its size after an empty
         * banner list collapsed it.
         */
        private final ViewGroup.LayoutParams bannerParams;

        public BigPicViewHolder(View itemView) {
            super(itemView);
            bannerRoot = itemView;
            bannerParams = itemView.getLayoutParams();
            bigPic = (ImageView) itemView.findViewById(R.id.iv_big_pic);
        }
    }

    /**
     * 顶部条目
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private View rootView;

        public TopViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.zaker_list_title);
        }
    }

    /**
     * 图文1+2
     */
    class OneImageViewHolder extends BaseListViewHolder {

        private ImageView pic1;

        public OneImageViewHolder(View itemView) {
            super(itemView);

            // Unlike the three-image holder, imageList here is a new LinearLayout that is not
            // looked up in itemView.
            imageList = new LinearLayout(context);
            pic1 = (ImageView) itemView.findViewById(R.id.zaker_list_pic1);
        }
    }

    /**
     * 图文0+3
     */
    class ThreeImageViewHolder extends BaseListViewHolder {

        private ImageView pic1, pic2, pic3;

        public ThreeImageViewHolder(View itemView) {
            super(itemView);
            // Wraps the three image views, so hiding it hides all pictures when the feed has none.
            imageList = (LinearLayout) itemView.findViewById(R.id.zaker_list_imagelist);
            pic1 = (ImageView) itemView.findViewById(R.id.zaker_list_pic1);
            pic2 = (ImageView) itemView.findViewById(R.id.zaker_list_pic2);
            pic3 = (ImageView) itemView.findViewById(R.id.zaker_list_pic3);
        }
    }

    /**
     * 3种item的父类
     */
    class BaseListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Left unset by this constructor; each subclass assigns imageList itself.
         */
        protected LinearLayout imageList;
        protected TextView titleView;
        protected TextView sourceView;
        protected TextView tagView;
        protected TextView commentView;
        protected View rootView;
        protected View lastPositionLayout;

        public BaseListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.zaker_list_title);
            this.sourceView = (TextView) itemView.findViewById(R.id.zaker_list_source);
            // The tag text view is bound to the zaker_list_time id, which onBindViewHolder fills
            // with tag_new.
            this.tagView = (TextView) itemView.findViewById(R.id.zaker_list_time);
            this.commentView = (TextView) itemView.findViewById(R.id.tv_comment_num);
            lastPositionLayout=itemView.findViewById(R.id.zaker_last_position_layout);
        }
    }

    /**
     * 底部footer
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;
        private final ProgressBar loadingBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.zaker_footer_text);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;                    //标题
        protected TextView sourceView;                   //来源
        protected TextView timeView;                     //视频时长view
        protected TextView tagView;                      //角标
        protected TextView commentNumView;               //播放数量显示view
        protected View posterLayout;
        protected ImageView posterView;
        protected View rootView;
        protected View lastPositionLayout;

        public BaseVideoViewHolder(View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(R.id.tv_title);
            this.sourceView = itemView.findViewById(R.id.tv_source);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.tagView = itemView.findViewById(R.id.tv_tag);
            this.commentNumView = itemView.findViewById(R.id.tv_comment_num);
            //视频封面
            this.posterLayout = itemView.findViewById(R.id.fl_poster_layout);
            this.posterView = itemView.findViewById(R.id.iv_poster);
            //点击事件
            this.rootView = itemView.findViewById(R.id.v_root);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the feed and view type tagged on rootView in onBindViewHolder, so the
                    // dispatched type is 12 or 13.
                    ZakerFeed feed = (ZakerFeed) v.getTag();
                    int type = (int) v.getTag(R.id.v_root);
                    dispatchItemClick(feed, type);
                }
            });

            lastPositionLayout=itemView.findViewById(R.id.zaker_last_position_layout);
            // Forwarded only if lastPositionClickListener is set; onBindViewHolder shows this
            // strip only for feeds with is_last_position.
            lastPositionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != lastPositionClickListener) {
                        lastPositionClickListener.onClick();
                    }
                }
            });
        }
    }

    class VideoViewHolder extends BaseVideoViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    class SmallVideoViewHolder extends BaseVideoViewHolder {
        public SmallVideoViewHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams lp = posterLayout.getLayoutParams();
            if (lp != null) {
                // Three posters fit across the screen after 26 dp of spacing, at a 111:71 ratio.
                // Example: 1080 px at density 3 gives (1080 - 78) / 3 = 334 wide and 334 * 71 /
                // 111 = 213 high.
                lp.width = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(26)) / 3;
                lp.height = (int) (lp.width * 71f / 111f);
                posterLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * @param type 1:顶部 2:中部图文1+2 3:中部图文0+3 12、13:视频
     */
    private void dispatchItemClick(ZakerFeed feed, int type) {
        // Clicks are dropped silently until setItemClickListener is called.
        if (itemClickListener != null) {
            itemClickListener.onClick(feed, type);
        }
    }

    @Override
    public void setCategoryId(int id) {
        categoryId = id;
    }

    public void setFooterText(String text) {

        if (null != footerProgressBar) {
            // The progress bar shows only when the text equals the loading string resource. text
            // must be non-null once the footer has been bound.
            if (text.equals(DeviceTool.getStringById(R.string.feed_loading))) {
                footerProgressBar.setVisibility(View.VISIBLE);
            } else {
                footerProgressBar.setVisibility(View.GONE);
            }
        }
        if (null != footerTextView) {

            footerTextView.setText(text);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FeedAdView feedAdView;


        public AdViewHolder(View itemView) {
            super(itemView);
            // Every ad row's loading and visibility go through this FeedAdView in
            // onBindViewHolder.
            feedAdView = itemView.findViewById(R.id.feedAdView);

        }
    }

    @Override
    public int getItemViewType(int position) {

        int count = topFeeds.size();

        // The footer check comes first, so the last position is always the footer whatever the
        // lists hold.
        if (position == getItemCount() - 1)
            return TYPE_FOOTER;

        if (position == 0)
            return TYPE_BIG_PIC;

        // Positions 1 through topFeeds.size() are top rows; later positions index contentFeeds
        // after subtracting the banner and top rows.
        if (position < 1 + count)
            return TYPE_TOP;

        ZakerBaseFeed feed = contentFeeds.get(position - count - 1);

        // show_type -2 is an ad, 7 a large video and 9 a small-poster video. 0 and 3 choose a
        // layout by image count. 101 and 102 return raw 9 and 10.
        switch (feed.show_type) {
            case -2:
                return TYPE_AD;
            case 0:
            case 3:
                // One or two images pick the one-image layout; zero or three or more pick the
                // three-image layout.
                if (feed.image_list.size() == 1 || feed.image_list.size() == 2) {
                    return TYPE_ONE_IMAGE;
                } else {
                    return TYPE_THREE_IMAGE;
                }
            case 7:
                return TYPE_VIDEO;
            case 9:
                return TYPE_VIDEO_WITH_POSTER;
            case 101:
                return 9;
            case 102:
                return 10;
            default:
                break;

        }

        // Unknown show_type values fall through to -1, which onCreateViewHolder turns into an
        // empty placeholder view.
        return -1;
    }

}
