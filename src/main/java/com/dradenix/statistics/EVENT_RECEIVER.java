package com.dradenix.statistics;

/**
 * The receivers of an event. EventService creates a new instance of mReceiverClz for each event
 * and hands it the EventEntity.
 */
public enum EVENT_RECEIVER {
    /**
     * 友盟统计
     */
    UMENG(EventUmengHelper.class),
    /**
     * 事件日志文件，定时打包上传
     */
    SERVER(EventServerHelper.class),
    /**
     * 实时统计，写入同一日志文件
     */
    RT_SERVER(EventRtServerHelper.class),
    /**
     * 广告统计，立即上报广告服务器
     */
    AD_SERVER(EventAdServerHelper.class),
    /**
     * 第三方广告监测链接
     */
    AD_MONITOR(EventAdMonitorSysHelper.class);

    final Class<? extends EventHandler> mReceiverClz;

    EVENT_RECEIVER(Class<? extends EventHandler> receiverClz) {
        mReceiverClz = receiverClz;
    }
}
