/*
 * Builds the city-style ad with an image, a title and a description. The title and description
 * line limits are derived from the ad's height before the base fill runs.
 */
package com.dradenix.mjad.common.view.creater.maincard;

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

public class AdCreaterMainCard3ForCity extends AbsAdImageViewCreater {
    public AdCreaterMainCard3ForCity(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTagView = (AdTagView) view.findViewById(R.id.adTagView);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.fl_moji_ad_pic);
    }

    /**
     * 填充View
     */
    @Override
    public View createView(AdCommon adCommon, String from) {
        mView = getView(adCommon, R.layout.moji_ad_style3_for_city);
        isReSizeHeight = true;
        // The height is the resource dimension unless the ad's viewHeight is positive. In that
        // case it is half that value in dp, so 200 becomes 100 dp in pixels.
        viewHeight = (int) getDeminVal(R.dimen.main_card_style_2_3_min_height_72dp);
        if (adCommon.viewHeight > 0) {
            viewHeight = DeviceTool.dp2px((float) adCommon.viewHeight / 2);
        }
        setUpView(mView);
        // Below 200 the title is limited to 1 line. At 200 or more the title keeps the limit it
        // already has.
        if (adCommon.viewHeight < 200) {
            mAdTitle.setMaxLines(1);
        }
        // At 190 the title gets 1 line and the description 2 lines with x3 spacing. At 150 both
        // get 1 line. At 250 the description gets 2 lines.
        if (adCommon.viewHeight > 180) {
            mAdContent.setMaxLines(2);
            mAdContent.setLineSpacing(DeviceTool.getDeminVal(R.dimen.x3), 1);
        } else {
            mAdContent.setMaxLines(1);
        }

        fillData(adCommon, from);
        return mView;
    }
}
