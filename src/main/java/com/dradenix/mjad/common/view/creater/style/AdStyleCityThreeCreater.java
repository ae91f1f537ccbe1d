/*
 * Builds the moji_city_ad_style_three city ad card. createView inflates the layout, sets the
 * resize height, binds the views and fills them, then adjusts the close button padding. fillData
 * checks whether the card's parent is visible. If so, it fades the parent out over 300 ms, hides
 * it and only then runs the base fill. Otherwise it fills at once. Any listener on this parent's
 * visibility therefore sees it become GONE before new data is bound.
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

public class AdStyleCityThreeCreater extends AbsAdImageViewCreater {
    public AdStyleCityThreeCreater(Context context) {
        super(context);
    }

    @Override
    protected void setUpView(View view) {
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mAdTextWithTagView = (AdTextWithTagView) view.findViewById(R.id.adTextWithTagView);
        // Sets the tag-text view to the title black color at size 16 during binding, before
        // fillData.
        mAdTextWithTagView.setContentTextColorAndSize(R.color.mj_ad_title_black_color, 16);
    }

    @Override
    public View createView(AdCommon moJiAdCommon, String pageType) {
        mView = getView(moJiAdCommon, R.layout.moji_city_ad_style_three);
        isReSizeHeight = true;
        // The default height comes from the three-style dimension. A positive AdCommon height
        // replaces it with half its value in dp, so 160 becomes 80dp.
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
    public void fillData(final AdCommon moJiAdCommon, final String pageType) {
        // Reads the parent of the inflated card, because the fade and hide are applied to the
        // parent and not to the card itself.
        ViewParent parent = mView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Only a visible parent is faded, and a hidden one skips straight to filling.
            if (group.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(300);
                // Keeps the parent at zero alpha after the fade, so it does not flash back to
                // opaque before it is set GONE.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ViewGroup) parent).setVisibility(View.GONE);
                        // The base fill runs only after the fade completes, so the old content
                        // stays on screen until then.
                        AdStyleCityThreeCreater.super.fillData(moJiAdCommon, pageType);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                group.startAnimation(animation);
                // Returns so the base fill is not run twice. It happens once, in onAnimationEnd.
                return;
            }
        }
        // Reached when there is no parent ViewGroup or the parent is not visible.
        super.fillData(moJiAdCommon, pageType);
    }
}
