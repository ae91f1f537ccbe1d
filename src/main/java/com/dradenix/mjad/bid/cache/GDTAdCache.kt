/*
 * Keeps GDT native ad data in the shared LRU cache inherited from SDKAdCache, storing entries by
 * key and dropping expired ones when they are read.
 */
package com.dradenix.mjad.bid.cache

import com.qq.e.ads.nativ.NativeUnifiedADData

class GDTAdCache : SDKAdCache<NativeUnifiedADData>() {

    override fun addSDKAdData(key: String, sdkAdData: SDKAdData<NativeUnifiedADData>) {
        getSdkDataCache().put(key, sdkAdData)
    }

    override fun getSDKAdData(key: String): SDKAdData<NativeUnifiedADData>? {
        val sdkAdData = getSdkDataCache().get(key) ?: return null
        // An expired entry is removed here, and get then returns null for it.
        if (!isAvailable(sdkAdData)) {
            removeSDKAdDataFromMemory(key)
        }
        return get(sdkAdData)

    }

    override fun removeSDKAdDataFromMemory(key: String) {
        getSdkDataCache().remove(key)
    }

    override fun getSDK(key: String): NativeUnifiedADData? {
        return getSDKAdData(key)?.t
    }
}
