/*
 * Feed item ad view that does not request by position. The caller passes an AdCommon that was
 * already received with the feed.
 */
package com.dradenix.mjad.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.common.listener.AbsCommonViewVisibleListenerImpl;

/**
 * 资讯流列表、详情页里的广告条目（布局中的 feedAdView）：广告数据随资讯流一起下发，直接展示
 */
public class FeedAdView extends CommonAdView {

    public FeedAdView(Context context) {
        super(context);
    }

    public FeedAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 展示资讯流中下发的一条广告
     *
     * @param sessionId 该条广告所属请求的会话 id
     */
    public void loadAd(AdCommon adCommon, AbsCommonViewVisibleListenerImpl impl, String sessionId) {
        // Delegates straight to CommonAdView.loadAdData with the same ad, listener and session id.
        loadAdData(adCommon, impl, sessionId);
    }
}
