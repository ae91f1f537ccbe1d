package com.dradenix.mjlunarphase.moondatepicker

/**
 * 日期选择器选中的时刻
 *
 * @param mSimpleCityInfo 选中时的城市
 * @param mSelectedTime 选中的时间(毫秒)
 * @param pair 选中时刻所在或之后的一次月出、月落(毫秒)，没有时为null
 * @param isCurrentTime 选中的是否为当前时间
 */
data class DatePickerData(
    val mSimpleCityInfo: SimpleCityInfo,
    val mSelectedTime: Long,
    val pair: Pair<Long, Long>?,
    val isCurrentTime: Boolean
)
