/*
 * Turns an event into the new ad-stat JSON and uploads it through the locally looked-up
 * IEventUploaderAPI. A null entity or a null JSON result stops before any notification or upload,
 * and upload errors are only logged.
 */
package com.dradenix.statistics;

import com.dradenix.api.APIManager;
import com.dradenix.iapi.statistics.IEventUploaderAPI;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

class EventAdServerHelper implements EventHandler {

    @Override
    public void onEvent(EventEntity entity) {
        if (entity == null) {
            return;
        }
        JSONObject jsonObject = entity.toNewAdJSONObject();
        if (jsonObject == null) {
            return;
        }
        MJLogger.d("EventAdServerHelper", jsonObject.toString());
        // Sent before the uploader lookup, so it fires even when no uploader is available or the
        // upload throws.
        EventManager.getInstance().notifEvent(EVENT_TAG.NEW_AD_STAT_PARAMS, "0");
        try {
            IEventUploaderAPI uploaderAPI = APIManager.getLocal(IEventUploaderAPI.class);
            if (uploaderAPI != null) {
                uploaderAPI.uploadAdEvent(jsonObject);
            }
        } catch (Throwable throwable) {
            MJLogger.e("EventAdServerHelper", throwable);
        }
    }
}
