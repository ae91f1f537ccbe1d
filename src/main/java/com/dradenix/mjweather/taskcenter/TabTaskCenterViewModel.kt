/*
 * Decides whether the task center tab is shown and what it displays, and the UI observes the
 * result through tabConfig. requestOperationEvent asks the operation event manager to refresh
 * events for the current city. On success, the first entrance configured for the main task center
 * tab position becomes a visible TaskCenterTabConfig; otherwise a hide config is posted. Each of
 * these outcomes also sets TabAdRequestManager.isWelfareCenterSwitchOn to match.
 */
package com.dradenix.mjweather.taskcenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.http.me.MeServiceEntity
import com.dradenix.iapi.taskcenter.ITaskCenterAPI
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.opevent.OperationEventManager
import com.dradenix.opevent.OperationEventPosition
import com.dradenix.opevent.OperationEventUpdateListener
import com.dradenix.opevent.model.OperationEventPage
import com.dradenix.opevent.model.OperationEventRegion
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger

/**
 * 功能描述: 任务中心 Tab 逻辑处理
 */
class TabTaskCenterViewModel : ViewModel() {
    companion object {
       private val TAG = "TabTaskCenterViewModel"
    }

    /**
     * Looked up once, on first use. A null result means the task center is unavailable, and the
     * tab is hidden.
     */
    private val taskCenterApi by lazy {
        ITaskCenterAPI.getLocal()
    }


    private val tabConfigLiveData = MutableLiveData<TaskCenterTabConfig>()
    val tabConfig: LiveData<TaskCenterTabConfig>
        get() = tabConfigLiveData

    private fun getCityRealId(): Int {
        return MJAreaManager.getCurrentAreaRealId(AppDelegate.getAppContext())
    }

    private fun loadTabConfigFromEvent(cityId: Int) {
        if (taskCenterApi == null) {
            MJLogger.i(TAG, "Null task center api, flavor:prod")
            postHideTabConfig(false) // 任务中心不存在，隐藏tab
            return
        }
        val configEvent = OperationEventPosition(cityId, OperationEventPage.P_LITE, OperationEventRegion.R_MAIN_TASK_CENTER_TAB)
        // Only the first entry of entrance_res_list is used. A missing event or an empty list
        // hides the tab.
        val event = OperationEventManager.getInstance().getEventByPositionClean(configEvent)
                ?.entrance_res_list
                ?.firstOrNull() ?: run {
            MJLogger.i(TAG, "Null task center api, flavor:prod")
            postHideTabConfig(false)
            return
        }
        val text = event.entrance_name
        val image = event.picture_path
        val badge = event.corner_picture_path
        tabConfigLiveData.postValue(TaskCenterTabConfig(event.entrance_id, true, text, image, badge))
        TabAdRequestManager.isWelfareCenterSwitchOn = true
    }

    private fun postHideTabConfig(force: Boolean) {
        val hideConfig = TaskCenterTabConfig.hide()
        // Without force, the post is skipped when the current value already equals the hide config
        // under data class equality. The switch flag below is cleared in either case.
        if (force || hideConfig != tabConfigLiveData.value) {
            tabConfigLiveData.postValue(hideConfig)
        }
        TabAdRequestManager.isWelfareCenterSwitchOn = false
    }

    fun requestOperationEvent() {
        if (taskCenterApi == null) {
            MJLogger.i(TAG, "Null task center api, flavor:prod")
            postHideTabConfig(false) // 任务中心不存在，隐藏tab
            return
        }
        val cityId = getCityRealId()
        MJLogger.i(TAG, "cityID:$cityId")
        OperationEventManager.getInstance().requestEventUpdate(cityId, OperationEventPage.P_LITE.getPageStr(), HashMap(), object : OperationEventUpdateListener {
            override fun onSuccess() {
                loadTabConfigFromEvent(cityId)
            }

            // A failed refresh leaves the tab config and the switch flag as they were.
            override fun onFailure() {
            }
        })
    }
}
