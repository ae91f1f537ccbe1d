/*
 * Declares the task center service: fragment and activity entry points, doubled sign-in, task
 * operations keyed by TaskType, list refresh and cache clearing. Callers look up the
 * implementation through getLocal.
 */
package com.dradenix.iapi.taskcenter

import android.content.Context
import androidx.fragment.app.Fragment
import com.dradenix.api.APIManager
import com.dradenix.api.IAPI

interface ITaskCenterAPI : IAPI {
    /**
     * 获取TaskCenter对应的fragment
     */
    fun createTaskCenterFragment(): Fragment

    /**
     * 双倍签到
     */
    fun doubleSign(context: Context?, dayOfWeek: Int, finishActivity: Boolean)

    /**
     * 开启任务中心的Activity
     */
    fun openTaskCenterActivity(context: Context?)

    /**
     * 去任务
     */
    fun opTask(task: TaskType, status: Int)
    fun requestTaskList(isColdStart: Boolean)
    fun clearCache()
    fun watchVideoAndOpTask(context: Context?, task: TaskType)

    companion object {
        // Lets Java call ITaskCenterAPI.getLocal() directly, without going through Companion.
        @JvmStatic
        fun getLocal(): ITaskCenterAPI? {
            return APIManager.getLocal(ITaskCenterAPI::class.java)
        }
    }
}
