/*
 * Sets up a short-video feed tab and decides whether that tab is shown. initSDK starts the ad SDK,
 * then DPHolder, then builds one draw widget whose fragment the UI hosts. The widget's listeners
 * report ad shows, ad clicks and page swipes to EventManager. Separately, requestOperationEvent
 * fetches the tab's operation config for the current area and publishes a TTVideoTabConfig through
 * LiveData. drawWidget stays null until the whole init chain succeeds, so fragment and back-press
 * queries return null or false before then.
 */
package com.dradenix.ttvideo

import android.content.Context
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPAdListener
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.dradenix.areamanagement.MJAreaManager
import com.dradenix.http.me.MeServiceEntity
import com.dradenix.iapi.ttvideo.ITTVideoAPI
import com.dradenix.mjad.third.toutiao.TTAdSdkManager
import com.dradenix.opevent.OperationEventManager
import com.dradenix.opevent.OperationEventPosition
import com.dradenix.opevent.OperationEventUpdateListener
import com.dradenix.opevent.model.OperationEventPage
import com.dradenix.opevent.model.OperationEventRegion
import com.dradenix.statistics.EVENT_TAG2
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.EventParams
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.ProcessPrefer
import com.dradenix.ttvideo.utils.DPHolder

import java.util.HashMap

class TTVideoViewModel : ViewModel() {
    /**
     * lazy defers ITTVideoAPI.getLocal() until getTtVideoApi is first called, then caches that
     * result, null included, for the ViewModel's lifetime.
     */
    private val ttVideoApiLazy = lazy { ITTVideoAPI.getLocal() }
    /**
     * Assigned only inside the DPHolder init success path; stays null if any init step fails.
     */
    private var drawWidget: IDPWidget? = null
    /**
     * Public and also settable through setInitCallback; invoked only after drawWidget is assigned,
     * so the callback can already fetch the fragment.
     */
    var mInitCallback: TTVideoSDKInitCallback? = null
    /**
     * Starts true and becomes false when initDrawWidget begins; if initialisation fails at any
     * step, needLoading keeps returning true.
     */
    private var loadingPending = true
    private val tabConfigLiveData = MutableLiveData<TTVideoTabConfig>()

    /**
     * Stored here and read when each ad event fires, so params set later by setTTVideoAdParams
     * apply to all events after that call.
     */
    private var adShowParam = ""
    private var adClickParam = ""

    companion object {
        private const val TAG = "videoTag"
    }

    private fun currentAreaId(): Int {
        return MJAreaManager.getCurrentAreaRealId(AppDelegate.getAppContext())
    }

