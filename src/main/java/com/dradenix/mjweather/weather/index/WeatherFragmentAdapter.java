/*
 * Pager adapter that shows one WeatherPageFragment per area, keeping fragments and their saved
 * states in position-indexed lists that can hold null gaps. instantiateItem and destroyItem queue
 * adds and removes into one shared transaction that finishUpdate commits, so pages change only at
 * the end of the pager's update pass. A destroyed page keeps its saved state, so a page recreated
 * at the same position resumes from it. saveState and restoreState carry both lists across
 * recreation, and setPrimaryItem tracks the visible page and switches its enter and exit callbacks
 * and visibility flags.
 */
package com.dradenix.mjweather.weather.index;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.mjweather.weather.WeatherPageFragment;
import com.dradenix.tool.log.MJLogger;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeatherFragmentAdapter extends PagerAdapter {
	private static final String TAG = "WeatherFragmentAdapter";
	private final FragmentManager fragmentManager;
	/**
	 * Opened lazily by instantiateItem or destroyItem and reset to null after the commit in
	 * finishUpdate.
	 */
	private FragmentTransaction currentTransaction = null;
	/**
	 * Indexed by position; a null entry means there is no state to restore.
	 */
	private ArrayList<Fragment.SavedState> savedStates;
	/**
	 * Indexed by position; null where a page was destroyed or never created.
	 */
	private ArrayList<Fragment> fragments;
	private WeatherPageFragment primaryFragment = null;
	/**
	 * Page count and per-page arguments come from this list, so it must match the pages whenever
	 * the pager asks for them.
	 */
	private List<AreaInfo> areaList;

	public WeatherFragmentAdapter(FragmentManager fragmentManager, List<AreaInfo> areaList) {
		this.savedStates = new ArrayList<>();
		this.fragments = new ArrayList<>();
		this.fragmentManager = fragmentManager;
		this.areaList = areaList;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated on data change
		return -2;
	}

	/**
	 * Passes the area under the "data" key; if setting the arguments throws, the error is logged
	 * and the fragment is returned without them.
	 */
	private Fragment newFragment(int position) {
		Fragment fragment = new WeatherPageFragment();
		Bundle args = new Bundle();
		MJLogger.d(TAG, "getItems: new WeatherPageFragment " + position + "   " + areaList.get(position).cityName);
		args.putParcelable("data", areaList.get(position));
		try {
			fragment.setArguments(args);
		} catch (IllegalStateException ex) {
			MJLogger.e(TAG, ex);
		}
		return fragment;
	}

	/**
	 * Removes every cached fragment in one transaction and runs it at once, so the removal is done
	 * before the list is cleared; saved states are kept.
	 */
	public void destroyAllFragment() {
		if (null == fragmentManager) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			WeatherPageFragment weatherPageFragment = (WeatherPageFragment) fragment;
			if (null == weatherPageFragment) {
				continue;
			}
			ft.remove(weatherPageFragment);
		}
		ft.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		fragments.clear();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		MJLogger.d("AdapterDestroyItem","destroyItem");
		Fragment fragment = (Fragment)object;
		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}

		// Pads with nulls so set(position) works, e.g. position 3 on an empty list adds four
		// nulls.
		while(this.savedStates.size() <= position) {
			this.savedStates.add(null);
		}

		// Only an added fragment has state to save; any other stores null.
		this.savedStates.set(position, fragment.isAdded()?this.fragmentManager.saveFragmentInstanceState(fragment):null);
		// Empties the slot so instantiateItem builds a new fragment instead of returning this one.
		if (this.fragments.size() > position) {
			this.fragments.set(position, null);
		}

		this.currentTransaction.remove(fragment);
	}

	/**
	 * Forwards a scroll to every live page, including the source, along with each page's position.
	 */
	public void disPatchScroll(WeatherPageFragment srcFragment, int scrollY, int deltaY) {
		for (int index = 0; index < fragments.size(); index++) {
			if (fragments.get(index) != null) {
				((WeatherPageFragment) fragments.get(index)).onScroll(srcFragment, scrollY, deltaY,index);
			}
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (this.currentTransaction != null) {
			// Allowing state loss keeps a commit made after the activity saved its state from
			// throwing.
			this.currentTransaction.commitAllowingStateLoss();
			this.currentTransaction = null;
		}
	}

	@Override
	public int getCount() {
		return areaList.size();
	}

	/**
	 * Returns the first cached page for the city that has a presenter, or null.
	 */
	public WeatherPageFragment getFragment(int cityId) {
		if (fragments != null && !fragments.isEmpty()) {
			for (int index = 0; index < fragments.size(); index++) {
				WeatherPageFragment fragment = (WeatherPageFragment) fragments.get(index);
				if (fragment != null && fragment.getPresenter() != null && fragment.getCityId() == cityId) {
					return fragment;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null for an out-of-range position, an empty slot or a page without a presenter.
	 */
	public WeatherPageFragment getItemByPosition(int position) {
		if (fragments == null || fragments.isEmpty() || position < 0 || position >= fragments.size()) {
			return null;
		}
		WeatherPageFragment weatherPageFragment = (WeatherPageFragment) fragments.get(position);
		if (weatherPageFragment != null && weatherPageFragment.getPresenter() != null) {
			return weatherPageFragment;
		}
		return null;
	}

	public WeatherPageFragment getPrimaryItem() {
		return primaryFragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A cached fragment is returned without touching the transaction.
		if (this.fragments.size() > position) {
			Fragment fragment = this.fragments.get(position);
			if (fragment != null) {
				return fragment;
			}
		}

		if (this.currentTransaction == null) {
			this.currentTransaction = this.fragmentManager.beginTransaction();
		}

		Fragment fragment = this.newFragment(position);
		// State saved when this position was destroyed is applied before the fragment is added.
		if (this.savedStates.size() > position) {
			Fragment.SavedState fss = this.savedStates.get(position);
			if (fss != null) {
				fragment.setInitialSavedState(fss);
			}
		}

		while(this.fragments.size() <= position) {
			this.fragments.add(null);
		}
		// New pages start hidden; setPrimaryItem makes the current one visible.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		this.fragments.set(position, fragment);
		this.currentTransaction.add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			this.savedStates.clear();
			this.fragments.clear();
			int index;
			if (fss != null) {
				for (index = 0; index < fss.length; ++index) {
					this.savedStates.add((Fragment.SavedState) fss[index]);
				}
			}
			// Fragment keys are "f" plus the position, as written by saveState, so "f2" restores
			// position 2.
			for (String key : bundle.keySet()) {
				if (key.startsWith("f")) {
					index = Integer.parseInt(key.substring(1));
					Fragment f = this.fragmentManager.getFragment(bundle, key);
					if (f != null) {

						while (this.fragments.size() <= index) {
							this.fragments.add(null);
						}
						f.setMenuVisibility(false);
						this.fragments.set(index, f);
					}
				}
			}
		}

	}

	/**
	 * Returns null when there are no saved states and no added fragments.
	 */
	@Override
	public Parcelable saveState() {
		Bundle bundle = null;
		Fragment.SavedState[] fss;
		if (this.savedStates.size() > 0) {
			bundle = new Bundle();
			fss = new Fragment.SavedState[this.savedStates.size()];
			this.savedStates.toArray(fss);
			bundle.putParcelableArray("states", fss);
		}
		for (int index = 0; index < this.fragments.size(); index++) {
			Fragment fragment = this.fragments.get(index);
			if (fragment != null && fragment.isAdded()) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				String key = "f" + index;
				this.fragmentManager.putFragment(bundle, key, fragment);
			}
		}
		return bundle;
	}


	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		WeatherPageFragment fragment = (WeatherPageFragment)object;
		// Runs only when the primary page changes, so repeated calls for the same page do nothing.
		if (fragment != this.primaryFragment) {
			if (this.primaryFragment != null) {
				this.primaryFragment.onExit();
				this.primaryFragment.setMenuVisibility(false);
				this.primaryFragment.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.onEnter();
				// Among cached fragments, only the new primary page is marked current.
				for (Fragment item : this.fragments) {
					if (item != null) {
						WeatherPageFragment itemFragment = (WeatherPageFragment) item;
						itemFragment.setIsCurrentFragment(false);
						if (fragment == itemFragment) {
							itemFragment.setIsCurrentFragment(true);
						}
					}
				}
				fragment.setIsCurrentFragment(true);
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			this.primaryFragment = fragment;
		}

	}

	@Override
	public void startUpdate(ViewGroup container) {

	}
}
