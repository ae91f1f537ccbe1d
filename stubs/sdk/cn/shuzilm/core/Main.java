// Stand-in for the device fingerprint SDK (cn.shuzilm.core): only the members the app calls.
package cn.shuzilm.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the config and data it is given and answers getQueryID with an id made on this machine
 * from the channel and the device ids passed in (the same inputs give the same id). The system
 * property "stub.shuzilm.id" replaces it with a fixed id; "stub.shuzilm.id" set to "" answers no
 * id at all.
 */
public class Main {
    private static final Map<String, String> values = new HashMap<>();
    private static boolean initialized;

    public static void init(Context context, String apiKey, boolean debug) {
        initialized = true;
    }

    public static void setConfig(String key, String value) {
        values.put("config." + key, value);
    }

    public static void setData(String key, String value) {
        values.put("data." + key, value);
    }

    public static void getQueryID(Context context, String channel, String message, boolean async, Listener listener) {
        if (listener == null) {
            return;
        }
        String fixed = System.getProperty("stub.shuzilm.id");
        if (fixed != null) {
            listener.handler(fixed.isEmpty() ? null : fixed);
            return;
        }
        if (!initialized) {
            listener.handler(null);
            return;
        }
        String seed = channel + "|" + message;
        listener.handler("D" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
