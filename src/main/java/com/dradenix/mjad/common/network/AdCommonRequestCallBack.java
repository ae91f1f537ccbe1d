/*
 * Base callback for common ad requests: the raw success response is ignored here, and errors are
 * forwarded to onHandlerFailed.
 */
package com.dradenix.mjad.common.network;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjad.base.network.AdRequestCallback;
import com.dradenix.mjad.common.data.AdCommon;
import com.dradenix.mjad.enumdata.ERROR_CODE;

import java.util.List;

/**
 * AdCommonRequest 的结果回调，使用方只实现 onSuccess/onFailed。
 * 应答的解析由 MjAdCommonRequestCallback 完成，这里收到的原始应答不再处理。
 */
public abstract class AdCommonRequestCallBack extends AdRequestCallback<List<AdCommon>> {

    public AdCommonRequestCallBack() {
        super();
    }

    /**
     * Left empty, so a subclass that needs the raw response must override this method.
     */
    @Override
    public void onRequestSucceed(AdCommonInterface.AdResponse response) {
    }

    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
        onHandlerFailed(errorCode);
    }
}
