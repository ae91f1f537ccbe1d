package com.dradenix.mjad.common.listener

import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.enumdata.ERROR_CODE

/**
 * 处理视频接口内回调
 */
interface InnerSDKRewardVideoListener  {
    /**
     * 请求成功
     */
    fun onRewardVideoAdLoadSuccess(ad: AdCommon?, listener: OnRewardVideoBidPriceListener)

    /**
     * 请求失败
     */
    fun onRewardVideoAdLoadFailed(adError: ERROR_CODE, sessionId:String)

    /**
     * 视频关闭
     */
    fun onRewardVideoClose(ad: AdCommon?)
}
