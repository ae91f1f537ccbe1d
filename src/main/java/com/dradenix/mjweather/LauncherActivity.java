/*
 * Entry activity that starts MainActivity only when it is the root of its task, then finishes
 * itself.
 */
package com.dradenix.mjweather;

import android.content.Intent;
import android.os.Bundle;

import com.dradenix.base.MJActivity;
import com.dradenix.tool.log.MJLogger;

public class LauncherActivity extends MJActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// If activities already sit below this one, nothing new is started.
			if (isTaskRoot()) {
				startActivity(new Intent(this, MainActivity.class));
			}
		} catch (Throwable e) {
			MJLogger.e("LauncherActivity", e);
		}
		// Runs even when starting fails, because the catch only logs.
		finish();
	}

	@Override
	protected boolean useEventBus() {
		return false;
	}

	@Override
	protected boolean needTransparentStatusBar() {
		return false;
	}
}
