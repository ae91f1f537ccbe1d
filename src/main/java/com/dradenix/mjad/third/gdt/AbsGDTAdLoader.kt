/*
 * Base for loaders of a third-party SDK's native ads. It keeps the request parameters and callback
 * given at construction, and holds the context only through a weak reference so a loader that
 * outlives its screen does not keep it in memory. Subclasses implement loadGDTAd to make the
 * request and getThirdData to copy a returned ad into an AdCommon.
 */
package com.dradenix.mjad.third.gdt

import android.content.Context
import com.dradenix.mjad.common.data.AdCommon
import com.dradenix.mjad.common.network.ISDKRequestCallBack
import java.lang.ref.WeakReference

/**
 * 广点通自渲染广告加载的基类：持有请求参数和回调，context 用弱引用避免页面泄漏。
 * 子类在 loadGDTAd 里初始化 SDK 并请求，拿到数据后用 getThirdData 填进 AdCommon
 */
abstract class AbsGDTAdLoader<T>(context: Context?, protected val sessionID: String?, protected val otherProgress: Boolean,
                                 protected val adCommon: AdCommon?, protected val callback: ISDKRequestCallBack?) {

    /**
     * get() returns null once the context has been collected, so subclasses have to check it
     * before every use.
     */
    protected val weakReference: WeakReference<Context?> = WeakReference(context)

    abstract fun loadGDTAd()

    /**
     * 把 SDK 返回的广告数据转换到 adCommon，成功返回 true
     */
    abstract fun getThirdData(nativeADDataRef: T?, adCommon: AdCommon?, isNeedTitleToContent: Boolean): Boolean
}
