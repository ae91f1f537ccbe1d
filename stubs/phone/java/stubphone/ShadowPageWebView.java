// Stand-in for the phone's web engine behind android.webkit.WebView (a Robolectric shadow registered in
// src/test/resources/robolectric.properties): Robolectric's own WebView loads nothing. Here loadUrl of an
// http(s) page fetches it on a worker thread through the hosts file of the run (so the stand-in server
// answers and sees the GET), then tells the app's clients on the main thread what a page load tells
// them: onPageStarted, onProgressChanged up to 100, onReceivedTitle with the page's <title> (the address
// when it has none), onPageFinished; a page that cannot be fetched gives onReceivedError and
// onPageFinished. It renders nothing and runs no JavaScript: "javascript:" addresses are only recorded,
// as Robolectric does. getUrl() and getTitle() answer the page shown.
package stubphone;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private static final ExecutorService LOADER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-webview");
        t.setDaemon(true);
        return t;
    });
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)", Pattern.CASE_INSENSITIVE);

    @RealObject
    private WebView view;
    private String pageUrl;
    private String pageTitle;
    /** Counts the loads; a fetch whose load is no longer the last one (or the view was destroyed) tells nobody. */
    private int load;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        final int mine = ++load;
        pageUrl = url;
        pageTitle = null;
        String agent = view.getSettings().getUserAgentString();
        // a fetch that ends after its test (a new application) tells nobody
        Object app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (mine != load || RuntimeEnvironment.getApplication() != app) return;
            WebViewClient client = getWebViewClient();
            if (client != null) client.onPageStarted(view, url, null);
            WebChromeClient chrome = getWebChromeClient();
            if (chrome != null) chrome.onProgressChanged(view, 10);
        });
        LOADER.execute(() -> {
            String html = null;
            IOException failed = null;
            try {
                html = fetch(url, headers, agent);
            } catch (IOException e) {
                failed = e;
            }
            final String page = html;
            final IOException error = failed;
            main.post(() -> {
                if (mine != load || RuntimeEnvironment.getApplication() != app) return;
                WebViewClient client = getWebViewClient();
                WebChromeClient chrome = getWebChromeClient();
                if (error != null) {
                    if (client != null) {
                        int code = error instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP : WebViewClient.ERROR_CONNECT;
                        client.onReceivedError(view, code, String.valueOf(error.getMessage()), url);
                    }
                } else {
                    pageTitle = title(page, url);
                    if (chrome != null) chrome.onReceivedTitle(view, pageTitle);
                }
                if (chrome != null) chrome.onProgressChanged(view, 100);
                if (client != null) client.onPageFinished(view, url);
            });
        });
    }

    @Implementation
    @Override
    protected String getUrl() {
        return pageUrl != null ? pageUrl : super.getUrl();
    }

    @Implementation
    @Override
    protected String getOriginalUrl() {
        return pageUrl != null ? pageUrl : super.getOriginalUrl();
    }

    @Implementation
    @Override
    protected String getTitle() {
        return pageTitle != null ? pageTitle : getUrl();
    }

    @Implementation
    protected void stopLoading() {
        load++;
    }

    @Implementation
    @Override
    protected void destroy() {
        load++;
        super.destroy();
    }

    /** The page's text, fetched as a browser would: following redirects, with the view's user agent. */
    private static String fetch(String url, Map<String, String> headers, String agent) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        if (c instanceof HttpsURLConnection) {
            ((HttpsURLConnection) c).setSSLSocketFactory(tls().getSocketFactory());
        }
        c.setConnectTimeout(10000);
        c.setReadTimeout(20000);
        c.setInstanceFollowRedirects(true);
        if (agent != null) c.setRequestProperty("User-Agent", agent);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        }
        try {
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    is.transferTo(out);
                }
            }
            Charset cs = StandardCharsets.UTF_8;
            Matcher m = CHARSET.matcher(String.valueOf(c.getContentType()));
            if (m.find() && Charset.isSupported(m.group(1))) cs = Charset.forName(m.group(1));
            return new String(out.toByteArray(), cs);
        } finally {
            c.disconnect();
        }
    }

    /**
     * TLS of the host JVM with the certificates the run trusts (javax.net.ssl.trustStore), whatever security
     * provider Robolectric put first.
     */
    private static SSLContext tls() throws IOException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init((java.security.KeyStore) null);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String title(String html, String url) {
        Matcher m = TITLE.matcher(html);
        if (!m.find()) return url;
        String t = m.group(1).replaceAll("\\s+", " ").trim();
        t = t.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
        return t.isEmpty() ? url : t;
    }
}
