// Stand-in for the native library libencrypt behind com.dradenix.mjweather.library.Digest: a
// Robolectric host shadow (registered in src/test/resources/robolectric.properties) that skips
// System.loadLibrary and does the library's work with the project's own transform (StubCipher).
// Like the library it keeps the session key it made in memory, for the process's life; after a
// restart it takes it back from the key the app stored (HttpPreference "MS", hex).
package stubnative;

import com.dradenix.mjweather.library.Digest;
import com.dradenix.requestcore.helper.HttpPreference;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Digest.class)
public class ShadowDigest {

    private static byte[] sessionKey;

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load on the host
    }

    @Implementation
    protected static byte[] nativeGenSKey() {
        sessionKey = StubCipher.newSessionKey();
        return sessionKey.clone();
    }

    @Implementation
    protected static byte[] nativeGenPKey(byte[] p) throws Exception {
        return StubCipher.wrap(p);
    }

    @Implementation
    protected static byte[] nativeEncrypt(byte[] p) throws Exception {
        return StubCipher.seal(key(), p);
    }

    @Implementation
    protected static byte[] nativeDecrypt(byte[] bytes) throws Exception {
        return StubCipher.open(key(), bytes);
    }

    @Implementation
    protected static String nativeEncodeParams(String param) {
        return StubCipher.encodeParams(param);
    }

    private static byte[] key() {
        if (sessionKey == null) {
            String ms = new HttpPreference().getMS();
            if (ms == null || ms.length() != StubCipher.KEY_LENGTH * 2) {
                throw new IllegalStateException("no session key");
            }
            sessionKey = StubCipher.fromHex(ms);
        }
        return sessionKey;
    }

    @Resetter
    public static void reset() {
        sessionKey = null;
    }
}
