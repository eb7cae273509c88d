/*
 * Stand-in of the school's web pages: every page the app opens in a web view (a path ending in .html, on any of the
 * hosts the app names, reached through the setting jiaxiaohulian.server) is answered with a plain page: a title, a
 * picture and lines from the data, and links that are the commands of the app's JS bridge (action://NAME?ARG&ARG...).
 * Pages with content of their own are registered by path like the endpoints; any other path gets the general page.
 */
package com.eldelia.standin;

import static com.eldelia.standin.StandInServer.find;
import static com.eldelia.standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class PageEndpoints {

    /** A plain page: title, picture, lines of text and links (text to address); ${server} is filled in when sent. */
    static final class Page {
        final String title;
        String picture = "";
        final List<String> lines = new ArrayList<>();
        final Map<String, String> links = new LinkedHashMap<>();

        Page(String title) {
            this.title = title;
        }

        Page line(String text) {
            lines.add(text);
            return this;
        }

        Page link(String text, String href) {
            links.put(text, href);
            return this;
        }

        String html() {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                    .append("</title></head><body><h3>").append(escape(title)).append("</h3>");
            if (!picture.isEmpty()) {
                html.append("<img src=\"").append(escape(picture)).append("\" width=\"64\" height=\"64\">");
            }
            lines.forEach(line -> html.append("<p>").append(escape(line)).append("</p>"));
            links.forEach((text, href) -> html.append("<p><a href=\"").append(escape(href)).append("\">").append(escape(text)).append("</a></p>"));
            return html.append("</body></html>").toString();
        }

        private static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    /** A page's path: NAME.html anywhere, or anything under /h5/ (the app appends a query to some with "&"). */
    static boolean isPage(String path) {
        return path.toLowerCase(Locale.ROOT).endsWith(".html") || path.startsWith("/h5/");
    }

    static void register(StandInServer server) {
        JsonObject data = server.data();
        // 文化中心 → a sold video → 开通会员: the video's order, paid by WeChat Pay or Alipay
        server.on("/xl/CulturalCenterPay.html", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userId")) == null) {
                return expired();
            }
            JsonObject video = find(data.getAsJsonArray("cultureVideos"), "ccid", call.param("ccid"));
            if (video == null || video.get("free").getAsBoolean()) {
                return new Page("开通会员").line("没有要开通的视频").link("关闭", "action://close");
            }
            Page page = new Page("开通会员").line(text(video, "title")).line(text(video, "ccmoney") + " 元");
            return pay(page, order(data, call, text(video, "ccid"), text(video, "title"), text(video, "ccmoney")), call)
                    .link("关闭", "action://close");
        });
        // 子账号管理: the sub-account's package tips (in a web view without the bridge: the dialog closes it), then its
        // payment popup
        server.on("/xl/PackageTips.html", call -> SignEndpoints.identity(server, call.param("token"), call.param("userId")) == null
                ? expired() : new Page("缴费提示")
                .line("子账号" + call.param("zusername") + "（" + call.param("guanxi") + "）开通套餐后可登录查看孩子的信息")
                .line("套餐 " + text(find(data.getAsJsonArray("schools"), "schoolId", call.param("schoolId")), "subAccountFee") + " 元"));
        server.on("/xl/sonAccount_Jf.html", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userId")) == null) {
                return expired();
            }
            JsonObject sub = find(data.getAsJsonArray("users"), "zuserid", call.param("zuserId"));
            String fee = text(find(data.getAsJsonArray("schools"), "schoolId", call.param("schoolId")), "subAccountFee");
            Page page = new Page("子账号缴费").line(call.param("zusername") + " " + fee + " 元");
            if (sub != null && text(sub, "ownerUserId").equals(call.param("userId"))) {
                pay(page, order(data, call, text(sub, "zuserid"), "子账号套餐 " + call.param("zusername"), fee), call);
            }
            for (JsonElement element : data.getAsJsonArray("redPackets")) {
                JsonObject packet = element.getAsJsonObject();
                if (text(packet, "userId").equals(call.param("userId")) && !packet.get("opened").getAsBoolean()) {
                    page.link("红包", "action://redPacket?" + text(packet, "orderNum"));
                    break;
                }
            }
            return page.link("联系老师", "action://chat").link("支付完成", "action://over").link("关闭", "action://close");
        });
        // the student the face lookup (or the welcome sign-in) found
        server.on("/XL/wwx/details.html", call -> {
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuId"));
            if (server.userOfToken(call.param("token")) == null || student == null) {
                return expired();
            }
            return student(data, student, call.param("schoolId"));
        });
        // the scanner's student-information address: IDnum is the code on the student's card (onlyCode)
        server.on("/Student/GetStuInfo", call -> {
            JsonObject student = find(data.getAsJsonArray("students"), "onlyCode", call.param("IDnum"));
            if (student == null) {
                return new Page("学生不存在").link("关闭", "action://close");
            }
            JsonObject grade = find(data.getAsJsonArray("grades"), "gradeId",
                    text(find(data.getAsJsonArray("classes"), "classId", text(student, "classId")), "gradeId"));
            return student(data, student, text(grade, "schoolId"));
        });
        // 我的二维码: the school gate's entry code of the parent's child, xk#SCHOOL#ONLYCODE#USER#MILLIS#hzcrl, which the
        // gate's scanner takes for twenty minutes (the app pads the school's id with zeros to five digits)
        server.on("/h5/qrcodeceshi.html", call -> {
            JsonObject identity = SignEndpoints.identity(server, call.param("token"), call.param("userId"));
            if (identity == null) {
                return expired();
            }
            JsonObject student = find(data.getAsJsonArray("students"), "stuId", call.param("stuId"));
            if (student == null || !identity.has("children") || !identity.getAsJsonArray("children").contains(student.get("stuId"))) {
                return new Page("我的二维码").line("没有孩子的入校码");
            }
            Page page = new Page("我的二维码").line(text(student, "stuName"));
            page.picture = "data:image/png;base64," + PayEndpoints.qrCode("xk#" + call.param("schoolId").replaceFirst("^0+", "") + "#"
                    + call.param("onlyCode") + "#" + call.param("userId") + "#" + System.currentTimeMillis() + "#hzcrl");
            return page;
        });
        // 入校查询 → 到校记录: the school's entries that 扫码到校 logged, each the student's name (from the entry list) and time
        server.on("/yy/ruxiaochaxunjilu/index.html", call -> {
            if (SignEndpoints.identity(server, call.param("token"), call.param("userId")) == null) {
                return expired();
            }
            Page page = new Page("到校记录");
            for (JsonElement element : data.getAsJsonArray("entryLog")) {
                JsonObject log = element.getAsJsonObject();
                if (text(log, "schoolid").equals(call.param("schoolId"))) {
                    page.line(text(find(data.getAsJsonArray("entryWhitelist"), "onlycode", text(log, "onlycode")), "stuname") + " " + text(log, "time"));
                }
            }
            return page.lines.isEmpty() ? page.line("暂无入校记录") : page;
        });
        // the terms (服务条款)
        server.on("/xl/Privacy.html", call -> new Page("服务条款与隐私政策"));
        // a live room's product (去购买): its name and price, as the room's link carries them
        server.on("/shop/product.html", call -> new Page(call.param("name")).line("¥" + call.param("price")));
        // the school's guest page (游客登录)
        server.on("/xl/Visitorslogin/index.html", call -> {
            JsonObject school = find(data.getAsJsonArray("schools"), "schoolId", call.param("schoolId"));
            return new Page(school == null ? "学校不存在" : text(school, "schoolName")).line("客服电话 " + text(school, "keFuPhone"))
                    .link("关闭", "action://close");
        });
    }

    /**
     * Any other page, named after its file: reading an article for credit, a red packet, the face lookup, the footprint
     * camera, a file, the live classes and CC rooms (of the query's class, or all), signing in again, closing.
     */
    static Page general(JsonObject data, StandInServer.Call call) {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).split("\\.html")[0];
        Page page = new Page(name)
                .link("阅读文章", "action://article?1001&P1001&token&" + name + "&XC2020001&user&0&1&name&duty&3&${server}%2Fh5%2Farticle.html")
                .link("红包", "action://redPacket?R0001")
                .link("人脸识别", "action://baiduai")
                .link("拍摄", "action://Camera")
                .link("选择文件", "action://cameraChoose");
        page.picture = "${server}/files/" + name + ".png";
        String classId = call.param("classId");
        for (JsonElement element : data.getAsJsonArray("liveClassRooms")) {
            JsonObject room = element.getAsJsonObject();
            if (classId.isEmpty() || text(room, "classId").equals(classId)) {
                page.link("直播课 " + text(room, "title"), "action://baijiayun?" + text(room, "roomId"));
            }
        }
        for (JsonElement element : data.getAsJsonArray("ccRooms")) {
            JsonObject room = element.getAsJsonObject();
            if (classId.isEmpty() || Arrays.asList(text(room, "classIds").split(",")).contains(classId)) {
                page.link("观看直播 " + text(room, "name"), "action://zhibo?" + text(room, "id"));
            }
        }
        return page.link("重新登录", "action://relogin").link("关闭", "action://close");
    }

    private static Page student(JsonObject data, JsonObject student, String schoolId) {
        Page page = new Page(text(student, "stuName"))
                .line(text(find(data.getAsJsonArray("classes"), "classId", text(student, "classId")), "className"))
                .line(text(find(data.getAsJsonArray("schools"), "schoolId", schoolId), "schoolName"))
                .line(text(student, "onlyCode"));
        page.picture = text(student, "headUrl");
        return page.link("关闭", "action://close");
    }

    private static Page expired() {
        return new Page("登录已过期").link("重新登录", "action://relogin");
    }

    /** The user's unpaid order of an item, placed when its pay page first opens, as the school's order service does. */
    private static JsonObject order(JsonObject data, StandInServer.Call call, String item, String subject, String amount) {
        JsonArray orders = data.getAsJsonArray("h5Orders");
        synchronized (orders) {
            for (JsonElement element : orders) {
                JsonObject order = element.getAsJsonObject();
                if (text(order, "item").equals(item) && text(order, "userId").equals(call.param("userId")) && !order.get("paid").getAsBoolean()) {
                    return order;
                }
            }
            JsonObject order = new JsonObject();
            order.addProperty("bid", "o" + (2001 + orders.size()));
            order.addProperty("schoolid", call.param("schoolId"));
            order.addProperty("amount", new BigDecimal(amount).setScale(2).toPlainString());
            order.addProperty("subject", subject);
            order.addProperty("paid", false);
            order.addProperty("item", item);
            order.addProperty("userId", call.param("userId"));
            orders.add(order);
            return order;
        }
    }

    /** The pay links of an order: pay?TYPE&BID&STUID&SCHOOLID&USERID, as the bridge hands them to PayActivity. */
    private static Page pay(Page page, JsonObject order, StandInServer.Call call) {
        String args = "&" + text(order, "bid") + "&" + call.param("stuId") + "&" + call.param("schoolId") + "&" + call.param("userId");
        return page.link("微信支付", "action://pay?wx" + args).link("支付宝支付", "action://pay?zfb" + args);
    }
}
