/*
 * Stand-in of the school's backend: the personal pages' endpoints (account info and sex, WeChat binding and the
 * WeChat login, info-change requests and their replies, password change and reset by a verification code, sub-accounts).
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;

class PersonalEndpoints {
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z\\W]{8,18}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer server) {
        JsonObject data = server.data();
        /* phone -> the last verification code issued to it (printed as the SMS, kept in the data) */
        JsonObject codes = data.getAsJsonObject("issuedCodes");

        server.on("/api/HSCApp/GetZhanghaoInfoById", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            JsonObject identity = user == null ? null : find(user.getAsJsonArray("identities"), "userId", call.param("userId"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonObject info = new JsonObject();
            JsonArray classdt = new JsonArray();
            if ("0".equals(call.param("userrole"))) {
                JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
                info.addProperty("xingming", text(student, "stuName"));
                info.addProperty("sex", text(student, "sex"));
                info.addProperty("shenfen", "家长");
                classdt.add(classEntry(data, text(student, "classId")));
            } else {
                info.addProperty("xingming", text(identity, "name"));
                info.addProperty("sex", text(identity, "sex"));
                info.addProperty("shenfen", "教师");
                if (identity.has("classIds")) {
                    for (JsonElement classId : identity.getAsJsonArray("classIds")) {
                        classdt.add(classEntry(data, classId.getAsString()));
                    }
                }
            }
            info.addProperty("zhanghao", text(user, "phone"));
            info.add("classdt", classdt);
            return result("0", info);
        });
        server.on("/api/HSCApp/UpdateStusexByStuId", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuid"));
            if (student == null) {
                return result("-1", "修改失败");
            }
            student.addProperty("sex", call.param("stusex"));
            return result("0", "修改成功");
        });

        // WeChat binding: a code names a WeChat account (wxAccounts); a user bound to one keeps its openId (wxOpenId)
        JsonArray wxAccounts = data.getAsJsonArray("wxAccounts");
        server.on("/api/HSCApp/WxOpenIdLogin", call -> {
            JsonObject account = find(wxAccounts, "code", call.param("code"));
            if (account == null) {
                return result("-100", null);
            }
            JsonObject user = find(data.getAsJsonArray("users"), "wxOpenId", text(account, "openId"));
            if (user == null) {
                return result("-98", null);
            }
            // the app logs in with these as with a typed phone and password
            JsonObject login = new JsonObject();
            login.addProperty("userName", text(user, "phone"));
            login.addProperty("passWord", text(user, "password"));
            return result("0", login);
        });
        server.on("/api/HSCApp/WxOpenIdBindInfo", call -> {
            JsonObject user = find(data.getAsJsonArray("users"), "phone", call.param("userName"));
            JsonObject account = find(wxAccounts, "openId", text(user, "wxOpenId"));
            // an account bound to no WeChat has a blank nickname, which the app shows as unbound
            JsonArray list = new JsonArray();
            JsonObject bind = new JsonObject();
            bind.addProperty("nickName", account == null ? "" : text(account, "nickName"));
            list.add(bind);
            return result("0", list);
        });
        server.on("/api/HSCApp/WxOpenIdBind", call -> {
            JsonObject user = find(data.getAsJsonArray("users"), "phone", call.param("userName"));
            JsonObject account = find(wxAccounts, "code", call.param("code"));
            if (user == null || account == null) {
                return result("-1", "绑定失败");
            }
            JsonObject holder = find(data.getAsJsonArray("users"), "wxOpenId", text(account, "openId"));
            if (holder != null && holder != user) {
                return result("-1", "该微信已绑定其他账号");
            }
            user.addProperty("wxOpenId", text(account, "openId"));
            return result("0", "绑定成功");
        });
        server.on("/api/HSCApp/WxOpenIdUnbound", call -> {
            JsonObject user = find(data.getAsJsonArray("users"), "phone", call.param("userName"));
            if (user == null || !user.has("wxOpenId")) {
                return result("-1", "未绑定微信");
            }
            user.remove("wxOpenId");
            return result("0", "解绑成功");
        });

        // info-change requests; a request stays open until the school replies ("actionResult" 1)
        server.on("/api/zengzhi/ApplyTestExist", call -> {
            for (JsonElement element : data.getAsJsonArray("applies")) {
                if (ofAsker(element.getAsJsonObject(), call)) {
                    return result("1", null);
                }
            }
            return result("0", null);
        });
        server.on("/api/zengzhi/AddApplyUserInfo", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            if (call.param("message").isEmpty()) {
                return result("-1", "请填写修改内容");
            }
            JsonArray applies = data.getAsJsonArray("applies");
            JsonObject apply = new JsonObject();
            apply.addProperty("id", String.valueOf(applies.size() + 1));
            for (String key : new String[]{"schoolId", "role", "userId", "stuId", "type", "message", "tel"}) {
                apply.addProperty(key, call.param(key));
            }
            apply.addProperty("actionResult", 0);
            apply.addProperty("actionMessage", "");
            applies.add(apply);
            return result("0", "提交成功");
        });
        server.on("/api/zengzhi/GetApplyUserInfoList", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("applies")) {
                JsonObject apply = element.getAsJsonObject();
                if (ofAsker(apply, call)) {
                    JsonObject row = new JsonObject();
                    row.add("id", apply.get("id"));
                    row.add("actionResult", apply.get("actionResult"));
                    row.add("message", apply.get("message"));
                    list.add(row);
                }
            }
            return result("0", list);
        });
        server.on("/api/zengzhi/GetApplyUserInfoDetails", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject apply = find(data.getAsJsonArray("applies"), "id", call.param("id"));
            if (apply == null) {
                return result("-1", new JsonArray());
            }
            JsonObject detail = new JsonObject();
            detail.add("message", apply.get("message"));
            detail.add("tel", apply.get("tel"));
            detail.addProperty("type", apply.get("type").getAsString().isEmpty() ? 0 : apply.get("type").getAsInt());
            detail.add("actionMessage", apply.get("actionMessage"));
            JsonArray list = new JsonArray();
            list.add(detail);
            return result("0", list);
        });

        // passwords
        server.on("/api/HSCApp/updPassword", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            if (user == null || find(user.getAsJsonArray("identities"), "userId", call.param("userid")) == null) {
                return tokenExpired();
            }
            if (!PASSWORD.matcher(call.param("newPwd")).matches()) {
                return result("-1", null);
            }
            user.addProperty("password", call.param("newPwd"));
            return result("0", null);
        });
        server.on("/api/HSCApp/checkPhone", call -> result("0",
                status(find(data.getAsJsonArray("users"), "phone", call.param("phone")) != null ? "1" : "0")));
        server.on("/api/HSCApp/getVeriCode", call -> {
            if (find(data.getAsJsonArray("users"), "phone", call.param("phone")) == null) {
                return result("-1", null);
            }
            String code = newCode(call.param("phone"));
            codes.addProperty(call.param("phone"), code);
            JsonObject answer = new JsonObject();
            answer.addProperty("veriCode", code);
            return result("0", answer);
        });
        server.on("/api/HSCApp/checkVeriCode", call -> {
            JsonObject user = find(data.getAsJsonArray("users"), "phone", call.param("phone"));
            String code = text(codes, call.param("phone"));
            if (user == null || code.isEmpty() || !code.equals(call.param("vericode"))) {
                return result("0", status("0"));
            }
            if (!PASSWORD.matcher(call.param("password")).matches()) {
                return result("0", status("2"));
            }
            codes.remove(call.param("phone"));
            user.addProperty("password", call.param("password"));
            return result("0", status("1"));
        });

        // sub-accounts: each is also a user who logs in with its name and password (shenfen "1")
        server.on("/api/HSCApp/GetSubUserInfoList", call -> {
            JsonObject owner = owner(server, call);
            if (owner == null) {
                return tokenExpired();
            }
            JsonArray subs = subUsers(data, call.param("userId"), null);
            return result(subs.size() > 0 ? "0" : "-1", subs);
        });
        server.on("/api/HSCApp/GetSubUserInfo", call -> {
            JsonObject owner = owner(server, call);
            return owner == null ? tokenExpired() : result("0", subUsers(data, call.param("userId"), call.param("zuserid")));
        });
        server.on("/api/HSCApp/AddSubUser", call -> {
            JsonObject owner = owner(server, call);
            if (owner == null) {
                return tokenExpired();
            }
            String name = call.param("zusername");
            if (name.isEmpty()) {
                return result("-1", "");
            }
            if (find(data.getAsJsonArray("users"), "phone", name) != null) {
                return result("-3", "");
            }
            if (!subUsers(data, call.param("userId"), null).isEmpty()
                    && find(subUsers(data, call.param("userId"), null), "guanxi", call.param("guanxi")) != null) {
                return result("-5", "");
            }
            if (!PASSWORD.matcher(call.param("zpassword")).matches()) {
                return result("-4", "");
            }
            String now = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).substring(0, 19);
            JsonObject sub = new JsonObject();
            sub.addProperty("phone", name);
            sub.addProperty("password", call.param("zpassword"));
            sub.addProperty("shenfen", "1");
            sub.addProperty("zuserid", "Z" + call.param("userId") + "-" + (data.getAsJsonArray("users").size() + 1));
            sub.addProperty("ownerUserId", call.param("userId"));
            sub.addProperty("guanxi", call.param("guanxi"));
            sub.addProperty("zrealname", call.param("zrealname"));
            sub.addProperty("zstate", "0"); // unpaid until the sub-account page is paid: the list offers its delete
            sub.addProperty("starttime", now);
            sub.addProperty("createtime", now);
            sub.addProperty("endtime", text(owner, "subEndTime"));
            sub.add("identities", owner.get("identities"));
            data.getAsJsonArray("users").add(sub);
            return result("0", text(sub, "zuserid"));
        });
        server.on("/api/HSCApp/DeleteSubUserInfoZstate0", call -> {
            if (owner(server, call) == null) {
                return tokenExpired();
            }
            JsonObject sub = find(data.getAsJsonArray("users"), "zuserid", call.param("zuserId"));
            if (sub == null || !text(sub, "ownerUserId").equals(call.param("userId"))) {
                return result("-1", null);
            }
            data.getAsJsonArray("users").remove(sub);
            return result("0", null);
        });
        server.on("/api/HSCApp/UpdateSubUserPwd", call -> {
            if (owner(server, call) == null) {
                return tokenExpired();
            }
            JsonObject sub = find(data.getAsJsonArray("users"), "zuserid", call.param("zuserid"));
            if (sub == null || !PASSWORD.matcher(call.param("zpassword")).matches()) {
                return result("-1", "修改失败");
            }
            sub.addProperty("password", call.param("zpassword"));
            return result("0", "修改成功");
        });
        server.on("/api/HSCApp/SendVeriCode", call -> {
            if (find(data.getAsJsonArray("users"), "zuserid", call.param("Zuserid")) == null || call.param("phone").isEmpty()) {
                return result("-1", null);
            }
            codes.addProperty(call.param("phone"), newCode(call.param("phone")));
            return result("0", null);
        });
        server.on("/api/HSCApp/ZUserBindMobile", call -> {
            JsonObject sub = find(data.getAsJsonArray("users"), "zuserid", call.param("zuserid"));
            if (sub == null) {
                return result("-4", "子账号不存在");
            }
            String code = text(codes, call.param("bindMobile"));
            if (code.isEmpty() || !code.equals(call.param("veriCode"))) {
                return result("-3", "验证码错误");
            }
            codes.remove(call.param("bindMobile"));
            sub.addProperty("bindMobile", call.param("bindMobile"));
            return result("0", "绑定成功");
        });
    }

    /** A new six-digit code; it is printed as the SMS the phone would get. */
    static String newCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        System.out.println("stand-in SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    private static boolean ofAsker(JsonObject apply, StandInServer.Call call) {
        return text(apply, "userId").equals(call.param("userId")) && text(apply, "role").equals(call.param("role"))
                && text(apply, "stuId").equals(call.param("stuId"));
    }

    /** The logged-in main account whose identity userId sent the request, or null. */
    private static JsonObject owner(StandInServer server, StandInServer.Call call) {
        JsonObject user = server.userOfToken(call.param("token"));
        return user == null || find(user.getAsJsonArray("identities"), "userId", call.param("userId")) == null ? null : user;
    }

    private static JsonArray subUsers(JsonObject data, String ownerUserId, String zuserid) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "ownerUserId").equals(ownerUserId) && (zuserid == null || text(user, "zuserid").equals(zuserid))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"zuserid", "guanxi", "zrealname", "zstate", "starttime", "createtime", "endtime", "bindMobile"}) {
                    row.addProperty(key, text(user, key));
                }
                row.addProperty("userid", ownerUserId);
                row.addProperty("zusername", text(user, "phone"));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject classEntry(JsonObject data, String classId) {
        JsonObject klass = find(data.getAsJsonArray("classes"), "classId", classId);
        JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(klass, "gradeId"));
        JsonObject school = find(data.getAsJsonArray("schools"), "schoolId", text(grade, "schoolId"));
        JsonObject entry = new JsonObject();
        entry.addProperty("ClassId", classId);
        entry.addProperty("ClassName", text(klass, "className"));
        entry.addProperty("GradeId", text(grade, "gradeId"));
        entry.addProperty("GradeName", text(grade, "gradeName"));
        entry.addProperty("SchoolId", text(school, "schoolId"));
        entry.addProperty("SchoolName", text(school, "schoolName"));
        entry.addProperty("SchoolCode", text(school, "schoolCode"));
        return entry;
    }

    private static JsonObject status(String checkStatus) {
        JsonObject status = new JsonObject();
        status.addProperty("checkStatus", checkStatus);
        return status;
    }
}
