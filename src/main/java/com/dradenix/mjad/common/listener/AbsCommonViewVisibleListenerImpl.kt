/*
 * Connects AdViewShownListener to a CommonAdView. On visibility it forwards the creator to the
 * view, runs the subclass hook and then shows the red dot. On gone it notifies the view only for
 * GONE_WITH_NORMAL or GONE_WITH_CLICK_CLOSE. The subclass hook and red-dot dismissal run for every
 * gone type, including null.
 */
package com.dradenix.mjad.common.listener

import com.dradenix.mjad.common.view.CommonAdView
import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater
import com.dradenix.mjad.enumdata.MojiAdGoneType

/**
 * 广告显示、消失的通用实现，如果单独实现的广告位，请重写相关方法
 */
abstract class AbsCommonViewVisibleListenerImpl
(private val commonAdView: CommonAdView) : AdViewShownListener {

    override fun onAdViewGone(mGoneType: MojiAdGoneType?, sessionId: String?) {
        if (mGoneType != null && (mGoneType === MojiAdGoneType.GONE_WITH_NORMAL  //
                    || mGoneType === MojiAdGoneType.GONE_WITH_CLICK_CLOSE)
        ) {
            commonAdView.onAdViewGone(mGoneType, sessionId)
        }
        onAdCommonViewGone(mGoneType)
        commonAdView.dismissRedDot()
    }

    override fun onAdViewVisible(viewCreator: AbsAdStyleViewCreater?) {
        commonAdView.onAdViewVisible(viewCreator)
        onAdCommonViewVisible()
        commonAdView.showRedDot()
    }

    /**
     * @param mGoneType
     */
    abstract fun onAdCommonViewGone(mGoneType: MojiAdGoneType?)

    abstract fun onAdCommonViewVisible()
}
