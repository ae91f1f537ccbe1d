/*
 * Maps the two blocking-tab positions, my page and home page, to the statistics event tags for a
 * blocking ad's click, close and show, by overriding the three position-to-tag lookups inherited
 * from CommonAdControl. Each lookup returns its own tag family, so clicks, closes and shows of
 * this ad are counted separately.
 */
package com.dradenix.mjad.tab.control;

import android.content.Context;

import com.dradenix.mjad.common.control.CommonAdControl;
import com.dradenix.mjad.enumdata.MojiAdPosition;
import com.dradenix.statistics.EVENT_TAG;
import com.dradenix.statistics.IEVENT_TAG;

public class BlockingControl extends CommonAdControl {
	public BlockingControl(Context context) {
		super(context);
	}

	/**
	 * Any position other than the two blocking-tab ones falls to default and yields null. A null
	 * position throws NullPointerException at the switch, because Java switches on the enum's
	 * ordinal.
	 */
	@Override protected IEVENT_TAG getClickTagFromPos(MojiAdPosition mCurrentPos) {
		switch (mCurrentPos) {
			case POS_BLOCKING_TAB_MY_PAGE:
				return EVENT_TAG.NEW_AD_BLOCKING_ME_CLICK;
			case POS_BLOCKING_TAB_HOME_PAGE:
				return EVENT_TAG.NEW_HOME_AD_BLOCKING_WEATHER_CK;
			default:
				break;
		}
		return null;
	}

	@Override protected IEVENT_TAG getCloseTagFromPos(MojiAdPosition mCurrentPos) {
		switch (mCurrentPos) {
			case POS_BLOCKING_TAB_MY_PAGE:
				return EVENT_TAG.NEW_AD_BLOCKING_ME_CLOSE;
			case POS_BLOCKING_TAB_HOME_PAGE:
				return EVENT_TAG.NEW_HOME_AD_BLOCKING_WEATHER_CLOSE;
			default:
				break;
		}
		return null;
	}

	/**
	 * Public, unlike the click and close lookups, so show tags can be fetched from outside the
	 * class hierarchy.
	 */
	@Override public IEVENT_TAG getShowTagFromPos(MojiAdPosition mCurrentPos) {
		switch (mCurrentPos) {
			case POS_BLOCKING_TAB_MY_PAGE:
				return EVENT_TAG.NEW_AD_BLOCKING_ME_SHOW;
			case POS_BLOCKING_TAB_HOME_PAGE:
				return EVENT_TAG.NEW_HOME_AD_BLOCKING_WEATHER_SW;
			default:
				break;
		}
		return null;
	}
}
