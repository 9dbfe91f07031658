/*
 * Stand-in for the app's servers (v2 REST, old bean API, /chinaapi, passport servlets, SDK paths, web
 * pages): one small HTTP server on 127.0.0.1 that keeps its data in memory (Store) and is reached
 * through the JVM proxy settings, so the URLs in the code stay as written. HTTPS goes through a small
 * CONNECT tunnel to an HTTPS server whose self-signed certificate is made at the first start (keytool)
 * and trusted through javax.net.ssl.trustStore. Each family of paths is one Family class, registered
 * with one line in the constructor.
 */
package com.mitano.ehealth.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** One family of server paths: answers the requests that are its own, returns false for the rest. */
    public interface Family {
        boolean serve(Exchange ex) throws IOException;
    }

    /** The HTTPS hosts the code names; the certificate covers these (localhost: the SDK server, by its address). */
    static final List<String> HTTPS_HOSTS = Arrays.asList("passport.service.example", "passport.platform.example", "localhost");
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static StandInServer instance;

    public final Store store = new Store();
    /** Every request received, in order. */
    public final List<Exchange> received = Collections.synchronizedList(new ArrayList<Exchange>());
    private final List<Family> families = new ArrayList<Family>();
    private final InetAddress loopback = InetAddress.getLoopbackAddress();
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    private StandInServer() {
        families.add(new Passport(store));
        families.add(new Records(store));
        families.add(new Users(store));
        Im im = new Im(store);
        families.add(im);
        families.add(new Inquiries(store));
        families.add(new Measures(store));
        families.add(new Readings(store));
        families.add(new VitalSigns());
        families.add(new UserPlatform(store));
        families.add(new Portal(store));
        families.add(new Account(store));
        families.add(new InquiryOrders(store, im));
        families.add(new History(store));
        families.add(new Feedback(store));
        families.add(new Friends(store));
    }

    /** Starts the MQTT broker and the stand-in on first use and points the JVM proxy and broker settings at them. */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            StandInServer server = new StandInServer();
            server.open();
            instance = server;
        }
        Broker.start();
        instance.applySettings();
        return instance;
    }

    /** Registers a test account directly in the store. */
    public Store.User addUser(String phone, String password) {
        return store.addUser(phone, password);
    }

    /** The last request received whose path starts with the prefix, or null. */
    public Exchange last(String pathPrefix) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.startsWith(pathPrefix)) return received.get(i);
            }
        }
        return null;
    }

    private void open() throws Exception {
        File dir = new File("target/stand-in");
        File keys = new File(dir, "server-" + Integer.toHexString(HTTPS_HOSTS.hashCode()) + ".p12");
        File trust = new File(dir, "trust-" + Integer.toHexString(HTTPS_HOSTS.hashCode()) + ".p12");
        if (!keys.exists() || !trust.exists()) makeKeys(dir, keys, trust);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        System.setProperty("javax.net.ssl.trustStore", trust.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes must initialise before Robolectric puts Conscrypt first among the
        // security providers (their static set-up fails under it), so make one engine now.
        ssl.createSSLEngine();

        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::dispatch);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::dispatch);
        https.start();
        tunnel = new ServerSocket(0, 50, loopback);
        daemon(this::acceptTunnels, "stand-in CONNECT");
        System.out.println("[stand-in] http 127.0.0.1:" + http.getAddress().getPort()
                + ", https CONNECT 127.0.0.1:" + tunnel.getLocalPort());
    }

    private void applySettings() {
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("xhealth.server.port", String.valueOf(https.getAddress().getPort()));
    }

    /** A key pair for the HTTPS hosts (keytool), and a trust store holding its certificate. */
    private static void makeKeys(File dir, File keys, File trust) throws Exception {
        dir.mkdirs();
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HTTPS_HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=stand-in", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stand-in", keyStore.getCertificate("stand-in"));
        try (OutputStream out = new FileOutputStream(trust)) {
            trustStore.store(out, PASSWORD);
        }
    }

    private void dispatch(HttpExchange h) throws IOException {
        try {
            Exchange ex = new Exchange(h);
            received.add(ex);
            log(ex);
            synchronized (store) {
                Store.Upload upload = store.uploads.get(ex.path);
                if (upload != null && ex.method.equals("GET")) {
                    ex.reply(200, upload.type, upload.bytes);
                    return;
                }
                for (Family family : families) {
                    if (family.serve(ex)) return;
                }
            }
            System.out.println("[stand-in] no route: " + ex);
            ex.reply(404, "text/plain;charset=UTF-8", "no stand-in for " + ex.host + ex.path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            h.sendResponseHeaders(500, -1);
        } finally {
            h.close();
        }
    }

    /** Logs the request and the x-ehealth-meta-* signing headers (not checked). */
    private static void log(Exchange ex) {
        StringBuilder line = new StringBuilder("[stand-in] ").append(ex);
        for (Map.Entry<String, List<String>> header : ex.headers.entrySet()) {
            if (header.getKey().toLowerCase().startsWith("x-ehealth-meta-")) {
                line.append(' ').append(header.getKey().toLowerCase()).append('=').append(header.getValue().get(0));
            }
        }
        System.out.println(line);
    }

    private void acceptTunnels() {
        while (true) {
            try {
                final Socket client = tunnel.accept();
                daemon(() -> connect(client), "stand-in tunnel");
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT and joins the client to the HTTPS server, whatever host it names. */
    private void connect(Socket client) {
        try (Socket c = client; Socket server = new Socket(loopback, https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            String request = head.toString("ISO-8859-1");
            OutputStream out = c.getOutputStream();
            if (!request.startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            System.out.println("[stand-in] " + request.substring(0, request.indexOf('\r')));
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon(() -> {
                try {
                    copy(in, server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException ignored) {
                }
            }, "stand-in tunnel up");
            copy(server.getInputStream(), out);
        } catch (IOException ignored) {
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            out.flush();
        }
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
