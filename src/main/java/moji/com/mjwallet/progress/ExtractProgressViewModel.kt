/*
 * Fetches extract detail pages on the IO dispatcher and posts each outcome to listLiveData as a
 * DataResult, carrying a cursor from one page to the next. A loading flag lets one request run at
 * a time, and a counter repeats the request for one exception code.
 */
package moji.com.mjwallet.progress

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.pcd.ExtractDetailRequest
import com.dradenix.http.pcd.ExtractDetailResp
import com.dradenix.requestcore.MJException
import com.dradenix.tool.log.MJLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExtractProgressViewModel : ViewModel() {

    val listLiveData: MutableLiveData<DataResult> = MutableLiveData<DataResult>()
    private val loading = AtomicBoolean(false)
    /**
     * Null for the first request; each OK response replaces it, so the next load continues from
     * there.
     */
    var pageCursor: String? = null
    private var retryCount = 0

    companion object {
        const val TAG = "ExtractProgressViewModel"
    }

    fun load(append: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            //正在加载..
            if (!loading.compareAndSet(false, true)) return@launch
            var retry = false
            try {
                val response =
                    ExtractDetailRequest(5, pageCursor)
                        .executeSyncOrThrowException() as ExtractDetailResp//同步
                if (response.OK()) {
                    pageCursor = response.page_cursor
                    listLiveData.postValue(DataResult(response, 0, append))
                } else {
                    listLiveData.postValue(DataResult(null, 602, append))
                }
                //重来加载成功，重试次数置0
                retryCount = 0
            } catch (ex: MJException) {
                // Retries at most twice: on code 1007 the count goes 0 to 1, then 1 to 2, each
                // time retrying; a third such failure finds 2, posts the error and resets it.
                if (ex.code == 1007 && retryCount < 2) {
                    retryCount += 1
                    retry = true
                } else {
                    retryCount = 0
                    listLiveData.postValue(DataResult(null, ex.code, append))
                }
                MJLogger.e(TAG, ex)
            } finally {
                loading.set(false)
            }
            // Runs after finally clears loading; calling earlier would make the new attempt's
            // compareAndSet fail and drop it.
            if (retry) load(append)
        }
    }

    fun loadMore() {
        load(true)
    }

    class DataResult(
        val cashExtractInfoResp: ExtractDetailResp?,
        val errorCode: Int,
        val append: Boolean
    ) {
        fun success() = errorCode == 0
    }
}
