// Stand-in for the app's remote servers (every host the app calls), for tests and the start only.
package com.melvezo.lottery.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * One HTTP proxy on 127.0.0.1 that answers for every remote host: http URLs arrive in absolute
 * form, https URLs as CONNECT host:443 followed by TLS with the certificate of the key store (made
 * by keytool at build time). The answers themselves are computed by {@link Answers}.
 */
public final class StubServer {

    private static StubServer instance;

    private final ServerSocket socket;
    private final SSLContext tls;
    private final Answers answers;
    /** host + path of each request -> whether the newest one came through a TLS tunnel. */
    private final Map<String, Boolean> overTls = new ConcurrentHashMap<>();

    private StubServer(ServerSocket socket, SSLContext tls, Answers answers) {
        this.socket = socket;
        this.tls = tls;
        this.answers = answers;
    }

    /**
     * Starts the server once (later calls return the same port) and points the JVM's
     * proxy and trust store settings at it. Data comes from {@code stubs/} (system property
     * {@code stubs.dir}), the key store from {@code target/stubs-keystore.jks} (system property
     * {@code stubs.keystore}, password {@code changeit}); both relative to the working directory.
     */
    public static synchronized int start() {
        if (instance != null) {
            // Robolectric loads this class once per sandbox (one per graphics mode), each with its
            // own server: the JVM's proxy goes to the one of the sandbox that runs now.
            pointProxyAt(instance.socket.getLocalPort());
            return instance.socket.getLocalPort();
        }
        try {
            String keystore = System.getProperty("stubs.keystore", "target/stubs-keystore.jks");
            char[] password = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance(Paths.get(keystore).toFile(), password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);

            Path dir = Paths.get(System.getProperty("stubs.dir", "stubs"));
            Answers answers = new Answers(dir.resolve("data"), dir.resolve("files"));
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            instance = new StubServer(socket, tls, answers);

            pointProxyAt(socket.getLocalPort());
            System.setProperty("javax.net.ssl.trustStore", Paths.get(keystore).toAbsolutePath().toString());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            // The JVM's default TLS context may already exist (then the properties above come too
            // late); https connections made from now on trust the key store either way.
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

            Thread acceptor = new Thread(instance::acceptLoop, "stub-server");
            acceptor.setDaemon(true);
            acceptor.start();
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    private static void pointProxyAt(int port) {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.clearProperty("http.nonProxyHosts");
    }

    /** The check code last sent (S10) to this mobile number, or null. */
    public static String lastCode(String mobile) {
        return started().answers.lastCode(mobile);
    }

    /** Marks a pay order (S23/S24) paid, as the payment provider would; later polls (S25) see it. */
    public static void markPaid(String outTradeNo) {
        started().answers.markPaid(outTradeNo);
    }

    /** The newest pay order's out_trade_no, or null when none was made. */
    public static String lastOrder() {
        return started().answers.lastOrder();
    }

    /** Whether the newest request to this host and path (as "host/path") came over TLS; null if none came. */
    public static Boolean cameOverTls(String hostAndPath) {
        return started().overTls.get(hostAndPath);
    }

    private static synchronized StubServer started() {
        if (instance == null) {
            throw new IllegalStateException("StubServer.start() was not called");
        }
        return instance;
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "stub-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: plain requests, or a CONNECT tunnel that carries TLS. */
    private void serve(Socket client) {
        try (Socket plain = client) {
            plain.setSoTimeout(120_000);
            BufferedInputStream in = new BufferedInputStream(plain.getInputStream());
            OutputStream out = plain.getOutputStream();
            Request first = Request.read(in);
            if (first == null) {
                return;
            }
            if (!first.method.equals("CONNECT")) {
                serveRequests(first, in, out, false);
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            // The client sends its TLS hello only after this answer, so nothing is buffered yet.
            try (SSLSocket secure = (SSLSocket) tls.getSocketFactory()
                    .createSocket(plain, plain.getInetAddress().getHostAddress(), plain.getPort(), true)) {
                secure.setUseClientMode(false);
                InputStream secureIn = new BufferedInputStream(secure.getInputStream());
                serveRequests(Request.read(secureIn), secureIn, secure.getOutputStream(), true);
            }
        } catch (IOException e) {
            // the client went away; nothing to answer
        }
    }

    private void serveRequests(Request request, InputStream in, OutputStream out, boolean secure) throws IOException {
        while (request != null) {
            overTls.put(request.headers.get("host") + request.path(), secure);
            Answers.Reply reply;
            try {
                reply = answers.handle(request.path(), request.params());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Answers.Reply(500, "application/json; charset=utf-8",
                        "{\"status\":0,\"msg\":\"stub server error\"}".getBytes(StandardCharsets.UTF_8));
            }
            boolean close = "close".equalsIgnoreCase(request.headers.get("connection"));
            String reason = reply.status() == 200 ? "OK" : reply.status() == 404 ? "Not Found" : "Server Error";
            String head = "HTTP/1.1 " + reply.status() + " " + reason + "\r\n"
                    + "Content-Type: " + reply.type() + "\r\n"
                    + "Content-Length: " + reply.body().length + "\r\n"
                    + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body());
            out.flush();
            if (close) {
                return;
            }
            request = Request.read(in);
        }
    }

    /** A request read leniently: the target is everything between the method and the version. */
    private static final class Request {
        final String method;
        final String target;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        private Request(String method, String target) {
            this.method = method;
            this.target = target;
        }

        static Request read(InputStream in) throws IOException {
            String line;
            do {
                line = readLine(in);
                if (line == null) {
                    return null;
                }
            } while (line.isEmpty());
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            if (first < 0) {
                return null;
            }
            boolean versioned = last > first && line.startsWith("HTTP/", last + 1);
            Request request = new Request(line.substring(0, first),
                    versioned ? line.substring(first + 1, last) : line.substring(first + 1));
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                            header.substring(colon + 1).trim());
                }
            }
            if (request.headers.containsKey("content-length")) {
                request.body = in.readNBytes(Integer.parseInt(request.headers.get("content-length")));
            }
            return request;
        }

        /** One line as UTF-8 without its line break; null at the end of the stream. */
        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b != '\n'; b = in.read()) {
                if (b < 0) {
                    return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
                }
                line.write(b);
            }
            String text = line.toString(StandardCharsets.UTF_8);
            return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
        }

        /** The path without scheme, host and query; runs of slashes count as one. */
        String path() {
            String rest = target;
            int scheme = rest.indexOf("://");
            if (scheme > 0 && scheme < rest.indexOf('/')) {
                rest = rest.substring(scheme + 3);
                int slash = rest.indexOf('/');
                int query = rest.indexOf('?');
                int end = slash < 0 ? query : query < 0 ? slash : Math.min(slash, query);
                rest = end < 0 ? "/" : rest.substring(end);
            }
            int query = rest.indexOf('?');
            String path = query < 0 ? rest : rest.substring(0, query);
            return path.replaceAll("/{2,}", "/");
        }

        /**
         * Query and form fields. In the query, {@code data=} takes the rest of the target,
         * percent-decoded (the app sends JSON there, raw but for its percent-encoded values); form
         * fields are URL-decoded UTF-8.
         */
        Map<String, String> params() {
            Map<String, String> params = new HashMap<>();
            int mark = target.indexOf('?');
            String query = mark < 0 ? "" : target.substring(mark + 1);
            while (!query.isEmpty()) {
                if (query.startsWith("data=")) {
                    params.put("data", Answers.percentDecode(query.substring(5)));
                    break;
                }
                int amp = query.indexOf('&');
                String pair = amp < 0 ? query : query.substring(0, amp);
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), Answers.percentDecode(pair.substring(eq + 1)));
                }
                query = amp < 0 ? "" : query.substring(amp + 1);
            }
            if (body.length > 0) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            return params;
        }
    }
}
