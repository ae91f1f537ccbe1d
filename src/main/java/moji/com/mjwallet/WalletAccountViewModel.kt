/*
 * Validates receipt-account input and saves the account in the background, reporting the outcome
 * through statusLiveData. Callers check the account and name with checkAccount and checkName, then
 * call saveAccount, which sends the request on the IO dispatcher and posts true or false.
 * retryCount is shared by all attempts of one save.
 */
package moji.com.mjwallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.pcd.AddReceiptAccountRequest
import com.dradenix.requestcore.MJException
import com.dradenix.requestcore.entity.MJBaseRespRc
import com.dradenix.tool.RegexUtil
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalletAccountViewModel : ViewModel() {



    companion object {
        const val TAG = "WalletAccountViewModel"
    }

    private var retryCount = 0
    val statusLiveData = MutableLiveData<Boolean>()

    /**
     * 检查帐号
     */
    fun checkAccount(account: String?): Boolean {

        return if (account != null) {
            if (account.contains("@")) {
                RegexUtil.isEmail(account)
            } else {
                RegexUtil.isPhoneNumber(account)
            }
        } else {
            false
        }
    }

    /**
     * 检查名字
     */
    fun checkName(name: String?): Boolean {
        // A null or empty name gives false, as does one over 100 characters; exactly 100
        // characters passes.
        return name?.length in 1..100
    }

    fun saveAccount(accountId: Long?, real_name: String, account_number: String, service_type: Int){
        // postValue is used because this block runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                AddReceiptAccountRequest(accountId,  real_name,account_number,service_type).executeSyncOrThrowException().run {
                    // OK() on the response decides the posted value; a response that is not OK
                    // still counts as an answer and is not retried.
                    if(OK()){
                        statusLiveData.postValue(true)
                    }else{
                        statusLiveData.postValue(false)
                    }
                }
                // Reset once a response arrives or retries end, so the next save starts with its
                // full two retries.
                retryCount = 0
            } catch (e: Exception) {
                // Code 1007 is retried up to twice before reporting failure
                if (e is MJException && e.code == 1007 && retryCount < 2) {
                    // Each retry calls saveAccount again, which launches a new coroutine, and the
                    // log below still runs for the failed attempt.
                    retryCount++
                    saveAccount(accountId,  real_name,account_number,service_type)
                }else {
                    retryCount = 0
                    statusLiveData.postValue(false)
                }
                MJLogger.e(TAG, e)
            }
        }
    }
}
