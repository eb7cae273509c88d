/*
 * Stand-in of the school's backend: the face-photo jobs. Photos the app uploads (through the Qiniu SDK,
 * to ScanEndpoints' store) are registered per student or teacher, checked (a picture must decode, be
 * neither too dark nor too bright, and not flat) and kept with their state ("1" accepted, "-1"
 * refused with the reason); the consent signature is kept per user. The face search compares a
 * picture with the accepted photos: a stored student's photo finds that student, another picture
 * finds nobody. The welcome sign-in's class, student and sign endpoints answer from the same data.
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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

class PhotoEndpoints {
    /** Mean grey level (0-255) a photo must lie within. */
    static final int DARKEST = 40;
    static final int BRIGHTEST = 220;
    /** Least spread of grey levels: below it the picture is flat or blurred. */
    static final double SHARPEST_FLAT = 8.0;
    /** Largest mean difference of the 8x8 grey thumbnails for two pictures of the same face. */
    static final double SAME_FACE = 12.0;

    static void register(StandInServer server) {
        JsonObject data = server.data();
        // The seeded student s1 has a stored, accepted photo (served at its headUrl).
        ScanEndpoints.UPLOADS.put("headerImage/seed/s1.jpeg", jpeg(facePicture(new Color(200, 160, 120))));
        registerPhoto(data, "stu", "s1", "headerImage/seed/s1.jpeg");

        server.on("/api/HSCApp/GetIsStuImgByStuId", call -> {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuId"));
            return student == null ? result("-1", "学生不存在") : result("0", "");
        });
        server.on("/api/HSCApp/upStuPicture", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject photo = registerPhoto(data, "stu", call.param("stuId"), call.param("image"));
            JsonObject content = new JsonObject();
            content.addProperty("content", text(photo, "url"));
            return result("0", content);
        });
        server.on("/api/huanxin/GetTeacherimageAndState_userid", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            JsonObject photo = photo(data, "tea", call.param("userid"));
            JsonObject answer = new JsonObject();
            answer.addProperty("BPImage", photo == null ? "" : text(photo, "url"));
            answer.addProperty("imagestate", photo == null ? "" : text(photo, "state"));
            return result("0", answer);
        });
        server.on("/api/huanxin/UpdateTeacherimage_userid", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            registerPhoto(data, "tea", call.param("userid"), call.param("imageurl"));
            return result("0", null);
        });
        server.on("/api/huanxin/UpdateTeacherimage_teauserid", call -> {
            if (server.userOfToken(call.param("token")) == null) {
                return tokenExpired();
            }
            registerPhoto(data, "tea", call.param("teauserid"), call.param("imageurl"));
            return result("0", "上传成功");
        });
        server.on("/api/facecheck/getPhotoReason", call -> {
            JsonObject photo = photo(data, "1".equals(call.param("type")) ? "tea" : "stu", call.param("infoId"));
            JsonObject answer = new JsonObject();
            answer.addProperty("return_code", photo == null ? 0 : 1);
            JsonObject tip = new JsonObject();
            tip.addProperty("appTip", photo == null ? "" : text(photo, "reason"));
            answer.add("data", tip);
            return answer;
        });
        server.on("/api/jiance/jc", call -> check(call.param("image")));
        server.on("/api/caiji/ImageCaiji_Stu", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("state", "1");
            answer.addProperty("msg", "");
            return answer;
        });
        server.on("/api/Confirm/GetStuConfirm", call -> {
            JsonArray list = new JsonArray();
            JsonObject consent = find(data.getAsJsonArray("consents"), "userId", call.param("userId"));
            if (consent != null) {
                list.add(consent);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", "OK");
            answer.add("data", list);
            return answer;
        });
        server.on("/api/Confirm/PostStuConfirm", call -> {
            JsonObject consent = find(data.getAsJsonArray("consents"), "userId", call.param("userId"));
            if (consent == null) {
                consent = new JsonObject();
                consent.addProperty("userId", call.param("userId"));
                data.getAsJsonArray("consents").add(consent);
            }
            consent.addProperty("role", call.param("role"));
            consent.addProperty("stuId", call.param("stuId"));
            consent.addProperty("ifack", call.param("ifack"));
            consent.addProperty("signature", call.files.containsKey("file") ? call.files.get("file").length : 0);
            return result("0", "");
        });
        server.on("/api/HSCApp/GetGradeListByDuty_caiji", call -> {
            JsonArray grades = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("grades")) {
                JsonObject grade = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("GradeId", Integer.parseInt(text(grade, "gradeId").replaceAll("\\D", "")));
                row.addProperty("GradeName", text(grade, "gradeName"));
                int all = 0;
                int taken = 0;
                for (JsonObject teacher : teachers(data, text(grade, "gradeId"))) {
                    all++;
                    taken += photo(data, "tea", text(teacher, "userId")) == null ? 0 : 1;
                }
                row.addProperty("alltea", String.valueOf(all));
                row.addProperty("caijitea", String.valueOf(taken));
                grades.add(row);
            }
            return result("0", grades);
        });
        server.on("/api/HSCApp/GetTeacherByGrade", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject teacher : teachers(data, call.param("gradeId").matches("\\d+") ? "g" + call.param("gradeId") : call.param("gradeId"))) {
                JsonObject photo = photo(data, "tea", text(teacher, "userId"));
                JsonObject row = new JsonObject();
                row.addProperty("userId", text(teacher, "userId"));
                row.addProperty("teaId", text(teacher, "userId"));
                row.addProperty("teacherName", text(teacher, "name"));
                row.addProperty("gradeId", text(teacher, "gradeId"));
                row.addProperty("bpImage", photo == null ? "" : text(photo, "url"));
                row.addProperty("imageState", photo == null ? "" : text(photo, "state"));
                row.addProperty("state", photo == null ? "0" : "1");
                list.add(row);
            }
            return result("0", list);
        });
        server.on("/api/HSCApp/GetTeacherInfoByUser", call -> {
            JsonObject photo = photo(data, "tea", call.param("teauserid"));
            JsonObject row = new JsonObject();
            row.addProperty("BPImage", photo == null ? "" : text(photo, "url"));
            JsonArray list = new JsonArray();
            list.add(row);
            return result("0", list);
        });
        server.on("/api/huanxin/GetTeacherClassWithFaterName_zpcj", call -> {
            JsonObject identity = identity(server, call.param("token"), call.param("userid"));
            if (identity == null) {
                return tokenExpired();
            }
            JsonArray grades = new JsonArray();
            for (JsonElement grade : data.getAsJsonArray("grades")) {
                JsonArray classes = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("classes")) {
                    JsonObject schoolClass = element.getAsJsonObject();
                    if (!text(schoolClass, "gradeId").equals(text(grade.getAsJsonObject(), "gradeId"))
                            || !identity.getAsJsonArray("classIds").contains(schoolClass.get("classId"))) {
                        continue;
                    }
                    int all = 0;
                    int taken = 0;
                    for (JsonElement student : data.getAsJsonArray("students")) {
                        if (text(student.getAsJsonObject(), "classId").equals(text(schoolClass, "classId"))) {
                            all++;
                            taken += photo(data, "stu", text(student.getAsJsonObject(), "stuId")) == null ? 0 : 1;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("ClassId", text(schoolClass, "classId"));
                    row.addProperty("ClassName", text(schoolClass, "className"));
                    row.addProperty("Gradeid", text(schoolClass, "gradeId"));
                    row.addProperty("GradeName", text(grade.getAsJsonObject(), "gradeName"));
                    row.addProperty("zsl", String.valueOf(all));
                    row.addProperty("cjsl", String.valueOf(taken));
                    classes.add(row);
                }
                if (classes.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("GradeName", text(grade.getAsJsonObject(), "gradeName"));
                    row.add("ClassInfo", classes);
                    grades.add(row);
                }
            }
            return result("0", grades);
        });
        server.on("/api/baiduaiface/GetBaiduAIFace", call -> {
            JsonArray found = new JsonArray();
            BufferedImage wanted = decode(Base64.getMimeDecoder().decode(call.param("image")));
            for (JsonElement element : data.getAsJsonArray("photos")) {
                JsonObject photo = element.getAsJsonObject();
                if (!"stu".equals(text(photo, "kind")) || !"1".equals(text(photo, "state")) || wanted == null) {
                    continue;
                }
                double[] stored = thumbnail(decode(ScanEndpoints.UPLOADS.get(text(photo, "key"))));
                if (stored != null && framed(wanted, stored) <= SAME_FACE) {
                    found.add(studentRow(data, text(photo, "id"), text(photo, "url")));
                    break;
                }
            }
            return result("0", found);
        });
        server.on("/internetface/getBanzhurenClass", call -> {
            JsonObject user = identity(server, "", call.param("userid"));
            JsonArray list = new JsonArray();
            if (user != null) {
                for (JsonElement classId : user.getAsJsonArray("classIds")) {
                    JsonObject schoolClass = find(data.getAsJsonArray("classes"), "classId", classId.getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("classId", text(schoolClass, "classId"));
                    row.addProperty("className", text(schoolClass, "className"));
                    list.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", user == null ? "NO" : "OK");
            answer.addProperty("msg", user == null ? "不是班主任" : "");
            answer.add("data", list);
            return answer;
        });
        server.on("/internetface/getInClassStudentList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("students")) {
                JsonObject student = element.getAsJsonObject();
                if (text(student, "classId").equals(call.param("classid"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("studentName", text(student, "stuName"));
                    row.addProperty("studentNumber", text(student, "stuId"));
                    row.addProperty("signState", find(data.getAsJsonArray("welcomeSigns"), "studentNumber", text(student, "stuId")) == null ? "0" : "1");
                    list.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("state", "OK");
            answer.addProperty("msg", "");
            answer.add("data", list);
            return answer;
        });
        server.on("/internetface/doSign", call -> {
            JsonObject answer = new JsonObject();
            if (find(data.getAsJsonArray("students"), "stuId", call.param("studentNumber")) == null) {
                answer.addProperty("state", "NO");
                answer.addProperty("msg", "学生不存在");
                return answer;
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("studentNumber", call.param("studentNumber"));
            sign.addProperty("operatorId", call.param("operatorId"));
            sign.addProperty("signType", call.param("signType"));
            sign.addProperty("signImgUrl", call.param("signImgUrl"));
            data.getAsJsonArray("welcomeSigns").add(sign);
            answer.addProperty("state", "OK");
            answer.addProperty("msg", "签到成功");
            return answer;
        });
    }

    /** The identity (of any logged-in user, or of the user id alone when no token is given). */
    private static JsonObject identity(StandInServer server, String token, String userId) {
        JsonObject user = token.isEmpty() ? null : server.userOfToken(token);
        for (JsonElement element : server.data().getAsJsonArray("users")) {
            if (user != null && user != element) {
                continue;
            }
            JsonObject found = find(element.getAsJsonObject().getAsJsonArray("identities"), "userId", userId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static java.util.List<JsonObject> teachers(JsonObject data, String gradeId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject user : mainAccounts(data)) {
            for (JsonElement element : user.getAsJsonArray("identities")) {
                JsonObject identity = element.getAsJsonObject();
                if ("1".equals(text(identity, "type")) && text(identity, "gradeId").equals(gradeId)) {
                    list.add(identity);
                }
            }
        }
        return list;
    }

    private static JsonObject studentRow(JsonObject data, String stuId, String url) {
        JsonObject student = find(data.getAsJsonArray("students"), "stuId", stuId);
        JsonObject schoolClass = find(data.getAsJsonArray("classes"), "classId", text(student, "classId"));
        JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId", text(schoolClass, "gradeId"));
        JsonObject row = new JsonObject();
        row.addProperty("stuId", stuId);
        row.addProperty("stuName", text(student, "stuName"));
        row.addProperty("classId", text(student, "classId"));
        row.addProperty("className", StandInServer.classNo(text(schoolClass, "className")));
        row.addProperty("gradeName", StandInServer.bare(text(grade, "gradeName"), "级"));
        row.addProperty("schoolId", text(grade, "schoolId"));
        row.addProperty("onlycode", text(student, "onlyCode"));
        row.addProperty("imageUrl", url);
        return row;
    }

    static JsonObject photo(JsonObject data, String kind, String id) {
        for (JsonElement element : data.getAsJsonArray("photos")) {
            JsonObject photo = element.getAsJsonObject();
            if (text(photo, "kind").equals(kind) && text(photo, "id").equals(id)) {
                return photo;
            }
        }
        return null;
    }

    /** Checks the uploaded picture of a key and keeps it as the photo of the student or teacher. */
    static JsonObject registerPhoto(JsonObject data, String kind, String id, String key) {
        JsonObject photo = photo(data, kind, id);
        if (photo == null) {
            photo = new JsonObject();
            photo.addProperty("kind", kind);
            photo.addProperty("id", id);
            data.getAsJsonArray("photos").add(photo);
        }
        String reason = refusal(decode(ScanEndpoints.UPLOADS.get(key)));
        photo.addProperty("key", key);
        photo.addProperty("url", "${server}/files/" + key);
        photo.addProperty("state", reason == null ? "1" : "-1");
        photo.addProperty("reason", reason == null ? "" : reason);
        if ("stu".equals(kind)) {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", id);
            if (student != null) {
                student.addProperty("headUrl", "${server}/files/" + key);
                student.addProperty("imageState", reason == null ? "1" : "-1");
            }
        }
        return photo;
    }

    /** Why a picture is refused, or null when it passes. */
    static String refusal(BufferedImage image) {
        if (image == null) {
            return "图片中未检测到人脸";
        }
        double brightness = brightness(image);
        if (brightness < DARKEST || brightness > BRIGHTEST) {
            return "光照不合格，请重新拍摄";
        }
        if (sharpness(image) < SHARPEST_FLAT) {
            return "图片模糊，请重新拍摄";
        }
        return null;
    }

    /** The photo check the app calls before uploading (JianCePhotoModel): quality figures and the limits they must meet. */
    private static JsonObject check(String base64) {
        JsonObject answer = new JsonObject();
        BufferedImage image = base64.isEmpty() ? null : decode(Base64.getMimeDecoder().decode(base64));
        if (image == null) {
            answer.addProperty("resultcode", base64.isEmpty() ? -1 : -500);
            return answer;
        }
        double sharpness = sharpness(image);
        JsonObject quality = new JsonObject();
        quality.addProperty("brightness", (int) brightness(image));
        quality.addProperty("sharpness", sharpness);
        quality.addProperty("score", Math.min(100, sharpness * 2));
        JsonObject face = new JsonObject();
        face.add("faceQualityInfo", quality);
        JsonArray faces = new JsonArray();
        faces.add(face);
        JsonObject detect = new JsonObject();
        detect.add("faceInfos", faces);
        answer.addProperty("resultcode", 0);
        answer.add("detect", detect);
        answer.addProperty("score", SHARPEST_FLAT * 2);
        answer.addProperty("sharpness", SHARPEST_FLAT);
        answer.addProperty("brightness", DARKEST + "_" + BRIGHTEST);
        return answer;
    }

    static BufferedImage decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    private static int grey(int rgb) {
        return (((rgb >> 16) & 0xff) * 3 + ((rgb >> 8) & 0xff) * 6 + (rgb & 0xff)) / 10;
    }

    private static double brightness(BufferedImage image) {
        double sum = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                sum += grey(image.getRGB(x, y));
            }
        }
        return sum / (image.getWidth() * (double) image.getHeight());
    }

    /** The spread (standard deviation) of the grey levels: a flat or blurred picture has little. */
    private static double sharpness(BufferedImage image) {
        double mean = brightness(image);
        double sum = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                double d = grey(image.getRGB(x, y)) - mean;
                sum += d * d;
            }
        }
        return Math.sqrt(sum / (image.getWidth() * (double) image.getHeight()));
    }

    /** The picture brought down to 8x8 grey levels. */
    static double[] thumbnail(BufferedImage image) {
        if (image == null) {
            return null;
        }
        double[] cells = new double[64];
        int[] counts = new int[64];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int cell = (y * 8 / image.getHeight()) * 8 + x * 8 / image.getWidth();
                cells[cell] += grey(image.getRGB(x, y));
                counts[cell]++;
            }
        }
        for (int i = 0; i < 64; i++) {
            cells[i] = counts[i] == 0 ? 0 : cells[i] / counts[i];
        }
        return cells;
    }

    /**
     * The least difference between a stored thumbnail and the picture's, the picture whole or with a
     * margin cut off all round (a stored photo was cropped in the app, up to about a tenth each side).
     */
    static double framed(BufferedImage picture, double[] stored) {
        double best = Double.MAX_VALUE;
        for (int percent = 0; percent <= 15; percent += 5) {
            int x = picture.getWidth() * percent / 100;
            int y = picture.getHeight() * percent / 100;
            best = Math.min(best, closest(thumbnail(picture.getSubimage(x, y, picture.getWidth() - 2 * x, picture.getHeight() - 2 * y)), stored));
        }
        return best;
    }

    /**
     * The least difference between a stored thumbnail and a picture's, the picture taken in any of
     * the eight ways a camera may turn or mirror it.
     */
    static double closest(double[] picture, double[] stored) {
        double best = Double.MAX_VALUE;
        double[] turned = picture;
        for (int turn = 0; turn < 4; turn++) {
            best = Math.min(best, Math.min(difference(turned, stored), difference(mirrored(turned), stored)));
            turned = rotated(turned);
        }
        return best;
    }

    private static double[] rotated(double[] cells) {
        double[] out = new double[64];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                out[x * 8 + (7 - y)] = cells[y * 8 + x];
            }
        }
        return out;
    }

    private static double[] mirrored(double[] cells) {
        double[] out = new double[64];
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                out[y * 8 + (7 - x)] = cells[y * 8 + x];
            }
        }
        return out;
    }

    static double difference(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }

    /** A plain face: a skin-coloured oval with eyes and a mouth on a light ground. */
    static BufferedImage facePicture(Color skin) {
        BufferedImage image = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(210, 220, 230));
        g.fillRect(0, 0, 240, 320);
        g.setColor(skin);
        g.fillOval(40, 50, 160, 210);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(80, 120, 24, 16);
        g.fillOval(136, 120, 24, 16);
        g.fillRect(95, 200, 50, 10);
        g.dispose();
        return image;
    }

    static byte[] jpeg(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
