package com.dradenix.mjad.base.callback;

import com.dradenix.mjad.enumdata.ERROR_CODE;

/**
 * 三方激励视频加载结果回调
 */
public interface AdLoadListener {

    /**
     * 加载失败
     *
     * @param errorCode 失败原因
     * @param tag       请求时传入的标记
     */
    void onFailed(ERROR_CODE errorCode, String tag);
}
