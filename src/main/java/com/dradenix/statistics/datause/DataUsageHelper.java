/*
 * Writes each non-null usage record to the log at info level under the tag DataUsage, using its
 * toString, and ignores null.
 */
package com.dradenix.statistics.datause;

import com.dradenix.tool.log.MJLogger;

/**
 * 流量记录：每条记录写入日志（xlog），随日志上传。
 */
public class DataUsageHelper {

    private DataUsageHelper() {
    }

    public static void recordDataUsage(DataUsage usage) {
        if (usage == null) {
            return;
        }
        MJLogger.i("DataUsage", usage.toString());
    }
}
