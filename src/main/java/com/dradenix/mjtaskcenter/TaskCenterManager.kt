/*
 * Keeps the welfare-center state (task list, sign-in list, today's gold, shake-gold detail) in
 * LiveData and runs the requests that change it. Callers either load lists (requestTaskList,
 * checkAndRefreshData) or perform an operation (opSign, opTask), often only after a video shown
 * through IADVideoAPI reports success. Results go through handleSignResult or handleTaskResult.
 * These change the cached objects in place, publish them again, update today's gold, then show a
 * toast or dialog. Work runs in GlobalScope coroutines on the Main dispatcher, and two
 * ConcurrentHashMaps keyed by task type and by day stop a second request for a key that is still
 * in flight.
 */
package com.dradenix.mjtaskcenter

import android.app.Activity
import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradenix.account.data.AccountProvider
import com.dradenix.api.APIManager
import com.dradenix.http.goldcoin.bean.Task
import com.dradenix.iapi.gold.IGoldCoinAPI
import com.dradenix.iapi.taskcenter.IADVideoAPI
import com.dradenix.iapi.taskcenter.TaskStatus
import com.dradenix.iapi.taskcenter.TaskType
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.mjtaskcenter.data.OpSignResult
import com.dradenix.mjtaskcenter.data.OpTaskResult
import com.dradenix.mjtaskcenter.data.RequestStatus
import com.dradenix.mjtaskcenter.data.ShakeGoldDetailResult
import com.dradenix.mjtaskcenter.data.SignData
import com.dradenix.mjtaskcenter.data.SignGoldType
import com.dradenix.mjtaskcenter.data.SignType
import com.dradenix.mjtaskcenter.data.TaskCenterRepository
import com.dradenix.mjtaskcenter.data.TaskData
import com.dradenix.mjtaskcenter.data.TodayGoldData
import com.dradenix.mjtaskcenter.toast.TaskToastHelper
import com.dradenix.mjtaskcenter.util.TaskCenterHelper
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.ToastTool
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.time.DayOfWeek
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * <p>功能描述：福利中心综合模块
 * 1.请求【任务列表】接口
 * 2.请求【签到列表】接口
 * </p>
 */
object TaskCenterManager {
    const val GOLD_DIALOG_STYLE_10 = 10
    const val GOLD_DIALOG_STYLE_11 = 11

    // 1.任务列表
    private val _taskData: MutableLiveData<TaskData> = MutableLiveData()
    /**
     * Read-only view of _taskData. Fields of the cached Task objects are changed in place, so
     * observers hear of a change only when the value is set or posted again.
     */
    val taskData: LiveData<TaskData>
        get() = _taskData

    // 2.签到列表
    private val _signData: MutableLiveData<SignData> = MutableLiveData()
    val signData: LiveData<SignData>
        get() = _signData

    // 3.福利中心-金币数
    private val _todayGoldData: MutableLiveData<TodayGoldData> = MutableLiveData()
    val todayGoldData: LiveData<TodayGoldData>
        get() = _todayGoldData

    // 4.摇一摇弹窗-金币数
    private val _shakeGoldDetail: MutableLiveData<ShakeGoldDetailResult> = MutableLiveData()
    val shakeGoldDetail: LiveData<ShakeGoldDetailResult>
        get() = _shakeGoldDetail

    /**
     * Resolved on first use, so the default repository is not touched until a request runs.
     */
    private val repository: TaskCenterRepository by lazy {
        TaskCenterRepository.default
    }

    /**
     * A key is set to REQUESTING before the repository call and to COMPLETED in a finally block,
     * so a thrown exception cannot leave it stuck. The check and the put run on the main thread
     * with no suspension between them, so two launches cannot both pass the check.
     */
    private val opTaskRequestStatus = ConcurrentHashMap<TaskType, RequestStatus>()
    private val opSignRequestStatus = ConcurrentHashMap<DayOfWeek, RequestStatus>()

    /**
     * The sign request runs only from the video's success action. SUPPLEMENT with NORMAL gold
     * selects the supplement toasts in showSignFailure and handleSignResult.
     */
    fun supplementSign(context: Context, supplementDay: DayOfWeek) {
        doActionAfterVideoCommonTask(context) {
            opSign(supplementDay, SignType.SUPPLEMENT, SignGoldType.NORMAL, context)
        }
    }

