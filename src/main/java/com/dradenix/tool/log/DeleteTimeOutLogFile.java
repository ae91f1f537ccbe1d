/*
 * Declares the callback that receives an oversized log file for upload.
 */
package com.dradenix.tool.log;

import java.io.File;

/**
 * 日志文件清理
 */
public class DeleteTimeOutLogFile {

    /**
     * 清理日志时遇到过大的日志文件，交给上传方处理
     */
    public interface ILargeLogFileUpdater {
        void uploadLargeLogFile(File file);
    }
}
