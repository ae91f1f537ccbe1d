/*
 * Supplies a BaseThreadFactory whose inherited thread name prefix field is set to "NormalThread".
 */
package com.dradenix.tool.thread.factory;

/**
 * 普通线程工厂
 */
public class NormalThreadFactory extends BaseThreadFactory {
    public NormalThreadFactory() {
        mThreadNamePrefix = "NormalThread";
    }
}
