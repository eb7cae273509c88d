/*
 * Stand-in of the school's backend: a teacher's own leave. The request names its approver (the
 * school's director); it waits in the director's pending list until approved ("3") or refused ("2"), and
 * the teacher can cancel (销假, "4") it. The generic flow (教师请假通用) keeps its requests the same way,
 * with the chosen approver and the teachers copied in.
 */
package com.eldelia.standin;

import static com.eldelia.standin.LeaveEndpoints.array;
import static com.eldelia.standin.LeaveEndpoints.identity;
import static com.eldelia.standin.LeaveEndpoints.object;
import static com.eldelia.standin.LeaveEndpoints.stored;
import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class TeacherLeaveEndpoints {
    static final String PENDING = "0";
    static final String REFUSED = "2";
    static final String APPROVED = "3";
    static final String CANCELLED = "4";
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    static void register(StandInServer server) {
        JsonObject data = server.data();
        JsonArray leaves = array(data, "teacherLeaves");
        String leave = "/api/Leave/";

        server.on(leave + "GetTeacherBaseInfo", call -> {
            JsonObject teacher = identity(server, call, "userid");
            if (teacher == null) {
                return tokenExpired();
            }
            // The working hours of today, as "yyyy-MM-dd HH:mm".
            String today = LocalDateTime.now().format(STORED).substring(0, 10) + " ";
            JsonObject info = object("realname", text(teacher, "name"), "username", phone(data, teacher), "usertype", text(teacher, "duty"),
                    "leadateamst", today + "08:00", "leadateamet", today + "12:00", "leadatepmst", today + "14:00", "leadatepmet", today + "18:00");
            JsonArray approvers = new JsonArray();
            for (JsonObject director : directors(data, text(teacher, "schoolId"))) {
                approvers.add(object("teachername", text(director, "name"), "userid", text(director, "userId"), "username", phone(data, director)));
            }
            info.add("approverListInfo", approvers);
            return result("0", info);
        });
        server.on(leave + "TeacherQingjia", call -> {
            JsonObject teacher = identity(server, call, "userid");
            if (teacher == null) {
                return tokenExpired();
            }
            String start = stored(call.param("starttime"));
            String end = stored(call.param("endtime"));
            if (start == null || end == null || end.compareTo(start) <= 0 || call.param("shenpiuserid").isEmpty()) {
                return result("-1", "请假信息有误");
            }
            for (JsonElement element : leaves) {
                JsonObject other = element.getAsJsonObject();
                if (text(other, "userid").equals(text(teacher, "userId")) && PENDING.equals(text(other, "state"))) {
                    return result("-4", "当前还有审批未完成，不能重复申请!");
                }
            }
            if (start.compareTo(LocalDateTime.now().format(STORED)) <= 0) {
                return result("-6", "请假时间必须大于当前时间!");
            }
            JsonObject request = object("leaid", "TL" + NEXT.getAndIncrement(), "userid", text(teacher, "userId"),
                    "realname", text(teacher, "name"), "schoolid", text(teacher, "schoolId"), "starttime", start, "endtime", end,
                    "createtime", LocalDateTime.now().withNano(0).format(STORED), "state", PENDING);
            copy(request, call, "usertype", "daynum", "leatype", "remark", "shenpiuserid", "shenpiusername", "shenpirealname");
            leaves.add(request);
            return result("0", text(request, "leaid"));
        });
        server.on(leave + "PutTeacherQingjia", call -> {
            JsonObject request = own(server, call, leaves);
            if (request == null || !PENDING.equals(text(request, "state"))) {
                return result("-1", null);
            }
            request.addProperty("starttime", stored(call.param("starttime")));
            request.addProperty("endtime", stored(call.param("endtime")));
            copy(request, call, "daynum", "leatype", "remark", "shenpiuserid", "shenpiusername", "shenpirealname");
            return result("0", null);
        });
        server.on(leave + "GetTeacherQingjiaList", call -> {
            JsonObject teacher = identity(server, call, "userid");
            if (teacher == null) {
                return tokenExpired();
            }
            JsonArray records = new JsonArray();
            for (JsonElement element : leaves) {
                if (text(element.getAsJsonObject(), "userid").equals(text(teacher, "userId"))) {
                    records.add(element);
                }
            }
            return result(records.size() > 0 ? "0" : "-3", records);
        });
        // The teacher's detail, and the director's (which sends the state it lists).
        server.on(leave + "GetTeacherQingjiaJiaState", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject request = find(leaves, "leaid", call.param("leaid"));
            JsonArray answer = new JsonArray();
            if (request != null) {
                answer.add(request);
            }
            return result(request == null ? "-1" : "0", answer);
        });
        server.on(leave + "TeacherXiaojia", call -> {
            JsonObject request = own(server, call, leaves);
            if (request == null || !(PENDING.equals(text(request, "state")) || APPROVED.equals(text(request, "state")))) {
                return result("-1", null);
            }
            request.addProperty("state", CANCELLED);
            return result("0", null);
        });
        server.on(leave + "DaiShenPiList", call -> forApprover(server, call, leaves, true));
        server.on(leave + "YiShenPiList", call -> forApprover(server, call, leaves, false));
        // The director's screen sends the requesting teacher's id as "userid"; the approver is the token's user.
        server.on(leave + "PutTeacherQingjiaJiaState", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            if (user == null) {
                return tokenExpired();
            }
            JsonObject request = find(leaves, "leaid", call.param("leaid"));
            String state = call.param("state");
            if (request == null || find(user.getAsJsonArray("identities"), "userId", text(request, "shenpiuserid")) == null) {
                return result("-1", null);
            }
            boolean decide = (APPROVED.equals(state) || REFUSED.equals(state)) && PENDING.equals(text(request, "state"));
            boolean cancel = CANCELLED.equals(state) && APPROVED.equals(text(request, "state"));
            if (!decide && !cancel) {
                return result("-1", null);
            }
            request.addProperty("state", state);
            return result("0", null);
        });
    }

    /** The request the signed-in teacher owns, by "leaid". */
    private static JsonObject own(StandInServer server, StandInServer.Call call, JsonArray leaves) {
        JsonObject teacher = identity(server, call, "userid");
        JsonObject request = find(leaves, "leaid", call.param("leaid"));
        return teacher == null || request == null || !text(request, "userid").equals(text(teacher, "userId")) ? null : request;
    }

    /** The director's requests: waiting for a decision, or already decided. */
    private static Object forApprover(StandInServer server, StandInServer.Call call, JsonArray leaves, boolean pending) {
        JsonObject director = identity(server, call, "userid");
        if (director == null) {
            return tokenExpired();
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : leaves) {
            JsonObject request = element.getAsJsonObject();
            if (text(request, "shenpiuserid").equals(text(director, "userId")) && PENDING.equals(text(request, "state")) == pending) {
                rows.add(request);
            }
        }
        return result(rows.size() > 0 ? "0" : "-3", rows);
    }

    private static void copy(JsonObject request, StandInServer.Call call, String... keys) {
        for (String key : keys) {
            request.addProperty(key, call.param(key));
        }
    }

    private static String phone(JsonObject data, JsonObject identity) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().getAsJsonArray("identities").contains(identity)) {
                return text(user.getAsJsonObject(), "phone");
            }
        }
        return "";
    }

    /** The school's directors (the identities with the director's home grid), who approve teachers' leave. */
    private static List<JsonObject> directors(JsonObject data, String schoolId) {
        List<JsonObject> directors = new ArrayList<>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement element : user.getAsJsonObject().getAsJsonArray("identities")) {
                JsonObject identity = element.getAsJsonObject();
                if (text(identity, "schoolId").equals(schoolId) && "director".equals(text(identity, "grid"))) {
                    directors.add(identity);
                }
            }
        }
        return directors;
    }
}
