/*
 * Builds an article ad card from the moji_article_ad_style_six layout. createView inflates the
 * layout through the inherited getView and sets the target width. It then binds the picture,
 * content, close and tag-text views, fills them from the AdCommon and finally adjusts the close
 * button padding. The tag-text view gets its white, size 16 styling in setUpView, so the styling
 * is in place before fillData runs.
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
import com.dradenix.mjad.view.AdTextWithTagView;
import com.dradenix.tool.DeviceTool;

public class AdStyleArtGdtFiveCreater extends AbsAdImageViewCreater {

    public AdStyleArtGdtFiveCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTextWithTagView = (AdTextWithTagView) view.findViewById(R.id.adTextWithTagView);
        mAdTextWithTagView.setContentTextColorAndSize(R.color.white, 16).setDefaultLogoStyle(2);
    }

    @Override
    public View createView(AdCommon moJiAdCommon, String pageType) {
        mView = getView(moJiAdCommon, R.layout.moji_article_ad_style_six);
        // The width is the screen width less a 5dp gap on each side. For example, at 1080px and 3x
        // density this is 1080 - 2 * 15 = 1050.
        viewWidth = (int) (DeviceTool.getScreenWidth() - DeviceTool.getDeminVal(R.dimen
                ._5dp) * 2);
        // Binding must come before fillData and editCloseBtnPadding, because both work on the
        // fields assigned here.
        setUpView(mView);
        fillData(moJiAdCommon, pageType);
        // This receives mAdClose directly, so it only sees the close view once setUpView has
        // assigned it.
        AdUtil.editCloseBtnPadding(moJiAdCommon, mAdClose);

        return mView;
    }

}
