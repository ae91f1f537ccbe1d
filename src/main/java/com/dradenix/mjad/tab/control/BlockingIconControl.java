/*
 * Supplies icon-specific click and show tags for the same two blocking-tab positions, extending
 * AdClickDataControl typed to MojiClickData. Close tagging is left to the parent.
 */
package com.dradenix.mjad.tab.control;

import android.content.Context;

import com.dradenix.mjad.base.AdClickDataControl;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.IEVENT_TAG;

public class BlockingIconControl extends AdClickDataControl<MojiClickData> {

	public BlockingIconControl(Context context) {
		super(context);
	}

	/**
	 * Uses the same positions as BlockingControl but the BLOCKINGICON tags, so icon clicks are
	 * counted apart from the blocking image itself. Any other position gives null.
	 */
	@Override protected IEVENT_TAG getClickTagFromPos(MojiAdPosition mCurrentPos) {
		switch (mCurrentPos) {
			case POS_BLOCKING_TAB_MY_PAGE:
				return EVENT_TAG.NEW_AD_BLOCKINGICON_ME_CLICK;
			case POS_BLOCKING_TAB_HOME_PAGE:
				return EVENT_TAG.NEW_HOME_AD_BLOCKINGICON_WEATHER_CK;
			default:
				break;
		}
		return null;
	}

	@Override protected IEVENT_TAG getCloseTagFromPos(MojiAdPosition mCurrentPos) {
		// Pure pass-through, so the icon's close tag is whatever AdClickDataControl returns for
		// the position.
		return super.getCloseTagFromPos(mCurrentPos);
	}

	@Override public IEVENT_TAG getShowTagFromPos(MojiAdPosition mCurrentPos) {
		switch (mCurrentPos) {
			case POS_BLOCKING_TAB_MY_PAGE:
				return EVENT_TAG.NEW_AD_BLOCKINGICON_ME_SHOW;
			case POS_BLOCKING_TAB_HOME_PAGE:
				return EVENT_TAG.NEW_HOME_AD_BLOCKINGICON_WEATHER_SW;
			default:
				break;
		}
		return null;
	}
}
