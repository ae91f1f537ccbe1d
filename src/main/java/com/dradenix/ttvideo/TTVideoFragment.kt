/*
 * Hosts a short-video child fragment inside a tab, gated by network state and an agreement dialog.
 * onViewCreated calls checkNetworkAndLoad, which shows a no-network view with retry, the agreement
 * dialog, or initViewModel. initViewModel may start SDK init behind a loading dialog. Both
 * initViewModel and the SDK callback onInitCompleted try to add the child, and fragmentAdded makes
 * sure it is added once. The hidden flag and startTime together time how long the tab stays
 * visible, and that duration is reported when the tab is hidden or stopped.
 */
package com.dradenix.ttvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.tracker.Tracker
import com.dradenix.base.MJActivity
import com.dradenix.base.MJFragment
import com.dradenix.dialog.MJDialog
import com.dradenix.dialog.control.MJDialogDefaultControl
import com.dradenix.dialog.control.MJDialogLoadingControl
import com.dradenix.mjad.tab.TabAdRequestManager
import com.dradenix.multiplestatuslayout.MJMultipleStatusLayout
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer

class TTVideoFragment : MJFragment(), TTVideoSDKInitCallback {
    /**
     * Child fragment supplied by the view model; hidden-state changes are forwarded to it.
     */
    private var ttVideoFragment: Fragment? = null
    private var fragmentAdded = false
    private var viewModel: TTVideoViewModel? = null
    private var loadingDialog: MJDialog<*>? = null
    private var agreementDialog: MJDialog<MJDialogDefaultControl.Builder>? = null

    /**
     * Start of the current visible period in milliseconds; it is reset to 0 after each duration
     * report.
     */
    private var startTime: Long = 0

    private val prefer by lazy {
        ProcessPrefer()
    }

    /**
     * Last known hidden state of this tab, starting true. It becomes false when the child is added
     * or when onHiddenChanged(false) runs, and durations are reported only while it is false.
     */
    private var hidden = true

    companion object {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tt_video_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkNetworkAndLoad()
    }

    private fun checkNetworkAndLoad() {
        // With no connection, the retry handler calls this method again, so the check repeats
        // until a connection exists.
        if (!DeviceTool.isConnected()) {
            val statusLayout = view?.findViewById<MJMultipleStatusLayout>(R.id.status_layout)
            statusLayout?.showNoNetworkView {
                Tracker.onClick(it)
                checkNetworkAndLoad()
            }
            return
        }

        // While the preference still asks for the agreement, loading waits for the dialog's
        // positive button.
        if (!prefer.needAlertTTViodeo()) {
            initViewModel()
        } else {
            showAgreementDialog()
        }
    }

    private fun dismissAgreementDialog() {
        if (agreementDialog?.isShowing == true) {
            agreementDialog?.dismiss()
        }
    }

    private fun initViewModel() {
        // Returns without loading when the fragment is not attached to an MJActivity.
        val activity = activity as MJActivity? ?: return
        MJLogger.d("TTVideoFragment", "videoTag initViewModel")
        // The view model is scoped to the activity, so it outlives this fragment's view and is
        // shared with other users of the same provider.
        viewModel = ViewModelProvider(activity).get(TTVideoViewModel::class.java)
        viewModel?.let {
            it.setInitCallback(this)
            if (it.needLoading()) {
                // Starts the SDK chain whose success calls onInitCompleted.
                it.initSDK(activity)
                loadingDialog = MJDialogLoadingControl.Builder(requireActivity())
                        .loadingMsg(DeviceTool.getStringById(R.string.loading_third_party_content))
                        .build()
                loadingDialog?.show()
            }

            val statusLayout = view?.findViewById<MJMultipleStatusLayout>(R.id.status_layout)
            statusLayout?.showContentView()
            // Runs whether or not loading started; if no fragment is returned yet, fragmentAdded
            // stays false and onInitCompleted tries again.
            addTTVideoFragment()
        }
    }

