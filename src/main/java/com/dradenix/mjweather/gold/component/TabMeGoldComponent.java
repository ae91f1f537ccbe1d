/*
 * Gives the guide framework a view inflated from a fixed layout. A click on it only writes a debug
 * log.
 */
package com.dradenix.mjweather.gold.component;

import android.view.LayoutInflater;
import android.view.View;

import com.dradenix.guide.Component;
import com.dradenix.tool.log.MJLogger;

import moji.com.mjgoldcoin.R;

public class TabMeGoldComponent  implements Component {
	@Override
	public View getView(LayoutInflater layoutInflater) {
		// A null root means the layout's own root params are not applied against any parent here.
		View view=layoutInflater.inflate(R.layout.gold_guid_tab_me,null);
		// Setting a listener makes the view clickable, so taps stop on it and only log.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MJLogger.d("TabMeGoldComponent", "TabMeGoldComponent clicked");
			}
		});
		return view;
	}
}
