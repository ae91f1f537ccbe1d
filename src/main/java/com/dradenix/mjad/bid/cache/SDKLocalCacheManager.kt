/*
 * Decides when bidding-related ads enter, are read from and leave the shared SDKLocalCache, keyed
 * by position and request id. Ads are stored once after loading with isRTB 0 and again after
 * bidding with isRTB 1. getSDKLocalCache marks a hit as isSDKLocal, and only marked ads are later
 * counted as shown and removed. When bidding is off in preferences, a store or read call clears
 * the whole cache instead. In develop mode, a ProcessPrefer flag controls a toast with debugging
 * details.
 */
package com.dradenix.mjad.bid.cache

import android.text.TextUtils

import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.preferences.MojiAdPreference
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import com.dradenix.statistics.AdStatisticsUtil
import com.dradenix.tool.ToastTool
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

object SDKLocalCacheManager {

    /**
     * Created lazily by isLocalSDKTips unless set through setMProcessPrefer.
     */
    private var processPrefer: ProcessPrefer? = null

    /**
     * 广告竞价后 部分平台未展示的广告数据存储
     * @param result
     */
    fun afterBiddingPutCache(result: List<AdCommon>?) {
        // A null or empty list stores nothing.
        if (result.isNullOrEmpty()) {
            return
        }
        for (adCommon in result) {
            // Skips any ad that fails either AdDispatcher check.
            if (!AdDispatcher.isSDKLoadedVilid(adCommon) || !AdDispatcher.checkAdSDKCache(adCommon)) {
                continue
            }
            MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "竞价后未展示的sdk广告：${AdUtil.adCommonLog(adCommon)}")
            val sdkLocalCache = SDKLocalCache.instance
            val pathKey = cacheKey(adCommon)
            // An ad is stored only when it has a key, bidding is on and it allows local material
            // storage. Otherwise nothing is stored, and the cache is cleared only if bidding is
            // off.
            if (pathKey != null && isOpenBidding() && adCommon.isStorageLocalMaterial == 1) {
                adCommon.isRTB = 1
                // Reusing the earlier save time stops a re-store after bidding from extending an
                // ad's lifetime. An absent or expired entry reads as null, so in that case the ad
                // gets the current time.
                val sdkAdData = sdkLocalCache.getSDKAdData(pathKey)
                sdkLocalCache.addSDKAdData(pathKey, SDKAdData(sdkAdData?.time
                        ?: System.currentTimeMillis(), adCommon))
                //sdk竞价广告更新本地存储
                AdStatisticsUtil.getInstance().notifyEventSDKLocal(adCommon.adRequeestId, "0", "1")
                MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "竞价后更新存储sdk广告：${AdUtil.adCommonLog(adCommon)}")
            } else if (!isOpenBidding()) {
                // This runs for every ad that passes the checks, so one call may clear the cache
                // more than once.
                sdkLocalCache.clearCache()
            }
        }
    }

    /**
     * sdk本地缓存数据调试信息
     */
    fun buildSDKLocalStr(ad: AdCommon?, log: String): String? {
        val stringBuilder = StringBuilder()
        stringBuilder.append("总开关：")
                .append(MojiAdPreference().isOpenBidding()).append("\n")
                .append("时间：")
                .append(MojiAdPreference().getEffectiveTime()).append("\n")
                .append("id：")
                .append(ad?.id).append("\n")
                .append("appId：")
                .append(ad?.appId).append("\n")
                .append("代码位：")
                .append(ad?.adRequeestId).append("\n")
                .append("广告位：")
                .append(ad?.position?.value ?: 0).append("\n")
                .append("本地素材库：")
                .append(ad?.isSDKLocal).append("\n")
        // For a null ad, the fields above print as null and the position prints as 0.
        if (ad?.isSDKLocal == true) {
            stringBuilder.append("是否请求后入库：")
                    .append(ad.isRTB == 0).append("\n")
                    .append("是否竞价后入库：")
                    .append(ad.isRTB == 1).append("\n")
        }
        stringBuilder.append("广告服务器log：").append(log).append("\n")
        return stringBuilder.toString()
    }

    /**
     * 获取sdk本地广告的key
     */
    fun cacheKey(adCommon: AdCommon?): String? {
        val position = adCommon?.position
        // Example: position value 3 and request id "abc" give "3_abc"; a null ad, null position or
        // empty id gives null.
        return if (adCommon == null || position == null || TextUtils.isEmpty(adCommon.adRequeestId))
            null else StringBuffer().append(position.value).append("_").append(adCommon.adRequeestId).toString()
    }

    /**
     * sdk竞价广告过滤
     */
    fun filterSDKAd(result: List<AdCommon>?): List<AdCommon>? {
        if (result.isNullOrEmpty()) {
            return null
        } else {
            for (ad in result) {
                MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "竞价后的广告：${AdUtil.adCommonLog(ad)}")
            }
            val list = ArrayList<AdCommon>()
            for (adData in result) {
                val partener = adData?.partener
                val gdtStatus: Int? = partener?.getId()
                // Keeps only ads whose partner id is above 0. A null or empty input returns null,
                // while input with no matches returns an empty list.
                if (gdtStatus != null && gdtStatus > 0) {
                    list.add(adData)
                }
            }
            return list
        }
    }


    fun getMProcessPrefer(): ProcessPrefer? {
        return processPrefer
    }

    /**
     * sdk 本地素材库广告数据
     */
    fun getSDKLocalCache(adCommon: AdCommon?): AdCommon? {
        if (adCommon == null || !AdDispatcher.checkAdSDKCache(adCommon)) {
            return null
        }
        val sdkLocalCache = SDKLocalCache.instance
        val sdkCacheKey = cacheKey(adCommon)
        if (sdkCacheKey != null && isOpenBidding()) {
            MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "获取本地素材库 sdk广告 key ：$sdkCacheKey")
            val adCommonCache = sdkLocalCache.getSDK(sdkCacheKey)
            // This flags the object held in the cache itself, so the entry stays marked until it
            // is removed.
            adCommonCache?.isSDKLocal = true
            MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "获取本地素材库 sdk广告：${AdUtil.adCommonLog(adCommonCache)}")
            return adCommonCache
        } else if (!isOpenBidding()) {
            sdkLocalCache.clearCache()
        }
        return null
    }


    fun isLocalSDKTips(ad: AdCommon?): Boolean {
        return if (ad == null || !AdDispatcher.checkAdSDKCache(ad) || !MJLogger.isDevelopMode()) {
            false
        } else {
            // Reached only in develop mode, for ads that pass the cache check.
            if (processPrefer == null) {
                processPrefer = ProcessPrefer()
            }
            processPrefer?.getBoolean(ProcessPrefer.KeyConstant.DEVELOP_LOCAL_SDK, false) ?: false
        }
    }

    fun isOpenBidding(): Boolean {
        return MojiAdPreference().isOpenBidding()
    }

    /**
     * 请求回来 本地素材库广告缓存
     * @param adCommon
     */
    fun loadSDKAdPutCache(adCommon: AdCommon?) {
        if (adCommon == null || !AdDispatcher.isSDKLoadedVilid(adCommon) || !AdDispatcher.checkAdSDKCache(adCommon)) {
            return
        }
        val sdkLocalCache = SDKLocalCache.instance
        val pathKey = cacheKey(adCommon)
        if (pathKey != null && isOpenBidding() && adCommon.isStorageLocalMaterial == 1) {
            MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "首次拉取数据存储sdk广告 key：${pathKey}")
            // Unlike afterBiddingPutCache, this overwrites any existing entry with a fresh save
            // time.
            adCommon.isRTB = 0
            sdkLocalCache.addSDKAdData(pathKey, SDKAdData(System.currentTimeMillis(), adCommon))
            //sdk竞价广告更新本地存储
            AdStatisticsUtil.getInstance().notifyEventSDKLocal(adCommon.adRequeestId, "0", "0")
            MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "首次拉取数据存储sdk广告：${AdUtil.adCommonLog(adCommon)}")
        } else if (!isOpenBidding()) {
            sdkLocalCache.clearCache()
        }
    }

    fun localSDKTipsToast(ad: AdCommon, log: String) {
        if (isLocalSDKTips(ad)) {
            // The debug text from buildSDKLocalStr is shown only when isLocalSDKTips allows it.
            ToastTool.showToast(buildSDKLocalStr(ad, log), 1)
        }
    }

    /**
     * 删除sdk本地广告缓存
     * @param adCommon
     */
    fun removeSDKLocalCache(adCommon: AdCommon?) {
        // Ads not marked isSDKLocal by getSDKLocalCache are ignored.
        if (adCommon == null || !AdDispatcher.checkAdSDKCache(adCommon) || !adCommon.isSDKLocal) {
            return
        }
        MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "命中 本地素材库曝光后 sdk数据删除： ${AdUtil.adCommonLog(adCommon)}")
        val sdkLocalCache = SDKLocalCache.instance
        val pathKey = cacheKey(adCommon)
        // Without a key, the cache is left untouched.
        if (pathKey == null) {
            return
        }
        sdkLocalCache.removeSDKAdDataFromMemory(pathKey)
    }


    /**
     * 命中本地缓存时，sdk数据埋点曝光
     * @param adCommon
     */
    fun sdkLocalCacheRecordShow(adCommon: AdCommon?) {
        if (adCommon == null || !AdDispatcher.checkAdSDKCache(adCommon) || !adCommon.isSDKLocal) {
            return
        }
        // The event's second argument is "2" here, compared with "0" when storing and "1" when
        // removing or clearing.
        AdStatisticsUtil.getInstance().notifyEventSDKLocal(adCommon.adRequeestId, "2", adCommon.isRTB.toString())
        MJLogger.d(SDKLocalCache.AD_SDK_CACHE_TAG, "命中 本地素材库 sdk数据曝光 ：${AdUtil.adCommonLog(adCommon)}")
    }

    fun setMProcessPrefer(processPrefer: ProcessPrefer?) {
        this.processPrefer = processPrefer
    }


}
