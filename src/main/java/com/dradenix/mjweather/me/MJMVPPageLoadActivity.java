/*
 * Base activity for MVP pages that show a full-screen status layout for loading, error and empty
 * states. onCreate sets the subclass layout, finds the MJMultipleStatusLayout with id
 * status_layout, wires its retry button to loadData, and attaches a MultipleStatusLayoutImpl
 * wrapping it to the loading delegate. The order matters because the last two steps use the layout
 * found in the lookup. Subclasses supply layoutId and loadData.
 */
package com.dradenix.mjweather.me;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.common.MultipleStatusViewDelegate;
import com.dradenix.mjweather.me.activity.MJMVPActivity;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.mvpframe.BasePresenter;
import com.dradenix.mvpframe.delegate.AbsStatusViewDelegate;

/**
 * 全屏加载状态的页面基类
 */
public abstract class MJMVPPageLoadActivity<P extends BasePresenter> extends MJMVPActivity<P> {
    private MJMultipleStatusLayout statusLayout;

    /**
     * 设置布局文件
     *
     * @return ID
     */
    protected abstract
    @LayoutRes
    int layoutId();

    /**
     * Called on every retry tap in the status layout, so it may run several times during a page's
     * life.
     */
    protected abstract void loadData();


    @Override
    protected AbsStatusViewDelegate instanceLoadingViewDelegate() {
        // Supplies the loading delegate; onCreate later attaches the status implementation built
        // on status_layout.
        return new MultipleStatusViewDelegate(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the lookup so that status_layout has been inflated.
        setContentView(layoutId());
        initStatusLayout();
        bindRetryClick();
        attachStatusLayout();

    }

    private void bindRetryClick() {
        statusLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void attachStatusLayout() {
        getLoadingDelegate().attachStatusImpl(new MultipleStatusLayoutImpl(statusLayout));
    }

    private void initStatusLayout() {
        // Throws if the view is absent, so every subclass layout must contain an
        // MJMultipleStatusLayout with id status_layout.
        statusLayout = (MJMultipleStatusLayout) findView(R.id.status_layout);
        if (statusLayout == null) {
            throw new IllegalStateException("mStatusLayout can nor be null,please make sure that " +
                    "the layout contains MJMultipleStatusLayout at the same time,the id named with status_layout");
        }
    }


}
