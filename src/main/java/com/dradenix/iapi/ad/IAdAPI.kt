/*
 * Declares an ad service whose single query tells callers whether the splash ad should appear.
 */
package com.dradenix.iapi.ad

import com.dradenix.api.IAPI

interface IAdAPI : IAPI {
    fun isShowSplashAd(): Boolean
}
