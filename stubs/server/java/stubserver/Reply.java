// Stand-in server (stubs/server): a reply. Helpers build the app's envelope
// {"rc":{"c":0,"p":""}, ...} (requestcore MJBaseRespRc: c == 0 is OK).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(String contentType, byte[] data) {
        return new Reply(200, contentType, data);
    }

    /** An HTTP error status with a short text body. */
    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** {"rc":{"c":0,"p":""}} followed by the given fields. */
    public static Reply ok(Map<String, Object> fields) {
        return rc(0, "", fields);
    }

    /** {"rc":{"c":code,"p":message}} followed by the given fields (may be null). */
    public static Reply rc(int code, String message, Map<String, Object> fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rc", Json.obj("c", code, "p", message));
        if (fields != null) {
            m.putAll(fields);
        }
        return json(m);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }
}
