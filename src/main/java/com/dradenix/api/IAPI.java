package com.dradenix.api;

/**
 * 模块对外接口的标记接口：继承它的接口才能通过 APIManager 注册和获取。
 */
public interface IAPI {
}
