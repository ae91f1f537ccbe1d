/*
 * Computes moonrise/moonset pairs for a window of days around the day the moon date picker is
 * showing, and publishes them through LiveData. loadCityInfo resolves the current city's
 * coordinates, display name and time zone on IO, then on the UI dispatcher sets the day-zero
 * origin (startTime) and clears the cache. It then starts proLoadRiseAndSet for today, or for the
 * last requested day. proLoadRiseAndSet fills riseAndSetCache, keyed by the number of days since
 * startTime, on a single-thread dispatcher. findCurrentOrAfterRiseAndSet and findNearbyRiseAndSet
 * read that cache and step over days that have no entry.
 */
package com.dradenix.mjlunarphase.moondatepicker

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.dispatcher.MJDispatchers
import com.dradenix.location.MJLocationSource
import com.dradenix.location.provider.HistoryLocationHelper
import com.dradenix.location.util.LocationUtil
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.provider.WeatherProvider
import com.planit.ephemeris.LatLng
import com.planit.ephemeris.SolarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.SortedMap
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines launched from this scope are children of `job` and run on Dispatchers.IO by default.
 * Only the moon computations switch to the private single-thread `dispatcher`.
 */
class MoonDatePickerViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    //月出月落数据计算结束
    val mNewRiseAndSetDataFinishedLiveData = MutableLiveData<Boolean>()
    //接口加载完成执行
    private val mRiseAndSetLiveData = MutableLiveData<Boolean>()
    /**
     * Emits true when a notifying load has filled the cache, and false when there is no city or no
     * coordinates to compute with.
     */
    val riseAndSetLiveData: LiveData<Boolean>
        get() = mRiseAndSetLiveData
    //当前城市信息
    private val cityInfoLiveData = MutableLiveData<SimpleCityInfo>()
    val currentCityLatLng: LiveData<SimpleCityInfo>
        get() = cityInfoLiveData

    /**
     * Used only to print days in debug log messages.
     */
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)

    /**
     * Scratch calendar that is reset to startTime plus a day offset before each computation. It is
     * only touched inside jobs running on `dispatcher`, so two computations never share it at
     * once.
     */
    private val cityCalendar = Calendar.getInstance()

    //开始时间(多久之前)
    var startTime: Long = 0

    //按天序号升序
    private val comparator = Comparator<Int> { o1, o2 -> o1 - o2 }

    //当前位置的日出日落缓存(半年 ~ 一年)
    private val riseAndSetCache: SortedMap<Int, Pair<Long, Long>> =
        Collections.synchronizedSortedMap(TreeMap(comparator))

    private val solarUtils = SolarUtils()

    /**
     * Parent of every coroutine launched here, so cancelling it in onCleared also stops any
     * running riseAndSetJob.
     */
    private val job: CompletableJob = Job()

    //CoroutineScope实现
    override val coroutineContext: CoroutineContext = job + Dispatchers.IO

    //单线程计算
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Backed by a single thread, so queued computation jobs run one after another, never in
     * parallel.
     */
    private val dispatcher = executor.asCoroutineDispatcher()

    //最后一次拉取的月历
    private var lastDay = 0

    //正在获取日出日落的job
    private var riseAndSetJob: Job? = null

    //用于判断是预加载还是本次加载
    private var cancelPreviousJob = true

    override fun onCleared() {
        super.onCleared()
        // Cancelling first lets a running job skip its remaining days; shutdown then stops the
        // executor thread once queued work ends.
        job.cancel()
        executor.shutdown()
    }

    //当前城市的日历
    private var startCalendar: Calendar = Calendar.getInstance()

    //一小时的毫秒数
    private val cacheIntervalMillis = 3600000L

    fun loadCityInfo() {
        // The area and weather lookups run on IO. The LiveData and cache updates are done later on
        // MJDispatchers.UI, because `.value` is set directly there.
        launch(Dispatchers.IO) {
            val context = getApplication<Application>().applicationContext
            val areaInfo = MJAreaManager.getCurrentArea(AppDelegate.getAppContext())
                ?: return@launch
            val weather = WeatherProvider.getInstance().getWeather(areaInfo.cityId)

            val cityInfo = when {
                // A GPS-tracked area prefers the stored location fix. Weather coordinates are used
                // only when the fix is missing or unsuccessful.
                areaInfo.isLocation && weather != null && weather.mDetail != null && weather.isLocation -> {
                    var latLng: LatLng? = null
                    val location = HistoryLocationHelper.getHistoryLocation(
                        context,
                        MJLocationSource.MOJI_V3_LOCATION
                    )
                    if (location != null && LocationUtil.isAmapSuccess(location)) {
                        latLng = LatLng(location.latitude, location.longitude)
                    } else {
                        val wDetail = weather.mDetail
                        if (wDetail != null && LocationUtil.isLatLanValid(
                                wDetail.lat,
                                wDetail.lon
                            )
                        ) {
                            latLng = LatLng(wDetail.lat, wDetail.lon)
                        }
                    }
                    // Without coordinates the city is still published, with noData set, so
                    // proLoadRiseAndSet later reports false instead of computing.
                    if (latLng != null) {
                        SimpleCityInfo(
                            latLng,
                            getCityDisplayName(weather, areaInfo),
                            true,
                            weather.mDetail.timeZone,
                            false
                        )
                    } else SimpleCityInfo(
                        null,
                        getCityDisplayName(weather, areaInfo),
                        false,
                        weather.mDetail.timeZone,
                        true
                    )
                }
                else -> {
                    // Non-location areas, or a missing weather detail, use the weather
                    // coordinates. If those are absent or invalid, the time zone is null as well.
                    val wDetail = weather?.mDetail
                    if (wDetail != null && LocationUtil.isLatLanValid(wDetail.lat, wDetail.lon)) {
                        SimpleCityInfo(
                            LatLng(wDetail.lat, wDetail.lon),
                            getCityDisplayName(weather, areaInfo),
                            false,
                            wDetail.timeZone,
                            false
                        )
                    } else SimpleCityInfo(
                        null,
                        getCityDisplayName(weather, areaInfo),
                        false,
                        null,
                        true
                    )
                }
            }

            withContext(MJDispatchers.UI) {
                val timeZone = cityInfo.timeZone
                // When there is no data or no time zone, startTime keeps its previous value
                // (initially 0) and startCalendar keeps its zone.
                if (!cityInfo.noData && timeZone != null)
                    resetStartTime(timeZone)

                cityInfoLiveData.value = cityInfo
                // Whole days since startTime. For example, now = startTime + 53 h gives 53 ×
                // 3600000 / 3600000 / 24 = 2, so today is index 2.
                val todayInList = (System.currentTimeMillis() - startTime) / cacheIntervalMillis / 24
                // Indices and rise/set times depend on the city and its zone, so every cached
                // entry is dropped before reloading.
                riseAndSetCache.clear()
                // lastDay is 0 only before the first load, or when day 0 itself was the last
                // request.
                if (lastDay == 0) {
                    //首次展示
                    proLoadRiseAndSet(todayInList.toInt(), true)
                } else {
                    //切换或者衍生手机设置改变时区
                    proLoadRiseAndSet(lastDay, true)
                }
            }
        }
    }

    /**
     * A missing day counts as "no", so the left-hand walk keeps stepping past gaps.
     */
    private fun isStartNotAfter(currentOfLeft: Pair<Long, Long>?, current: Long): Boolean {
        return if (currentOfLeft == null) false else currentOfLeft.first <= current
    }

    private fun isEndNotBefore(currentOfRight: Pair<Long, Long>?, current: Long): Boolean {
        return if (currentOfRight == null) false else currentOfRight.second >= current
    }

    /**
     * Falls back to the area's city name when the weather gives no name, and to "" when both are
     * missing.
     */
    private fun getCityDisplayName(weather: Weather?, areaInfo: AreaInfo?): String {
        var placeName = buildPlaceName(weather)
        if (TextUtils.isEmpty(placeName)) {
            if (areaInfo != null && !TextUtils.isEmpty(areaInfo.cityName)) {
                placeName = areaInfo.cityName
            }
        }
        return placeName ?: ""
    }

    /**
     * The brief city name wins over the full one. A differing, non-empty street name is appended
     * after a space, e.g. "A" and "B" give "A B".
     */
    private fun buildPlaceName(weather: Weather?): String {
        val wDetail = weather?.mDetail ?: return ""

        var japanPlaceName = ""
        var placeName =
            if (!TextUtils.isEmpty(wDetail.cityBriefName)) wDetail.cityBriefName else wDetail.mCityName
        if (!TextUtils.isEmpty(wDetail.mStreetName)
            && placeName != wDetail.mStreetName
        ) {
            japanPlaceName = wDetail.mStreetName
        }
        if (!TextUtils.isEmpty(japanPlaceName))
            placeName = "$placeName $japanPlaceName"
        return placeName
    }

    /**
     * Puts day zero at 1 January 2000, 00:00:00 in the city's zone. Every cache index is a day
     * offset from this instant.
     */
    private fun resetStartTime(timeZone: TimeZone) {
        startCalendar.timeZone = timeZone
        startCalendar.set(Calendar.YEAR, 2000)
        startCalendar.set(Calendar.MONTH, 0)
        startCalendar.set(Calendar.DAY_OF_YEAR, 1)
        startCalendar.set(Calendar.HOUR_OF_DAY, 0)
        startCalendar.set(Calendar.MINUTE, 0)
        startCalendar.set(Calendar.SECOND, 0)
        startTime = startCalendar.timeInMillis
    }

    /**
     * 获取当前或者下一个月亮日出日落数据(没有就算无日出日落)
     */
    fun findCurrentOrAfterRiseAndSet(current: Long, count: Double): Pair<Long, Long>? {
        // The fractional day position is truncated, so 10.7 looks up day 10 first.
        val index = count.toInt()
        var currentOfLeft = riseAndSetCache[index]

        var step = 0
        var indexOfLeft = index
        // Walks left at most 30 days for the nearest entry whose rise is at or before `current`.
        while (step < 30) {
            //向左
            if (isStartNotAfter(currentOfLeft, current))
                break
            indexOfLeft--
            currentOfLeft = riseAndSetCache[indexOfLeft]
            step++
        }

        // If that rise…set span contains `current`, the moon is up now. E.g. cache[10] = (100,
        // 200) and current = 150 returns (100, 200).
        if (currentOfLeft != null && currentOfLeft.second >= current)
            return currentOfLeft

        // Otherwise it walks right from the same index for the first entry whose set is at or
        // after `current`. With current = 250 and cache[11] = (300, 400), it returns (300, 400),
        // the next rise.
        var currentOfRight = riseAndSetCache[index]
        val indexOfRight = index
        var indexTemp = indexOfRight
        step = 0
        while (step < 30) {
            //向右
            if (isEndNotBefore(currentOfRight, current))
                break
            indexTemp++
            currentOfRight = riseAndSetCache[indexTemp]
            step++
        }

        return if (currentOfRight != null) currentOfRight else null
    }

    /**
     * 获取两侧日出日落数据(没有就不添加)
     */
    fun findNearbyRiseAndSet(currentIndex: Int): List<Pair<Long, Long>> {
        // Left entries are added from currentIndex downward, then right entries from currentIndex
        // + 1 upward, so the list is not in time order.
        val mList = ArrayList<Pair<Long, Long>>()

        var currentOfLeft = riseAndSetCache[currentIndex]
        var indexOfLeft = currentIndex
        var step = 0
        var leftCount = 0

        // Gaps consume steps but not the count, so at most 3 entries are taken within 30 days on
        // each side.
        while (step < 30) {
            if (currentOfLeft == null || leftCount < 3) {
                //向左
                if (currentOfLeft != null) {
                    mList.add(currentOfLeft)
                    leftCount++
                }
                indexOfLeft--
                currentOfLeft = riseAndSetCache[indexOfLeft]
                step++
            } else
                break
        }

        // Starts one past currentIndex so the centre day, already taken on the left side, is not
        // added twice.
        var currentOfRight = riseAndSetCache[currentIndex + 1]
        var indexOfRight = currentIndex + 1
        var rightCount = 0
        step = 0

        while (step < 30) {
            if (currentOfRight == null || rightCount < 3) {
                //向右
                if (currentOfRight != null) {
                    mList.add(currentOfRight)
                    rightCount++
                }
                indexOfRight++
                currentOfRight = riseAndSetCache[indexOfRight]
                step++
            } else
                break
        }

        return mList
    }

    /**
     * preload 日出日落数据
     */
    fun proLoadRiseAndSet(dayInList: Int, notify: Boolean = false) {
        // Repeating a preload for the same day is a no-op. A notifying call always recomputes.
        if (lastDay == dayInList && !notify)
            return

        val cityInfo = cityInfoLiveData.value
        // Called before loadCityInfo has published a city, there is nothing to compute.
        if (cityInfo == null) {
            if (notify)
                mRiseAndSetLiveData.value = false
            return
        }

        lastDay = dayInList

        //上一次为预加载时取消其计算
        if (cancelPreviousJob || notify)
            // A pending preload is always cancelled. A job started with notify is cancelled only
            // by another notifying call, so the load the UI waits for is not dropped by scrolling
            // preloads.
            riseAndSetJob?.cancel()

        cancelPreviousJob = !notify

        // The zone is read here on the caller's thread and applied inside the job, so the
        // computation uses the city's zone rather than the device's.
        val cityTimeZone = startCalendar.timeZone
        // This goes on the single-thread dispatcher. A newer job waits until the previous one
        // finishes or yields after cancellation.
        riseAndSetJob = launch(dispatcher) {
            //日出日落使用(选择城市时区可能与当前设备时区不符)
            cityCalendar.timeZone = cityTimeZone
            val latLng = cityInfo.latLng
            if (latLng == null) {
                if (notify)
                    withContext(MJDispatchers.UI) {
                        mRiseAndSetLiveData.postValue(false)
                    }
            } else {
                //获取列表上下的
                for (i in -100..99) {
                    // This covers 200 days, from 100 before to 99 after the requested day.
                    // Negative indices fall before day zero and are skipped.
                    val index = dayInList + i
                    // After cancellation the remaining days are skipped rather than computed, so
                    // the loop ends quickly.
                    if (index < 0 || !isActive) continue
                    // True when the new day lies past every cached day. Eviction then removes from
                    // the far (lowest) end instead of the highest.
                    val isRight = riseAndSetCache.size > 0 && index > riseAndSetCache.lastKey()

                    if (riseAndSetCache.containsKey(index)) {
                        MJLogger.d(TAG, "cache hit : $index")
                    } else {
                        //超出缓存
                        if (riseAndSetCache.size > 200) {
                            //缓存中没有该数据
                            val removeKey =
                                if (isRight) riseAndSetCache.firstKey() else riseAndSetCache.lastKey()

                            cityCalendar.timeInMillis = startTime
                            cityCalendar.add(Calendar.DAY_OF_YEAR, removeKey)
                            MJLogger.d(
                                TAG, "remove key ${
                                    dateFormat.format(cityCalendar.time)
                                }"
                            )

                            // Removing one key per new day keeps the cache at about 200 entries,
                            // centred on the region being viewed.
                            riseAndSetCache.remove(removeKey)
                        }

                        //没有切换或再次切换 (运算量很大)
                        cityCalendar.timeInMillis = startTime
                        // Moves the scratch calendar to the day this index stands for in the
                        // city's zone.
                        cityCalendar.add(Calendar.DAY_OF_YEAR, index)
                        MJLogger.d(
                            TAG, "compute day ${
                                dateFormat.format(cityCalendar.time)
                            }"
                        )
                        //运算量很大
                        val rise = solarUtils.moonrise(latLng, cityCalendar)
                        // Days without a moonrise get no entry, which leaves the gaps the find
                        // methods step over.
                        if (rise == null) {
                            //忽略无数据的情况
                        } else {
                            var set: Calendar? = solarUtils.moonset(latLng, cityCalendar)
                            //跳过无月出无月落的日期
                            for (i in 0..29) {
                                //没有下落 或者 月出月落不合理(-30天) 日历+1日
                                if (set == null || set.before(rise)) {
                                    // If that day has no set, or its set comes before the rise,
                                    // the set is searched on later days, up to 30. E.g. a rise at
                                    // 22:00 on day 10 with a set at 09:00 that day pairs with day
                                    // 11's set.
                                    cityCalendar.add(Calendar.DAY_OF_YEAR, 1)
                                    set = solarUtils.moonset(latLng, cityCalendar)
                                } else break
                            }
                            // The pair is stored under the rise's day even when the set falls on a
                            // later day. Nothing is written once the job is cancelled.
                            if (set != null && isActive) riseAndSetCache[index] =
                                Pair(rise.timeInMillis, set.timeInMillis)
                        }
                    }
                }
                // Only the call that asked for notification reports completion, so preloads stay
                // silent.
                if (notify)
                    withContext(MJDispatchers.UI) {
                        mRiseAndSetLiveData.postValue(true)
                    }
            }
            // Signals that a computation pass ended, whether or not entries were added.
            mNewRiseAndSetDataFinishedLiveData.postValue(true)
        }
    }

    companion object {
        const val TAG = "MoonDatePickerViewModel"
    }
}
