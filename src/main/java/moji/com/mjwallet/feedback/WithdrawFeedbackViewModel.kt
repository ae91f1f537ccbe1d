/*
 * Submits a withdrawal feedback request on the IO dispatcher and reports the outcome through
 * feedbackLiveData as a CheckResult, which holds a success flag and a message. If the returned
 * entity is not OK, its desc is reported, or a generic server error text when desc is empty. An
 * MJException with code 1007 launches the same submission again and is counted in
 * mCommitFeedbackRetryCount. Other codes map to localized messages, and the counter is reset after
 * any completed request or final failure.
 */
package moji.com.mjwallet.feedback

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.pcd.WithdrawFeedbackRequest
import com.dradenix.requestcore.MJException
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import moji.com.mjwallet.R

class WithdrawFeedbackViewModel : ViewModel() {
    /**
     * postValue is used because results are produced on an IO thread; observers receive them on
     * the main thread.
     */
    val feedbackLiveData: MutableLiveData<CheckResult> = MutableLiveData()

    fun commitFeedback(account_mobile: String, real_name: String, account_number: String, extract_fee: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // executeSyncOrThrowException blocks this IO coroutine; only MJException is caught
                // below, so other exceptions are not turned into a CheckResult.
                val entity = WithdrawFeedbackRequest(account_mobile, real_name, account_number, extract_fee).executeSyncOrThrowException()
                if (entity.OK()) {
                    feedbackLiveData.postValue(CheckResult(true, ""))
                } else {
                    var errorStr = entity.desc
                    if (TextUtils.isEmpty(errorStr)) {
                        errorStr = AppDelegate.getAppContext().getString(R.string.server_error)
                    }
                    feedbackLiveData.postValue(CheckResult(false, errorStr))
                }
                // Resetting here gives a later submission its own retries.
                mCommitFeedbackRetryCount = 0
            } catch (ex: MJException) {
                // Code 1007 is retried up to two times before an error is reported
                if (ex.code == 1007 && mCommitFeedbackRetryCount < 2) {
                    // Each retry launches a new coroutine instead of looping. Starting from 0,
                    // three failures with code 1007 push the count to 2, so at most three attempts
                    // are made before an error is posted.
                    mCommitFeedbackRetryCount++
                    commitFeedback(account_mobile, real_name, account_number, extract_fee)
                } else {
                    mCommitFeedbackRetryCount = 0
                    val resId = when (ex.code) {
                        1001, 1002 -> {
                            R.string.network_exception
                        }

                        600, 601, 602 -> {
                            R.string.server_error
                        }

                        else -> {
                            R.string.submit_error
                        }
                    }
                    // Being offline overrides the mapped code, so a 600 received while
                    // disconnected shows network_exception instead of server_error.
                    val finalResId = if (!DeviceTool.isConnected()) {
                        R.string.network_exception
                    } else {
                        resId
                    }
                    feedbackLiveData.postValue(
                        CheckResult(success = false, AppDelegate.getAppContext().getString(finalResId))
                    )
                }
                // Runs for every MJException, including ones that trigger a retry.
                MJLogger.e(TAG, ex)
            }
        }
    }

    data class CheckResult(val success: Boolean, val message: String)


    /**
     * Shared by every call on this ViewModel instance, which is why it is reset on every final
     * outcome.
     */
    var mCommitFeedbackRetryCount = 0

    companion object {
        const val TAG = "WithdrawFeedbackViewModel"
    }

}
