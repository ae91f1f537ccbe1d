/*
 * Supplies a BaseThreadFactory whose inherited thread name prefix field is set to "IOThread".
 */
package com.dradenix.tool.thread.factory;

/**
 * IO线程工厂
 */
public class IOThreadFactory extends  BaseThreadFactory{

    public IOThreadFactory() {
        mThreadNamePrefix = "IOThread";
    }
}
