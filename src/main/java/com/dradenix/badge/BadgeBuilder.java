/*
 * Fluent builder that gathers badge settings and applies them in build. build does not show the
 * badge, so callers still call show on the result. The defaults are top-right position and number
 * style.
 */
package com.dradenix.badge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 创建 BadgeView：BadgeBuilder.context(ctx).position(1).style(12).type(type).targetView(view).build().show()
 */
public class BadgeBuilder {

	private Context context;
	private int position = BadgeView.POSITION_TOP_RIGHT;
	private int style = BadgeView.STYLE_NUMBER;
	private BadgeType type;
	private View targetView;
	private ViewGroup container;

	private BadgeBuilder(Context context) {
		this.context = context;
	}

	public static BadgeBuilder context(Context context) {
		return new BadgeBuilder(context);
	}

	/**
	 * 1 右上角，2 左上角，3 左下角，4 右侧居中
	 */
	public BadgeBuilder position(int position) {
		this.position = position;
		return this;
	}

	/**
	 * 11 数字，12 圆点，13 容器内数字
	 */
	public BadgeBuilder style(int style) {
		this.style = style;
		return this;
	}

	public BadgeBuilder type(BadgeType type) {
		this.type = type;
		return this;
	}

	/**
	 * 小红点挂在这个 View 的角上
	 */
	public BadgeBuilder targetView(View targetView) {
		this.targetView = targetView;
		return this;
	}

	/**
	 * 小红点放进这个容器
	 */
	public BadgeBuilder container(ViewGroup container) {
		this.container = container;
		return this;
	}

	public BadgeView build() {
		BadgeView badgeView = new BadgeView(context);
		// Position must be set before attaching, because both attach methods read it to place the
		// badge.
		badgeView.setPosition(position);
		badgeView.changeStyle(style);
		badgeView.setType(type);
		// targetView wins when both targets are set. With neither set, the badge is returned
		// unattached.
		if (targetView != null) {
			badgeView.attachToTarget(targetView);
		} else if (container != null) {
			badgeView.attachToContainer(container);
		}
		return badgeView;
	}
}
