/*
 * Template for third-party SDK loaders: it stores the request data via init, then loadSDKAd checks
 * the ad and dispatches to one of the two ISDKAdLoader methods. init must run before loadSDKAd,
 * since mContext and mSessionId are lateinit.
 */
package com.dradenix.mjad.third

import android.content.Context
import com.dradenix.mjad.base.data.MojiRecordData
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.listener.InnerSDKRewardVideoListener
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.util.AdUtil

abstract class AbsSDKAdLoader : ISDKAdLoader {

    protected lateinit var mContext: Context
    protected lateinit var mSessionId: String
    protected var mAdCommon: AdCommon? = null
    protected var mSDKCallback: ISDKRequestCallBack? = null


    protected var mIsNeedBidPrice = false
    protected var mInnerRewardVideoCallback: InnerSDKRewardVideoListener? = null

    /**
     * Shortcut for ordinary requests: with no inner reward-video listener, failures go to
     * sdkCallback.
     */
    open fun init(context: Context, ad: AdCommon, sessionId: String, sdkCallback: ISDKRequestCallBack) {
        init(context, ad, sessionId, sdkCallback, null)
    }

    /**
     * 初始化
     * @param context
     * @param ad
     * @param sessionId
     * @param sdkCallback
     */
    open fun init(context: Context, ad: AdCommon?, sessionId: String, sdkCallback: ISDKRequestCallBack?, innerCallback :InnerSDKRewardVideoListener?) {
        this.mContext = context
        this.mAdCommon = ad
        this.mSessionId = sessionId
        this.mSDKCallback = sdkCallback
        this.mInnerRewardVideoCallback = innerCallback
    }

    open fun setIsNeedBidPrice(bidPrice : Boolean){
        this.mIsNeedBidPrice = bidPrice
    }

    /**
     * 加载第三方广告
     */
    open fun loadSDKAd() {
        // No ad data, or an app id rejected by ThirdSDKAdUtils, ends the request with NODATA and
        // nothing is loaded.
        if (mAdCommon == null || !ThirdSDKAdUtils.isAppIdValid(mAdCommon!!.appId)) {

            // Routing follows whether an inner listener was passed to init, not mIsNeedBidPrice.
            if (mInnerRewardVideoCallback != null){
                mInnerRewardVideoCallback?.onRewardVideoAdLoadFailed(ERROR_CODE.NODATA, mSessionId)
            }else{
                mSDKCallback?.onFailed(ERROR_CODE.NODATA, mSessionId)
            }

            return
        }

        // The position decides the path; common ads get a null AdBlocking here.
        if (AdUtil.isRewardVideoAd((mAdCommon as MojiRecordData?)?.position)) {
            loadRewardVideoSDKAd()
        } else {
            loadCommSDKAd(null)
        }

    }
}
