package com.dradenix.iapi.taskcenter

import android.content.Context
import com.dradenix.api.IAPI

/**
 * Each method serves a different task entry point; context may be null, and action is the callback
 * run once viewing completes.
 */
interface IADVideoAPI : IAPI {

    /**
     * 点击“日常任务”，观看激励广告视频
     *
     * @param context
     * @param action 观看完成后的回调
     */
    fun openVideoCommonTaskWithSuccessAction(context: Context?, action: Runnable)

    /**
     * @param context
     * @param action 观看完成后的回调
     *
     * 点击浮动金币
     */
    fun openVideoFloatGoldWithSuccessAction(context: Context?, action: Runnable)

    /**
     *
     * @param context
     * @param action 观看完成后的回调
     *
     * 首页摇一摇奖励广告
     */
    fun openVideoShakeGoldWithSuccessAction(context: Context?, action: Runnable)

    /**
     *
     * @param context
     * @param action 观看完成后的回调
     *
     * 点击限时领金币任务广告
     */
    fun openVideoWatchTaskWithSuccessAction(context: Context?, action: Runnable)
}
