/*
 * Hosts the task center screen as a child fragment inside the tab container and keeps the child's
 * hidden state in step with this tab. The child is added in onViewCreated and found again by the
 * same tag in onHiddenChanged, so both places depend on TASK_CENTER_TAG.
 */
package com.dradenix.mjweather.taskcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenix.api.APIManager
import com.dradenix.base.MJFragment
import com.dradenix.iapi.taskcenter.ITaskCenterAPI
import com.dradenix.mjweather.R
import com.dradenix.tool.log.MJLogger

/**
 * 功能描述: 任务中心 Tab 页面的承载 Fragment
 */
class TabTaskCenterFragment : MJFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.tab_task_center_fragment, container, false)

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        MJLogger.i(TAG, "is hidden:$hidden")
        // Nothing is forwarded when the child was never added, for example when the task center
        // API was not available.
        val fragment = childFragmentManager.findFragmentByTag(TASK_CENTER_TAG) ?: run {
            MJLogger.w(TAG, "can not find task center fragment.")
            return
        }
        fragment.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val taskCenterApi = APIManager.getLocal(ITaskCenterAPI::class.java) ?: let {
            MJLogger.e(TAG, "无任务中心API,flavor:prod")
            return
        }
        // The child is told through its arguments that it was not opened from an activity, by
        // putting 0 under the isFromActivity key.
        val fragment = taskCenterApi.createTaskCenterFragment()
        val argument=Bundle()
        argument.putInt(ARG_IS_FROM_ACTIVITY,0)
        fragment.arguments=argument
        // commitNow adds the child synchronously, so the onHiddenChanged call right after can
        // already find it by tag and pass on the tab's current hidden state.
        childFragmentManager.beginTransaction().replace(R.id.containerView, fragment, TASK_CENTER_TAG).commitNow()
        onHiddenChanged(isHidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "TabTaskCenterFragment"
        private const val ARG_IS_FROM_ACTIVITY = "isFromActivity"
        private const val TASK_CENTER_TAG = "task_center"
    }
}
