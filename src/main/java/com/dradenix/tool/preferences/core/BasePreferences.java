/*
 * Wraps SharedPreferences with typed getters and setters. Subclasses choose the file name and
 * mode, and every read and write reopens the file through getPreferences(). Each setter builds a
 * fresh editor and commits it through save(), so subclasses can change how the file is opened and
 * how writes land by overriding those two methods. Reads that hit a value of another type log the
 * error and return the default.
 */
package com.dradenix.tool.preferences.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;

/**
 * SharedPreferences 的封装：文件名和模式由子类给出，键为 {@link IPreferKey#name()} 或字符串；
 * 写入用 apply()。
 */
public abstract class BasePreferences {

    private static final String TAG = "BasePreferences";

    protected Context mContext;

    /**
     * 子类可直接用它写入（写完调用 apply()）
     */
    protected SharedPreferences.Editor mEditor;

    public BasePreferences(Context context) {
        // Keeps the application context so no activity is held; it falls back to the given context
        // when getApplicationContext() returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // getPreferences() runs inside this constructor, so subclass overrides of
        // getPreferenceName and getFileMode execute before the subclass's own fields are
        // initialised and must not depend on them.
        mEditor = getPreferences().edit();
    }

    /**
     * @return 偏好文件名
     */
    public abstract String getPreferenceName();

    /**
     * @return 偏好文件打开模式，如 {@link Context#MODE_PRIVATE}
     */
    public abstract int getFileMode();

    protected SharedPreferences getPreferences() {
        // Each call asks the Context for the file again, so every read and write uses the current
        // name and mode.
        return mContext.getSharedPreferences(getPreferenceName(), getFileMode());
    }

    /**
     * This is the single point where writes are committed; every setter, remove and set pass
     * through it.
     */
    protected void save(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public String getString(IPreferKey key, String defValue) {
        return getString(key.name(), defValue);
    }

    public String getString(String key, String defValue) {
        // A key saved with another type, such as an int read here as a string, makes the framework
        // throw ClassCastException. It is caught below and turned into defValue.
        try {
            return getPreferences().getString(key, defValue);
        } catch (ClassCastException e) {
            MJLogger.e(TAG, e);
            return defValue;
        }
    }

    public void setString(IPreferKey key, String value) {
        // Uses a new editor each time, so two setter calls are two separate apply() writes, not
        // one batch.
        save(getPreferences().edit().putString(key.name(), value));
    }

    public int getInt(IPreferKey key, int defValue) {
        return getInt(key.name(), defValue);
    }

    public int getInt(String key, int defValue) {
        try {
            return getPreferences().getInt(key, defValue);
        } catch (ClassCastException e) {
            MJLogger.e(TAG, e);
            return defValue;
        }
    }

    public void setInt(IPreferKey key, int value) {
        setInt(key.name(), value);
    }

    public void setInt(String key, int value) {
        save(getPreferences().edit().putInt(key, value));
    }

    public long getLong(IPreferKey key, long defValue) {
        return getLong(key.name(), defValue);
    }

    public long getLong(String key, long defValue) {
        try {
            return getPreferences().getLong(key, defValue);
        } catch (ClassCastException e) {
            MJLogger.e(TAG, e);
            return defValue;
        }
    }

    public void setLong(IPreferKey key, long value) {
        setLong(key.name(), value);
    }

    public void setLong(String key, long value) {
        save(getPreferences().edit().putLong(key, value));
    }

    public boolean getBoolean(IPreferKey key, boolean defValue) {
        return getBoolean(key.name(), defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return getPreferences().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            MJLogger.e(TAG, e);
            return defValue;
        }
    }

    public void setBoolean(IPreferKey key, boolean value) {
        setBoolean(key.name(), value);
    }

    public void setBoolean(String key, boolean value) {
        save(getPreferences().edit().putBoolean(key, value));
    }

    /**
     * Only a key-based overload exists for floats; type mismatches fall back to defValue as in the
     * other getters.
     */
    public float getFloat(IPreferKey key, float defValue) {
        try {
            return getPreferences().getFloat(key.name(), defValue);
        } catch (ClassCastException e) {
            MJLogger.e(TAG, e);
            return defValue;
        }
    }

    public void setFloat(IPreferKey key, float value) {
        save(getPreferences().edit().putFloat(key.name(), value));
    }

    /**
     * double 以字符串存储，保持精度
     */
    public double getDouble(IPreferKey key, double defValue) {
        return getDouble(key.name(), defValue);
    }

    public double getDouble(String key, double defValue) {
        // The null default makes a missing key come back as null. A key stored with a non-string
        // type also yields null, because getString catches the cast error and returns that
        // default. Both cases return defValue below.
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            // For example, "1.5" parses to 1.5, while "abc" throws, is logged, and returns
            // defValue.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            MJLogger.e(TAG, e);
            return defValue;
        }
    }

    public void setDouble(String key, double value) {
        // String.valueOf(1.5) writes "1.5", which getDouble parses back to the same double.
        save(getPreferences().edit().putString(key, String.valueOf(value)));
    }

    public void remove(IPreferKey key) {
        save(getPreferences().edit().remove(key.name()));
    }

    /**
     * Stores the value by its type (String, Integer, Long, Boolean, Float; a Double as a String);
     * null removes the key.
     */
    public void set(IPreferKey key, Object value) {
        // All branches share one editor, so the chosen put or remove is applied by a single save
        // call.
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key.name());
        } else if (value instanceof Integer) {
            editor.putInt(key.name(), (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key.name(), (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key.name(), (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key.name(), (Float) value);
        } else {
            // Doubles, Strings and any other object land here as String.valueOf(value), so a
            // Double set here is readable with getDouble.
            editor.putString(key.name(), String.valueOf(value));
        }
        save(editor);
    }
}
