/*
 * Builds the single-image main-card ad view: createView inflates the style-one main-card layout,
 * sets the width to the screen width, binds the image, tag and close fields, then fills the data.
 * For ads placed below the city selection, fillData first fades out the view's visible parent and
 * fills the ad only when that fade ends. Every other case goes straight to the base fill.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

public class AdCreaterMainCard1 extends AbsAdImageViewCreater {

    public AdCreaterMainCard1(Context context) {
        super(context);
    }

    @Override
    protected void onConfigChangedResetSize() {
        // The width is read again on every call, so a configuration change picks up the new screen
        // width.
        viewWidth = DeviceTool.getScreenWidth();
    }

    @Override
    protected void setUpView(View view) {
        // This reads from mView rather than the view argument. The two are the same object when
        // called from createView, because mView is assigned just before.
        mAdTagView = (AdTagView) mView.findViewById(R.id.iv_moji_ad_icon);
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    }


    /**
     * 填充View
     *
     * @param adCommon 广告信息对象
     * @param from     来自哪里
     */
    @Override
    public View createView(AdCommon adCommon, String from) {
        // mView must be set first, because setUpView and fillData both read it.
        mView = getView(adCommon, R.layout.moji_ad_style1_for_main_card);
        onConfigChangedResetSize();
        setUpView(mView);
        fillData(adCommon, from);
        return mView;
    }

    @Override
    public void fillData(final AdCommon adCommon, final String from) {
        if (adCommon != null && adCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            final ViewParent parent = mView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                final ViewGroup parentView = (ViewGroup) parent;
                if (parentView.getVisibility() == View.VISIBLE) {
                    // The parent fades from opaque to transparent over 300 ms. Fill-after keeps it
                    // transparent when the animation stops instead of snapping back.
                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(300);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ((ViewGroup) parent).setVisibility(View.GONE);
                            // This runs when the fade ends. The parent is set to GONE first, and
                            // then the base fill runs with the captured ad and source.
                            AdCreaterMainCard1.super.fillData(adCommon, from);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    parentView.startAnimation(animation);
                    // Returning here keeps the base fill from also running right away, so it runs
                    // once, from onAnimationEnd.
                    return;
                }
            }
            // If there is no ViewGroup parent, or the parent is not visible, there is nothing to
            // fade and the ad is filled at once.
            super.fillData(adCommon, from);
        } else {
            super.fillData(adCommon, from);
        }
    }

}
