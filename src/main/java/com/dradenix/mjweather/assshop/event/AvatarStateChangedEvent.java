/*
 * Carries the changed avatar and a sender code, so each screen refreshes itself but skips its own
 * broadcast.
 */
package com.dradenix.mjweather.assshop.event;

import com.dradenix.mjad.avatar.data.AvatarInfo;

/**
 * 形象下载状态变化的广播。mFrom 标明发出者：1 详情弹框，2 墨迹形象列表，3 明星形象列表，
 * 订阅者跳过自己发出的事件
 **/
public class AvatarStateChangedEvent {
    public AvatarInfo mAvsData;
    public int mFrom;

    public AvatarStateChangedEvent(AvatarInfo avsData, int from) {
        mAvsData = avsData;
        mFrom = from;
    }
}
