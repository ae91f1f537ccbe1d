/*
 * Routes an event to the regular server log: filtered events are dropped, invalid ones go to
 * EventWriterHelper as InvalidEntity with flag false, and valid ones are written as the
 * toServerString text.
 */
package com.dradenix.statistics;

import com.dradenix.statistics.entity.InvalidEntity;
import com.dradenix.statistics.fliter.LogFilterManager;
import com.dradenix.tool.log.MJLogger;

class EventServerHelper implements EventHandler {

    @Override
    public void onEvent(EventEntity event) {
        if (LogFilterManager.getInstance().beFiltered(event)) {
            MJLogger.d("EventServerHelper", "被过滤 " + event.toServerString());
            return;
        }
        if (!event.isValid()) {
            EventWriterHelper.writeInvalidEntity(new InvalidEntity(event, false));
            return;
        }
        String eventLog = event.toServerString();
        MJLogger.i("EventServerHelper", eventLog);
        EventWriterHelper.writeEventLog(eventLog);
    }

}
