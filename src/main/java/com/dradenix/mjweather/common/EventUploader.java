/*
 * Static helpers for event logs: uploadAdEvent hands one JSON object to a new EventLogRequest on
 * each call, and uploadEventLog queues an EventLogTask as low-priority EVENT work.
 */
package com.dradenix.mjweather.common;

import com.dradenix.http.event.EventLogRequest;
import com.dradenix.tool.thread.ThreadManager;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;

import java.io.Serializable;

import org.json.JSONObject;

public class EventUploader implements Serializable {

    /**
     * 广告事件log上传
     */
    public static void uploadAdEvent(JSONObject object) {
        EventLogRequest eventLogRequest = new EventLogRequest();
        eventLogRequest.upload(object);
    }

    public static void uploadEventLog() {
        ThreadManager.execute(new EventLogTask(), ThreadType.EVENT, ThreadPriority.LOW);
    }
}
