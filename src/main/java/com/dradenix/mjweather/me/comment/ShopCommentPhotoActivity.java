/*
 * Shows local image files from the launch intent in a swipeable full-screen pager, with the title
 * showing "current/total". The intent carries the count under "tolnum", a 1-based start index
 * under "curnum", and the paths under "photo0" to "photoN-1". onCreate sets the layout, looks up
 * the views and builds the adapter, then fills photoPaths and only after that attaches the
 * adapter, because getCount reads that list. Page swipes update the title through
 * MyOnPageChangeListener.
 */
package com.dradenix.mjweather.me.comment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.base.MJActivity;
import com.dradenix.mjweather.R;
import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.log.MJLogger;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentPhotoActivity extends MJActivity implements View.OnClickListener {

	protected void initTitle() {
	}

	private ShopCommentPhotoActivity.PhotoPagerAdapter photoAdapter;
	protected ViewPager viewPager;
	private List<String> photoPaths;

	protected void initWindow() {
		setContentView(R.layout.shop_comment_view_photos_activity);
	}

	protected MJTitleBar titleBar;

	private int currentIndex;
	private int totalCount;

	@Override
	public void onClick(View v) {
		if (!isValidClick()) {
			return;
		}
		switch (v.getId()) {
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: setContentView must run before initView's findViewById calls, and
		// initData uses the pager, title bar and adapter that initView creates.
		initWindow();
		initView();
		initTitle();
		initData();
	}

	private long lastClickTime;

	/**
	 * Accepts a click only if more than 500 ms have passed since the last accepted one, and
	 * rejected clicks do not reset the timer. For example, clicks at t=1000, 1300 and 1600 ms are
	 * accepted, rejected and accepted. The first click always passes because lastClickTime starts
	 * at 0.
	 */
	private boolean isValidClick() {
		boolean result = false;
		if (Math.abs(System.currentTimeMillis() - this.lastClickTime) > 500L) {
			this.lastClickTime = System.currentTimeMillis();
			result = true;
		}
		return result;
	}

	protected void initData() {
		photoPaths = new ArrayList<String>();
		// The launching intent must carry extras. A missing count reads as 0 and gives an empty
		// pager, and a missing path reads as null.
		totalCount = getIntent().getExtras().getInt("tolnum");
		currentIndex = getIntent().getExtras().getInt("curnum");
		MJLogger.i("OUTPUT", totalCount + "");
		for (int i = 0; i < totalCount; i++) {
			photoPaths.add(getIntent().getExtras().getString("photo" + i));
		}
		titleBar.setTitleText(currentIndex + "/" + totalCount);
		viewPager.setAdapter(photoAdapter);
		// "curnum" is 1-based and pager items are 0-based, so curnum 3 opens item 2.
		viewPager.setCurrentItem(currentIndex - 1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	class PhotoPagerAdapter extends PagerAdapter {

		private final Context context;

		public PhotoPagerAdapter(Context context) {
			// Keeps only the application context, so page views do not hold on to the activity.
			this.context = context.getApplicationContext();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = ((View) object);
			container.removeView(view);
		}

		@Override
		public int getCount() {
			return photoPaths.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
			// instead of reusing the old views.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);
			try {
				// Decodes at full size with no sampling. An unreadable path gives a null bitmap
				// and an empty page. OutOfMemoryError is caught separately because it is an Error,
				// not an Exception.
				imageView.setImageBitmap(BitmapFactory.decodeFile(photoPaths.get(position)));
			} catch (Exception e) {
				MJLogger.e("ShopCommentPhotoActivit", e);
			} catch (OutOfMemoryError e) {
				MJLogger.e("ShopCommentPhotoActivit", e);
			}
			// The view is added even when decoding failed, so each position still has a page. The
			// returned view is the page key that isViewFromObject compares by identity.
			container.addView(imageView, 0);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_mall_view_photos);
		photoAdapter = new PhotoPagerAdapter(this);
		titleBar = (MJTitleBar) findViewById(R.id.photo_title);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Converts the 0-based page back to the 1-based title, so page 0 of 4 shows "1/4".
			currentIndex = position + 1;
			titleBar.setTitleText(currentIndex + "/" + totalCount);

		}

	}
}
