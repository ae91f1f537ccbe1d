/*
 * Builds the style-four main-card ad with a background, an image, a title, a description and a
 * close button, sized to the screen width. For ads placed below the city selection, fillData sets
 * the content padding, fades out a visible parent, hides it and then runs the base fill. Other ads
 * are filled straight away.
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
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.AbsAdImageViewCreater;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

public class AdCreaterMainCard4 extends AbsAdImageViewCreater {
    private RelativeLayout contentLayout;

    public AdCreaterMainCard4(Context context) {
        super(context);
    }

    @Override
    protected void onConfigChangedResetSize() {
        // The width is read again on every call so that it tracks configuration changes.
        viewWidth = DeviceTool.getScreenWidth();
    }

    @Override
    protected void setUpView(View view) {
        // These are the extra background and content containers this layout binds beyond the image
        // and text fields.
        mRlMojiAdBg = (RelativeLayout) view.findViewById(R.id.rl_moji_ad);
        mAdTagView = (AdTagView) view.findViewById(R.id.adTagView);
        mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
        mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
        mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
        mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
        mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
        mRlContentBg = (RelativeLayout) view.findViewById(R.id.rl_content_bg);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
    }


    /**
     * 填充View
     *
     * @param adCommon 广告信息对象
     * @param from     来自哪里
     */
    @Override
    public View createView(AdCommon adCommon, String from) {
        // Inflating must come first, because setUpView and fillData both use mView.
        mView = getView(adCommon, R.layout.moji_ad_style_four_main_card);
        onConfigChangedResetSize();
        setUpView(mView);
        fillData(adCommon, from);
        return mView;
    }

    @Override
    public void fillData(final AdCommon adCommon, final String from) {
        // For a below-city ad, the padding is 5 dp on the left, top and right and 0 at the bottom.
        // It is applied before the fade, so it is set on both the animated and the immediate path.
        if (adCommon != null && adCommon.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
            //设置底部通栏边距
            contentLayout.setPadding(DeviceTool.dp2px(5), DeviceTool.dp2px(5), DeviceTool.dp2px(5), 0);
            //设置动画
            final ViewParent parent = mView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                final ViewGroup parentView = (ViewGroup) parent;
                if (parentView.getVisibility() == View.VISIBLE) {
                    // The parent fades out over 300 ms, and fill-after keeps it transparent at the
                    // end.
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
                            // The parent is set to GONE before the base fill runs with the
                            // captured ad and source.
                            AdCreaterMainCard4.super.fillData(adCommon, from);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    parentView.startAnimation(animation);
                    // Returning skips the immediate fill, so the base fill runs only from the
                    // animation callback.
                    return;
                }
            }
            // If the parent is missing, is not a ViewGroup or is not visible, there is no fade and
            // the ad is filled at once.
            super.fillData(adCommon, from);
        } else {
            super.fillData(adCommon, from);
        }
    }
}
