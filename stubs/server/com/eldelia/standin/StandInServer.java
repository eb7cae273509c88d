/*
 * Stand-in of the school's backend (the real one can't be had): a plain HTTP server on 127.0.0.1 that answers
 * the endpoints the app calls with JSON in the shape its model classes read. Its data lives in memory, seeded
 * from standin-data.json. Each endpoint is one small handler registered by path (see StartEndpoints).
 */
package com.eldelia.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {

    /** One endpoint: reads the request, returns what is sent back as JSON (a JsonElement, Map or bean). */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** A received request: path, form and query values, headers. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        /** The bytes of each file part of a multipart form, by part name. */
        public final Map<String, byte[]> files = new HashMap<>();
        /** The request's body as sent. */
        public byte[] body;

        Call(String path, Map<String, String> params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        /** The value sent under key, or "" when it was not sent. */
        public String param(String key) {
            String value = params.get(key);
            return value != null ? value : "";
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** token -> phone of the user who logged in with it */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final JsonObject data;
    private HttpServer server;

    public StandInServer() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("standin-data.json", e);
        }
        StartEndpoints.register(this);
        PayEndpoints.register(this);
        FamilyEndpoints.register(this);
        CultureEndpoints.register(this);
        SignEndpoints.register(this);
        ScanEndpoints.register(this);
        PhotoEndpoints.register(this);
        RecordEndpoints.register(this);
        LeaveEndpoints.register(this);
        SignOffEndpoints.register(this);
        PatrolEndpoints.register(this);
        TeacherLeaveEndpoints.register(this);
        ClassLeaveEndpoints.register(this);
        GenericLeaveEndpoints.register(this);
        HubEndpoints.register(this);
        PersonalEndpoints.register(this);
        CircleEndpoints.register(this);
        LiveEndpoints.register(this);
        PageEndpoints.register(this);
    }

    /**
     * Adds or replaces the endpoint of a path (matched without regard to case, as the school's server does);
     * "/NAME/*" takes every path under /NAME/ that has no endpoint of its own.
     */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Starts listening on 127.0.0.1 at port (0: any free port). */
    public StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app, e.g. http://127.0.0.1:35001 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public JsonObject data() {
        return data;
    }

    // ---- helpers for endpoints ----

    /** Issues a new token for the user with this phone. */
    public String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    /** The user who owns a token, or null when the token was never issued. */
    public JsonObject userOfToken(String token) {
        String phone = tokens.get(token);
        return phone == null ? null : find(data.getAsJsonArray("users"), "phone", phone);
    }

    /** The first object of array whose key has value, or null. */
    public static JsonObject find(JsonArray array, String key, String value) {
        if (array == null) {
            return null;
        }
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** The data's users but the sub-accounts, which share their main account's identities: each person once. */
    public static List<JsonObject> mainAccounts(JsonObject data) {
        List<JsonObject> accounts = new ArrayList<>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (!user.getAsJsonObject().has("ownerUserId")) {
                accounts.add(user.getAsJsonObject());
            }
        }
        return accounts;
    }

    public static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** A name without the 级 or 班 that the app's lines add after it: 一年级 → 一年, 一年级1班 → 一年级1. */
    public static String bare(String name, String suffix) {
        return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
    }

    /** A class's number in its grade, for the lines that add 级 to the grade and 班 to the class: 一年级1班 → 1. */
    public static String classNo(String className) {
        String name = bare(className, "班");
        return name.substring(name.lastIndexOf('级') + 1);
    }

    /** {"resultCode": code} plus the given data (if not null). */
    public static JsonObject result(String code, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        if (data != null) {
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return answer;
    }

    /** The answer of a request whose token is unknown: the app signs out on "-2". */
    public static JsonObject tokenExpired() {
        JsonObject answer = result("-2", null);
        answer.addProperty("msg", "登录已过期");
        return answer;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] uploaded = ScanEndpoints.UPLOADS.get(path.substring("/files/".length()));
                send(exchange, 200, uploaded != null ? "image/jpeg" : "image/png", uploaded != null ? uploaded : png(path));
                return;
            }
            if (find(data.getAsJsonArray("cultureVideos"), "videourl", "${server}" + path) != null
                    || ("${server}" + exchange.getRequestURI().getRawPath()).equals(text(data.getAsJsonObject("familyService"), "guideVideo"))) {
                send(exchange, 200, "video/mp4", mp4(300));
                return;
            }
            Endpoint endpoint = endpoints.get(path.replaceAll("/+", "/").toLowerCase(Locale.ROOT));
            if (endpoint == null) {
                endpoint = endpoints.get(path.replaceAll("^(/[^/]+)/.*", "$1/*").toLowerCase(Locale.ROOT));
            }
            if (endpoint == null && PageEndpoints.isPage(path)) {
                endpoint = call -> PageEndpoints.general(data, call);
            }
            if (endpoint == null) {
                send(exchange, 404, "application/json", "{\"resultCode\":\"-404\",\"msg\":\"no such endpoint\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, params, files);
            }
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((key, values) -> headers.put(key.toLowerCase(Locale.ROOT), values.get(0)));
            Call call = new Call(path, params, headers);
            call.files.putAll(files);
            call.body = body;
            Object answer = endpoint.answer(call);
            if (answer instanceof PageEndpoints.Page) {
                String html = ((PageEndpoints.Page) answer).html().replace("${server}", url());
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
            // Picture and page addresses in the data are written as ${server}/...
            json = json.replace("${server}", url());
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("stand-in: " + exchange.getRequestURI() + ": " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; a file part is kept as "file:<name>:<size>", its bytes in files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            }
            params.put(name.group(1), file.find() ? "file:" + file.group(1) + ":" + content.length()
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** A plain picture for /files/<name>.png: one solid colour taken from the name. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x808080 | (path.hashCode() & 0x7f7f7f)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A video the data names (a culture-centre video, the family numbers' guide): a plain MP4 of the given seconds with no picture (its file type and movie header). */
    private static byte[] mp4(int seconds) {
        java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.allocate(140);
        mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.ISO_8859_1));
        mp4.putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1)).putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1));
        // version 0, created and modified at 0, a time scale of 1000 a second, the length, rate 1.0, volume 1.0
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        // reserved, then the unit matrix, then the next track's id
        mp4.position(mp4.position() + 10).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
        return mp4.putInt(136, 1).array();
    }

    /** Decodes the Base64 the app sends for phone and password. */
    public static String fromBase64(String value) {
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    /** Runs the stand-in alone: java com.eldelia.standin.StandInServer [port] */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.url());
    }
}
