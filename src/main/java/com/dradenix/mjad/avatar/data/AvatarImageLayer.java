/*
 * Two layers mapped to fixed ids, 1 for top and 0 for bottom, which getmId reads back.
 */
package com.dradenix.mjad.avatar.data;

/**
 * 道具图层画在形象之上还是之下；mId 是图层序号（0 在形象身后）
 */
public enum AvatarImageLayer {
    LEVEL_TOP(1),
    LEVEL_BOTTOM(0);

    private final int mId;

    AvatarImageLayer(int id) {
        this.mId = id;
    }

    public int getmId() {
        return mId;
    }
}
