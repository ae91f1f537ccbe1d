/*
 * Builds the moji_article_ad_style_one article ad card. createView inflates the layout, computes
 * the width and binds the tag, picture, picture container and close views. It then fills them from
 * the AdCommon and adjusts the close button padding. No title or content text view is bound for
 * this style.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;

public class AdStyleArtOneCreater extends AbsAdImageViewCreater {
    public AdStyleArtOneCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {
        mAdTagView = (AdTagView) view.findViewById(R.id
                .iv_moji_ad_icon);
        // The tag view is configured as soon as it is found, before fillData can use it.
        mAdTagView.setDefaultLogoStyle(2);
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    }

    @Override
    public View createView(AdCommon moJiAdCommon, String pageType) {
        mView = getView(moJiAdCommon, R.layout.moji_article_ad_style_one);
        // The left margin dimension is subtracted twice, so the same gap is assumed on the right.
        viewWidth = (int) (getScreenWidth() - getDeminVal(R.dimen
                .moji_article_ad_margin_left) * 2);
        setUpView(mView);
        fillData(moJiAdCommon, pageType);
        // This must follow setUpView, since mAdClose is null until that call.
        AdUtil.editCloseBtnPadding(moJiAdCommon, mAdClose);
        return mView;
    }
}
