/*
 * Answers IAdAPI's splash question by reading TabAdRequestManager's shared isShowSplashAdView
 * flag.
 */
package com.dradenix.mjad.provide

import com.dradenix.iapi.ad.IAdAPI
import com.dradenix.mjad.tab.TabAdRequestManager

class AdAPIImpl :IAdAPI{
    companion object {
        const val TAG = "SettingAPIImpl"
    }

    override fun isShowSplashAd(): Boolean {
       return TabAdRequestManager.isShowSplashAdView
    }

}
