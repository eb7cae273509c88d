/*
 * Stand-in of the school's backend: the alumni circle (posts with photos or a video, comments, likes, scores),
 * the school-footprint posts, and the upload token of the circle's host (the uploads themselves go to the
 * Qiniu upload host of ScanEndpoints, which then serves them under /files/<key>).
 */
package com.eldelia.standin;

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

class CircleEndpoints {
    private static final int SCORE_LIMIT = 9999;

    static void register(StandInServer server) {
        JsonObject data = server.data();

        server.on("/getUploadToken", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            // one token for several files: the bucket's, which ScanEndpoints' upload host takes
            JsonObject token = new JsonObject();
            token.addProperty("token", ScanEndpoints.uploadToken(null));
            return result("0", token);
        });

        server.on("/getCircle", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            if (user == null) {
                return tokenExpired();
            }
            int num = call.param("num").isEmpty() ? 10 : Integer.parseInt(call.param("num"));
            long before = call.param("msgId").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.param("msgId"));
            JsonArray items = new JsonArray();
            JsonArray posts = data.getAsJsonArray("circlePosts");
            for (int i = posts.size() - 1; i >= 0 && items.size() < num; i--) {
                JsonObject post = posts.get(i).getAsJsonObject();
                if (Long.parseLong(text(post, "msgId")) < before && text(post, "schoolId").equals(call.param("schoolId"))) {
                    items.add(shown(post));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            return result("0", answer);
        });
        server.on("/sendCircle", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray images = JsonParser.parseString(orEmpty(call.param("images"), "{\"images\":[]}"))
                    .getAsJsonObject().getAsJsonArray("images");
            if (call.param("content").trim().isEmpty() && images.isEmpty() && call.param("videos").isEmpty()) {
                return result("-1", null);
            }
            JsonArray posts = data.getAsJsonArray("circlePosts");
            JsonObject post = new JsonObject();
            post.addProperty("msgId", String.valueOf(posts.size() + 1));
            for (String key : new String[]{"userId", "userType", "classId", "jibuId", "gradeId", "schoolId", "content", "videos"}) {
                post.addProperty(key, call.param(key));
            }
            post.addProperty("userNick", call.param("userNick"));
            post.addProperty("msgtype", call.param("msgType"));
            post.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            post.add("images", images);
            post.add("dutyClasses", JsonParser.parseString(orEmpty(call.param("dutyClasses"), "{\"dutyClasses\":[]}"))
                    .getAsJsonObject().get("dutyClasses"));
            post.add("goods", new JsonArray());
            post.add("rebacks", new JsonArray());
            posts.add(post);
            return result("0", null);
        });
        server.on("/reback", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject post = find(data.getAsJsonArray("circlePosts"), "msgId", call.param("msgId"));
            if (post == null || call.param("reback").trim().isEmpty()) {
                return result("-1", null);
            }
            JsonArray rebacks = post.getAsJsonArray("rebacks");
            JsonObject reback = new JsonObject();
            reback.addProperty("rebackId", call.param("msgId") + "-" + (rebacks.size() + 1));
            reback.addProperty("reback", call.param("reback"));
            reback.addProperty("userId", call.param("userId"));
            reback.addProperty("userNick", call.param("userNick"));
            rebacks.add(reback);
            return result("0", null);
        });
        // actType "1" likes the post, "0" takes the like back
        server.on("/changeGoodState", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject post = find(data.getAsJsonArray("circlePosts"), "msgId", call.param("msgId"));
            if (post == null) {
                return result("-1", null);
            }
            JsonArray goods = post.getAsJsonArray("goods");
            JsonObject mine = find(goods, "userId", call.param("userId"));
            if ("1".equals(call.param("actType")) && mine == null) {
                JsonObject good = new JsonObject();
                good.addProperty("userId", call.param("userId"));
                good.addProperty("userNick", call.param("userNick"));
                goods.add(good);
            } else if ("0".equals(call.param("actType")) && mine != null) {
                goods.remove(mine);
            }
            return result("0", null);
        });
        server.on("/api/HSCApp/addScore", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            if (user == null) {
                return tokenExpired();
            }
            JsonObject scores = data.getAsJsonObject("scores");
            int score = scores.has(call.param("userId")) ? scores.get(call.param("userId")).getAsInt() : 0;
            scores.addProperty(call.param("userId"), Math.min(SCORE_LIMIT, score + Integer.parseInt(orEmpty(call.param("type"), "0"))));
            return result("0", null);
        });

        // school footprint
        server.on("/schoolFootMark/article/insertAndroid", call -> {
            JsonObject article = JsonParser.parseString(orEmpty(call.param("ArticleInfo"), "{}")).getAsJsonObject();
            JsonArray classes = JsonParser.parseString(orEmpty(call.param("articleClassList"), "[]")).getAsJsonArray();
            if (text(article, "url").isEmpty() || classes.isEmpty()) {
                return result("-1", null);
            }
            article.add("classes", classes);
            data.getAsJsonArray("footprints").add(article);
            return result("0", null);
        });
        server.on("/api/Leave/GetClassListNoBzr", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonArray grades = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("grades")) {
                JsonObject grade = element.getAsJsonObject();
                if (!text(grade, "schoolId").equals(call.param("schoolid"))) {
                    continue;
                }
                JsonArray classdt = new JsonArray();
                for (JsonElement one : data.getAsJsonArray("classes")) {
                    JsonObject klass = one.getAsJsonObject();
                    if (text(klass, "gradeId").equals(text(grade, "gradeId"))) {
                        JsonObject row = new JsonObject();
                        row.add("classId", klass.get("classId"));
                        row.add("className", klass.get("className"));
                        classdt.add(row);
                    }
                }
                JsonObject row = new JsonObject();
                row.add("gradeid", grade.get("gradeId"));
                row.addProperty("gradename", StandInServer.bare(text(grade, "gradeName"), "级"));
                row.add("classdt", classdt);
                grades.add(row);
            }
            return result("0", grades);
        });
    }

    /** A post as the circle list shows it: picture keys become addresses on the stand-in. */
    private static JsonObject shown(JsonObject post) {
        JsonObject item = post.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonElement image : post.getAsJsonArray("images")) {
            images.add(image.getAsString().startsWith("http") ? image.getAsString() : "${server}/files/" + image.getAsString());
        }
        item.add("images", images);
        if (!text(post, "videos").isEmpty() && !text(post, "videos").startsWith("http")) {
            item.addProperty("videos", "${server}/files/" + text(post, "videos"));
        }
        return item;
    }

    private static String orEmpty(String value, String empty) {
        return value == null || value.isEmpty() ? empty : value;
    }
}
