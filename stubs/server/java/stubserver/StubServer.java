// Stand-in server (stubs/server): answers the app's HTTP and HTTPS hosts on this machine in place of
// the real servers. The app reaches it by settings of the run, never by a change to the hosts in the
// code: -Djdk.net.hosts.file=stubs/hosts maps every host the code names to 127.0.0.1, the server
// listens on 127.0.0.1:80 and :443 (the ports the URLs use), and HTTPS uses the self-signed
// certificate made by stubs/server/make-cert.sh, which the runs trust through javax.net.ssl.trustStore.
// Each part of the app adds its endpoints in its own class (see EndpointGroup and Routes).
// In-process: StubServer.start() / StubServer.stop(); standalone: see stubs/server/README.md.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Password of the key store and trust store that make-cert.sh writes. */
    public static final String STORE_PASSWORD = "stubpass";
    public static final String KEYSTORE = "stub-keystore.p12";
    public static final String TRUSTSTORE = "stub-truststore.p12";
    private static final String PING = "__stub/ping";
    private static final String SIGNATURE = "stubserver";
    /** Groups always registered, in case the class scan finds nothing (e.g. an unusual class loader). */
    private static final String[] KNOWN_GROUPS = {"stubserver.StartupEndpoints", "stubserver.StatisticsEndpoints"};

    private static StubServer running;
    /** Other ports an endpoint group serves (the ad server's TCP port), closed by stop(). */
    private static final List<java.io.Closeable> LISTENERS = Collections.synchronizedList(new ArrayList<>());

    private final Routes routes = new Routes();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    /** True when another process or class loader already serves the ports. */
    private boolean external;

    private StubServer() {
    }

    /** Starts the server once per JVM (later calls return the running one). */
    public static synchronized StubServer start() throws IOException {
        if (running != null) {
            return running;
        }
        StubServer s = new StubServer();
        s.open();
        running = s;
        return s;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /** The requests served so far by this instance, one "METHOD host/path -> status" line each. */
    public static List<String> requestLog() {
        StubServer s = running;
        return s == null ? Collections.emptyList() : new ArrayList<>(s.log);
    }

    static void addListener(java.io.Closeable listener) {
        LISTENERS.add(listener);
    }

    /** Logs a request that did not come through HTTP (the ad server's TCP link). */
    static void logRequest(String line) {
        StubServer s = running;
        if (s != null) {
            s.record(line);
        }
    }

    /** The folder the uploads go to (see Data). */
    public static File uploadsDir() {
        return Data.uploadsDir();
    }

    public static int httpPort() {
        return Integer.getInteger("stubserver.httpPort", 80);
    }

    public static int httpsPort() {
        return Integer.getInteger("stubserver.httpsPort", 443);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        if (s.external) {
            System.out.println("stubserver: ports " + httpPort() + "/" + httpsPort() + " already served by a stand-in server");
            return;
        }
        String at = address().getHostAddress();
        System.out.println("stubserver: http " + at + ":" + httpPort() + ", https " + at + ":" + httpsPort()
                + ", " + s.routes.size() + " routes");
        System.out.println("stubserver: data " + new File(Data.stubsDir(), "data") + ", uploads " + Data.uploadsDir());
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        Thread.currentThread().join();
    }

    // ---- set-up ----

    /** The loopback address to listen on: -Dstubserver.address (default 127.0.0.1; stubs/hosts must name the same). */
    static InetAddress address() throws IOException {
        return InetAddress.getByName(System.getProperty("stubserver.address", "127.0.0.1"));
    }

    private void open() throws IOException {
        registerGroups();
        InetAddress loopback = address();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort()), 0);
        } catch (BindException e) {
            if (answersPing("http://" + loopback.getHostAddress() + ":" + httpPort() + "/" + PING)) {
                external = true;
                return;
            }
            throw e;
        }
        // the server that listens starts with no accounts, coins or devices kept, as the phone it
        // answers starts with no data (the request log stays)
        File[] kept = new File(Data.uploadsDir(), "state").listFiles();
        if (kept != null) {
            for (File f : kept) {
                f.delete();
            }
        }
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        try {
            SSLContext ssl = sslContext();
            https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort()), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(executor);
        } catch (Exception e) {
            http = closeQuietly(http);
            throw new IOException("stubserver: https not started: " + e, e);
        }
        http.start();
        https.start();
    }

    private void close() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        synchronized (LISTENERS) {
            for (java.io.Closeable c : LISTENERS) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
            LISTENERS.clear();
        }
    }

    private static HttpServer closeQuietly(HttpServer s) {
        if (s != null) {
            s.stop(0);
        }
        return null;
    }

    private static boolean answersPing(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return SIGNATURE.equals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Registers every EndpointGroup class of package stubserver. */
    private void registerGroups() {
        Set<String> names = new TreeSet<>(scanGroupClasses());
        Collections.addAll(names, KNOWN_GROUPS);
        for (String name : names) {
            try {
                Class<?> c = Class.forName(name, true, StubServer.class.getClassLoader());
                if (EndpointGroup.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                    ((EndpointGroup) c.getDeclaredConstructor().newInstance()).register(routes);
                }
            } catch (ClassNotFoundException e) {
                // a known group that is not compiled in
            } catch (ReflectiveOperationException | LinkageError e) {
                System.err.println("stubserver: group " + name + " not registered: " + e);
            }
        }
    }

    private static List<String> scanGroupClasses() {
        List<String> out = new ArrayList<>();
        try {
            ClassLoader cl = StubServer.class.getClassLoader();
            Enumeration<URL> urls = cl.getResources("stubserver");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(url.toURI()).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            addGroupName(out, f.getName());
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith("stubserver/") && n.indexOf('/', 11) < 0) {
                            addGroupName(out, n.substring(11));
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("stubserver: class scan failed: " + e);
        }
        return out;
    }

    private static void addGroupName(List<String> out, String file) {
        if (file.endsWith("Endpoints.class") && file.indexOf('$') < 0) {
            out.add("stubserver." + file.substring(0, file.length() - ".class".length()));
        }
    }

    /** The HTTPS context; makes the certificate first when it is missing or older than stubs/hosts. */
    private static SSLContext sslContext() throws Exception {
        File dir = new File(Data.stubsDir(), "server");
        File keystore = new File(dir, KEYSTORE);
        File hosts = new File(Data.stubsDir(), "hosts");
        File script = new File(dir, "make-cert.sh");
        if (!keystore.isFile() || keystore.lastModified() < hosts.lastModified()
                || keystore.lastModified() < script.lastModified()) {
            Process p = new ProcessBuilder("bash", script.getAbsolutePath()).inheritIO().start();
            if (p.waitFor() != 0 || !keystore.isFile()) {
                throw new IOException("make-cert.sh failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String line;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            URI uri = ex.getRequestURI();
            String host = hostOf(ex.getRequestHeaders().getFirst("Host"));
            String path = Routes.normalize(URLDecoder.decode(uri.getRawPath() == null ? "" : uri.getRawPath().replace("+", "%2B"),
                    StandardCharsets.UTF_8));
            StubRequest req = new StubRequest(ex.getRequestMethod(), host, path, uri.getRawQuery(),
                    ex.getRequestHeaders(), body);
            if (PING.equals(path)) {
                reply = Reply.text(SIGNATURE);
            } else {
                Endpoint endpoint = routes.find(host, path);
                if (endpoint == null) {
                    reply = Reply.status(404, "no stand-in for " + host + "/" + path);
                } else {
                    try {
                        reply = endpoint.handle(req);
                    } catch (Exception e) {
                        reply = Reply.status(500, "stand-in failed: " + e);
                        e.printStackTrace();
                    }
                    if (reply == null) {
                        reply = Reply.status(500, "stand-in gave no reply");
                    }
                }
            }
            line = req + " -> " + reply.status;
        } catch (RuntimeException e) {
            reply = Reply.status(400, "bad request: " + e);
            line = ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 400";
        }
        record(line);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean noBody = reply.body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private void record(String line) {
        log.add(line);
        try {
            Data.append(Data.upload("requests.log"),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date()) + " " + line);
        } catch (IOException ignored) {
            // the log file is a help, not part of the reply
        }
    }

    private static String hostOf(String hostHeader) {
        if (hostHeader == null) {
            return "";
        }
        String h = hostHeader.trim().toLowerCase(Locale.ROOT);
        if (h.startsWith("[")) {
            return h.substring(0, h.indexOf(']') + 1);
        }
        int colon = h.lastIndexOf(':');
        return colon >= 0 ? h.substring(0, colon) : h;
    }
}
