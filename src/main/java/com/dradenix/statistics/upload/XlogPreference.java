/*
 * Stores, in the XLOG preference file, the current uuid under the key UUID. It also keeps an
 * upload-success flag for each uuid, keyed by the uuid's decimal string.
 */
package com.dradenix.statistics.upload;

import android.content.Context;

import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

public class XlogPreference extends BasePreferences {

    protected XlogPreference(Context context) {
        super(context);
    }

    /**
     * Given 0, the stored uuid is cleared. For any other uuid, the stored uuid and its flag are
     * removed only when this uuid's flag is true, so a uuid that never uploaded stays stored.
     */
    void resetUUID(long uuid) {
        if (0 == uuid) {
            setLong(Key.UUID, 0L);
        } else {
            // 已上传成功过的id，删除对应的key
            boolean uuidStatus = getUUIDStatus(uuid);
            if (uuidStatus) {
                deleteUUID();
            }
        }
    }

    public void addUUID(long uuid) {
        // 0 stands for "no uuid", so it is never stored.
        if (0 == uuid) {
            return;
        }
        setLong(Key.UUID, uuid);
    }

    public void deleteUUID() {
        long uuid = getLong(Key.UUID, 0L);
        if (0 != uuid) {
            // The flag key is removed before UUID is set to zero, because that key is built from
            // the stored value.
            remove(new UuidStatusKey(uuid));
        }
        setLong(Key.UUID, 0L);
    }

    public long getUUID() {
        return getLong(Key.UUID, 0L);
    }

    public boolean getUUIDStatus(long uuid) {
        return getBoolean(new UuidStatusKey(uuid), false);
    }

    public void saveUUIDStatus(long uuid, boolean success) {
        setBoolean(new UuidStatusKey(uuid), success);
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.XLOG.name();
    }

    private enum Key implements IPreferKey {
        UUID,
    }

    private class UuidStatusKey implements IPreferKey {
        String keyName;

        UuidStatusKey(long uuid) {
            keyName = String.valueOf(uuid);
        }

        @Override
        public String name() {
            return keyName;
        }
    }
}
