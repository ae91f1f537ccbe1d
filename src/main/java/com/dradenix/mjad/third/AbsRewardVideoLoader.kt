/*
 * Base for reward-video loaders: it keeps the request context and callbacks, runs a load timeout,
 * routes failures and can overlay a delayed close button on the top activity. mIsNeedBidPrice
 * picks where failures go: true sends them to mInnerSDKRewardVideoListener, false to mSDKCallback.
 * Subclasses call loadVideoAd to start the timeout, stopTimeoutTimer once the ad answers,
 * onAdFailed on error and showCloseBtn while the video is shown. The close button ends in
 * onVideoADClose, which each subclass implements.
 */
package com.dradenix.mjad.third

import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dradenix.base.MJActivityStack
import com.dradenix.mjad.R
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.listener.InnerSDKRewardVideoListener
import com.dradenix.mjad.common.listener.OnRewardVideoBidPriceListener
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import java.util.Timer
import java.util.TimerTask

/**
 * @Description: 激励视频广告加载基类
 */
abstract class AbsRewardVideoLoader() {
    companion object{
        const val TAG = "sdkbidprice"
        /**
         * Timeout in milliseconds: 15 * 1000 = 15,000, so a load that is still pending after 15
         * seconds is reported as TIMEOUT.
         */
        const val DELAY_TIME = 15 * 1000L
    }

    /**
     * Passed back with every failure callback so the receiver can match the result to its request.
     */
    protected lateinit var mSessionId: String
    protected lateinit var mContext: Context
    protected var mAdCommon: AdCommon? = null
    protected var mSDKCallback: ISDKRequestCallBack? = null
    protected var mInnerSDKRewardVideoListener: InnerSDKRewardVideoListener? = null

    private var mTimeoutTimer: Timer? = null
    protected var mAdExpose = false

    /**
     * Set through setIsNeedBidPrice before loading starts, because both the timeout task and
     * onAdFailed read it at the moment they fire.
     */
    protected var mIsNeedBidPrice = false
    /**
     * Reading this before setOnBidPriceShowRewardVideoListener has been called throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mOnRewardVideoBidPriceListener: OnRewardVideoBidPriceListener

    /**
     * initRequestParams is the last step here, so an override runs before the subclass's own
     * property initializers and must not rely on them.
     */
    constructor(context: Context, adCommon: AdCommon?, sessionId: String, sdkRequestCallBack: ISDKRequestCallBack?, sdkRewardVideoListener: InnerSDKRewardVideoListener?) : this() {
        this.mContext = context
        this.mAdCommon = adCommon
        this.mSDKCallback = sdkRequestCallBack
        this.mInnerSDKRewardVideoListener = sdkRewardVideoListener
        this.mSessionId = sessionId
        initRequestParams()
    }

    open fun initRequestParams(){
        mAdExpose = false
    }

    /**
     * Only one TimerTask is scheduled per call and the same Timer is reused; the task is discarded
     * only when stopTimeoutTimer cancels the Timer.
     */
    open fun loadVideoAd() {
        if (mTimeoutTimer == null) {
            mTimeoutTimer = Timer()
        }
        // The task runs on the Timer's own background thread, so listeners get TIMEOUT off the
        // main thread; unlike onAdFailed, it leaves the listener set.
        mTimeoutTimer!!.schedule(object : TimerTask() {
            override fun run() {
                MJLogger.i(TAG, "loadVideoAd timer timeout")
                if (mIsNeedBidPrice) {
                    mInnerSDKRewardVideoListener?.onRewardVideoAdLoadFailed(ERROR_CODE.TIMEOUT, mSessionId)
                }else{
                    mSDKCallback?.onFailed(ERROR_CODE.TIMEOUT, mSessionId)

                }
            }
        }, DELAY_TIME)

    }
    abstract fun onVideoADClose()

    /**
     * 请求失败
     *
     * @param code 错误码
     */
    protected fun onAdFailed(code: ERROR_CODE) {
        // After the first failure the chosen listener is set to null, so any later failure on the
        // same path is silently dropped.
        if (mIsNeedBidPrice){
            mInnerSDKRewardVideoListener?.onRewardVideoAdLoadFailed(code, mSessionId)
            mInnerSDKRewardVideoListener = null
        }else{
            mSDKCallback?.onFailed(code, mSessionId)
            mSDKCallback = null
        }

    }



    open fun setIsNeedBidPrice(bidPrice : Boolean){
        this.mIsNeedBidPrice = bidPrice
    }


    open fun setOnBidPriceShowRewardVideoListener(listener: OnRewardVideoBidPriceListener) {
        this.mOnRewardVideoBidPriceListener = listener
    }

    protected fun showCloseBtn() {
        MJLogger.d(TAG, "关闭按钮展示标志位：close_timing = ${mAdCommon?.close_timing}")
        // close_timing is the delay in milliseconds before the button appears; zero or less means
        // no button.
        if (mAdCommon?.close_timing!! <= 0) {
            return
        }
        // Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, usually the main thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                if (mContext == null) {
                    return
                }
                // The activity on top when the delay expires gets the button; if there is none,
                // nothing is added and no show event is logged.
                val topActivity = MJActivityStack.getInstance().peekTopActivity()
                topActivity?.let {
                    val mCloseBtn = ImageView(mContext)
                    mCloseBtn.setImageDrawable(DeviceTool.getDrawableByID(R.drawable.ad_close))
                    mCloseBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A click finishes that activity first, then lets the subclass handle
                            // the close, then records the click event.
                            it.finish()
                            onVideoADClose()
                            EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_INCOMEVIDEO_CLOSEBTN_CK)
                        }
                    })
                    val hprams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    hprams.gravity = Gravity.RIGHT
                    // LayoutParams margins are in pixels, so the button's distance from the corner
                    // varies with screen density.
                    hprams.rightMargin = 50     //设置右边距50
                    hprams.topMargin = 60       //设置上边距60
                    mCloseBtn.layoutParams = hprams
                    (it.findViewById(android.R.id.content) as FrameLayout).addView(mCloseBtn)
                    EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_COIN_INCOMEVIDEO_CLOSEBTN_SW)
                }
            }
        }, mAdCommon?.close_timing!!)

    }

    /**
     * A cancelled Timer cannot schedule again, so it is set to null here and the next loadVideoAd
     * creates a new one.
     */
    protected fun stopTimeoutTimer() {
        mTimeoutTimer?.let {
            it.cancel()
            it.purge()
            mTimeoutTimer = null
        }
    }

}
