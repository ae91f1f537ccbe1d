/*
 * Hosts an AddAreaFragment as the add-city screen, passing the caller's REQUEST_FROM extra on to
 * it as an argument. The back key closes the screen only once the fragment's existedAreaList is
 * non-empty, and closing goes through finish(boolean), which picks the exit animation.
 */
package com.garvenia.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.dradenix.base.MJActivity;
import com.dradenix.tool.DeviceTool;

public class AddAreaActivity extends MJActivity {
	private AddAreaFragment fragment;
	
	/**
	 * come from me pager 请求来源的 key
	 */
	public static final String REQUEST_FROM = "request_from";
	/**
	 * come from ref me pager
	 */
	public static final int ME_REQUEST_CODE = 17;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, so it comes
		// first.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null)
		{
			// Dropping the saved fragment state stops the support fragment manager from restoring
			// the old fragment on recreation, so only the new instance added below is shown.
			savedInstanceState.remove("android:support:fragments");
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_add_city_first_run);

		fragment = new AddAreaFragment();
		Intent data = getIntent();
		if (data != null) {
			Bundle bundle = new Bundle(1);
			// A missing extra gives -1, which is still passed to the fragment.
			int fromIntent = data.getIntExtra(REQUEST_FROM, -1);
			bundle.putInt(REQUEST_FROM, fromIntent);
			fragment.setArguments(bundle);
		}
		getSupportFragmentManager().beginTransaction()
		.add(R.id.rl_content, fragment).commit();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != fragment){
			fragment.dismissLocationDialog();
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// With an empty list the back key is consumed and only a toast appears, so the screen
			// stays open.
			if(fragment.existedAreaList.size() == 0){
				Toast.makeText(this, DeviceTool.getStringById(R.string.toast_add_one_city), Toast.LENGTH_SHORT).show();
			}else{
				finish(true);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	public void finish(boolean visibleAnim){
		finish();
		// overridePendingTransition called right after finish() sets the closing transition; (0,
		// 0) turns the animation off.
		if (!visibleAnim) {
			overridePendingTransition(0, 0);
		} else {
			overridePendingTransition(R.anim.anim_empty_instead, R.anim.close_activity_bottom_out);
		}
	}
	
}
