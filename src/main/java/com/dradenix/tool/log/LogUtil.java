package com.dradenix.tool.log;

/**
 * 调试日志，转交 {@link MJLogger}
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        MJLogger.d(tag, msg);
    }
}