    /**
     * Matches on task_num and returns null when no list is loaded or nothing matches. The returned
     * Task is the cached object, so writing to it changes the cached list.
     */
    @MainThread
    fun findTask(taskType: TaskType) =
        _taskData.value?.list?.firstOrNull { it.task_num == taskType.taskNum }

    /**
     * If IADVideoAPI is not registered, nothing happens and the action never runs. A null context
     * is passed through to the video API unchanged.
     */
    fun doActionAfterVideoCommonTask(context: Context?, action: Runnable) {
        getVideoApi()?.openVideoCommonTaskWithSuccessAction(context, action)
    }

    /**
     * apply returns the lookup result unchanged and only adds a warning log when it is null.
     */
    private fun getVideoApi(): IADVideoAPI? =
        APIManager.getLocal(IADVideoAPI::class.java).apply {
            if (this == null) {
                MJLogger.w("TaskCenterManager", "IADVideoAPI null")
            }
        }

    fun doActionAfterVideoFloatGold(context: Context, action: Runnable) {
        getVideoApi()?.openVideoFloatGoldWithSuccessAction(context, action)
    }

    fun doActionAfterVideoShakeGold(context: Context, action: Runnable) {
        getVideoApi()?.openVideoShakeGoldWithSuccessAction(context, action)
    }

    fun doActionAfterVideoWatchTask(context: Context, action: Runnable) {
        getVideoApi()?.openVideoWatchTaskWithSuccessAction(context, action)
    }

    private fun isLoggedIn() = AccountProvider.getInstance().isLogin

    /**
     * The result is stored even when it is null, which clears the cached task list. The method
     * returns the task list, or null.
     */
    @MainThread
    private suspend fun loadTaskList(needReportPageTime: Boolean) = repository.loadTaskList().also {
        _taskData.value = it
        // A null result passes -1, so the cached gold and fee are kept.
        updateTodayGold(it?.todayGold ?: TaskCenterHelper.INVALID_TODAY_GOLD, it?.convertFee ?: TaskCenterHelper.INVALID_CONVERT_FEE)
    }?.list

    /**
     * As with the task list, a null result replaces the cached sign data.
     */
    @MainThread
    private suspend fun loadSignData(needReportPageTime: Boolean) = repository.loadSignData().also {
        _signData.value = it
    }

    @MainThread
    private fun showSignFailure(signGoldType: SignGoldType, signType: SignType) {
        // Only DOUBLE and NORMAL get a message; any other gold type fails silently.
        when (signGoldType) {
            SignGoldType.DOUBLE -> ToastTool.showToast("签到翻倍失败")
            SignGoldType.NORMAL -> {
                if (SignType.SUPPLEMENT == signType) {
                    ToastTool.showToast("补签失败")
                } else {
                    ToastTool.showToast("签到失败")
                }
            }
            else -> {
            }
        }
    }

    @MainThread
    private fun handleSignResult(
        dayOfWeek: DayOfWeek, opSignResult: OpSignResult,
        signType: SignType, signGoldType: SignGoldType, context: Context?,
    ) {
        // 更新主界面，金币数
        updateTodayGold(opSignResult.todayGold, opSignResult.convertFee)
        // 更新缓存的当天签到状态
        _signData.value?.let { signData ->
            signData.isOpen = true
            // If the day has no detail entry, only isOpen changes, but the value is still set
            // again so observers refresh.
            signData.details[dayOfWeek]?.let {
                it.double_val = opSignResult.doubleValue
                it.status = opSignResult.status
            }
            _signData.value = signData
        }

        // 若是补签
        if (SignType.SUPPLEMENT == signType) {
            ToastTool.showToast("补签成功")
            return
        }
        // 若是翻倍
        if (SignGoldType.DOUBLE == signGoldType) {
            ToastTool.showToast("签到翻倍成功")
            return
        }
        // 若是正常签到
        if (opSignResult.showRemind) {
            // 弹签到翻倍弹窗
            showSignDoubleDialog(dayOfWeek, opSignResult, context)
        } else {
            // 不弹签到翻倍弹窗则展示Toast提示
            ToastTool.showToast("签到成功")
        }
    }

