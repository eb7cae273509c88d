// Stand-in for the AGConnect servers (services that can't be had here): one small HTTP server on 127.0.0.1 for the
// in-app messaging backend (messages from a data file), the App Linking service (short links
// made from the long link and stored with their deep link) and, with serveStorage, the cloud storage service (StorageStubHandler). start() points
// the config's server address at it through the "agconnect.agcgw/url" setting.
package com.huawei.agconnect;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The two link maps are changed and read only while holding the lock of shortLinks, and fetches is
 * volatile, because handlers run on the server's thread while callers may read from another.
 */
public class AgcStubServer {
    /**
     * 62 symbols, so each digest byte maps to one symbol by its value mod 62.
     */
    private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    private final HttpServer server;

    /**
     * Loaded once in the constructor; every messages reply returns its messages array unchanged.
     */
    private final JSONObject messagingData;

    /** How many fetches the messaging backend answered. */
    public volatile int fetches;

    /** Short-link suffix to long link. */
    public final Map<String, String> shortLinks = new HashMap<>();

    /** Short-link suffix to the deep link the link was made with. */
    private final Map<String, String> deepLinks = new HashMap<>();

    /** @param messagingDataFile a resource with {"testDevice": bool, "messages": [...]} */
    public AgcStubServer(String messagingDataFile) throws IOException {
        // A missing resource gives a null stream, and readAll(null) then fails the constructor
        // with a NullPointerException.
        try (InputStream in = AgcStubServer.class.getResourceAsStream(messagingDataFile)) {
            messagingData = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            // Bad JSON in the data file is rethrown as IOException, the one checked exception the
            // constructor declares.
            throw new IOException(e);
        }
        // Port 0 lets the system pick a free port, which address() reads back; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/agc/apigw/appmessaging/v1/messages", this::messages);
        // The trailing slash makes this context receive every path under usage/, and links chooses
        // the action from the path's end.
        server.createContext("/agc/apigw/dlm/dlm-service/v2/usage/", this::links);
        server.createContext("/l/", this::openShortLink);
    }

