/*
 * Stand-in of the school's backend: the payment endpoints. The bank bill service (/bill/*) keeps the
 * students' bills, each with the order number the bank knows it by once one was asked for and its paid state; the
 * meal-card service (/api/campusAuth, /api/recharge/*) keeps recharge records; the H5 order service keeps orders
 * paid by WeChat Pay or Alipay. Nothing here ever marks a bill, a recharge or an order paid: the stand-ins of the
 * bank app and the payment apps answer unpaid, and only the data (or a test) says otherwise.
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

class PayEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StandInServer server) {
        JsonObject data = server.data();
        AtomicInteger nextOrder = new AtomicInteger(1);
        // meal-card token -> card holder (a child's stuId, or a teacher's userId), issued by campusAuth
        Map<String, String> cardTokens = new ConcurrentHashMap<>();

        // ---- bank bills (农行支付) ----
        server.on("/bill/getCampusInfo", call -> {
            JsonObject campus = find(data.getAsJsonArray("bankCampuses"), "schoolId", call.param("schoolId"));
            JsonObject answer = state(campus != null ? "OK" : "FAIL");
            if (campus != null) {
                JsonObject id = new JsonObject();
                id.addProperty("id", text(campus, "campusId"));
                answer.add("campusId", id);
            }
            return answer;
        });
        server.on("/bill/getStudentBill", call -> {
            if (!campusOf(data, call.param("schoolId"), call.param("campusId"))) {
                return failure("学校未开通缴费");
            }
            JsonArray list = new JsonArray();
            for (JsonObject bill : bills(data, call.param("schoolId"), call.param("sid"))) {
                if (!bill.get("paid").getAsBoolean()) {
                    list.add(billView(data, bill));
                }
            }
            JsonObject answer = state("OK");
            answer.add("data", list);
            return answer;
        });
        server.on("/bill/pay", call -> {
            JsonObject bill = find(data.getAsJsonArray("bills"), "id", call.param("id"));
            if (!campusOf(data, call.param("schoolId"), call.param("campusId")) || bill == null
                    || !text(bill, "onlyCode").equals(call.param("sid")) || bill.get("paid").getAsBoolean()) {
                return failure("账单不存在或已缴费");
            }
            if (text(bill, "payLs").isEmpty()) {
                bill.addProperty("payLs", String.format("ABC%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), nextOrder.getAndIncrement()));
            }
            JsonObject answer = state("OK");
            answer.addProperty("orderNo", text(bill, "payLs"));
            return answer;
        });
        server.on("/bill/getOrderState", call -> {
            JsonObject bill = find(data.getAsJsonArray("bills"), "id", call.param("id"));
            JsonObject campus = find(data.getAsJsonArray("bankCampuses"), "campusId", call.param("campusId"));
            if (bill == null || campus == null || text(bill, "payLs").isEmpty()) {
                return failure("订单不存在");
            }
            JsonObject answer = state("OK");
            answer.addProperty("orderState", bill.get("paid").getAsBoolean() ? "1" : "0");
            answer.addProperty("amount", text(bill, "amount"));
            return answer;
        });
        server.on("/bill/getStuOrder", call -> {
            if (!campusOf(data, call.param("schoolId"), call.param("campusId"))) {
                return failure("学校未开通缴费");
            }
            JsonArray list = new JsonArray();
            for (JsonObject bill : bills(data, call.param("schoolId"), call.param("sid"))) {
                if (!text(bill, "payLs").isEmpty()) {
                    JsonObject order = new JsonObject();
                    order.addProperty("payLs", text(bill, "payLs"));
                    order.addProperty("amount", text(bill, "amount"));
                    order.addProperty("item", text(bill, "item"));
                    order.addProperty("payAt", text(bill, "payAt"));
                    order.addProperty("state", bill.get("paid").getAsBoolean() ? "已缴费" : "未缴费");
                    list.add(order);
                }
            }
            JsonObject answer = state("OK");
            answer.add("data", list);
            return answer;
        });

        // ---- meal-card recharge (餐费充值) ----
        server.on("/api/campusAuth", call -> {
            JsonObject user = server.userOfToken(call.param("token"));
            JsonObject identity = user == null ? null : find(user.getAsJsonArray("identities"), "userId", call.param("userId"));
            if (identity == null || identity.has("children") && !contains(identity.getAsJsonArray("children"), call.param("stuId"))) {
                return state("fail");
            }
            String cardToken = UUID.randomUUID().toString().replace("-", "");
            // A parent's card is the child's; a teacher's (an identity without children) the teacher's own.
            cardTokens.put(cardToken, identity.has("children") ? call.param("stuId") : call.param("userId"));
            JsonObject token = new JsonObject();
            token.addProperty("token", cardToken);
            JsonObject answer = state("ok");
            answer.add("data", token);
            return answer;
        });
        server.on("/api/recharge/add", call -> {
            String stuId = cardTokens.get(call.headers.getOrDefault("accesstoken", ""));
            BigDecimal amount = amount(call.param("totalAmount"));
            if (stuId == null || amount == null) {
                return state("fail");
            }
            // An order waiting for its payment: not credited until the payment service says so.
            String orderNo = "YL" + System.currentTimeMillis() + nextOrder.getAndIncrement();
            JsonObject record = new JsonObject();
            record.addProperty("orderNo", orderNo);
            record.addProperty("stuId", stuId);
            record.addProperty("totalAmount", amount.setScale(2).toPlainString());
            record.addProperty("type", 0);
            record.addProperty("payTime", "");
            record.addProperty("paid", false);
            data.getAsJsonArray("cardRecharges").add(record);
            JsonObject code = new JsonObject();
            code.addProperty("billQRCode", qrCode("recharge:" + orderNo + ":" + record.get("totalAmount").getAsString()));
            JsonObject answer = state("ok");
            answer.add("data", code);
            return answer;
        });
        server.on("/api/recharge/list", call -> {
            String stuId = cardTokens.get(call.headers.getOrDefault("accesstoken", ""));
            if (stuId == null) {
                return state("fail");
            }
            JsonArray content = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("cardRecharges")) {
                JsonObject record = element.getAsJsonObject();
                if (text(record, "stuId").equals(stuId) && record.get("paid").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.add("totalAmount", record.get("totalAmount"));
                    row.add("type", record.get("type"));
                    row.add("payTime", record.get("payTime"));
                    content.add(row);
                }
            }
            JsonObject page = new JsonObject();
            page.add("content", content);
            JsonObject answer = state("ok");
            answer.add("data", page);
            return answer;
        });

        // ---- H5 orders paid by Alipay or WeChat Pay ----
        server.on("/api/aoppay/ProcessRequest", call -> {
            JsonObject order = h5Order(server, call);
            // The order string built here has no sign or sign_type field and its biz_content is
            // not URL-encoded, while Alipay's app pay expects an order string signed with the
            // merchant's private key and URL-encoded; the app ID is a fixed value and only
            // out_trade_no, total_amount and subject come from the order.
            return StandInServer.result("0", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content={\"out_trade_no\":\"" + text(order, "bid") + "\",\"total_amount\":\"" + text(order, "amount")
                    + "\",\"subject\":\"" + text(order, "subject") + "\"}&timestamp=" + LocalDateTime.now().format(TIME));
        });
        server.on("/api/PayMent/ProcessRequest", call -> {
            JsonObject order = h5Order(server, call);
            JsonObject prepay = new JsonObject();
            // The appId and mch_id are fixed values, and prepay_id is just "wx" plus the order's
            // bid, whereas WeChat Pay issues the prepay_id itself when the merchant places a
            // unified order.
            prepay.addProperty("appId", "wx0000000000000000");
            prepay.addProperty("mch_id", "1000000000");
            prepay.addProperty("prepay_id", "wx" + text(order, "bid"));
            prepay.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            prepay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the upper-case hex of the Java hashCode of the JSON built so far, at
            // most eight digits, with no key mixed in; WeChat Pay's sign is instead an MD5 or
            // HMAC-SHA256 digest over the sorted parameters plus the merchant key, so a client
            // that checks it will reject this one.
            prepay.addProperty("sign", Integer.toHexString(prepay.toString().hashCode()).toUpperCase());
            return StandInServer.result("0", prepay);
        });
    }

    /** The unpaid H5 order the request names, for a signed-in user; otherwise the request fails. */
    private static JsonObject h5Order(StandInServer server, StandInServer.Call call) {
        JsonObject order = find(server.data().getAsJsonArray("h5Orders"), "bid", call.param("bid"));
        if (server.userOfToken(call.param("token")) == null || order == null || order.get("paid").getAsBoolean()) {
            throw new IllegalArgumentException("no unpaid order " + call.param("bid"));
        }
        return order;
    }

    private static boolean campusOf(JsonObject data, String schoolId, String campusId) {
        JsonObject campus = find(data.getAsJsonArray("bankCampuses"), "schoolId", schoolId);
        return campus != null && text(campus, "campusId").equals(campusId);
    }

    private static List<JsonObject> bills(JsonObject data, String schoolId, String onlyCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("bills")) {
            JsonObject bill = element.getAsJsonObject();
            if (text(bill, "schoolId").equals(schoolId) && text(bill, "onlyCode").equals(onlyCode)) {
                list.add(bill);
            }
        }
        return list;
    }

    private static JsonObject billView(JsonObject data, JsonObject bill) {
        JsonObject student = find(data.getAsJsonArray("students"), "onlyCode", text(bill, "onlyCode"));
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "billName", "amount", "item", "endAt", "payLs"}) {
            view.addProperty(key, text(bill, key));
        }
        view.addProperty("name", text(student, "stuName"));
        return view;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A positive amount of money with at most two decimals, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The QR picture of content, a PNG in Base64. */
    static String qrCode(String content) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static JsonObject state(String state) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        return answer;
    }

    private static JsonObject failure(String msg) {
        JsonObject answer = state("FAIL");
        answer.addProperty("msg", msg);
        return answer;
    }
}
