/*
 * Builds the rows of a gold-coin screen and publishes them as a Result through LiveData. When the
 * user is logged out, loadData posts a zero header and an empty row. Otherwise it runs two
 * requests in parallel on the IO dispatcher and succeeds only if both return data, building a
 * header plus one row per day of records. Both date helpers write to one Calendar, so they must
 * run one after the other, as the sequence in toRecordList does.
 */
package com.dradenix.mjweather.gold.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.goldcoin.GoldDetailListRequest
import com.dradenix.http.goldcoin.MeGoldExplainRequest
import com.dradenix.http.goldcoin.bean.GoldReceiveDetail
import com.dradenix.mjweather.gold.adapter.MyGoldBaseItem
import com.dradenix.mjweather.gold.adapter.MyGoldEmptyItem
import com.dradenix.mjweather.gold.adapter.MyGoldHeaderItem
import com.dradenix.mjweather.gold.adapter.MyGoldRecordItem
import com.dradenix.mjweather.gold.view.record.GoldRecord
import com.dradenix.mjweather.gold.view.record.GoldRecordItem
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyGoldViewModel : ViewModel() {
    /**
     * Holds either the built rows or a failure; observers get it read-only through getLiveData.
     */
    private val liveData = MutableLiveData<Result<List<MyGoldBaseItem>>>()

    fun getLiveData(): LiveData<Result<List<MyGoldBaseItem>>> = liveData

    /**
     * Each helper sets timeInMillis before reading fields, so calls must not interleave across
     * threads.
     */
    private val tempCalendar by lazy { Calendar.getInstance() }

    /**
     * Pads to at least two digits, e.g. 7 gives "07" and 123 stays "123".
     */
    private fun padTwoDigits(num: Int) = String.format("%02d", num)

    private fun isLoggedIn(): Boolean =
        AccountProvider.getInstance().isLogin

    /**
     * Gives the group key as yyyy-MM-dd in the device time zone; Calendar.MONTH starts at 0, so
     * January becomes 01 after inc.
     */
    private fun formatDate(detail: GoldReceiveDetail): String {
        tempCalendar.timeInMillis = detail.create_time
        val y = tempCalendar.get(Calendar.YEAR)
        val m = tempCalendar.get(Calendar.MONTH).inc()
        val d = tempCalendar.get(Calendar.DAY_OF_MONTH)
        return "$y-${padTwoDigits(m)}-${padTwoDigits(d)}"
    }

    /**
     * Formats the time as HH:mm:ss and signs the amount by detail_type, e.g. type 2 with gold_num
     * 50 gives "-50", and an unknown type gives no sign.
     */
    private fun toRecordItem(detail: GoldReceiveDetail): GoldRecordItem {
        tempCalendar.timeInMillis = detail.create_time
        val h = tempCalendar.get(Calendar.HOUR_OF_DAY)
        val mi = tempCalendar.get(Calendar.MINUTE)
        val s = tempCalendar.get(Calendar.SECOND)
        val time = "${padTwoDigits(h)}:${padTwoDigits(mi)}:${padTwoDigits(s)}"
        val sign = when (detail.detail_type) {
            1 -> "+"
            2 -> "-"
            else -> ""
        }
        return GoldRecordItem(time, detail.task_desc, sign + detail.gold_num)
    }

    /**
     * Drops null entries and sorts newest first so each day's items stay in descending time order
     * inside groupBy, then sorts the days descending; zero-padded keys make string order match
     * date order. Any exception gives an empty list, which loadData shows as the empty row.
     */
    private fun toRecordList(detailList: List<GoldReceiveDetail?>): List<GoldRecord> =
        try {
            detailList.asSequence()
                .filterNotNull()
                .sortedByDescending { it.create_time }
                .groupBy(::formatDate, ::toRecordItem)
                .map { GoldRecord(it.key, it.value) }
                .sortedByDescending { it.date }
        } catch (_: Exception) {
            emptyList()
        }

    fun loadData() {
        viewModelScope.launch {
            // No request is made for a logged-out user.
            if (!isLoggedIn()) {
                val emptyList = arrayListOf<MyGoldBaseItem>(
                    MyGoldHeaderItem(0L, 0L, 0L),
                    MyGoldEmptyItem(false)
                )
                liveData.value = Result.success(emptyList)
                return@launch
            }

            // Both requests start before either is awaited, so they run concurrently; runCatching
            // turns a thrown error into a failed Result for the check below.
            val remoteGoldInfoDeferred = async(Dispatchers.IO) {
                runCatching {
                    MeGoldExplainRequest().executeSyncOrThrowException()
                }
            }

            val goldDetailListDeferred = async(Dispatchers.IO) {
                runCatching {
                    GoldDetailListRequest().executeSyncOrThrowException()
                }
            }

            val remoteGoldInfoResult = remoteGoldInfoDeferred.await()
            val goldDetailListResult = goldDetailListDeferred.await()

            val remoteGoldInfo = remoteGoldInfoResult.getOrNull()
            val detailList = goldDetailListResult.getOrNull()?.detail_list

            // Either request failing or returning null data makes the whole result a failure, even
            // if the other succeeded.
            val result = if (
                remoteGoldInfoResult.isSuccess && remoteGoldInfo != null &&
                goldDetailListResult.isSuccess && detailList != null
            ) {
                val resultList = arrayListOf<MyGoldBaseItem>()

                resultList.add(
                    MyGoldHeaderItem(
                        remoteGoldInfo.sum_gold,
                        remoteGoldInfo.today_gold,
                        remoteGoldInfo.receive_sum_gold
                    )
                )
                val goldRecords = toRecordList(detailList)
                // Success with no usable records still shows the header, followed by an empty row
                // flagged true.
                if (goldRecords.isEmpty()) {
                    resultList.add(MyGoldEmptyItem(true))
                } else {
                    goldRecords.forEach {
                        resultList.add(MyGoldRecordItem(it))
                    }
                }
                Result.success(resultList)
            } else {
                Result.failure(RuntimeException("获取数据失败"))
            }
            // MutableLiveData.value may only be set on the main thread.
            withContext(Dispatchers.Main) {
                liveData.value = result
            }
        }
    }
}
