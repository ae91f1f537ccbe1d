/*
 * Builds the card five feed view on the gdt article layout. createView sets viewWidth from the
 * screen width, binds the widgets in setUpView and then fills them through fillData. Binding the
 * close button and the tag view here means the base fill also sets up closing and the logo or tag
 * for this card.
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
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

/**
 * 信息流卡片五样式（广点通广告）
 */
public class AdStyleFeedMiddleGdtFiveCreater extends AbsAdImageViewCreater {

    public AdStyleFeedMiddleGdtFiveCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View rootView) {
        // No tagged-title view is bound here, so the title goes through mAdTitle in setAdContent.
        mAdImage = (ImageView) rootView.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) rootView.findViewById(R.id.rl_moji_ad_pic);
        mAdContent = (TextView) rootView.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) rootView.findViewById(R.id.iv_moji_ad_close);
        mAdTitle = (TextView) rootView.findViewById(R.id.tv_moji_ad_title);
        mAdTagView = (AdTagView) rootView.findViewById(R.id.iv_moji_ad_icon);
    }

    @Override
    public View createView(AdCommon data, final String clickId) {
        this.mView = getView(data, R.layout.moji_article_ad_style_6_gdt);
        // The width is the screen width minus the left margin on both sides, truncated once at the
        // end. A 1080px screen with a 48px margin gives 984.
        viewWidth = (int) (DeviceTool.getScreenWidth() - 2 * DeviceTool.getDeminVal(R.dimen.moji_article_ad_margin_left));
        // setUpView runs before fillData so the close, tag, title and content fields are bound
        // when the fill reads them.
        setUpView(mView);
        fillData(data, clickId);
        return mView;
    }

}
