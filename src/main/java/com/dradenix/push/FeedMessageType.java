/*
 * Action IDs reported back to the push server across a message's life: arrival, notification
 * shown, click and successful page open; value() returns the raw number.
 */
package com.dradenix.push;

/**
 * 回执给推送服务器的动作ID（自定义回执须在 90001-90999 之间）
 */
public enum FeedMessageType {
    /**
     * 透传消息到达
     */
    PUSH_ARRIVED(90001),
    /**
     * 到达后已展示通知
     */
    PUSH_ARRIVED_SHOW(90002),
    /**
     * 点击通知
     */
    PUSH_CLICK(90003),
    /**
     * 点击后成功打开页面
     */
    PUSH_OPEN_SUCCESS(90004);

    private final int mValue;

    FeedMessageType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
