/*
 * Runs a server-side material review for an ad and reports either that ad, an exempt substitute or
 * an error to the caller's ISDKRequestCallBack. checkAdMaterial builds the review detail inside a
 * pooled IO task and passes it to MaterialManager.adRequest. A pass reports the reviewed ad and a
 * request failure forwards the error. A block calls fallbackToExemptAd when the list has more than
 * one entry and otherwise reports NODATA.
 */
package com.dradenix.mjad.third.checkmaterial

import com.dradenix.launchserver.AdCommonInterface
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import com.dradenix.mjad.enumdata.ERROR_CODE
import com.dradenix.mjad.third.checkmaterial.data.MaterialDetailProducer
import com.dradenix.mjad.util.AdDispatcher
import com.dradenix.mjad.util.AdUtil
import com.dradenix.mjad.util.BiddingUtil
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.thread.MJPools
import com.dradenix.tool.thread.ThreadPriority
import com.dradenix.tool.thread.ThreadType

/**
 * 素材审核总入口
 */
class CheckAdMaterial {
    /**
     * 1. 在 IO 线程中向服务端申请素材审核, 分审核通过（status=1）和屏蔽（status=0）
     * 2.1 审核通过 渲染当前广告
     * 2.2 屏蔽 广告集合多于一条时查找兜底免审广告，否则回调无数据
     *
     * @param adCommon     当前广告
     * @param result       广告集合
     * @param sessionId    素材审核唯一标识符
     * @param adPosition   广告配置
     * @param callBack     上层回调
     */
    fun checkAdMaterial(adCommon: AdCommon,
                        result: List<AdCommon?>,
                        sessionId: String?,
                        adPosition: AdCommonInterface.AdPosition?,
                        callBack: ISDKRequestCallBack?
    ) {
        // The build-and-request step is submitted to the pool as an IO-type, high-priority task
        // instead of running inline.
        MJPools.executeWithMJThreadPool(
            Runnable {
                // 构建广告审核实体类
                val adMaterialDetail = MaterialDetailProducer.buildAdMaterialDetail(adCommon)
                // 请求素材审核
                MaterialManager.adRequest(
                    adMaterialDetail,
                    sessionId,
                    object : MaterialManager.MaterialListener {
                        // The sessionId parameter here shadows the outer one, so the error carries
                        // the id that the review layer reports.
                        override fun onFailed(e: ERROR_CODE, sessionId: String) {
                            MJLogger.i(TAG, "素材审核失败: " + AdUtil.adCommonLog(adCommon))
                            callBack?.onFailed(e, sessionId)
                        }

                        override fun onMaterial(code: Int) {
                            // MaterialManager reports 1 for a pass and 0 for a block, so matching
                            // NOT_CHECK_MATERIAL (1) selects the pass branch; this branch uses the
                            // outer, nullable sessionId.
                            if (NOT_CHECK_MATERIAL == code) {
                                // 审核通过，直接展示
                                callBack?.onSuccess(adCommon, sessionId)
                                MJLogger.i(
                                    TAG,
                                    "素材审核通过: " + AdUtil.adCommonLog(adCommon)
                                )
                            } else {
                                // 屏蔽
                                if (result.size > 1) {
                                    // 兜底免审
                                    fallbackToExemptAd(result, sessionId, adPosition, callBack)
                                } else {
                                    // 认为无数据
                                    callBack?.onFailed(
                                        ERROR_CODE.NODATA,
                                        sessionId
                                    )
                                }
                            }
                        }
                    })
            }, ThreadType.IO_THREAD, ThreadPriority.HIGH)

    }

    /**
     * 处理屏蔽的广告
     * 1. 从第二条广告起查找不需要审核的广告作为兜底免审广告
     * 2. 当前位置为 C2S 位置且兜底广告为 C2S 竞价广告时，替换展示和点击参数中的价格
     * 3. 找不到兜底免审广告时回调无数据
     *
     *
     * @param result     广告集合
     * @param sessionId  类似于消息id
     * @param adPosition 广告位置
     * @param callBack   广告请求监听
     */
    private fun fallbackToExemptAd(result: List<AdCommon?>,
                                   sessionId: String?,
                                   adPosition: AdCommonInterface.AdPosition?,
                                   callBack: ISDKRequestCallBack?
    ) {
        // 兜底免审广告
        var exemptAd: AdCommon? = null
        val size = result.size
        // 查找兜底免审广告
        for (i in 1 until size) {
            val singleAd = result[i]
            // Index 0 is skipped, and the first non-null entry with materialStatus 1 wins. For
            // example, [A, null, B(0), C(1), D(1)] selects C, and a list with no such entry leaves
            // exemptAd null.
            if (singleAd != null && singleAd.materialStatus == NOT_CHECK_MATERIAL) {
                exemptAd = singleAd
                break
            }
        }
        MJLogger.i(
            TAG,
            "素材审核失败后免审的广告: " + AdUtil.adCommonLog(exemptAd)
        )

        // The price in both the show and click parameters is rewritten only when the position and
        // the fallback ad are both C2S, and the rewrite changes the ad object held in the list.
        if (AdDispatcher.checkC2SADPosition(adPosition) && exemptAd != null && AdDispatcher.isC2SAd(exemptAd.biddingType)) {

            val showParams = exemptAd.adShowParams
            exemptAd.adShowParams = AdUtil.replaceValue(showParams, "price", BiddingUtil.getPrice(exemptAd).toString(), 0)
            exemptAd.adClickParams = AdUtil.replaceValue(
                exemptAd.adClickParams,
                "price",
                BiddingUtil.getPrice(exemptAd).toString(),
                0
            )
        }
        // A missing fallback gives NODATA, the same result as a blocked ad with no alternatives.
        if (exemptAd != null) {
            callBack?.onSuccess(exemptAd, sessionId)
        } else {
            callBack?.onFailed(ERROR_CODE.NODATA, sessionId)
        }
    }

    /**
     * NOT_CHECK_MATERIAL is both the per-ad materialStatus that exempts an ad from review and the
     * pass code returned by MaterialManager.
     */
    companion object {
        // 0需要审核
        const val NEED_CHECK_MATERIAL: Int = 0

        // 1不需要审核
        const val NOT_CHECK_MATERIAL: Int = 1
        const val TAG = "CheckAdMaterial"
    }
}
