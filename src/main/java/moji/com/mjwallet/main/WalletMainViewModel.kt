/*
 * Fetches the wallet balance off the main thread and always publishes exactly one WalletBean per
 * call through walletBeanLiveData: success, a refused response, or a thrown MJException.
 */
package moji.com.mjwallet.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.pcd.BalanceResp
import com.dradenix.http.pcd.GetBalanceRequest
import com.dradenix.requestcore.MJException
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 钱包余额
 */
class WalletMainViewModel : ViewModel() {

    val walletBeanLiveData = MutableLiveData<WalletBean>()

    /**
     * @param serviceType 0 老钱包，1 新钱包
     */
    fun requestData(serviceType: Int) {
        // The request runs on the IO dispatcher, so the result has to leave through postValue
        // rather than setValue, which is only allowed on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val bean = try {
                val resp: BalanceResp = GetBalanceRequest(serviceType).executeSyncOrThrowException()
                if (resp.OK()) {
                    WalletBean(true, resp.balance, 0)
                } else {
                    // A response that is not OK gives a zero balance plus the server's code;
                    // observers tell failure apart by the flag, not by the balance.
                    WalletBean(false, 0, resp.code)
                }
            } catch (e: MJException) {
                MJLogger.e(TAG, e)
                // Only MJException is caught here; its code fills the failed bean just like a
                // refused response.
                WalletBean(false, 0, e.code)
            }
            walletBeanLiveData.postValue(bean)
        }
    }

    companion object {
        private const val TAG = "WalletMainViewModel"
    }
}
