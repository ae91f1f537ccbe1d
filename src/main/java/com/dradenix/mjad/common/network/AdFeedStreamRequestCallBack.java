package com.dradenix.mjad.common.network;

/**
 * AdFeedStreamRequest 的结果回调，使用方只实现 onSuccess/onFailed；与 AdCommonRequestCallBack 的处理相同
 */
public abstract class AdFeedStreamRequestCallBack extends AdCommonRequestCallBack {
}
