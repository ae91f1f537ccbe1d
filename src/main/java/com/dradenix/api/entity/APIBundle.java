/*
 * Pairs an interface class with its implementation. Both fields are public and can be changed
 * after construction.
 */
package com.dradenix.api.entity;

import com.dradenix.api.IAPI;

/**
 * 注册到 APIManager 的一个接口及其实现。
 */
public class APIBundle {
    public Class<? extends IAPI> apiClass;
    public IAPI apiIMPL;

    public APIBundle(Class<? extends IAPI> apiClass, IAPI apiIMPL) {
        this.apiClass = apiClass;
        this.apiIMPL = apiIMPL;
    }

    @Override
    public String toString() {
        return "APIBundle{" + "apiClass=" + apiClass + ", apiIMPL=" + apiIMPL + '}';
    }
}
