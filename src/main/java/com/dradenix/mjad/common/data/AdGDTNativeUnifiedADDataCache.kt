package com.dradenix.mjad.common.data

import com.qq.e.ads.nativ.NativeUnifiedADData

/**
 * 优量汇自渲染广告数据缓存类
 */
class AdGDTNativeUnifiedADDataCache(
    /**
     * 广告数据的obj
     */
    var nativeADDataRef: NativeUnifiedADData,

    /**
     * 该广告加入缓存的时间
     */
    var timeTag: Long
)
