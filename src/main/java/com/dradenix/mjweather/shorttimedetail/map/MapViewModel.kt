/*
 * Resolves the coordinates of the current area on a background coroutine and delivers them to the
 * caller through LiveData. For a located area it uses the last stored location from the history
 * helper. For any other area it uses the latitude and longitude in that city's cached weather
 * detail.
 */
package com.dradenix.mjweather.shorttimedetail.map

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.location.MJLocationSource
import com.dradenix.location.geo.MJLatLonPoint
import com.dradenix.location.provider.HistoryLocationHelper
import com.dradenix.mjweather.shorttimedetail.model.ShortDateModel
import com.dradenix.tool.AppDelegate
import com.dradenix.weatherprovider.provider.WeatherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MapViewModel : ViewModel(), MapViewContracts.IMapViewModel {

    companion object {
        const val TAG = "MapViewModel"
    }

    private val shortDateModel = ShortDateModel()

    /**
     * Nothing is posted when there is no current area. When the location or weather lookup returns
     * null, the point keeps its 0.0, 0.0 start value and is still posted.
     */
    fun loadCityLocation(mjLocationMutableLiveData: MutableLiveData<MJLatLonPoint>) {
        viewModelScope.launch(Dispatchers.IO) {
            val currentArea = MJAreaManager.getCurrentArea(AppDelegate.getAppContext())
            currentArea?.let {
                val latLonPoint = MJLatLonPoint(0.0, 0.0)
                if (it.isLocation) { //如果当前是定位城市
                    val location = HistoryLocationHelper.getHistoryLocation(AppDelegate.getAppContext(), MJLocationSource.AMAP_LOCATION)
                    location?.let {
                        latLonPoint.lat = it.latitude
                        latLonPoint.lng = it.longitude
                    }
                } else {
                    val weatherEntity = WeatherProvider.getInstance().getWeather(it.cityId)
                    weatherEntity?.let { entity ->
                        latLonPoint.lat = entity.mDetail.lat
                        latLonPoint.lng = entity.mDetail.lon
                    }
                }
                // postValue is needed because this code runs on the IO dispatcher, not on the main
                // thread.
                mjLocationMutableLiveData.postValue(latLonPoint)
            }
        }

    }
}
