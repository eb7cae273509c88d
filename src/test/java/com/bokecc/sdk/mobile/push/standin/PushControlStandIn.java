package com.bokecc.sdk.mobile.push.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Stand-in for the push control servers (portal.example and control.example) on 127.0.0.1:
 * publisher login, live create/start/stop and record start/stop/pause/resume, for the rooms whose
 * publisher passwords it is given (the school's stand-in holds them), printing each change of a
 * live or record; and the push socket as an engine.io 4 polling endpoint (/socket.io/). stop()
 * drops every connection, start() listens again on the same port with the same rooms.
 */
public class PushControlStandIn {

    /**
     * One room's state: liveId is null until a create. liveState moves none, created, started,
     * stopped; recordState moves between idle, recording and paused through transition.
     */
    private static class Room {
        String liveId;
        String liveState = "none";
        String recordState = "idle";
    }

    /**
     * A room exists only for ids this returns a non-empty password for; it is asked again on every
     * request.
     */
    private final Function<String, String> publisherPasswords;
    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /**
     * Maps each session id to the packets waiting for that client's next GET.
     */
    private final Map<String, LinkedBlockingQueue<String>> sockets = new ConcurrentHashMap<>();
    private final String rtmpBaseUrl;
    /**
     * 0 before the first start, which lets the system pick a port. Later starts bind that same
     * port, so clients keep their address across a restart.
     */
    private int port;
    private int liveCount;
    private HttpServer server;

    /**
     * rtmpBaseUrl: where created lives publish, e.g. rtmp://127.0.0.1:port/live; publisherPasswords: a room's
     * publisher password by its id, empty or null when there is no such room.
     */
    public PushControlStandIn(String rtmpBaseUrl, Function<String, String> publisherPasswords) throws IOException {
        this.rtmpBaseUrl = rtmpBaseUrl;
        this.publisherPasswords = publisherPasswords;
        // Started here, so address() is usable as soon as the constructor returns.
        start();
    }

    public String liveState(String roomId) {
        // Only rooms that some request with a valid password has created are in the map.
        return rooms.get(roomId).liveState;
    }

    public String address() {
        return "http://127.0.0.1:" + port;
    }

    public synchronized void start() throws IOException {
        // A backlog of 0 makes HttpServer use the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        // A cached pool lets a socket GET that blocks up to 5 s run beside other requests instead
        // of holding them up.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (JSONException e) {
                    // A JSONException while building a reply becomes a 500 with the exception text
                    // as body.
                    reply(exchange, 500, e.toString());
                }
            }
        });
        server.start();
    }

    public synchronized void stop() {
        // stop(0) closes at once without waiting for exchanges in progress. Clearing sockets makes
        // every old sid unknown, so a client polling after a restart gets 400 and must handshake
        // again.
        server.stop(0);
        sockets.clear();
    }

    private void serve(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/socket.io")) {
            socket(exchange, query);
            return;
        }
        // String.valueOf turns a missing roomid into the text null, which is then looked up like
        // any other id.
        String roomId = String.valueOf(query.get("roomid"));
        String password = publisherPasswords.apply(roomId);
        // computeIfAbsent creates the room on its first valid request and returns the same object
        // afterwards, so state carries across calls.
        Room room = password == null || password.isEmpty() ? null : rooms.computeIfAbsent(roomId, id -> new Room());
        JSONObject data = new JSONObject();
        String error = null;
        if (room == null) {
            error = "no such room";
        } else if (path.endsWith("/api/view/login/publisher")) {
            // On login viewertoken carries the publisher password. Success returns room settings
            // and this server's own address as pusher, so the client's socket also comes here.
            if (password.equals(query.get("viewertoken"))) {
                data.put("room", new JSONObject().put("module", 1).put("manuallyRecordMode", 1));
                data.put("pusher", address());
            } else {
                error = "wrong password";
            }
        } else if (path.endsWith("/api/live/create")) {
            // One counter serves all rooms: the first create anywhere gives live1, the next live2.
            // The room's liveId and liveState are replaced whatever they were.
            room.liveId = "live" + (++liveCount);
            room.liveState = "created";
            data.put("liveid", room.liveId).put("rtmp", rtmpBaseUrl + "/" + room.liveId);
        } else if (path.contains("/api/")) {
            // The last path segment is the action, e.g. a path ending /api/live/start gives start.
            String action = path.substring(path.lastIndexOf('/') + 1);
            // Calls must name the room's latest created live in liveid; otherwise nothing changes.
            if (!String.valueOf(room.liveId).equals(query.get("liveid"))) {
                error = "no such live";
            } else if (path.contains("/api/live/")) {
                error = transition(room, true, action);
            } else {
                error = transition(room, false, action);
            }
        } else {
            // Only known rooms reach this: an unknown room gets "no such room" in the JSON
            // envelope whatever its path.
            reply(exchange, 404, "not found");
            return;
        }
        // Refusals are still HTTP 200, so clients have to read success. The body is
        // {"success":true,"data":{...}} or {"success":false,"error":"..."}.
        JSONObject result = new JSONObject().put("success", error == null);
        result.put(error == null ? "data" : "error", error == null ? data : error);
        reply(exchange, 200, result.toString());
    }

    /** The state changes each call may make; anything else is refused. */
    private static String transition(Room room, boolean live, String action) {
        // Example: record start from idle gives recording, pause gives paused, resume gives
        // recording, and stop from recording or paused gives idle. Pause while idle returns
        // "cannot pause when idle" and leaves the state unchanged.
        String from = live ? room.liveState : room.recordState;
        String to = null;
        if (live && action.equals("start") && from.equals("created")) {
            to = "started";
        } else if (live && action.equals("stop") && from.equals("started")) {
            to = "stopped";
        } else if (!live && action.equals("start") && from.equals("idle")) {
            to = "recording";
        } else if (!live && action.equals("stop") && !from.equals("idle")) {
            to = "idle";
        } else if (!live && action.equals("pause") && from.equals("recording")) {
            to = "paused";
        } else if (!live && action.equals("resume") && from.equals("paused")) {
            to = "recording";
        }
        if (to == null) {
            return "cannot " + action + " when " + from;
        }
        if (live) {
            room.liveState = to;
        } else {
            room.recordState = to;
        }
        // Printed so the test output shows each accepted change of a live or record.
        System.out.println("push control stand-in: " + (live ? "live " : "record ") + room.liveId + " " + to);
        return null;
    }

    /**
     * engine.io 4 over polling: the handshake opens a session; a POST carries the client's
     * packets (socket.io connect "40" is answered with "40{sid}"); a GET waits for packets, and
     * sends a ping when none come.
     */
    private void socket(HttpExchange exchange, Map<String, String> query) throws IOException {
        String sid = query.get("sid");
        // No sid marks an engine.io handshake, which opens a session with an empty queue.
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            sockets.put(sid, new LinkedBlockingQueue<String>());
            exchange.getResponseHeaders().add("Set-Cookie", "route=standin" + port);
            // "0" is the engine.io open packet. The empty upgrades list keeps the client on
            // polling, and pingInterval is 5000, the same as the 5 s GET wait below.
            reply(exchange, 200, "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":5000,"
                    + "\"pingTimeout\":5000,\"maxPayload\":1000000}");
            return;
        }
        LinkedBlockingQueue<String> packets = sockets.get(sid);
        if (packets == null) {
            // Sessions cleared by stop() or closed by the client end here with engine.io's
            // unknown-session reply.
            reply(exchange, 400, "{\"code\":1,\"message\":\"Session ID unknown\"}");
            return;
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            // A polling body separates packets with U+001E. "40" (socket.io connect) queues a
            // connect reply with a fresh sid and "1" (close) ends the session. Other packets, such
            // as a pong "3", change nothing.
            for (String packet : read(exchange.getRequestBody()).split("\u001e")) {
                if (packet.startsWith("40")) {
                    packets.add("40{\"sid\":\"" + UUID.randomUUID() + "\"}");
                } else if (packet.equals("1")) {
                    sockets.remove(sid);
                }
            }
            reply(exchange, 200, "ok");
            return;
        }
        StringBuilder body = new StringBuilder();
        try {
            // A GET waits up to 5 s for the first packet and sends "2" (ping) if none came, which
            // keeps the client polling. Anything queued after that goes out in the same response.
            String packet = packets.poll(5, TimeUnit.SECONDS);
            body.append(packet == null ? "2" : packet);
            while ((packet = packets.poll()) != null) {
                body.append('\u001e').append(packet);
            }
        } catch (InterruptedException e) {
            // "6" is the engine.io noop, sent when the wait is interrupted.
            body.append("6");
        }
        reply(exchange, 200, body.toString());
    }

    /**
     * Pairs without '=' or with an empty name are skipped, values are URL-decoded while names are
     * not, and a repeated name keeps its last value. Example: a=1&b&=2&a=x%20y gives only a = "x
     * y".
     */
    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads until the stream ends, collecting all bytes before decoding, so a multi-byte
        // character split across reads stays whole.
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
        // The length is the UTF-8 byte count, not the character count, so the declared size
        // matches what is written.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        } catch (IOException ignore) {
            // the connection was dropped by stop()
        }
    }
}
