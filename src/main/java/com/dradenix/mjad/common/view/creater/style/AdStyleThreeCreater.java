/*
 * Builds a picture ad view from the moji_ad_style_three layout. createView inflates the layout,
 * turns on height resizing, binds the widget fields in setUpView, fills them through the inherited
 * fillData, and then adjusts the close button's padding.
 */
package com.dradenix.mjad.common.view.creater.style;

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

public class AdStyleThreeCreater extends AbsAdImageViewCreater {


    public AdStyleThreeCreater(Context context) {
        super(context);
    }


    @Override
    protected void setUpView(View view) {
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTagView = (AdTagView) view.findViewById(R.id.adTagView);
        mAdTagView.setDefaultLogoStyle(2);
    }

    @Override
    public View createView(AdCommon adCommon, String tag) {
        mView = getView(adCommon, R.layout.moji_ad_style_three);
        // The height defaults to the moji_ad_three_height dimension. A positive
        // adCommon.viewHeight replaces it after being halved: 200 becomes 100dp, which
        // DeviceTool.dp2px turns into pixels.
        isReSizeHeight = true;
        viewHeight = (int) getDeminVal(R.dimen.moji_ad_three_height);
        if (adCommon.viewHeight > 0) {
            viewHeight = DeviceTool.dp2px(adCommon.viewHeight / 2.0f);
        }
        // Binds the fields to the children of the view just inflated, before fillData runs on this
        // new view.
        setUpView(mView);
        fillData(adCommon, tag);
        AdUtil.editCloseBtnPadding(adCommon, mAdClose);
        return mView;
    }
}