    /**
     * Runs only from the DPHolder init success callback. An empty ad id is logged but still passed
     * to the builder, so the widget is built anyway.
     */
    private fun initDrawWidget() {
        loadingPending = false

        val adCodeId = ProcessPrefer().ttVideoAdId
        if (TextUtils.isEmpty(adCodeId)) MJLogger.i(TAG, "ttVideo ad id is empty!")
        MJLogger.d(TAG, "videoTag video ad id =  $adCodeId")

        //创建draw视频页
        drawWidget = DPHolder.getInstance().buildDrawWidget(
            DPWidgetDrawParams.obtain()
                .adCodeId(adCodeId)
                .adOffset(49)
                .hideClose(true, null)
                .adListener(object : IDPAdListener() {
                    // Ad clicks are reported with whatever adClickParam holds at click time, which
                    // is the empty string if setTTVideoAdParams never supplied one.
                    override fun onDPAdClicked(map: Map<String, Any>?) {
                        super.onDPAdClicked(map)
                        logMessage("onDPAdClicked")
                        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_DRAWAD_CK, "", EventParams().setNewAdParams(adClickParam))
                    }

                    override fun onDPAdFillFail(map: Map<String, Any>?) {
                        super.onDPAdFillFail(map)
                        MJLogger.i(TAG, "onDPAdFillFail")
                    }

                    override fun onDPAdRequest(map: Map<String, Any>?) {
                        super.onDPAdRequest(map)
                        logMessage("onDPAdRequest")
                    }

                    override fun onDPAdRequestFail(code: Int, msg: String?, map: Map<String, Any>?) {
                        super.onDPAdRequestFail(code, msg, map)
                        MJLogger.i(TAG, "onDPAdRequestFail")
                    }

                    override fun onDPAdRequestSuccess(map: Map<String, Any>?) {
                        super.onDPAdRequestSuccess(map)
                        logMessage("onDPAdRequestSuccess")
                    }

                    // Ad shows are reported with adShowParam as it stands at show time; all other
                    // ad callbacks only log.
                    override fun onDPAdShow(map: Map<String, Any>?) {
                        super.onDPAdShow(map)
                        logMessage("onDPAdShow")
                        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_DRAWAD_SW, "", EventParams().setNewAdParams(adShowParam))
                    }
                })
                .listener(object : IDPDrawListener() {
                    override fun onDPClickAuthorName(map: Map<String, Any>?) {
                        logMessage("onDPClickAuthorName")
                    }

                    override fun onDPClickAvatar(map: Map<String, Any>?) {
                        logMessage("onDPClickAvatar")
                    }

                    override fun onDPClickComment(map: Map<String, Any>?) {
                        logMessage("onDPClickComment")
                    }

                    override fun onDPClickLike(isLike: Boolean, map: Map<String, Any>?) {
                        logMessage("onDPClickLike")
                    }

                    override fun onDPClose() {
                        logMessage("onDPClose")
                    }

                    // Every page change fires the same EventManager event; the position is logged
                    // but not included in the event.
                    override fun onDPPageChange(position: Int) {
                        logMessage("onDPPageChange: $position")
                        EventManager.getInstance().notifEvent(EVENT_TAG2.MAIN_APP_SHORTVIDEO_LITTAB_SL)
                    }

                    override fun onDPRefreshFinish() {
                        logMessage("onDPRefreshFinish")
                    }

                    override fun onDPRequestFail(code: Int, msg: String, map: Map<String, Any>?) {
                        logMessage("onDPRequestFail")
                    }

                    override fun onDPRequestStart(map: Map<String, Any>?) { // item开始加载
                        logMessage("onDPRequestStart")
                    }

                    override fun onDPRequestSuccess(list: List<Map<String, Any>>?) {
                        logMessage("onDPRequestSuccess")
                    }

                    override fun onDPVideoCompletion(map: Map<String, Any>?) {
                        logMessage("onDPVideoCompletion: ")
                    }

                    override fun onDPVideoContinue(map: Map<String, Any>?) {
                        logMessage("onDPVideoContinue")
                    }

                    override fun onDPVideoOver(map: Map<String, Any>?) {
                        logMessage("onDPVideoOver")
                    }

                    override fun onDPVideoPause(map: Map<String, Any>?) {
                        logMessage("onDPVideoPause")
                    }

                    override fun onDPVideoPlay(map: Map<String, Any>?) {
                        logMessage("onDPVideoPlay")
                    }
                }))
    }

    /**
     * Reads only the cached data that requestEventUpdate just refreshed, keyed by city, the
     * P_TT_VIDEO page and the main tab region. Only the first entrance is used. If there is no
     * entrance (for example, events or the list is null or empty), the tab is hidden. Otherwise a
     * visible config is built from that entrance's id, name and picture.
     */
    private fun loadConfigFromCache(cityId: Int) {
        MJLogger.i(TAG, "videoTag tt video loadConfigFromCache---------")
        val operationEventPosition = OperationEventPosition(cityId, OperationEventPage.P_TT_VIDEO, OperationEventRegion.R_MAIN_TT_VIDEO_TAB)
        val events = OperationEventManager.getInstance().getEventByPositionClean(operationEventPosition)
        val entrance: MeServiceEntity.EntranceRegionResListBean.EntranceResListBean? = events?.entrance_res_list?.firstOrNull()
        if (entrance == null) {
            MJLogger.i(TAG, "videoTag tt video config is null")
            updateTabHidden(false)
            return
        }

        MJLogger.d(TAG, "videoTag entrance.entrance_name = ${entrance.entrance_name}")
        tabConfigLiveData.postValue(
            TTVideoTabConfig(entrance.entrance_id, true, entrance.entrance_name, entrance.picture_path)
        )
    }

    private fun logMessage(msg: String) {
        MJLogger.d(TAG, msg)
    }

    /**
     * Posts the hidden config when force is true, or when it differs from the current value, which
     * avoids re-notifying observers with an equal config. Both callers in this class pass false.
     */
    private fun updateTabHidden(force: Boolean) {
        val hidden = TTVideoTabConfig.hide()
        if (force || hidden != tabConfigLiveData.value) {
            tabConfigLiveData.postValue(hidden)
        }
    }

    /**
     * Returns true only when the widget exists and its canBackPress() is false. Before init, the
     * result is false.
     */
    fun canBackPressWhenVideoShowing(): Boolean {
        val widget = drawWidget
        return widget != null && !widget.canBackPress()
    }

    fun setInitCallback(callback: TTVideoSDKInitCallback) {
        mInitCallback = callback
    }

    /**
     * If the widget is missing, run logs a message and yields null, so the safe call returns a
     * null fragment instead of throwing.
     */
    fun getTTVideoFragment(): Fragment? {
        return (drawWidget ?: run {
            MJLogger.i(TAG, " IDPWidget is null, please init it")
            null
        })?.fragment
    }

    fun getTabConfig(): LiveData<TTVideoTabConfig> {
        return tabConfigLiveData
    }

    /**
     * A null context ends the call silently. Otherwise the steps are chained: ad SDK start, then a
     * non-null TTAdManager check, then DPHolder init, then widget creation, then mInitCallback. A
     * failure at any step only logs, so the callback never fires and needLoading stays true.
     */
    fun initSDK(context: Context?) {
        if (context == null) {
            return
        }
        TTAdSdkManager.start(object : TTAdSdkManager.MJTTSDKCallBack {
            override fun fail(code: Int, msg: String?) {
                MJLogger.i(
                    TAG,
                    "videoTag loadTTVideoAd 头条广告SDK初始化失败 $code, $msg"
                )
            }

            override fun success() {
                if (TTAdSdkManager.TTAdManager == null) {
                    MJLogger.i(
                        TAG,
                        "videoTag loadTTVideoAd 头条广告SDK初始化失败，TTAdManager is null"
                    )
                    return
                }

                // The captured context is kept by this nested callback until DPHolder reports
                // success.
                DPHolder.getInstance().init(context, object : DPHolder.IInitCallback {
                    override fun onSuccess() {
                        initDrawWidget()
                        // The callback runs after initDrawWidget, so getTTVideoFragment returns
                        // the new widget's fragment from inside onInitCompleted.
                        mInitCallback?.onInitCompleted()
                    }
                })
            }
        })
    }

    fun needLoading(): Boolean {
        return loadingPending
    }

    private fun getTtVideoApi(): ITTVideoAPI? {
        return ttVideoApiLazy.value
    }

    /**
     * Without a local ITTVideoAPI, the tab is hidden at once and no request is made.
     */
    fun requestOperationEvent() {
        if (getTtVideoApi() == null) {
            MJLogger.i(TAG, "videoTag TTVideo api is null, flavor:prod")
            updateTabHidden(false)
            return
        }

        // The city id is read once and reused in onSuccess, so the cached lookup uses the same
        // area that was requested, even if the area changes in the meantime.
        val cityId = currentAreaId()
        OperationEventManager.getInstance().requestEventUpdate(cityId, OperationEventPage.P_TT_VIDEO.pageStr, HashMap(), object : OperationEventUpdateListener {
            override fun onSuccess() {
                loadConfigFromCache(cityId)
            }

            // Failure leaves tabConfigLiveData unchanged, so observers keep any earlier config, or
            // none if nothing was posted yet.
            override fun onFailure() {
            }
        })
    }

    /**
     * Each null argument leaves its stored value untouched, so either param can be updated alone,
     * for example setTTVideoAdParams(null, "x") changes only the click param.
     */
    public fun setTTVideoAdParams(adShowParam: String?, clickParam: String?) {
        adShowParam?.let { this.adShowParam = adShowParam }
        clickParam?.let { this.adClickParam = clickParam }
    }

}
