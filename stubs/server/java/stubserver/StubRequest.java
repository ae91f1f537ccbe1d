// Stand-in server (stubs/server): one request as an endpoint sees it. Reads the app's envelope
// {"common":{...},"params":{...}} (RequestParams.jsonPostParam), the query string, and multipart
// form uploads (POST_FILE: text fields and files).
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubRequest {

    /** One part of a multipart form: a text field (filename null) or a file. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final String method;
    /** Host header without the port, lower case. */
    public final String host;
    /** Path without the leading slash, e.g. "json/regAndroid". */
    public final String path;
    public final Map<String, String> query;
    private final Map<String, List<String>> headers;
    public final byte[] body;

    private Map<String, Object> json;
    private Map<String, Part> parts;

    StubRequest(String method, String host, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = parseQuery(rawQuery);
        Map<String, List<String>> h = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null) {
                h.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
            }
        }
        this.headers = h;
        this.body = body == null ? new byte[0] : body;
    }

    public String header(String name) {
        List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body as an object; empty when the body is not a JSON object. */
    public Map<String, Object> json() {
        if (json == null) {
            json = Json.parseObject(text());
        }
        return json;
    }

    /** The envelope's "common" block (empty when absent). */
    public Map<String, Object> common() {
        return child(json(), "common");
    }

    /** The envelope's "params" block (empty when absent). */
    public Map<String, Object> params() {
        return child(json(), "params");
    }

    /** A value of "params", then of the form fields, then of the query; def when none. */
    public String param(String key, String def) {
        Object v = params().get(key);
        if (v == null && parts().containsKey(key) && parts().get(key).filename == null) {
            v = parts().get(key).text();
        }
        if (v == null) {
            v = query.get(key);
        }
        return v == null ? def : Data.str(v);
    }

    public long paramLong(String key, long def) {
        return Data.toLong(param(key, null), def);
    }

    /** A value of "common"; def when absent. */
    public String commonValue(String key, String def) {
        Object v = common().get(key);
        return v == null ? def : Data.str(v);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> child(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    /** The multipart form parts by name (empty when the body is not multipart/form-data). */
    public Map<String, Part> parts() {
        if (parts == null) {
            parts = parseMultipart();
        }
        return parts;
    }

    private Map<String, Part> parseMultipart() {
        String ct = header("content-type");
        if (ct == null || !ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return Collections.emptyMap();
        }
        String boundary = null;
        for (String piece : ct.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return Collections.emptyMap();
        }
        Map<String, Part> out = new LinkedHashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the part's data ends with CRLF before the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] data = new byte[end - (headerEnd + 4)];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                String name = null;
                String filename = null;
                String type = null;
                for (String line : head.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                if (name != null) {
                    out.put(name, new Part(name, filename, type, data));
                }
            }
            pos = next;
        }
        return out;
    }

    private int skipCrlf(int p) {
        if (p + 1 < body.length && body[p] == '\r' && body[p + 1] == '\n') {
            return p + 2;
        }
        return p;
    }

    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attr + "=")) {
                String v = piece.substring(attr.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int a = Math.max(0, from); a <= hay.length - needle.length; a++) {
            for (int b = 0; b < needle.length; b++) {
                if (hay[a + b] != needle[b]) {
                    continue outer;
                }
            }
            return a;
        }
        return -1;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    @Override
    public String toString() {
        return method + " " + host + "/" + path;
    }
}
