/*
 * Middle ad view on the daily detail page. The listener overload fixes the position to the lower
 * daily details slot and passes the listener through to the base class.
 */
package com.dradenix.mjad.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;

/**
 * 每日详情页中部广告（布局中的 cav_detail_middle_ad），广告位固定为每日详情
 */
public class DailyDetailMiddleAdView extends CommonAdView {

    public DailyDetailMiddleAdView(Context context) {
        super(context);
    }

    public DailyDetailMiddleAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyDetailMiddleAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 请求并展示每日详情广告，结果通过 impl 回调
     */
    public void loadPositionData(AbsCommonViewVisibleListenerImpl impl) {
        // impl is handed on unchanged to CommonAdView's position loader.
        loadPositionData(AdCommonInterface.AdPosition.POS_LOWER_DAILY_DETAILS, impl);
    }
}
