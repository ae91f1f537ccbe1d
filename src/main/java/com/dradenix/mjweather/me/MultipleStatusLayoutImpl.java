/*
 * Implements IStatusLoad by forwarding status calls to an MJMultipleStatusLayout. Loading, empty,
 * error and dismiss calls go straight to the layout, and dealError picks a view from the exception
 * code. Each interface method first checks for a null layout; when it is null the method does
 * nothing, and loadingIsShowing reports false.
 */
package com.dradenix.mjweather.me;

import com.dradenix.mjweather.R;
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;
import com.dradenix.mvpframe.delegate.IStatusLoad;
import com.dradenix.requestcore.MJException;

/**
 * 多布局父类 类 多布局的父类，根据不同的异常类型显示相应的view
 *
 */
public class MultipleStatusLayoutImpl implements IStatusLoad {
    private MJMultipleStatusLayout layout;

    public MultipleStatusLayoutImpl(MJMultipleStatusLayout layout) {
        this.layout = layout;
    }

    private String getLocalizedString(int id) {
        return layout.getContext().getString(id);
    }

    @Override
    public void dealError(MJException e) {

        if (layout == null) {
            return;
        }

        // Codes 197 and 198 show the timeout view with retry text and an empty subtitle, 199 shows
        // the server error view, and 1001 shows the no-network view. Any other code leaves the
        // current view as it is.
        switch (e.getCode()) {
            // request timed out
            case 197:
            case 198:
                layout.showStatusView(R.drawable.view_icon_no_network,
                        getLocalizedString(R.string.weather_update_time_out), "", getLocalizedString(R.string.click_retry), null);
                break;
            case 199:
                layout.showServerErrorView();
                break;
            // no network connection
            case 1001:
                layout.showNoNetworkView();
                break;
            default:
                break;
        }

    }

    @Override
    public void dismissLoading() {
        if (layout != null)
            layout.hideStatusView();
    }

    /**
     * Lets subclasses reach the layout directly; the constructor accepts null, so this may return
     * null.
     */
    protected MJMultipleStatusLayout getStatusLayout() {
        return layout;
    }

    @Override
    public boolean loadingIsShowing() {
        if (layout == null) return false;
        return layout.isShowLoading();
    }

    @Override
    public void showEmptyView(String msg) {
        if (layout != null)
            layout.showEmptyView(msg);

    }

    @Override
    public void showErrorView(String msg) {
        if (layout != null)
            layout.showErrorView(msg);
    }

    @Override
    public void showLoading(String target) {
        if (layout != null)
            layout.showLoadingView(target);
    }

    @Override
    public void showEmptyView(int msg) {
        if (layout != null)
            layout.showEmptyView(msg);

    }

    @Override
    public void showErrorView(int msg) {
        if (layout != null)
            layout.showErrorView(msg);
    }

}
