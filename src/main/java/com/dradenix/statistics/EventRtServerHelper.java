/*
 * Routes an event to the real-time log: filtered events are dropped, invalid ones are queued as
 * InvalidEntity, and valid ones are serialized with toRTJSONObject and handed to
 * EventWriterHelper.writeEventLog.
 */
package com.dradenix.statistics;

import com.dradenix.statistics.entity.InvalidEntity;
import com.dradenix.statistics.fliter.LogFilterManager;
import com.dradenix.tool.log.MJLogger;

import org.json.JSONObject;

class EventRtServerHelper implements EventHandler {

    @Override
    public void onEvent(EventEntity event) {
        if (LogFilterManager.getInstance().beFiltered(event)) {
            MJLogger.d("EventServerHelper", "被过滤 " + event.toServerString());
            return;
        }
        if (!event.isValid()) {
            // The true flag separates invalid real-time events from the false used by
            // EventServerHelper for the same check.
            EventWriterHelper.writeInvalidEntity(new InvalidEntity(event, true));
            return;
        }
        JSONObject jsonObject = event.toRTJSONObject();
        if (jsonObject == null) {
            return;
        }
        EventWriterHelper.writeEventLog(jsonObject.toString());
    }

}
