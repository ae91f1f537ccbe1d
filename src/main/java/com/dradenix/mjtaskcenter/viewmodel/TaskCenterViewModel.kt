/*
 * Builds the task-center list by merging sign-in data and task data from TaskCenterManager into
 * one UnionData, then mapping it to list items while publishing a UI status alongside. Each source
 * update changes the shared UnionData and re-emits it, which re-runs the mapping. loadData only
 * starts the manager's request, and the results arrive through those sources. isShakeGold is read
 * at map time, so a change to it shows only on the next emission.
 */
package com.dradenix.mjtaskcenter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.dradenix.mjtaskcenter.TaskCenterManager
import com.dradenix.mjtaskcenter.adapter.BaseTaskCenterItem
import com.dradenix.mjtaskcenter.adapter.ShakeGoldEntranceItem
import com.dradenix.mjtaskcenter.adapter.ShakeGoldItem
import com.dradenix.mjtaskcenter.adapter.SignItem
import com.dradenix.mjtaskcenter.adapter.TaskItem
import com.dradenix.mjtaskcenter.adapter.TaskTitleItem
import com.dradenix.mjtaskcenter.data.SignData
import com.dradenix.mjtaskcenter.data.TaskData
import com.dradenix.mjtaskcenter.data.UiStatus
import com.dradenix.tool.DeviceTool
import kotlinx.coroutines.launch

class TaskCenterViewModel : ViewModel() {

    var isShakeGold = false

    private val mergedData = MediatorLiveData<UnionData>()

    var totalCountEnd: Int = 1

    private val uiStatusData = MutableLiveData<UiStatus>()

    /**
     * The map runs only while listData has an active observer, so uiStatusData is updated from
     * here only when the list is observed.
     */
    internal val listData: LiveData<ArrayList<BaseTaskCenterItem>> = Transformations.map(mergedData) { data ->
        val result = arrayListOf<BaseTaskCenterItem>()


        if (isShakeGold) {
            result.add(ShakeGoldItem())
        } else {
            //签到
            if (data.signData != null) {
                result.add(SignItem(data.signData!!))
            }
            //摇金币入口
            result.add(ShakeGoldEntranceItem())
        }


        // taskData is null when sign data arrives first, or when the task source emits null. The
        // status then becomes ERROR when a network is available and NO_NETWORK otherwise, and the
        // list keeps only the header items.
        data.taskData.let { taskData ->
            if (taskData == null) {
                if (DeviceTool.isConnected()) {
                    uiStatusData.postValue(UiStatus.ERROR)
                } else {
                    uiStatusData.postValue(UiStatus.NO_NETWORK)
                }

                return@map result
            }
            uiStatusData.postValue(UiStatus.CONTENT)
            //任务中心
            result.add(TaskTitleItem())
            result.addAll(taskData.list.map {
                TaskItem(it)
            })
        }
        return@map result
    }


    init {
        mergedData.addSource(TaskCenterManager.signData) { data ->
            mergedData.value.let {
                if (it == null) {
                    mergedData.value = UnionData(data, null)
                } else {
                    it.signData = data
                    mergedData.value = it
                }
            }
        }


        mergedData.addSource(TaskCenterManager.taskData) { data ->
            mergedData.value.let {
                if (it == null) {
                    mergedData.value = UnionData(null, data)
                } else {
                    it.taskData = data
                    mergedData.value = it
                }
            }
        }


    }

    fun loadData() = loadData(true)

    fun loadData(isRequestSignData: Boolean) {
        viewModelScope.launch {
            // The status is set directly to LOADING before the connectivity check. When offline,
            // it is then replaced with NO_NETWORK through postValue.
            uiStatusData.value = UiStatus.LOADING
            if (DeviceTool.isConnected()) {
                TaskCenterManager.requestTaskList(false, isRequestSignData)
            } else {
                uiStatusData.postValue(UiStatus.NO_NETWORK)
            }
        }
    }

    fun getUiStatus(): LiveData<UiStatus> = uiStatusData

    /**
     * The fields are mutable so each source observer can replace its own field while keeping the
     * other.
     */
    class UnionData(
        var signData: SignData?,
        var taskData: TaskData?
    )

}
