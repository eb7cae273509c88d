/*
 * Stand-in of the school's backend: the endpoints of the start, the login and the home tab, answered from the
 * stand-in's data (standin-data.json).
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

class StartEndpoints {
    /** Days before the end of the paid service from which the home tab reminds the parent. */
    private static final int REMIND_DAYS = 30;

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.on("/api/hscapp/isopen", call -> result(data.get("aiKeFu").getAsBoolean() ? "1" : "0", ""));
        server.on("/api/HSCApp/StartPageUrl", call -> result("0", data.get("startPages")));
        server.on("/api/HSCApp/checkVersion", call -> result("0", data.get("version")));
        server.on("/api/HSCApp/NewLogin_jiami", call -> login(server, call));
        server.on("/api/HSCApp/changeChild", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userid"));
            return identity == null ? tokenExpired() : result("0", object("stulist", children(data, identity)));
        });
        server.on("/api/HSCApp/changeIndenty", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            if (user == null || !text(user, "phone").equals(call.param("phone"))) {
                return tokenExpired();
            }
            return result("0", object("identityList", userInfo(user)));
        });
        server.on("/api/HSCApp/GetStuInfoById", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userId"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonArray stulist = new JsonArray();
            for (JsonElement child : children(data, identity)) {
                if (call.param("stuId").isEmpty() || text(child.getAsJsonObject(), "stuId").equals(call.param("stuId"))) {
                    stulist.add(child);
                }
            }
            return result("0", object("stulist", stulist));
        });
        server.on("/api/HSCApp/GetUserSchoolInfo", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userId"));
            if (identity == null) {
                return tokenExpired();
            }
            // a parent's school is their children's (the red-packet screen asks it for a parent too)
            JsonArray kids = children(data, identity);
            JsonObject school = find(data.getAsJsonArray("schools"), "schoolId", identity.has("schoolId") || kids.size() == 0
                    ? text(identity, "schoolId") : text(kids.get(0).getAsJsonObject(), "schoolId"));
            JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(identity, "gradeId"));
            JsonObject info = new JsonObject();
            info.addProperty("schoolid", text(school, "schoolId"));
            info.addProperty("schoolname", text(school, "schoolName"));
            info.addProperty("schoolCode", text(school, "schoolCode"));
            info.addProperty("gradeid", text(grade, "gradeId"));
            info.addProperty("gradename", text(grade, "gradeName"));
            info.addProperty("gradeType", text(grade, "gradeType"));
            info.addProperty("duty", text(identity, "duty"));
            info.addProperty("jsbh", text(identity, "jsbh"));
            return result("0", info);
        });
        server.on("/api/HSCApp/getHomeData2", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userId"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonObject school = find(data.getAsJsonArray("schools"), "schoolId", call.param("schoolId"));
            JsonObject home = new JsonObject();
            home.add("bannerTopList", data.get("banners"));
            home.add("nineGeDataList", data.getAsJsonObject("homeGrid").get(grid(identity)));
            home.add("guangGaoList", data.get("ads"));
            home.addProperty("moreGonggaoUrl", text(school, "moreGonggaoUrl"));
            home.addProperty("keFuPhone", text(school, "keFuPhone"));
            home.addProperty("keFuWxImg", text(school, "keFuWxImg"));
            home.addProperty("popUpUrl", text(school, "popUpUrl"));
            return result("0", home);
        });
        server.on("/api/HSCApp/GetGuoqiDate", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userid"));
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuId"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonObject dates = new JsonObject();
            dates.addProperty("serverTime", LocalDate.now().toString());
            dates.addProperty("overTime", text(student, "serviceEnd"));
            return result(student == null ? "-1" : "0", dates);
        });
        server.on("/api/datasync/RedirectionSchools", call -> {
            JsonObject school = find(data.getAsJsonArray("schools"), "schoolId", call.param("schoolid"));
            return result(school != null && school.get("redirected").getAsBoolean() ? "100" : "0", "");
        });
        server.on("/api/notice/znx_GetWeiduList", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonArray unread = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("notices")) {
                JsonObject notice = element.getAsJsonObject();
                if (text(notice, "schoolId").equals(call.param("schoolid")) && !notice.get("read").getAsBoolean()) {
                    unread.add(object("title", notice.get("title")));
                }
            }
            JsonObject answer = result("0", unread);
            answer.addProperty("msg", "");
            return answer;
        });
        server.on("/api/HSCApp/GetLingQiRemind", call -> {
            if (identity(server, call.param("token"), call.param("userId")) == null) {
                return tokenExpired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuId"));
            JsonObject remind = new JsonObject();
            long days = student == null ? Long.MAX_VALUE
                    : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(text(student, "serviceEnd")));
            remind.addProperty("needRemind", days <= REMIND_DAYS);
            remind.addProperty("buttonText", "去续费");
            remind.addProperty("remindContent", days < 0 ? "服务已于" + text(student, "serviceEnd") + "到期"
                    : "服务将于" + text(student, "serviceEnd") + "到期，请及时续费");
            return result("0", remind);
        });
        server.on("/api/HSCApp/mineInfonew", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userid"));
            if (identity == null) {
                return tokenExpired();
            }
            // a parent sends the chosen child's school, a teacher none: theirs is their own
            String schoolId = call.param("schoolId").isEmpty() ? text(identity, "schoolId") : call.param("schoolId");
            JsonObject school = find(data.getAsJsonArray("schools"), "schoolId", schoolId);
            JsonObject mine = new JsonObject();
            mine.addProperty("name", text(identity, "name"));
            mine.addProperty("schoolName", text(school, "schoolName"));
            mine.add("dengji", identity.get("dengji"));
            mine.addProperty("jinbi", text(identity, "jinbi"));
            mine.addProperty("xianhua", text(identity, "xianhua"));
            mine.add("list", data.getAsJsonObject("mineList").get("0".equals(text(identity, "type")) ? "parent" : "teacher"));
            return result("0", mine);
        });
    }

    /** resultCode "0" with token and identities; "-4" no such user; "-1" wrong password; "-2" a sub-account not paid. */
    private static Object login(StandInServer server, StandInServer.Call call) {
        String phone = StandInServer.fromBase64(call.param("phone"));
        JsonObject user = find(server.data().getAsJsonArray("users"), "phone", phone);
        if (user == null) {
            return result("-4", null);
        }
        if (!text(user, "password").equals(StandInServer.fromBase64(call.param("password")))) {
            return result("-1", null);
        }
        if ("1".equals(text(user, "shenfen")) && !"1".equals(text(user, "zstate"))) {
            return result("-2", null);
        }
        JsonObject login = new JsonObject();
        login.addProperty("token", server.issueToken(phone));
        login.addProperty("shenfen", text(user, "shenfen"));
        login.addProperty("zuserid", text(user, "zuserid"));
        login.add("userInfo", userInfo(user));
        return result("0", login);
    }

    /** The identities of a user as the app lists them. */
    private static JsonArray userInfo(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("identities")) {
            JsonObject identity = element.getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String key : new String[]{"userId", "type", "name", "personHuanxin", "schoolHuanxin"}) {
                info.addProperty(key, text(identity, key));
            }
            list.add(info);
        }
        return list;
    }

    /** The identity userId of the user who owns token, or null when the token or the identity is not theirs. */
    private static JsonObject identity(StandInServer server, String token, String userId) {
        JsonObject user = server.userOfToken(token);
        return user == null ? null : find(user.getAsJsonArray("identities"), "userId", userId);
    }

    private static String grid(JsonObject identity) {
        return identity.has("grid") ? text(identity, "grid") : "parent";
    }

    /** A parent identity's children with their class, grade and school. */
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
            for (String key : new String[]{"stuId", "stuName", "onlyCode", "jiBuId", "headUrl", "classId"}) {
                child.addProperty(key, text(student, key));
            }
            child.addProperty("className", text(klass, "className"));
            child.addProperty("gradeId", text(grade, "gradeId"));
            child.addProperty("gradeName", text(grade, "gradeName"));
            child.addProperty("schoolId", text(school, "schoolId"));
            child.addProperty("schoolName", text(school, "schoolName"));
            child.addProperty("schoolCode", text(school, "schoolCode"));
            child.addProperty("parentId", text(identity, "parentId"));
            child.addProperty("personHuanxin", text(identity, "personHuanxin"));
            child.addProperty("schoolHuanxin", text(identity, "schoolHuanxin"));
            list.add(child);
        }
        return list;
    }

    private static JsonObject object(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
