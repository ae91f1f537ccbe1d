/*
 * Sizes a layout that holds exactly two children, a BadgeView and the view it decorates, so the
 * badge can sit on the anchor's top edge. onMeasure finds the BadgeView, records its event type,
 * asks BadgeUtils for the count and calls adjustLayout, which sets margins and the layout's own
 * width for the current show mode. processBadgeEvent, received from the default EventBus on the
 * main thread while attached, switches between hidden and the mode saved at inflation, then
 * requests a new layout. showType is the live mode and savedShowType the one restored when a count
 * returns.
 */
package com.dradenix.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.widget.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPointRelativeLayout extends RelativeLayout {

	/**
	 * 显示模式 HIDE 不显示
	 */
	private static final int HIDEN = 0x1;
	/**
	 * 显示模式 SHOW 超出范围
	 */
	private static final int SHOW = 0x2;

	private BadgeEvent.TYPE eventType;

	public RedPointRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedPointRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}


	/**
	 * Live mode; onMeasure and processBadgeEvent force it to HIDEN when the count is 0 or -65535.
	 */
	private int showType = HIDEN;

	/**
	 * Mode from the XML attribute or setShowType, restored by processBadgeEvent once the count is
	 * non-zero.
	 */
	private int savedShowType;

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPointRelativeLayout);
		// Without the attribute the mode defaults to SHOW.
		int postion = mTypedArray.getInt(R.styleable.RedPointRelativeLayout_positionType, SHOW);
		setShowType(postion);
		mTypedArray.recycle();

	}
	/**
	 * Child sizes must already be measured. Example for SHOW with an anchor 40 wide and a badge 16
	 * by 16: anchor top margin 8, width 40 + 16 / 2 = 48; HIDEN gives 40 and no top margin.
	 */
	public void adjustLayout(View view,View badgeView) {
		LayoutParams viewLayoutParams = (LayoutParams) view.getLayoutParams();
		LayoutParams badgeLayoutParams = (LayoutParams) badgeView.getLayoutParams();

		int width = 0;
		switch (showType) {
			case HIDEN:
				if(viewLayoutParams != null){
					viewLayoutParams.topMargin = 0;
				}
				width = view.getMeasuredWidth();
				if(eventType == BadgeEvent.TYPE.MESSAGE_NUM_MY){
					String log = "width : " + width ;
				}
				setMeasuredDimension(width,getMeasuredHeight());
				break;
			case SHOW:
				if(viewLayoutParams != null){
					viewLayoutParams.topMargin = badgeView.getMeasuredHeight() / 2;;
				}
				if(badgeLayoutParams != null){
					badgeLayoutParams.topMargin = 0;
					badgeLayoutParams.rightMargin = 0;
				}
				width = view.getMeasuredWidth() + badgeView.getMeasuredWidth() / 2;
				setMeasuredDimension(width,getMeasuredHeight());
				break;
			// Same width as SHOW, but the anchor's top margin is left as it was.
			case 3:
				if(badgeLayoutParams != null){
					badgeLayoutParams.topMargin = 0;
					badgeLayoutParams.rightMargin = 0;
				}
				width = view.getMeasuredWidth() + badgeView.getMeasuredWidth() / 2;
				setMeasuredDimension(width,getMeasuredHeight());
				break;
		}
		if(getLayoutParams() != null){
			getLayoutParams().width = width;
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check avoids a second register, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		// Any other child count keeps the plain RelativeLayout measurement.
		if(childCount == 2){
			for (int i = 0; i < childCount; i++) {
				View childView = getChildAt(i);
				measureChild(childView,widthMeasureSpec,heightMeasureSpec);
				if(childView instanceof BadgeView){
					eventType = ((BadgeView) childView).getEventType();
					int countNum = BadgeUtils.getBadgeCount(getContext(), eventType);
					if(countNum == 0 || countNum == -65535){
						showType = HIDEN;
					}
					// The anchor is whichever child is not the badge.
					if(i==0) {
						adjustLayout(getChildAt(1), childView);
					}else{
						adjustLayout(getChildAt(0), childView);

					}

				}
			}
		}
	}



	@Subscribe(threadMode = ThreadMode.MAIN)
	public void processBadgeEvent(BadgeEvent badgeEvent){

		// Events for other badge types are ignored; before the first measure eventType is still
		// null.
		if(badgeEvent.getType() != eventType){
			return;
		}
		int count = BadgeUtils.getBadgeCount(getContext(), badgeEvent.getType());
		if(count != 0 && count != -65535){
			showType = savedShowType;
		} else {
			showType = HIDEN;
		}
		requestLayout();
	}

	/**
	 * Updates both fields so a later non-zero count restores this mode.
	 */
	public void setShowType(int type) {
		this.showType = type;
		this.savedShowType = type;
	}
}
