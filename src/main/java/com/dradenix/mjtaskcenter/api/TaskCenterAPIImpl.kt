/*
 * Implements ITaskCenterAPI by forwarding each call to TaskCenterManager, TaskCenterFragment or
 * TaskCenterActivity, and keeps no state of its own.
 */
package com.dradenix.mjtaskcenter.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.dradenix.iapi.taskcenter.ITaskCenterAPI
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.TaskCenterActivity
import com.dradenix.mjtaskcenter.TaskCenterFragment
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.tool.time.DayOfWeek

class TaskCenterAPIImpl : ITaskCenterAPI {
    companion object {
        private const val TAG = "ITaskCenterAPI"
    }

    override fun clearCache() {
        TaskCenterManager.clearCache()
    }


    override fun createTaskCenterFragment(): Fragment {
        // Each call returns a new fragment instance.
        return TaskCenterFragment()
    }


    override fun opTask(task: TaskType, status: Int) {
        // Passes null as the first argument, since this method receives no context.
        TaskCenterManager.opTask(null, task, status)
    }

    override fun watchVideoAndOpTask(context: Context?, task: TaskType) {
        TaskCenterManager.watchVideoAndOpTask(context, task)
    }

    override fun doubleSign(context: Context?, dayOfWeek: Int, finishActivity: Boolean) {
        // dayOfWeek is used as an index into DayOfWeek.values(), so a value outside the array's
        // range throws ArrayIndexOutOfBoundsException.
        TaskCenterManager.doubleSign(context, DayOfWeek.values()[dayOfWeek], finishActivity)
    }

    override fun openTaskCenterActivity(context: Context?) {
        TaskCenterActivity.start(context)
    }

    override fun requestTaskList(isColdStart: Boolean) {
        TaskCenterManager.requestTaskList(isColdStart)
    }

}
