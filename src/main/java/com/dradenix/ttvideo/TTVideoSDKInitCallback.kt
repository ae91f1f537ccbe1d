package com.dradenix.ttvideo

/**
 * Called by TTVideoViewModel once the short-video SDK and its draw widget are ready.
 */
interface TTVideoSDKInitCallback {
    fun onInitCompleted()
}
