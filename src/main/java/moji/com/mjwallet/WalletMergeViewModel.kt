/*
 * Sends the wallet merge request on the IO dispatcher and publishes the outcome through
 * walletMergeLiveData, which WalletMergeActivity observes.
 */
package moji.com.mjwallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.pcd.ChangeBalanceRequest
import com.dradenix.http.pcd.ChangeBalanceResp
import com.dradenix.requestcore.MJException
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalletMergeViewModel : ViewModel() {

    /**
     * Never reset, so the two 1005 retries are shared by all requestData calls over this view
     * model's life.
     */
    var requestDataRetryCount = 0
    val walletMergeLiveData = MutableLiveData<ChangeBalanceResp>()

    fun requestData(changeType: Int) {
        MJLogger.d(TAG," 钱包合并请求 change_type =" + changeType.toString())
        // postValue is used because the request runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val resp: ChangeBalanceResp = ChangeBalanceRequest(changeType).executeSyncOrThrowException()
                MJLogger.d(TAG," 钱包合并请求结束 resp.code =" + resp.code.toString() + " desc = " + resp.desc)
                walletMergeLiveData.postValue(resp)
            } catch (e: MJException) {
                MJLogger.d(TAG," 钱包合并请求异常")
                // error 1005 is retried at most twice
                if (e.code == 1005 && requestDataRetryCount < 2) {
                    requestDataRetryCount++
                    requestData(changeType)
                } else {
                    // Any other MJException still posts a value, a freshly constructed
                    // ChangeBalanceResp, so the observer is notified.
                    walletMergeLiveData.postValue(ChangeBalanceResp())
                }
            }
        }
    }

    companion object {
        const val TAG = "WalletMergeViewModel"
    }
}
