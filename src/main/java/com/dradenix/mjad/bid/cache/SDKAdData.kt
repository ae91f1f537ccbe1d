package com.dradenix.mjad.bid.cache

/**
 * 广点通广告界面渲染数据外层（管理缓存用）
 */
data class SDKAdData<T>(
        /**
         * 保存时间
         */
        val time: Long,
        /**
         * 广点通广告界面渲染数据本身
         */
        val t: T
)
