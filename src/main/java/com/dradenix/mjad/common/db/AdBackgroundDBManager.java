/*
 * Keeps background-animation zip expiry rows in table AdBackgroundZip.
 */
package com.dradenix.mjad.common.db;

/**
 * 背景动画素材的有效期
 */
public class AdBackgroundDBManager extends AbsZipDBManager {
    @Override
    protected String getTableName() {
        return "AdBackgroundZip";
    }
}
