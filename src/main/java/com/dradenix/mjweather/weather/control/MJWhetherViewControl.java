/*
 * Common base for homepage card controls. It adds the card's list position, the currently visible
 * adapter range that ad subclasses compare against, and share hooks that by default supply no
 * bitmaps.
 */
package com.dradenix.mjweather.weather.control;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradenix.http.fdsapi.entity.cards.BaseCard;
import com.dradenix.sharemanager.ShareUtils.ShareUtil;
import com.dradenix.viewcontrol.MJPreloadViewControl;

import java.util.List;

public abstract class MJWhetherViewControl<T extends BaseCard> extends MJPreloadViewControl<T> {
	/**
	 * Stays -1 until bindIndexPosition runs. The default range (first -1, last -2) is empty, so a
	 * first <= pos <= last test fails for every position until setAdapterPos supplies real bounds.
	 */
	private int indexPosition = -1;
	//广告信息列表的第一个显示的位置
	protected int mAdapterFirPos = -1;
	//广告信息列表的最后一个显示的位置
	protected int mAdapterLastPos = -2;

	public MJWhetherViewControl(Context context) {
		super(context);
	}

	public abstract void setIsCurFragment(boolean isCurFragment);

	public void bindIndexPosition(int pos) {
		indexPosition = pos;
	}

	public int getViewPosition() {
		return indexPosition;
	}

	public void setAdapterPos(int fir, int last) {
		mAdapterFirPos = fir;
		mAdapterLastPos = last;
	}

	public List<ShareUtil.BitmapCompose> getShareBitmaps() {
		return null;
	}

	@Override
	public void destroyShareBitmap() {
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Bitmap getShareBitmap() {
		return null;
	}
}
