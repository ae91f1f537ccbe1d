/*
 * Builds main-card video style 8 for Baidu ads on the Baidu video creator. It binds title,
 * content, detail, close, tag and an XNativeView video view from the Baidu layout. The width is
 * the screen width less 15 dp per side. Below city selection, the root gets 15 dp side and 12 dp
 * vertical padding. The close button padding is adjusted last.
 */
package com.dradenix.mjad.common.view.creater.maincard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.XNativeView;
import com.dradenix.mjad.R;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.view.creater.style.AbsAdBaiDuVideoCreater;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.mjad.view.AdTagView;
import com.dradenix.tool.DeviceTool;

/**
 * 主卡视频样式8：标题、内容、视频
 */
public class AdCreaterMainCard8ForBaiDu extends AbsAdBaiDuVideoCreater {

  public AdCreaterMainCard8ForBaiDu(Context context) {
    super(context);
  }

  @Override
  protected void setUpView(View view) {
    mRlTouTiaoVideoItem = (RelativeLayout) view.findViewById(R.id.rl_baidu_video_item);
    mAdTitle = (TextView) view.findViewById(R.id.baidu_title);
    mAdContent = (TextView) view.findViewById(R.id.ad_baidu_content);
    mAdTagView = view.findViewById(R.id.adTagView);
    mTvDideoDetail = (TextView) view.findViewById(R.id.baidu_detail);
    mMediaViewLayout = (XNativeView) view.findViewById(R.id.baidu_video_view);
    mAdClose = (ImageView) view.findViewById(R.id.iv_moji_ad_close);
    mTvAdContent = (TextView) view.findViewById(R.id.tv_moji_ad_content);
  }

  @Override
  public View createView(AdCommon common, String tag) {
    mView = getView(common, R.layout.moji_ad_common_style8_baidu_for_main_card);
    // Set before the fill so it uses the card width. At 1080 px and density 3 this is 1080 - 90 =
    // 990.
    viewWidth = DeviceTool.getScreenWidth() - DeviceTool.dp2px(15f) * 2;
    setUpView(mView);
    fillData(common, tag);
    // common is dereferenced here, so a null ad fails after fillData. Padding is applied after the
    // fill.
    if (common.position == MojiAdPosition.POS_BELOW_CITY_SELECTION) {
      mView.setPadding(DeviceTool.dp2px(15f), DeviceTool.dp2px(12f), DeviceTool.dp2px(15f),
        DeviceTool.dp2px(12f));
    }
    // Runs last, once views are bound and data filled.
    AdUtil.editCloseBtnPadding(mAdCommon,mAdClose);
    return mView;
  }

}
