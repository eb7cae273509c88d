/*
 * Stand-in of the school's backend: family phone numbers (亲情号) with their WeChat bind state, and red packets.
 * A number is bound in WeChat's mini program, which reports to BindOpenId; the app unbinds it here.
 * Each red packet belongs to one user and opens once.
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class FamilyEndpoints {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        JsonObject service = data.getAsJsonObject("familyService");

        // ---- family numbers ----
        server.on("/api/HSCApp/GetStudentInfoByOnlycode", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "onlyCode", call.param("onlyCode"));
            if (student == null) {
                return result("-1", new JsonArray());
            }
            JsonObject klass = find(data.getAsJsonArray("classes"), "classId", text(student, "classId"));
            JsonObject info = new JsonObject();
            for (String key : new String[]{"stuId", "stuName", "headUrl", "classId"}) {
                info.addProperty(key, text(student, key));
            }
            info.addProperty("onlycode", text(student, "onlyCode"));
            info.addProperty("gradeId", text(klass, "gradeId"));
            info.addProperty("schoolId", call.param("schoolId"));
            JsonArray list = new JsonArray();
            list.add(info);
            return result("0", list);
        });
        server.on("/api/HSCApp/GetStuQqhList", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject number : numbers(data, call.param("onlyCode"))) {
                JsonObject row = new JsonObject();
                row.addProperty("tel", text(number, "tel"));
                row.addProperty("bindingFlag", text(number, "bindingFlag"));
                row.addProperty("openId", text(number, "openId"));
                list.add(row);
            }
            return result("0", list);
        });
        server.on("/api/YunSchool/GetBindStateAll", call -> {
            JsonArray bound = new JsonArray();
            for (JsonObject number : numbers(data, call.param("onlyCode"))) {
                if (number.get("bound").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("telephone", text(number, "tel"));
                    bound.add(row);
                }
            }
            JsonObject weChat = new JsonObject();
            for (String key : new String[]{"chatGhId", "chatBackUrl", "depUuid"}) {
                weChat.addProperty(key, text(service, key));
            }
            JsonObject answer = returned(1, "");
            answer.add("data", bound);
            answer.add("weChat", weChat);
            return answer;
        });
        server.on("/api/YunSchool/UnBindOpenId", call -> bind(data, call, false));
        server.on("/api/YunSchool/BindOpenId", call -> bind(data, call, true));
        server.on("/api/YunSchool/GetShowContent", call -> {
            JsonObject answer = returned(1, "");
            answer.addProperty("showContent", text(service, "showContent"));
            return answer;
        });

        // ---- red packets ----
        server.on("/api/payment/EnterprisePayZB", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userid")) == null) {
                return result("-2", "");
            }
            JsonObject packet = find(data.getAsJsonArray("redPackets"), "orderNum", call.param("localorderid"));
            if (packet == null || !text(packet, "userId").equals(call.param("userid")) || packet.get("opened").getAsBoolean()) {
                return result("-7", "");
            }
            if (!packet.get("followed").getAsBoolean()) {
                // the money is paid out through the school's WeChat account: the parent follows it first
                return result("-3", "");
            }
            packet.addProperty("opened", true);
            return result("0", text(packet, "amount"));
        });
        server.on("/api/payment/GetWxQrCode", call -> result("0", text(service, "officialAccountUrl")));
    }

    /** Binds (from the mini program) or unbinds a family number: return_code 1 when its state changed. */
    private static JsonObject bind(JsonObject data, StandInServer.Call call, boolean bound) {
        for (JsonObject number : numbers(data, call.param("onlyCode"))) {
            if (text(number, "tel").equals(call.param("telephone")) && number.get("bound").getAsBoolean() != bound) {
                number.addProperty("bound", bound);
                if (bound) {
                    number.addProperty("openId", call.param("openId"));
                }
                return returned(1, "");
            }
        }
        return returned(0, bound ? "该号码已绑定" : "该号码未绑定微信");
    }

    private static List<JsonObject> numbers(JsonObject data, String onlyCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("familyNumbers")) {
            if (text(element.getAsJsonObject(), "onlyCode").equals(onlyCode)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject returned(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("return_code", code);
        answer.addProperty("return_msg", msg);
        return answer;
    }
}
