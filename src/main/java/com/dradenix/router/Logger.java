package com.dradenix.router;

/**
 * Log output of MJRouter, set through MJRouter.setLogger.
 */
public interface Logger {
    void i(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
