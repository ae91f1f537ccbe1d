/*
 * Builds the single-picture card for the channel page. createView sets the resize and default
 * image flags (using the zaker default drawable), binds the widgets and fills them.
 * onConfigChangedResetSize resizes the picture from the current screen width. That method reads
 * mAdImage, so setUpView must have run first.
 */
package com.dradenix.mjad.common.view.creater.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

/**
 * 频道页  -》内容键下的一至六信息流 (对应的是卡片二)
 */
public class AdStyleFeedChannelTwoCreater extends AdStyleFeedTwoCreater {

    private View lineBottom;

    public AdStyleFeedChannelTwoCreater(Context context) {
        super(context);
    }

    @Override
    protected void onConfigChangedResetSize() {
        // The cast requires the picture's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mAdImage.getLayoutParams();
        int b = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(26)) / 3;
        // The picture takes one third of the width after 26dp, with a 111:71 ratio. On a 1080px
        // screen at density 3: b = 334 and 334 × 71 / 111 = 213.
        int h = b * 71 / 111;
        // The params are reapplied only when the width or height actually changes.
        if (param.width != b || param.height != h) {
            param.width = b;
            param.height = h;
            mAdImage.setLayoutParams(param);
        }
    }

    @Override
    protected void setUpView(View rootView) {
        // adinfo
        mAdContent = (TextView) rootView.findViewById(R.id.tv_ad_desc);
        mAdImage = (ImageView) rootView.findViewById(R.id.iv_ad);
        mAdTitle = (TextView) rootView.findViewById(R.id.tv_content);
        //ad with tag view
        mAdTagView = (AdTagView) rootView.findViewById(R.id.adTagView);
        mAdTagView.setDefaultLogoStyle(2);

        lineBottom = rootView.findViewById(R.id.v_line_bottom);
        // Only the bottom divider exists on this card, and it is always shown.
        lineBottom.setVisibility(View.VISIBLE);

    }

    @Override
    public View createView(AdCommon data, final String clickId) {
        mView = getView(data, R.layout.moji_ad_style_feed_channel_two);
        isReSizeHeight = true;
        needResize = false;
        // The default image flag and its drawable are set before setUpView and fillData run.
        isShowDefaultImage = true;
        defaultImageId = R.drawable.zaker_ad_default_image;
        setUpView(mView);
        fillData(data, clickId);
        // The index article recommendation position gets a 15sp description; other positions keep
        // the size from the layout.
        if (data.position == MojiAdPosition.POS_INDEX_ARTICLE_RECOMMENDATION) {
            mAdContent.setTextSize(15f);
        }
        return mView;
    }
}
