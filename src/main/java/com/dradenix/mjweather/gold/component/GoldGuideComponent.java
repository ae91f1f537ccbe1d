/*
 * Supplies a GuideAnimationView to the guide framework and moves its inner layout to a spot scaled
 * from a 375x667 design. It can then show or hide that layout's animation. getView(LayoutInflater)
 * must run first, because the other methods work on the view it creates.
 */
package com.dradenix.mjweather.gold.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dradenix.guide.Component;
import com.dradenix.mjweather.gold.view.GuideAnimationView;
import com.dradenix.tool.DeviceTool;

public class GoldGuideComponent implements Component {
	private GuideAnimationView guideView;

	@Override
	public View getView(LayoutInflater layoutInflater) {
		guideView = new GuideAnimationView(layoutInflater.getContext());
		return guideView;
	}

	public GuideAnimationView getView() {
		return guideView;
	}

	public void calculationGuideView(RelativeLayout outLay) {
		//按UI设计图(375*667)的比例计算目标图位置 x：75  y:355(x，y 是目标图的最左上位置)
		FrameLayout.LayoutParams layoutButton = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Scales the design's 355 of 667 to the real screen height, multiplying before dividing so
		// integer math keeps precision. On a screen twice the design height, the margin becomes
		// twice dp2px(355).
		layoutButton.topMargin = DeviceTool.dp2px(355) * DeviceTool.getScreenHeight() / DeviceTool.dp2px(667);
		// Uses the same scaling horizontally: 75 of the design's 375 width.
		layoutButton.leftMargin = DeviceTool.dp2px(75) * DeviceTool.getScreenWidth() / DeviceTool.dp2px(375);
		outLay.setLayoutParams(layoutButton);
	}

	public void startAnimation() {
		if (guideView != null) {
			RelativeLayout outLay = getOutLay();
			// Positions the layout before showing it, so the animation starts at the scaled spot.
			calculationGuideView(outLay);
			guideView.showGuide();
		}
	}

	public void hideGuideView() {
		if (guideView != null) {
			guideView.hideGuide("2");
		}
	}

	public RelativeLayout getOutLay() {
		// Reads guideView without a null check, so this is only valid after
		// getView(LayoutInflater).
		return guideView.outLay;
	}
}
