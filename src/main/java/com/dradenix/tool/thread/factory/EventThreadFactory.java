/*
 * Supplies a BaseThreadFactory whose inherited thread name prefix field is set to "EventThread".
 */
package com.dradenix.tool.thread.factory;

/**
 * 事件线程工厂
 */
public class EventThreadFactory extends BaseThreadFactory {
    public EventThreadFactory() {
        mThreadNamePrefix = "EventThread";
    }
}
