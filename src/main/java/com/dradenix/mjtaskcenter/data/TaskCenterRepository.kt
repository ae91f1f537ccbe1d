/*
 * Declares suspend calls that load sign-in and task data, perform sign-in and task operations, and
 * fetch shake-gold details, each able to return null.
 */
package com.dradenix.mjtaskcenter.data

import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.data.impl.TaskCenterRepositoryImpl
import com.dradenix.tool.time.DayOfWeek

interface TaskCenterRepository {

    suspend fun loadSignData(): SignData?

    suspend fun loadTaskList(): TaskData?

    suspend fun opSign(dayOfWeek: DayOfWeek, signType: SignType, signGoldType: SignGoldType): OpSignResult?

    suspend fun opTask(task: TaskType, detail: Task): OpTaskResult?

    suspend fun getShakeGoldDetail(): ShakeGoldDetailResult?

    companion object {
        // This is a getter, so every read builds a new TaskCenterRepositoryImpl instead of sharing
        // one.
        val default: TaskCenterRepository
            get() = createRepository()

        private fun createRepository(): TaskCenterRepository {
            return TaskCenterRepositoryImpl()
        }
    }

}
