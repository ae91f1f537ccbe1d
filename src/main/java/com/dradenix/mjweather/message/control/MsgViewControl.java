/*
 * Base view control for message center rows. It inflates layout_msg_center_item, and onCreatedView
 * binds the child views and makes the row container clickable. A subclass sets msgType and then
 * calls super.onCreatedView before it touches the view fields. onBindViewData fills in the content
 * text. A click uses msgType to open the detail screen, clear its red point and report events.
 * setBadgeType attaches a badge to the row container once the views are bound.
 */
package com.dradenix.mjweather.message.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.badge.BadgeBuilder;
import com.dradenix.badge.BadgeType;
import com.dradenix.badge.BadgeView;
import com.dradenix.http.ugc.bean.UnReadMsg;
import com.dradenix.mjweather.NavigationManager;
import com.dradenix.mjweather.R;
import com.dradenix.redpoint.RedPointManager;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.EventManager;
import com.dradenix.viewcontrol.MJViewControl;

/**
 * 消息中心的item要以MsgViewControl为基类
 * 
 * 
 */
public abstract class MsgViewControl extends MJViewControl<UnReadMsg> implements
		View.OnClickListener {
	protected RelativeLayout mRlMessage;

	/** 消息标题的TextView */
	protected TextView mTvMsgTitle;

	/** 消息内容的TextView */
	protected TextView mTvMsgContent;

	/** 显示在左边的图片 */
	protected ImageView mIvMsgIcon;

	protected ImageView mIvMsgBottomLine;

	protected ImageView mIvMsgTopLine;

	/**
	 * This stays 0 until a subclass calls setMsgType; click handling depends on it.
	 */
	private int msgType;

	protected BadgeView mBageView;

	public MsgViewControl(Context context) {
		super(context);
	}

	@Override
	protected int getResLayoutId() {
		return R.layout.layout_msg_center_item;
	}

	@Override
	public void onBindViewData(UnReadMsg data) {
		// A null or empty message leaves the text the view already showed unchanged.
		if (!TextUtils.isEmpty(data.message)) {
			mTvMsgContent.setText(data.message);
		}

	}

	/**
	 * 查找控件
	 */
	private void bindViews(View v) {
		mIvMsgIcon = (ImageView) v.findViewById(R.id.iv_msg_icon);
		mTvMsgContent = (TextView) v.findViewById(R.id.tv_msg_content);
		mTvMsgTitle = (TextView) v.findViewById(R.id.tv_msg_title);
		mRlMessage = (RelativeLayout) v.findViewById(R.id.rl_message);
		mIvMsgBottomLine = (ImageView) v.findViewById(R.id.iv_msg_bottom_line);
		mIvMsgTopLine = (ImageView) v.findViewById(R.id.iv_msg_top_line);
		// Only the row container gets the click listener, so any tap on it goes to onClick.
		mRlMessage.setOnClickListener(this);

	}

	@Override
	protected void onCreatedView(View v) {
		bindViews(v);
	}

	protected int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds instead of truncating. For example, at density 1.5, 3dp gives 4.5 +
		// 0.5 = 5.0, which becomes 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setBadgeType(BadgeType type) {
		// mTvMsgTitle is set only after onCreatedView has run. Before that, no badge is built and
		// mBageView keeps its previous value.
		if (mTvMsgTitle != null) {
			mBageView = BadgeBuilder.context(mContext).position(4).style(13).type(type).container(mRlMessage).build().show();
		}

	}

	protected void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public void onClick(View v) {
		NavigationManager.gotoMsgDetailActivity(getContext(), msgType);
		RedPointManager.getInstance().clearReadedMessage(msgType, false);
		EventManager.getInstance().notifEvent(EVENT_TAG.ME_MSG_CLICK, String.valueOf(msgType));
		// Type 11 sends an extra forum event on top of the generic click event.
		if (this.msgType == 11) {
			EventManager.getInstance().notifEvent(EVENT_TAG.MSG_FORUM_CLICK);
		}

	}

}
