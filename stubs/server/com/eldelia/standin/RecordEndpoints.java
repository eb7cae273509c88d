/*
 * Stand-in of the school's backend: conduct and honour records (德育 and 成长档案), their types, the
 * teachers a record is copied to, student evaluations, and the class, parent and teacher lists of the
 * contacts. Records and evaluations are kept as the app posts them (a record's picture key as its address on
 * the stand-in). Classes are matched by their number, since some lists carry the class id as a number.
 */
package com.eldelia.standin;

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
import java.util.List;

class RecordEndpoints {
    /** Duties whose holders may delete a record. */
    static final List<String> MAY_DELETE = java.util.Arrays.asList("班主任", "教务主任", "校长");

    static void register(StandInServer server) {
        JsonObject data = server.data();

        server.on("/api/HSCApp/GetClassListByDuty", call -> {
            JsonObject teacher = teacher(server, call.param("token"), call.param("userid"));
            if (teacher == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject schoolClass : classesOf(data, teacher)) {
                JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(schoolClass, "gradeId"));
                JsonObject row = new JsonObject();
                row.addProperty("ClassName", text(schoolClass, "className"));
                row.addProperty("ClassId", number(text(schoolClass, "classId")));
                row.addProperty("GradeName", text(grade, "gradeName"));
                row.addProperty("GradeId", number(text(grade, "gradeId")));
                row.addProperty("SchoolId", number(text(grade, "schoolId")));
                list.add(row);
            }
            return list.size() == 0 ? result("-1", list) : result("0", list);
        });
        server.on("/api/b2b/GetClassUserByClassID_app", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject student : studentsOf(data, call.param("classid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("stuId", text(student, "stuId"));
                row.addProperty("stuName", text(student, "stuName"));
                row.addProperty("classId", text(student, "classId"));
                row.addProperty("onlycode", text(student, "onlyCode"));
                row.addProperty("schoolId", "1001");
                row.addProperty("headUrl", text(student, "headUrl"));
                list.add(row);
            }
            return result("0", list);
        });
        server.on("/api/HSCApp/GetStuByClassId", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject student : studentsOf(data, call.param("classid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("StuId", text(student, "stuId"));
                row.addProperty("StuName", text(student, "stuName"));
                row.addProperty("OnlyCode", text(student, "onlyCode"));
                row.addProperty("ClassId", text(student, "classId"));
                row.addProperty("SchoolId", "1001");
                row.addProperty("ImageUrl", text(student, "headUrl"));
                list.add(row);
            }
            return result("0", list);
        });
        server.on("/api/HSCApp/GetHonorsStulist", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "onlyCode", call.param("onlycode"));
            if (student == null) {
                return result("1", new JsonArray());
            }
            JsonObject schoolClass = find(data.getAsJsonArray("classes"), "classId", text(student, "classId"));
            JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(schoolClass, "gradeId"));
            JsonObject row = new JsonObject();
            row.addProperty("StuId", text(student, "stuId"));
            row.addProperty("StuName", text(student, "stuName"));
            row.addProperty("ClassName", StandInServer.classNo(text(schoolClass, "className")));
            row.addProperty("GradeName", StandInServer.bare(text(grade, "gradeName"), "级"));
            row.addProperty("ImageUrl", text(student, "headUrl"));
            row.addProperty("xkremark", "");
            JsonArray list = new JsonArray();
            list.add(row);
            return result("0", list);
        });
        server.on("/api/b2b/GetIsHeadClassTeacher", call -> {
            JsonObject teacher = teacher(server, call.param("token"), call.param("userid"));
            if (teacher == null) {
                return tokenExpired();
            }
            return result(headOf(teacher, call.param("classid")) ? "0" : "1", "");
        });
        server.on("/api/HSCPC/PCGetStuHonorsType", call -> result("0", data.getAsJsonObject("recordTypes").get(call.param("type"))));
        server.on("/api/HSCApp/PostHonorsStulist_d_t_new", call -> addRecord(server, data, call, "deyu"));
        server.on("/api/HSCApp/PostHonorsCZDAStulist_d_t", call -> addRecord(server, data, call, "czda"));
        server.on("/api/HSCApp/GetHonorslist", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            return records(data, "deyu", call.param("stuid"), call.param("onlycode"), call.param("type"));
        });
        server.on("/api/HSCApp/GetHonorsCZDAlist", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            return records(data, "czda", call.param("stuid"), call.param("onlycode"), call.param("type"));
        });
        server.on("/api/custom/Deyudangan_teacher_shanchu", call -> {
            JsonObject teacher = teacher(server, call.param("token"), call.param("userid"));
            if (teacher == null) {
                return tokenExpired();
            }
            return MAY_DELETE.contains(text(teacher, "duty")) ? result("0", "") : result("-1", "无删除权限");
        });
        server.on("/api/HSCApp/AppDelStuHonors", call -> {
            JsonObject teacher = teacher(server, call.param("token"), call.param("userId"));
            if (teacher == null) {
                return tokenExpired();
            }
            if (!MAY_DELETE.contains(text(teacher, "duty"))) {
                return result("-1", "无删除权限");
            }
            JsonArray records = data.getAsJsonArray("records");
            JsonObject record = find(records, "id", call.param("id"));
            if (record == null) {
                return result("-1", "记录不存在");
            }
            records.remove(record);
            return result("0", "删除成功");
        });
        server.on("/api/HSCApp/PingyaoCopy_GetTeaListNew", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonElement grade : data.getAsJsonArray("grades")) {
                JsonArray teachers = new JsonArray();
                for (JsonObject teacher : teachers(data)) {
                    if (text(teacher, "gradeId").equals(text(grade.getAsJsonObject(), "gradeId"))
                            && text(teacher, "name").contains(call.param("teachername"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userId", text(teacher, "userId"));
                        row.addProperty("teacherName", text(teacher, "name"));
                        row.addProperty("gradeId", text(teacher, "gradeId"));
                        teachers.add(row);
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("gradeid", text(grade.getAsJsonObject(), "gradeId"));
                row.addProperty("gradename", text(grade.getAsJsonObject(), "gradeName"));
                row.addProperty("classname", "");
                row.add("teacherlist", teachers);
                list.add(row);
            }
            return result("0", list);
        });
        server.on("/api/HSCApp/PingyaoCopy_Send", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("from", call.param("userid"));
            copy.addProperty("userids", call.param("userids"));
            copy.addProperty("onlycode", call.param("onlycode"));
            copy.addProperty("stuname", call.param("stuname"));
            copy.addProperty("content", call.param("content"));
            data.getAsJsonArray("recordCopies").add(copy);
            return result("0", "抄送成功");
        });
        server.on("/api/huanxin/GetTeacherClassWithFaterName", call -> {
            JsonObject teacher = teacher(server, call.param("token"), call.param("userid"));
            if (teacher == null) {
                return tokenExpired();
            }
            JsonArray grades = new JsonArray();
            for (JsonElement grade : data.getAsJsonArray("grades")) {
                JsonArray classes = new JsonArray();
                for (JsonObject schoolClass : classesOf(data, teacher)) {
                    if (text(schoolClass, "gradeId").equals(text(grade.getAsJsonObject(), "gradeId"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("classId", text(schoolClass, "classId"));
                        row.addProperty("className", text(schoolClass, "className"));
                        row.addProperty("gradeName", StandInServer.bare(text(grade.getAsJsonObject(), "gradeName"), "级"));
                        classes.add(row);
                    }
                }
                if (classes.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("gradeName", StandInServer.bare(text(grade.getAsJsonObject(), "gradeName"), "级"));
                    row.add("classInfo", classes);
                    grades.add(row);
                }
            }
            return result("0", grades);
        });
        server.on("/api/huanxin/GetParentByClassId", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject student : studentsOf(data, call.param("classid"))) {
                JsonObject schoolClass = find(data.getAsJsonArray("classes"), "classId", text(student, "classId"));
                for (JsonObject user : mainAccounts(data)) {
                    for (JsonElement element : user.getAsJsonArray("identities")) {
                        JsonObject parent = element.getAsJsonObject();
                        if ("0".equals(text(parent, "type")) && parent.getAsJsonArray("children").contains(student.get("stuId"))) {
                            JsonObject row = new JsonObject();
                            row.addProperty("userId", text(parent, "userId"));
                            row.addProperty("parentName", text(parent, "name"));
                            row.addProperty("userName", text(user, "phone"));
                            row.addProperty("stuId", text(student, "stuId"));
                            row.addProperty("stuName", text(student, "stuName"));
                            row.addProperty("className", StandInServer.bare(text(schoolClass, "className"), "班"));
                            list.add(row);
                        }
                    }
                }
            }
            JsonObject answer = result("0", null);
            answer.add("classParentInfo", list);
            return answer;
        });
        server.on("/api/HSCApp/AddStudentAssess", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            if (call.param("assess").trim().isEmpty() || find(data.getAsJsonArray("students"), "stuId", call.param("stuId")) == null) {
                return result("-1", "请选择评价内容");
            }
            JsonObject assess = new JsonObject();
            assess.addProperty("stuId", call.param("stuId"));
            assess.addProperty("assessType", call.param("assessType"));
            assess.addProperty("assess", call.param("assess"));
            assess.addProperty("realName", call.param("realName"));
            assess.addProperty("userId", call.param("userId"));
            assess.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            data.getAsJsonArray("assessments").add(assess);
            return result("0", "评价成功");
        });
        server.on("/api/HSCApp/GetStudentAssess", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            JsonArray all = data.getAsJsonArray("assessments");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (text(all.get(i).getAsJsonObject(), "stuId").equals(call.param("stuId"))) {
                    list.add(all.get(i));
                }
            }
            return result("0", list);
        });
        server.on("/api/huanxin/getAddressBookOfTeacher", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject user : mainAccounts(data)) {
                for (JsonElement element : user.getAsJsonArray("identities")) {
                    JsonObject teacher = element.getAsJsonObject();
                    if ("1".equals(text(teacher, "type"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userId", text(teacher, "userId"));
                        row.addProperty("teacherName", text(teacher, "name"));
                        row.addProperty("subjectName", text(data.getAsJsonObject("teacherSubjects"), text(teacher, "userId")));
                        row.addProperty("userName", text(user, "phone"));
                        list.add(row);
                    }
                }
            }
            JsonObject answer = result("0", null);
            answer.add("teachers", list);
            return answer;
        });
    }

    /** Stores a record the teacher posts; its type names the kind: "1" honour, "2" conduct. */
    private static Object addRecord(StandInServer server, JsonObject data, StandInServer.Call call, String book) {
        JsonObject teacher = teacher(server, call.param("token"), call.param("userId"));
        if (teacher == null) {
            return tokenExpired();
        }
        if (call.param("content").trim().isEmpty()) {
            return result("-1", "请填写内容");
        }
        JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
        if (student == null) {
            student = find(data.getAsJsonArray("students"), "onlyCode", call.param("stuid"));
        }
        if (student == null) {
            return result("-1", "学生不存在");
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", "r" + (data.getAsJsonArray("records").size() + 1) + "-" + System.nanoTime() % 100000);
        record.addProperty("book", book);
        record.addProperty("stuId", text(student, "stuId"));
        record.addProperty("kind", call.param("type"));
        record.addProperty("hcontent", call.param("content"));
        // the picture's upload key, as the address the stand-in serves the upload at
        record.addProperty("hpicaddress", call.param("picaddress").isEmpty() ? "" : "${server}/files/" + call.param("picaddress"));
        // a record sent without a time (默认当前时间) is dated now, in the server's yyyy-MM-ddTHH:mm:ss
        record.addProperty("hptime", call.param("hptime").isEmpty()
                ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) : call.param("hptime"));
        record.addProperty("realName", call.param("RealName"));
        record.addProperty("remark", call.param("remark"));
        record.addProperty("scoreEval", call.param("scoreEval"));
        record.addProperty("userId", call.param("userId"));
        record.addProperty("copiedTo", call.param("userids"));
        data.getAsJsonArray("records").add(record);
        return result("0", "提交成功");
    }

    private static JsonObject records(JsonObject data, String book, String stuId, String onlyCode, String kind) {
        JsonObject student = find(data.getAsJsonArray("students"), "stuId", stuId);
        if (student == null) {
            student = find(data.getAsJsonArray("students"), "onlyCode", onlyCode);
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            if (student != null && text(record, "book").equals(book) && text(record, "kind").equals(kind)
                    && text(record, "stuId").equals(text(student, "stuId"))) {
                list.add(record);
            }
        }
        return list.size() == 0 ? result("1", list) : result("0", list);
    }

    private static JsonObject teacher(StandInServer server, String token, String userId) {
        JsonObject user = server.userOfToken(token);
        return user == null ? null : find(user.getAsJsonArray("identities"), "userId", userId);
    }

    private static List<JsonObject> teachers(JsonObject data) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : mainAccounts(data)) {
            for (JsonElement element : user.getAsJsonArray("identities")) {
                if ("1".equals(text(element.getAsJsonObject(), "type"))) {
                    list.add(element.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The classes a teacher sees: their own, or every class for a duty over the school. */
    private static List<JsonObject> classesOf(JsonObject data, JsonObject teacher) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray own = teacher.getAsJsonArray("classIds");
        for (JsonElement element : data.getAsJsonArray("classes")) {
            if (own == null || own.size() == 0 || own.contains(element.getAsJsonObject().get("classId"))) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean headOf(JsonObject teacher, String classId) {
        if (!"班主任".equals(text(teacher, "duty")) || teacher.getAsJsonArray("classIds") == null) {
            return false;
        }
        for (JsonElement own : teacher.getAsJsonArray("classIds")) {
            if (number(own.getAsString()) == number(classId)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> studentsOf(JsonObject data, String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("students")) {
            if (number(text(element.getAsJsonObject(), "classId")) == number(classId)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The number in an id ("c11" is 11), -1 when it has none. */
    static int number(String id) {
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }
}
