/*
 * Builds the moji_article_ad_style_three article card, where the title and description share a
 * fixed line budget. fillData sets the budget to 3 lines for tall cards and 2 otherwise, caps the
 * title at 2 lines, then delegates to the base fill. setAdContent sets the title and posts
 * titleLineChecker on the title view. Once the title has been laid out and reports its line count,
 * the checker gives the description whatever lines remain, or hides it. The height is resized from
 * the AdCommon's viewHeight when one is given.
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

public class AdStyleArtThreeCreater extends AbsAdImageViewCreater {
    public AdStyleArtThreeCreater(Context context) {
        super(context);
    }

    /**
     * The number of lines shared by title and description, set in fillData and read by
     * titleLineChecker.
     */
    private int maxTotalLines;
    private RelativeLayout contentLayout;

    @Override
    public void setAdContent() {
        // All three are needed, because the checker reads the AdCommon and both text views.
        if (mAdCommon == null || mAdTitle == null || mAdContent == null) {
            return;
        }
        if (!TextUtils.isEmpty(mAdCommon.title)) {
            mAdTitle.setText(mAdCommon.title);
        }
        try {
            // Resets the retry budget so each new content gets its own five measurement attempts.
            titleCheckCount = 0;
            // Removing any pending checker first keeps at most one queued, so a refill does not
            // run two checks at once.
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
    }

    @Override
    public View createView(AdCommon moJiAdCommon, String pageType) {
        mView = getView(moJiAdCommon, R.layout.moji_article_ad_style_three);
        // Marks the card for a height resize, using viewHeight below.
        isReSizeHeight = true;
        viewHeight = (int) getDeminVal(R.dimen.main_card_style_2_3_min_height_72dp);
        if (moJiAdCommon.viewHeight > 0) {
            // The AdCommon height is halved and then treated as dp. For example, 180 gives 90dp,
            // which is 270px at 3x density. A value of 0 or less keeps the 72dp default.
            viewHeight = DeviceTool.dp2px((float) (moJiAdCommon.viewHeight / 2.0));
        }
        setUpView(mView);
        fillData(moJiAdCommon, pageType);
        // The content padding is cleared for the below-city-selection position, after fillData has
        // populated the card.
        if (moJiAdCommon != null && moJiAdCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            contentLayout.setPadding(0, 0, 0, 0);
        }
        return mView;
    }

    /**
     * Title lines last measured, clamped to 2 to match the title's max lines.
     */
    private int titleLineCount = 0;
    /**
     * Counts checker runs since the last setAdContent, bounding how often it reposts.
     */
    private int titleCheckCount = 0;
    /**
     * Runs on the title view's queue, since TextView.getLineCount returns 0 until a layout exists.
     */
    private final Runnable titleLineChecker = new Runnable() {
        @Override
        public void run() {
            if (mAdTitle == null) {
                return;
            }
            // Stops after five measurements. Counts 0 through 4 pass and increment, and the sixth
            // run sees 5 and quits.
            if (titleCheckCount > 4) {
                mAdTitle.removeCallbacks(this);
                return;
            }
            titleCheckCount++;
            titleLineCount = mAdTitle.getLineCount() <= 2 ? mAdTitle.getLineCount() : 2;
            MJLogger.d("cl_total_line", "title Lines: " + titleLineCount + ", reset line count:" + titleCheckCount);
            if (titleLineCount > 0) {
                // For example, a budget of 3 and a 2-line title leave 1 content line, and a 1-line
                // title leaves 2. A budget of 2 with a 2-line title leaves 0.
                int contentCount = maxTotalLines - titleLineCount;
                // With no lines left or no description, the content view is removed from the
                // layout rather than shown empty.
                if (contentCount == 0 || TextUtils.isEmpty(mAdCommon.description)) {
                    mAdContent.setVisibility(View.GONE);
                } else {
                    mAdContent.setMaxLines(contentCount);
                    MJLogger.d("cl_total_line", "content Lines: " + contentCount);
                    mAdContent.setText(mAdCommon.description);
                    mAdContent.setVisibility(View.VISIBLE);
                }
            } else {
                // A count of 0 means the title is not laid out yet, so the check is queued again
                // for a later pass.
                mAdTitle.post(this);
            }
        }
    };

    @Override
    public void fillData(AdCommon moJiAdCommon, String pageType) {
        // Cards at least 180 high get a 3-line budget, and anything lower, including 0, gets 2.
        if (moJiAdCommon.viewHeight >= 180) {
            maxTotalLines = 3;
        } else {
            maxTotalLines = 2;
        }
        // The max-lines values are reset before the base fill, so lines left from a previous ad do
        // not carry over until the checker recomputes them.
        if (mAdTitle != null) {
            mAdTitle.setMaxLines(2);
        }
        if (mAdContent != null) {
            mAdContent.setMaxLines(1);
        }
        super.fillData(moJiAdCommon, pageType);
    }
}