    @MainThread
    private fun showSignDoubleDialog(
        dayOfWeek: DayOfWeek, opSignResult: OpSignResult,
        context: Context?,
    ) {
        val goldCoinApi = APIManager.getLocal(IGoldCoinAPI::class.java)
        if (goldCoinApi == null) {
            MJLogger.w("TaskCenterManager", "IGoldCoinAPI null：$dayOfWeek")
            return
        }

        // The day is passed as its ordinal, so the dialog depends on the declaration order of
        // DayOfWeek.
        goldCoinApi.showSignTaskDoubleGoldDialog(
            context, dayOfWeek.ordinal,
            opSignResult.rewardGold, opSignResult.doubleValue
        )
    }

    /**
     * opSign only launches a coroutine and returns. The finish below, launched with
     * Main.immediate, is therefore requested before the sign request has run. handleSignResult
     * later gets this finishing Activity as context.
     */
    fun doubleSign(context: Context?, dayOfWeek: DayOfWeek, finishActivity: Boolean = false) {
        doActionAfterVideoCommonTask(context) {
            // 看完视频后进行翻倍签到，需要时关闭当前页面
            opSign(dayOfWeek, SignType.NORMAL, SignGoldType.DOUBLE, context)
            if (finishActivity) {
                GlobalScope.launch(Dispatchers.Main.immediate) {
                    (context as? Activity)?.finish()
                }
            }
        }
    }

    /**
     * If the task is not cached, task stays null. showTaskRewardDialog then finds no title and
     * returns after logging an error.
     */
    @MainThread
    private fun handleTaskResult(context: Context?, taskType: TaskType, opTaskResult: OpTaskResult) {
        // 更新主界面，金币数
        updateTodayGold(opTaskResult.todayGold, opTaskResult.convertFee)

        // 1.更新任务结果
        val task = findTask(taskType)?.also {
            // These writes change the cached Task in place. The post below re-sends the same
            // TaskData object so observers pick them up.
            it.process_cur = opTaskResult.processCurrent
            it.process_total = opTaskResult.processTotal
            it.status = opTaskResult.status
            it.double_val = opTaskResult.doubleValue
            _taskData.value?.let { data ->
                _taskData.postValue(data)
            } ?: run {
                MJLogger.e("TaskCenterManager", "null task value")
            }
        }

        // 2.是否弹出，奖励领取弹窗
        if (opTaskResult.showRemind) {
            // 弹任务完成可翻倍领取弹窗
            showTaskRewardDialog(context, task, taskType, opTaskResult)
        } else {
            // 不弹任务完成可翻倍领取弹窗则展示Toast提示
            if (opTaskResult.processTotal != opTaskResult.processCurrent &&
                taskType == TaskType.VIEW_FEED_DETAIL_3_TIMES
            ) {
                ToastTool.showToast("看资讯领金币${opTaskResult.processCurrent}/${opTaskResult.processTotal}")
            }
            MJLogger.i("TaskCenterManager", "任务完成，不展示弹窗:${taskType.taskNum}")
        }
    }

    @MainThread
    private fun showTaskRewardDialog(
        context: Context?,
        task: Task?, taskType: TaskType, opTaskResult: OpTaskResult,
    ) {
        // Checks run in order: missing title, FLOAT_GOLD while the weather tab is on top, null
        // context (toast only), then the cached status picks the dialog.
        val taskTitle = task?.task_title
        if (taskTitle.isNullOrEmpty()) {
            MJLogger.e("TaskCenterManager", "获取任务标题失败:${taskType.taskNum}", IllegalStateException("任务标题不应为空"))
            return
        }

        if (taskType == TaskType.FLOAT_GOLD && TaskCenterHelper.isWeatherTabTopVisible()) {
            MJLogger.i("TaskCenterManager", "当前在首页，不展示弹窗:${taskType.taskNum}")
            return
        }

        // Built from the application context, so the toast text is available even when the caller
        // passed no context.
        val toastMsg = AppDelegate.getAppContext()
            .getString(R.string.task_center_toast_tips_format, taskTitle)

        val api = APIManager.getLocal(IGoldCoinAPI::class.java)
        if (context == null) {
            // 上下文不存在时，展示Toast提示
            if (TaskCenterHelper.isTaskCenterTopVisible()) {
                MJLogger.i("TaskCenterManager", "当前在任务中心，不展示弹窗:${taskType.taskNum}")
                return
            }
            TaskToastHelper.show(toastMsg, opTaskResult.rewardGold, taskType.taskNum)
            return
        }
        task?.let { task ->
            if (TaskStatus.RECEIVED.code == task.status) {
                // 待领取
                api?.let {
                    // double_val 2 or more opens the double dialog; for example 2 goes here, while
                    // 1 opens the single-gold dialog.
                    if (task.double_val >= 2) {
                        // 双倍金币
                        api.showDialogDouble(
                            context,
                            -1, task.gold_num,
                            -1, taskType
                        )
                    } else {
                        // 单倍金币
                        api.showDialogGoldObtained(
                            context,
                            -1, task.gold_num, taskType
                        )
                    }
                }
            } else if (task.status >= TaskStatus.DOUBLE.code) {
                // 已完成
                api?.showDialogGoldObtained(context, -1, task.gold_num, taskType)
            } else {
                if (TaskCenterHelper.isTaskCenterTopVisible()) {
                    MJLogger.i("TaskCenterManager", "当前在任务中心，不展示弹窗:${taskType.taskNum}")
                    return
                }
                TaskToastHelper.show(toastMsg, opTaskResult.rewardGold, taskType.taskNum)
            }
        }
    }

