package com.dradenix.requestcore.helper;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreferences;
import com.dradenix.tool.preferences.core.IPreferKey;

/**
 * 保存加密握手的结果：ms/mp 为本地生成的密钥（hex），tp/se 为服务端下发与本次上送的标识，
 * exTime 为服务端给出的过期时间（毫秒时间戳）
 */
public class HttpPreference extends BasePreferences {

    public HttpPreference() {
        super(AppDelegate.getAppContext());
    }

    @Override
    public String getPreferenceName() {
        return "http_enc_preference";
    }

    @Override
    public int getFileMode() {
        return 0;
    }

    /**
     * The constant names are the stored keys.
     */
    public enum KeyConstant implements IPreferKey {
        ENC_MS,
        ENC_MP,
        ENC_TP,
        ENC_SE,
        ENC_EX_TIME,
        ENC_UPDATE_TIME
    }

    public String getMS() {
        return getString(KeyConstant.ENC_MS, "");
    }

    public String getMP() {
        return getString(KeyConstant.ENC_MP, "");
    }

    public String getTP() {
        return getString(KeyConstant.ENC_TP, "");
    }

    public String getSE() {
        return getString(KeyConstant.ENC_SE, "");
    }

    /**
     * Expiry of the stored keys in epoch milliseconds; 0 when no handshake has been stored.
     */
    public long getTimeout() {
        return getLong(KeyConstant.ENC_EX_TIME, 0L);
    }

    /**
     * The time the expiry is measured against: now, in epoch milliseconds.
     */
    public long getTime() {
        return System.currentTimeMillis();
    }

    public long getUpdateTime() {
        return getLong(KeyConstant.ENC_UPDATE_TIME, 0L);
    }

    public synchronized void updateID(String ms, String mp, String tp, String se, long exTime) {
        setString(KeyConstant.ENC_MS, ms);
        setString(KeyConstant.ENC_MP, mp);
        setString(KeyConstant.ENC_TP, tp);
        setString(KeyConstant.ENC_SE, se);
        setLong(KeyConstant.ENC_EX_TIME, exTime);
        setLong(KeyConstant.ENC_UPDATE_TIME, System.currentTimeMillis());
    }
}
