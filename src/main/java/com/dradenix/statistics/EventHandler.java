/*
 * Callback interface that each statistics sink implements to receive an EventEntity.
 */
package com.dradenix.statistics;

/**
 * 事件处理接口
 */
interface EventHandler {

    void onEvent(EventEntity event);

}
