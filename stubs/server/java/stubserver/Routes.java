// Stand-in server (stubs/server): the handler registry, path -> endpoint. A path is written without
// the leading slash ("json/regAndroid"); "*" matches every path. An entry may be tied to one host;
// a host-bound entry wins over one for any host.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Routes {
    private static final String ANY_HOST = "*";
    private final Map<String, Endpoint> table = new ConcurrentHashMap<>();

    /** Registers an endpoint for a path on every host. */
    public Routes add(String path, Endpoint endpoint) {
        return add(ANY_HOST, path, endpoint);
    }

    /** Registers an endpoint for a path on one host ("*" as path: every path of that host). */
    public Routes add(String host, String path, Endpoint endpoint) {
        table.put(key(host, normalize(path)), endpoint);
        return this;
    }

    Endpoint find(String host, String path) {
        String p = normalize(path);
        Endpoint e = table.get(key(host, p));
        if (e == null) {
            e = table.get(key(ANY_HOST, p));
        }
        if (e == null) {
            e = table.get(key(host, "*"));
        }
        return e;
    }

    int size() {
        return table.size();
    }

    static String normalize(String path) {
        String p = path == null ? "" : path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static String key(String host, String path) {
        return host.toLowerCase(java.util.Locale.ROOT) + " " + path;
    }
}
