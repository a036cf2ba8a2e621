package com.belvara.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (every API host in stubs/backend/hosts): one small server on this machine, TLS on
 * 127.0.0.1:443 with a self-signed certificate for those hosts, and plain HTTP on 127.0.0.1:80 for calls that come
 * through the http proxy setting. It keeps its data in memory; each API registers its routes by host and path.
 * Runs reach it without changing the app's URLs: -Djdk.net.hosts.file=stubs/backend/hosts and
 * -Dhttp.proxyHost=127.0.0.1 (surefire's argLine); {@link #start()} makes the certificate and trusts it.
 */
public final class Backend {
    /** One request as a handler sees it. */
    public static final class Request {
        public final String method, host, path, body;
        public final Map<String, String> query, headers;

        Request(String method, String host, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method; this.host = host; this.path = path; this.query = query; this.headers = headers; this.body = body;
        }

        public <T> T json(Class<T> type) { return GSON.fromJson(body, type); }

        /** The body as a form (a=1&b=2) or, for a JSON object body, its top-level values as text. */
        public Map<String, String> form() {
            if (body.trim().startsWith("{")) {
                Map<String, String> values = new LinkedHashMap<>();
                Map<?, ?> map = GSON.fromJson(body, Map.class);
                for (Map.Entry<?, ?> e : map.entrySet()) values.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                return values;
            }
            return parse(body);
        }
    }

    /** An answer: a status and a body (JSON unless the handler says otherwise). */
    public static final class Response {
        final int status; final byte[] body; final String type;

        Response(int status, byte[] body, String type) { this.status = status; this.body = body; this.type = type; }

        public static Response json(Object value) { return json(200, value); }

        public static Response json(int status, Object value) {
            return new Response(status, GSON.toJson(value).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public static Response bytes(byte[] body, String type) { return new Response(200, body, type); }
    }

    public interface Handler { Response handle(Request request) throws Exception; }

    public static final Gson GSON = new Gson();
    private static final String PASSWORD = "backend";
    private static Backend running;

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Every request served, for a test to see what the app sent. */
    public final List<Request> requests = new ArrayList<>();
    private final HttpServer http;
    private final HttpsServer https;

    /** The running stand-in, started on first call (the tests' and the start's set-up call it). */
    public static synchronized Backend start() throws Exception {
        if (running == null) running = new Backend();
        return running;
    }

    private Backend() throws Exception {
        File dir = new File("target/backend");
        File keyStore = new File(dir, "backend.p12");
        // Made again when stubs/backend/hosts has changed since, so that it names every host.
        if (!keyStore.exists() || keyStore.lastModified() < new File("stubs/backend/hosts").lastModified()) makeCertificate(dir, keyStore);
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "trust.p12").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        // The address that the hosts file gives the app's hosts (127.0.0.1; another loopback address lets a second
        // checkout run its tests beside this one), where plain HTTP comes through the proxy setting too.
        InetAddress local = InetAddress.getByName(Files.readAllLines(new File("stubs/backend/hosts").toPath()).stream()
                .filter(line -> !line.startsWith("#") && !line.isBlank()).findFirst().orElse("127.0.0.1").split("\\s+")[0]);
        System.setProperty("http.proxyHost", local.getHostAddress());
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", this::serve);
        https.start();
        http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        http.createContext("/", this::serve);
        http.start();
        SettingsApi.register(this);
        SecurityApi.register(this);
        FrameworkApi.register(this);
        ProfileApi.register(this);
        PrivacyApi.register(this);
        PinApi.register(this);
        PolicyApi.register(this);
        LoginApi.register(this);
        InsuranceApi.register(this);
        HomeApi.register(this);
        AccountApi.register(this);
        WellnessApi.register(this);
        StepCounterApi.register(this);
        SocialApi.register(this);
        GoogleMapsApi.register(this);
        FacebookApi.register(this);
        ClinicApi.register(this);
    }

    /** Registers a handler for METHOD on host and path (the path without its query). */
    public void route(String method, String host, String path, Handler handler) {
        routes.put(method + " " + host + path.toLowerCase(), handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost();
            if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            Map<String, String> headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, String.join(",", v)));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), host, exchange.getRequestURI().getPath(),
                    parse(exchange.getRequestURI().getRawQuery()), headers, body);
            synchronized (requests) { requests.add(request); }
            Handler handler = routes.get(request.method + " " + host + request.path.toLowerCase());
            Response response = handler == null ? Response.json(404, Map.of("Status", false, "Message", "no such endpoint"))
                    : handler.handle(request);
            exchange.getResponseHeaders().set("Content-Type", response.type);
            String range = headers.get("Range");
            if (range != null && range.startsWith("bytes=") && response.status == 200) {
                // A byte range of the answer (206), as file downloads in parts ask for it.
                String[] ends = range.substring(6).split("-", -1);
                int from = Integer.parseInt(ends[0]), total = response.body.length;
                int to = Math.min(ends[1].isEmpty() ? total - 1 : Integer.parseInt(ends[1]), total - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + total);
                response = new Response(206, java.util.Arrays.copyOfRange(response.body, Math.min(from, total), to + 1), response.type);
            }
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(response.body); }
        } catch (Exception e) {
            byte[] error = GSON.toJson(Map.of("Status", false, "Message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, error.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(error); }
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> parse(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return values;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    /** A self-signed certificate for every host in stubs/backend/hosts (made anew when the list changed), made with the JDK's keytool. */
    private static void makeCertificate(File dir, File keyStore) throws Exception {
        Files.createDirectories(dir.toPath());
        for (String made : new String[]{"backend.p12", "backend.cer", "trust.p12"}) Files.deleteIfExists(new File(dir, made).toPath());
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String line : Files.readAllLines(new File("stubs/backend/hosts").toPath())) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 2 && !line.startsWith("#")) san.append(",dns:").append(parts[1]);
        }
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        File cert = new File(dir, "backend.cer");
        run(keytool, "-genkeypair", "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=backend stand-in",
                "-ext", san.toString());
        run(keytool, "-exportcert", "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-alias", "backend", "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-keystore", new File(dir, "trust.p12").getPath(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-alias", "backend", "-file", cert.getPath());
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        process.getInputStream().transferTo(out);
        if (process.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + out);
    }
}
