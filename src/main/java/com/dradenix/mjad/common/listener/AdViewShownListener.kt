package com.dradenix.mjad.common.listener

import com.dradenix.mjad.common.view.creater.AbsAdStyleViewCreater
import com.dradenix.mjad.enumdata.MojiAdGoneType

/**
 * 用于获悉当前广告曝光情况，进行对应的日志记录或其他操作
 */
interface AdViewShownListener {
    /**
     * 用于在广告成功显示后，调出的方法
     *
     * @param viewCreator 广告对应的view
     */
    fun onAdViewVisible(viewCreator: AbsAdStyleViewCreater?)

    /**
     * @param goneType 广告消失的类型
     * @param sessionId session_id
     */
    fun onAdViewGone(goneType: MojiAdGoneType?, sessionId:String?)

}
