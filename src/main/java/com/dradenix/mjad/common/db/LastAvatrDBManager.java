/*
 * Stores a single AvatarInfo in slot 0 of its own database file, using the helper shared with
 * AdSuitAvatrDBManager. Passing null deletes the record. Reading returns it without removing it,
 * so the row stays until saveLastAvatarSuit(null) or clear() is called.
 */
package com.dradenix.mjad.common.db;

import android.content.Context;

import com.dradenix.mjad.avatar.data.AvatarInfo;

/**
 * 换上推荐换装之前用的形象，恢复时读出一次后清掉
 */
public class LastAvatrDBManager {
    private static final String DB_NAME = "last_avatar.db";
    private static final String TABLE = "LastAvatar";
    private static final int SLOT = 0;

    private final AdSuitAvatrDBManager.AvatarBlobDBHelper dbHelper;

    public LastAvatrDBManager(Context context) {
        dbHelper = new AdSuitAvatrDBManager.AvatarBlobDBHelper(context, DB_NAME, TABLE);
    }

    public synchronized void saveLastAvatarSuit(AvatarInfo avatarInfo) {
        if (avatarInfo == null) {
            dbHelper.delete(SLOT);
            return;
        }
        dbHelper.save(SLOT, avatarInfo);
    }

    public synchronized AvatarInfo getLastAvatarInfo() {
        Object object = dbHelper.read(SLOT);
        // A missing record, an unreadable record or one of a different type all read as null.
        return object instanceof AvatarInfo ? (AvatarInfo) object : null;
    }

    public synchronized void clear() {
        dbHelper.clear();
    }
}
