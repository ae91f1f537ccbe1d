/*
 * Abstract executor that BaseRequest drives through cancel, asynchronous enqueue and synchronous
 * execute, plus an optional RequestBuilder that OkHttpRequest reads when creating each call's
 * client.
 */
package com.dradenix.requestcore;

abstract class RequestExecutor<T, M> {
    private RequestBuilder builder;

    /**
     * 取消请求
     */
    abstract void cancel();

    /**
     * 异步执行请求
     */
    abstract void enqueue(Class<M> type, ResultCallback<M> callback);

    /**
     * 同步执行请求
     */
    abstract M execute(Class<M> type, ResultCallback<M> callback);

    RequestBuilder getBuilder() {
        return builder;
    }

    void setBuilder(RequestBuilder builder) {
        this.builder = builder;
    }
}
