/*
 * Pairs the ad common data with the request session id; both are set once in the constructor, have
 * no setters, and the getters return them as they were given.
 */
package com.dradenix.mjad.event;

import com.dradenix.mjad.common.data.AdCommon;

/**
 * 悬浮广请求事件
 */

public class AdFloatingRequestEvent {

    // 广告common信息
    private AdCommon common;

    // 请求会话id
    private String sessionId;

    /**
     * 悬浮广请求事件
     * @param common  广告common对象
     * @param sessionId  session
     */
    public AdFloatingRequestEvent(AdCommon common, String sessionId) {
        this.common = common;
        this.sessionId = sessionId;
    }


    public AdCommon getCommon() {
        return common;
    }

    public String getSessionId() {
        return sessionId;
    }

}