    /**
     * Because of the fragmentAdded guard, this is a no-op when initViewModel already added the
     * child; either way the loading dialog is closed.
     */
    override fun onInitCompleted() {
        addTTVideoFragment()
        loadingDialog?.dismiss()
    }

    private fun addTTVideoFragment() {
        if (fragmentAdded) {
            return
        }
        // Exceptions are logged and swallowed, which leaves fragmentAdded false so a later call
        // can retry.
        try {
            ttVideoFragment = viewModel!!.getTTVideoFragment()
            if (ttVideoFragment != null) {
                childFragmentManager.beginTransaction().add(R.id.tt_video_fragment_container, ttVideoFragment!!).commit()
                fragmentAdded = true
                hidden = false

                startTime = System.currentTimeMillis()
            }
        } catch (e: Exception) {
            MJLogger.e("TTVideoFragment", "videoTag 小视频页面加载异常： $e")
        }
    }

    private fun showAgreementDialog() {
        // The dialog is built once and reused on every later show.
        if (agreementDialog == null) {
            agreementDialog = MJDialogDefaultControl.Builder(requireActivity())
                    .content(R.string.tt_video_agreement)
                    .canceledOnTouchOutside(false)
                    .onPositive { dialog, which ->
                        initViewModel()
                        // The flag is cleared only on agreement, so a denial brings the dialog
                        // back the next time the tab becomes visible or the user retries.
                        prefer.setAlertTTViodeo(false)
                        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITTHIRDWINDOW_CK, "2")
                    }
                    .onNegative { dialog, which ->
                        onAgreementDenied()
                        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITTHIRDWINDOW_CK, "1")
                    }
                    .title(R.string.hint)
                    .positiveText(R.string.tt_video_agree)
                    .negativeText(R.string.tt_video_deny).build()
        }

        // The dialog is shown only when it is not already open and TabAdRequestManager reports the
        // tab as shown; the show event is sent on each display.
        if (agreementDialog?.isShowing != true && TabAdRequestManager.isShowTTVideoFragment) {
            agreementDialog?.show()

            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITTHIRDWINDOW_SW)
        }
    }

    private fun resumeOnVisible() {
        if (prefer.needAlertTTViodeo()) {
            showAgreementDialog()
        } else {
            startTime = System.currentTimeMillis()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        MJLogger.d("TTVideoFragment", "hidden = $hidden")
        ttVideoFragment?.onHiddenChanged(hidden)

        if (hidden) {
            dismissAgreementDialog()

            // this.hidden still holds the previous state, so only a visible-to-hidden change
            // reports; for example, shown at 10000 and hidden at 25000 reports "15000".
            if (!this.hidden) {
                EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITTAB_DU, (System.currentTimeMillis() - startTime).toString())
                startTime = 0L
            }
        } else {
            resumeOnVisible()
        }

        // This is updated after the comparison above, which needs the old value.
        this.hidden = hidden
    }

    private fun onAgreementDenied() {
        val statusLayout = view?.findViewById<MJMultipleStatusLayout>(R.id.status_layout)
        // The error view's retry reruns the whole check, so the agreement dialog reappears.
        statusLayout?.showErrorView(DeviceTool.getStringById(R.string.tt_video_deny_hint)) {
            Tracker.onClick(it)
            checkNetworkAndLoad()
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITERRORPAGE_CK, "2")
        }
        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITERRORPAGE_SW, "2")
    }

    override fun onResume() {
        super.onResume()

        // Every resume restarts the timer, so the report in onStop covers only the time since the
        // last resume.
        startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()

        // Reports only while the tab is visible, then zeroes the timer.
        if (!hidden) {
            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITTAB_DU, (System.currentTimeMillis() - startTime).toString())
            startTime = 0L
        }
    }

    fun canBackPressWhenVideoShowing(): Boolean {
        // Returns false until initViewModel has created the view model.
        return viewModel?.canBackPressWhenVideoShowing() ?: false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
