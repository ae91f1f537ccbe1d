/*
 * Registers a new EventUploader as the IEventUploaderAPI implementation when the sub-module is
 * created; destroy does nothing.
 */
package com.dradenix.statistics.upload

import com.dradenix.api.APILifeCycle
import com.dradenix.api.APIManager
import com.dradenix.iapi.statistics.IEventUploaderAPI

class EventUploaderLifecycle : APILifeCycle {
    override fun onSubCreate() {
        APIManager.register(
            IEventUploaderAPI::class.java,
            EventUploader()
        )
    }

    override fun onSubDestroy() {
    }
}
