/*
 * Builds the main-card style 5 image ad from main_ad_style_5_for_main_card at full screen width.
 * Views are bound, then the ad data is filled. For an ad at POS_BELOW_CITY_SELECTION whose parent
 * container is visible, the fill is deferred: the parent fades out over 300 ms and is set to GONE
 * before the base fill runs.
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

public class AdCreaterMainCard5 extends AbsAdImageViewCreater {
  public AdCreaterMainCard5(Context context) {
    super(context);
  }

  @Override
  protected void onConfigChangedResetSize() {
    // No side margin is subtracted, so the width the fill uses equals the screen width.
    viewWidth = DeviceTool.getScreenWidth();
  }

  @Override
  protected void setUpView(View view) {
    mRlMojiAdBg = (RelativeLayout) view.findViewById(R.id.rl_moji_ad);
    mAdTagView = view.findViewById(R.id.adTagView);
    mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
    mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
    mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
    mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    mRlContentBg = (RelativeLayout) view.findViewById(R.id.rl_content_bg);
    RelativeLayout mRlMore = (RelativeLayout) view.findViewById(R.id.rl_content);
  }

  @Override
  public View createView(final AdCommon common, final String tag) {
    mView = getView(common, R.layout.main_ad_style_5_for_main_card);
    // The width is reset before binding and filling, so fillData sees the current screen width.
    onConfigChangedResetSize();
    setUpView(mView);
    fillData(common, tag);
    return mView;
  }

  @Override
  public void fillData(final AdCommon common, final String tag) {
    // A null ad, any other position, a missing or non-ViewGroup parent, or a parent that is not
    // VISIBLE falls through to the immediate fill at the end.
    if (common != null && common.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
      final ViewParent parent = mView.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        final ViewGroup viewParent = (ViewGroup) parent;
        if (viewParent.getVisibility() == View.VISIBLE) {
          AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
          alpha.setDuration(300); //设置动画持续时间
          // Fill-after keeps the parent transparent after the fade, so it does not flash back to
          // full opacity before GONE takes effect.
          alpha.setFillAfter(true);
          alpha.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
              ((ViewGroup) parent).setVisibility(View.GONE);
              // The qualified super call is needed inside the anonymous listener. It runs the base
              // fill only once the parent is hidden.
              AdCreaterMainCard5.super.fillData(common, tag);
            }
          });
          viewParent.startAnimation(alpha);
          // Returning keeps the base fill from running twice, once here and again in
          // onAnimationEnd.
          return;
        }
      }
    }
    super.fillData(common, tag);
  }
}
