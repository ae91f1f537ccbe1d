package com.dradenix.api;

/**
 * 模块的 API 生命周期：onSubCreate 中把本模块的实现注册到 APIManager。
 */
public interface APILifeCycle {

    void onSubCreate();

    void onSubDestroy();
}
