/*
 * Binds a TabHost to a ViewPager. Each added tab gets an empty placeholder view in the TabHost,
 * while its real page is a fragment built from a class and an argument bundle and shown by the
 * pager. Selecting a tab moves the pager to the same index. Fragments are created lazily, once per
 * position, and cached in myFragmentMap. Each one is added to the fragment manager under a tag
 * built from the container id and the position, and is never removed. The constructor registers
 * the adapter with both widgets, so addTab can be called right after construction.
 */
package com.dradenix.mjweather.assshop.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.dradenix.mjweather.assshop.fragment.AssistBaseFragment;

import java.util.ArrayList;

/**
 * Combines a TabHost with a ViewPager to implement a tab UI that
 * switches between tabs and also allows the user to perform horizontal flicks
 * to move between the tabs.
 */
public class AssistShopTabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener {
    private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	/**
	 * Index in this list equals tab index and pager position, because addTab appends to both in
	 * the same order.
	 */
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	/**
	 * Set from the pager container on the first instantiateItem and zero until then, so
	 * getFragment builds a tag with 0 before any page exists.
	 */
	private int containerId;

	/**
	 * Cache keyed by pager position; getItem fills it and nothing here removes entries.
	 */
	public SparseArray<AssistBaseFragment> myFragmentMap = new SparseArray<AssistBaseFragment>();
	static final class TabInfo {
        private final Class<?> fragmentClass;
        private final Bundle args;

        TabInfo(String name, Class<?> fragmentClass, Bundle args) {
			this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    /**
     * TabHost needs content for every tab; a zero-size view keeps the tab area empty so only the
     * pager shows page content.
     */
    static class EmptyTabContentFactory implements TabHost.TabContentFactory {
        private final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    public AssistShopTabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		context = activity;
		this.tabHost = tabHost;
		this.viewPager = viewPager;
		this.tabHost.setOnTabChangedListener(this);
        this.viewPager.setAdapter(this);
    }

    /**
     * For example viewId 5 and index 2 give "android:switcher:5:2"; instantiateItem and
     * getFragment must use the same format.
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabContentFactory(context));
        String tag = tabSpec.getTag();

        TabInfo info = new TabInfo(tag, clss, args);
        tabs.add(info);

        tabHost.addTab(tabSpec);
        // Tells the pager that getCount has grown so it can create the new page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    /**
     * Returns null if the page at this position has not been instantiated yet.
     */
    public Fragment getFragment(int position) {
        String name = makeFragmentName(containerId, position);
        return ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(name);
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        AssistBaseFragment f = myFragmentMap.get(position);
        if (f == null) {
            // The class must extend AssistBaseFragment, or the cast throws ClassCastException.
            f = (AssistBaseFragment) Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
            myFragmentMap.put(position, f);
        }
        return f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction trans = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        if (containerId == 0)
            containerId = container.getId();
        String name = makeFragmentName(container.getId(), position);

        // A fragment already registered under this tag, for example after the activity is
        // recreated, is reused instead of being added twice.
        Fragment ft = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(name);
        if (ft != null)
            return ft;

        Fragment f = getItem(position); //content (fragment type)
        trans.add(container.getId(), f, name);
        setPrimaryItem(container, position, f);
        trans.commitAllowingStateLoss();
        ((FragmentActivity) context).getSupportFragmentManager().executePendingTransactions();

        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Fragments are kept alive; nothing is removed here.
    }

    /**
     * Mirrors the selected tab index onto the pager.
     */
    @Override
    public void onTabChanged(String tabId) {
        int tabInd = tabHost.getCurrentTab();
        viewPager.setCurrentItem(tabInd);
    }
}
