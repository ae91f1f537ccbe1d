/*
 * Adapts a list of video feeds for a RecyclerView as one card per feed plus a single footer row
 * after them. getItemViewType returns 4 for the footer, 11 for feeds whose show_type is -2 and 12
 * for the rest, and onCreateViewHolder builds a video card only for 12, so every other type gets
 * the footer layout. Binding a footer keeps its views in fields so setFooterText can update them
 * later. Taps on cards go through one shared listener that branches on the tapped view's id.
 */
package com.dradenix.mjweather.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenix.http.fdsapi.FeedPraiseRequest;
import com.dradenix.http.fdsapi.entity.FeedPraise;
import com.dradenix.http.fdsapi.entity.ZakerBaseFeed;
import com.dradenix.mjweather.feed.R;
import com.dradenix.mjweather.feed.data.ZakerFeed;
import com.dradenix.mjweather.feed.utils.ImageUtils;
import com.dradenix.mjweather.feed.utils.ResourceUtils;
import com.dradenix.mjweather.ipc.utils.GlobalUtils;
import com.dradenix.praise.PraiseView;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.MJHttpCallback;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Description  频道视频页adapter
 *
 */

public class ChannelVideoFragmentAdapter extends BaseZakerListAdapter {

    /**
     * Held as passed in, not copied; the count and every bind read it directly, so changes made by
     * the caller show only after the adapter is notified.
     */
    private final List<ZakerFeed> feeds;
    private OnItemClickListener itemClickListener;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Set from the most recently bound footer and null until a footer has been bound.
     */
    private TextView footerText;
    private ProgressBar footerProgress;

    public ChannelVideoFragmentAdapter(Context context, List<ZakerFeed> feeds) {
        WeakReference<Context> weakContext = new WeakReference<>(context);
        this.context = weakContext.get();

        this.inflater = LayoutInflater.from(this.context);
        this.feeds = feeds;
    }

