/*
 * Stand-in of the school's backend: the generic teacher leave (教师请假通用). A request names the
 * colleagues who review it (sendusers); each of them sees it among the requests to review until one
 * approves ("1") or refuses ("2") it; the teacher may close (销假, "4") it. The statistics list every
 * request the teacher filed or reviews.
 */
package com.eldelia.standin;

import static com.eldelia.standin.LeaveEndpoints.array;
import static com.eldelia.standin.LeaveEndpoints.object;
import static com.eldelia.standin.LeaveEndpoints.stored;
import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.mainAccounts;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class GenericLeaveEndpoints {
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    static void register(StandInServer server) {
        JsonObject data = server.data();
        JsonArray leaves = array(data, "genericLeaves");
        String leave = "/api/Leave/TeacherLeave_";

        server.on(leave + "GetLeaType", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement type : data.getAsJsonArray("leaveTypes")) {
                types.add(object("id", text(type.getAsJsonObject(), "typeId"), "leaveType", text(type.getAsJsonObject(), "typeName")));
            }
            return result("0", types);
        });
        // The colleagues who can be asked to review (everyone of the school but the teacher).
        server.on(leave + "GetLeaSendUserList_no", call -> {
            JsonObject teacher = teacher(data, call.param("userid"));
            if (teacher == null) {
                return result("-5", null);
            }
            JsonArray colleagues = new JsonArray();
            for (JsonObject other : teachers(data)) {
                if (text(other, "schoolId").equals(text(teacher, "schoolId")) && other != teacher) {
                    colleagues.add(object("userid", text(other, "userId"), "realname", text(other, "name"), "gid", text(other, "schoolId"),
                            "BPImage", "${server}/files/" + text(other, "userId") + ".png"));
                }
            }
            return result("0", colleagues);
        });
        server.on(leave + "AddLeave", call -> {
            JsonObject teacher = signedIn(server, call, "userid");
            if (teacher == null) {
                return tokenExpired();
            }
            String start = stored(call.param("starttime"));
            String end = stored(call.param("endtime"));
            if (start == null || end == null || end.compareTo(start) <= 0 || call.param("sendusers").isEmpty()
                    || call.param("remark").trim().isEmpty()) {
                return result("-1", "请假信息有误");
            }
            JsonObject request = object("leaid", "GL" + NEXT.getAndIncrement(), "userid", text(teacher, "userId"),
                    "realname", text(teacher, "name"), "starttime", start, "endtime", end, "state", "0",
                    "createtime", LocalDateTime.now().withNano(0).format(STORED), "daynum", call.param("daynum"),
                    "leatype", call.param("leatype"), "remark", call.param("remark"), "sendusers", call.param("sendusers"));
            leaves.add(request);
            return result("0", "提交成功");
        });
        server.on(leave + "GetLeaveList", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement element : leaves) {
                JsonObject request = element.getAsJsonObject();
                if ("0".equals(text(request, "state")) && reviews(request, call.param("userId"))) {
                    rows.add(request);
                }
            }
            return result("0", rows);
        });
        server.on(leave + "ShenpiLeaveInfo_ok", call -> decide(server, call, leaves, "1", "已批准"));
        server.on(leave + "ShenpiLeaveInfo_cancel", call -> decide(server, call, leaves, "2", "已驳回"));
        server.on(leave + "GetTeacherAllLeave", call -> {
            if (signedIn(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonArray rows = new JsonArray();
            for (JsonElement element : leaves) {
                JsonObject request = element.getAsJsonObject();
                boolean mine = text(request, "userid").equals(call.param("userId"));
                if (mine || reviews(request, call.param("userId"))) {
                    JsonObject row = request.deepCopy();
                    row.addProperty("my", mine ? "1" : "0");
                    rows.add(row);
                }
            }
            return result("0", rows);
        });
        server.on(leave + "Leave_xiaojia", call -> {
            JsonObject teacher = signedIn(server, call, "userId");
            if (teacher == null) {
                return tokenExpired();
            }
            JsonObject request = find(leaves, "leaid", call.param("leaid"));
            if (request == null || !text(request, "userid").equals(text(teacher, "userId"))
                    || !("0".equals(text(request, "state")) || "1".equals(text(request, "state")))) {
                return result("-1", "不可销假");
            }
            request.addProperty("state", "4");
            return result("0", "销假成功");
        });
    }

    private static Object decide(StandInServer server, StandInServer.Call call, JsonArray leaves, String state, String done) {
        if (signedIn(server, call, "userId") == null) {
            return tokenExpired();
        }
        JsonObject request = find(leaves, "leaid", call.param("leaid"));
        if (request == null || !reviews(request, call.param("userId")) || !"0".equals(text(request, "state"))) {
            return result("-1", "不可审批");
        }
        request.addProperty("state", state);
        return result("0", done);
    }

    private static boolean reviews(JsonObject request, String userId) {
        return Arrays.asList(text(request, "sendusers").split(",")).contains(userId);
    }

    /** The teacher identity whose token was sent, under key. */
    private static JsonObject signedIn(StandInServer server, StandInServer.Call call, String key) {
        JsonObject user = server.userOfToken(call.param("token"));
        return user == null ? null : find(user.getAsJsonArray("identities"), "userId", call.param(key));
    }

    private static JsonObject teacher(JsonObject data, String userId) {
        for (JsonObject teacher : teachers(data)) {
            if (text(teacher, "userId").equals(userId)) {
                return teacher;
            }
        }
        return null;
    }

    private static List<JsonObject> teachers(JsonObject data) {
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonObject user : mainAccounts(data)) {
            for (JsonElement identity : user.getAsJsonArray("identities")) {
                if ("1".equals(text(identity.getAsJsonObject(), "type"))) {
                    teachers.add(identity.getAsJsonObject());
                }
            }
        }
        return teachers;
    }
}
