/*
 * Builds the single-image ad view for the city layout. createView inflates that layout, takes the
 * width from getScreenWidth, binds the image, tag and close fields, and fills the data. For ads
 * below the city selection, a visible parent is faded out and hidden before the base fill runs.
 * Otherwise the base fill runs immediately.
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

public class AdCreaterMainCard1ForCity extends AbsAdImageViewCreater {

    public AdCreaterMainCard1ForCity(Context context) {
        super(context);
    }

    @Override
    protected void onConfigChangedResetSize() {
        // The width is recomputed on each call so that it follows configuration changes.
        viewWidth = getScreenWidth();
    }

    @Override
    protected void setUpView(View view) {
        // mView and view are the same object when createView calls this, since mView is assigned
        // just before.
        mAdTagView = (AdTagView) mView.findViewById(R.id.iv_moji_ad_icon);
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    }

    /**
     * 填充View
     */
    @Override
    public View createView(AdCommon adCommon, String from) {
        // Inflate first, because setUpView and fillData both read mView.
        mView = getView(adCommon, R.layout.moji_ad_style1_for_city);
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
                    // This is a 300 ms fade from alpha 1 to 0. Fill-after holds the parent at
                    // transparent after the animation ends.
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
                            // The parent is hidden, and only then is the base fill run with the
                            // captured ad and source.
                            AdCreaterMainCard1ForCity.super.fillData(adCommon, from);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    parentView.startAnimation(animation);
                    // Returning skips the immediate fill, so the base fill runs only once, from
                    // the animation callback.
                    return;
                }
            }
            // With no visible ViewGroup parent to fade, the ad is filled straight away.
            super.fillData(adCommon, from);
        } else {
            super.fillData(adCommon, from);
        }
    }
}
