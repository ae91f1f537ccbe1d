/*
 * Declares the view side of the MVP contract: handling of request errors and results, plus empty,
 * error and loading states. The showLoading overloads take a message as text or a resource id, and
 * some take a minimum time the loading view stays up. The activity, fragment and view-control
 * bases in this package put these calls into effect by passing them to a status-view delegate.
 */
package com.dradenix.mvpframe;

import com.dradenix.mvpframe.delegate.ILoadingCallback;
import com.dradenix.requestcore.MJException;
import com.dradenix.requestcore.entity.IResult;

public interface IMJMvpView extends IMJView {
    /**
     * Default value for the minDuration arguments; the shown implementations never read it
     * themselves.
     */
    int DEFAULT_SHORTEST_LOADING_TIME = 1000;

    /**
     * 网络出错
     */
    void dealRequestError(MJException e);

    /**
     * 处理请求返回数据
     */
    void dealResponseResult(IResult iResult, boolean requestResult);

    /**
     * 空界面
     */
    void showEmptyView(String message);

    /**
     * 空界面
     */
    void showEmptyView(int messageRes);

    /**
     * 错误界面
     */
    void showErrorView(String message);

    /**
     * 错误界面
     */
    void showErrorView(int messageRes);

    /**
     * 显示加载界面
     */
    void showLoading(String message);

    /**
     * 显示加载界面
     *
     * @param minDuration 最短显示时间
     */
    void showLoading(String message, long minDuration);

    /**
     * 显示加载界面
     *
     * @param minDuration 最短显示时间
     */
    void showLoading(int message, long minDuration);

    /**
     * 显示加载界面
     *
     * @param minDuration 最短显示时间
     */
    void showLoading(long minDuration);

    /**
     * 显示加载界面
     */
    void showLoading();

    /**
     * 加载完成
     */
    void hideLoading();

    /**
     * 加载完成
     */
    void hideLoading(ILoadingCallback callback);

}
