/*
 * Builds the single-picture card for the article page on the ad_style_2 detail recommend layout.
 * createView fetches the root view, then binds and sizes the widgets in setUpView, and fills them
 * last with fillData.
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
 * 文章页  -》内容键下的一至六信息流 (对应的是卡片二)
 */
public class AdStyleFeedArticleTwoCreater extends AdStyleFeedTwoCreater {

    private View lineTop;
    private View lineBottom;

    public AdStyleFeedArticleTwoCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View rootView) {
        // adinfo
        mAdContent = (TextView) rootView.findViewById(R.id.tv_ad_desc);
        // pic
        mAdImage = (ImageView) rootView.findViewById(R.id.iv_ad);
        int padding = DeviceTool.dp2px(36);
        // The width is one third of the screen after 36dp of padding, and the height is computed
        // in float before truncation. On a 1080px screen at density 3: b = 324 and 324 × 75 / 117
        // ≈ 207.7, which becomes 207.
        int b = (DeviceTool.getScreenWidth() - padding) / 3;
        mAdImage.setLayoutParams(new RelativeLayout.LayoutParams(b, (int) (b * 75f / 117)));


        lineBottom = rootView.findViewById(R.id.v_line_bottom);
        lineTop = rootView.findViewById(R.id.v_line_top);
        // Only the bottom divider is shown.
        lineTop.setVisibility(View.GONE);
        lineBottom.setVisibility(View.VISIBLE);
        //ad with tag view
        mAdTextWithTagView = (AdTextWithTagView) rootView.findViewById(R.id.adTextWithTagView);
        // The title is rendered through the tagged-title view, because mAdTitle is not bound in
        // this class.
        mAdTextWithTagView.setContentTextColorAndSize(R.color.moji_black_03, 11);
    }

    @Override
    public View createView(AdCommon data, String clickId) {
        mView = getView(data, R.layout.ad_style_2_feed_detail_recommend);
        needResize = false;
        // setUpView runs before fillData so the fill finds the picture, description and
        // tagged-title fields already bound.
        setUpView(mView);
        fillData(data, clickId);
        return mView;
    }
}
