/*
 * Supplies tab click and show tags for the my-page blocking position only, extending
 * AbsAdDataControl typed to MojiClickData. The home page and every other position give null from
 * both lookups, and close tagging is left to the parent.
 */
package com.dradenix.mjad.tab.control;

import android.content.Context;

import com.dradenix.mjad.base.AbsAdDataControl;
import com.dradenix.mjad.base.data.MojiClickData;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.IEVENT_TAG;

public class BlockingTabControl extends AbsAdDataControl<MojiClickData> {

	public BlockingTabControl(Context context) {
		super(context);
	}

	/**
	 * Unlike the other two blocking controls, this has no home-page case, so a home-page tab click
	 * produces a null tag.
	 */
	@Override protected IEVENT_TAG getClickTagFromPos(MojiAdPosition mCurrentPos) {
		switch (mCurrentPos) {
			case POS_BLOCKING_TAB_MY_PAGE:
				return EVENT_TAG.NEW_AD_TAB_ME_CLICK;
			default:
				break;
		}
		return null;
	}

	@Override protected IEVENT_TAG getCloseTagFromPos(MojiAdPosition mCurrentPos) {
		// Pure pass-through to the AbsAdDataControl implementation.
		return super.getCloseTagFromPos(mCurrentPos);
	}

	@Override public IEVENT_TAG getShowTagFromPos(MojiAdPosition mCurrentPos) {
		switch (mCurrentPos) {
			case POS_BLOCKING_TAB_MY_PAGE:
				return EVENT_TAG.NEW_AD_TAB_ME_SHOW;
			default:
				break;
		}
		return null;
	}
}
