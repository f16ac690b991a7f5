// Stands in for the backend's HTTP API (form and multipart POSTs answering {code,msg,...} JSON), plus the files it hands out.
package com.dalrolix.backend;

import com.dalrolix.tcp.protocol.nano.Pojo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

class BackendHttp {

    private static final String ROOT = "/TaxiManager/api/";

    private final BackendServer server;
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService executor;

    BackendHttp(BackendServer server) {
        this.server = server;
    }

    void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(2, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(ROOT.length());
            if (ex.getRequestMethod().equals("GET")) {
                serveFile(ex, path);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> fields = new LinkedHashMap<>();
            Part file = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                for (Part part : multipart(body, type.substring(type.indexOf("boundary=") + 9))) {
                    if (part.fileName != null) {
                        file = part;
                    } else {
                        fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                    }
                }
            } else {
                fields = form(new String(body, StandardCharsets.UTF_8));
            }
            Object reply = answer(path, fields, file);
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String path, Map<String, String> f, Part file) {
        if (path.equals("apk/getApkVersion")) {
            BackendServer.UpdateOffer offer;
            synchronized (server.lock) {
                offer = server.updateOffer;
            }
            JsonObject o = new JsonObject();
            o.addProperty("name", offer.name);
            o.addProperty("version", offer.version);
            o.addProperty("isforce", offer.isforce);
            o.addProperty("url", offer.apk == null ? "" : server.baseUrl() + "download/app.apk");
            o.addProperty("md5", offer.apk == null ? "" : BackendServer.md5Hex(offer.apk));
            return o;
        }
        if (!path.startsWith("passenger/")) {
            return null;
        }
        Pojo.Passenger p = server.passengerById(f.get("passengerid"));
        BackendServer.OrderRecord r = server.order(f.get("orderid"));
        synchronized (server.lock) {
            switch (path.substring("passenger/".length())) {
                case "searchOrder":
                    return p == null ? reply(400, "用户不存在") : orderList(p, f);
                case "queryOrderDetail":
                    return mine(p, r) ? orderDetail(r) : reply(404, "订单不存在");
                case "deleteOrder":
                    if (!mine(p, r) || r.isOpen()) {
                        return reply(404, "订单不存在或未结束");
                    }
                    r.deleted = true;
                    return reply(200, "删除成功");
                case "commentOrder":
                    if (r == null || r.order.status != 3) {
                        return reply(404, "订单不存在或未完成");
                    }
                    r.score = Math.round(Float.parseFloat(f.getOrDefault("score", "0")));
                    r.comment = f.getOrDefault("comment", "");
                    r.commentTime = System.currentTimeMillis();
                    return reply(200, "评价成功");
                case "complainOrder":
                    if (!mine(p, r)) {
                        return reply(404, "订单不存在");
                    }
                    r.complain = 1;
                    r.complainText = f.get("complain");
                    return reply(200, "投诉成功");
                case "modifyBookOrder":
                    if (r == null || r.closed) {
                        return reply(404, "订单不存在或已结束");
                    }
                    r.tip = Integer.parseInt(f.getOrDefault("tip", "0"));
                    r.remark = f.getOrDefault("remark", "");
                    return reply(200, "修改成功");
                case "modifyAddress":
                    return p == null ? reply(400, "用户不存在") : saveAddress(p, f);
                case "modifyInfo":
                    if (p == null) {
                        return reply(400, "用户不存在");
                    }
                    p.nikeName = f.getOrDefault("nickname", "");
                    return reply(200, "修改成功");
                case "uploadVoice":
                    if (file == null) {
                        return reply(400, "缺少文件");
                    }
                    server.uploads.add(new BackendServer.Upload(f, file.data));
                    return reply(200, "上传成功");
                case "modifyImg": {
                    if (p == null || file == null) {
                        return reply(400, p == null ? "用户不存在" : "缺少文件");
                    }
                    server.uploads.add(new BackendServer.Upload(f, file.data));
                    p.profileUrl = server.baseUrl() + "upload/" + (server.uploads.size() - 1);
                    JsonObject o = reply(200, "上传成功");
                    o.addProperty("headUrl", p.profileUrl);
                    return o;
                }
                default:
                    return null;
            }
        }
    }

