/*
 * Builds the main-card style 5 image ad from moji_ad_style_5_for_main_card at full screen width,
 * binding picture, title, content, close and tag views before filling data. The fill path matches
 * the non-GDT style 5 creator. At POS_BELOW_CITY_SELECTION, a visible parent container fades out
 * over 300 ms, is set to GONE, and only then is the base fill run. Otherwise the fill happens at
 * once.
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

/**
 * 主卡图片样式5：图片、标题、内容
 */
public class AdCreaterMainCard5ForGDT extends AbsAdImageViewCreater {
  public AdCreaterMainCard5ForGDT(Context context) {
    super(context);
  }

  @Override
  protected void onConfigChangedResetSize() {
    // The card width is the whole screen width, and it is set before fillData in createView.
    viewWidth = DeviceTool.getScreenWidth();
  }

  @Override
  protected void setUpView(View view) {
    mAdImage = (ImageView) view.findViewById(R.id.iv_moji_ad_pic);
    mRlMojiAdPic = (RelativeLayout) view.findViewById(R.id.rl_moji_ad_pic);
    mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
    mAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
    mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    mAdTagView = view.findViewById(R.id.adTagView);
  }

  @Override
  public View createView(final AdCommon common, final String tag) {
    mView = getView(common, R.layout.moji_ad_style_5_for_main_card);
    onConfigChangedResetSize();
    setUpView(mView);
    fillData(common, tag);
    return mView;
  }

  @Override
  public void fillData(final AdCommon common, final String tag) {
    // Only this position with a visible ViewGroup parent takes the animated path. A null ad or a
    // parentless new view fills immediately.
    if (common != null && common.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
      final ViewParent parent = mView.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        final ViewGroup viewParent = (ViewGroup) parent;
        if (viewParent.getVisibility() == View.VISIBLE) {
          AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
          alpha.setDuration(300); //设置动画持续时间
          // Keeps the parent at zero opacity after the animation so it cannot reappear before
          // being set to GONE.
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
              // The data fill is deferred to the animation end, after the parent has been hidden.
              AdCreaterMainCard5ForGDT.super.fillData(common, tag);
            }
          });
          viewParent.startAnimation(alpha);
          // Without this return the base fill would run now and again when the fade ends.
          return;
        }
      }
    }
    super.fillData(common, tag);
  }
}
