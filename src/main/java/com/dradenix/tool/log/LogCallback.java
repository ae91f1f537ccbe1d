/*
 * Receives every MJLogger message and caught exception; MJLogger calls it for all levels,
 * including v and d outside develop mode.
 */
package com.dradenix.tool.log;

/**
 * MJLogger 的输出回调，由崩溃上报模块实现，把日志同时写入崩溃日志
 */
public interface LogCallback {

    void d(String tag, String info);

    void e(String tag, String info);

    void i(String tag, String info);

    void postCatchedException(Throwable throwable);

    void v(String tag, String info);

    void w(String tag, String info);

    void e(String tag, String info, Throwable throwable);
}
