/*
 * Lays out main-card style 6, where three pictures share the card width, on top of the feed
 * three-picture creator. createView binds the three pictures, title, tag and close views, then
 * sets the base resize flags before filling. The size method needs the three picture views bound,
 * because it reads and rewrites their layout params.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.feed.AdStyleFeedThreeCreater;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

/**
 * 主卡样式6：三张图片均分卡片宽度，另有标题、关闭按钮、标签
 */
public class AdCreaterMainCard6 extends AdStyleFeedThreeCreater {

  /**
   * 构造方法
   *
   * @param context
   */
  public AdCreaterMainCard6(Context context) {
    super(context);
  }

  @Override
  protected void onConfigChangedResetSize() {
    // Screen width minus 64 dp, split three ways with integer division. At 1080 px and density 3
    // this gives (1080 - 192) / 3 = 296, and the height is 296 * 67 / 100 = 198.
    int picWidth = (DeviceTool.getScreenWidth() - DeviceTool.dp2px(64f)) / 3;
    int picHeight = picWidth * 67 / 100;
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPic1.getLayoutParams();
    // Params are rewritten only when the size differs, so an unchanged size causes no new layout
    // request.
    if (params.width != picWidth || params.height != picHeight) {
      params.width = picWidth;
      params.height = picHeight;
      // The first two pictures get a 3 dp right gap. The third gets none, so it ends flush with
      // the row.
      params.setMargins(0, 0, DeviceTool.dp2px(3f), 0);
      mPic1.setLayoutParams(params);
    }

    params = (RelativeLayout.LayoutParams) mPic2.getLayoutParams();
    if (params.width != picWidth || params.height != picHeight) {
      params.width = picWidth;
      params.height = picHeight;
      params.setMargins(0, 0, DeviceTool.dp2px(3f), 0);
      mPic2.setLayoutParams(params);
    }

    params = (RelativeLayout.LayoutParams) mPic3.getLayoutParams();
    if (params.width != picWidth || params.height != picHeight) {
      params.width = picWidth;
      params.height = picHeight;
      mPic3.setLayoutParams(params);
    }
  }

  /**
   * 载入组件
   */
  @Override
  protected void setUpView(View view) {
    mPic1 = (ImageView) view.findViewById(R.id.iv_ad1);
    mPic2 = (ImageView) view.findViewById(R.id.iv_ad2);
    mPic3 = (ImageView) view.findViewById(R.id.iv_ad3);
    mAdTitle = (TextView) view.findViewById(R.id.tv_moji_ad_title);
    mAdTagView = view.findViewById(R.id.adTagView);
    mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
  }

  @Override
  public View createView(final AdCommon common, final String tag) {
    mView = getView(common, R.layout.moji_ad_style_6_for_main_card);
    // Both flags are set before fillData so the base class sees them during the fill. Unlike the
    // style 5 creators, size is not reset directly here.
    isReSizeHeight = true;
    needResize = false;
    setUpView(mView);
    fillData(common, tag);
    return mView;
  }
}
