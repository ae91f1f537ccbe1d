/*
 * Runs the blocking registration on the thread that executes it and passes the boolean result to
 * the optional listener, either posted to the main looper or called directly on that worker
 * thread.
 */
package com.dradenix.register

internal class RegisterRunnable(private val listener: DeviceIDManager.RegisterListener?, val callbackInMainThread: Boolean) :
    Runnable {
    override fun run() {
        val registerSuccess = DeviceIDManager.registerDeviceSync()
        if (listener != null) {
            if (callbackInMainThread) {
                DeviceIDManager.mainHandler.post {
                    listener.onRegistered(registerSuccess)
                }
            } else {
                listener.onRegistered(registerSuccess)
            }
        }
    }
}
