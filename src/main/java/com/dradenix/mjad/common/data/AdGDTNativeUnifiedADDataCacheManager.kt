/*
 * Keeps per-group queues of GDT native ad objects so that several ad positions mapped to one group
 * share the same fetched ads. cacheNewData removes repeats within the incoming batch, then drops
 * any ad already in the group's queue or already handed out, and appends the rest with one shared
 * timestamp. getCacheNewData prunes entries older than 2700000 ms (45 minutes) and pops the head,
 * recording it in usedDataMap for later duplicate checks. Positions that map to GROUP_DEFAULT are
 * never stored, and getInstance returns one lazily created shared instance.
 */
package com.dradenix.mjad.common.data

import com.dradenix.mjad.enumdata.MojiAdPosition
import com.qq.e.ads.nativ.NativeUnifiedADData
import java.util.concurrent.ConcurrentHashMap

/**
 * 优量汇自渲染数据缓存管理类
 */
class AdGDTNativeUnifiedADDataCacheManager {
    /**
     * Keyed by AdCacheGroupID.value; new entries are appended at the end and taken from index 0,
     * so each list runs oldest first.
     */
    private val cacheMap = ConcurrentHashMap<Int, MutableList<AdGDTNativeUnifiedADDataCache?>>()
    // 缓存的广告数据集合，Map的key，标记着不同的缓存分组

    private val usedDataMap = ConcurrentHashMap<Int, MutableList<NativeUnifiedADData?>>()
    // 已经取出来的广告数据集合，避免重复

    /**
     * 判断该广告数据是否已经在cacheMap或已取出的集合中了
     *
     * @param data
     * @param position
     * @return
     */
    private fun isDuplicate(data: NativeUnifiedADData?, position: MojiAdPosition?): Boolean {
        // 首先检查需要存储的map中是否重复了
        val key = getGroupIdByPos(position).value
        // 根据对应的分组取出来要检查的List集合
        var adDataCaches: List<AdGDTNativeUnifiedADDataCache?>? = ArrayList()
        // 防止Map中不存在key对应的List集合，先创建一个空集合
        if (cacheMap.containsKey(key)) {
            adDataCaches = cacheMap[key]
        }
        // Any cached entry that equalsAdData matches counts as a duplicate.
        if (adDataCaches != null && adDataCaches.size > 0) {
            // 遍历检查集合
            for (adDataCache in adDataCaches) {
                if (adDataCache != null && adDataCache.nativeADDataRef != null &&  //
                    data?.equalsAdData(adDataCache.nativeADDataRef) == true
                ) {
                    return true
                }
            }
        }

        // 缓存内找不到重复的再去查已取出来的集合
        var usedAdDataCaches: MutableList<NativeUnifiedADData?>? = ArrayList()
        // Ads already handed out are also rejected, but only while they remain in the capped used
        // list that getCacheNewData maintains.
        if (usedDataMap.containsKey(key)) {
            usedAdDataCaches = usedDataMap[key]
        }
        if (usedAdDataCaches != null && usedAdDataCaches.size > 0) {
            for (adData in usedAdDataCaches) {
                if (data?.equalsAdData(adData) == true) {
                    return true
                }
            }
        }
        return false
    }



