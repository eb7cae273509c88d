/*
 * Stand-in of the school's backend: the endpoints of the QR scanner's jobs (dorm inspection with its
 * photo, PC-login confirmation, school-entry whitelist and log) and the photo store the app uploads
 * to through the Qiniu SDK. Seeded from standin-data-scan.json, whose keys join the stand-in's data.
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

class ScanEndpoints {
    private static final String[] FLOORS = {"one", "two", "three", "four", "five", "six"};
    /** Uploaded files by key (the Qiniu key the app chose). */
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
    /** The blocks of Qiniu's block uploads under way, by the ctx the stand-in gave each: its bytes so far. */
    private static final Map<String, ByteArrayOutputStream> BLOCKS = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        JsonObject data = server.data();
        try (InputStream in = ScanEndpoints.class.getResourceAsStream("/standin-data-scan.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            seed.entrySet().forEach(entry -> data.add(entry.getKey(), entry.getValue()));
        } catch (Exception e) {
            throw new IllegalStateException("standin-data-scan.json", e);
        }

        // The dorm-inspection host (zdhw) and the Qiniu upload host both post to "/": the first names
        // its action in the query (a=sign, a=signList), the second sends a token and a file.
        server.on("/", call -> {
            if ("sign".equals(call.param("a"))) {
                return inspect(data, call);
            } else if ("signList".equals(call.param("a"))) {
                return result("0", inspections(data, call.param("name")));
            } else if (call.files.containsKey("file")) {
                return upload(data, call);
            }
            return result("-1", "unknown action");
        });
        // Qiniu's block upload, which the SDK uses above its putThreshhold: mkblk opens a block with its first
        // chunk, bput adds a chunk at the block's end, mkfile joins the blocks its body names (their ctx list).
        server.on("/mkblk/*", call -> chunk(call, null, 0));
        server.on("/bput/*", call -> chunk(call, call.path.split("/")[2], Long.parseLong(call.path.split("/")[3])));
        server.on("/mkfile/*", ScanEndpoints::makeFile);
        server.on("/api/Qiniu/getUploadToken", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", uploadToken(call.param("key")));
            return result("0", token);
        });
        server.on("/api/HSCPC/CodeLoginApp", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject pending = find(data.getAsJsonArray("pcLogins"), "code", call.param("code"));
            if (pending == null || !"waiting".equals(text(pending, "state"))) {
                return result("-1", "二维码已失效");
            }
            pending.addProperty("state", "confirmed");
            pending.addProperty("userId", call.param("userid"));
            return result("0", "登录成功");
        });
        server.on("/api/custom/HZ_Baimingdan", call -> {
            JsonObject entry = whitelisted(data, call.param("schoolid"), call.param("onlycode"));
            JsonObject answer = new JsonObject();
            if (entry == null) {
                answer.addProperty("state", "NO");
                answer.addProperty("msg", "该学生不在入校名单内");
                return answer;
            }
            int today = entriesToday(data, call.param("schoolid"), call.param("onlycode"));
            answer.addProperty("state", "OK");
            answer.addProperty("msg", today == 0 ? "今日第一次入校" : "今日已入校" + today + "次");
            answer.add("data", entry);
            return answer;
        });
        server.on("/api/custom/HZ_BaimingdanAddLog", call -> {
            JsonObject entry = whitelisted(data, call.param("schoolid"), call.param("onlycode"));
            JsonObject answer = new JsonObject();
            if (entry == null) {
                answer.addProperty("state", "NO");
                answer.addProperty("msg", "该学生不在入校名单内");
                return answer;
            }
            JsonObject log = new JsonObject();
            log.addProperty("schoolid", call.param("schoolid"));
            log.addProperty("onlycode", call.param("onlycode"));
            log.addProperty("userid", call.param("userid"));
            log.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            data.getAsJsonArray("entryLog").add(log);
            answer.addProperty("state", "OK");
            answer.addProperty("msg", "签到成功");
            answer.add("data", entry);
            return answer;
        });
    }

    /**
     * An upload token in Qiniu's form (access key, signature, encoded put policy), which the SDK
     * reads before it uploads: the policy's scope names the key, and it holds for an hour.
     */
    static String uploadToken(String key) {
        java.util.Base64.Encoder encoder = java.util.Base64.getUrlEncoder();
        JsonObject policy = new JsonObject();
        // a key's token allows that key only; the bucket's (key null), as Qiniu's, any key
        policy.addProperty("scope", key == null ? "standin" : "standin:" + key);
        policy.addProperty("deadline", 4102444800L);
        String encodedPolicy = encoder.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        String sign = encoder.encodeToString(Integer.toHexString(encodedPolicy.hashCode()).getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign + ":" + encodedPolicy;
    }

    /** A Qiniu form upload: the file is kept under its key, and the photo list notes it. */
    private static Object upload(JsonObject data, StandInServer.Call call) {
        String key = call.param("key");
        if (!call.param("token").equals(uploadToken(key)) && !call.param("token").equals(uploadToken(null))) {
            return error("bad token");
        }
        return stored(key, call.files.get("file"));
    }

    /** An uploaded file kept under its key: the answer names the key and the file's hash. */
    private static JsonObject stored(String key, byte[] file) {
        UPLOADS.put(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
        return answer;
    }

    /** A refused upload: Qiniu's answer names the error. */
    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    /**
     * Whether a block upload's request carries, as "Authorization: UpToken TOKEN", a token the stand-in gives
     * for key or for any key; a chunk names no key, so there the key is the one of the token's own scope.
     */
    private static boolean tokenAllows(StandInServer.Call call, String key) {
        String token = call.headers.getOrDefault("authorization", "").replaceFirst("^UpToken ", "");
        if (key == null) {
            byte[] policy = Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1));
            String scope = text(JsonParser.parseString(new String(policy, StandardCharsets.UTF_8)).getAsJsonObject(), "scope");
            key = scope.contains(":") ? scope.substring(scope.indexOf(':') + 1) : null;
        }
        return token.equals(uploadToken(key)) || token.equals(uploadToken(null));
    }

    /**
     * A chunk of a block upload put at offset of its block (a new block when ctx is null): the answer holds the
     * block's ctx and the chunk's crc32, which the SDK compares with its own.
     */
    private static Object chunk(StandInServer.Call call, String ctx, long offset) {
        ByteArrayOutputStream block = ctx == null ? new ByteArrayOutputStream() : BLOCKS.get(ctx);
        if (!tokenAllows(call, null)) {
            return error("bad token");
        } else if (block == null || block.size() != offset) {
            return error("no block " + ctx + " at offset " + offset);
        }
        ctx = ctx == null ? UUID.randomUUID().toString() : ctx;
        block.writeBytes(call.body);
        BLOCKS.put(ctx, block);
        CRC32 crc32 = new CRC32();
        crc32.update(call.body);
        JsonObject answer = new JsonObject();
        answer.addProperty("ctx", ctx);
        answer.addProperty("crc32", crc32.getValue());
        answer.addProperty("offset", block.size());
        answer.addProperty("host", "${server}");
        return answer;
    }

    /**
     * The end of a block upload (/mkfile/SIZE/NAME/VALUE/...): its blocks, joined in order, are kept under the
     * path's key (URL-safe Base64) like a form upload's file.
     */
    private static Object makeFile(StandInServer.Call call) throws IOException {
        String[] path = call.path.split("/");
        String key = null;
        for (int i = 3; i + 1 < path.length; i += 2) {
            key = path[i].equals("key") ? new String(Base64.getUrlDecoder().decode(path[i + 1]), StandardCharsets.UTF_8) : key;
        }
        if (!tokenAllows(call, key)) {
            return error("bad token");
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : new String(call.body, StandardCharsets.UTF_8).split(",")) {
            BLOCKS.remove(ctx).writeTo(file);
        }
        return file.size() == Long.parseLong(path[2]) ? stored(key, file.toByteArray()) : error("file size " + file.size());
    }

    /** Stores one inspected floor: the building's record of the day gets the floor's time. */
    private static Object inspect(JsonObject data, StandInServer.Call call) {
        int floor;
        try {
            floor = Integer.parseInt(call.param("floor"));
        } catch (NumberFormatException e) {
            floor = 0;
        }
        JsonObject answer = new JsonObject();
        if (floor < 1 || floor > FLOORS.length || call.param("img").isEmpty() || !UPLOADS.containsKey(call.param("img"))) {
            answer.addProperty("resultCode", "-1");
            answer.addProperty("msg", floor < 1 || floor > FLOORS.length ? "楼层码无效" : "请先上传照片");
            return answer;
        }
        JsonObject inspection = new JsonObject();
        inspection.addProperty("date", LocalDate.now().toString());
        inspection.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        inspection.addProperty("floor", floor);
        inspection.addProperty("floorName", call.param("floorName"));
        inspection.addProperty("name", call.param("name"));
        inspection.addProperty("phone", call.param("phone"));
        inspection.addProperty("grade", call.param("grade"));
        inspection.addProperty("img", call.param("img"));
        data.getAsJsonArray("dormInspections").add(inspection);
        answer.addProperty("resultCode", "0");
        answer.addProperty("msg", "查寝签到成功");
        return answer;
    }

    /** The inspections of a teacher (by name), one row per building and day, each floor with its time. */
    private static JsonArray inspections(JsonObject data, String name) {
        Map<String, JsonObject> rows = new java.util.LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("dormInspections")) {
            JsonObject inspection = element.getAsJsonObject();
            if (!name.isEmpty() && !name.equals(text(inspection, "name"))) {
                continue;
            }
            String rowKey = text(inspection, "date") + "|" + text(inspection, "floorName") + "|" + text(inspection, "name");
            JsonObject row = rows.computeIfAbsent(rowKey, k -> {
                JsonObject r = new JsonObject();
                r.addProperty("dates", text(inspection, "date"));
                r.addProperty("floorName", text(inspection, "floorName"));
                r.addProperty("name", text(inspection, "name"));
                r.addProperty("grade", text(inspection, "grade"));
                for (String floor : FLOORS) {
                    r.addProperty(floor, "");
                }
                return r;
            });
            row.addProperty(FLOORS[inspection.get("floor").getAsInt() - 1], text(inspection, "time"));
            int count = 0;
            for (String floor : FLOORS) {
                count += text(row, floor).isEmpty() ? 0 : 1;
            }
            row.addProperty("number", String.valueOf(count));
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        return list;
    }

    /** The whitelist entry of a student whose entry permit covers today, or null. */
    private static JsonObject whitelisted(JsonObject data, String schoolId, String onlyCode) {
        String today = LocalDate.now().toString();
        for (JsonElement element : data.getAsJsonArray("entryWhitelist")) {
            JsonObject entry = element.getAsJsonObject();
            if (text(entry, "schoolid").equals(schoolId) && text(entry, "onlycode").equals(onlyCode)
                    && text(entry, "youxiaoqist").compareTo(today) <= 0 && text(entry, "youxiaoqiet").compareTo(today) >= 0) {
                return entry;
            }
        }
        return null;
    }

    private static int entriesToday(JsonObject data, String schoolId, String onlyCode) {
        String today = LocalDate.now().toString();
        int count = 0;
        for (JsonElement element : data.getAsJsonArray("entryLog")) {
            JsonObject log = element.getAsJsonObject();
            if (text(log, "schoolid").equals(schoolId) && text(log, "onlycode").equals(onlyCode) && text(log, "time").startsWith(today)) {
                count++;
            }
        }
        return count;
    }
}
