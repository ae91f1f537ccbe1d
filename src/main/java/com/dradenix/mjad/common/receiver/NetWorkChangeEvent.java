/*
 * Event object carrying only whether the network is now connected.
 */
package com.dradenix.mjad.common.receiver;

/**
 * 网络状态变化
 */
public class NetWorkChangeEvent {
    public boolean isConnected;

    public NetWorkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
