package com.dradenix.api;

/**
 * APIManager.getAsync 的回调。
 * 失败码：2 连接主进程服务失败，3 参数无效，4 找不到接口类，5 接口未注册，6 方法调用失败。
 */
public interface APIListener<T> {

    void onSuccess(T api);

    void onFailed(int code);
}
