/*
 * Provides one shared coroutine dispatcher that runs work on the Android main thread through a
 * main-looper Handler.
 */
package com.dradenix.dispatcher

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MJDispatchers {

    public val UI: HandlerDispatcher
        get() = uiDispatcher

    private val uiDispatcher = Handler(Looper.getMainLooper()).asCoroutineDispatcher("MJ_UI_DISPATCHER")

}
