/*
 * Serves the event upload API by passing each call on to another component. Event logs are
 * uploaded by a task on a low-priority pooled thread. Config goes to XlogUploader, and ad events
 * go straight to MojiAdStat.sendSync without using the pool.
 */
package com.dradenix.statistics.upload

import com.dradenix.http.log.MojiAdStat
import com.dradenix.iapi.statistics.IEventUploaderAPI
import com.dradenix.tool.thread.MJPools
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType
import org.json.JSONObject
import java.io.Serializable

class EventUploader : IEventUploaderAPI, Serializable {
    override fun uploadEventLog() {
        MJPools
            .executeWithMJThreadPool(EventLogUploadTask(), ThreadType.EVENT, ThreadPriority.LOW)
    }

    override fun saveConfig(uploadLog: Long) {
        XlogUploader.saveConfig(uploadLog)
    }

    override fun uploadAdEvent(params: JSONObject) {
        MojiAdStat().sendSync(params)
    }
}