    private static boolean mine(Pojo.Passenger p, BackendServer.OrderRecord r) {
        return p != null && r != null && !r.deleted && r.order.passenger.id.equals(p.id);
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static int listStatus(BackendServer.OrderRecord r) {
        return r.closed && r.order.status != 3 ? 4 : r.order.status;
    }

    private JsonObject orderList(Pojo.Passenger p, Map<String, String> f) {
        int page = Math.max(0, Integer.parseInt(f.getOrDefault("page", "1")) - 1);
        int size = Integer.parseInt(f.getOrDefault("pagesize", "5"));
        List<BackendServer.OrderRecord> mine = new ArrayList<>();
        for (BackendServer.OrderRecord r : server.orders.values()) {
            if (!r.deleted && r.order.passenger.id.equals(p.id)) {
                mine.add(0, r);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray list = new JsonArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            Pojo.Order o = mine.get(i).order;
            JsonObject item = new JsonObject();
            item.addProperty("id", o.id);
            item.addProperty("orderid", o.id);
            item.addProperty("startname", o.fromName);
            item.addProperty("endname", o.toName);
            item.addProperty("createtime", format.format(new Date(o.createTime)));
            item.addProperty("status", listStatus(mine.get(i)));
            list.add(item);
        }
        JsonObject o = reply(200, "查询成功");
        o.add("orders", list);
        return o;
    }

    private JsonObject orderDetail(BackendServer.OrderRecord r) {
        JsonObject detail = new JsonObject();
        JsonObject order = gson.toJsonTree(r.order).getAsJsonObject();
        order.addProperty("status", listStatus(r));
        detail.add("order", order);
        if (r.order.car != null) {
            detail.add("car", gson.toJsonTree(r.order.car));
        }
        detail.addProperty("id", r.order.id);
        detail.addProperty("complain", r.complain);
        if (r.comment != null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", r.order.id);
            c.addProperty("oid", r.order.id);
            c.addProperty("content", r.comment);
            c.addProperty("score", r.score);
            c.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.commentTime)));
            detail.add("geekOrderCommentEntity", c);
        }
        JsonObject o = reply(200, "查询成功");
        o.add("detail", detail);
        return o;
    }

    private JsonObject saveAddress(Pojo.Passenger p, Map<String, String> f) {
        Pojo.UsuallyAddr addr = new Pojo.UsuallyAddr();
        addr.name = f.getOrDefault("name", "");
        addr.address = f.getOrDefault("address", "");
        addr.lat = Double.parseDouble(f.getOrDefault("lat", "0"));
        addr.lng = Double.parseDouble(f.getOrDefault("lng", "0"));
        String flag = f.get("flag");
        if ("0".equals(flag)) {
            p.home = addr;
        } else if ("1".equals(flag)) {
            p.company = addr;
        } else {
            return reply(400, "地址类型错误");
        }
        return reply(200, "保存成功");
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        String type = "application/octet-stream";
        synchronized (server.lock) {
            if (path.equals("expand.png")) {
                try (InputStream in = BackendServer.class.getResourceAsStream("expand.png")) {
                    data = readAll(in);
                }
                type = "image/png";
            } else if (path.equals("download/app.apk") && server.updateOffer.apk != null) {
                data = server.updateOffer.apk;
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("upload/")) {
                int n = Integer.parseInt(path.substring("upload/".length()));
                if (n >= 0 && n < server.uploads.size()) {
                    data = server.uploads.get(n).data;
                    type = "image/png";
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type, data);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attribute(headers, "name");
            part.fileName = attribute(headers, "filename");
            int dataEnd = next - 2;
            part.data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, part.data, 0, part.data.length);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        for (String piece : headers.split("[;\r\n]")) {
            String t = piece.trim();
            if (t.startsWith(name + "=\"")) {
                return t.substring(name.length() + 2, t.lastIndexOf('"'));
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) {
            return -1;
        }
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
