/*
 * Stand-in of the school's backend: the live-class endpoints (CC rooms per class with their replays and the
 * parents' watch records, on the CC host's paths; the Polyv class-live accounts).
 * Answers use the CC host's form ({"state": "ok"|"fail", "msg": ...}) or the school's ({"resultCode": ...}).
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class LiveEndpoints {
    private static final String[] ROOM_FIELDS = {"id", "name", "desc", "teacherName", "playPassword", "publisherPassword",
            "isRecordVisible", "classIds", "templateName", "templateType"};
    /** CC's room templates by the mode the app sends (its picker's three). */
    private static final Map<String, String> TEMPLATES = Map.of("1", "视频直播", "3", "视频直播+聊天互动",
            "5", "视频直播+聊天互动+直播文档+直播问答");

    static void register(StandInServer server) {
        JsonObject data = server.data();

        server.on("/api/room/getListByClassId", call -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("ccRooms")) {
                JsonObject room = element.getAsJsonObject();
                if (classIds(room).contains(call.param("classId"))) {
                    rooms.add(copy(room, ROOM_FIELDS));
                }
            }
            return cc("ok", "", "roomList", rooms);
        });
        server.on("/api/room/getListByTeacherId", call -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("ccRooms")) {
                JsonObject room = element.getAsJsonObject();
                if (text(room, "userId").equals(call.param("userId"))) {
                    rooms.add(copy(room, ROOM_FIELDS));
                }
            }
            return cc("ok", "", "roomList", rooms);
        });
        server.on("/api/room/getDetailById", call -> {
            JsonObject room = find(data.getAsJsonArray("ccRooms"), "id", call.param("roomId"));
            return room == null ? cc("fail", "直播间不存在", null, null) : cc("ok", "", "room", copy(room, ROOM_FIELDS));
        });
        server.on("/api/room/create", call -> {
            if (call.param("title").trim().isEmpty() || call.param("classNames").isEmpty()) {
                return cc("fail", "请填写标题并选择班级", null, null);
            }
            JsonArray rooms = data.getAsJsonArray("ccRooms");
            JsonObject room = new JsonObject();
            room.addProperty("id", "R" + (rooms.size() + 1) + "-" + System.currentTimeMillis() % 100000);
            room.addProperty("userId", call.param("userId"));
            room.addProperty("teacherName", call.param("name"));
            room.addProperty("playPassword", String.valueOf(100000 + rooms.size()));
            room.addProperty("publisherPassword", String.valueOf(200000 + rooms.size()));
            edit(room, call);
            rooms.add(room);
            return cc("ok", "创建成功", null, null);
        });
        server.on("/api/room/update", call -> {
            JsonObject room = find(data.getAsJsonArray("ccRooms"), "id", call.param("roomId"));
            if (room == null || !text(room, "userId").equals(call.param("userId"))) {
                return cc("fail", "直播间不存在", null, null);
            }
            edit(room, call);
            return cc("ok", "修改成功", null, null);
        });
        server.on("/api/room/delete", call -> {
            JsonObject room = find(data.getAsJsonArray("ccRooms"), "id", call.param("roomId"));
            if (room == null || !text(room, "userId").equals(call.param("userId"))) {
                return cc("fail", "直播间不存在", null, null);
            }
            data.getAsJsonArray("ccRooms").remove(room);
            JsonArray records = data.getAsJsonArray("ccRecords");
            for (int i = records.size() - 1; i >= 0; i--) {
                if (text(records.get(i).getAsJsonObject(), "roomId").equals(call.param("roomId"))) {
                    records.remove(i);
                }
            }
            return cc("ok", "删除成功", null, null);
        });

        server.on("/api/record/getListByRoomId", call -> {
            int size = Integer.parseInt(call.param("pageSize").isEmpty() ? "20" : call.param("pageSize"));
            int index = Integer.parseInt(call.param("pageIndex").isEmpty() ? "1" : call.param("pageIndex"));
            JsonArray page = new JsonArray();
            int seen = 0;
            for (JsonElement element : data.getAsJsonArray("ccRecords")) {
                JsonObject record = element.getAsJsonObject();
                if (text(record, "roomId").equals(call.param("roomId")) && seen++ >= (index - 1) * size && page.size() < size) {
                    page.add(copy(record, "id", "liveId", "recordStatus", "stopTime", "startTime", "title", "desc"));
                }
            }
            return cc("ok", "", "recordList", page);
        });
        server.on("/api/record/update", call -> {
            JsonObject record = find(data.getAsJsonArray("ccRecords"), "id", call.param("recordId"));
            if (record == null || call.param("title").trim().isEmpty()) {
                return cc("fail", "修改失败", null, null);
            }
            record.addProperty("title", call.param("title"));
            record.addProperty("desc", call.param("desc"));
            return cc("ok", "修改成功", null, null);
        });
        server.on("/api/record/delete", call -> {
            JsonObject record = find(data.getAsJsonArray("ccRecords"), "id", call.param("recordId"));
            if (record == null) {
                return cc("fail", "回放不存在", null, null);
            }
            data.getAsJsonArray("ccRecords").remove(record);
            return cc("ok", "删除成功", null, null);
        });
        server.on("/api/saveRecord", call -> {
            if (call.param("stuId").isEmpty() || call.param("roomId").isEmpty()) {
                return result("-1", null);
            }
            JsonObject watch = new JsonObject();
            for (String key : new String[]{"stuId", "studentName", "classId", "className", "schoolId", "type", "roomId", "roomName"}) {
                watch.addProperty(key, call.param(key));
            }
            watch.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            data.getAsJsonArray("watchRecords").add(watch);
            return result("0", null);
        });
        server.on("/api/HSCApp/H5jsq_zb", call -> result("0", new JsonArray()));

        // Polyv class live: the live account of a class
        server.on("/api/HSCApp/GetClassLive", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuId"));
            return classLive(data, text(student, "classId"));
        });
        server.on("/api/HSCApp/GetClassLiveTea", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            return classLive(data, call.param("classId"));
        });
    }

    private static JsonObject classLive(JsonObject data, String classId) {
        JsonObject live = find(data.getAsJsonArray("classLives"), "classId", classId);
        if (live == null) {
            return result("-1", new JsonArray());
        }
        JsonArray list = new JsonArray();
        list.add(copy(live, "liveroom", "livepwd", "liveurl"));
        return result("0", list);
    }

    private static void edit(JsonObject room, StandInServer.Call call) {
        room.addProperty("name", call.param("title"));
        room.addProperty("desc", call.param("description"));
        room.addProperty("classIds", call.param("classNames"));
        room.addProperty("isRecordVisible", call.param("isRecordVisible"));
        room.addProperty("templateType", call.param("mode"));
        room.addProperty("templateName", TEMPLATES.get(call.param("mode")));
    }

    private static List<String> classIds(JsonObject room) {
        return Arrays.asList(text(room, "classIds").split(","));
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    private static JsonObject cc(String state, String msg, String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("msg", msg);
        if (key != null) {
            answer.add(key, value);
        }
        return answer;
    }
}
