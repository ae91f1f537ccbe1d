/*
 * Builds the single-image feed-middle ad from the style 4 layout. Compared with style 5, it also
 * binds a content text view and its background container. createView inflates the layout, sets the
 * width, binds the views and fills in the data, in that order.
 */
package com.dradenix.mjad.common.view.creater.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

/**
 * FeedMiddle style 4 一张图的
 */
public class AdStyleFourFeedMiddleCreater extends AbsAdImageViewCreater {

    public AdStyleFourFeedMiddleCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {

        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mRlContentBg = (RelativeLayout) view.findViewById(R.id.rl_content_bg);
        mAdTagView = (AdTagView) view.findViewById(R.id.iv_moji_ad_icon);
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
    }

    @Override
    public View createView(AdCommon adCommon, String adPosition) {
        mView = getView(adCommon, R.layout.moji_feed_middle_style_4_layout);
        // The width is the screen width minus the side margin on both sides. For example, a 1080
        // screen with a 30 margin gives 1020.
        viewWidth = (int) (DeviceTool.getScreenWidth() - DeviceTool.getDeminVal(R.dimen.moji_article_ad_margin_left) * 2);
        setUpView(mView);
        fillData(adCommon, adPosition);
        // Padding is adjusted on mAdClose, which setUpView must already have looked up, so this
        // call stays after it.
        AdUtil.editCloseBtnPadding(adCommon, mAdClose);
        return mView;
    }
}
