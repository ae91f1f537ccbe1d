/*
 * Builds the main-card ad with an image, a title and a description, sized from the ad's height.
 * fillData picks a total line budget for title plus description and resets the max lines before
 * the base fill. setAdContent sets the title and, after a layout pass reveals the title's real
 * line count, gives the remaining lines to the description or hides it. Ads below the city
 * selection lose their content padding once filled.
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

public class AdCreaterMainCard3 extends AbsAdImageViewCreater {
    /**
     * 内容栏
     */
    private RelativeLayout contentLayout;
    /**
     * This is the total line budget shared by title and description: 3 when the ad's viewHeight is
     * 180 or more, otherwise 2.
     */
    private int maxTotalLines;
    /**
     * The title's measured line count, capped at 2.
     */
    private int titleLineCount = 0;

    public AdCreaterMainCard3(Context context) {
        super(context);
    }

    @Override
    public void setAdContent() {
        // Without the ad or either text view there is nothing to fill.
        if (mAdCommon == null || mAdTitle == null || mAdContent == null) {
            return;
        }

        // When the title is empty, neither the title nor the description is set. Only an error is
        // logged.
        if (!TextUtils.isEmpty(mAdCommon.title)) {
            // The listener is registered before setText so it sees the layout that the new title
            // triggers.
            mAdTitle.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            MJLogger.e("cl_total_line", " mAdTitle.getLineCount() = " + mAdTitle.getLineCount());
                            // A title laid out on 3 or more lines counts as 2 here.
                            titleLineCount = mAdTitle.getLineCount() <= 2 ? mAdTitle.getLineCount() : 2; //目前最大为2
                            // A count of 0 means no layout has happened yet. The listener is kept
                            // until a real count arrives and then removed, so that the description
                            // is set once.
                            if (titleLineCount > 0) {
                                mAdTitle.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                                // For example, a budget of 3 with a 2-line title leaves 1
                                // description line. A budget of 2 with a 2-line title leaves 0,
                                // and the description is hidden.
                                int contentLineCount = maxTotalLines - titleLineCount;
                                // The description is also hidden when its text is empty, whatever
                                // the budget.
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
        } else {
            MJLogger.e("cl_total_line", " mAdCommon.title 为空");
        }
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
    }


    /**
     * 填充View
     *
     * @param adCommon 广告信息对象
     * @param from     来自哪里
     */
    @Override
    public View createView(AdCommon adCommon, String from) {
        mView = getView(adCommon, R.layout.moji_ad_style_three_for_main_card);
        isReSizeHeight = true;
        // The height defaults to the resource dimension. A positive ad viewHeight overrides it
        // with half that value in dp, for example 160 becomes 80 dp in pixels.
        viewHeight = (int) getDeminVal(R.dimen.main_card_style_2_3_min_height_72dp);
        if (adCommon.viewHeight > 0) {
            viewHeight = DeviceTool.dp2px((float) adCommon.viewHeight / 2);
        }

        setUpView(mView);
        fillData(adCommon, from);
        // The padding is cleared after the fill, and only for the below-city position.
        if (adCommon != null && adCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            //去除广告底部左右边距
            contentLayout.setPadding(0, 0, 0, 0);
        }
        return mView;
    }

    @Override
    public void fillData(AdCommon adCommon, String from) {
        // The budget is set before the base fill, so the later layout callback reads this ad's
        // value.
        if (adCommon.viewHeight >= 180) {
            maxTotalLines = 3;//最大允许显示3行
        } else {
            maxTotalLines = 2;
        }
        MJLogger.d("cl_total_line", "title content maxTotalLines: " + maxTotalLines);
        if (mAdTitle != null) {
            // These are the starting limits of 2 title lines and 1 description line, used until
            // the layout callback recomputes the description.
            mAdTitle.setMaxLines(2);//把title的初始值定为2
        }
        if (mAdContent != null) {
            mAdContent.setMaxLines(1);//把content的初始值定为1
        }
        super.fillData(adCommon, from);
    }
}
