/*
 * Overlay drawn over an ad video with two panels: an end-of-video panel with text, an icon and a
 * link, and a network warning with a continue button. setData stores the video's extra info and
 * fills in the text and icon. showLastFrameView then reveals the end panel and wires the link
 * click, while showNetWaringView reveals the warning and wires the continue click. Clicks go to
 * caller-supplied callbacks, and the link opens directly when no link callback is given. The whole
 * overlay is hidden by the continue click, or by setNetWaringVisibility(GONE) when the end panel
 * is also gone.
 */
package com.dradenix.mjad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdImageInfo;
import com.dradenix.mjad.common.data.AdVideoExtendInfo;
import com.dradenix.mjad.util.AdUtil;
import com.squareup.picasso.Picasso;

public class AdLastFrameView extends RelativeLayout {
    private TextView descText;
    private TextView detailText;
    private ImageView img;
    private RelativeLayout netWarningLayout;
    private RelativeLayout lastFrameLayout;
    /**
     * Set by setData. showLastFrameView returns early while it is null, so the link click handler
     * only runs once it is set.
     */
    private AdVideoExtendInfo extendInfo;
    private TextView continueText;
    public RelativeLayout lastFrameView;
    public Context mContext;
    public LayoutInflater mInflater;

    public AdLastFrameView(Context context) {
        super(context);
        initViews(context);
    }

    public AdLastFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AdLastFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }


    private void initViews(Context context) {
        mContext = context.getApplicationContext();
        mInflater = LayoutInflater.from(context);

        View view = LayoutInflater.from(context).inflate(R.layout.ad_last_frame_view, this);
        descText = (TextView) view.findViewById(R.id.tv_desc);
        detailText = (TextView) view.findViewById(R.id.tv_detail);
        img = (ImageView) view.findViewById(R.id.iv_img);
        lastFrameLayout = (RelativeLayout) view.findViewById(R.id.rl_last_frame_view);
        netWarningLayout = (RelativeLayout) view.findViewById(R.id.rl_net_warning);
        continueText = (TextView) view.findViewById(R.id.tv_continue);
        lastFrameView = (RelativeLayout) view.findViewById(R.id.lastFrameView);
    }

    /**
     * 点击了跳转至最后一帧图片链接的按钮
     *
     * @param lastFrameClick 点击回调接口，为空时直接打开链接
     * @param v              view对象
     */
    private void handleLastFrameClick(ILastFrameClick lastFrameClick, View v) {
        // Without a callback, the link opens through AdUtil.openH5Url with the stored click URL
        // and property type. With a callback, the callback alone handles the click and the URL is
        // not used here.
        if (lastFrameClick == null) {
            AdUtil.openH5Url(getContext(), extendInfo.lastFrameClickUrl, extendInfo.property_type);
        } else {
            lastFrameClick.onLastFrameClick();
        }
    }

    /**
     * 点击了继续播放视频的按钮
     *
     * @param keepPlayingVideo 继续播放的回调接口
     * @param v                view对象
     */
    private void handleContinueClick(IGoOnPlayingVideo keepPlayingVideo, View v) {
        // With a null callback the click does nothing and the warning stays visible. Otherwise the
        // static AdUtil.PLAY_WITHOUT_WIFI flag is set to true, so the choice lasts beyond this
        // view. The overlay and warning are hidden before the callback runs.
        if (keepPlayingVideo != null) {
            AdUtil.PLAY_WITHOUT_WIFI = true;
            setVisibility(View.GONE);
            netWarningLayout.setVisibility(View.GONE);
            keepPlayingVideo.onContinueClick();
        }
    }

    /**
     * 查看最后一帧的view是否可见
     */
    public int getLastFrameViewVisibility() {
        if (lastFrameLayout != null) {
            return lastFrameLayout.getVisibility();
        }
        // GONE is also reported when the layout had no such panel, so a missing panel reads as
        // hidden.
        return GONE;
    }

    /**
     * 查看网络警告的view是否可见
     */
    public int getNetWarningVisibility() {
        if (netWarningLayout != null) {
            return netWarningLayout.getVisibility();
        }
        return GONE;
    }

    public void setData(AdVideoExtendInfo data) {
        // Null data is ignored and keeps any earlier info. Empty texts leave whatever the text
        // views already show.
        if (data == null) {
            return;
        }
        extendInfo = data;
        if (!TextUtils.isEmpty(extendInfo.linkContent)) {
            detailText.setText(extendInfo.linkContent);
        }
        if (!TextUtils.isEmpty(extendInfo.lastFrameText)) {
            descText.setText(extendInfo.lastFrameText);
        }
        // The icon is loaded only when AdUtil.activityIsAlive(img) returns true; otherwise the
        // image is left as it is. A missing icon URL or a failed load shows the ad_logo drawable.
        if (AdUtil.activityIsAlive(img)) {
            AdImageInfo lastFrameIcon = extendInfo.lastFrameIcon;
            if (lastFrameIcon != null && !TextUtils.isEmpty(lastFrameIcon.imageUrl)) {
                Picasso.with(getContext()).load(extendInfo.lastFrameIcon.imageUrl)
                        .error(R.drawable.ad_logo)
                        .into(img);
            } else {
                img.setImageResource(R.drawable.ad_logo);
            }
        }
    }

    public void setLastFrameViewWithCorner() {
        if (null != lastFrameView) {
            lastFrameView.setBackgroundResource(R.drawable.lastframe_view_with_corner);
        }
    }

    /**
     * 设置网络警告的visibility
     */
    public void setNetWaringVisibility(int visibility) {
        if (netWarningLayout != null) {
            netWarningLayout.setVisibility(visibility);
        }
        // Once the warning is gone and the end panel is gone too, the whole overlay is hidden so
        // no empty frame remains.
        if (visibility == GONE && lastFrameLayout.getVisibility() == GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * 展示最后一帧视图
     *
     * @param lastFrameClick 最后一帧页面被点击时的回调接口
     */
    public void showLastFrameView(ILastFrameClick lastFrameClick) {
        if (extendInfo == null) {
            return;
        }
        // Nothing is shown when the link text, the description and the click URL are all empty.
        if (TextUtils.isEmpty(extendInfo.linkContent)
                && TextUtils.isEmpty(extendInfo.lastFrameText)
                && TextUtils.isEmpty(extendInfo.lastFrameClickUrl)) {
            return;
        }
        setVisibility(View.VISIBLE);
        netWarningLayout.setVisibility(View.GONE);
        lastFrameLayout.setVisibility(VISIBLE);
        // Each call replaces the earlier listener, so the latest callback wins. The listener is
        // placed on the detail text.
        detailText.setOnClickListener((v) -> handleLastFrameClick(lastFrameClick, v));
    }

    /**
     * 展示网络警告视图
     *
     * @param keepPlayingVideo 继续播放视频的回调接口
     */
    public void showNetWaringView(IGoOnPlayingVideo keepPlayingVideo) {
        // Unlike showLastFrameView, this needs no data and always shows. The end panel is hidden
        // here so the two panels do not appear together.
        setVisibility(View.VISIBLE);
        netWarningLayout.setVisibility(View.VISIBLE);
        lastFrameLayout.setVisibility(View.GONE);
        continueText.setOnClickListener((v) -> handleContinueClick(keepPlayingVideo, v));
    }


    /**
     * 点击跳转到最后一帧链接的回调
     */
    public interface ILastFrameClick {
        void onLastFrameClick();
    }

    /**
     * 继续播放视频的回调
     */
    public interface IGoOnPlayingVideo {
        void onContinueClick();
    }
}
