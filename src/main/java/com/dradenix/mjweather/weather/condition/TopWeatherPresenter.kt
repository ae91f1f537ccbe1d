/*
 * Presents the top weather section. show builds the detail rows in a background coroutine, then
 * hands them to the callback on the UI dispatcher along with the weather and area. The rows come
 * from WeatherInfoModel, and a moon-phase row is appended for the CN language. The other methods
 * pass ad and video requests straight to the callback.
 */
package com.dradenix.mjweather.weather.condition

import android.util.Pair

import com.dradenix.api.APIManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.base.MJPresenter
import com.dradenix.dispatcher.MJDispatchers
import com.dradenix.iapi.phase.IPhaseAPI
import com.dradenix.mjweather.R
import com.dradenix.mjweathercorrect.model.WeatherInfoModel
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.preferences.units.ELanguage
import com.dradenix.tool.preferences.units.SettingCenter
import com.dradenix.weatherprovider.data.Weather

import java.util.Calendar

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopWeatherPresenter(callback: TopWeatherCallBack) : MJPresenter<TopWeatherCallBack>(callback) {

    private val weatherInfoModel = WeatherInfoModel()

    companion object

    fun show(info: AreaInfo, weather: Weather) {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, which keeps the
        // model and phase lookups off the main thread.
        GlobalScope.launch {
            val list = buildInfoList(info, weather)
            withContext(MJDispatchers.UI) {
                mCallback.show(weather, info, list)
            }
        }
    }

    internal fun buildInfoList(areaInfo: AreaInfo, weather: Weather): ArrayList<Pair<String, String>> {
        val list = weatherInfoModel.weather2list(weather, areaInfo)
        // The phase row is added only when the language is CN and a local IPhaseAPI exists.
        // Otherwise the list is the model's rows unchanged.
        if (ELanguage.CN == SettingCenter.getInstance().currentLanguage) {
            val phaseServer = APIManager.getLocal(IPhaseAPI::class.java)
            phaseServer?.let {
                val latLngInfo = weatherInfoModel.getCityLatLng(areaInfo, AppDelegate.getAppContext())
                // The Calendar uses the city's time zone so the phase matches the city's local
                // date. The coordinates may be (0.0, 0.0) when none are known.
                val currentPhase = it.getPhaseString(latLngInfo.lat, latLngInfo.lng, Calendar.getInstance(weatherInfoModel.getCityTimeZone(weather)))
                list.add(Pair(currentPhase, AppDelegate.getAppContext().getString(R.string.more_phase)))
            }
        }
        return list
    }

    fun updateAd() = mCallback.updateAd()

    fun recordLiveAdShow(titleBarHeight: Int) = mCallback.recordLiveAdShow(titleBarHeight)

    fun checkAdInWindow(titleBarHeight: Int): Boolean {
        return mCallback.checkAdInWindow(titleBarHeight)
    }

    fun changeVideoState(play: Boolean) = mCallback.changeVideoState(play)
}
