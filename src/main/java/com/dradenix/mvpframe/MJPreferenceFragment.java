/*
 * Settings screen fragment that loads its preferences from an XML resource the subclass returns
 * from xmlPreferences(). It wraps the list in a custom layout with a title bar that can be hidden,
 * and it reports page start and end to the analytics agent on resume and pause. onCreateView calls
 * the hook methods in a fixed order: setUpView, then head and foot views, then click listeners.
 * Subclasses override only the hooks they need.
 */
package com.dradenix.mvpframe;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradenix.titlebar.MJTitleBar;
import com.dradenix.tool.log.MJLogger;
import com.umeng.analytics.MobclickAgent;

public abstract class MJPreferenceFragment extends PreferenceFragment {
    private ListView listView;
    private MJTitleBar titleBar;

    protected void addFootView(ListView listView) {

    }

    protected void addHeadView(ListView listView) {

    }

    protected void addOnClickListener() {

    }

    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * titleBar is assigned only in onCreateView, so calling this or setTitle before the view
     * exists throws NullPointerException.
     */
    protected void setOnClickBackListener(MJTitleBar.OnClickBack listener) {
        titleBar.setOnClickBackListener(listener);
    }

    protected void setTitle(String title) {
        titleBar.setTitleText(title);
    }

    protected void setUpView() {

    }

    protected abstract String titleText();

    protected abstract int xmlPreferences();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so the preferences are already loaded when the
        // fragment binds them to its list.
        addPreferencesFromResource(xmlPreferences());
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // The layout must contain the title bar id and a ListView with android.R.id.list, the id
        // PreferenceFragment binds its preferences to; both lookups are cast without a null check.
        View view = paramLayoutInflater.inflate(com.dradenix.widget.R.layout.setting_custom_layout, paramViewGroup, false);
        titleBar = (MJTitleBar) view.findViewById(com.dradenix.widget.R.id.mj_title_bar);
        if (isShowTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitleText(titleText());

        } else {
            titleBar.setVisibility(View.GONE);
        }
        listView = (ListView) view.findViewById(android.R.id.list);
        // post() queues the styling on the UI thread, so it runs after this method has returned
        // and after the hook methods below.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setDivider(null);
                listView.setDividerHeight(0);
                listView.setSelector(com.dradenix.widget.R.color.transparent);
            }
        });
        setUpView();
        // Head and foot views are added after setUpView, so these hooks can use any state set up
        // there.
        addHeadView(listView);
        addFootView(listView);
        addOnClickListener();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the runtime subclass's simple name, the same value onResume passes to
        // onPageStart, so each start and end pair matches.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // The "(Name.java:1)" form lets IDE log consoles turn the line into a link to the class's
        // source file.
        MJLogger.d("View-current", "current view is (" + getClass().getSimpleName() + ".java:1) click me for jump source file.");

    }

    public MJTitleBar getTitleBar() {
        return titleBar;
    }
}
