// Stand-in for the native library libencrypt (com.dradenix.mjweather.library.Digest): the transform
// shared by the host stand-in of the library (ShadowDigest) and the stand-in key and pay servers
// (stubs/server). It is the project's own scheme, not the library's:
// - the session key (MS) is 16 random bytes; MP is the session key wrapped with the stand-in
//   server's wrapping key (AES/CBC, random IV), which only the server unwraps;
// - a sealed message is 8 bytes of key id (SHA-256 of the session key), a 12-byte nonce and the
//   AES/GCM cipher text under the session key, so the server finds the session from the bytes alone;
// - the "sign" parameter is the params JSON in URL-safe Base64.
package stubnative;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubCipher {

    public static final int KEY_LENGTH = 16;
    public static final int ID_LENGTH = 8;
    private static final int NONCE_LENGTH = 12;
    /** The stand-in server's wrapping key: the app side only wraps with it. */
    private static final byte[] WRAP_KEY = "stub-key-server!".getBytes(StandardCharsets.US_ASCII);
    private static final SecureRandom RANDOM = new SecureRandom();

    private StubCipher() {
    }

    public static byte[] newSessionKey() {
        byte[] key = new byte[KEY_LENGTH];
        RANDOM.nextBytes(key);
        return key;
    }

    public static byte[] wrap(byte[] sessionKey) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(WRAP_KEY, "AES"), new IvParameterSpec(iv));
        return concat(iv, c.doFinal(sessionKey));
    }

    public static byte[] unwrap(byte[] wrapped) throws GeneralSecurityException {
        if (wrapped == null || wrapped.length <= 16) {
            throw new GeneralSecurityException("short key");
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(WRAP_KEY, "AES"), new IvParameterSpec(wrapped, 0, 16));
        byte[] key = c.doFinal(wrapped, 16, wrapped.length - 16);
        if (key.length != KEY_LENGTH) {
            throw new GeneralSecurityException("bad key length");
        }
        return key;
    }

    public static byte[] keyId(byte[] sessionKey) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(sessionKey), ID_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The key id a sealed message names, or null when it is too short to be one. */
    public static byte[] keyIdOf(byte[] sealed) {
        return sealed == null || sealed.length < ID_LENGTH + NONCE_LENGTH + 16 ? null : Arrays.copyOf(sealed, ID_LENGTH);
    }

    public static byte[] seal(byte[] sessionKey, byte[] plain) throws GeneralSecurityException {
        byte[] nonce = new byte[NONCE_LENGTH];
        RANDOM.nextBytes(nonce);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, nonce));
        return concat(concat(keyId(sessionKey), nonce), c.doFinal(plain));
    }

    public static byte[] open(byte[] sessionKey, byte[] sealed) throws GeneralSecurityException {
        byte[] id = keyIdOf(sealed);
        if (id == null || !Arrays.equals(id, keyId(sessionKey))) {
            throw new GeneralSecurityException("not sealed with this key");
        }
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"),
                new GCMParameterSpec(128, sealed, ID_LENGTH, NONCE_LENGTH));
        return c.doFinal(sealed, ID_LENGTH + NONCE_LENGTH, sealed.length - ID_LENGTH - NONCE_LENGTH);
    }

    public static String encodeParams(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] fromHex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
