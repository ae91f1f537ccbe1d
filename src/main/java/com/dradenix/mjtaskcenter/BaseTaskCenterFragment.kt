/*
 * Base fragment that shows the task-center list from a TaskCenterViewModel scoped to the host
 * activity. onViewCreated sets up the RecyclerView and observes two LiveData streams: the UI
 * status switches the status layout, and the list data replaces the adapter's contents. onResume
 * asks the view model to reload only while mIsShow is true. Every load, including retries from
 * error views, passes mIsRequestSignData, which banLoadingSignTask turns off.
 */
package com.dradenix.mjtaskcenter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.base.MJFragment
import com.dradenix.mjtaskcenter.adapter.TaskCenterAdapter
import com.dradenix.mjtaskcenter.data.UiStatus
import com.dradenix.mjtaskcenter.view.TaskCenterDecoration
import com.dradenix.mjtaskcenter.viewmodel.TaskCenterViewModel
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.tool.log.MJLogger

/**
 * Description: 任务中心Fragment
 */
open class BaseTaskCenterFragment : MJFragment() {

    protected var mNeedCheckAndSign = false
    /**
     * Gates the reload in onResume; it stays false unless a subclass sets it.
     */
    protected var mIsShow = false

    /**
     * Passed to every loadData call, initial or retry; true by default.
     */
    protected var mIsRequestSignData = true

    /**
     * activityViewModels shares one instance among fragments of the same activity.
     */
    protected val mViewModel: TaskCenterViewModel by activityViewModels()
    internal val mAdapter by lazy { TaskCenterAdapter() }

    /**
     * Affects only loads issued after the call, including later retries and resumes.
     */
    fun banLoadingSignTask() {
        mIsRequestSignData = false
    }

    override fun onResume() {
        super.onResume()
        if (mIsShow) {
            MJLogger.i(TAG, "load data on resumed")
            mViewModel.loadData(mIsRequestSignData)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(TaskCenterDecoration())
            layoutManager =
                LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so requireView()
        // is valid inside the callback.
        mViewModel.getUiStatus().observe(viewLifecycleOwner) {
            requireView().findViewById<MJMultipleStatusLayout>(R.id.statusView).apply {
                when (it) {
                    UiStatus.LOADING -> {
                        showLoadingView()
                    }
                    UiStatus.CONTENT -> {
                        showContentView()
                    }
                    UiStatus.NO_NETWORK -> {
                        // Retry reloads with the sign-data flag as it stands at click time.
                        showNoNetworkView(View.OnClickListener {
                            mViewModel.loadData(mIsRequestSignData)
                        })
                    }
                    else -> {
                        showServerErrorView(View.OnClickListener {
                            mViewModel.loadData(mIsRequestSignData)
                        })
                    }
                }
            }
        }
        mViewModel.listData.observe(viewLifecycleOwner) {
            // Each emission replaces the whole adapter list rather than merging into it.
            mAdapter.replaceData(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "AbsTaskCenterFragment"
    }

}
