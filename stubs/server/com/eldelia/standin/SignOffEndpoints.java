/*
 * Stand-in of the school's backend: dismissal sign-off. Each student of a class has a sign
 * state — "2" released / not home yet, "1" home, "3" an exception with its reason — and a boarding type
 * (走读/住宿). The head teacher resets the class (batch release), calls the roll, adds and removes
 * exceptions; the parent confirms the child is home. The teacher's list shows every change.
 */
package com.eldelia.standin;

import static com.eldelia.standin.LeaveEndpoints.array;
import static com.eldelia.standin.LeaveEndpoints.identity;
import static com.eldelia.standin.LeaveEndpoints.object;
import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class SignOffEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer server) {
        JsonObject data = server.data();
        String sign = "/api/studentsign/";

        server.on("/api/HSCApp/GetBanzhurenClassList", call -> {
            JsonObject teacher = identity(server, call, "userid");
            if (teacher == null) {
                return tokenExpired();
            }
            JsonArray classes = new JsonArray();
            for (JsonElement id : teacher.getAsJsonArray("classIds")) {
                JsonObject klass = find(data.getAsJsonArray("classes"), "classId", id.getAsString());
                JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(klass, "gradeId"));
                JsonObject row = new JsonObject();
                row.addProperty("ClassName", text(klass, "className"));
                row.addProperty("ClassId", klass.get("classNo").getAsInt());
                row.addProperty("GradeName", text(grade, "gradeName"));
                row.addProperty("GradeId", grade.get("gradeNo").getAsInt());
                row.addProperty("SchoolId", Integer.parseInt(text(grade, "schoolId")));
                classes.add(row);
            }
            return result(classes.size() > 0 ? "0" : "-1", classes);
        });
        server.on(sign + "banjiQiandaoList", call -> {
            JsonObject klass = klass(data, call.param("classid"));
            if (klass == null) {
                return result("-1", null);
            }
            JsonArray students = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("students")) {
                JsonObject student = element.getAsJsonObject();
                if (text(student, "classId").equals(text(klass, "classId"))) {
                    JsonObject state = state(data, student);
                    JsonObject parent = parent(data, text(student, "stuId"));
                    JsonObject row = object("StuId", text(student, "stuId"), "StuName", text(student, "stuName"),
                            "SchoolId", call.param("schoolid"), "GradeId", text(klass, "gradeId"), "ClassId", text(klass, "classId"),
                            "parentuserid", text(parent, "userId"), "parentname", text(parent, "name"));
                    for (String key : new String[]{"type", "qiandaodate", "qiandaostate", "remark", "leavestarttime", "leaveendtime"}) {
                        row.addProperty(key, text(state, key));
                    }
                    students.add(row);
                }
            }
            return result("0", students);
        });
        // Batch release: every student of the class starts again as released and not home yet.
        server.on(sign + "piliangfangjia", call -> {
            JsonObject klass = klass(data, call.param("classid"));
            if (klass == null) {
                return result("-1", null);
            }
            for (JsonElement student : data.getAsJsonArray("students")) {
                if (text(student.getAsJsonObject(), "classId").equals(text(klass, "classId"))) {
                    JsonObject state = state(data, student.getAsJsonObject());
                    set(state, "2", "", "1", call.param("remarklog").isEmpty() ? "放学离校" : call.param("remarklog"));
                }
            }
            return result("0", null);
        });
        // The roll call, and an exception removed (state "2", no remark): each listed student takes the state sent.
        server.on(sign + "banjiDianming", call -> {
            JsonArray list;
            try {
                list = JsonParser.parseString(call.param("stulist")).getAsJsonArray();
            } catch (RuntimeException e) {
                return result("-1", null);
            }
            for (JsonElement element : list) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject student = find(data.getAsJsonArray("students"), "stuId", text(sent, "stuid"));
                if (student != null) {
                    set(state(data, student), text(sent, "state"), text(sent, "remark"), "2",
                            text(sent, "remarklog").isEmpty() ? "教师点名" : text(sent, "remarklog"));
                }
            }
            return result("0", null);
        });
        server.on(sign + "YiChangZhuangtai", call -> {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
            if (student == null || call.param("remark").trim().isEmpty()) {
                return result("-1", null);
            }
            JsonObject state = state(data, student);
            set(state, "3", call.param("remark"), "2", call.param("remark"));
            state.addProperty("leavestarttime", call.param("leavestartime"));
            state.addProperty("leaveendtime", call.param("leaveendtime"));
            return result("0", null);
        });
        server.on(sign + "PutZoudu", call -> {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
            if (student == null || !("走读".equals(call.param("type")) || "住宿".equals(call.param("type")))) {
                return result("-1", null);
            }
            state(data, student).addProperty("type", call.param("type"));
            return result("0", null);
        });
        server.on(sign + "GetParentMobile", call -> {
            JsonArray phones = new JsonArray();
            for (JsonElement user : data.getAsJsonArray("users")) {
                for (JsonElement identity : user.getAsJsonObject().getAsJsonArray("identities")) {
                    if (childOf(identity.getAsJsonObject(), call.param("stuid"))) {
                        phones.add(object("username", text(user.getAsJsonObject(), "phone")));
                    }
                }
            }
            return result(phones.size() > 0 ? "0" : "-1", phones);
        });
        server.on(sign + "qiandaoStateAndList", call -> {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
            JsonObject parent = parent(data, call.param("stuid"));
            if (student == null || parent == null || !text(parent, "userId").equals(call.param("parentuserid"))) {
                return result("-1", null);
            }
            JsonObject state = state(data, student);
            JsonObject answer = object("stuid", text(student, "stuId"), "stuname", text(student, "stuName"),
                    "classid", text(student, "classId"), "gradeid", text(klass(data, text(student, "classId")), "gradeId"),
                    "schoolid", call.param("schoolid"), "parentuserid", text(parent, "userId"), "parentname", text(parent, "name"),
                    "qiandaostate", text(state, "qiandaostate"), "remark", text(state, "remark"));
            answer.add("loglist", state.getAsJsonArray("log"));
            return result("0", answer);
        });
        // The parent confirms the child is home: a released child, or one with an exception other than
        // studying away (外出学习).
        server.on(sign + "daojia", call -> {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
            JsonObject parent = parent(data, call.param("stuid"));
            if (student == null || parent == null || !text(parent, "userId").equals(call.param("parentuserid"))) {
                return result("-1", null);
            }
            JsonObject state = state(data, student);
            if ("1".equals(text(state, "qiandaostate")) || "外出学习".equals(text(state, "remark"))) {
                return result("-1", null);
            }
            set(state, "1", "", "1", "家长确认到家");
            return result("0", null);
        });
    }

    /** A class by its id ("c11") or by the number the sign-off screens carry (11). */
    private static JsonObject klass(JsonObject data, String id) {
        for (JsonElement element : data.getAsJsonArray("classes")) {
            JsonObject klass = element.getAsJsonObject();
            if (text(klass, "classId").equals(id) || text(klass, "classNo").equals(id)) {
                return klass;
            }
        }
        return null;
    }

    /** The student's sign state, made (released, 走读) on first use. */
    private static JsonObject state(JsonObject data, JsonObject student) {
        JsonArray states = array(data, "signOff");
        JsonObject state = find(states, "stuId", text(student, "stuId"));
        if (state == null) {
            state = object("stuId", text(student, "stuId"), "type", "走读", "qiandaodate", "1", "qiandaostate", "2", "remark", "",
                    "leavestarttime", "", "leaveendtime", "");
            state.add("log", new JsonArray());
            states.add(state);
        }
        return state;
    }

    private static void set(JsonObject state, String qiandaostate, String remark, String by, String log) {
        state.addProperty("qiandaostate", qiandaostate);
        state.addProperty("remark", remark);
        state.addProperty("qiandaodate", by);
        state.getAsJsonArray("log").add(object("cdate", LocalDateTime.now().format(TIME), "state", qiandaostate, "data1", log));
    }

    private static boolean childOf(JsonObject identity, String stuId) {
        if (identity.has("children")) {
            for (JsonElement child : identity.getAsJsonArray("children")) {
                if (child.getAsString().equals(stuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The parent identity whose children include the student, or null. */
    private static JsonObject parent(JsonObject data, String stuId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement identity : user.getAsJsonObject().getAsJsonArray("identities")) {
                if (childOf(identity.getAsJsonObject(), stuId)) {
                    return identity.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
