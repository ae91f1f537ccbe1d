/*
 * Builds the moji_article_ad_style_two article card, in which the title and description share a
 * line budget. createView inflates the layout, sets a resize height, binds the views and calls
 * fillData. fillData picks a 2- or 3-line budget from the AdCommon height, caps the title at 2
 * lines and the content at 1, then hands off to the base fill. setAdContent writes the title and
 * posts titleLineChecker, which measures the laid-out title and gives the remaining lines to the
 * description or hides it.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

public class AdStyleArtTwoCreater extends AbsAdImageViewCreater {

    private RelativeLayout contentLayout;
    /**
     * 标题与内容合计最多显示的行数
     */
    private int maxTotalLines;

    public AdStyleArtTwoCreater(Context context) {
        super(context);
    }

    @Override
    public void setAdContent() {
        // Exits early without the AdCommon or either text view, because the posted checker depends
        // on all three.
        if (mAdCommon == null || mAdTitle == null || mAdContent == null) {
            return;
        }
        // An empty title leaves the view's current text unchanged, but the line check is still
        // scheduled.
        if (!TextUtils.isEmpty(mAdCommon.title)) {
            mAdTitle.setText(mAdCommon.title);
        }
        try {
            // A fresh count gives this content up to five checks of its own.
            titleCheckCount = 0;
            // Clearing any queued checker before posting avoids stacked checks when content is set
            // again quickly.
            mAdTitle.removeCallbacks(titleLineChecker);
            mAdTitle.post(titleLineChecker);
        } catch (Exception e) {
            MJLogger.e("cl_total_line", e);
        }
    }

    @Override
    protected void setUpView(View view) {
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTagView = (AdTagView) view.findViewById(R.id
                .adTagView);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.fl_moji_ad_pic);
        // The tag view's logo style is set during binding, before fillData populates the card.
        mAdTagView.setDefaultLogoStyle(2);
    }

    @Override
    public View createView(AdCommon moJiAdCommon, String pageType) {
        mView = getView(moJiAdCommon, R.layout.moji_article_ad_style_two);
        // The card height is resized to viewHeight rather than left to the layout.
        isReSizeHeight = true;
        viewHeight = (int) getDeminVal(R.dimen
                .main_card_style_2_3_min_height_72dp);
        if (moJiAdCommon.viewHeight > 0) {
            // The AdCommon height is halved and read as dp. For example, a value of 200 gives
            // 100dp, or 300px at 3x density. Values of 0 or below fall back to the 72dp dimension.
            viewHeight = DeviceTool.dp2px((float) (moJiAdCommon.viewHeight / 2.0));
        }
        setUpView(mView);
        fillData(moJiAdCommon, pageType);
        // For the below-city-selection position the content padding is removed, after fillData has
        // run.
        if (moJiAdCommon != null && moJiAdCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            contentLayout.setPadding(0, 0, 0, 0);
        }
        return mView;
    }

    /**
     * Last measured title line count, never above 2.
     */
    private int titleLineCount = 0;
    /**
     * Number of checker runs since setAdContent last reset it.
     */
    private int titleCheckCount = 0;
    /**
     * Posted to the title view, so it runs after the view's pending layout, when getLineCount
     * returns real values.
     */
    private final Runnable titleLineChecker = new Runnable() {
        @Override
        public void run() {
            if (mAdTitle == null) {
                return;
            }
            // Gives up after five measurements to bound reposting when the title never lays out.
            if (titleCheckCount > 4) {
                mAdTitle.removeCallbacks(this);
                return;
            }
            titleCheckCount++;
            // The title is clamped to 2 lines so the remaining budget is computed against what
            // setMaxLines(2) shows.
            titleLineCount = mAdTitle.getLineCount() <= 2 ? mAdTitle.getLineCount() : 2;
            MJLogger.d("cl_total_line", "title Lines: " + titleLineCount);
            if (titleLineCount > 0) {
                // For example, with a budget of 3, a 1-line title gets 2 content lines and a
                // 2-line title gets 1. With a budget of 2, a 2-line title leaves 0.
                int contentCount = maxTotalLines - titleLineCount;
                // Zero remaining lines or an empty description hides the content with GONE, so it
                // takes no space.
                if (contentCount == 0 || TextUtils.isEmpty(mAdCommon.description)) {
                    mAdContent.setVisibility(View.GONE);
                } else {
                    mAdContent.setMaxLines(contentCount);
                    MJLogger.d("cl_total_line", "content Lines: " + contentCount);
                    mAdContent.setText(mAdCommon.description);
                    mAdContent.setVisibility(View.VISIBLE);
                }
            } else {
                // A line count of 0 means there is no layout yet, so the check is re-queued until
                // it is measured or the limit is hit.
                mAdTitle.post(this);
            }
        }
    };

    @Override
    public void fillData(AdCommon moJiAdCommon, String pageType) {
        // A height of at least 180 allows 3 lines in total, and any smaller value allows 2.
        if (moJiAdCommon.viewHeight >= 180) {
            maxTotalLines = 3;
        } else {
            maxTotalLines = 2;
        }
        MJLogger.d("cl_total_line", "title content maxTotalLines: " + maxTotalLines);
        // The title and content limits are restored to their defaults on every fill, before the
        // checker adjusts the content limit.
        if (mAdTitle != null) {
            mAdTitle.setMaxLines(2);
        }
        if (mAdContent != null) {
            mAdContent.setMaxLines(1);
        }
        super.fillData(moJiAdCommon, pageType);
    }
}
