/*
 * Stand-in of the school's backend: BLE beacon check-ins. Campuses and the beacons (devices, by
 * MAC) of each campus come from the data; a check-in near a known beacon of the chosen campus is logged and
 * shows in the records (all, and per device). The campus patrol (校园巡查) uses one set of beacons, the
 * safety patrol and classroom attendance (the "_xq" paths) the other.
 */
package com.eldelia.standin;

import static com.eldelia.standin.LeaveEndpoints.array;
import static com.eldelia.standin.LeaveEndpoints.identity;
import static com.eldelia.standin.LeaveEndpoints.object;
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
import java.util.Locale;

class PatrolEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(StandInServer server) {
        for (String kind : new String[]{"", "_xq"}) {
            String path = "/api/zengzhi/";
            String set = kind.isEmpty() ? "patrol" : "xq";
            server.on(path + "GetXiaoquBySchool" + kind, call -> {
                JsonObject teacher = identity(server, call, "userid");
                if (teacher == null) {
                    return tokenExpired();
                }
                JsonArray campuses = new JsonArray();
                for (JsonElement campus : array(server.data(), "campuses")) {
                    if (text(campus.getAsJsonObject(), "schoolId").equals(text(teacher, "schoolId"))) {
                        campuses.add(object("schoolnum", text(campus.getAsJsonObject(), "schoolnum")));
                    }
                }
                return result("0", campuses);
            });
            server.on(path + "GetDeviceList" + kind, call -> {
                JsonObject teacher = identity(server, call, "userid");
                if (teacher == null) {
                    return tokenExpired();
                }
                JsonArray devices = new JsonArray();
                String today = LocalDateTime.now().format(TIME).substring(0, 10);
                for (JsonObject device : devices(server, set, text(teacher, "schoolId"), call.param("schoolnum"))) {
                    JsonObject row = device.deepCopy();
                    int count = 0;
                    String last = "";
                    for (JsonObject entry : log(server, device)) {
                        last = text(entry, "logtime");
                        count += last.startsWith(today) ? 1 : 0;
                    }
                    row.addProperty("cnt", count);
                    row.addProperty("logtime", last);
                    devices.add(row);
                }
                return result("0", devices);
            });
            server.on(path + "AddPatrollog" + kind, call -> {
                JsonObject teacher = identity(server, call, "userid");
                if (teacher == null) {
                    return result("-2", "");
                }
                String mac = call.param("serialnum").toUpperCase(Locale.ROOT);
                for (JsonObject device : devices(server, set, text(teacher, "schoolId"), call.param("schoolnum"))) {
                    if (text(device, "serialnum").toUpperCase(Locale.ROOT).equals(mac)) {
                        JsonObject entry = object("dbid", text(device, "dbid"), "userid", text(teacher, "userId"),
                                "logtime", LocalDateTime.now().format(TIME));
                        array(server.data(), "patrolLog").add(entry);
                        return result("0", "打卡成功");
                    }
                }
                return result("-1", "该设备不在本校区");
            });
            server.on(path + "GetAllDeviceList" + kind, call -> {
                JsonObject teacher = identity(server, call, "userid");
                if (teacher == null) {
                    return tokenExpired();
                }
                JsonArray records = new JsonArray();
                for (JsonObject device : devices(server, set, text(teacher, "schoolId"), call.param("schoolnum"))) {
                    for (JsonObject entry : log(server, device)) {
                        records.add(object("logtime", text(entry, "logtime"), "louhao", text(device, "louhao"), "weizhi", text(device, "weizhi")));
                    }
                }
                return result("0", records);
            });
            server.on(path + "GetOneDeviceList" + kind, call -> {
                if (identity(server, call, "userid") == null) {
                    return tokenExpired();
                }
                JsonArray records = new JsonArray();
                for (JsonElement entry : array(server.data(), "patrolLog")) {
                    if (text(entry.getAsJsonObject(), "dbid").equals(call.param("dbid"))) {
                        records.add(object("logtime", text(entry.getAsJsonObject(), "logtime")));
                    }
                }
                return result("0", records);
            });
        }
    }

    /** The beacons of a set ("patrol" or "xq") on one campus of a school. */
    private static List<JsonObject> devices(StandInServer server, String set, String schoolId, String schoolnum) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement element : array(server.data(), "devices")) {
            JsonObject device = element.getAsJsonObject();
            if (text(device, "set").equals(set) && text(device, "schoolId").equals(schoolId) && text(device, "schoolnum").equals(schoolnum)) {
                devices.add(device);
            }
        }
        return devices;
    }

    private static List<JsonObject> log(StandInServer server, JsonObject device) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : array(server.data(), "patrolLog")) {
            if (text(entry.getAsJsonObject(), "dbid").equals(text(device, "dbid"))) {
                entries.add(entry.getAsJsonObject());
            }
        }
        return entries;
    }
}
