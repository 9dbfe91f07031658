/*
 * Stand-in server: one request as the families see it (host, normalised path, query, form, body) and
 * the reply to it.
 */
package com.mitano.ehealth.host;

import com.mitano.ehealth.common.UtilDateSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Exchange {
    /** Dates go out as epoch milliseconds, as the app writes them. */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new UtilDateSerializer()).create();

    public final String method;
    /** The host the client addressed: from the absolute URI of a proxied request, else the Host header. */
    public final String host;
    /** The path with repeated slashes folded into one. */
    public final String path;
    public final Map<String, String> query;
    public final Headers headers;
    public final byte[] body;
    private final HttpExchange exchange;

    Exchange(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        URI uri = exchange.getRequestURI();
        method = exchange.getRequestMethod();
        headers = exchange.getRequestHeaders();
        String h = uri.getHost() != null ? uri.getHost() : headers.getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        path = uri.getPath().replaceAll("/{2,}", "/");
        query = decode(uri.getRawQuery());
        body = readAll(exchange.getRequestBody());
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The fields of a url-encoded form body. */
    public Map<String, String> form() {
        return decode(text());
    }

    public boolean is(String method, String path) {
        return this.method.equals(method) && this.path.equals(path);
    }

    public void reply(int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public void json(int status, Object value) throws IOException {
        reply(status, "application/json;charset=UTF-8", GSON.toJson(value));
    }

    @Override
    public String toString() {
        return method + " " + host + exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> decode(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return map;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            map.clear();
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public void reply(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.getResponseBody().close();
    }
}
