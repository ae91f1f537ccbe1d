/*
 * Message center row for type 1 that sets its own title and icon.
 */
package com.dradenix.mjweather.message.control;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;

/**
 * 小助手消息
 * 
 */
public class MoMsgViewControl extends MsgViewControl {

	public MoMsgViewControl(Context context) {
		super(context);
	}

	@Override
	protected void onCreatedView(View v) {
		setMsgType(1);

		// This must run before the title and icon are set, because it binds those fields.
		super.onCreatedView(v);
		mTvMsgTitle.setText(R.string.msg_moji_notice);

		mIvMsgIcon.setImageResource(R.drawable.icon_mo_message);

	}

}
