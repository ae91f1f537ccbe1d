/*
 * Builds an article image ad with a tagged title line and a close button. createView sets the
 * width before filling the data and adjusts the close button padding afterwards.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.view.View;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.tool.DeviceTool;

public class AdStyleArtFiveCreater extends AbsAdImageViewCreater {

    public AdStyleArtFiveCreater(Context mContext) {
        super(mContext);
    }

    @Override
    protected void setUpView(View view) {
        mAdImage = view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = view.findViewById(R.id.rl_moji_ad_pic);
        mAdClose = view.findViewById(R.id.iv_moji_ad_close);
        mAdTextWithTagView = view.findViewById(R.id.adTextWithTagView);
        // Shows the title text in the ad title black color at size 16.
        mAdTextWithTagView.setContentTextColorAndSize(R.color.mj_ad_title_black_color, 16);
    }

    @Override
    public View createView(AdCommon mAdCommon, String requestId) {
        mView = getView(mAdCommon, R.layout.moji_article_ad_style_five);
        // Width is the screen width minus two _5dp margins, set before fillData so the image can
        // be sized from it.
        viewWidth = (int) (DeviceTool.getScreenWidth() - 2 * DeviceTool.getDeminVal(R.dimen._5dp));
        setUpView(mView);
        fillData(mAdCommon, requestId);
        // Runs after fillData, so it acts on the close button that fillData has already bound.
        AdUtil.editCloseBtnPadding(mAdCommon, mAdClose);
        return mView;
    }

}
