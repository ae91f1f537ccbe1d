/*
 * Pairs an EventEntity with a flag that picks its text form. The event upload task adds that text
 * to the lines it writes to the log file.
 */
package com.dradenix.statistics.entity;

import com.dradenix.statistics.EventEntity;

import org.json.JSONObject;

public class InvalidEntity {

    public EventEntity eventEntity;
    public boolean isRT;

    public InvalidEntity(EventEntity eventEntity, boolean isRT) {
        this.eventEntity = eventEntity;
        this.isRT = isRT;
    }

    @Override
    public String toString() {
        // A missing entity gives an empty string, and so does an RT entity whose JSON is null.
        if (eventEntity == null) {
            return "";
        }
        if (isRT) {
            JSONObject jsonRtLog = eventEntity.toRTJSONObject();
            if (jsonRtLog == null) {
                return "";
            } else {
                return jsonRtLog.toString();
            }
        }
        return eventEntity.toServerString();
    }
}
