/*
 * Eight store states of an avatar, as plain enum constants that carry no extra data.
 */
package com.dradenix.mjad.avatar.data;

/**
 * 形象在商店里的状态：未下载、下载中、可用、使用中、可更新、更新中、可删除、需重新下载
 */
public enum AVATAR_STATUS {
    AVATAR_STATE_UNDOWNLOAD,
    AVATAR_STATE_DOWNLOADING,
    AVATAR_STATE_AVAILABLE,
    AVATAR_STATE_USING,
    AVATAR_STATE_UPDATE,
    AVATAR_STATE_UPDATING,
    AVATAR_STATE_DELETABLE,//商店里可删除（管理模式）
    AVATAR_STATE_REDOWNLOAD//素材缺失，需重新下载
}