    /** Serves cloud storage from the folder and points the config's storage URL at it. */
    public StorageStubHandler serveStorage(java.io.File folder) {
        StorageStubHandler handler = new StorageStubHandler(folder);
        server.createContext("/v0/", handler);
        // The storage URL property is set as soon as storage is served, not in start; stop clears
        // it.
        System.setProperty("agconnect.service/cloudstorage/storage_url", address());
        return handler;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public AgcStubServer start() {
        server.start();
        // The property is set only once the server is listening, so a client that reads it can
        // connect at once.
        System.setProperty("agconnect.agcgw/url", address());
        return this;
    }

    public void stop() {
        // Clears both properties so that later config reads do not point at this stopped server.
        System.clearProperty("agconnect.agcgw/url");
        System.clearProperty("agconnect.service/cloudstorage/storage_url");
        server.stop(0);
    }

    private void messages(HttpExchange exchange) throws IOException {
        try {
            // The body is parsed only so that non-JSON requests are refused with 400; its contents
            // are not used.
            new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // Counted only after the body has parsed, so refused requests do not add to fetches.
            fetches++;
            // The reply carries code 0 with msg ok, tag v1, testFlag 1 if the data's testDevice is
            // true and 0 otherwise or when it is absent, the stored messages, and an expiry of one
            // hour (3600000 ms) from now.
            JSONObject reply = new JSONObject()
                    .put("ret", new JSONObject().put("code", 0).put("msg", "ok"))
                    .put("tag", "v1")
                    .put("testFlag", messagingData.optBoolean("testDevice") ? 1 : 0)
                    .put("messages", messagingData.getJSONArray("messages"))
                    .put("expireTime", System.currentTimeMillis() + 3600_000L);
            send(exchange, 200, reply.toString());
        } catch (org.json.JSONException e) {
            // getJSONArray throws JSONException when the data file has no messages array, so that
            // case also answers 400.
            send(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    private void links(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            // Link creation: suffixLength defaults to "4", so a request without it gets a
            // 4-character suffix.
            if (path.endsWith("/links")) {
                String longUrl = request.getString("longUrl");
                // A non-numeric suffixLength throws NumberFormatException, a RuntimeException that
                // the catch below answers with 400.
                int length = Integer.parseInt(request.optString("suffixLength", "4"));
                // The same longUrl always gets the same suffix, so creating it twice overwrites
                // one entry; a different link with a colliding suffix replaces the earlier one.
                String suffix = suffix(longUrl, length);
                JSONObject linkInfo = request.optJSONObject("linkInfo");
                synchronized (shortLinks) {
                    shortLinks.put(suffix, longUrl);
                    // Without linkInfo an empty deep link is stored, and being non-null it still
                    // counts as found when the link is resolved later.
                    deepLinks.put(suffix, linkInfo == null ? "" : linkInfo.optString("deepLink"));
                }
                String shortLink = address() + "/l/" + suffix;
                send(exchange, 200, new JSONObject().put("shortLink", shortLink)
                        .put("testLink", shortLink + "?d=1").toString());
            } else if (path.endsWith("/first-open-link") || path.endsWith("/repeat-open-link")) {
                // Resolution accepts either the short link or the original long link.
                String link = request.getString("shortOrLongUrl");
                String deepLink = null;
                synchronized (shortLinks) {
                    // The loop never breaks, so when several entries match, the last one in the
                    // map's iteration order wins.
                    for (Map.Entry<String, String> stored : shortLinks.entrySet()) {
                        if (link.equals(address() + "/l/" + stored.getKey()) || link.equals(stored.getValue())) {
                            deepLink = deepLinks.get(stored.getKey());
                        }
                    }
                }
                // An unknown link answers 404; for a known one, firstOpen is true on the
                // first-open path and false on the repeat-open path.
                if (deepLink == null) {
                    send(exchange, 404, "{\"error\":\"no such link\"}");
                    return;
                }
                send(exchange, 200, new JSONObject().put("deepLink", deepLink)
                        .put("firstOpen", path.endsWith("/first-open-link")).toString());
            } else {
                // Any other path under usage/ answers 404 with an empty JSON object.
                send(exchange, 404, "{}");
            }
        } catch (org.json.JSONException | RuntimeException e) {
            send(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    private void openShortLink(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String longUrl;
        synchronized (shortLinks) {
            // The suffix is everything after /l/; getPath drops the query, so a ?d=1 link resolves
            // to the same entry.
            longUrl = shortLinks.get(path.substring("/l/".length()));
        }
        if (longUrl == null) {
            send(exchange, 404, "");
            return;
        }
        // The 302 with Location sends the client on to the long link; the body is empty, so send
        // passes -1 as the length.
        exchange.getResponseHeaders().set("Location", longUrl);
        send(exchange, 302, "");
    }

    /** The first characters of the long link's SHA-256 in base 62: the same link gets the same suffix. */
    private static String suffix(String longUrl, int length) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(longUrl.getBytes(StandardCharsets.UTF_8));
            StringBuilder suffix = new StringBuilder();
            for (int i = 0; i < length; i++) {
                // Byte i of the 32-byte digest, read unsigned as 0 to 255, is taken mod 62; i %
                // digest.length wraps for lengths over 32. For example, byte 0xff is 255, and 255
                // mod 62 = 7 selects '7'.
                suffix.append(ALPHABET.charAt((digest[i % digest.length] & 0xff) % ALPHABET.length()));
            }
            return suffix.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies 8 KiB chunks until read reports end of stream, and leaves closing the stream to
        // the caller.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // For an empty body, -1 tells HttpServer that no body follows; a positive length sends a
        // body of exactly that size.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        // close ends the exchange, including the empty-body case where no output stream was
        // opened.
        exchange.close();
    }
}