    /**
     * 判断传入的集合自身是否有重复，并作去重操作
     *
     * @param data 本次接口返回的数据
     * @return 数据去重后的新集合
     */
    private fun distinct(data: List<NativeUnifiedADData>?): MutableList<NativeUnifiedADData> {
        // 首先检查本次接口返回是否重复了，重复则去重后再作存储
        val distinctList: MutableList<NativeUnifiedADData> = ArrayList()
        // Keeps the first occurrence of each equalsAdData-equal object and preserves order, so [A,
        // B, A'] with A' matching A becomes [A, B]; null or empty input yields an empty list.
        if (data != null && data.size > 0) {
            for (newAdData in data) {
                if (distinctList.isNotEmpty()) {
                    // 遍历新的去重建表集合
                    var isExist = false
                    for (distinctAdData in distinctList) {
                        if (distinctAdData.equalsAdData(newAdData)) {
                            // 重复了，这个数据暂且不存储了
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        // 如果没重复，加到新的数据集合中
                        distinctList.add(newAdData)
                    }
                } else {
                    // 第一次添加，直接加进list
                    distinctList.add(newAdData)
                }
            }
        }
        return distinctList
    }


    /**
     * 缓存数据
     *
     * @param data
     * @param position
     */
    @Synchronized
    fun cacheNewData(data: List<NativeUnifiedADData>?, position: MojiAdPosition?) {
        // Null or empty data, or a null position, leaves the cache unchanged.
        if (data != null && data.size > 0 && position != null) {
            val key = getGroupIdByPos(position).value
            // Positions without a dedicated group are never cached, so getCacheNewData returns
            // null for them because the key is never created.
            if (key == AdCacheGroupID.GROUP_DEFAULT.value) {
                // 如果本次的position没有对应的缓存分组ID（未存储），不做任何添加操作
                return
            }
            var adDataCaches: MutableList<AdGDTNativeUnifiedADDataCache?>? = ArrayList()
            // 防止Map中不存在key对应的List集合，先创建一个空集合
            if (cacheMap.containsKey(key)) {
                // When the group exists this is the map's own list, so the adds below change it in
                // place.
                adDataCaches = cacheMap[key]
            }
            val newDistinctData: MutableList<NativeUnifiedADData> = distinct(data)
            // 得到一个去重后，可以放心存储的List
            val currentTag = System.currentTimeMillis()
            for (nativeAdData in newDistinctData) {
                // 先去缓存中检查是否重复了
                if (!isDuplicate(nativeAdData, position) && adDataCaches != null) {
                    // 判断是否重复了，没重复再存
                    val cache = AdGDTNativeUnifiedADDataCache(nativeAdData, currentTag)
                    // 新建缓存对象再添加
                    adDataCaches.add(cache)
                }
            }
            // A new group gets an entry only if at least one ad survived, so an all-duplicate
            // batch creates no empty list.
            if (adDataCaches != null && adDataCaches.size > 0) { // 如果list有数据，把list放回Map中
                cacheMap[key] = adDataCaches
            }
        }
    }

    /**
     * Returns the oldest unexpired ad of the position's group and removes it from the queue, or
     * returns null for a null position, an unknown group or an empty queue.
     */
    @Synchronized
    fun getCacheNewData(position: MojiAdPosition?): NativeUnifiedADData? {
        if (position == null) {
            return null
        }
        val key = getGroupIdByPos(position).value
        var adDataCaches: MutableList<AdGDTNativeUnifiedADDataCache?>?
        // Map中不存在key对应的List集合时直接返回
        if (cacheMap.containsKey(key)) {
            adDataCaches = cacheMap[key]
        } else {
            return null
        }

        // 取数据之前先进行一次数据过期检查
        if (adDataCaches != null && adDataCaches.size > 0) {
            val tempTime = System.currentTimeMillis()
            val currentTag = System.currentTimeMillis()
            // 记录一下当前时间，然后循环集合把过期的删除
            val iterator = adDataCaches.iterator()
            while (iterator.hasNext()) {
                val currentData: AdGDTNativeUnifiedADDataCache? = iterator.next()
                // Removes null entries and any entry older than 2700000 ms; for example, timeTag
                // 1000000 checked at 3800001 is 2800001 old and is removed.
                if (currentData == null || currentData.nativeADDataRef == null ||  //
                    currentTag - currentData.timeTag > 2700000L
                ) {
                    iterator.remove()
                }
            }
        } else {
            // An empty queue returns before usedDataMap is touched.
            return null
        }
        //正要取了，checklist，剔除过期部分

        // 拿就直接拿出来list集合里第一位返回，避免集合持续增大

        var usedAdDataCaches = usedDataMap[Integer.valueOf(key)]
        if (usedAdDataCaches == null) {
            usedAdDataCaches = ArrayList()
        }
        var adData: NativeUnifiedADData? = null
        // 定义一个空对象
        // 只有存过的集合大于0且首位未过期（45分钟），才给下面的adData赋值
        if (adDataCaches!!.size > 0 && adDataCaches[0]?.nativeADDataRef != null &&  //
            System.currentTimeMillis() - adDataCaches[0]!!.timeTag < 2700000L
        ) {
            // The head is checked again with a strict "<" against a fresh clock read, so a head
            // that reaches 2700000 ms after pruning yields null and stays until the next call
            // prunes it.
            adData = adDataCaches[0]!!.nativeADDataRef
            // The list is cleared when it already has 41 entries, so it never holds more than 41;
            // after that, earlier handed-out ads can pass isDuplicate again.
            if (usedAdDataCaches.size > 40) {
                // 如果已取出的数据集合大于40，清空该集合
                usedAdDataCaches.clear()
            }
            usedAdDataCaches.add(adData)
            // 已取出的集合添加本次返回的广告实例数据
            adDataCaches.removeAt(0)
            // 缓存初始集合取出首位
        }
        // Both lists are written back; the cache list may now be empty, and later calls treat that
        // as a null result.
        usedDataMap[key] = usedAdDataCaches
        cacheMap[key] = adDataCaches
        return adData
    }

    /**
     * 根据pos查询到对应的广告Group归类
     *
     * @param pos
     * @return
     */
    @Synchronized
    fun getGroupIdByPos(pos: MojiAdPosition?): AdCacheGroupID {
        // 此处方法有2个作用，首先如果某位再也不作存储，就不会调用cacheData，
        // 后面的getCacheNewData也不会取出数据，不做无意义的操作；
        // 第二个作用：对不同的广告位，做缓存组合归类，多个位置公用同一缓存分组
        return when (pos) {
            // Both weather front-page positions share GROUP_3.
            MojiAdPosition.POS_WEATHER_FRONT_PAGE_MIDDLE, MojiAdPosition.POS_WEATHER_FRONT_PAGE_BOTTOM ->                 // 天气首页中部、底部banner位
                AdCacheGroupID.GROUP_3

            // All four feed positions share GROUP_1.
            MojiAdPosition.POS_FEED_ARTICLE_STREAM, MojiAdPosition.POS_FEED_STREAM_DETAILS, MojiAdPosition.POS_FEED_STREAM_INFORMATION, MojiAdPosition.POS_FEED_STREAM_MIDDLE_ARTICLE ->                 // feed流相关广告位
                AdCacheGroupID.GROUP_1
            // 不需要广告分组cache的，都默认GROUP_DEFAULT
            else -> AdCacheGroupID.GROUP_DEFAULT
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(): AdGDTNativeUnifiedADDataCacheManager = InstanceHolder.instance
    }

    /**
     * The holder is initialized on first access, so the instance is created when getInstance is
     * first called.
     */
    private object InstanceHolder {
        val instance = AdGDTNativeUnifiedADDataCacheManager()
    }
}
