/*
 * Builds the single-image feed-middle ad from the style 5 layout, which has an image, close
 * button, title and tag icon but no content text. createView inflates the layout, sets the width,
 * binds the views and fills in the data.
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
 * FeedMiddle style 5 一张图的
 */
public class AdStyleFiveFeedMiddleCreater extends AbsAdImageViewCreater {

    public AdStyleFiveFeedMiddleCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {

        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        // ad_title的显示
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
        mAdTagView = (AdTagView) view.findViewById(R.id.iv_moji_ad_icon);
    }

    @Override
    public View createView(AdCommon adCommon, String adPosition) {
        mView = getView(adCommon, R.layout.moji_feed_middle_style_5_layout);
        // The width is the screen width minus the side margin on both sides. For example, a 1080
        // screen with a 30 margin gives 1020.
        viewWidth = (int) (DeviceTool.getScreenWidth() - DeviceTool.getDeminVal(R.dimen.moji_article_ad_margin_left) * 2);
        setUpView(mView);
        fillData(adCommon, adPosition);
        // This runs after setUpView, because mAdClose is only assigned there.
        AdUtil.editCloseBtnPadding(adCommon, mAdClose);
        return mView;
    }
}
