/*
 * TabHost in which each tab shows a Fragment in a separate container; fragments are kept and
 * toggled by hide and show. setup must run before addTab, because addTab uses the context and
 * FragmentManager that setup stores. Attaching to a window recovers the fragments the
 * FragmentManager already holds by tag and hides all but the current one. doTabChanged then builds
 * one transaction that hides the last tab and shows or adds the new one. Tab changes are ignored
 * while the host is detached, and the listener hears of each change after the transaction has run.
 */
package com.dradenix.mjweather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradenix.tool.log.MJLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面底部tab：每个tab对应一个Fragment，tag即tab id。切换时隐藏旧的、显示新的（不销毁），
 * 这样TabFragment能通过onHiddenChanged收到onShow/onHide
 */
public class MJFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private static final String TAG = "MJFragmentTabHost";

	private final List<TabInfo> mTabs = new ArrayList<>();
	private Context mContext;
	private FragmentManager mFragmentManager;
	private int mContainerId;
	/**
	 * Tab whose fragment was shown last; doTabChanged hides it on the next change.
	 */
	private TabInfo mLastTab;
	/**
	 * True between attach and detach. While false, addTab skips the fragment lookup and tab
	 * changes are ignored, so onAttachedToWindow sets up the current tab itself.
	 */
	private boolean mAttached;
	private OnMJTabChangeListener mOnMJTabChangeListener;

	public MJFragmentTabHost(Context context) {
		super(context, null);
	}

	public MJFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 切换tab后回调，fragment为切换到的tab对应的Fragment
	 */
	public interface OnMJTabChangeListener {
		void onTabChanged(String tabId, Fragment fragment);
	}

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final android.os.Bundle args;
		/**
		 * Null until it is found in the FragmentManager by tag or created by doTabChanged.
		 */
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, android.os.Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/**
	 * tab内容为空View，真正的内容是containerId里的Fragment
	 */
	private static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context mContext;

		DummyTabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		// 需要布局里有 android:id/tabs 和 android:id/tabcontent
		super.setup();
		mContext = context;
		mFragmentManager = manager;
		mContainerId = containerId;
		// The host listens to its own tab changes; outside listeners go through
		// setOnMJTabChangedListener instead.
		super.setOnTabChangedListener(this);
	}

	public void setOnMJTabChangedListener(OnMJTabChangeListener listener) {
		mOnMJTabChangeListener = listener;
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, android.os.Bundle args) {
		tabSpec.setContent(new DummyTabFactory(mContext));
		String tag = tabSpec.getTag();
		TabInfo info = new TabInfo(tag, clss, args);
		if (mAttached) {
			// 已经存在的Fragment（如界面重建）先隐藏，等选中时再显示
			info.fragment = mFragmentManager.findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isHidden()) {
				FragmentTransaction ft = mFragmentManager.beginTransaction();
				ft.hide(info.fragment);
				// commitAllowingStateLoss still commits after the state has been saved, but the
				// hide is then not part of the saved state.
				ft.commitAllowingStateLoss();
			}
		}
		mTabs.add(info);
		// Adding the first spec makes it the current tab, so TabHost calls onTabChanged; before
		// attach, that call returns early.
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		// 找回FragmentManager里已有的Fragment，非当前tab的隐藏
		FragmentTransaction ft = null;
		for (TabInfo tab : mTabs) {
			tab.fragment = mFragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					// The current tab's fragment is only remembered. doTabChanged shows it if it
					// is hidden and leaves it alone if it is already visible.
					mLastTab = tab;
				} else if (!tab.fragment.isHidden()) {
					// One transaction collects all the hides, and doTabChanged adds its steps to
					// the same transaction, so everything commits together.
					if (ft == null) {
						ft = mFragmentManager.beginTransaction();
					}
					ft.hide(tab.fragment);
				}
			}
		}
		mAttached = true;
		// Returns null only when nothing was hidden and the current tab needed no change.
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commitAllowingStateLoss();
			// Runs the commit at once, so the fragments are in their final state when attach
			// returns.
			executePending();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (!mAttached) {
			return;
		}
		FragmentTransaction ft = doTabChanged(tabId, null);
		if (ft != null) {
			ft.commitAllowingStateLoss();
			executePending();
		}
		if (mOnMJTabChangeListener != null) {
			TabInfo tab = getTabInfoForTag(tabId);
			// The listener gets a null fragment when no TabInfo has this tag.
			mOnMJTabChangeListener.onTabChanged(tabId, tab != null ? tab.fragment : null);
		}
	}

	private void executePending() {
		try {
			mFragmentManager.executePendingTransactions();
		} catch (IllegalStateException e) {
			MJLogger.e(TAG, e);
		}
	}

	private TabInfo getTabInfoForTag(String tabId) {
		for (TabInfo tab : mTabs) {
			if (tab.tag.equals(tabId)) {
				return tab;
			}
		}
		return null;
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = getTabInfoForTag(tabId);
		// Nothing to do for an unknown tag, or when the tab is already the last one and its
		// fragment is visible. In that case the given transaction is returned unchanged, which may
		// be null.
		if (newTab == null || mLastTab == newTab && newTab.fragment != null && !newTab.fragment.isHidden()) {
			return ft;
		}
		if (ft == null) {
			ft = mFragmentManager.beginTransaction();
		}
		// Hides the previous fragment only when it belongs to another tab, so reselecting a hidden
		// current tab just shows it again.
		if (mLastTab != null && mLastTab != newTab && mLastTab.fragment != null) {
			ft.hide(mLastTab.fragment);
		}
		if (newTab.fragment == null) {
			// On first selection the manager's FragmentFactory creates the fragment from the
			// stored class name. It gets the tab's arguments and is added under the tab tag, so
			// later lookups by tag find it.
			newTab.fragment = mFragmentManager.getFragmentFactory().instantiate(mContext.getClassLoader(), newTab.clss.getName());
			newTab.fragment.setArguments(newTab.args);
			ft.add(mContainerId, newTab.fragment, newTab.tag);
		} else {
			ft.show(newTab.fragment);
		}
		mLastTab = newTab;
		return ft;
	}
}
