/*
 * Loads bill pages on the IO dispatcher and posts each result, success or MJException, wrapped in
 * ResponsWraper to one LiveData. A loading flag drops new calls while a request is in flight. A
 * successful page stores its last order number as the cursor that loadMore sends next.
 */
package moji.com.mjwallet.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.pcd.BillListResp
import com.dradenix.requestcore.MJException
import com.dradenix.tool.log.MJLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 账单列表，一页PAGE_LENGTH条
 */
class RecordListViewModel : ViewModel() {

    private val listLiveData = MutableLiveData<ResponsWraper<BillListResp>>()

    /**
     * 下一页的游标(上一页最后一条的订单号)
     */
    private var cursor: String? = null
    private var loading = false
    private var retryCount = 0

    fun getListLiveData(): LiveData<ResponsWraper<BillListResp>> = listLiveData

    /**
     * The parameter is sent, not the field. The field changes only when an OK page with items
     * arrives.
     */
    fun requestData(cursor: String?, type: Int) {
        if (loading) return
        loading = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // executeSyncOrThrowException blocks, which is why this runs on Dispatchers.IO.
                val resp: BillListResp = BillListRequest(PAGE_LENGTH, cursor, type).executeSyncOrThrowException()
                if (resp.OK()) {
                    // An empty page leaves the cursor unchanged, so loadMore would ask for the
                    // same page again.
                    resp.bill_list.lastOrNull()?.let { this@RecordListViewModel.cursor = it.order_no }
                }
                retryCount = 0
                loading = false
                listLiveData.postValue(ResponsWraper(resp, null))
            } catch (e: MJException) {
                MJLogger.e(TAG, e)
                loading = false
                // Code 1007 retries up to twice with the same arguments, and a third failure in a
                // row posts the error. loading is cleared first so the guard does not drop the
                // retry. The count resets on success or on the final error.
                if (e.code == 1007 && retryCount < 2) {
                    retryCount++
                    requestData(cursor, type)
                } else {
                    retryCount = 0
                    listLiveData.postValue(ResponsWraper(null, e))
                }
            }
        }
    }

    fun loadMore(type: Int) {
        requestData(cursor, type)
    }

    companion object {
        private const val TAG = "RecordListViewModel"
        const val PAGE_LENGTH = 20
    }
}
