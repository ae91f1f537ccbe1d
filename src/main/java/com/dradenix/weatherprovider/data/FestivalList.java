/*
 * Serializable list of festival entries with a last-modified time. merge adopts a newer list's
 * time and its entries, keeping the current entries when the newer list has none.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FestivalList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Last modified time
	 */
	public long mUpdatetime;
	public List<Festival> mFestival = new ArrayList<>();
	
	/**
	 * Inner, non-static class, so each Festival is created through and keeps a reference to an
	 * enclosing FestivalList.
	 */
	public class Festival implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Date
		 */
		public long mDate;
		/**
		 * Name
		 */
		public String mName = "";
		/**
		 * URL
		 */
		public String mUrl = "";
		/**
		 * Content
		 */
		public String mContent = "";
		/** Icon */
		public String mIcon = "";
		/**
		 * Festival type
		 */
		public int mType;
		/**
		 * Whether to display and prompt
		 */
		public int mShow;
		/**
		 * Is push
		 */
		public int mPush;
		/**
		 * Push icon
		 */
		public String mPushIcon = "";
		/**
		 * Push title
		 */
		public String mPushTitle = "";

		@Override
		public String toString() {
			if (MJLogger.isDevelopMode()) {
				return "Festival{" +
					"mDate=" + mDate +
					", mName='" + mName + '\'' +
					", mUrl='" + mUrl + '\'' +
					", mContent='" + mContent + '\'' +
					", mIcon='" + mIcon + '\'' +
					", mType=" + mType +
					", mShow=" + mShow +
					", mPush=" + mPush +
					", mPushIcon='" + mPushIcon + '\'' +
					", mPushTitle='" + mPushTitle + '\'' +
					'}';
			} else {
				return super.toString();
			}
		}
	}
	
	/**
	 * o must be non-null. A non-empty incoming list is shared by reference, not copied. Unlike the
	 * other list classes there is no empty flag to consult.
	 */
	public void merge(FestivalList o) {
		mUpdatetime = o.mUpdatetime;
		if (o.mFestival != null && !o.mFestival.isEmpty())
			mFestival = o.mFestival;
	}

	@Override
	public String toString() {
		if (MJLogger.isDevelopMode()) {
			return "FestivalList{" +
				"mUpdatetime=" + mUpdatetime +
				", mFestival=" + mFestival +
				'}';
		} else {
			return super.toString();
		}
	}
}
