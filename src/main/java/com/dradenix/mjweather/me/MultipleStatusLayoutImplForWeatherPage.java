/*
 * Status handling for the weather page. It behaves like the parent except that dismissLoading
 * calls hideLoadingView instead of hideStatusView.
 */
package com.dradenix.mjweather.me;

import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout;

/**
 * 天气主页面的多布局状态
 */
public class MultipleStatusLayoutImplForWeatherPage extends MultipleStatusLayoutImpl {

    public MultipleStatusLayoutImplForWeatherPage(MJMultipleStatusLayout layout) {
        super(layout);
    }

    @Override
    public void dismissLoading() {
        getStatusLayout().hideLoadingView();
    }
}
