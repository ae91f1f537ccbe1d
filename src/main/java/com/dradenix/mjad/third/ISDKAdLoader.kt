package com.dradenix.mjad.third

import com.dradenix.mjad.tab.data.AdBlocking

/**
 * 第三方广告SDK的标准实现
 */
interface ISDKAdLoader {
    /**
     * 加载第三方普通广告
     */
    fun loadCommSDKAd(blocking: AdBlocking?)

    /**
     * 加载第三方激励视频广告
     */
    fun loadRewardVideoSDKAd()
}
