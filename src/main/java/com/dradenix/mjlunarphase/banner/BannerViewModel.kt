/*
 * Fetches the moon page banner for the user's current area and publishes it as LiveData for
 * BannerView. requestUpdate asks OperationEventManager to refresh events for the city and page,
 * then copies the name and link fields of the first entrance in the moon banner region into a new
 * OperationEvent. A missing area, an empty result or a failure posts null, which hides the banner.
 * Every update uses postValue, so it may be called from any thread.
 */
package com.dradenix.mjlunarphase.banner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.opevent.OperationEventManager
import com.dradenix.opevent.OperationEventPosition
import com.dradenix.opevent.OperationEventUpdateListener
import com.dradenix.opevent.model.OperationEvent
import com.dradenix.opevent.model.OperationEventPage
import com.dradenix.opevent.model.OperationEventRegion
import com.dradenix.tool.AppDelegate

class BannerViewModel : ViewModel() {

    /**
     * Holds null whenever there is nothing to show, so observers must accept null.
     */
    val mBannerData: MutableLiveData<OperationEvent> = MutableLiveData()

    companion object{
        const val TAG = "BannerViewModel"
    }

    fun reload() {
        // Posting null first removes the stale banner while the new request is in flight.
        mBannerData.postValue(null)
        requestUpdate()
    }

    fun requestUpdate() {
        val cityInfo = MJAreaManager.getCurrentArea(AppDelegate.getAppContext())
        if (cityInfo == null) {
            mBannerData.postValue(null)
            return
        }
        val position = OperationEventPosition(cityInfo.cityId, OperationEventPage.P_MOON, OperationEventRegion.R_MOON_BANNER)
        // The extra request parameters are always sent as an empty map.
        val map: HashMap<String, Any?> = HashMap()
        OperationEventManager.getInstance().requestEventUpdate(cityInfo.cityId, position.page.pageStr, map, object : OperationEventUpdateListener {
            override fun onSuccess() {
                // The banner shows the first entrance of the moon banner region.
                val entrance = OperationEventManager.getInstance().getEventByPositionClean(position)?.entrance_res_list?.firstOrNull()
                // A null entrance (no event for the position or an empty entrance list) posts
                // null.
                mBannerData.postValue(entrance?.let {
                    OperationEvent().apply {
                        entrance_name = it.entrance_name
                        link_type = it.link_type
                        link_sub_type = it.link_sub_type
                        link_param = it.link_param
                    }
                })
            }

            override fun onFailure() {
                mBannerData.postValue(null)
            }
        })
    }
}
