/*
 * Feeds a RecyclerView with one channel's news list. Row 0 is a banner slot showing the first
 * banner feed, the next rows are top feeds, then the main feeds, and the last row is a loading
 * footer. getItemViewType maps each main feed's show_type to a layout, onCreateViewHolder inflates
 * that layout, and onBindViewHolder fills it. Row clicks go to an OnItemClickListener, except the
 * banner, which logs statistics events and opens its target itself. The footer's views are kept
 * once bound so setFooterText can update them later, and image views are tagged with their last
 * URL so unchanged images are not reloaded.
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

import com.dradenix.http.fdsapi.entity.FeedExpand;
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
 * The three feed lists are held by reference, so the caller must call a notify method on this
 * adapter after changing them; item positions are derived from their current sizes.
 */
public class ChannelZakerFragmentListAdapter extends BaseZakerListAdapter {
    private List<ZakerFeed> topFeeds;
    private List<ZakerFeed> feeds;
    private List<ZakerFeed> bannerFeeds;

    /**
     * Set only when the footer row is bound; until then setFooterText has nothing to update.
     */
    private TextView footerText;
    private ProgressBar footerProgressBar;

    private LayoutInflater inflater;

    /**
     * Sent as a string parameter with every banner statistics event.
     */
    private int categoryId;
    /**
     * A value of 1 makes banner clicks report the "new" category click event instead of the plain
     * one.
     */
    private int listType = 0;
    private OnItemClickListener itemClickListener;
    private Context context;

    /**
     * None of the lists may be null, because getItemCount and getItemViewType call size() on all
     * three without checks.
     */
    public ChannelZakerFragmentListAdapter(Context context, List<ZakerFeed> bannerFeeds, List<ZakerFeed> topFeeds, List<ZakerFeed> feeds, int listType) {
        this.context = new WeakReference<>(context).get();
        this.inflater = LayoutInflater.from(this.context);
        this.bannerFeeds = bannerFeeds;
        this.topFeeds = topFeeds;
        this.feeds = feeds;
        this.listType = listType;
    }

    /**
     * Silently drops the click when no listener has been set.
     */
    private void dispatchItemClick(ZakerFeed feed, int viewType, int position) {
        if (itemClickListener != null) {
            itemClickListener.onClick(feed, viewType, position);
        }
    }

    /**
     * The URL last requested for a view is stored as the view's tag. A recycled view that already
     * shows the same URL skips the load, while a different URL starts a new load and replaces the
     * tag.
     */
    private void loadImageIfChanged(ImageView view, String url) {
        // Turning null into an empty string keeps equals() safe and lets a missing URL also be
        // cached as a tag.
        if (url == null) {
            url = "";
        }
        if (!url.equals(view.getTag())) {
            ImageUtils.loadImage(context, url, view, R.drawable.zaker_default_image);
            view.setTag(url);
        }
    }

