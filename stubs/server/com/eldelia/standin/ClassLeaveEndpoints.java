/*
 * Stand-in of the school's backend: the head teacher's side of student leave — the class lists,
 * the class's students with their leave state, the return to school; special leave by class (特殊请假),
 * kept with the other requests and approved the same way; and the recurring time slots per student.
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class ClassLeaveEndpoints {
    private static final Map<String, String> LABELS = Map.of("0", "未审核", "1", "已同意", "2", "已拒绝", "3", "已延长", "4", "已销假");
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    static void register(StandInServer server) {
        JsonObject data = server.data();
        JsonArray leaves = array(data, "leaveRequests");
        String leave = "/api/Leave/";

        server.on(leave + "GetClassList", call -> classes(server, call, true));
        server.on(leave + "GetAllClassList", call -> classes(server, call, false));
        server.on(leave + "GetAllClassListByDuty", call -> classes(server, call, false));
        server.on(leave + "GetStuList_Sushe", call -> students(server, call, leaves));
        server.on(leave + "GetStuSList", call -> students(server, call, leaves));
        // Whether the teacher may close a leave: every teacher of the stand-in may.
        server.on("/api/custom/Xiaojia_teacher_shanchu", call -> result("0", ""));
        server.on("/api/leave/UpdateLeaveInfoRxState", call -> result("0", ""));
        server.on(leave + "HZBzrInSchool", call -> backAtSchool(server, call, leaves));
        server.on(leave + "HZStuInSchool", call -> backAtSchool(server, call, leaves));

        server.on(leave + "PostSLeaveInfo", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            String start = call.param("startday");
            String end = call.param("endday");
            if (start.isEmpty() || end.isEmpty() || end.compareTo(start) < 0 || call.param("remark").trim().isEmpty()) {
                return result("-1", null);
            }
            JsonObject request = object("kind", "special", "id", "S" + NEXT.getAndIncrement(), "state", "0",
                    "creatime", LocalDateTime.now().withNano(0).format(STORED));
            request.addProperty("leaId", "SL" + text(request, "id").substring(1));
            for (String key : new String[]{"stuId", "stuname", "classid", "gradeid", "onlycode", "schoolid", "userId", "dayNum", "startday",
                    "endday", "remark", "weekDay"}) {
                request.addProperty(key, call.param(key));
            }
            request.addProperty("astartTime", call.param("AstartTime"));
            request.addProperty("aendTime", call.param("AendTime"));
            request.addProperty("pstartTime", call.param("PstartTime"));
            request.addProperty("pendTime", call.param("PendTime"));
            leaves.add(request);
            JsonArray answer = new JsonArray();
            answer.add(object("id", text(request, "id"), "leaId", text(request, "leaId")));
            return result("0", answer);
        });
        server.on(leave + "GetSLeaveInfo", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonArray records = new JsonArray();
            for (JsonElement element : leaves) {
                JsonObject request = element.getAsJsonObject();
                if ("special".equals(text(request, "kind")) && text(request, "stuId").equals(call.param("stuId"))) {
                    records.add(object("id", text(request, "id"), "leaId", text(request, "leaId"), "stuname", text(request, "stuname"),
                            "startday", text(request, "startday"), "endday", text(request, "endday"),
                            "creatime", text(request, "creatime"), "gradeType", LABELS.get(text(request, "state"))));
                }
            }
            return result("0", records);
        });
        server.on(leave + "GetSLeaveDetailed", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonObject request = find(leaves, "leaId", call.param("leaveId"));
            if (request == null) {
                return result("-1", new JsonArray());
            }
            JsonObject detail = request.deepCopy();
            JsonObject klass = find(data.getAsJsonArray("classes"), "classId", text(request, "classid"));
            detail.addProperty("className", text(klass, "className"));
            detail.addProperty("gradeName", text(find(data.getAsJsonArray("grades"), "gradeId", text(klass, "gradeId")), "gradeName"));
            detail.addProperty("gradeType", LABELS.get(text(request, "state")));
            JsonArray answer = new JsonArray();
            answer.add(detail);
            return result("0", answer);
        });
        server.on(leave + "PostSickSLeave", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            JsonObject request = find(leaves, "leaId", call.param("leaveId"));
            if (request == null || !("1".equals(text(request, "state")) || "0".equals(text(request, "state")))) {
                return result("-1", "假条已结束");
            }
            request.addProperty("state", "4");
            return result("0", "销假成功");
        });
        // The special leaves under way, by grade and class.
        server.on(leave + "GetCompleteSLeaveList", call -> {
            if (identity(server, call, "userId") == null) {
                return tokenExpired();
            }
            Map<String, JsonObject> grades = new LinkedHashMap<>();
            Map<String, JsonObject> classes = new LinkedHashMap<>();
            for (JsonElement element : leaves) {
                JsonObject request = element.getAsJsonObject();
                if (!"special".equals(text(request, "kind")) || !"1".equals(text(request, "state"))) {
                    continue;
                }
                JsonObject klass = find(data.getAsJsonArray("classes"), "classId", text(request, "classid"));
                JsonObject grade = grades.computeIfAbsent(text(klass, "gradeId"), gradeId -> {
                    JsonObject group = object("gradename", StandInServer.bare(text(find(data.getAsJsonArray("grades"), "gradeId", gradeId), "gradeName"), "级"));
                    group.add("classModel", new JsonArray());
                    return group;
                });
                JsonObject classGroup = classes.computeIfAbsent(text(klass, "classId"), classId -> {
                    JsonObject group = object("classname", StandInServer.classNo(text(klass, "className")));
                    group.add("stuleavedt", new JsonArray());
                    grade.getAsJsonArray("classModel").add(group);
                    return group;
                });
                JsonObject student = find(data.getAsJsonArray("students"), "stuId", text(request, "stuId"));
                classGroup.getAsJsonArray("stuleavedt").add(object("id", text(request, "id"), "leaId", text(request, "leaId"),
                        "schoolid", text(request, "schoolid"), "imageUrl", text(student, "headUrl"), "stuname", text(request, "stuname"),
                        "startTime", text(request, "startday"), "endTime", text(request, "endday"), "remark", text(request, "remark"),
                        "dayNum", text(request, "dayNum"), "creatime", text(request, "creatime")));
            }
            JsonArray answer = new JsonArray();
            grades.values().forEach(answer::add);
            return result("0", answer);
        });

        for (String kind : new String[]{"", "_py"}) {
            JsonArray slots = array(data, kind.isEmpty() ? "timeSlots" : "timeSlotsPy");
            server.on(leave + "GetAllTime" + kind, call -> identity(server, call, "userId") == null ? tokenExpired() : result("0", slots));
            server.on(leave + "DelStuTime" + kind, call -> {
                if (identity(server, call, "userId") == null) {
                    return tokenExpired();
                }
                JsonObject slot = find(slots, "StuId", call.param("stuid"));
                if (slot == null) {
                    return result("-1", new JsonArray());
                }
                slots.remove(slot);
                return result("0", new JsonArray());
            });
            server.on(leave + "SetStuTimes" + kind, call -> {
                JsonObject teacher = identity(server, call, "userId");
                if (teacher == null) {
                    return tokenExpired();
                }
                JsonObject slot = find(slots, "StuId", call.param("stuid"));
                if (slot != null) {
                    slots.remove(slot);
                }
                slot = object("StuId", call.param("stuid"), "Onlycode", call.param("onlycode"), "stuName", call.param("stuname"),
                        "GradeName", call.param("gradename"), "ClassName", call.param("classname"), "classid", call.param("classid"),
                        "jsrxingming", call.param("jsrxingming"), "jsrenshouji", call.param("jsrenshouji"),
                        "jsrIdcard", call.param("jsrIdcard"), "jsrguanxi", call.param("jsrguanxi"));
                slot.addProperty("SchoolId", Integer.parseInt(text(teacher, "schoolId")));
                slot.addProperty("jsrid", number(call.param("jsrid")));
                for (int i = 1; i <= 5; i++) {
                    slot.addProperty("Time" + i, call.param("time" + i));
                    String suffix = i == 1 ? "" : String.valueOf(i);
                    slot.addProperty("startday" + suffix, kind.isEmpty() ? (i == 1 ? call.param("startday") : "") : call.param("startday" + i));
                    slot.addProperty("endday" + suffix, kind.isEmpty() ? (i == 1 ? call.param("endday") : "") : call.param("endday" + i));
                }
                slots.add(slot);
                return result("0", new JsonArray());
            });
        }
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The teacher's own classes (head teacher), or all the school's, by grade; onlyNum "1" when there is one class. */
    private static Object classes(StandInServer server, StandInServer.Call call, boolean own) {
        JsonObject teacher = identity(server, call, "userId");
        if (teacher == null) {
            return tokenExpired();
        }
        JsonObject data = server.data();
        Map<String, JsonObject> grades = new LinkedHashMap<>();
        int count = 0;
        for (JsonElement element : data.getAsJsonArray("classes")) {
            JsonObject klass = element.getAsJsonObject();
            JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(klass, "gradeId"));
            if (!text(grade, "schoolId").equals(text(teacher, "schoolId")) || (own && !LeaveEndpoints.teaches(teacher, text(klass, "classId")))) {
                continue;
            }
            grades.computeIfAbsent(text(grade, "gradeId"), gradeId -> {
                JsonObject group = object("gradeid", gradeId, "gradename", StandInServer.bare(text(grade, "gradeName"), "级"));
                group.add("classdt", new JsonArray());
                return group;
            }).getAsJsonArray("classdt").add(object("classId", text(klass, "classId"), "className", StandInServer.classNo(text(klass, "className"))));
            count++;
        }
        JsonArray answer = new JsonArray();
        for (JsonObject grade : grades.values()) {
            grade.addProperty("onlyNum", count == 1 ? "1" : "0");
            answer.add(grade);
        }
        return result(answer.size() > 0 ? "0" : "-1", answer);
    }

    /** A class's students, each with the leave under way if there is one (gradeType "可请假" when none). */
    private static Object students(StandInServer server, StandInServer.Call call, JsonArray leaves) {
        if (identity(server, call, "userId") == null) {
            return tokenExpired();
        }
        JsonObject data = server.data();
        JsonArray students = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            if (!text(student, "classId").equals(call.param("classId"))) {
                continue;
            }
            JsonObject open = null;
            for (JsonElement request : leaves) {
                String state = text(request.getAsJsonObject(), "state");
                if (text(request.getAsJsonObject(), "stuId").equals(text(student, "stuId"))
                        && ("0".equals(state) || "1".equals(state) || "3".equals(state))) {
                    open = request.getAsJsonObject();
                }
            }
            JsonObject signOff = find(array(data, "signOff"), "stuId", text(student, "stuId"));
            JsonObject row = object("StuId", text(student, "stuId"), "StuName", text(student, "stuName"), "ClassId", text(student, "classId"),
                    "GradeId", call.param("gradeId"), "SchoolId", call.param("schoolid"), "SchoolCode", call.param("schoolcode"),
                    "OnlyCode", text(student, "onlyCode"), "ImageUrl", text(student, "headUrl"), "StuSex", text(student, "sex"),
                    // no photo: a state other than 0 (审核中), 1 and -1, which the app labels none of (its field is a number)
                    "imagestate", text(student, "headUrl").isEmpty() ? "2" : text(student, "imageState").isEmpty() ? "1" : text(student, "imageState"),
                    "Type", signOff == null ? "走读" : text(signOff, "type"), "sushe", text(student, "sushe"), "xkremark", "",
                    "gradeType", open == null ? "可请假" : "请假中", "state", open == null ? "" : text(open, "state"),
                    "id", open == null ? "" : text(open, "id"), "LeaId", open == null ? "" : text(open, "leaId"));
            students.add(row);
        }
        return result("0", students);
    }

    /** The student is back at school: the leave under way ends. */
    private static Object backAtSchool(StandInServer server, StandInServer.Call call, JsonArray leaves) {
        if (identity(server, call, "userId") == null) {
            return tokenExpired();
        }
        JsonObject request = find(leaves, "leaId", call.param("leaId"));
        if (request == null) {
            return result("-1", new JsonArray());
        }
        if (!("1".equals(text(request, "state")) || "3".equals(text(request, "state")))) {
            return result("-3", new JsonArray());
        }
        request.addProperty("state", "4");
        return result("0", new JsonArray());
    }
}
