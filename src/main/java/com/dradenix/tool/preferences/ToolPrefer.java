/*
 * Preferences kept in the private file "tool_prefer", opened through the app context from
 * AppDelegate. They hold one string, the external storage root path, stored under the name of its
 * enum constant.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

/**
 * 工具模块自己的偏好设置
 */
public class ToolPrefer extends BasePreferences {

    public ToolPrefer() {
        super(AppDelegate.getAppContext());
    }

    @Override
    public String getPreferenceName() {
        return "tool_prefer";
    }

    @Override
    public int getFileMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * 外部存储根目录，首次解析后保存，之后启动沿用
     */
    public String getExternalStorageRootPath() {
        // Returns "" when nothing has been saved yet, or when the stored value is not a string.
        return getString(KeyConstant.EXTERNAL_STORAGE_ROOT_PATH, "");
    }

    public void setExternalStorageRootPath(String path) {
        setString(KeyConstant.EXTERNAL_STORAGE_ROOT_PATH, path);
    }

    /**
     * The constant's name() is the key in the file, so renaming EXTERNAL_STORAGE_ROOT_PATH would
     * orphan the saved path.
     */
    private enum KeyConstant implements IPreferKey {
        EXTERNAL_STORAGE_ROOT_PATH
    }
}
