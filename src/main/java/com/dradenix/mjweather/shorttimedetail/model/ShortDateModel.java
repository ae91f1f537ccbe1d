/*
 * Builds the short-time service requests and reads their answers. checkResult picks the rain entry
 * and the event list out of a service response, requestShortData fetches forecast data for a
 * point, and requestShortEvent fetches service entries for a city.
 */
package com.dradenix.mjweather.shorttimedetail.model;

import android.text.TextUtils;

import com.dradenix.http.me.GetMeServiceInfoRequest;
import com.dradenix.http.me.MeServiceEntity;
import com.dradenix.http.sfc.ShortDataRequest;
import com.dradenix.http.sfc.forecast.ShortDataResp;
import com.dradenix.requestcore.MJCallbackBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortDateModel {

    private ShortDataRequest shortDataRequest;

    public static EventModel checkResult(MeServiceEntity result) {
        EventModel eventModel = new EventModel();
        if (result != null && result.OK()) {
            List<MeServiceEntity.EntranceRegionResListBean> entrances = result.entrance_region_res_list;
            if (entrances != null && entrances.size() > 0) {
                // A later region with the same region_no can overwrite the value taken from an
                // earlier one.
                for (MeServiceEntity.EntranceRegionResListBean bean : result.entrance_region_res_list) {
                    List<MeServiceEntity.EntranceRegionResListBean.EntranceResListBean> list = bean.entrance_res_list;
                    if (list == null || list.size() <= 0) {
                        continue;
                    }
                    // Only the first entry of region "w6#3" is used, and only when its
                    // picture_path is non-empty. Region "w6#2" needs at least two entries, so with
                    // one entry mEvents stays null.
                    if ("w6#3".equals(bean.region_no)) {
                        MeServiceEntity.EntranceRegionResListBean.EntranceResListBean rainEntry = bean.entrance_res_list.get(0);
                        if (!TextUtils.isEmpty(rainEntry.picture_path)) {
                            eventModel.mRain = rainEntry;
                        }
                    } else if ("w6#2".equals(bean.region_no) && bean.entrance_res_list.size() >= 2) {
                        eventModel.mEvents = bean.entrance_res_list;
                    }
                }
            }
        }
        // Never null: a null, not-OK or unmatched response yields a model with both fields null.
        return eventModel;
    }

    /**
     * get short data location data
     *
     * @param lat              latitude
     * @param lon              longitude
     */
    public void requestShortData(double lat, double lon, MJCallbackBase<ShortDataResp> requestCallBack) {

        // A latitude or longitude of zero or below returns without calling the callback.
        if (lat <= 0 || lon <= 0) {
            return;
        }

        if (shortDataRequest != null) {
            // Only one forecast request is kept, and a new call cancels the previous one; note
            // that the constructor takes longitude first.
            shortDataRequest.cancelRequest();
        }
        shortDataRequest = new ShortDataRequest(lon, lat);
        shortDataRequest.execute(requestCallBack);

    }

    /**
     * request short event
     *
     * @param cityId cityID
     * @param callbackBase callBack
     */
    public void requestShortEvent(int cityId,MJCallbackBase<MeServiceEntity> callbackBase) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("city_id", cityId);
        params.put("page_no", "w6");
        new GetMeServiceInfoRequest(params).execute(callbackBase);
    }

}
