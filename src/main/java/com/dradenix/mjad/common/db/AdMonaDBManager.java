/*
 * Gives AbsZipDBManager the table name AdMonaZip; every other behaviour is inherited.
 */
package com.dradenix.mjad.common.db;

/**
 * 形象动画（mona）素材的有效期
 */
public class AdMonaDBManager extends AbsZipDBManager {
    @Override
    protected String getTableName() {
        return "AdMonaZip";
    }
}
