/*
 * Groups the tab ad, the red-dot ad and three blocking ads (live view, me and weather) on top of
 * BaseAdTabAndBlocking. Any of them may be null.
 */
package com.dradenix.mjad.tab.data;

import com.dradenix.mjad.reddot.data.AdRedDot;

public class AdTabAndBlocking extends BaseAdTabAndBlocking {
	public AdTab mAdTab;
	public AdRedDot adRedDot;
	public AdBlocking mAdLiveViewBlocking;
	public AdBlocking mAdMeBlocking;
	public AdBlocking mAdWeatherBlocking;
	@Override
	public String toString() {
		// Absent parts print as "". Fields declared in BaseAdTabAndBlocking are not included,
		// because super.toString is not called.
		return "AdTabAndBlocking{" +
				"adRedDot=" + (adRedDot == null ? "" : adRedDot.toString()) +
				", mAdTab=" + (mAdTab == null ? "" : mAdTab.toString()) +
				", mAdLiveViewBlocking=" + (mAdLiveViewBlocking == null ? "" : mAdLiveViewBlocking.toString()) +
				", mAdMeBlocking=" + (mAdMeBlocking == null ? "" : mAdMeBlocking.toString()) +
				", mAdWeatherBlocking=" + (mAdWeatherBlocking == null ? "" : mAdWeatherBlocking.toString()) +
				'}';
	}
}
