/*
 * A TextView drawn as a red badge, either a rounded pill with a count or an 8dp dot. wantShown
 * records whether show was called, and refresh decides actual visibility from it, the type and the
 * count in RedPointData. refresh runs after show, after type or style changes while shown, on
 * window attach, and on matching BadgeType events. The view is registered with EventBus only while
 * attached to a window, so events reach only attached badges.
 */
package com.dradenix.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.widget.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小红点。有类型时（setType）数目取自 RedPointData，收到同类型的 BadgeType 事件时刷新；
 * 没有类型时显示 setText 的内容。样式：11 数字，12 圆点，13 容器内数字。
 */
public class BadgeView extends TextView {

	public static final int STYLE_NUMBER = 11;
	public static final int STYLE_DOT = 12;
	public static final int STYLE_NUMBER_IN_CONTAINER = 13;

	public static final int POSITION_TOP_RIGHT = 1;
	public static final int POSITION_TOP_LEFT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_CENTER_RIGHT = 4;

	private int style = STYLE_NUMBER;
	private int position = POSITION_TOP_RIGHT;
	private BadgeType type;
	/**
	 * True between show and hide. Type and style changes re-run refresh only while this is set.
	 */
	private boolean wantShown;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setIncludeFontPadding(false);
		applyStyle();
		// Badges built in code start hidden until show is called. Badges inflated from XML keep
		// their layout visibility.
		if (attrs == null) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Converts dp to pixels, truncating. For example, dp(8) on a screen with density 2.0 gives 16.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void applyStyle() {
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.rgb(0xF2, 0x3B, 0x30));
		if (style == STYLE_DOT) {
			background.setShape(GradientDrawable.OVAL);
			setText("");
			setMinWidth(dp(8));
			setMinHeight(dp(8));
			setPadding(0, 0, 0, 0);
		} else {
			// A corner radius of half the 16dp minimum height makes a one-digit badge a circle and
			// a wider one a pill.
			background.setCornerRadius(dp(8));
			setMinWidth(dp(16));
			setMinHeight(dp(16));
			setPadding(dp(4), 0, dp(4), 0);
		}
		setBackground(background);
	}

	public void changeStyle(int style) {
		this.style = style;
		applyStyle();
		if (wantShown) {
			refresh();
		}
	}

	public int getStyle() {
		return style;
	}

	void setPosition(int position) {
		this.position = position;
	}

	public void setType(BadgeType type) {
		this.type = type;
		if (wantShown) {
			refresh();
		}
	}

	public BadgeType getType() {
		return type;
	}

	/**
	 * 旧的 BadgeEvent 类型（RedPointRelativeLayout 使用），没有对应类型时为 null
	 */
	public BadgeEvent.TYPE getEventType() {
		return BadgeUtils.toEventType(type);
	}

	public BadgeView show() {
		wantShown = true;
		refresh();
		return this;
	}

	public void hide() {
		wantShown = false;
		setVisibility(View.GONE);
	}

	/**
	 * 有类型时按数目显示：0 隐藏，圆点样式不显示数字，超过 99 显示 99+
	 */
	private void refresh() {
		if (!wantShown) {
			return;
		}
		// With no type there is no count lookup, and the view is simply made visible.
		if (type == null) {
			setVisibility(View.VISIBLE);
			return;
		}
		int count = RedPointData.getInstance().getMsgNumByType(type);
		if (count == 0) {
			setVisibility(View.GONE);
			return;
		}
		if (style != STYLE_DOT) {
			// For example, a count of 5 shows 5, a count of 120 shows 99+, and a negative count
			// shows an empty pill.
			setText(count < 0 ? "" : (count > 99 ? "99+" : String.valueOf(count)));
		}
		setVisibility(View.VISIBLE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateBadgeNum(BadgeType type) {
		// Reference equality is enough for enum constants. A null event, or a badge with no type,
		// never refreshes here.
		if (type != null && type == this.type) {
			refresh();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateBadgeStyle(BadgeStyleEvent event) {
		if (event != null && event.getType() == type) {
			changeStyle(event.getStyle());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isRegistered check prevents a second register, which EventBus rejects, when the view
		// is attached again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Picks up count changes posted while the view was detached and not subscribed.
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Positions outside the four constants fall back to top-right.
	 */
	private int gravity() {
		switch (position) {
			case POSITION_TOP_LEFT:
				return Gravity.TOP | Gravity.LEFT;
			case POSITION_BOTTOM_LEFT:
				return Gravity.BOTTOM | Gravity.LEFT;
			case POSITION_CENTER_RIGHT:
				return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			case POSITION_TOP_RIGHT:
			default:
				return Gravity.TOP | Gravity.RIGHT;
		}
	}

	/**
	 * 把 target 换成一个 FrameLayout（大小、位置规则不变），target 和小红点放在里面；已换过的（tag badge_frame）直接放入
	 */
	void attachToTarget(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity());
		// A second badge on the same target finds the tagged frame already in place and is simply
		// added to it.
		if (parent instanceof FrameLayout && parent.getTag(R.id.badge_frame) != null) {
			parent.addView(this, badgeParams);
			return;
		}
		FrameLayout frame = new FrameLayout(getContext());
		frame.setTag(R.id.badge_frame, Boolean.TRUE);
		frame.setClipChildren(false);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		// With no parent, the frame is built but not attached anywhere.
		if (parent != null) {
			// The frame takes the target's index and layout params, so it sits where the target
			// sat under the same parent rules.
			int index = parent.indexOfChild(target);
			parent.removeView(target);
			if (targetParams != null) {
				parent.addView(frame, index, targetParams);
			} else {
				parent.addView(frame, index);
			}
		}
		// Inside the frame, the target keeps only its width and height. With no params, both
		// become WRAP_CONTENT.
		int width = targetParams != null ? targetParams.width : ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = targetParams != null ? targetParams.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		frame.addView(target, new FrameLayout.LayoutParams(width, height));
		frame.addView(this, badgeParams);
	}

	void attachToContainer(ViewGroup container) {
		int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (container instanceof FrameLayout) {
			container.addView(this, new FrameLayout.LayoutParams(wrap, wrap, gravity()));
		} else if (container instanceof RelativeLayout) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
			// The badge goes on the left for the two left positions and on the right otherwise.
			// Vertical rules then add centring or bottom alignment, and top is the RelativeLayout
			// default.
			if (position == POSITION_TOP_LEFT || position == POSITION_BOTTOM_LEFT) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			if (position == POSITION_CENTER_RIGHT) {
				params.addRule(RelativeLayout.CENTER_VERTICAL);
			} else if (position == POSITION_BOTTOM_LEFT) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			container.addView(this, params);
		} else if (container instanceof LinearLayout) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wrap, wrap);
			// In a LinearLayout the position is ignored: the badge is appended after the last
			// child and centred vertically.
			params.gravity = Gravity.CENTER_VERTICAL;
			container.addView(this, params);
		} else {
			// Any other container type gets its default layout params.
			container.addView(this);
		}
	}
}
