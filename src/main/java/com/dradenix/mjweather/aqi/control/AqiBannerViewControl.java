/*
 * Shows a full-width, 50dp-high banner image that opens its entry's link target when tapped and
 * reports a banner click. The banner is hidden as soon as its view is created. Binding loads the
 * picture with Picasso, fitted to the image view, and fades the image's alpha from 0 to 1 over 500
 * ms.
 */
package com.dradenix.mjweather.aqi.control;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.mjweather.R;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.tool.DeviceTool;
import com.dradenix.viewcontrol.MJViewControl;
import com.dradenix.webview.EventJumpTool;
import com.squareup.picasso.Picasso;

public class AqiBannerViewControl extends MJViewControl<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> {

	private ImageView bannerView;

	public AqiBannerViewControl(Context context) {
		super(context);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.aqi_banner_view;
	}

	@Override
	protected void onCreatedView(View parentView) {
		bannerView = (ImageView) parentView.findViewById(R.id.iv_banner);
		bannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bound entry is read at tap time, so a tap before any data has been bound
				// does nothing.
				MeServiceEntity.EntranceRegionResListBean.EntranceResListBean resBean = getData();
				if (resBean != null){
					EventJumpTool.processJump(resBean.link_type, resBean.link_sub_type, resBean.link_param);
					EventManager.getInstance().notifEvent(EVENT_TAG.AQI_BANNER_CLICK);
				}

			}
		});
		// Hidden from creation onward. Binding here changes only the image and its alpha, not the
		// visibility of this view.
		getView().setVisibility(View.GONE);
	}

	@Override
	protected ViewGroup.LayoutParams onGenerateLayoutParams(View view) {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceTool.dp2px(50));
	}

	@Override
	protected void onBindViewData(MeServiceEntity.EntranceRegionResListBean.EntranceResListBean data) {
		Picasso.with(getContext()).load(data.picture_path).fit().into(bannerView);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bannerView, "alpha", 0, 1);
		alphaAnim.setDuration(500);
		alphaAnim.start();
	}
}
