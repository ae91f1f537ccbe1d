/*
 * Builds the city-style ad with an image, a title and a description. Its height comes from the ad
 * data, and the description is limited to one or two lines by that height before the base fill
 * runs.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

public class AdCreaterMainCard2ForCity extends AbsAdImageViewCreater {
    public AdCreaterMainCard2ForCity(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTagView = (AdTagView) view.findViewById(R.id.adTagView);
    }

    /**
     * 填充View
     */
    @Override
    public View createView(AdCommon adCommon, String from) {
        mView = getView(adCommon, R.layout.moji_ad_style2_for_city);
        isReSizeHeight = true;
        // The height is the resource dimension unless the ad gives a positive viewHeight. In that
        // case half of it in dp is used, so 240 becomes 120 dp in pixels.
        viewHeight = (int) getDeminVal(R.dimen.main_card_style_2_3_min_height_72dp);
        if (adCommon.viewHeight > 0) {
            viewHeight = DeviceTool.dp2px((float) adCommon.viewHeight / 2);
        }

        setUpView(mView);
        // The threshold is strictly above 180. At 190 the description gets 2 lines with extra
        // spacing from the x3 dimension, while at 180 exactly it gets 1 line.
        if (adCommon.viewHeight > 180) {
            //大于180 可以显示两行
            mAdContent.setMaxLines(2);
            mAdContent.setLineSpacing(DeviceTool.getDeminVal(R.dimen.x3), 1);
        } else {
            mAdContent.setMaxLines(1);
        }
        fillData(adCommon, from);
        return mView;
    }
}
