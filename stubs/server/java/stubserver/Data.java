// Stand-in server (stubs/server): where its files are. The editable data files are under stubs/data/
// (read again on every request, so an edit shows at once); what the app uploads and the little state
// the server keeps go to the upload folder (-Dstubserver.uploads, default stubs/server/uploads of this
// checkout, git-ignored, so that runs of two checkouts side by side keep their own state).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Data {

    private Data() {
    }

    /**
     * The stubs/ folder: -Dstubserver.root, else the first folder holding stubs/hosts found from the
     * working directory upwards.
     */
    public static File stubsDir() {
        String root = System.getProperty("stubserver.root");
        if (root != null && !root.isEmpty()) {
            return new File(root).getAbsoluteFile();
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File stubs = new File(dir, "stubs");
            if (new File(stubs, "hosts").isFile()) {
                return stubs;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/ not found above " + System.getProperty("user.dir")
                + "; set -Dstubserver.root=/path/to/stubs");
    }

    public static File dataFile(String relative) {
        return new File(new File(stubsDir(), "data"), relative);
    }

    /** A data file of stubs/data as a JSON object (empty when missing or not an object). */
    public static Map<String, Object> json(String relative) {
        File f = dataFile(relative);
        if (!f.isFile()) {
            return new LinkedHashMap<>();
        }
        try {
            return Json.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new LinkedHashMap<>();
        }
    }

    /** The folder where uploads and state go (default: stubs/server/uploads of the checkout); made on first use. */
    public static File uploadsDir() {
        String dir = System.getProperty("stubserver.uploads");
        File f = dir != null && !dir.isEmpty() ? new File(dir) : new File(new File(stubsDir(), "server"), "uploads");
        f.mkdirs();
        return f.getAbsoluteFile();
    }

    /** A file under the upload folder, its parent folders made. */
    public static File upload(String relative) {
        File f = new File(uploadsDir(), relative);
        f.getParentFile().mkdirs();
        return f;
    }

    public static synchronized void append(File f, String line) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    public static void write(File f, byte[] data) throws IOException {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    /** A small JSON state file of the upload folder (empty when missing). */
    public static synchronized Map<String, Object> state(String name) {
        File f = upload("state/" + name + ".json");
        try {
            return f.isFile() ? Json.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    : new LinkedHashMap<>();
        } catch (IOException e) {
            return new LinkedHashMap<>();
        }
    }

    public static synchronized void saveState(String name, Map<String, Object> state) throws IOException {
        write(upload("state/" + name + ".json"), Json.write(state).getBytes(StandardCharsets.UTF_8));
    }

    /** A child object of a map (empty when absent). */
    public static Map<String, Object> obj(Map<String, Object> m, String key) {
        return StubRequest.child(m, key);
    }

    /** A child object of a state map, put in empty when absent, so that changes to it are kept. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> childMap(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof Map)) {
            v = new LinkedHashMap<String, Object>();
            m.put(key, v);
        }
        return (Map<String, Object>) v;
    }

    /** A child list of a state map, put in empty when absent, so that changes to it are kept. */
    @SuppressWarnings("unchecked")
    public static List<Object> childList(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<Object>();
            m.put(key, v);
        }
        return (List<Object>) v;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    /** A JSON value as text: whole numbers without ".0". */
    public static String str(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v instanceof String ? (String) v : (v instanceof Map || v instanceof List ? Json.write(v) : v.toString());
    }

    /** A JSON value as a number; def when it is missing or not a number. */
    public static double toDouble(Object v, double def) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? def : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long toLong(Object v, long def) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v == null) {
            return def;
        }
        try {
            return (long) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
