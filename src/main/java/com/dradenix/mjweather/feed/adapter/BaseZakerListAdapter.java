/*
 * Base class for list adapters that share navigation helpers: opening a URL in BrowserActivity,
 * passing a URL to OpenNewPage, and a delayed full refresh. It also holds a package-visible
 * last-position click listener that callers set through setLastPositionClickListener.
 */
package com.dradenix.mjweather.feed.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dradenix.open.OpenNewPage;
import androidx.recyclerview.widget.RecyclerView;
import com.dradenix.webview.BrowserActivity;

public abstract class BaseZakerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public static final int TYPE_BANNER = 0;
	public static final int TYPE_TOPIC_ITEM = 10;
	OnLastPositionClickListener lastPositionClickListener;

	void openBrowser(Context context, String url) {
		Intent intent = new Intent(context, BrowserActivity.class);
		Bundle bundle = new Bundle();
		// BrowserActivity receives the URL under "target_url" and a fixed title string under
		// "title".
		bundle.putString("target_url", url);
		bundle.putString("title", "星辰资讯");
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	void openNewPage(Context context, String url) {
		new OpenNewPage(context).jumpToNewPage(url);
	}

	void notifyDataSetChangedDelayed() {
		// Each call makes a new Handler bound to the calling thread's Looper, so the caller needs
		// a Looper thread such as the main thread; the refresh runs 500 ms later on that thread.
		DelayHandler delayHandler = new DelayHandler();
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		}, 500);
	}

	public void setLastPositionClickListener(OnLastPositionClickListener lastPositionClickListener) {
		this.lastPositionClickListener = lastPositionClickListener;
	}

	/**
	 * Does nothing here; subclasses can override it to react to a category id.
	 */
	public void setCategoryId(int categoryId) {
	}

	public interface OnLastPositionClickListener {
		void onClick();
	}

	static class DelayHandler extends Handler {

	}
}
