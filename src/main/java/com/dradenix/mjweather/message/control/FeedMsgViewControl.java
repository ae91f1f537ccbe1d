/*
 * Message center row for type 15 that sets its own title and icon.
 */
package com.dradenix.mjweather.message.control;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;

/**
 * 资讯的
 * 
 */
public class FeedMsgViewControl extends MsgViewControl {

	public FeedMsgViewControl(Context context) {
		super(context);
	}

	@Override
	protected void onCreatedView(View v) {
		setMsgType(15);

		// This must run before the two lines below, because it binds mTvMsgTitle and mIvMsgIcon.
		super.onCreatedView(v);
		mTvMsgTitle.setText(R.string.msg_feed);
		mIvMsgIcon.setImageResource(R.drawable.mj_information);

	}

}
