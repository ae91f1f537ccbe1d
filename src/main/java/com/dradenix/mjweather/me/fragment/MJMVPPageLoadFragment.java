/*
 * Base fragment for pages whose root layout holds a status layout with id status_layout.
 * onCreateView inflates the subclass layout, finds that status layout, wires its retry button to
 * loadData, attaches a status implementation built from it to the loading delegate, and then calls
 * setUpOnCreateView. Subclasses supply the layout id, the loading logic and the view setup.
 */
package com.dradenix.mjweather.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.common.MultipleStatusViewDelegate;
import com.dradenix.mjweather.me.MultipleStatusLayoutImpl;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;
import com.dradenix.mvpframe.delegate.IStatusLoad;

public abstract class MJMVPPageLoadFragment<P extends BasePresenter> extends MJMVPFragment<P> {
    private MJMultipleStatusLayout statusLayout;

    @Override
    protected AbsStatusViewDelegate instanceLoadingViewDelegate() {
        return new MultipleStatusViewDelegate(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout params on the root element of layoutId() are not applied
        // against container.
        View view = inflater.inflate(layoutId(), null);
        // Must come first: the retry binding and the status attachment both dereference
        // statusLayout.
        findStatusLayout(view);
        bindRetryListener();
        attachStatusImpl2();
        // Runs last, so subclass setup sees the retry listener and the status implementation
        // already in place.
        setUpOnCreateView(view);
        return view;
    }

    private void bindRetryListener() {
        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    protected abstract int layoutId();

    protected abstract void loadData();

    protected abstract void setUpOnCreateView(View view);

    private void attachStatusImpl2() {
        getLoadingDelegate().attachStatusImpl(generateStatusImpl(statusLayout));
    }

    private void findStatusLayout(View view) {
        statusLayout = (MJMultipleStatusLayout) findView(view, R.id.status_layout);
        // Fails fast at view creation when the inflated layout has no view with that id.
        if (statusLayout == null) {
            throw new IllegalStateException("mStatusLayout can nor be null,please make sure that the " + "layout contains MJMultipleStatusLayout at the same time,the id named with status_layout");
        }
    }

    /**
     * Override to supply another status implementation for the same layout.
     */
    protected IStatusLoad generateStatusImpl(MJMultipleStatusLayout statusLayout) {
        return new MultipleStatusLayoutImpl(statusLayout);
    }

    /**
     * True whenever the status layout reports that it is not showing loading.
     */
    protected boolean currentViewIsContentView() {
        return !statusLayout.isShowLoading();
    }

    protected MJMultipleStatusLayout getStatusLayout() {
        return statusLayout;
    }

}
