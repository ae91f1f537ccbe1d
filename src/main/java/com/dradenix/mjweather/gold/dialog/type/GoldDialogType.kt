package com.dradenix.mjweather.gold.dialog.type

/**
 * SOURCE retention drops this annotation at compile time, so it only marks Int values below; each
 * constant must stay distinct.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class GoldDialogType

const val GOLD_DOUBLE = 0//金币翻倍
const val GOLD_COMMON_OBTAINED = 1//普通金币弹窗
const val GOLD_BIG_AMOUNT_OBTAINING = 2//大额金币加载中
const val GOLD_RETENTION = 3//挽留

/**
 * 开他
 */
const val GOLD_FIRST_LOGIN_REWARDED = 4//登录奖励弹窗

/**
 * 开他
 */
const val GOLD_FIRST_LOGIN_REWARD_OPEN = 5//登录奖励开启

const val GOLD_BIG_AMOUNT_OBTAINED = 6//大额金币获得（已到账）

const val GOLD_SIGN = 7//签到

/**
 * 领金提示/激活
 */
const val GOLD_BELOW_24_HOURS = 8//变体：24h内领取、激活

/**
 * 紫色领金提示
 */
const val GOLD_SECOND_ROUND_GUIDE = 9//二撸引导
