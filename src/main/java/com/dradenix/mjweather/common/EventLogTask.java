/*
 * Runnable that looks up the uploader service when run and does nothing if no implementation is
 * registered.
 */
package com.dradenix.mjweather.common;

import com.dradenix.api.APIManager;
import com.dradenix.iapi.statistics.IEventUploaderAPI;

/**
 * 事件log上传任务：交给统计模块注册的IEventUploaderAPI（写缓存、压缩并上传日志文件）
 */
public class EventLogTask implements Runnable {

    @Override
    public void run() {
        IEventUploaderAPI uploader = APIManager.getLocal(IEventUploaderAPI.class);
        if (uploader != null) {
            uploader.uploadEventLog();
        }
    }
}