    @MainThread
    private fun updateTodayGold(todayGold: Long, convertFee: Int) {
        // Either argument equal to its INVALID constant keeps the previous value, or 0 when there
        // is none. For example, invalid gold with a previous 120 and fee 5 posts (120, 5).
        val oldData = _todayGoldData.value
        val gold = if (todayGold == TaskCenterHelper.INVALID_TODAY_GOLD) {
            oldData?.todayGold ?: 0L
        } else {
            todayGold
        }
        val fee = if (convertFee == TaskCenterHelper.INVALID_CONVERT_FEE) {
            oldData?.convertFee ?: 0
        } else {
            convertFee
        }
        // postValue rather than setValue, so a new TodayGoldData is queued for the main thread on
        // every call.
        _todayGoldData.postValue(TodayGoldData(gold, fee))
    }


    /**
     * Tips：跨天请求新数据
     */
    @MainThread
    suspend fun checkAndRefreshData() {
        // Nothing loads when no task list is cached, because the day check needs a previous
        // currentTime. When the day has changed, the sign list loads after the task list finishes.
        val oldData = _taskData.value
        val hasNotSameDay = oldData?.let {
            TaskCenterHelper.isNotSameDay(it.currentTime, System.currentTimeMillis())
        } ?: false
        if (hasNotSameDay) {
            loadTaskList(true)
            loadSignData(true)
        }
    }

