/*
 * Stand-in of the school's backend: student leave requests. A parent's request is stored and
 * waits in the head teacher's pending list; approving, refusing, cancelling (销假) and extending change
 * its state, which the parent's records and the detail show. Pick-up persons are kept per student.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class LeaveEndpoints {
    static final String PENDING = "0";
    static final String APPROVED = "1";
    static final String REFUSED = "2";
    static final String EXTENDED = "3";
    static final String CLOSED = "4";
    private static final Map<String, String> LABELS = Map.of(PENDING, "未审核", APPROVED, "已同意", REFUSED, "已拒绝",
            EXTENDED, "已延长", CLOSED, "已销假");
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    static void register(StandInServer server) {
        JsonObject data = server.data();
        JsonArray leaves = array(data, "leaveRequests");
        JsonArray pickUps = array(data, "pickUpPersons");
        String leave = "/api/Leave/";

        server.on(leave + "GetLeaveType", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement type : data.getAsJsonArray("leaveTypes")) {
                types.add(object("id", text(type.getAsJsonObject(), "typeId"), "leaveType", text(type.getAsJsonObject(), "typeName")));
            }
            return result("0", types);
        });
        server.on(leave + "GetSunleatype", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement type : array(data, "sickTypes")) {
                if (text(type.getAsJsonObject(), "leatypeid").equals(call.param("leatypeid"))) {
                    types.add(type);
                }
            }
            return result(types.size() > 0 ? "0" : "-1", types);
        });
        server.on(leave + "CheckLeaveTime", call -> result("0", "可以请假"));

        server.on(leave + "PostLeaveInfo", call -> {
            JsonObject parent = identity(server, call, "userId");
            if (parent == null) {
                return tokenExpired();
            }
            String start = stored(call.param("startTime"));
            String end = stored(call.param("endTime"));
            if (call.param("remark").trim().isEmpty() || start == null || end == null || end.compareTo(start) <= 0) {
                return result("-1", null);
            }
            for (JsonElement element : leaves) {
                JsonObject other = element.getAsJsonObject();
                if (text(other, "stuId").equals(call.param("stuId")) && isOpen(other) && !"special".equals(text(other, "kind"))
                        && start.compareTo(text(other, "endTime")) < 0 && text(other, "startTime").compareTo(end) < 0) {
                    return result("-5", null);
                }
            }
            JsonObject request = new JsonObject();
            request.addProperty("id", String.valueOf(NEXT.getAndIncrement()));
            request.addProperty("leaId", "L" + request.get("id").getAsString());
            for (String key : new String[]{"stuId", "stuname", "classid", "gradeid", "onlycode", "schoolid", "userId", "dayNum",
                    "leaType", "remark", "sunleatype", "jsrxingming", "jsrshouji", "jsrIdcard", "jsrguanxi", "jsrid"}) {
                request.addProperty(key, call.param(key));
            }
            request.addProperty("startTime", start);
            request.addProperty("endTime", end);
            request.addProperty("creatime", LocalDateTime.now().withNano(0).format(STORED));
            request.addProperty("state", PENDING);
            leaves.add(request);
            JsonArray answer = new JsonArray();
            answer.add(object("id", text(request, "id"), "leaId", text(request, "leaId")));
            return result("0", answer);
        });
        server.on(leave + "PostModifyLeave", call -> {
            JsonObject request = find(leaves, "leaId", call.param("leaveId"));
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            if (request == null || !PENDING.equals(text(request, "state"))) {
                return result("-1", "");
            }
            for (String key : new String[]{"dayNum", "leaType", "remark", "sunleatype", "jsrxingming", "jsrshouji", "jsrIdcard", "jsrguanxi", "jsrid"}) {
                request.addProperty(key, call.param(key));
            }
            request.addProperty("startTime", stored(call.param("startTime")));
            request.addProperty("endTime", stored(call.param("endTime")));
            return result("0", null);
        });
        server.on(leave + "GetLeaveInfo", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonArray records = new JsonArray();
            for (JsonElement element : leaves) {
                JsonObject request = element.getAsJsonObject();
                if (text(request, "stuId").equals(call.param("stuId")) && !"special".equals(text(request, "kind"))) {
                    records.add(row(request));
                }
            }
            return result("0", records);
        });
        server.on(leave + "GetLeaveDetailed", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonObject request = find(leaves, "leaId", call.param("leaveId"));
            if (request == null) {
                return result("-1", new JsonArray());
            }
            JsonObject detail = row(request);
            JsonObject klass = find(data.getAsJsonArray("classes"), "classId", text(request, "classid"));
            JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(klass, "gradeId"));
            detail.addProperty("className", text(klass, "className"));
            detail.addProperty("gradeName", text(grade, "gradeName"));
            for (String key : new String[]{"state", "remark", "dayNum", "schoolid", "sunleatype", "jsrxingming", "jsrIdcard", "jsrguanxi", "jsrid"}) {
                detail.addProperty(key, text(request, key));
            }
            detail.addProperty("jsrenshouji", text(request, "jsrshouji"));
            JsonArray answer = new JsonArray();
            answer.add(detail);
            return result("0", answer);
        });
        // The parent revokes a request waiting for approval, or closes (销假) one under way.
        server.on(leave + "PostLeavelist", call -> close(server, call, leaves, "userId"));
        // The head teacher closes a student's leave.
        server.on(leave + "PostSickLeave", call -> close(server, call, leaves, "userId"));
        server.on(leave + "PostRemindLeave", call -> identity(server, call, "userId") == null ? tokenExpired() : result("0", null));
        server.on(leave + "ExtendLeaveInfo", call -> extend(server, call, leaves));
        server.on(leave + "BzrExtendLeaveInfo", call -> extend(server, call, leaves));

        server.on(leave + "GetApprovalPendingList", call -> byClass(server, call, leaves, PENDING));
        server.on(leave + "GetCompleteLeaveList", call -> byClass(server, call, leaves, APPROVED));
        server.on(leave + "PostAgreeAskLeave", call -> decide(server, call, leaves, APPROVED));
        server.on(leave + "PostRefusingAskLeave", call -> decide(server, call, leaves, REFUSED));

        server.on(leave + "GetJiesongren", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonArray persons = new JsonArray();
            for (JsonElement person : pickUps) {
                if (text(person.getAsJsonObject(), "stuid").equals(call.param("stuId"))) {
                    persons.add(person);
                }
            }
            return result(persons.size() > 0 ? "0" : "-1", persons);
        });
        server.on(leave + "AddJiesongren", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            if (call.param("jsrxingming").trim().isEmpty() || call.param("jsrshouji").trim().isEmpty()) {
                return result("-1", "请填写接送人姓名和手机号");
            }
            JsonObject person = object("jsrid", String.valueOf(100 + NEXT.getAndIncrement()), "stuid", call.param("stuId"));
            person.addProperty("onlycode", call.param("onlycode"));
            savePerson(person, call);
            pickUps.add(person);
            return result("0", "添加成功");
        });
        server.on(leave + "UpJiesongren", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonObject person = find(pickUps, "jsrid", call.param("jsrid"));
            if (person == null) {
                return result("-1", "接送人不存在");
            }
            savePerson(person, call);
            return result("0", "修改成功");
        });
        server.on(leave + "DelJiesongren", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonObject person = find(pickUps, "jsrid", call.param("jsrid"));
            if (person == null) {
                return result("-1", "接送人不存在");
            }
            pickUps.remove(person);
            return result("0", "删除成功");
        });
    }

    /** The signed-in identity whose token was sent and whose user id is under key (either case). */
    static JsonObject identity(StandInServer server, StandInServer.Call call, String key) {
        JsonObject user = server.userOfToken(call.param("token"));
        String userId = call.param(key).isEmpty() ? call.param(key.toLowerCase()) : call.param(key);
        return user == null ? null : find(user.getAsJsonArray("identities"), "userId", userId);
    }

    /** The array kept under key in the data, made empty if the data file has none. */
    static JsonArray array(JsonObject data, String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    static JsonObject object(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    /** "yyyy-MM-dd HH:mm[:ss]" as the server keeps it ("yyyy-MM-ddTHH:mm:ss"), or null when not a time. */
    static String stored(String time) {
        String value = time.trim().replace(' ', 'T');
        if (value.length() == 16) {
            value += ":00";
        }
        try {
            return LocalDateTime.parse(value, STORED).format(STORED);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isOpen(JsonObject request) {
        String state = text(request, "state");
        return PENDING.equals(state) || APPROVED.equals(state) || EXTENDED.equals(state);
    }

    /** A request as the record lists show it: gradeType carries the state's label. */
    private static JsonObject row(JsonObject request) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "leaId", "stuId", "stuname", "leaType", "startTime", "endTime", "creatime"}) {
            row.addProperty(key, text(request, key));
        }
        row.addProperty("gradeType", LABELS.get(text(request, "state")));
        return row;
    }

    private static Object close(StandInServer server, StandInServer.Call call, JsonArray leaves, String key) {
        if (identity(server, call, key) == null) {
            return tokenExpired();
        }
        JsonObject request = find(leaves, "leaId", call.param("leaveId"));
        if (request == null || !isOpen(request)) {
            return result("-1", "假条已结束");
        }
        request.addProperty("state", CLOSED);
        return result("0", "销假成功");
    }

    private static Object extend(StandInServer server, StandInServer.Call call, JsonArray leaves) {
        if (identity(server, call, "userId") == null) {
            return tokenExpired();
        }
        JsonObject request = find(leaves, "leaId", call.param("leaId"));
        String end = stored(call.param("endTime"));
        if (request == null || !isOpen(request) || PENDING.equals(text(request, "state"))) {
            return result("-1", "当前假条不可延长");
        }
        if (end == null || end.compareTo(text(request, "endTime")) <= 0) {
            return result("-1", "延长时间须晚于原结束时间");
        }
        request.addProperty("endTime", end);
        request.addProperty("dayNum", call.param("dayNum"));
        request.addProperty("state", EXTENDED);
        return result("0", "延长成功");
    }

    /** The head teacher approves or refuses a request of one of the teacher's classes that waits for approval. */
    private static Object decide(StandInServer server, StandInServer.Call call, JsonArray leaves, String state) {
        JsonObject teacher = identity(server, call, "userId");
        if (teacher == null) {
            return tokenExpired();
        }
        JsonObject request = find(leaves, "leaId", call.param("leaveId"));
        if (request == null || !teaches(teacher, text(request, "classid"))) {
            return result("-1", "无审批权限");
        }
        if (!PENDING.equals(text(request, "state"))) {
            return result("-1", "该假条已审批");
        }
        request.addProperty("state", state);
        if (REFUSED.equals(state)) {
            request.addProperty("refuseremark", call.param("refuseremark"));
        } else {
            request.addProperty("leaveDay", call.param("leaveDay"));
        }
        return result("0", REFUSED.equals(state) ? "已拒绝" : "已同意");
    }

    static boolean teaches(JsonObject teacher, String classId) {
        if (teacher.has("classIds")) {
            for (JsonElement id : teacher.getAsJsonArray("classIds")) {
                if (id.getAsString().equals(classId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The teacher's classes' requests in a state, grouped by grade and class. */
    private static Object byClass(StandInServer server, StandInServer.Call call, JsonArray leaves, String state) {
        JsonObject teacher = identity(server, call, "userId");
        if (teacher == null) {
            return tokenExpired();
        }
        JsonObject data = server.data();
        Map<String, JsonObject> grades = new LinkedHashMap<>();
        for (JsonElement id : teacher.getAsJsonArray("classIds")) {
            JsonObject klass = find(data.getAsJsonArray("classes"), "classId", id.getAsString());
            JsonArray entries = new JsonArray();
            for (JsonElement element : leaves) {
                JsonObject request = element.getAsJsonObject();
                if (text(request, "classid").equals(id.getAsString()) && state.equals(text(request, "state"))
                        && !"special".equals(text(request, "kind"))) {
                    JsonObject entry = row(request);
                    for (String key : new String[]{"dayNum", "remark", "schoolid"}) {
                        entry.addProperty(key, text(request, key));
                    }
                    JsonObject student = find(data.getAsJsonArray("students"), "stuId", text(request, "stuId"));
                    entry.addProperty("imageUrl", text(student, "headUrl"));
                    entries.add(entry);
                }
            }
            if (klass == null || entries.size() == 0) {
                continue;
            }
            JsonObject grade = grades.computeIfAbsent(text(klass, "gradeId"), gradeId -> {
                JsonObject group = object("gradename", StandInServer.bare(text(find(data.getAsJsonArray("grades"), "gradeId", gradeId), "gradeName"), "级"));
                group.add("classModel", new JsonArray());
                group.addProperty("gradestunum", "0");
                return group;
            });
            JsonObject classGroup = object("classname", StandInServer.classNo(text(klass, "className")), "stunum", String.valueOf(entries.size()));
            classGroup.add("stuleavedt", entries);
            grade.getAsJsonArray("classModel").add(classGroup);
            grade.addProperty("gradestunum", String.valueOf(Integer.parseInt(text(grade, "gradestunum")) + entries.size()));
        }
        JsonArray answer = new JsonArray();
        grades.values().forEach(answer::add);
        return result("0", answer);
    }

    private static void savePerson(JsonObject person, StandInServer.Call call) {
        for (String key : new String[]{"jsrxingming", "jsrshouji", "jsrIdcard", "jsrguanxi"}) {
            person.addProperty(key, call.param(key));
        }
    }
}
