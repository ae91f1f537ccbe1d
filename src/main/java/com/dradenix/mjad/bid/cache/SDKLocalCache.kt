/*
 * Holds locally stored SDK ads for all platforms in one 48-entry LRU cache behind a lazy
 * singleton. Each entry is an SDKAdData pair of save time and AdCommon. Reads through getSDKAdData
 * and getSDK return null for expired entries, and the lifetime comes from the configured effective
 * time. Removing or clearing entries reports each still-valid ad to statistics before dropping it.
 * In develop mode, adds and removals log the remaining valid entries.
 */
package com.dradenix.mjad.bid.cache

import android.util.LruCache

import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.preferences.MojiAdPreference
import com.dradenix.mjad.util.AdUtil
import com.dradenix.statistics.AdStatisticsUtil
import com.dradenix.tool.log.MJLogger

/**
 * sdk本地广告缓存,所有的广告平台公用缓存
 */
class SDKLocalCache private constructor() {
    /**
     * sdk的广告数据缓存，key 由 SDKLocalCacheManager.cacheKey 生成
     */
    private val cache: LruCache<String, SDKAdData<AdCommon>> = LruCache(48)

    companion object {

        // Created once on first access, with initialization synchronized across threads.
        @JvmStatic
        val instance: SDKLocalCache by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SDKLocalCache()
        }

        const val SDK_LOCAL_STATUS = "__SDK_LOCAL_STATUS__"
        /**
         * sdk of cache
         */
        const val AD_SDK_CACHE_TAG = "CL_Andr_sdk_cache"

        /**
         * 默认缓存有效时间：28分钟
         */
        const val AD_SDK_CACHE_TIME = 1 * 28 * 1 * 60 * 1000
    }

    /**
     * output:失效返回null
     */
    operator fun get(sdkAdData: SDKAdData<AdCommon>): SDKAdData<AdCommon>? {
        if (!isAvailable(sdkAdData)) {
            return null
        }
        return sdkAdData
    }

    /**
     * output:获取保存数据是否有效  有效时间取配置的时间减1分钟，未配置时为28分钟
     */
    fun isAvailable(sdkAdData: SDKAdData<AdCommon>): Boolean {
        // Example: a configured time of 10 gives (10 - 1) * 60 * 1000 = 540,000 ms, while a value
        // of 1 or less falls back to 1,680,000 ms. The preference is read twice per call.
        return (System.currentTimeMillis() - sdkAdData.time) <= (if (MojiAdPreference().getEffectiveTime() > 1)
            (MojiAdPreference().getEffectiveTime() - 1) * 60 * 1000 else AD_SDK_CACHE_TIME)
    }

    /**
     * input:key、广点通广告数据本文
     * 存储广点通广告数据
     */
    fun addSDKAdData(key: String, sdkAdData: SDKAdData<AdCommon>) {
        cache.put(key, sdkAdData)
        if (MJLogger.isDevelopMode()) {
            // The loop walks a snapshot copy, so the getSDK reads inside it, which also touch LRU
            // order, do not change the map being walked. Expired entries are skipped.
            val map = cache.snapshot()
            MJLogger.d("CL_Andr_sdk_cache_test", "------------------------------已存储的sdk广告start-----------------------------")
            map?.entries?.forEach {
                val sdk = getSDK(it.key)
                if (sdk != null) {
                    MJLogger.d("CL_Andr_sdk_cache_test", "已存储的sdk广告：${AdUtil.adCommonLog(sdk)}")
                }
            }
            MJLogger.d("CL_Andr_sdk_cache_test", "------------------------------已存储的sdk广告 end-------------------------------")
        }
    }
    /**
     * 清除所有缓存的广告数据
     */
    fun clearCache() {
        // Only entries that are still valid get reported, since getSDK returns null for expired
        // ones.
        val entries = cache.snapshot()
        for (entry in entries.entries) {
            val key = entry.key
            val ad = getSDK(key)
            if (ad != null) {
                //sdk竞价广告-本地素材库销毁
                AdStatisticsUtil.getInstance().notifyEventSDKLocal(ad.adRequeestId, "1", ad.isRTB.toString())
                MJLogger.d(AD_SDK_CACHE_TAG, "已失效数据 sdk广告：${AdUtil.adCommonLog(ad)}")
            }
        }
        cache.evictAll()
    }
    /**
     * 获取未失效的广告数据
     */
    fun getSDKAdData(key: String): SDKAdData<AdCommon>? {
        // An expired entry stays in the cache and is only hidden by get.
        val sdkAdData = cache.get(key)
        return if (sdkAdData != null) {
            get(sdkAdData)
        } else {
            null
        }
    }
    /**
     * 删除key对应的广告数据
     */
   fun removeSDKAdDataFromMemory(key: String) {
        // The ad is read before removal so it can be reported; expired ads are removed without a
        // report.
        val ad = getSDK(key)
        if (ad != null) {
            //sdk竞价广告-本地素材库销毁
            AdStatisticsUtil.getInstance().notifyEventSDKLocal(ad.adRequeestId, "1", ad.isRTB.toString())
            MJLogger.d(AD_SDK_CACHE_TAG, "已失效数据 sdk广告：${AdUtil.adCommonLog(ad)}")
        }
        cache.remove(key)
        if (MJLogger.isDevelopMode()) {
            val map = cache.snapshot()
            MJLogger.d("CL_Andr_sdk_cache_test", "---------------------删除数据之后、已存储的sdk广告start-----------------------------")
            map?.entries?.forEach {
                val sdk = getSDK(it.key)
                if (sdk != null) {
                    MJLogger.d("CL_Andr_sdk_cache_test", "已存储的sdk广告：${AdUtil.adCommonLog(sdk)}")
                }
            }
            MJLogger.d("CL_Andr_sdk_cache_test", "--------------------删除数据之后、已存储的sdk广告 end-------------------------------")
        }
    }
    /**
     * 获取对应key对应的advCommon
     */
    fun getSDK(key: String): AdCommon? {
        return getSDKAdData(key)?.t
    }

}
