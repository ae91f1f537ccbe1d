/*
 * Builds the moji_city_ad_style_two city ad card. createView inflates the layout, sets the resize
 * height, binds the views, fills them and adjusts the close button padding. When the inflated view
 * already sits in a visible ViewGroup, fillData fades that parent out over 300 ms and sets it
 * GONE. The inherited fill is deferred to the end of that animation. Without such a parent, the
 * fill runs immediately.
 */
package com.dradenix.mjad.common.view.creater.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTextWithTagView;
import com.dradenix.tool.DeviceTool;

public class AdStyleCityTwoCreater extends AbsAdImageViewCreater {
    public AdStyleCityTwoCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTextWithTagView = (AdTextWithTagView) view.findViewById(R.id.adTextWithTagView);
        // The content color and size are applied when the view is bound, so they hold before any
        // data is filled.
        mAdTextWithTagView.setContentTextColorAndSize(R.color.mj_ad_title_black_color, 16);
    }

    @Override
    public View createView(AdCommon moJiAdCommon, String pageType) {
        mView = getView(moJiAdCommon, R.layout.moji_city_ad_style_two);
        isReSizeHeight = true;
        // Falls back to the three-style dimension unless the AdCommon gives a positive height.
        // That height is halved and read as dp, so 120 gives 60dp.
        viewHeight = (int) getDeminVal(R.dimen.moji_ad_three_height);
        if (moJiAdCommon.viewHeight > 0) {
            viewHeight = DeviceTool.dp2px((float) (moJiAdCommon.viewHeight / 2.0));
        }
        setUpView(mView);
        fillData(moJiAdCommon, pageType);
        AdUtil.editCloseBtnPadding(moJiAdCommon, mAdClose);

        return mView;
    }

    @Override
    public void fillData(AdCommon moJiAdCommon, final String pageType) {
        // The parent, not mView, is the view that gets faded and hidden.
        ViewParent parent = mView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // A parent that is already hidden is not animated, and the data is filled directly.
            if (group.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(300);
                // fillAfter holds the final alpha of 0 until the parent is set GONE in
                // onAnimationEnd.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ViewGroup) parent).setVisibility(View.GONE);
                        // Deferring the base fill until here keeps the new data from appearing
                        // during the fade.
                        AdStyleCityTwoCreater.super.fillData(moJiAdCommon, pageType);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                group.startAnimation(animation);
                // Skips the immediate fill below, since onAnimationEnd performs it.
                return;
            }
        }
        // Runs for a detached view or a parent that is not visible.
        super.fillData(moJiAdCommon, pageType);
    }
}