    /**
     * 获取当前签到状态并设置
     */
    fun opSign(
        dayOfWeek: DayOfWeek, signType: SignType, signGoldType: SignGoldType,
        context: Context?,
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // Duplicate requests are checked per day, so signing two different days at once is
            // allowed.
            if (RequestStatus.REQUESTING == opSignRequestStatus[dayOfWeek]) {
                MJLogger.w("TaskCenterManager", "签到正在请求中")
                return@launch
            }
            opSignRequestStatus[dayOfWeek] = RequestStatus.REQUESTING
            val opSignResult = try {
                repository.opSign(dayOfWeek, signType, signGoldType)
            } finally {
                opSignRequestStatus[dayOfWeek] = RequestStatus.COMPLETED
            }

            // A null result from the repository counts as failure and leaves all cached state
            // unchanged.
            if (opSignResult == null) {
                MJLogger.w("TaskCenterManager", "签到失败")
                showSignFailure(signGoldType, signType)
                return@launch
            }
            MJLogger.i("TaskCenterManager", "签到成功")
            handleSignResult(dayOfWeek, opSignResult, signType, signGoldType, context)
        }
    }

    /**
     * 观看视频后完成任务
     */
    fun watchVideoAndOpTask(context: Context?, task: TaskType) {
        // A null context, or a task type not listed below, does nothing. Each branch expects the
        // task to be in RECEIVED status.
        context?.let {
            if (TaskType.WATCH_VIDEO == task) {
                doActionAfterVideoWatchTask(context) {
                    opTask(context, task, TaskStatus.RECEIVED.code)
                }
            } else if (TaskType.FLOAT_GOLD == task) {
                doActionAfterVideoFloatGold(context) {
                    opTask(context, task, TaskStatus.RECEIVED.code)
                }
            } else if (TaskType.VIEW_FEED_DETAIL_3_TIMES == task ||
                TaskType.VIEW_DAILY_WEATHER == task ||
                TaskType.VIEW_SHORT_TIME_WEATHER == task ||
                TaskType.FIRST_LOGIN_REWARD_GOLD == task ||
                TaskType.VIEW_CONDITION_WEATHER == task ||
                TaskType.VIEW_WEATHER_AQI == task ||
                TaskType.VIEW_PRASE_MOON == task
            ) {
                doActionAfterVideoCommonTask(context) {
                    opTask(context, task, TaskStatus.RECEIVED.code)
                }
            }
        }
    }

    /**
     * 完成任务
     */
    fun opTask(context: Context?, task: TaskType, status: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            // Guards run in this order: switch, login, day refresh, cache lookup, already-finished
            // status, in-flight request, then status match. Each guard that fails only logs and
            // returns.
            if (!TabAdRequestManager.isWelfareCenterSwitchOn) {
                MJLogger.w("TaskCenterManager", "福利中心基础配置开关关闭:${task.taskNum}")
                return@launch
            }
            if (!isLoggedIn()) {
                MJLogger.w("TaskCenterManager", "未登录:${task.taskNum}")
                return@launch
            }
            // May reload the list, so the lookup below sees the refreshed TaskData and not a
            // replaced object.
            checkAndRefreshData()
            val value = findTask(task) ?: run {
                MJLogger.i("TaskCenterManager", "任务不在缓存:${task.taskNum}")
                return@launch
            }
            // 任务完成（领取或翻倍），不调用接口
            if (value.status >= TaskStatus.DOUBLE.code) {
                MJLogger.i("TaskCenterManager", "任务已完成中，重复调用:${task.taskNum}")
                return@launch
            }
            // 任务正在请求中，不调用接口
            if (RequestStatus.REQUESTING == opTaskRequestStatus[task]) {
                MJLogger.i("TaskCenterManager", "有任务正在请求中:${task.taskNum}")
                return@launch
            }
            // 任务Tab当前状态对应触发调用接口:
            if (value.status == status ||
                value.status == TaskStatus.STARTING.code ||
                task == TaskType.WATCH_VIDEO
            ) {
                opTaskRequestStatus[task] = RequestStatus.REQUESTING
                val opTaskResult = try {
                    repository.opTask(task, value)
                } finally {
                    opTaskRequestStatus[task] = RequestStatus.COMPLETED
                }
                if (opTaskResult == null) {
                    MJLogger.w("TaskCenterManager", "完成任务失败:${task.taskNum}")
                    return@launch
                }
                // For codes 22 and 23 only the server message is shown. Cache and gold are not
                // updated.
                if (opTaskResult.code == 22 || opTaskResult.code == 23) {
                    ToastTool.showToast(opTaskResult.msg)
                    return@launch
                }
                handleTaskResult(context, task, opTaskResult)
            }
        }
    }

    /**
     * Always asks for sign data as well; the cold-start flag can still suppress it.
     */
    fun requestTaskList(isColdStart: Boolean) {
        requestTaskList(isColdStart, true)
    }

    /**
     * 摇一摇：请求结果
     */
    fun requestShakeGoldDetail() {
        GlobalScope.launch(Dispatchers.Main) {
            val shakeGoldDetailResult = repository.getShakeGoldDetail()
            // A null result is dropped, so observers keep the previous detail.
            shakeGoldDetailResult?.let {
                MJLogger.d("TaskCenterManager", "摇一摇请求结果：$it")
                _shakeGoldDetail.postValue(it)
            }
        }
    }

    /**
     * 请求【任务列表】和【签到】接口
     *
     * @param isColdStart 是否为冷启动
     * @param isRequestSignData 是否请求签到列表
     */
    fun requestTaskList(isColdStart: Boolean, isRequestSignData: Boolean): Unit {
        // The task list is loaded on every call. Sign data loads only when requested and not on a
        // cold start, and only after the task list finishes.
        GlobalScope.launch(Dispatchers.Main) {
            // 请求-任务列表接口
            loadTaskList(true)
            // 请求-签到接口
            if (isRequestSignData && !isColdStart) {
                loadSignData(true)
            }
        }
    }

    fun clearCache() {
        // Main.immediate clears at once when called on the main thread. Today's gold and the shake
        // detail are kept. A request still in flight will write COMPLETED back into a cleared map
        // from its finally block.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            // 数据缓存置空
            _taskData.value = null
            _signData.value = null
            opTaskRequestStatus.clear()
            opSignRequestStatus.clear()
        }
    }
}
