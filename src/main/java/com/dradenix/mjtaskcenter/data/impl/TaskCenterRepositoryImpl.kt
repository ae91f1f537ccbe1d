/*
 * Wraps the task-center HTTP requests as suspend calls that run on the IO dispatcher and turn each
 * response into the repository's own result types. Each public method returns null instead of
 * throwing when a request fails or its data is rejected, and it logs the failure. Multi-step tasks
 * are counted in a local per-account record until their last step, so only that last step reaches
 * the server. The saved step count is read back when the task list loads, which lets same-day
 * progress survive a reload.
 */
package com.dradenix.mjtaskcenter.data.impl

import com.dradenix.account.data.AccountProvider
import com.dradenix.http.goldcoin.GoldShakeDetailRequest
import com.dradenix.http.goldcoin.SignListRequest
import com.dradenix.http.goldcoin.SignOperRequest
import com.dradenix.http.goldcoin.TaskListRequest
import com.dradenix.http.goldcoin.TaskRewardGoldRequest
import com.dradenix.http.goldcoin.bean.GoldRewardResp
import com.dradenix.http.goldcoin.bean.GoldShakeDetailResp
import com.dradenix.http.goldcoin.bean.SignDetail
import com.dradenix.http.goldcoin.bean.SignListResp
import com.dradenix.http.goldcoin.bean.SignOperResp
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.http.goldcoin.bean.TaskListResp
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjtaskcenter.data.OpSignResult
import com.dradenix.mjtaskcenter.data.OpTaskResult
import com.dradenix.mjtaskcenter.data.ShakeGoldDetailResult
import com.dradenix.mjtaskcenter.data.SignData
import com.dradenix.mjtaskcenter.data.SignGoldType
import com.dradenix.mjtaskcenter.data.SignType
import com.dradenix.mjtaskcenter.data.TaskCenterRepository
import com.dradenix.mjtaskcenter.data.TaskData
import com.dradenix.mjtaskcenter.data.local.TaskCenterDatabase
import com.dradenix.mjtaskcenter.data.local.TaskRecord
import com.dradenix.mjtaskcenter.util.TaskCenterHelper
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.time.DayOfWeek
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TaskCenterRepositoryImpl : TaskCenterRepository {

    /**
     * Yields null if the response code is not OK, the request throws, or fewer than seven valid
     * days are mapped.
     */
    override suspend fun loadSignData(): SignData? = withContext(Dispatchers.IO) {
        try {
            val httpResult = SignListRequest().executeSyncOrThrowException() as SignListResp
            checkResponse(httpResult, "请求签到列表")
            // The server's current time decides "today". It is read through a Calendar in the
            // device's default time zone, not the device clock.
            val calendar = Calendar.getInstance().apply {
                timeInMillis = httpResult.current_time
            }
            // Calendar numbers its days with Sunday as 1, while DayOfWeek starts at Monday. Each
            // case is therefore mapped by name, not by offset.
            val weekDay = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> DayOfWeek.MONDAY
                Calendar.TUESDAY -> DayOfWeek.TUESDAY
                Calendar.WEDNESDAY -> DayOfWeek.WEDNESDAY
                Calendar.THURSDAY -> DayOfWeek.THURSDAY
                Calendar.FRIDAY -> DayOfWeek.FRIDAY
                Calendar.SATURDAY -> DayOfWeek.SATURDAY
                Calendar.SUNDAY -> DayOfWeek.SUNDAY
                else -> DayOfWeek.MONDAY
            }
            // Days are keyed by the server's 1–7 numbering, and values outside that range are
            // dropped. If a day appears twice, the later entry replaces the earlier one.
            val datum = HashMap<DayOfWeek, SignDetail>()
            for (detail in httpResult.signin_list) {
                val d = detail.signin_day.toDayOfWeek()
                if (d != null) {
                    datum[d] = detail
                }
            }
            // The size check fails when any of the seven days is missing. The
            // IllegalStateException that check() throws is caught below and turned into null.
            check(datum.size >= 7) { "Invalid data." }
            SignData(
                currentDayOfWeek = weekDay,
                isOpen = httpResult.isOpen,
                details = datum
            )
        } catch (e: Exception) {
            MJLogger.e(TAG, "请求签到列表失败", e)
            null
        }
    }

    /**
     * A null task_list still yields a TaskData, with an empty list. A failed response or any
     * exception yields null.
     */
    override suspend fun loadTaskList(): TaskData? = withContext(Dispatchers.IO) {
        try {
            val httpResult = TaskListRequest().executeSyncOrThrowException() as TaskListResp
            checkResponse(httpResult, "请求任务列表")
            val realData: MutableList<Task> = ArrayList()
            httpResult.task_list?.let {
                realData.addAll(it)

                // 移除不支持的任务
                realData.removeAll { task ->
                    task.isUnsupportedTask()
                }

                // 按照任务状态进行分类
                val normal = ArrayList<Task>()
                val execute = ArrayList<Task>()
                val gold = ArrayList<Task>()

                // Login state is read once, before the loop. Every task in this load is then
                // treated the same way.
                val logined = AccountProvider.getInstance().isLogin
                realData.forEach { task ->
                    if (logined) {
                        // 登录之后，恢复任务执行进度、设置任务状态
                        task.restoreProgress()
                    } else {
                        // 未登录，将任务置为未开始状态
                        task.status = TaskStatus.NOT_START.code
                    }
                }

                // Tasks are grouped by their status after it has been restored or reset. NOT_START
                // and STARTING go to normal, DOUBLE goes to gold, and every other code goes to
                // execute.
                realData.forEach { task ->
                    when (task.status) {
                        TaskStatus.NOT_START.code, TaskStatus.STARTING.code -> {
                            normal.add(task)
                        }
                        TaskStatus.DOUBLE.code -> {
                            gold.add(task)
                        }
                        else -> {
                            execute.add(task)
                        }
                    }
                }
                // 按 已执行/已完成 -> 未开始/进行中 -> 加倍领取 原则排序
                if (realData.isNotEmpty()) {
                    // The sort is descending by status code, so a task with a higher code comes
                    // first. sortByDescending is stable, so tasks with equal codes keep the
                    // server's order.
                    if (normal.size > 1) {
                        normal.sortByDescending { task -> task.status }
                    }
                    // The list is rebuilt in a fixed order: execute tasks, then normal tasks, then
                    // gold tasks.
                    realData.clear()
                    realData.addAll(execute)
                    realData.addAll(normal)
                    realData.addAll(gold)
                }
            }
            TaskData(
                currentTime = httpResult.current_time,
                todayGold = httpResult.today_gold,
                convertFee = httpResult.convert_fee,
                list = realData
            )
        } catch (e: Exception) {
            MJLogger.e(TAG, "请求任务列表失败", e)
            null
        }
    }

    /**
     * Any non-OK code or exception is logged with the day and yields null.
     */
    override suspend fun opSign(dayOfWeek: DayOfWeek, opType: SignType, goldType: SignGoldType): OpSignResult? = withContext(Dispatchers.IO) {
        val dayOfWeekValue = dayOfWeek.ordinal + 1  // MONDAY:0 ==> 1, TUESDAY:1 ==> 2......SUNDAY:6 ==> 7
        try {
            val httpResult = SignOperRequest(dayOfWeekValue, opType.code, goldType.code).executeSyncOrThrowException() as SignOperResp
            checkResponse(httpResult, "请求签到接口")
            OpSignResult(
                dayOfWeek = dayOfWeek,
                showRemind = httpResult.showRemind(),
                rewardGold = httpResult.reward_gold,
                doubleValue = httpResult.double_val,
                status = httpResult.status,
                todayGold = httpResult.today_gold,
                convertFee = httpResult.convert_fee
            )
        } catch (e: Exception) {
            MJLogger.e(TAG, "签到失败：$dayOfWeek", e)
            null
        }
    }

    /**
     * Behaviour depends on progress. A multi-step task below its total only updates the local
     * record and returns at once. Every other call goes to the reward endpoint.
     */
    override suspend fun opTask(task: TaskType, detail: Task): OpTaskResult? = withContext(Dispatchers.IO) {

        // 多进度任务：未达到总进度时只在本地记录当天的进度
        val needIncrease = detail.process_total > 1 && detail.status < TaskStatus.COMPLETE.code
        // The local record lookup and save here sit outside the try below. Exceptions from them
        // are not caught by this method.
        if (needIncrease) {
            val snsId = AccountProvider.getInstance().snsId
            // The record key combines the account's snsId with the task number, so each account
            // has its own count.
            val taskId = TaskRecord.generateId(snsId, task.taskNum)
            val dao = TaskCenterDatabase.getDefault().taskRecordDao()
            val record = dao.findById(taskId)
            val currentTimeMillis = System.currentTimeMillis()
            // The count restarts at 1 when there is no record or when the record was last updated
            // on another day.
            val currentProcess = if (record == null || isDifferentDay(record.updatedAt, currentTimeMillis)) {
                1
            } else {
                record.currentProcess + 1
            }
            // Example with process_total 3 on a new day: the first call gets 1 and the second gets
            // 2, and both are saved and returned as STARTING. The third call gets 3, which is not
            // below 3, so it falls through to the server. The record is not saved at that point.
            val execute = currentProcess < detail.process_total
            if (execute) {
                dao.save(TaskRecord(taskId, currentProcess, currentTimeMillis))
                // No server call is made here, so no reward is granted. todayGold and convertFee
                // are -1 because there are no server figures for them.
                return@withContext OpTaskResult(
                    showRemind = false,
                    rewardGold = 0,
                    doubleValue = detail.double_val,
                    status = TaskStatus.STARTING.code,
                    processCurrent = currentProcess,
                    processTotal = detail.process_total,
                    todayGold = TaskCenterHelper.INVALID_TODAY_GOLD,
                    convertFee = TaskCenterHelper.INVALID_CONVERT_FEE
                )
            }
        }
        try {
            // The requested status comes from nextStatus, which returns COMPLETE below COMPLETE
            // and the current code plus one otherwise.
            val statusValue = detail.nextStatus(task)
            val httpResult = TaskRewardGoldRequest(task.taskNum, statusValue).executeSyncOrThrowException() as GoldRewardResp
            // On OK, processCurrent is filled with the server's process_total, so the task reads
            // as fully done.
            return@withContext if (httpResult.OK()) OpTaskResult(
                showRemind = httpResult.showRemind(),
                rewardGold = httpResult.reward_gold,
                doubleValue = httpResult.double_val,
                status = httpResult.status,
                processCurrent = httpResult.process_total,
                processTotal = httpResult.process_total,
                todayGold = httpResult.today_gold,
                convertFee = httpResult.convert_fee
            ) else if (httpResult.code == 22 || httpResult.code == 23) OpTaskResult(
                showRemind = httpResult.showRemind(),
                rewardGold = httpResult.reward_gold,
                doubleValue = httpResult.double_val,
                status = httpResult.status,
                processCurrent = httpResult.process_total,
                processTotal = httpResult.process_total,
                todayGold = httpResult.today_gold,
                convertFee = httpResult.convert_fee,
                code = httpResult.code,
                msg = httpResult.desc
            ) else null
        } catch (e: Exception) {
            MJLogger.e(TAG, "完成任务接口请求失败", e)
            null
        }
    }

    /**
     * A non-OK code or any exception is logged and yields null.
     */
    override suspend fun getShakeGoldDetail(): ShakeGoldDetailResult? = withContext(Dispatchers.IO) {
        try {
            val httpResult = GoldShakeDetailRequest().executeSyncOrThrowException() as GoldShakeDetailResp
            checkResponse(httpResult, "请求摇一摇详情")
            return@withContext ShakeGoldDetailResult(
                freeLeftCount = httpResult.free_lave_count,
                totalCountEnd = httpResult.total_count_end,
                sumGold = httpResult.sum_gold,
                convertFee = httpResult.convert_fee
            )
        } catch (e: Exception) {
            MJLogger.e(TAG, "摇一摇领取金币失败：", e)
        }
        // Reached only after the catch has logged a failure. A successful call returns from inside
        // the try.
        return@withContext null
    }

    /**
     * Callers rely on this throwing. Their catch blocks log the failure and return null, so a
     * non-OK code is handled the same way as a network error.
     */
    private fun checkResponse(httpResult: MJBaseRespRc, msg: String) {
        if (!httpResult.OK()) {
            throw IllegalStateException("请求失败:[msg=$msg, code=${httpResult.code}]")
        }
    }

    /**
     * The server numbers days from 1 for Monday to 7 for Sunday. This is the reverse of the
     * ordinal + 1 mapping used in opSign.
     */
    private fun Int.toDayOfWeek(): DayOfWeek? {
        return when (this) {
            1 -> DayOfWeek.MONDAY
            2 -> DayOfWeek.TUESDAY
            3 -> DayOfWeek.WEDNESDAY
            4 -> DayOfWeek.THURSDAY
            5 -> DayOfWeek.FRIDAY
            6 -> DayOfWeek.SATURDAY
            7 -> DayOfWeek.SUNDAY
            else -> null
        }
    }

    /**
     * A task is kept only if its task_num matches the taskNum of some TaskType. Server tasks with
     * unknown numbers are dropped.
     */
    private fun Task.isUnsupportedTask(): Boolean {
        return TaskType.values().find { it.taskNum == task_num } == null
    }

    /**
     * Example: a task below COMPLETE requests COMPLETE, and a task already at COMPLETE requests
     * COMPLETE + 1.
     */
    private fun Task.nextStatus(task: TaskType): Int {
        var statusValue = TaskStatus.COMPLETE.code
        if (status < statusValue) {
            return statusValue
        }
        statusValue = status + 1
        return statusValue
    }

    // 多进度任务：恢复当天本地记录的执行进度
    private fun Task.restoreProgress() {
        // This guard matches the one in opTask, so only records that opTask could have written are
        // read here.
        if (process_total > 1 && status < TaskStatus.COMPLETE.code) {
            val snsId = AccountProvider.getInstance().snsId
            val dao = TaskCenterDatabase.getDefault().taskRecordDao()
            val record = dao.findById(TaskRecord.generateId(snsId, task_num))
            val currentTimeMillis = System.currentTimeMillis()
            if (record != null) {
                // Progress is restored only for a positive count saved today. A stale or missing
                // record leaves the server's progress and status as they are.
                if (record.currentProcess >= 1 && !isDifferentDay(record.updatedAt, currentTimeMillis)) {
                    this.process_cur = record.currentProcess
                    // Marking the task STARTING places it in the normal group when loadTaskList
                    // sorts.
                    this.status = TaskStatus.STARTING.code
                }
            }
        }
    }

    /**
     * The same-day test is delegated to TaskCenterHelper. It decides when a multi-step count
     * resets and when saved progress is ignored.
     */
    private fun isDifferentDay(timeA: Long, timeB: Long): Boolean {
        return !TaskCenterHelper.isSameDay(timeA, timeB)
    }

    companion object {
        private const val TAG = "RemoteTaskCenterRepository"
    }
}
