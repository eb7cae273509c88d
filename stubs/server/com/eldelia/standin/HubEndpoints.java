/*
 * Stand-in of the school's backend: the endpoints of the terms screens, the home tab's more page, banner and
 * package checks, the mine and share tabs (feedback, see-password), and the web pages' reading and viewing records.
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class HubEndpoints {
    /** What the app posted: feedback, reading and viewing records, banner views (kept in memory). */
    static final List<JsonObject> RECEIVED = new CopyOnWriteArrayList<>();

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.on("/api/HSCApp/UpdateFwtk", call -> result("0", ""));
        server.on("/api/HSCApp/ParentLogin", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userId"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonObject choose = new JsonObject();
            JsonArray children = children(data, identity);
            choose.addProperty("defultStudent", children.size() == 1 ? "1" : "0");
            choose.add("stulist", children);
            return result("0", choose);
        });
        server.on("/api/HSCApp/TeacherLogin", call -> identity(server, call.param("token"), call.param("userId")) == null
                ? tokenExpired() : result("0", ""));
        server.on("/api/HSCApp/GetMoreData1", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userId"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonObject more = new JsonObject();
            JsonArray tiles = new JsonArray();
            for (JsonElement tile : data.getAsJsonObject("homeGrid").getAsJsonArray(identity.has("grid") ? text(identity, "grid") : "parent")) {
                if (!"更多".equals(text(tile.getAsJsonObject(), "imageTitle"))) {
                    tiles.add(tile);
                }
            }
            more.add("nineGeDataList", tiles);
            return result("0", more);
        });
        server.on("/api/HSCApp/AddBannerLog", call -> record(call, "bannerLog"));
        server.on("/api/HSCApp/PutParentBusiness", call -> record(call, "parentBusiness"));
        server.on("/api/HSCApp/GetStuInfoimageAndState", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuId"));
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", text(student, "headUrl"));
            image.addProperty("imagestate", text(student, "imageState").isEmpty() ? "1" : text(student, "imageState"));
            return result("0", image);
        });
        server.on("/api/huanxin/GetParentBusinessType", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
            JsonObject type = new JsonObject();
            type.addProperty("businessTypeID", student != null && student.has("businessType") ? text(student, "businessType") : "0");
            JsonArray list = new JsonArray();
            list.add(type);
            return result("0", list);
        });
        server.on("/api/HSCApp/CheckXyqState", call -> result("0", data.get("alumniCircleOpen").getAsBoolean() ? "1" : "0"));
        server.on("/api/hscapp/GetStudentInfoByschoolIdAndonlyCode", call -> {
            if (identity(server, call.param("token"), call.param("userId")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("students")) {
                JsonObject student = element.getAsJsonObject();
                if (text(student, "onlyCode").equals(call.param("onlyCode"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("OnlyCode", text(student, "onlyCode"));
                    info.addProperty("StuName", text(student, "stuName"));
                    info.addProperty("IsHaveXueJi", student.has("xueJi") ? text(student, "xueJi") : "0");
                    list.add(info);
                }
            }
            return result("0", list);
        });
        server.on("/api/HSCApp/feedBack", call -> identity(server, call.param("token"), call.param("userid")) == null
                ? tokenExpired() : record(call, "feedBack"));
        server.on("/api/b2b/UserSendCodeToPwd", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            System.out.println("stand-in: text message to the account of " + call.param("userid") + ": code " + text(data, "smsCode"));
            JsonObject status = new JsonObject();
            status.addProperty("checkStatus", "1");
            return result("0", status);
        });
        server.on("/api/b2b/UserCheckCodeToPwd", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            if (user == null || find(user.getAsJsonArray("identities"), "userId", call.param("userid")) == null) {
                return tokenExpired();
            }
            return text(data, "smsCode").equals(call.param("code")) ? result("0", text(user, "password")) : result("-1", "");
        });
        server.on("/api/custom/Security_APP_Shichang", call -> record(call, "reading"));
        server.on("/api/saveWatchRecord", call -> record(call, "watch"));
    }

    /** Keeps what was posted and answers "0". */
    private static Object record(StandInServer.Call call, String kind) {
        JsonObject received = new JsonObject();
        received.addProperty("kind", kind);
        call.params.forEach(received::addProperty);
        RECEIVED.add(received);
        return result("0", "");
    }

    private static JsonObject identity(StandInServer server, String token, String userId) {
        JsonObject user = server.userOfToken(token);
        return user == null ? null : find(user.getAsJsonArray("identities"), "userId", userId);
    }

    private static JsonArray children(JsonObject data, JsonObject identity) {
        JsonArray list = new JsonArray();
        if (!identity.has("children")) {
            return list;
        }
        for (JsonElement id : identity.getAsJsonArray("children")) {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", id.getAsString());
            JsonObject klass = find(data.getAsJsonArray("classes"), "classId", text(student, "classId"));
            JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(klass, "gradeId"));
            JsonObject school = find(data.getAsJsonArray("schools"), "schoolId", text(grade, "schoolId"));
            JsonObject child = new JsonObject();
            child.addProperty("stuId", text(student, "stuId"));
            child.addProperty("stuName", text(student, "stuName"));
            child.addProperty("classId", text(student, "classId"));
            child.addProperty("schoolId", text(school, "schoolId"));
            child.addProperty("schoolName", text(school, "schoolName"));
            list.add(child);
        }
        return list;
    }
}
