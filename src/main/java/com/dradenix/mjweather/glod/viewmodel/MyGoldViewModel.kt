/*
 * Builds the item list for a gold-coin screen and publishes it as a Result through LiveData.
 * loadData first checks login. Logged-out users get a zero header and an empty item. Otherwise it
 * fetches the explain data and the detail list at the same time on IO, and builds a header
 * followed by date groups only when both arrive. Grouping sorts details newest first and formats
 * each timestamp through one shared Calendar. It then orders the groups by date string, latest
 * first.
 */
package com.dradenix.mjweather.glod.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.account.data.AccountProvider
import com.dradenix.http.gold.GoldDetailListRequest
import com.dradenix.http.gold.MeGoldExplainRequest
import com.dradenix.http.glodcoin.bean.GoldDetail
import com.dradenix.mjweather.glod.view.record.GoldRecordData
import com.dradenix.mjweather.glod.view.record.GoldRecordItem
import com.dradenix.mjweather.gold.item.GoldEmptyItem
import com.dradenix.mjweather.gold.item.GoldHeaderItem
import com.dradenix.mjweather.gold.item.GoldItem
import com.dradenix.mjweather.gold.item.GoldRecordGroupItem
import java.util.Calendar
import java.util.Comparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyGoldViewModel : ViewModel() {

    /**
     * formatDate and toRecordItem both reuse this one Calendar. Each sets timeInMillis before
     * reading fields, so the fields they read always belong to the detail just passed in.
     */
    private val tempCalendar: Calendar by lazy { Calendar.getInstance() }
    private val resultLiveData = MutableLiveData<Result<List<GoldItem>>>()
    val result: LiveData<Result<List<GoldItem>>>
        get() = resultLiveData

    fun loadData() {
        viewModelScope.launch {
            // This path makes no network calls. It emits a header with all totals zero plus
            // GoldEmptyItem(false).
            if (!isLoggedIn()) {
                resultLiveData.value = Result.success(
                    arrayListOf(GoldHeaderItem(0L, 0L, 0L), GoldEmptyItem(false))
                )
                return@launch
            }
            // Both requests start before either await, so they run in parallel. runCatching turns
            // a thrown exception into a failed Result instead of cancelling the coroutine.
            val bannerDeferred = async(Dispatchers.IO) {
                runCatching { MeGoldExplainRequest().executeSync() }
            }
            val recordDeferred = async(Dispatchers.IO) {
                runCatching { GoldDetailListRequest().executeSync() }
            }
            val bannerResult = bannerDeferred.await()
            val recordResult = recordDeferred.await()
            val explainBean = bannerResult.getOrNull()
            val detailList = recordResult.getOrNull()?.detail_list
            // If either request throws or yields null data, or detail_list is null, the whole load
            // becomes a failure and no partial list is shown.
            val result: Result<List<GoldItem>> = if (explainBean != null && detailList != null) {
                val dataList = mutableListOf<GoldItem>()
                // 添加头部数据
                dataList.add(GoldHeaderItem(explainBean.sum_gold, explainBean.today_gold, explainBean.receive_sum_gold))
                // 添加记录详情
                val groupedRecordData = groupByDate(detailList)
                // groupByDate also returns an empty list when grouping throws, so a grouping error
                // shows up as GoldEmptyItem(true).
                if (groupedRecordData.isEmpty()) {
                    // 添加空项
                    dataList.add(GoldEmptyItem(true))
                } else {
                    // 添加不为空的数据
                    for (recordGroup in groupedRecordData) {
                        dataList.add(GoldRecordGroupItem(recordGroup))
                    }
                }
                Result.success(dataList)
            } else {
                Result.failure(RuntimeException("获取数据失败"))
            }
            // Sets the value on the main thread, which LiveData's value setter requires.
            withContext(Dispatchers.Main) { resultLiveData.value = result }
        }
    }

    private fun isLoggedIn(): Boolean {
        // 判断当前用户是否已登录
        return AccountProvider.getInstance().isLogin()
    }

    /**
     * 格式化两位数，eg "2" -> "02"
     */
    private fun formatTwoDigits(number: Int): String {
        return String.format("%02d", number)
    }

    /**
     * 格式化日期
     */
    private fun formatDate(detail: GoldDetail): String {
        this.tempCalendar.timeInMillis = detail.time
        val year = tempCalendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so a month field of 2 becomes 3 and prints as "03".
        val month = tempCalendar.get(Calendar.MONTH) + 1
        val day = tempCalendar.get(Calendar.DAY_OF_MONTH)
        return "$year-${formatTwoDigits(month)}-${formatTwoDigits(day)}"
    }

    private fun toRecordItem(detail: GoldDetail): GoldRecordItem {
        this.tempCalendar.timeInMillis = detail.time
        val hour = tempCalendar.get(Calendar.HOUR_OF_DAY)
        val minutes = tempCalendar.get(Calendar.MINUTE)
        val seconds = tempCalendar.get(Calendar.SECOND)
        val time = "${formatTwoDigits(hour)}:${formatTwoDigits(minutes)}:${formatTwoDigits(seconds)}"
        // For example, type 2 with gold 50 gives "-50", and an unknown type with gold 50 gives
        // "50".
        val valuePrefix = when (detail.type) {
            1 -> "+"
            2 -> "-"
            else -> ""
        }
        return GoldRecordItem(time, detail.task_desc, "$valuePrefix${detail.gold}")
    }

    private fun groupByDate(list: List<GoldDetail?>): List<GoldRecordData> {
        return try {
            val map = mutableMapOf<String, MutableList<GoldRecordItem>>()
            // Nulls are dropped and details sorted newest first. Because mutableMapOf keeps
            // insertion order, items within each day group stay in descending time order.
            for (detail in list.filterNotNull().sortedWith(DetailTimeDescComparator())) {
                val date = formatDate(detail)
                val detailNnList = map.getOrPut(date) { mutableListOf() }
                detailNnList.add(toRecordItem(detail))
            }
            // Keys are zero-padded year-month-day strings, so comparing them as text orders the
            // groups by date.
            map.map { GoldRecordData(it.key, it.value) }
                .sortedWith(GroupDateDescComparator())

        } catch (ignore: Exception) {
            // Any exception discards every group, not just the failing detail.
            emptyList()
        }
    }

    /**
     * 时间戳从大到小排序
     */
    class DetailTimeDescComparator : Comparator<GoldDetail> {
        override fun compare(o1: GoldDetail, o2: GoldDetail): Int {
            // Passing o2 before o1 reverses natural order, so larger timestamps sort first.
            return compareValues(o2.time, o1.time)
        }
    }

    /**
     * 日期从大到小排序
     */
    class GroupDateDescComparator : Comparator<GoldRecordData> {
        override fun compare(o1: GoldRecordData, o2: GoldRecordData): Int {
            return compareValues(o2.date, o1.date)
        }
    }
}
