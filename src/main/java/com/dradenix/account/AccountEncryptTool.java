/*
 * Encrypts and decrypts single column values under one 16-byte AES key that is made on first use
 * and then held in a static field. encryptField and decryptField both get the key through the
 * synchronized getKey, so the first call from any thread creates and commits the key before any
 * cipher runs. A failure in either direction gives an empty string rather than an exception.
 */
package com.dradenix.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.log.MJLogger;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the personal columns of the user database (nick, mobile, e-mail...). AES/CBC with a
 * random key made once per install and kept in the app's private preferences, and a random IV per
 * value; a stored value is "enc1:" + Base64(IV + cipher text). decryptField gives back values that
 * carry no prefix unchanged, so columns written in plain text (older rows) still
 * read.
 */
public class AccountEncryptTool {
    private static final String TAG = "AccountEncryptTool";
    private static final String PREFIX = "enc1:";
    private static final String PREFER_NAME = "account_field_key";
    private static final String KEY_NAME = "key";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static byte[] sKey;

    /**
     * A null or already prefixed value comes back unchanged, so running encryptField on a value
     * read back from the table does not encrypt it twice. An empty string is still encrypted,
     * because the check is only for null.
     */
    public static String encryptField(String value) {
        if (value == null || value.startsWith(PREFIX)) {
            return value;
        }
        try {
            // A fresh IV for each value means the same text stored twice gives different stored
            // strings.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(UTF8));
            // The layout is the 16 IV bytes followed by the cipher text, and decryptField splits
            // at the same offset. Example: a 5-byte UTF-8 value pads to one 16-byte block, so 32
            // bytes are Base64-encoded after the prefix.
            byte[] all = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
            return PREFIX + Base64.encodeToString(all, Base64.NO_WRAP);
        } catch (Exception e) {
            // 加密失败时不保存明文
            MJLogger.e(TAG, e);
            return "";
        }
    }

    public static String decryptField(String value) {
        if (TextUtils.isEmpty(value) || !value.startsWith(PREFIX)) {
            return value;
        }
        try {
            byte[] all = Base64.decode(value.substring(PREFIX.length()), Base64.NO_WRAP);
            // Sixteen bytes or fewer leaves no cipher block after the IV, so such input is read as
            // empty instead of being passed to doFinal.
            if (all.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getKey(), "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), UTF8);
        } catch (Exception e) {
            // 密钥丢失或数据损坏
            MJLogger.e(TAG, e);
            return "";
        }
    }

    /**
     * The method is synchronized so that two threads on first use cannot each make and store a
     * different key. commit writes the key before it is returned, so no value is encrypted with an
     * unsaved key. If these preferences are cleared, a new key is made and all earlier values then
     * read as empty.
     */
    private static synchronized byte[] getKey() {
        if (sKey == null) {
            SharedPreferences sp = AppDelegate.getAppContext().getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
            String stored = sp.getString(KEY_NAME, null);
            if (TextUtils.isEmpty(stored)) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                stored = Base64.encodeToString(key, Base64.NO_WRAP);
                sp.edit().putString(KEY_NAME, stored).commit();
            }
            sKey = Base64.decode(stored, Base64.NO_WRAP);
        }
        return sKey;
    }
}
