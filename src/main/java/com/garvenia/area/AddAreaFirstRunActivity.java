/*
 * Shows the same AddAreaFragment with an is_first_run argument set to true. Leaving by the back
 * key needs two presses within 1500 ms, and the screen then finishes with result code 1001.
 */
package com.garvenia.area;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.dradenix.base.MJActivity;

public class AddAreaFirstRunActivity extends MJActivity {
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always gets the toast.
	 */
	private long lastBackPressTime = 0;

	AddAreaFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			savedInstanceState.remove("android:support:fragments");
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_add_city_first_run);

		fragment = new AddAreaFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_first_run", true);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != fragment) {
			fragment.dismissLocationDialog();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a toast at 10000 ms and a second press at 11200 ms differ by 1200, under
			// 1500, so the screen finishes; a second press at 11600 ms instead shows the toast
			// again and restarts the window from that time.
			if (System.currentTimeMillis() - lastBackPressTime < 1500) {
				setResult(1001);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), R.string.first_run_add_city_exit, Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
