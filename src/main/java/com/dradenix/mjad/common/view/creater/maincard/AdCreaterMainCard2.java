/*
 * Builds the main-card ad with an image, a title and a description, whose height comes from the ad
 * data. fillData sets a total line budget for title plus description from the ad's height and
 * resets both text views' max lines before the base fill. setAdContent then sets the title and
 * waits for a layout pass to learn how many lines the title really took, giving the rest of the
 * budget to the description or hiding the description.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;

public class AdCreaterMainCard2 extends AbsAdImageViewCreater {
    /**
     * 内容栏
     */
    private RelativeLayout contentLayout;
    /**
     * This is the combined line budget for title and description: 3 when the ad's viewHeight is at
     * least 180, otherwise 2. The layout callback reads it at callback time.
     */
    private int maxTotalLines;
    /**
     * The title's laid-out line count, capped at 2.
     */
    private int titleLineCount = 0;

    public AdCreaterMainCard2(Context context) {
        super(context);
    }

    @Override
    public void setAdContent() {
        // Nothing is shown when the ad, either text view, or the title is missing.
        if (mAdCommon == null || mAdTitle == null || mAdContent == null || TextUtils.isEmpty(mAdCommon.title)) {
            return;
        }
        // The listener is added before setText, so it catches the layout pass that the new title
        // text causes.
        mAdTitle.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        MJLogger.e("cl_total_line", " mAdTitle.getLineCount() = " + mAdTitle.getLineCount());
                        // If the title wraps to 4 lines, the count is taken as 2.
                        titleLineCount = mAdTitle.getLineCount() <= 2 ? mAdTitle.getLineCount() : 2; //目前最大为2
                        // A count of 0 means the title has not been laid out yet. The listener
                        // stays registered until a later pass reports real lines, and is then
                        // removed so that it acts only once.
                        if (titleLineCount > 0) {
                            mAdTitle.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            // Example: with viewHeight 200 the budget is 3, so a 1-line title
                            // leaves 2 lines for the description. With viewHeight 120 the budget
                            // is 2, so a 2-line title leaves 0 and the description is hidden.
                            int contentLineCount = maxTotalLines - titleLineCount;
                            if (contentLineCount == 0 || TextUtils.isEmpty(mAdCommon.description)) {
                                mAdContent.setVisibility(View.GONE);
                            } else {
                                mAdContent.setMaxLines(contentLineCount);
                                MJLogger.d("cl_total_line", "content Lines: " + contentLineCount);
                                mAdContent.setText(mAdCommon.description);
                                mAdContent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        mAdTitle.setText(mAdCommon.title);
    }


    @Override
    protected void setUpView(View view) {
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTagView = (AdTagView) view.findViewById(R.id.adTagView);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.fl_moji_ad_pic);
        // The tag view gets logo style 2 for this layout.
        mAdTagView.setDefaultLogoStyle(2);
    }


    /**
     * 填充View
     */
    @Override
    public View createView(AdCommon adCommon, String from) {
        mView = getView(adCommon, R.layout.moji_ad_style_two_for_main_card);
        isReSizeHeight = true;
        // The height starts at the dimension resource. A positive ad viewHeight replaces it with
        // half that value in dp, so 180 becomes 90 dp converted to pixels.
        viewHeight = (int) getDeminVal(R.dimen.main_card_style_2_3_min_height_72dp);
        if (adCommon.viewHeight > 0) {
            viewHeight = DeviceTool.dp2px((float) adCommon.viewHeight / 2);
        }

        setUpView(mView);
        fillData(adCommon, from);
        // The ads below the city selection lose the content padding after filling.
        if (adCommon != null && adCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            //去除广告底部左右边距
            contentLayout.setPadding(0, 0, 0, 0);
        }
        return mView;
    }

    @Override
    public void fillData(AdCommon adCommon, String from) {
        // The budget is set before the base fill, so the layout callback sees this ad's value.
        if (adCommon.viewHeight >= 180) {
            maxTotalLines = 3;//最大允许显示3行
        } else {
            maxTotalLines = 2;
        }
        MJLogger.d("cl_total_line", "title content maxTotalLines: " + maxTotalLines);
        if (mAdTitle != null) {
            // Both views start from a fixed 2 and 1 lines until the layout callback adjusts the
            // description.
            mAdTitle.setMaxLines(2);//把title的初始值定为2
        }
        if (mAdContent != null) {
            mAdContent.setMaxLines(1);//把content的初始值定为1
        }
        super.fillData(adCommon, from);
    }
}
