/*
 * Cache group IDs with explicit codes: value carries the code, so GROUP_3 reports 3 though its
 * ordinal is 2.
 */
package com.dradenix.mjad.common.data;

/**
 * SDK 素材缓存的分组，同组的广告位共用缓存
 */
public enum AdCacheGroupID {
    GROUP_DEFAULT(0),
    GROUP_1(1),
    GROUP_3(3);

    public final int value;

    AdCacheGroupID(int value) {
        this.value = value;
    }
}
