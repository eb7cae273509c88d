/*
 * Stand-in of the school's backend: the culture centre's videos (文化中心) in three categories (1 family
 * education, 2 culture education, 3 school style), paged, each free or sold, with the parent's purchases, and the
 * view count a play reports.
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.result;
import static com.eldelia.standin.StandInServer.text;
import static com.eldelia.standin.StandInServer.tokenExpired;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

class CultureEndpoints {

    static void register(StandInServer server) {
        JsonObject data = server.data();
        server.on("/api/zengzhi/GetSchoolCCList", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userid")) == null) {
                return tokenExpired();
            }
            JsonArray all = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("cultureVideos")) {
                JsonObject video = element.getAsJsonObject();
                if (text(video, "schoolId").equals(call.param("schoolid")) && text(video, "cctypeid").equals(call.param("cctypeid"))) {
                    all.add(view(data, video, call.param("userid")));
                }
            }
            int page = Integer.parseInt(call.param("pageIndex"));
            int size = Integer.parseInt(call.param("pageSize"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(all.get(i));
            }
            return list.size() > 0 ? result("0", list) : result(page > 1 ? "-3" : "-1", list);
        });
        server.on("/api/HSCApp/H5jsq", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userId")) == null) {
                return tokenExpired();
            }
            JsonObject video = StandInServer.find(data.getAsJsonArray("cultureVideos"), "ccid", call.param("zhujian"));
            if (video == null) {
                return result("-1", "");
            }
            video.addProperty("views", video.get("views").getAsInt() + 1);
            return result("0", "");
        });
    }

    /** A video as the list shows it, with its state for this user: 0 not bought, 1 bought, 2 expired, 3 free. */
    private static JsonObject view(JsonObject data, JsonObject video, String userId) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"ccid", "title", "firstImage", "videourl", "ccmoney"}) {
            row.addProperty(key, text(video, key));
        }
        String state = video.get("free").getAsBoolean() ? "3" : "0";
        for (JsonElement element : data.getAsJsonArray("culturePurchases")) {
            JsonObject purchase = element.getAsJsonObject();
            if (!video.get("free").getAsBoolean() && text(purchase, "ccid").equals(text(video, "ccid"))
                    && text(purchase, "userId").equals(userId)) {
                state = LocalDate.parse(text(purchase, "until")).isBefore(LocalDate.now()) ? "2" : "1";
            }
        }
        row.addProperty("state", state);
        return row;
    }
}
