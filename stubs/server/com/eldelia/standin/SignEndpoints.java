/*
 * Stand-in of the school's backend: the daily check-in (签到) with its coins and experience, the level the
 * experience gives, and the rankings by experience in a class, a grade or the school. One check-in a
 * day; a missed day of the current month may be made up (补签) for experience only. Coins are the identity's
 * "jinbi" and the level its "dengji", which the mine tab shows too.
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SignEndpoints {
    private static final int COINS = 5;
    private static final int BONUS_COINS = 10;
    private static final int BONUS_EVERY = 5;
    private static final int EXPERIENCE = 10;
    private static final int MAKE_UP_EXPERIENCE = 5;

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.on("/api/qiandao/Getqdrq", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonArray list = new JsonArray();
            for (JsonObject checkIn : checkIns(data, call.param("userid"))) {
                if (LocalDate.parse(text(checkIn, "date")).withDayOfMonth(1).equals(LocalDate.now().withDayOfMonth(1))) {
                    JsonObject row = new JsonObject();
                    row.add("sign_time", checkIn.get("date"));
                    row.add("isbuqian", checkIn.get("isbuqian"));
                    list.add(row);
                }
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("sj", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            sign.add("qdrqlist", list);
            return result("0", sign);
        });
        server.on("/api/qiandao/Getlsqd", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            return result("0", String.valueOf(consecutiveDays(data, call.param("userid"))));
        });
        server.on("/api/huanxin/GetuUserScoreAndList", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userid"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonObject score = new JsonObject();
            score.addProperty("allScore", text(identity, "jinbi"));
            return result("0", score);
        });
        server.on("/api/qiandao/GetUserjingyan", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonObject experience = find(data.getAsJsonArray("experience"), "userId", call.param("userid"));
            if (experience == null) {
                return result("-1", new JsonArray());
            }
            JsonObject row = new JsonObject();
            row.addProperty("jingyanzhi", text(experience, "jingyanzhi"));
            row.addProperty("userlevel", String.valueOf(level(experience.get("jingyanzhi").getAsInt())));
            JsonArray list = new JsonArray();
            list.add(row);
            return result("0", list);
        });
        server.on("/api/qiandao/Addqd", call -> checkIn(server, call));
        server.on("/api/qiandao/userjypm", call -> {
            if (identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            return result("0", ranking(server, call));
        });
    }

    /** resultCode "0" checked in; "-3" that day is already checked in; "-1" not a day that can be checked in. */
    private static JsonObject checkIn(StandInServer server, StandInServer.Call call) {
        JsonObject data = server.data();
        String userId = call.param("userid");
        JsonObject identity = identity(server, call.param("token"), userId);
        if (identity == null) {
            return tokenExpired();
        }
        boolean makeUp = "1".equals(call.param("isbuqian"));
        LocalDate today = LocalDate.now();
        LocalDate day;
        try {
            day = LocalDate.parse(call.param("qdrq"), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            return result("-1", "");
        }
        boolean allowed = makeUp ? day.isBefore(today) && day.getMonth() == today.getMonth() && day.getYear() == today.getYear()
                : day.equals(today);
        if (!allowed) {
            return result("-1", "");
        }
        for (JsonObject checkIn : checkIns(data, userId)) {
            if (text(checkIn, "date").equals(day.toString())) {
                return result("-3", "");
            }
        }
        JsonObject checkIn = new JsonObject();
        checkIn.addProperty("userId", userId);
        checkIn.addProperty("date", day.toString());
        checkIn.addProperty("isbuqian", makeUp ? "1" : "0");
        data.getAsJsonArray("checkIns").add(checkIn);

        JsonObject experience = find(data.getAsJsonArray("experience"), "userId", userId);
        if (experience == null) {
            experience = new JsonObject();
            experience.addProperty("userId", userId);
            experience.addProperty("jingyanzhi", 0);
            data.getAsJsonArray("experience").add(experience);
        }
        int points = experience.get("jingyanzhi").getAsInt() + (makeUp ? MAKE_UP_EXPERIENCE : EXPERIENCE);
        experience.addProperty("jingyanzhi", points);
        identity.addProperty("dengji", level(points));
        if (!makeUp) {
            int coins = COINS + (consecutiveDays(data, userId) % BONUS_EVERY == 0 ? BONUS_COINS : 0);
            String held = text(identity, "jinbi");
            identity.addProperty("jinbi", String.valueOf((held.isEmpty() ? 0 : Integer.parseInt(held)) + coins));
        }
        return result("0", "");
    }

    /** The level an amount of experience reaches: level n needs (n³ + 5n) × 10 − 50, as the level screen shows. */
    static int level(int experience) {
        int level = 0;
        while (experience >= threshold(level + 1)) {
            level++;
        }
        return level;
    }

    private static int threshold(int level) {
        return (level * level * level + 5 * level) * 10 - 50;
    }

    /** Days checked in one after another up to today (or up to yesterday while today is still open). */
    private static int consecutiveDays(JsonObject data, String userId) {
        Set<String> days = new HashSet<>();
        for (JsonObject checkIn : checkIns(data, userId)) {
            days.add(text(checkIn, "date"));
        }
        LocalDate day = LocalDate.now();
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int count = 0;
        while (days.contains(day.toString())) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    /**
     * Identities of the caller's kind (type) in the class, else the grade, else the school, ranked by experience;
     * each once, though a sub-account carries its owner's identities.
     */
    private static JsonObject ranking(StandInServer server, StandInServer.Call call) {
        JsonObject data = server.data();
        List<JsonObject> ranked = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement user : data.getAsJsonArray("users")) {
            for (JsonElement element : user.getAsJsonObject().getAsJsonArray("identities")) {
                JsonObject identity = element.getAsJsonObject();
                Set<String> classes = classesOf(data, identity);
                boolean inScope = !call.param("classid").isEmpty() ? classes.contains(call.param("classid"))
                        : !call.param("gradeid").isEmpty() ? gradesOf(data, classes).contains(call.param("gradeid"))
                        : schoolOf(data, identity, classes).equals(call.param("schoolid"));
                if (inScope && text(identity, "type").equals(call.param("type")) && seen.add(text(identity, "userId"))) {
                    ranked.add(identity);
                }
            }
        }
        ranked.sort((a, b) -> Integer.compare(experienceOf(data, b), experienceOf(data, a)));
        JsonArray list = new JsonArray();
        String place = "未上榜";
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("paiming", String.valueOf(i + 1));
            row.addProperty("realname", text(ranked.get(i), "name"));
            row.addProperty("jingyanzhi", String.valueOf(experienceOf(data, ranked.get(i))));
            list.add(row);
            if (text(ranked.get(i), "userId").equals(call.param("userid"))) {
                place = String.valueOf(i + 1);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pm", place);
        answer.add("pmlist", list);
        return answer;
    }

    private static int experienceOf(JsonObject data, JsonObject identity) {
        JsonObject experience = find(data.getAsJsonArray("experience"), "userId", text(identity, "userId"));
        return experience == null ? 0 : experience.get("jingyanzhi").getAsInt();
    }

    /** A teacher's classes, or the classes of a parent's children. */
    private static Set<String> classesOf(JsonObject data, JsonObject identity) {
        Set<String> classes = new HashSet<>();
        if (identity.has("classIds")) {
            identity.getAsJsonArray("classIds").forEach(id -> classes.add(id.getAsString()));
        }
        if (identity.has("children")) {
            for (JsonElement id : identity.getAsJsonArray("children")) {
                classes.add(text(find(data.getAsJsonArray("students"), "stuId", id.getAsString()), "classId"));
            }
        }
        return classes;
    }

    private static Set<String> gradesOf(JsonObject data, Set<String> classes) {
        Set<String> grades = new HashSet<>();
        for (String classId : classes) {
            grades.add(text(find(data.getAsJsonArray("classes"), "classId", classId), "gradeId"));
        }
        return grades;
    }

    private static String schoolOf(JsonObject data, JsonObject identity, Set<String> classes) {
        if (identity.has("schoolId")) {
            return text(identity, "schoolId");
        }
        for (String gradeId : gradesOf(data, classes)) {
            return text(find(data.getAsJsonArray("grades"), "gradeId", gradeId), "schoolId");
        }
        return "";
    }

    private static List<JsonObject> checkIns(JsonObject data, String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("checkIns")) {
            if (text(element.getAsJsonObject(), "userId").equals(userId)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The identity userId of the user who owns token, or null when the token or the identity is not theirs. */
    static JsonObject identity(StandInServer server, String token, String userId) {
        JsonObject user = server.userOfToken(token);
        return user == null ? null : find(user.getAsJsonArray("identities"), "userId", userId);
    }
}
