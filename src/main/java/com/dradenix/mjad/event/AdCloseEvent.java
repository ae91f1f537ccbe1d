/*
 * Carries the ad position whose ad was closed to the event's subscribers.
 */
package com.dradenix.mjad.event;

import com.dradenix.mjad.enumdata.MojiAdPosition;

/**
 * 某广告位的广告被关闭，同位置的其他广告 view 一并隐藏
 */
public class AdCloseEvent {
    public MojiAdPosition position;

    public AdCloseEvent(MojiAdPosition position) {
        this.position = position;
    }
}
