package com.dradenix.tool.log;

/**
 * 日志输出，转交 {@link MJLogger}
 */
public class Logger {

    public static void info(String tag, String msg) {
        MJLogger.i(tag, msg);
    }

    public static void error(String tag, Throwable throwable) {
        MJLogger.e(tag, throwable);
    }
}