    /**
     * 绑定频道视频卡片
     */
    private void bindVideoItem(VideoViewHolder holder, final int position) {
        // Safe to index because only video holders reach here, and type 12 is returned only for
        // positions inside feeds.
        final ZakerBaseFeed feed = feeds.get(position);

        holder.title.setText(feed.feed_title);

        // A source longer than 9 characters is cut to its first 9 plus "…", so a 12-character name
        // shows 9 characters and the ellipsis. An empty source clears the view.
        String orginal = feed.source;
        if (!TextUtils.isEmpty(orginal)) {
            if (feed.source.length() > 9) {
                orginal = feed.source.substring(0, 9) + "…";
            }
        }
        holder.source.setText(orginal);

        if (feed.feedExpand != null) {
            loadLogo(holder.logo, feed.feedExpand.logo);
            holder.time.setText(GlobalUtils.timeFormat2MMss(feed.feedExpand.time));
        } else {
            loadLogo(holder.logo, null);
            holder.time.setText("");
        }
        // Width over height decides the poster height: a 640x360 banner gives a ratio of about
        // 1.778, so on a 1080-pixel-wide screen the poster is 1080 / 1.778, truncated to 607. If
        // either dimension is missing, 1.78 is used.
        float ratio = 1.78f;
        if (feed.banner_height > 0 && feed.banner_width > 0) {
            ratio = ((float) feed.banner_width) / (float) feed.banner_height;
        }
        //设置焦点图高度
        int feedHeight = (int) (DeviceTool.getScreenWidth() / ratio);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.poster.getLayoutParams();
        params.height = feedHeight;
        holder.poster.setLayoutParams(params);
        loadPoster(holder.poster, feed.full_banner_url);

        // The play count is shown only for positive values, and hidden otherwise so a recycled
        // card keeps no old count.
        if (feed.browse_number > 0) {
            holder.browseNumber.setVisibility(View.VISIBLE);
            holder.browseNumber.setText(GlobalUtils.calculateNumberResult(feed.browse_number) + context.getString(R.string.paly_num));
        } else {
            holder.browseNumber.setVisibility(View.GONE);
        }

        // The click listener reads the feed back from this tag when the card is tapped.
        holder.root.setTag(feed);
        holder.lastPositionLayout.setVisibility(feed.is_last_position ? View.VISIBLE : View.GONE);

    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Branches on the tapped view's id; ids that match none of the three branches do
            // nothing.
            int i = v.getId();
            if (i == R.id.zaker_last_position_layout) {
                if (lastPositionClickListener != null) {
                    lastPositionClickListener.onClick();
                }
            } else if (i == R.id.root) {
                if (itemClickListener != null) {
                    ZakerFeed feed = (ZakerFeed) v.getTag();
                    itemClickListener.onClick(feed);
                }
            } else if (i == R.id.view_praise) {
                // The praise branch takes its feed from the praise view's own tag, not from the
                // card root.
                ZakerFeed feed = (ZakerFeed) v.getTag();
                praise(feed, feed.feed_id, (PraiseView) v);

            }
        }
    };

    /**
     * 加载头像
     */
    private void loadLogo(ImageView logo, String logoUrl) {
        // A null URL becomes empty so equals can compare it with the tag. The URL kept in the tag
        // skips reloading when a recycled view already shows the same image.
        if (logoUrl == null) {
            logoUrl = "";
        }
        if (!logoUrl.equals((String) logo.getTag())) {
            ImageUtils.loadCircleImage(context, logoUrl, logo, R.drawable.ic_default_img_circle);
            logo.setTag(logoUrl);
        }
    }

    /**
     * 加载海报图
     */
    private void loadPoster(ImageView poster, String posterUrl) {
        // Same tag cache as loadLogo, with a different default image and no circle crop.
        if (posterUrl == null) {
            posterUrl = "";
        }
        if (!posterUrl.equals((String) poster.getTag())) {
            ImageUtils.loadImage(context, posterUrl, poster, R.drawable.zaker_default_image);
            poster.setTag(posterUrl);
        }
    }

    /**
     * 点赞
     */
    private void praise(final ZakerFeed feed, long feedId, final PraiseView view) {
        // Only a response whose OK() is true marks the feed praised and updates the view. A count
        // of 0 shows "赞"; otherwise the formatted count plus "人" is shown. A response that is not
        // OK shows its description in a toast and calls onFailed, which is empty.
        new FeedPraiseRequest(feedId, 1).execute(new MJHttpCallback<FeedPraise>() {
            @Override
            protected void onSuccess(FeedPraise praise) {
                if (!praise.OK()) {
                    ToastTool.showToast(praise.getDesc());
                    onFailed(null);
                    return;
                }
                feed.is_praise = true;
                view.praise();
                view.setPraiseNum(praise.praise_count == 0 ? "赞" : GlobalUtils
                        .calculateNumberResult(praise.praise_count) + "人");

            }

            @Override
            protected void onFailed(MJException e) {
            }

        });
    }


    @Override
    public int getItemViewType(int position) {
        //footer view
        if (position == getItemCount() - 1) {
            return 4;
        }
        ZakerBaseFeed feed = null;
        if (position >= 0 && position < feeds.size()) {
            feed = feeds.get(position);
        }
        // Positions outside the feeds list fall back to the footer type, not to a video card.
        if (null == feed) {
            return 4;
        }
        if (feed.show_type == -2) {
            return 11;
        } else {
            return 12;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no footer appears on its own. Three feeds give four
        // rows.
        switch (feeds.size()) {
            case 0:
                return 0;
            default:
                return feeds.size() + 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            bindVideoItem((VideoViewHolder) holder, position);
        } else {
            // Whatever is not a video holder is treated as a footer. This includes type 11,
            // because onCreateViewHolder gives that type the footer layout.
            footerText = ((FooterViewHolder) holder).footerText;
            footerProgress = ((FooterViewHolder) holder).progressBar;
        }
    }

    @Override
    public void setCategoryId(int categoryId) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 12 gets the video card; types 4 and 11 both inflate the footer.
        if (viewType == 12) {
            View view = inflater.inflate(R.layout.item_zakerfragment_video, parent, false);
            return new VideoViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_zakerfragment_footer, parent, false);
            return new FooterViewHolder(view);
        }
    }

    public void setFooterText(String str) {
        if (footerProgress != null) {
            // The spinner shows only while the text equals the feed_loading string. str must not
            // be null once a footer has been bound.
            if (str.equals(ResourceUtils.getStringById(R.string.feed_loading))) {
                footerProgress.setVisibility(View.VISIBLE);
            } else {
                footerProgress.setVisibility(View.GONE);
            }
        }
        if (footerText != null) {
            footerText.setText(str);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView poster;
        private final TextView title;
        private final ImageView logo;
        private final TextView source;
        private final TextView browseNumber;
        private final TextView time;
        final View lastPositionLayout;
        private final View logoNameLayout;
        private final View root;

        public VideoViewHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.iv_poster);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            source = (TextView) itemView.findViewById(R.id.tv_orginal);
            browseNumber = (TextView) itemView.findViewById(R.id.tv_browse);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            root = itemView.findViewById(R.id.root);
            lastPositionLayout = itemView.findViewById(R.id.zaker_last_position_layout);
            logoNameLayout = itemView.findViewById(R.id.ll_logo_name);
            // All five views share clickListener. Only the root and the last-position layout match
            // one of its branches.
            lastPositionLayout.setOnClickListener(clickListener);
            logo.setOnClickListener(clickListener);
            source.setOnClickListener(clickListener);
            root.setOnClickListener(clickListener);
            logoNameLayout.setOnClickListener(clickListener);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        private final TextView footerText;
        private final ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.zaker_footer_text);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
        }
    }

    /**
     * Without a listener, taps on a card do nothing.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(ZakerFeed feed);
    }
}
