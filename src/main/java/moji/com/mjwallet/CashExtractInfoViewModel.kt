/*
 * Loads a wallet account's balance and withdrawal info, sends and checks an SMS verification code,
 * and runs a countdown, publishing results through LiveData. loadAccountData fetches the balance,
 * then the account info, on IO and merges them into one RequestResult. checkVerificationCode reads
 * account_info from the value last posted to mCashLiveData, so it sends nothing until a load has
 * posted account info. Each network method retries code 1007 by relaunching itself, and every
 * relaunch shares that method's counter field. startTimer cancels any running countdown before
 * starting a new one.
 */
package moji.com.mjwallet

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.pcd.BalanceResp
import com.dradenix.http.pcd.CashExtractInfoRequest
import com.dradenix.http.pcd.CashExtractInfoResp
import com.dradenix.http.pcd.CheckVerificationCodeRequest
import com.dradenix.http.pcd.GetBalanceRequest
import com.dradenix.http.pcd.SendVerificationCodeRequest
import com.dradenix.requestcore.MJException
import com.dradenix.requestcore.entity.AbsBaseEntity
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.ToastTool
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CashExtractInfoViewModel : ViewModel() {
    /**
     * Plain vars written from IO coroutines, each counting the 1007 relaunches of one method so
     * that chain stops after two retries.
     */
    var mLoadAccountDataRetryCount = 0
    var mRequestVerificationCodeRetryCount = 0
    var mCheckVerificationCodeRetryCount = 0
    companion object {
        const val TAG = "CashExtractInfoViewModel"
    }

    /**
     * errorCode 0 means both responses were OK. On failure the response and balance are null,
     * has_change is -1, and errorCode is either 602 from buildRequestResult or the exception code
     * from loadAccountData.
     */
    class RequestResult(val cashExtractInfoResp: CashExtractInfoResp?, val balance: Long?,
        val has_change: Int, val errorCode: Int) {
        fun success(): Boolean {
            return errorCode == 0
        }
    }
    private var timerJob: Job? = null
    val mCashLiveData = MutableLiveData<RequestResult>()
    val mTimeCountLiveData = MutableLiveData<Int>()
    val mCheckVerificationViewModel = MutableLiveData<CheckCodeResult>()
    private fun buildRequestResult(
        balanceResp: BalanceResp,
        cashExtractInfoResp: CashExtractInfoResp
    ): RequestResult {
        // One non-OK response fails the whole result. For example, an OK balance with a non-OK
        // account response gives RequestResult(null, null, -1, 602), and the good balance is
        // dropped.
        return if (balanceResp.OK() && cashExtractInfoResp.OK()) {
            RequestResult(
                cashExtractInfoResp,
                balanceResp.balance,
                balanceResp.has_change, 0
            )
        } else {
            RequestResult(
                null,
                null,
                -1, 602
            )
        }
    }

    private suspend fun loadAccount(serviceType: Int): CashExtractInfoResp {
        MJLogger.d(TAG, "loadAccount() serviceType = $serviceType")
        // The blocking call runs on IO, and a failure reaches the caller as the thrown exception
        // rather than as a returned value.
        return withContext(Dispatchers.IO) {
            val cardResp: CashExtractInfoResp = CashExtractInfoRequest(serviceType)
                .executeSyncOrThrowException()
            cardResp
        }
    }

    private suspend fun loadBalance(serviceType: Int): BalanceResp {
        MJLogger.d(TAG, "loadBalance() serviceType = $serviceType")
        return withContext(Dispatchers.IO) {
            val balanceResp: BalanceResp =
                GetBalanceRequest(serviceType).executeSyncOrThrowException()
            balanceResp
        }
    }

    fun checkVerificationCode(extractFee: Int, smsCode: Int, serviceType: Int) {
        MJLogger.d(TAG, "checkVerificationCode() serviceType = $serviceType")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // If no load has posted account info yet, the apply block is skipped. Nothing is
                // posted to mCheckVerificationViewModel, but the counter below is still reset.
                val accountInfo = mCashLiveData.value?.cashExtractInfoResp?.account_info
                accountInfo?.apply {
                    val walletBean: MJBaseRespRc =
                        CheckVerificationCodeRequest(
                            accountInfo.account_id, extractFee, smsCode, serviceType
                        )
                            .executeSyncOrThrowException()
                    MJLogger.d(TAG, "walletBean  code : ${walletBean.code} desc : ${walletBean.desc}")
                    if (walletBean.OK()) {
                        mCheckVerificationViewModel.postValue(CheckCodeResult(true, ""))
                    } else {
                        var msg = walletBean.desc
                        // An empty server description falls back to the generic server_error text,
                        // so the observer never gets an empty message.
                        if (TextUtils.isEmpty(msg)) {
                            msg = AppDelegate.getAppContext().getString(R.string.server_error)
                        }
                        mCheckVerificationViewModel.postValue(CheckCodeResult(false, msg))
                    }
                }
                mCheckVerificationCodeRetryCount = 0
            } catch (e: MJException) {
                MJLogger.e(TAG, e)
                // Only code 1007 is retried, with at most two relaunches. A non-OK response that
                // does not throw is reported at once without any retry.
                if (e.code == 1007 && mCheckVerificationCodeRetryCount < 2) {
                    mCheckVerificationCodeRetryCount++
                    checkVerificationCode(extractFee, smsCode, serviceType)
                } else {
                    mCheckVerificationCodeRetryCount = 0
                    // Any code not listed falls to submit_error. This includes 1007 once the
                    // retries are used up, so the third 1007 in a row shows submit_error.
                    val result = when (e.code) {
                        1001, 1002 -> R.string.network_exception
                        600, 601, 602 -> R.string.server_error
                        else -> R.string.submit_error
                    }
                    val msg = AppDelegate.getAppContext().getString(result)
                    mCheckVerificationViewModel.postValue(CheckCodeResult(false, msg))
                }
            }
        }
    }

    fun loadAccountData(serviceType: Int) {
        MJLogger.d(TAG, "CashExtractInfoViewModel loadAccountData() serviceType = $serviceType")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The two requests run one after the other. If the balance request throws, the
                // account request never runs and the catch block handles the balance error code.
                val balanceResp = loadBalance(serviceType)
                val cashExtractInfoResp = loadAccount(serviceType)
                val requestResult = buildRequestResult(balanceResp, cashExtractInfoResp)
                mCashLiveData.postValue(requestResult)
                mLoadAccountDataRetryCount = 0
            } catch (e: MJException) {
                MJLogger.e(TAG, e)
                // Code 1007 is retried while the counter is below 2, so at most three attempts in
                // total. Each retry launches a fresh coroutine, and the counter is reset after
                // success or after the final failure.
                if (e.code == 1007 && mLoadAccountDataRetryCount < 2) {
                    mLoadAccountDataRetryCount++
                    loadAccountData(serviceType)
                } else {
                    mLoadAccountDataRetryCount = 0
                    val requestResult = RequestResult(null, null, -1, e.code)
                    mCashLiveData.postValue(requestResult)
                }
            }
        }
    }

    /**
     * Reports only through toasts, switching to Main for them. Success posts nothing, so the
     * caller starts any countdown itself.
     */
    fun requestVerificationCode() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val baseRespRc: MJBaseRespRc =
                    SendVerificationCodeRequest().executeSyncOrThrowException()
                if (!baseRespRc.OK()) {
                    withContext(Dispatchers.Main) {
                        if (TextUtils.isEmpty(baseRespRc.desc)) {
                            ToastTool.showToast(R.string.server_error)
                        } else {
                            ToastTool.showToast(baseRespRc.desc)
                        }
                    }
                }
                mRequestVerificationCodeRetryCount = 0
            } catch (e: MJException) {
                MJLogger.e(TAG, e)
                if (e.code == 1007 && mRequestVerificationCodeRetryCount < 2) {
                    mRequestVerificationCodeRetryCount++
                    requestVerificationCode()
                } else {
                    // After retries run out, every exception code shows network_exception, even
                    // server-side codes such as 600.
                    mRequestVerificationCodeRetryCount = 0
                    withContext(Dispatchers.Main) {
                        ToastTool.showToast(R.string.network_exception)
                    }
                }
            }
        }
    }

    fun startTimer() {
        // Cancelling first stops an earlier countdown from interleaving its values with the new
        // one.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            // Posts 61 values, from 60 down to 0, one second apart. The last delay runs after 0 is
            // posted, so the job ends about 61 seconds after the start. viewModelScope cancels the
            // job when the ViewModel is cleared.
            for (i in 60 downTo 0) {
                mTimeCountLiveData.postValue(i)
                delay(1000)
            }
        }
    }
}
