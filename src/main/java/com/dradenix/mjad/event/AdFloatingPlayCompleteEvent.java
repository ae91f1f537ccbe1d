/*
 * Carries one flag, fixed at construction and read through isRecordCloseEvent, telling receivers
 * whether to record a close event.
 */
package com.dradenix.mjad.event;

/**
 * 悬浮广自动播放完成记录事件
 */

public class AdFloatingPlayCompleteEvent {

    private boolean recordCloseEvent = false;

    public AdFloatingPlayCompleteEvent(boolean isRecordClose) {
        recordCloseEvent = isRecordClose;
    }

    public boolean isRecordCloseEvent() {
        return recordCloseEvent;
    }

}
