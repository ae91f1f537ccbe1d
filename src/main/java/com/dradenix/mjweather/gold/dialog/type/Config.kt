/*
 * Holds the text for a seven-day sign-in dialog: each weekday entry gives a centred headline plus
 * the prefix and suffix of the bottom line.
 */
package com.dradenix.mjweather.gold.dialog.type

//金币周期任务
enum class Config(
    val top: String,//居中的提示
    val prefix: String,//底部前部分
    val suffix: String = "金币"//底部后部分（默认）
) {
    MONDAY("嘿，第一天签到", "送你", "金币"),
    TUESDAY("为坚持2天的你", "送上", "金币"),
    WEDNESDAY("哇，3天了，要加油", "送你", "金币"),
    THURSDAY("来啦，小奖励", "送你", "金币"),
    FRIDAY("老铁666", "送你", "金币"),
    SATURDAY("一路有你", "收下", "金币"),
    SUNDAY("赞！连续7天", "送你", "金币"),
}
