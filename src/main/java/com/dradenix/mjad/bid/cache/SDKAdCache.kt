/*
 * Base class for per-SDK ad caches. It holds timestamped SDKAdData in a 165-entry LRU cache, and
 * subclasses decide how entries are added, read and removed.
 */
package com.dradenix.mjad.bid.cache

import android.util.LruCache

/**
 * 广点通广告界面渲染缓存
 */
abstract class SDKAdCache<T> {
    /**
     * sdk的广告数据缓存
     */
    private val cache: LruCache<String, SDKAdData<T>> = LruCache(165)

    /**
     * output:失效返回null
     */
    operator fun get(sdkAdData: SDKAdData<T>): SDKAdData<T>? {
        // Expired data yields null, but it is not removed from the cache here.
        if (!isAvailable(sdkAdData)) {
            return null
        }
        return sdkAdData
    }

    protected fun getSdkDataCache(): LruCache<String, SDKAdData<T>> {
        return cache
    }

    /**
     * output:获取保存数据是否有效  时间差是否未超过28分钟
     */
    fun isAvailable(sdkAdData: SDKAdData<T>): Boolean {
        // The age check is inclusive: 28 * 60 * 1000 = 1,680,000 ms, so data saved exactly that
        // long ago is still valid.
        return (System.currentTimeMillis() - sdkAdData.time) <= AD_SDK_CACHE_TIME
    }

    /**
     * input:key、广点通广告数据本文
     * 存储广点通广告数据
     */
    abstract fun addSDKAdData(key: String, sdkAdData: SDKAdData<T>)

    /**
     * 获取未失效的广告数据
     */
    abstract fun getSDKAdData(key: String): SDKAdData<T>?

    /**
     * 从内存缓存中删除广告数据
     */
    abstract fun removeSDKAdDataFromMemory(key: String)

    abstract fun getSDK(key: String): T?

    companion object {
        /**
         * sdk of cache
         */
        const val AD_SDK_CACHE_TAG = "CL_Andr_sdk_cache"

        /**
         * 缓存有效时间：28分钟
         */
        const val AD_SDK_CACHE_TIME = 28 * 60 * 1000
    }
}
