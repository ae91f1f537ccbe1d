/*
 * Builds the three-picture card for the article page on the ad_style_6 detail recommend layout. In
 * createView, the root view is fetched first. setUpView then binds the description, the three
 * pictures, the divider lines and the tagged title, and sizes each picture from the screen width.
 * fillData runs last, once the fields it reads are bound.
 */
package com.dradenix.mjad.common.view.creater.feed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.view.AdTextWithTagView;
import com.dradenix.tool.DeviceTool;

/**
 * 文章页  -》内容键下的一至六信息流 (对应的是卡片三)
 */
public class AdStyleFeedArticleThreeCreater extends AdStyleFeedThreeCreater {

    private View lineTop;
    private View lineBottom;

    public AdStyleFeedArticleThreeCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View rootView) {
        // adinfo
        mAdContent = (TextView) rootView.findViewById(R.id.tv_ad_desc);
        // pic
        mPic1 = (ImageView) rootView.findViewById(R.id.iv_ad1);
        // These IDs must exist in the layout. Otherwise the later setLayoutParams and
        // setVisibility calls fail on null.
        mPic2 = (ImageView) rootView.findViewById(R.id.iv_ad2);
        mPic3 = (ImageView) rootView.findViewById(R.id.iv_ad3);
        //按屏宽计算三张图片的尺寸
        int padding = DeviceTool.dp2px(36);
        int moreMarginTwo = DeviceTool.dp2px(3);
        // Each picture gets one third of the screen width after 36dp of padding, and the height
        // keeps a 117:75 ratio. For example, on a 1080px screen at density 3: (1080 − 108) / 3 =
        // 324 and 324 × 75 / 117 = 207, truncated by integer division.
        int b = (DeviceTool.getScreenWidth() - padding) / 3;
        int h = b * 75 / 117;
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(b, h);
        // The first two images each get their own params with a right margin.
        // The third image gets its own params with no right margin.
        layoutParams1.setMargins(0, 0, moreMarginTwo, 0);
        mPic1.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(b, h);
        layoutParams2.setMargins(0, 0, moreMarginTwo, 0);
        mPic2.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(b, h);
        mPic3.setLayoutParams(layoutParams);


        lineBottom = rootView.findViewById(R.id.v_line_bottom);
        lineTop = rootView.findViewById(R.id.v_line_top);
        // Only the bottom divider is shown on this card.
        lineTop.setVisibility(View.GONE);
        lineBottom.setVisibility(View.VISIBLE);
        //ad with tag view
        mAdTextWithTagView = (AdTextWithTagView) rootView.findViewById(R.id.adTextWithTagView);
        // The title goes through the tagged-title view; mAdTitle and mAdTagView are not bound
        // here.
        mAdTextWithTagView.setContentTextColorAndSize(R.color.moji_black_03, 11);
    }

    @Override
    public View createView(AdCommon data, String clickId) {
        mView = getView(data, R.layout.ad_style_6_feed_detail_recommend);
        needResize = false;
        // setUpView must run before fillData, because the fill writes to the widget fields bound
        // there.
        setUpView(mView);
        fillData(data, clickId);
        return mView;
    }
}
