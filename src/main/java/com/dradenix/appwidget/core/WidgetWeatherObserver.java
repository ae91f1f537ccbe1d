/*
 * Watches a content URI and, once a burst of changes settles, redraws the widget face and restarts
 * a notification service, but only when the changed URI's second path segment equals the current
 * area id. Each change cancels any pending message 11 and posts a new one 2000 ms later, so rapid
 * changes collapse into one update. The handler given to the constructor only goes to the
 * superclass; the delayed work runs on a private handler bound to the constructing thread's
 * looper, or the main looper if that thread has none.
 */
package com.dradenix.appwidget.core;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.lang.reflect.Method;
import java.util.List;

public class WidgetWeatherObserver extends ContentObserver {
	private Handler handler;

	public WidgetWeatherObserver(Handler handler) {
		super(handler);

		Looper looper = Looper.myLooper();
		if (looper == null) {
			looper = Looper.getMainLooper();
		}
		this.handler = new UpdateHandler(looper);

	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		// Cancelling first makes the 2000 ms delay restart on every change; without it each change
		// in a burst would trigger its own refresh.
		handler.removeMessages(11);
		Message msg = handler
				.obtainMessage(11);
		msg.obj = uri;
		handler.sendMessageDelayed(msg, 2000);

	}

	private class UpdateHandler extends Handler {

		public UpdateHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void dispatchMessage(Message msg) {
			// The base dispatch runs first; the switch then does the real work, since
			// handleMessage is not overridden.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 11:
				try {
					Uri uri = (Uri) msg.obj;
					if (uri != null) {
						List<String> paths = uri.getPathSegments();
						// At least two segments are needed, e.g. path "/a/101" gives segments
						// ["a", "101"] and area id 101.
						if (paths != null && paths.size() > 1) {
							// A non-numeric segment throws NumberFormatException, which is caught
							// below and only logged.
							if (Integer.parseInt(uri.getPathSegments().get(1)) == new ProcessPrefer()
									.getCurrentAreaId()) {
								MJWidgetManager.getInstance().update(
										AppDelegate.getAppContext(),
										ELayer.FACE);
								updateNotify();
							}
						}
					}
				} catch (NumberFormatException e) {
					MJLogger.e("WidgetWeatherObserver", e);
				}
			}
		}
	}

	protected void updateNotify() {
		try {
			// The service is reached by reflection, so if the class or static method is absent the
			// error is logged and the widget update still stands.
			Class<?> notify = Class.forName("com.dradenix.notify.NotifyService");
			Method method = notify.getMethod("startNotify", new Class[] { Context.class });
			method.invoke(null, AppDelegate.getAppContext());
		} catch (Exception e) {
			MJLogger.e("updateNotify", e);
		}
	}

}
