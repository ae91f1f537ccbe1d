/*
 * Declares an event service that uploads logs, saves one config value and uploads ad events as
 * JSON.
 */
package com.dradenix.iapi.statistics

import com.dradenix.api.IAPI
import org.json.JSONObject

/**
 * @Description: 埋点事件API
 */
interface IEventUploaderAPI : IAPI {

    fun uploadEventLog()

    fun saveConfig(uploadLog: Long)

    fun uploadAdEvent(params: JSONObject)
}
