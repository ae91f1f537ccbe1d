/*
 * Builds the three-picture card for the channel page on the channel_three layout. createView marks
 * isReSizeHeight, binds the widgets in setUpView and then fills them. onConfigChangedResetSize
 * resizes the three pictures from the current screen width. It reads mPic1 to mPic3, so setUpView
 * must already have run.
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
 * 频道页  -》内容键下的一至六信息流 (对应的是卡片三)
 */
public class AdStyleFeedChannelThreeCreater extends AdStyleFeedThreeCreater {

    private View lineTop;
    private View lineBottom;

    public AdStyleFeedChannelThreeCreater(Context context) {
        super(context);
    }

    @Override
    protected void onConfigChangedResetSize() {
        // Each picture gets one third of the width after 26dp, and the height keeps a 114:75
        // ratio. On a 1080px screen at density 3: (1080 − 78) / 3 = 334 and 334 × 75 / 114 = 219.
        int b = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(26)) / 3;
        int h = b * 75 / 114;
        // The cast requires the picture's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mPic1.getLayoutParams();
        // The params are rewritten and reapplied only when the size differs, which avoids a new
        // layout pass when nothing changed. Inside this branch, each of the three pictures also
        // gets a 3dp right margin.
        if (param.width != b || param.height != h) {
            param.width = b;
            param.height = h;
            param.setMargins(0, 0, DeviceTool.dp2px(3), 0);
            mPic1.setLayoutParams(param);
        }
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) mPic2.getLayoutParams();
        if (param2.width != b || param2.height != h) {
            param2.width = b;
            param2.height = h;
            param2.setMargins(0, 0, DeviceTool.dp2px(3), 0);
            mPic2.setLayoutParams(param2);
        }
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) mPic3.getLayoutParams();
        if (param3.width != b || param3.height != h) {
            param3.width = b;
            param3.height = h;
            param3.setMargins(0, 0, DeviceTool.dp2px(3), 0);
            mPic3.setLayoutParams(param3);
        }
    }

    @Override
    protected void setUpView(View rootView) {
        // adinfo
        mAdContent = (TextView) rootView.findViewById(R.id.tv_ad_desc);
        // pic
        mPic1 = (ImageView) rootView.findViewById(R.id.iv_ad1);
        mPic2 = (ImageView) rootView.findViewById(R.id.iv_ad2);
        mPic3 = (ImageView) rootView.findViewById(R.id.iv_ad3);


        lineBottom = rootView.findViewById(R.id.v_line_bottom);
        lineTop = rootView.findViewById(R.id.v_line_top);
        // Only the bottom divider is visible.
        lineTop.setVisibility(View.GONE);
        lineBottom.setVisibility(View.VISIBLE);
        // title
        mAdTitle = (TextView) rootView.findViewById(R.id.tv_content);
        //ad with tag view
        mAdTagView = (AdTagView) rootView.findViewById(R.id.adTagView);
        //中小广告Logo
        mAdTagView.setDefaultLogoStyle(2);
    }

    @Override
    public View createView(AdCommon data, final String clickId) {
        mView = getView(data, R.layout.moji_ad_style_feed_channel_three);
        // isReSizeHeight and needResize are assigned before setUpView and fillData run.
        isReSizeHeight = true;
        needResize = false;
        setUpView(mView);
        fillData(data, clickId);
        // The index article recommendation position gets 15sp description text after the fill;
        // other positions keep the layout size.
        if (data.position == MojiAdPosition.POS_INDEX_ARTICLE_RECOMMENDATION) {
            mAdContent.setTextSize(15f);
        }
        return mView;
    }
}
