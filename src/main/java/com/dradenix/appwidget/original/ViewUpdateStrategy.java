/*
 * Turns every refresh request for this widget style into a full redraw. config, updateAllLayer,
 * updateBackground and updateFace share the same switch: for each listed size they build a new
 * view, fill it with updateView and push it with update. The outcome depends only on the sizes
 * passed. Null entries and sizes outside the four listed are skipped, and a size listed twice is
 * redrawn twice. updateTimeTick redraws nothing.
 */
package com.dradenix.appwidget.original;

import android.content.Context;

import com.dradenix.appwidget.WeatherRepeater;
import com.dradenix.appwidget.core.AWUpdateStrategy;
import com.dradenix.appwidget.core.EWidgetSize;

/**
 * 原版：插件刷新入口
 */
public class ViewUpdateStrategy extends AWUpdateStrategy{

	/**
	 * Each helper must call updateView before the inherited update, so the view is fully filled
	 * before it is handed over; reversing the two calls would pass on an unfilled layout.
	 */
	private void refreshWidget4x1(Context context){
		ViewRemoteViews4X1 view = new ViewRemoteViews4X1(context);
		view.updateView(context);
		update(context, view);
	}
	
	private void refreshWidget4x2(Context context){
		ViewRemoteViews4X2 view = new ViewRemoteViews4X2(context);
		view.updateView(context);
		update(context, view);
	}
	
	private void refreshWidget5x1(Context context){
		ViewRemoteViews5X1 view = new ViewRemoteViews5X1(context);
		view.updateView(context);
		update(context, view);
	}
	
	private void refreshWidget5x2(Context context){
		ViewRemoteViews5X2 view = new ViewRemoteViews5X2(context);
		view.updateView(context);
		update(context, view);
	}
	
	/**
	 * Configuring a widget does no more than redraw it; the enable flag plays no part in the
	 * dispatch.
	 */
	@Override
	public void config(Context context, String openId, boolean isEnable, EWidgetSize... sizes) {
		for (EWidgetSize size : sizes) {
			if (null == size) {
				continue;
			}
			switch (size) {
			case ST_4x1:
                refreshWidget4x1(context);
				break;

			case ST_4x2:
				refreshWidget4x2(context);
				break;

			case ST_5x1:
				refreshWidget5x1(context);
				break;

			case ST_5x2:
				refreshWidget5x2(context);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void updateAllLayer(Context context, String openId, boolean fromNotify, EWidgetSize... sizes) {
		for (EWidgetSize size : sizes) {
			if (null == size) {
				continue;
			}
			switch (size) {
			case ST_4x1:
                refreshWidget4x1(context);
				break;

			case ST_4x2:
				refreshWidget4x2(context);
				break;

			case ST_5x1:
				refreshWidget5x1(context);
				break;

			case ST_5x2:
				refreshWidget5x2(context);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A background request also redraws the whole widget, since ViewRemoteViews5X2 sets its
	 * background inside updateView.
	 */
	@Override
	public void updateBackground(Context context, String openId, boolean fromNotify, EWidgetSize... sizes) {
		for (EWidgetSize size : sizes) {
			if (null == size) {
				continue;
			}
			switch (size) {
			case ST_4x1:
                refreshWidget4x1(context);
				break;

			case ST_4x2:
				refreshWidget4x2(context);
				break;

			case ST_5x1:
				refreshWidget5x1(context);
				break;

			case ST_5x2:
				refreshWidget5x2(context);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void updateFace(Context context, String openId, boolean fromNotify, EWidgetSize... sizes) {
		for (EWidgetSize size : sizes) {
			if (null == size) {
				continue;
			}
			switch (size) {
			case ST_4x1:
                refreshWidget4x1(context);
				break;

			case ST_4x2:
				refreshWidget4x2(context);
				break;

			case ST_5x1:
				refreshWidget5x1(context);
				break;

			case ST_5x2:
				refreshWidget5x2(context);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void updateTimeTick(Context context, String openId, boolean fromNotify, EWidgetSize... sizes) {
		// This only fetches the current-area weather and discards the result. No view is rebuilt
		// on a time tick, so the weekday and lunar labels change only when another request redraws
		// the widget.
		new WeatherRepeater().getCurrAreaWeather();
	}
}
