// Stands in for the app's backend: the taxi dispatch server (TCP) and the HTTP API, on loopback, with the drivers' side as methods and stdin lines.
package com.dalrolix.backend;

import com.dalrolix.tcp.protocol.RequestCodes;
import com.dalrolix.tcp.protocol.nano.Pojo;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    public static final String SETTING = "furong.server";
    public static final int DEFAULT_TCP_PORT = 9700;

    private static BackendServer shared;

    final Object lock = new Object();
    final Map<String, Pojo.Passenger> passengers = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, OrderRecord> orders = new LinkedHashMap<>();
    final List<Pojo.Car> cars = new ArrayList<>();
    final List<Upload> uploads = new ArrayList<>();
    final Map<String, double[]> passengerPositions = new LinkedHashMap<>();
    UpdateOffer updateOffer = new UpdateOffer("1.0", 127, 0, null);
    int countDown = 120;

    private final int tcpPort;
    private final int httpPort;
    private BackendTcp tcp;
    private BackendHttp http;
    private int nextPassenger = 1;
    private int nextOrder = 1;

    public BackendServer(int tcpPort, int httpPort) {
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        loadCars();
    }

    /**
     * One server for this process where the app looks for it (RequestCodes, from the system property
     * furong.server "host:port", HTTP on port + 1). When the setting is unset, a free port pair is
     * taken and the setting set; if RequestCodes was already read, its default port is used.
     */
    public static synchronized BackendServer startShared() throws Exception {
        if (shared == null) {
            if (System.getProperty(SETTING) == null) {
                System.setProperty(SETTING, "127.0.0.1:" + freePortPair());
            }
            shared = new BackendServer(RequestCodes.PORT, RequestCodes.PORT + 1);
            shared.start();
        }
        return shared;
    }

    private static int freePortPair() throws IOException {
        for (int i = 0; i < 50; i++) {
            int port;
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                port = s.getLocalPort();
            }
            try (ServerSocket s = new ServerSocket(port + 1, 1, InetAddress.getLoopbackAddress())) {
                return port;
            } catch (IOException ignored) {
            }
        }
        throw new IOException("no free port pair");
    }

    public void start() throws Exception {
        tcp = new BackendTcp(this);
        tcp.start(tcpPort);
        http = new BackendHttp(this);
        http.start(httpPort);
    }

    public void stop() {
        if (http != null) {
            http.stop();
        }
        if (tcp != null) {
            tcp.stop();
        }
    }

    String baseUrl() {
        return "http://127.0.0.1:" + httpPort + "/TaxiManager/api/";
    }

    /** Clears passengers, tokens, orders, uploads and the update offer; cars go back to the data file. */
    public void reset() {
        synchronized (lock) {
            passengers.clear();
            tokens.clear();
            orders.clear();
            uploads.clear();
            passengerPositions.clear();
            updateOffer = new UpdateOffer("1.0", 127, 0, null);
            countDown = 120;
            cars.clear();
            loadCars();
        }
    }

    private void loadCars() {
        try (InputStream in = BackendServer.class.getResourceAsStream("cars.csv")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split(",");
                Pojo.Car car = new Pojo.Car();
                car.id = f[0];
                car.licence = f[1];
                car.telephone = f[2];
                car.lat = Double.parseDouble(f[3]);
                car.lng = Double.parseDouble(f[4]);
                car.company = f[5];
                car.status = 0;
                Pojo.Driver driver = new Pojo.Driver();
                driver.id = f[6];
                driver.nikeName = f[7];
                driver.credit = Double.parseDouble(f[8]);
                driver.completions = Integer.parseInt(f[9]);
                driver.company = f[5];
                car.driver = driver;
                cars.add(car);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- passengers and orders

    /** Sign-in: any non-empty code, or a token this server gave out for that phone. */
    LoginResult login(String phone, String code, String token) {
        synchronized (lock) {
            if (phone == null || phone.isEmpty()) {
                return new LoginResult(1, "手机号不能为空", null, null);
            }
            if (code != null && !code.isEmpty()) {
                Pojo.Passenger p = passengers.get(phone);
                if (p == null) {
                    p = new Pojo.Passenger();
                    p.id = "P" + (nextPassenger++);
                    p.telephone = phone;
                    p.credit = 5.0;
                    passengers.put(phone, p);
                }
                String t = tokenOf(phone);
                if (t == null) {
                    t = UUID.randomUUID().toString().replace("-", "");
                    tokens.put(t, phone);
                }
                return new LoginResult(0, "登录成功", p, t);
            }
            if (token != null && !token.isEmpty() && phone.equals(tokens.get(token))) {
                return new LoginResult(0, "登录成功", passengers.get(phone), token);
            }
            if (token != null && !token.isEmpty()) {
                return new LoginResult(2, "登录已失效，请重新登录", null, null);
            }
            return new LoginResult(1, "验证码不能为空", null, null);
        }
    }

    private String tokenOf(String phone) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(phone)) {
                return e.getKey();
            }
        }
        return null;
    }

    Pojo.Passenger passengerById(String id) {
        synchronized (lock) {
            for (Pojo.Passenger p : passengers.values()) {
                if (p.id.equals(id)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** The order to hand back at login: one still running, or one that ended while the passenger was away. */
    Pojo.Order currentOrder(String passengerId) {
        synchronized (lock) {
            OrderRecord last = null;
            for (OrderRecord r : orders.values()) {
                if (r.order.passenger.id.equals(passengerId)) {
                    last = r;
                }
            }
            if (last == null || (!last.isOpen() && !last.noticePending)) {
                return null;
            }
            last.noticePending = false;
            last.order.timeStamp = (int) ((System.currentTimeMillis() - last.order.createTime) / 1000);
            return last.order;
        }
    }

    OrderRecord openOrderOf(String passengerId) {
        for (OrderRecord r : orders.values()) {
            if (r.order.passenger.id.equals(passengerId) && r.isOpen()) {
                return r;
            }
        }
        return null;
    }

    OrderRecord createOrder(Pojo.Passenger p, Pojo.Order wanted) {
        synchronized (lock) {
            if (openOrderOf(p.id) != null) {
                return null;
            }
            Pojo.Order o = new Pojo.Order();
            o.id = "T" + (100000 + nextOrder++);
            o.passenger = p;
            o.fromLat = wanted.fromLat;
            o.fromLng = wanted.fromLng;
            o.fromName = wanted.fromName;
            o.fromAddr = wanted.fromAddr;
            o.toLat = wanted.toLat;
            o.toLng = wanted.toLng;
            o.toName = wanted.toName;
            o.toAddr = wanted.toAddr;
            o.status = 0;
            o.createTime = System.currentTimeMillis();
            OrderRecord r = new OrderRecord(o);
            orders.put(o.id, r);
            return r;
        }
    }

    OrderRecord order(String orderId) {
        synchronized (lock) {
            return orderId == null ? null : orders.get(orderId);
        }
    }

    Pojo.Car car(String carId) {
        synchronized (lock) {
            for (Pojo.Car c : cars) {
                if (c.id.equals(carId)) {
                    return c;
                }
            }
            return null;
        }
    }

    /** Free cars within radiusMeters of the position, nearest first. */
    List<Pojo.Car> carsNear(double lat, double lng, double radiusMeters) {
        synchronized (lock) {
            List<Pojo.Car> near = new ArrayList<>();
            for (Pojo.Car c : cars) {
                if (c.status == 0 && distance(lat, lng, c.lat, c.lng) <= radiusMeters) {
                    near.add(c);
                }
            }
            near.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
            return near;
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- drivers' side

    /** A driver takes the order with the car: status 1, push 5. */
    public boolean acceptOrder(String orderId, String carId) {
        OrderRecord r = order(orderId);
        Pojo.Car car = car(carId);
        if (r == null || car == null || r.order.status != 0 || r.closed) {
            return false;
        }
        synchronized (lock) {
            car.status = 1;
            r.order.car = car;
            r.order.status = 1;
            r.order.workTime = System.currentTimeMillis();
        }
        pushStatus(r);
        return true;
    }

    /** The passenger is in the car: status 2, push 5. */
    public boolean pickUp(String orderId) {
        OrderRecord r = order(orderId);
        if (r == null || r.order.status != 1 || r.closed) {
            return false;
        }
        synchronized (lock) {
            r.order.status = 2;
            r.order.fromRealLat = r.order.car.lat;
            r.order.fromRealLng = r.order.car.lng;
            r.order.isBeckoning = true;
        }
        pushStatus(r);
        return true;
    }

    /** The trip ends: status 3 with the fare (fen) and distance (metres), push 5. */
    public boolean finish(String orderId, long price, long distance) {
        OrderRecord r = order(orderId);
        if (r == null || r.order.status != 2 || r.closed) {
            return false;
        }
        synchronized (lock) {
            Pojo.Order o = r.order;
            o.status = 3;
            o.finishTime = System.currentTimeMillis();
            o.toRealLat = o.toLat;
            o.toRealLng = o.toLng;
            o.car.lat = o.toLat;
            o.car.lng = o.toLng;
            o.car.status = 0;
            Pojo.TaxiNotes notes = new Pojo.TaxiNotes();
            notes.price = price;
            notes.distance = distance;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(o.workTime);
            notes.startHr = c.get(Calendar.HOUR_OF_DAY);
            notes.startMin = c.get(Calendar.MINUTE);
            c.setTimeInMillis(o.finishTime);
            notes.endHr = c.get(Calendar.HOUR_OF_DAY);
            notes.endMin = c.get(Calendar.MINUTE);
            o.taxiNotes = notes;
            r.closed = true;
        }
        pushStatus(r);
        return true;
    }

    /** The driver gives the order up: status 4, push 5 with the car. */
    public boolean driverCancel(String orderId, String reason) {
        OrderRecord r = order(orderId);
        if (r == null || r.order.car == null || r.closed) {
            return false;
        }
        synchronized (lock) {
            r.order.status = 4;
            r.order.reason = reason == null ? "" : reason;
            r.order.car.status = 0;
            r.closed = true;
        }
        pushStatus(r);
        return true;
    }

    /** Push 11 to the passenger's connection and drop the token. */
    public boolean forceLogout(String phone) {
        Pojo.Passenger p;
        synchronized (lock) {
            p = passengers.get(phone);
            String t = tokenOf(phone);
            if (t != null) {
                tokens.remove(t);
            }
        }
        if (p == null) {
            return false;
        }
        Resp.Response push = BackendTcp.response(11, 0);
        return tcp.push(p.id, push);
    }

    /** No driver answered: push 12 and close the order. */
    public boolean timeoutOrder(String orderId) {
        OrderRecord r = order(orderId);
        if (r == null || r.order.status != 0 || r.closed) {
            return false;
        }
        synchronized (lock) {
            r.order.status = 4;
            r.order.reason = "订单超时";
            r.closed = true;
        }
        Resp.Response push = BackendTcp.response(12, 0);
        push.body.orderTimeoutPushBody = new Resp.OrderTimeoutPushBody();
        push.body.orderTimeoutPushBody.orderId = orderId;
        tcp.push(r.order.passenger.id, push);
        return true;
    }

    /** The update offer CHECK_UPDATE answers; apk (may be null) is served at its url. */
    public void setUpdateOffer(String name, int version, int isforce, byte[] apk) {
        synchronized (lock) {
            updateOffer = new UpdateOffer(name, version, isforce, apk);
        }
    }

    /** Seconds a new order waits for a driver before the passenger may choose a car (default 120). */
    public void setCountDown(int seconds) {
        countDown = seconds;
    }

    /** The car drives to this position; the next position request (cmd 9) reports it. */
    public boolean moveCar(String carId, double lat, double lng) {
        Pojo.Car car = car(carId);
        if (car == null) {
            return false;
        }
        synchronized (lock) {
            car.lat = lat;
            car.lng = lng;
        }
        return true;
    }

    /** How many files were uploaded for this order (voice messages). */
    public int uploadCount(String orderId) {
        synchronized (lock) {
            int n = 0;
            for (Upload u : uploads) {
                if (orderId != null && orderId.equals(u.fields.get("orderid"))) {
                    n++;
                }
            }
            return n;
        }
    }

    /** The stars the passenger gave this order, 0 when not rated. */
    public int scoreOf(String orderId) {
        OrderRecord r = order(orderId);
        return r == null ? 0 : r.score;
    }

    /** The passenger's complaint about this order, or null. */
    public String complaintOf(String orderId) {
        OrderRecord r = order(orderId);
        return r == null ? null : r.complainText;
    }

    /** The tip and remark of this reservation as "tip remark", or null for no such order. */
    public String tipAndRemarkOf(String orderId) {
        OrderRecord r = order(orderId);
        return r == null ? null : r.tip + " " + r.remark;
    }

    /** Last position the passenger with this id reported (cmd 10) as {lat, lng}, or null. */
    public double[] reportedPosition(String passengerId) {
        synchronized (lock) {
            return passengerPositions.get(passengerId);
        }
    }

    /** Newest order id of the passenger with this phone, or null. */
    public String latestOrderId(String phone) {
        synchronized (lock) {
            Pojo.Passenger p = passengers.get(phone);
            String id = null;
            for (OrderRecord r : orders.values()) {
                if (p != null && r.order.passenger.id.equals(p.id)) {
                    id = r.order.id;
                }
            }
            return id;
        }
    }

    private void pushStatus(OrderRecord r) {
        Resp.Response push = BackendTcp.response(5, 0);
        Resp.OrderChangePushBody body = new Resp.OrderChangePushBody();
        body.status = r.order.status;
        body.orderId = r.order.id;
        body.car = r.order.car;
        push.body.orderChangePushBody = body;
        boolean sent = tcp.push(r.order.passenger.id, push);
        synchronized (lock) {
            r.noticePending = !sent;
        }
    }

    // ---------------------------------------------------------------- records

    static class OrderRecord {
        final Pojo.Order order;
        boolean closed;
        boolean deleted;
        boolean noticePending;
        int complain;
        String complainText;
        int score;
        String comment;
        long commentTime;
        int tip;
        String remark;

        OrderRecord(Pojo.Order order) {
            this.order = order;
        }

        boolean isOpen() {
            return !closed;
        }
    }

    static class Upload {
        final Map<String, String> fields;
        final byte[] data;

        Upload(Map<String, String> fields, byte[] data) {
            this.fields = fields;
            this.data = data;
        }
    }

    static class UpdateOffer {
        final String name;
        final int version;
        final int isforce;
        final byte[] apk;

        UpdateOffer(String name, int version, int isforce, byte[] apk) {
            this.name = name;
            this.version = version;
            this.isforce = isforce;
            this.apk = apk;
        }
    }

    static class LoginResult {
        final int code;
        final String result;
        final Pojo.Passenger passenger;
        final String token;

        LoginResult(int code, String result, Pojo.Passenger passenger, String token) {
            this.code = code;
            this.result = result;
            this.passenger = passenger;
            this.token = token;
        }
    }

    static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- alone

    /**
     * Ports: the first argument, else the setting furong.server ("host:port"), else 9700; HTTP on
     * the next port. Lines on stdin drive the drivers' side.
     */
    public static void main(String[] args) throws Exception {
        int port = DEFAULT_TCP_PORT;
        String setting = System.getProperty(SETTING);
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (setting != null) {
            port = Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
        }
        BackendServer server = new BackendServer(port, port + 1);
        server.start();
        System.out.println("backend: tcp 127.0.0.1:" + port + ", http " + server.baseUrl());
        System.out.println("commands: accept ORDER CAR | pickup ORDER | finish ORDER [FEN] [METRES] | cancel ORDER [REASON]"
                + " | logout PHONE | timeout ORDER | update NAME VERSION ISFORCE [APK] | orders | cars | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) {
                continue;
            }
            if (w[0].equals("quit")) {
                break;
            }
            try {
                System.out.println(server.command(w));
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e);
            }
        }
        server.stop();
    }

    String command(String[] w) throws IOException {
        switch (w[0]) {
            case "accept":
                return String.valueOf(acceptOrder(w[1], w[2]));
            case "pickup":
                return String.valueOf(pickUp(w[1]));
            case "finish":
                return String.valueOf(finish(w[1], w.length > 2 ? Long.parseLong(w[2]) : 1500,
                        w.length > 3 ? Long.parseLong(w[3]) : 5000));
            case "cancel":
                return String.valueOf(driverCancel(w[1], w.length > 2 ? w[2] : ""));
            case "logout":
                return String.valueOf(forceLogout(w[1]));
            case "timeout":
                return String.valueOf(timeoutOrder(w[1]));
            case "update":
                setUpdateOffer(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                        w.length > 4 ? Files.readAllBytes(Paths.get(w[4])) : null);
                return "true";
            case "orders": {
                StringBuilder sb = new StringBuilder();
                synchronized (lock) {
                    for (OrderRecord r : orders.values()) {
                        sb.append(r.order.id).append(' ').append(r.order.passenger.telephone).append(" status=")
                                .append(r.order.status).append(r.order.car != null ? " car=" + r.order.car.id : "")
                                .append(r.remark != null ? " tip=" + r.tip + " remark=" + r.remark : "")
                                .append(r.closed ? " closed" : "").append('\n');
                    }
                }
                return sb.toString().trim();
            }
            case "cars": {
                StringBuilder sb = new StringBuilder();
                synchronized (lock) {
                    for (Pojo.Car c : cars) {
                        sb.append(c.id).append(' ').append(c.licence).append(" status=").append(c.status).append('\n');
                    }
                }
                return sb.toString().trim();
            }
            default:
                return "unknown command";
        }
    }
}