    /**
     * Fills the title, source, comment count, "new" tag and last-position marker shared by the
     * one-image and three-image feed rows. Each optional view is hidden when its data is empty or
     * zero, and shown again otherwise, so a recycled holder never keeps a previous feed's state.
     */
    private void bindCommonFields(BaseFeedViewHolder holder, final ZakerFeed feed) {
        holder.titleView.setText(feed.feed_title);
        // Clicked feeds get a grey title (0xff999999) and unread ones a dark one (0xff323232).
        holder.titleView.setTextColor(feed.clicked ? 0xff999999 : 0xff323232);

        if (TextUtils.isEmpty(feed.source)) {
            holder.sourceView.setVisibility(View.GONE);
        } else {
            holder.sourceView.setVisibility(View.VISIBLE);
            holder.sourceView.setText(feed.source);
        }

        if (feed.comment_number == 0) {
            holder.commentView.setVisibility(View.GONE);
        } else {
            holder.commentView.setVisibility(View.VISIBLE);
            // The count is formatted by calculateNumberResult before the localized "comments"
            // suffix is appended.
            String comments = GlobalUtils.calculateNumberResult(feed.comment_number) + DeviceTool.getStringById(R.string.feed_comment_num);
            holder.commentView.setText(comments);
        }

        // The timeView slot shows the tag_new label in red, not a time, and is hidden when there
        // is no label.
        if (TextUtils.isEmpty(feed.tag_new)) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setTextColor(DeviceTool.getColorById(R.color.tag_text_red));
            holder.timeView.setText(feed.tag_new);
        }
        holder.lastPositionLayout.setVisibility(feed.is_last_position ? View.VISIBLE : View.GONE);
    }

    /**
     * There is always one banner row and one footer row, even when bannerFeeds is empty, as long
     * as any list has data. With 2 top feeds and 5 feeds the count is 9. Banners themselves never
     * add rows, because only bannerFeeds.get(0) is shown. The list is empty only when all three
     * lists are empty.
     */
    @Override
    public int getItemCount() {
        return bannerFeeds.size() == 0 && topFeeds.size() == 0 && feeds.size() == 0 ? 0 : 2 + topFeeds.size() + feeds.size();
    }

    /**
     * Example with 2 top feeds and 5 feeds: position 8 is the footer, 0 the banner, 1 and 2 top
     * feeds, and 3 to 7 map to feeds indices 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        int topSize = topFeeds.size();

        // The footer is checked first. Because the item count is at least 2 whenever it is
        // non-zero, the footer position never collides with the banner at position 0.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        if (position == 0) {
            //big pic
            return VIEW_TYPE_BIG_PIC;
        }

        if (position < 1 + topSize) {
            //top feed
            return VIEW_TYPE_TOP;
        }
        // Skips the banner row and the top-feed rows to get an index into feeds.
        int realPosition = position - topSize - 1;
        final ZakerFeed feed = feeds.get(realPosition);
        switch (feed.show_type) {
            case 0:
            case 3:
                // Feeds with one or two images use the single-thumbnail layout, which shows only
                // the first image. Feeds with no images or three or more use the three-image
                // layout.
                if (feed.image_list.size() == 1 || feed.image_list.size() == 2) {
                    //zaker 1or2 pics
                    return VIEW_TYPE_ZAKER_1_2;
                } else {
                    //zaker 0or3 pics
                    return VIEW_TYPE_ZAKER_0_3;
                }
            case -2:
                //feed ad
                return VIEW_TYPE_FEED_AD;
            case 7:
                return VIEW_TYPE_FEED_VIDEO;
            case 9:
                return VIEW_TYPE_FEED_SMALL_VIDEO;
            // An unknown show_type yields -1, which onCreateViewHolder turns into an empty
            // placeholder view and onBindViewHolder leaves untouched.
            default:
                //error
                return -1;
        }
    }

    /**
     * Dispatches on the holder's own view type. Each branch recomputes its list index from
     * position using the same offsets as getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int holderViewType = holder.getItemViewType();

        switch (holderViewType) {
            case VIEW_TYPE_BIG_PIC: {
                BigPicViewHolder holderBigPic = (BigPicViewHolder) holder;

                // With no banner the row stays in the list but gets height 0 and is hidden, so it
                // takes no space.
                if (bannerFeeds.size() == 0) {
                    holderBigPic.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                    holderBigPic.contentView.setVisibility(View.GONE);

                } else {
                    holderBigPic.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    holderBigPic.contentView.setVisibility(View.VISIBLE);
                    final ZakerFeed feed = bannerFeeds.get(0);
                    //图片宽度
                    int imageWidth = DeviceTool.getScreenWidth() - DeviceTool.dp2px(20);
                    // The displayed width is the screen width minus 20 dp. The height follows the
                    // banner's aspect ratio, and a zero width gives scale 0 and a zero-height
                    // image. Example: a 1080 px screen at 3x density gives 1020 px width, and a
                    // 600x300 banner gives scale 0.5, so the image is 510 px tall.
                    float scale = feed.width != 0 ? (float) feed.height / (float) feed.width : 0f;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, (int) (scale * imageWidth));

                    layoutParams.topMargin = DeviceTool.dp2px(9);
                    holderBigPic.bigPicView.setLayoutParams(layoutParams);

                    loadImageIfChanged(holderBigPic.bigPicView, feed.banner_url);


                    holderBigPic.commentView.setVisibility(View.GONE);

                    holderBigPic.titleView.setText(feed.title);

                    holderBigPic.titleView.setTextColor(feed.clicked ? 0xff999999 : 0xff323232);

                    if (!TextUtils.isEmpty(feed.content_source)) {
                        holderBigPic.sourceView.setVisibility(View.VISIBLE);
                        holderBigPic.sourceView.setText(feed.content_source);
                    } else {
                        holderBigPic.sourceView.setVisibility(View.GONE);
                    }

                    // The count row is hidden only when both counters are zero. Type 106 reads
                    // subject_cmcount and the other types read comment_count, so a type 106 banner
                    // with comment_count 5 and subject_cmcount 0 shows "0" plus the suffix.
                    if (feed.comment_count == 0 && feed.subject_cmcount == 0) {
                        holderBigPic.commentView.setVisibility(View.GONE);
                    } else {
                        holderBigPic.commentView.setVisibility(View.VISIBLE);
                        String comments = "";
                        // Type 106 banners show a formatted subject count, labelled as votes when
                        // subject_type is 1 and as comments otherwise.
                        if (feed.type == 106) {
                            if (feed.subject_type == 1) {
                                comments = GlobalUtils.calculateNumberResult(feed.subject_cmcount) + DeviceTool.getStringById(R.string.join_vote);
                            } else {
                                comments = GlobalUtils.calculateNumberResult(feed.subject_cmcount) + DeviceTool.getStringById(R.string.feed_comment_num);
                            }
                        } else {
                            // Other types show the raw comment_count, not passed through
                            // calculateNumberResult.
                            comments = feed.comment_count + DeviceTool.getStringById(R.string.feed_comment_num);
                        }
                        holderBigPic.commentView.setText(comments);
                    }

                    if (TextUtils.isEmpty(feed.tag_new)) {
                        holderBigPic.timeView.setVisibility(View.GONE);
                    } else {
                        holderBigPic.timeView.setVisibility(View.VISIBLE);
                        holderBigPic.timeView.setTextColor(DeviceTool.getColorById(R.color.tag_text_red));
                        holderBigPic.timeView.setText(feed.tag_new);
                    }

                    // The banner handles its own clicks and does not go through itemClickListener.
                    holderBigPic.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two events are sent on each click: a category click, which is the
                            // "new" variant when listType is 1, and a banner click carrying
                            // banner_id as property1.
                            if (listType == 1) {
                                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_NEW_CLICK, categoryId + "");
                            } else {
                                EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_CLICK, categoryId + "");
                            }
                            JSONObject extra = new JSONObject();
                            try {
                                extra.put("property1", feed.banner_id);
                            } catch (JSONException e) {
                                MJLogger.e("ChannelZakerFragmentLis", e);
                            }
                            EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_BANNER_CLICK, categoryId + "", extra);
                            // Type 102 opens h5_url in a browser. Types 101, 103, 104 and 106 open
                            // a native page from native_param. Type 105 and any other type only
                            // log the events.
                            switch (feed.type) {
                                case 101: {
                                    openNewPage(context, feed.native_param);
                                    break;
                                }
                                case 102: {
                                    openBrowser(context, feed.h5_url);
                                    break;
                                }
                                case 103: {
                                    openNewPage(context, feed.native_param);
                                    break;
                                }
                                case 104: {
                                    openNewPage(context, feed.native_param);
                                    break;
                                }
                                case 105: {
                                    break;
                                }
                                case 106: {
                                    openNewPage(context, feed.native_param);
                                    break;
                                }
                            }
                            // Marking the feed clicked and refreshing later lets the title rebind
                            // in the grey clicked colour.
                            feed.clicked = true;
                            notifyDataSetChangedDelayed();
                        }
                    });
                }
                break;
            }
            case VIEW_TYPE_TOP: {
                TopViewHolder holderTop = (TopViewHolder) holder;
                // Minus 1 because position 0 is the banner row.
                final ZakerFeed feed = topFeeds.get(position - 1);
                holderTop.titleView.setText(feed.feed_title);
                holderTop.titleView.setTextColor(feed.clicked ? 0xff999999 : 0xff323232);
                holderTop.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the adapter position captured at bind time.
                        dispatchItemClick(feed, VIEW_TYPE_TOP, position);
                    }
                });
                break;
            }
            case VIEW_TYPE_ZAKER_1_2: {
                OneImageViewHolder oneImageViewHolder = (OneImageViewHolder) holder;
                // Top-feed rows and the banner row come before the feeds, hence the offset of
                // topFeeds.size() + 1.
                final ZakerFeed feed = feeds.get(position - topFeeds.size() - 1);
                bindCommonFields(oneImageViewHolder, feed);

                if (feed.image_list.size() > 0) {
                    oneImageViewHolder.imageList.setVisibility(View.VISIBLE);
                    loadImageIfChanged(oneImageViewHolder.image, feed.image_list.get(0).full_image_url);
                } else {
                    oneImageViewHolder.imageList.setVisibility(View.GONE);
                }
                oneImageViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClick(feed, VIEW_TYPE_ZAKER_1_2, position);
                    }
                });
                // The last-position marker forwards to the inherited lastPositionClickListener and
                // is re-registered on every bind.
                oneImageViewHolder.lastPositionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lastPositionClickListener != null) {
                            lastPositionClickListener.onClick();
                        }
                    }
                });
                break;
            }
            case VIEW_TYPE_ZAKER_0_3: {
                ThreeImageViewHolder threeImageViewHolder = (ThreeImageViewHolder) holder;
                final ZakerFeed feed = feeds.get(position - topFeeds.size() - 1);

                bindCommonFields(threeImageViewHolder, feed);
                int imageSize = feed.image_list.size();
                if (imageSize > 0) {
                    threeImageViewHolder.imageList.setVisibility(View.VISIBLE);
                    loadImageIfChanged(threeImageViewHolder.firstImage, feed.image_list.get(0).full_image_url);
                } else {
                    threeImageViewHolder.imageList.setVisibility(View.GONE);
                }
                // This layout only receives feeds with zero or three or more images, so this check
                // loads the second and third images exactly when the first one is shown.
                if (imageSize > 2) {
                    loadImageIfChanged(threeImageViewHolder.secondImage, feed.image_list.get(1).full_image_url);
                    loadImageIfChanged(threeImageViewHolder.thirdImage, feed.image_list.get(2).full_image_url);
                }
                threeImageViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchItemClick(feed, VIEW_TYPE_ZAKER_0_3, position);
                    }
                });
                threeImageViewHolder.lastPositionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lastPositionClickListener != null) {
                            lastPositionClickListener.onClick();
                        }
                    }
                });
                break;
            }
            case VIEW_TYPE_FEED_AD: {
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                final ZakerFeed feed = feeds.get(position - topFeeds.size() - 1);
                // The ad view shows or hides itself through the listener callbacks, depending on
                // whether loadAd reports the ad as visible or gone. The feed's sessionId is passed
                // along with the ad data.
                adViewHolder.feedAdView.loadAd(feed.adCommon, new AbsCommonViewVisibleListenerImpl(adViewHolder.feedAdView) {
                    @Override
                    public void onAdCommonViewGone(MojiAdGoneType gone) {
                        adViewHolder.feedAdView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdCommonViewVisible() {
                        adViewHolder.feedAdView.setVisibility(View.VISIBLE);
                    }
                }, feed.sessionId);

                break;
            }
            // This empty case has no break, so it falls through and both video types share the
            // binding code below.
            case VIEW_TYPE_FEED_VIDEO: {
            }
            case VIEW_TYPE_FEED_SMALL_VIDEO: {

                BaseVideoViewHolder holderVideo = (BaseVideoViewHolder) holder;

                final ZakerBaseFeed feed = feeds.get(position - topFeeds.size() - 1);
                // The feed and view type are stored as tags on the root view. The click lambda
                // reads them back, so a recycled view reports whatever it was most recently bound
                // to.
                holderVideo.rootView.setTag(feed);
                holderVideo.rootView.setTag(R.id.v_root, holderViewType);
                holderVideo.titleView.setText(feed.feed_title);
                // The tag holds the ZakerFeed taken from feeds, so the cast back to ZakerFeed
                // holds.
                holderVideo.rootView.setOnClickListener((View v) -> {
                    ZakerFeed transferedFeed = (ZakerFeed) v.getTag();
                    int tag = (int) v.getTag(R.id.v_root);
                    dispatchItemClick(transferedFeed, tag, position);
                });

                if (TextUtils.isEmpty(feed.tag_new)) {
                    holderVideo.tagView.setVisibility(View.GONE);
                } else {
                    holderVideo.tagView.setVisibility(View.VISIBLE);
                    holderVideo.tagView.setText(feed.tag_new);
                }

                // Small videos use the first image as a thumbnail poster. Full-width videos use
                // the banner image, with its height set from the aspect ratio.
                if (holderViewType == VIEW_TYPE_FEED_SMALL_VIDEO) {
                    if (feed.image_list != null && feed.image_list.size() > 0) {
                        ZakerBaseFeed.Image image = feed.image_list.get(0);
                        if (image != null) {
                            ImageUtils.loadImage(context, image.full_image_url, holderVideo.posterView, R.drawable.zaker_default_image);
                        }
                    }
                } else {
                    // The default ratio of 1.78 (about 16:9) is kept unless both banner dimensions
                    // are positive. Example: a 1080 px screen with no dimensions gives 1080 / 1.78
                    // = 606 px, and a 1280x720 banner gives scale 1.777… and 607 px.
                    float scale = 1.78F;
                    if (feed.banner_height > 0 && feed.banner_width > 0) {
                        scale = (float) feed.banner_width / (float) feed.banner_height;
                    }
                    int imageHeight = (int) (DeviceTool.getScreenWidth() / scale);
                    ViewGroup.LayoutParams layoutParams = holderVideo.posterLayout.getLayoutParams();
                    layoutParams.height = imageHeight;
                    holderVideo.posterLayout.setLayoutParams(layoutParams);

                    ImageUtils.loadImage(context, feed.full_banner_url, holderVideo.posterView, R.drawable.zaker_default_image);
                }


                String sourceText = feed.source;
                // Sources longer than 9 characters are cut to 9 and given an ellipsis:
                // "ABCDEFGHIJK" becomes "ABCDEFGHI…".
                if (!TextUtils.isEmpty(sourceText) && sourceText.length() > 9) {
                    sourceText = sourceText.substring(0, 9) + "…";
                }
                holderVideo.sourceView.setText(sourceText);

                // The duration comes from feedExpand.time, formatted by timeFormat2MMss. It is
                // cleared when feedExpand is absent so a recycled view shows no stale time.
                FeedExpand expand = feed.feedExpand;
                if (expand != null) {
                    String subText = GlobalUtils.timeFormat2MMss(expand.time);
                    holderVideo.timeView.setText(subText);
                } else {
                    holderVideo.timeView.setText("");
                }

                // The comment view is reused to show a formatted play count, and is hidden when
                // the count is zero.
                if (feed.browse_number > 0) {
                    holderVideo.commentView.setVisibility(View.VISIBLE);
                    holderVideo.commentView.setText(GlobalUtils.calculateNumberResult(feed.browse_number) + context.getString(R.string.paly_num));
                } else {
                    holderVideo.commentView.setVisibility(View.GONE);
                }
                holderVideo.lastPositionLayout.setVisibility(feed.is_last_position ? View.VISIBLE : View.GONE);
                break;
            }
            // Binding the footer only records its views, so later setFooterText calls can reach
            // them without a holder lookup.
            case VIEW_TYPE_FOOTER: {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                footerText = footerViewHolder.footerText;
                footerProgressBar = footerViewHolder.loadingBar;
                break;
            }
        }

    }

    /**
     * Inflates one layout per view type, with attachToRoot false as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_BIG_PIC: {
                view = inflater.inflate(R.layout.item_zakerfragment_top_big_pic, parent, false);
                // The banner exposure event fires when the banner holder is created, not on each
                // bind, and only if a banner exists at that moment.
                if (bannerFeeds.size() > 0) {
                    JSONObject extra = new JSONObject();
                    ZakerFeed feed = bannerFeeds.get(0);
                    try {
                        extra.put("property1", feed.banner_id);
                    } catch (JSONException e) {
                        MJLogger.e("ChannelZakerFragmentLis", e);
                    }
                    EventManager.getInstance().notifEvent(EVENT_TAG.FEEDS_CATEGORYL_BANNER, categoryId + "", extra);
                }
                return new BigPicViewHolder(view);
            }
            case VIEW_TYPE_TOP: {
                view = inflater.inflate(R.layout.item_zakerfragment_top, parent, false);
                return new TopViewHolder(view);
            }
            case VIEW_TYPE_ZAKER_1_2: {
                view = inflater.inflate(R.layout.item_zakerfragment_zaker_1_2, parent, false);
                return new OneImageViewHolder(view);
            }
            case VIEW_TYPE_ZAKER_0_3: {
                view = inflater.inflate(R.layout.item_zakerfragment_zaker_0_3, parent, false);
                return new ThreeImageViewHolder(view);
            }
            case VIEW_TYPE_FEED_AD: {
                view = inflater.inflate(R.layout.item_zakerfragment_ad, parent, false);
                return new AdViewHolder(view);
            }
            case VIEW_TYPE_FEED_VIDEO: {
                view = inflater.inflate(R.layout.item_recommendfragment_video, parent, false);
                return new VideoViewHolder(view);
            }
            case VIEW_TYPE_FEED_SMALL_VIDEO: {
                view = inflater.inflate(R.layout.item_recommendfragment_video_small, parent, false);
                return new SmallVideoViewHolder(view);
            }
            case VIEW_TYPE_FOOTER: {
                view = inflater.inflate(R.layout.item_zakerfragment_footer, parent, false);
                return new FooterViewHolder(view);
            }
            // Covers the -1 type from getItemViewType with a bare empty View.
            default: {
                return new EmptyViewHolder(new View(parent.getContext()));
            }
        }
    }


    @Override
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }


    /**
     * The progress bar is shown only when msg equals the localized feed_loading string, and hidden
     * for any other message. Before the footer has been bound, both views are null and the call
     * changes nothing.
     */
    public void setFooterText(String msg) {
        if (footerProgressBar != null) {
            if (msg.equals(DeviceTool.getStringById(R.string.feed_loading))) {
                footerProgressBar.setVisibility(View.VISIBLE);
            } else {
                footerProgressBar.setVisibility(View.GONE);
            }
        }
        if (footerText != null) {
            footerText.setText(msg);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The viewType argument is one of this adapter's VIEW_TYPE constants, so the listener can tell
     * which row kind was clicked.
     */
    public interface OnItemClickListener {
        void onClick(ZakerFeed feed, int viewType, int position);
    }

    /**
     * The values must stay distinct. getItemViewType returns them and onCreateViewHolder and
     * onBindViewHolder switch on them, while -1 is left for unknown feeds.
     */
    private static final int VIEW_TYPE_BIG_PIC = 0;
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_ZAKER_1_2 = 2;
    private static final int VIEW_TYPE_ZAKER_0_3 = 3;
    private static final int VIEW_TYPE_FOOTER = 4;
    private static final int VIEW_TYPE_FEED_AD = 11;
    private static final int VIEW_TYPE_FEED_VIDEO = 12;
    private static final int VIEW_TYPE_FEED_SMALL_VIDEO = 13;


    /**
     * Looks up the views shared by the banner, one-image and three-image layouts. imageList is
     * left for subclasses to set.
     */
    class BaseFeedViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;
        protected TextView titleView, sourceView, timeView, commentView;
        protected LinearLayout imageList;
        protected View lastPositionLayout;

        public BaseFeedViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.zaker_list_title);
            sourceView = (TextView) view.findViewById(R.id.zaker_list_source);
            timeView = (TextView) view.findViewById(R.id.zaker_list_time);
            commentView = (TextView) view.findViewById(R.id.tv_comment_num);
            lastPositionLayout = view.findViewById(R.id.zaker_last_position_layout);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FeedAdView feedAdView;

        public AdViewHolder(View itemView) {
            super(itemView);
            feedAdView = (FeedAdView) itemView.findViewById(R.id.feedAdView);
        }
    }

    class TopViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private TextView titleView;

        public TopViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.zaker_list_title);
        }
    }

    /**
     * contentView is the whole item view; the banner branch collapses it or restores it, and it
     * also receives the banner's click listener.
     */
    class BigPicViewHolder extends BaseFeedViewHolder {
        private final ImageView bigPicView;
        private View contentView;

        public BigPicViewHolder(View contentView) {
            super(contentView);
            this.contentView = contentView;
            bigPicView = (ImageView) contentView.findViewById(R.id.iv_big_pic);
        }
    }

    class ThreeImageViewHolder extends BaseFeedViewHolder {

        private ImageView firstImage;
        private ImageView secondImage;
        private ImageView thirdImage;

        public ThreeImageViewHolder(View v) {
            super(v);
            imageList = (LinearLayout) v.findViewById(R.id.zaker_list_imagelist);
            firstImage = (ImageView) v.findViewById(R.id.zaker_list_pic1);
            secondImage = (ImageView) v.findViewById(R.id.zaker_list_pic2);
            thirdImage = (ImageView) v.findViewById(R.id.zaker_list_pic3);

            //图片宽度
            int imageWidth = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(26)) / 3;

            // A single LayoutParams object is shared by all three images: each is a third of the
            // screen width minus 26 dp, with a 3 dp right margin. Example: a 1080 px screen at 3x
            // density gives (1080 - 78) / 3 = 334 px per image.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, DeviceTool.dp2px(3), 0);
            firstImage.setLayoutParams(layoutParams);
            secondImage.setLayoutParams(layoutParams);
            thirdImage.setLayoutParams(layoutParams);

        }
    }

    class OneImageViewHolder extends BaseFeedViewHolder {

        private ImageView image;

        public OneImageViewHolder(View v) {
            super(v);
            // The single-image layout has no image strip, so imageList gets a new LinearLayout
            // that is not attached to the row. The visibility calls in onBindViewHolder then have
            // a non-null target.
            imageList = new LinearLayout(context);
            image = (ImageView) v.findViewById(R.id.zaker_list_pic1);
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            if (lp != null) {
                // The thumbnail is a third of the screen width minus 26 dp, in a 111:71 ratio.
                // Example: 334 px wide gives 334 * 71 / 111 = 213 px tall.
                lp.width = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(26)) / 3;
                lp.height = (int) ((float) lp.width * 71F / 111F);
                image.setLayoutParams(lp);

            }
        }
    }

    /**
     * Backs rows with an unknown show_type and is never bound.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;
        private ProgressBar loadingBar;

        public FooterViewHolder(View v) {
            super(v);
            footerText = (TextView) v.findViewById(R.id.zaker_footer_text);
            loadingBar = (ProgressBar) v.findViewById(R.id.pb_loading);
        }
    }

    /**
     * rootView is the v_root child, not the item view itself. Unlike the feed rows, the
     * last-position click listener is registered once here rather than on every bind.
     */
    abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView sourceView;
        protected TextView timeView;
        protected TextView tagView;
        protected TextView commentView;
        protected View posterLayout;
        protected ImageView posterView;
        protected View rootView;
        protected View lastPositionLayout;

        public BaseVideoViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.tv_title);
            sourceView = (TextView) view.findViewById(R.id.tv_source);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            tagView = (TextView) view.findViewById(R.id.tv_tag);
            commentView = (TextView) view.findViewById(R.id.tv_comment_num);
            posterLayout = view.findViewById(R.id.fl_poster_layout);
            posterView = (ImageView) view.findViewById(R.id.iv_poster);
            rootView = view.findViewById(R.id.v_root);
            lastPositionLayout = view.findViewById(R.id.zaker_last_position_layout);
            lastPositionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastPositionClickListener != null) {
                        lastPositionClickListener.onClick();
                    }
                }
            });
        }
    }

    class VideoViewHolder extends BaseVideoViewHolder {
        public VideoViewHolder(View view) {
            super(view);
        }
    }

    class SmallVideoViewHolder extends BaseVideoViewHolder {
        public SmallVideoViewHolder(View view) {
            super(view);

            // Small-video posters use the same third-width, 111:71 size as the one-image
            // thumbnails, so both row kinds line up.
            ViewGroup.LayoutParams lp = posterLayout.getLayoutParams();
            if (lp != null) {
                lp.width = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(26)) / 3;
                lp.height = (int) ((float) lp.width * 71F / 111F);
                posterLayout.setLayoutParams(lp);

            }
        }
    }
}
